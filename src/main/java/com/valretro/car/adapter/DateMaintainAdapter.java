/*
 * Lists three fixed time slots, each pairing a hand-over window with a return time, and reports
 * taps to the caller's Handler. The constructor fills main_list before any view is asked for.
 * getView binds each map into a recycled row through ViewHolder. A row tap sends a Message whose
 * what is HANDLER_DATE_CONFIRM and whose obj is that row's map, so the receiving Handler must
 * check what and cast obj back to a Map.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DateMaintainAdapter extends BaseAdapter {
	/**
	 * Message code that a slot tap carries, so the caller's Handler can tell it apart from its
	 * other messages.
	 */
	public static final int HANDLER_DATE_CONFIRM = 1004;
	public ArrayList<Map<String, Object>> main_list = new ArrayList<Map<String, Object>>();

	Context context;
	LayoutInflater inflater;
	Handler mHandler;

	public DateMaintainAdapter(Context context, Handler mhandler) {
		this.context = context;
		this.mHandler = mhandler;
		inflater = LayoutInflater.from(context);

		// Each slot is a fresh map with the keys givetime and backtime; the last slot's return
		// time reads as noon on the following day.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("givetime", "8:00-12:00");
		map.put("backtime", "16:00");
		main_list.add(map);
		map = new HashMap<String, Object>();
		map.put("givetime", "12:30-16:00");
		map.put("backtime", "21:00");
		main_list.add(map);
		map = new HashMap<String, Object>();
		map.put("givetime", "19:00-21:00");
		map.put("backtime", "次日中午12:00");
		main_list.add(map);

	}

	public int getCount() {
		return main_list.size();
	}

	public Object getItem(int position) {
		return main_list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.date_help_maintain, null);
			holder = new ViewHolder();

			holder.checkImage = (ImageView) convertView.findViewById(R.id.checkImage);
			holder.timeTitle = (TextView) convertView.findViewById(R.id.timeTitle);
			holder.timeFull = (TextView) convertView.findViewById(R.id.dateFull);
			holder.linear = (RelativeLayout) convertView.findViewById(R.id.date_wash_adapter_relative);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> map = main_list.get(position);
		holder.timeTitle.setText(map.get("givetime").toString());
		holder.timeFull.setText(map.get("backtime").toString());
		// The listener is set on every bind, not only on inflation, because a recycled row would
		// otherwise still post the map of the position it last showed.
		holder.linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = HANDLER_DATE_CONFIRM;
				msg.obj = map;
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		public ImageView checkImage;
		public TextView timeTitle;
		public TextView timeFull;
		public RelativeLayout linear;
	}

}
