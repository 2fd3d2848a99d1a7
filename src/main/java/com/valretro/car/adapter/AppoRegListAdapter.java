/*
 * Binds AppoRegBean appointment registrations to rows showing name, card number, a combined
 * department, plan and title line, and a registration date. The list is held by reference:
 * updateListView swaps it and calls notifyDataSetChanged so the ListView asks getCount and getView
 * again. getView reuses a recycled row when one is given, but looks up every TextView on each
 * call.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.bean.AppoRegBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppoRegListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<AppoRegBean> list;
	private Context context;
	private ViewHolder viewHolder = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public AppoRegListAdapter(Context context, List<AppoRegBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to it appear on the next
	 * redraw.
	 */
	public void updateListView(List<AppoRegBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null; a null list throws NullPointerException here.
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.appointment_registration_list_item, null);
		}

		final AppoRegBean bean = list.get(position);
		// A null entry skips binding, so the row keeps whatever text the inflated or recycled view
		// already held.
		if (bean != null) {
			try {
				TextView txt_self_name = (TextView) convertView
						.findViewById(R.id.txt_self_name);
				txt_self_name.setText(bean.getPNAME());

				TextView txt_clinic_card = (TextView) convertView
						.findViewById(R.id.txt_clinic_card);
				txt_clinic_card.setText(bean.getPTNO());

				TextView txt_appointment = (TextView) convertView
						.findViewById(R.id.txt_appointment);
				// Full-width commas join the three parts: "A", "B", "C" gives "A，B，C"; a null part
				// is printed as "null" by string concatenation.
				String strInfo = bean.getDEPTNAME() + "，" + bean.getPLANNAME()
						+ "，" + bean.getDRTITLE();
				txt_appointment.setText(strInfo);

				TextView txt_reg_date = (TextView) convertView
						.findViewById(R.id.txt_reg_date);
				txt_reg_date.setText(bean.getREGDATE());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	public static final class ViewHolder {
		public TextView txt_name;
		public TextView txt_clinic_card;
		public TextView txt_bind_time;
		public LinearLayout ll_arrow;
		public View content;
	}
}
