package com.valretro.car.adapter;

import android.content.Context;

import java.util.List;

/**
 * Wheel adapter for the month list; same rows as DayAdapter.
 */
public class MonthAdapter extends DayAdapter {

	public MonthAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
