package com.valretro.car.adapter;

import android.content.Context;

import com.valretro.car.R;

import java.util.List;
import java.util.Map;

/**
 * Symptoms of a body part: shows ZZMC (symptom name) in name, carries ID in yc.
 */
public class guide2Adapter extends GuideListAdapter {

	public guide2Adapter(Context context, List<Map<String, String>> list) {
		super(context, list, "ZZMC", R.id.name);
	}
}
