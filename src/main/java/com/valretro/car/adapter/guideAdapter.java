package com.valretro.car.adapter;

import android.content.Context;

import com.valretro.car.R;

import java.util.List;
import java.util.Map;

/**
 * Body-part list of the self-diagnosis: shows BWMC (part name), carries ID in yc.
 */
public class guideAdapter extends GuideListAdapter {

	public guideAdapter(Context context, List<Map<String, String>> list) {
		super(context, list, "BWMC", R.id.name);
	}
}
