/*
 * Lists text items from maps in rows whose views are cached in a ViewHolder tag. Each getView
 * resets the background to white and makes the divider visible before setting the text, so
 * recycled rows carry no other state. The list field is public and set to the constructor's
 * argument, so the caller and the adapter share one list.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretro.car.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	/**
	 * The empty ArrayList made here is replaced by the constructor argument.
	 */
	public List<Map<String, Object>> fanwei_list = new ArrayList<Map<String, Object>>();

	private static class ViewHolder {

		public TextView textView;
		public LinearLayout linear;
		public View line;

	}

	public CityListAdapter(Context context, List<Map<String, Object>> invoice_list) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.fanwei_list = invoice_list;
	}



	@Override
	public int getCount() {
		return fanwei_list.size();
	}

	@Override
	public Object getItem(int position) {
		return fanwei_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fanwei_adapter_view, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.fanwei_adapter_view_textview);
			holder.linear = (LinearLayout) convertView
					.findViewById(R.id.fanwei_adapter_view_linearlayout);
			holder.line = convertView.findViewById(R.id.nearlist_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Color.rgb(255, 255, 255) is opaque white, set on every bind.
		holder.linear.setBackgroundColor(Color.rgb(255, 255, 255));
		// The "text" key must hold a non-null value, or toString throws NullPointerException; any
		// object works, for example Integer 5 shows "5".
		holder.textView.setText(fanwei_list.get(position).get("text")
				.toString());
		holder.line.setVisibility(View.VISIBLE);
		return convertView;
	}

}
