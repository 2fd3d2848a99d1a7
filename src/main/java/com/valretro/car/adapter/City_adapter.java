/*
 * Shows city names and reports taps through a Handler. Each row's click listener sends a Message
 * whose what is HANDLER_CITY and whose obj is that row's map, so the owning screen handles the
 * choice on the handler's thread. Rows cache their views in a ViewHolder tag.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.R;

import java.util.ArrayList;
import java.util.Map;

public class City_adapter extends BaseAdapter {
	/**
	 * Receivers compare msg.what to 106 to tell a city pick from other messages on the same
	 * handler.
	 */
	public final static int HANDLER_CITY = 106;
	Context mContext;
	Handler mHandler;
	LayoutInflater inflater;
	public ArrayList<Map<String, String>> main_list = new ArrayList<Map<String, String>>();

	private static class ViewHolder {

		public TextView textView_title;

		public RelativeLayout linear;

	}

	public City_adapter(Context context, Handler handler, ArrayList<Map<String, String>> invoice_list) {
		this.mContext = context;
		mHandler = handler;
		inflater = LayoutInflater.from(context);
		this.main_list = invoice_list;
	}

	@Override
	public int getCount() {
		return main_list.size();
	}

	@Override
	public Object getItem(int position) {
		return main_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_adapter_view, null);

			holder = new ViewHolder();

			holder.textView_title = (TextView) convertView.findViewById(R.id.cityTitle);

			holder.linear = (RelativeLayout) convertView.findViewById(R.id.cityLayout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The final map is captured by the listener below; a new listener replaces the old one on
		// each bind, so a recycled row reports the city now shown.
		final Map<String, String> map = main_list.get(position);
		holder.textView_title.setText(map.get("city"));
		holder.textView_title.getText();

		holder.linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = HANDLER_CITY;
				message.obj = map;
				// mHandler must be non-null, or the tap throws NullPointerException when it fires.
				mHandler.sendMessage(message);
			}
		});
		return convertView;
	}

}
