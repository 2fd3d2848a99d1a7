package com.valretro.car.adapter;

import android.content.Context;

import java.util.List;

/**
 * Wheel adapter for the year list; same rows as DayAdapter.
 */
public class YearAdapter extends DayAdapter {

	public YearAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
