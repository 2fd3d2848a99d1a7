package com.valretro.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.valretro.car.R;

import java.util.List;
import java.util.Map;

/**
 * Questions of the self-diagnosis: shows WTNR (question text) in content, carries ID in yc and
 * YON in the hidden yon ("0" means the answer leads to a further question level).
 */
public class guide3Adapter extends GuideListAdapter {

	public guide3Adapter(Context context, List<Map<String, String>> list) {
		super(context, list, "WTNR", R.id.content);
	}

	@Override
	protected void bindRow(LinearLayout row, Map<String, String> item) {
		if (row.findViewById(R.id.yon) == null) {
			addText(row, R.id.yon, View.GONE);
		}
		setText(row, R.id.yon, item, "YON");
	}
}
