/*
 * Shows car-wash time slots supplied by the caller, marks each as bookable or not, and reports
 * taps to a Handler. main_list starts empty and is filled through the public field; the adapter
 * sends no change notice of its own, so changes appear only after notifyDataSetChanged. getView
 * reads WTIME for the slot title and WSPOOL for availability. A tap posts a Message with what set
 * to HANDLER_DATE_CONFIRM and the row's map as obj.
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
import java.util.Map;

public class DateWashCar_adapter extends BaseAdapter {
	/**
	 * Message code that a slot tap carries to the caller's Handler.
	 */
	public static final int HANDLER_DATE_CONFIRM = 104;
	public ArrayList<Map<String, Object>> main_list = new ArrayList<Map<String, Object>>();

	Context context;
	LayoutInflater inflater;
	Handler mHandler;

	public DateWashCar_adapter(Context context, Handler handler) {
		this.context = context;
		mHandler = handler;
		inflater = LayoutInflater.from(context);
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
			convertView = inflater.inflate(R.layout.date_washcar_adapter_view, null);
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
		holder.timeTitle.setText(map.get("WTIME").toString());
		// Only the exact text "0" counts as not bookable: WSPOOL 0 shows 不可预约 (not bookable),
		// while any other value, such as 3, shows 可预约 (bookable).
		if (!map.get("WSPOOL").toString().equals("0")) {
			holder.timeFull.setText("可预约");
		} else {

			holder.timeFull.setText("不可预约");
		}
		// The listener is rebound on each call so that a recycled row posts its current map; the
		// tap is sent whether or not the slot is bookable.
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
