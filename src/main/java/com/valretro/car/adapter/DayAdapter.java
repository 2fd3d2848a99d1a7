package com.valretro.car.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretro.car.views.wheel.adapter.WheelViewAdapter;

import java.util.List;

/**
 * Wheel adapter over a list of strings, one centred text row per entry. Also the base of
 * MonthAdapter and YearAdapter, which differ only in the list they are given.
 */
public class DayAdapter implements WheelViewAdapter {

	public List<String> list;
	private Context context;
	private DataSetObservable observable = new DataSetObservable();

	public DayAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * The text shown at index.
	 */
	public CharSequence getItemText(int index) {
		return list.get(index);
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView text = getTextView(cachedView);
		text.setText(getItemText(index));
		return text;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView text = getTextView(cachedView);
		text.setText("");
		return text;
	}

	/**
	 * Reuses the cached row when it is a TextView, otherwise builds a new one.
	 */
	private TextView getTextView(View cachedView) {
		if (cachedView instanceof TextView) {
			return (TextView) cachedView;
		}
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(18);
		text.setPadding(0, 10, 0, 10);
		return text;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
