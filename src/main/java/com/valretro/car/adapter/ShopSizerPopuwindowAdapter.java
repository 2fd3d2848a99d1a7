/*
 * Shows shop categories in a popup list, each with a checkbox whose state lives in the
 * ShopCategoryBean itself. getView reads the checked flag from the bean and a listener writes
 * changes back, so selections survive scrolling and row recycling. Because the adapter keeps the
 * caller's list by reference, the caller reads the chosen categories straight from the same beans.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.bean.ShopCategoryBean;

import java.util.ArrayList;

public class ShopSizerPopuwindowAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShopCategoryBean> main_list = new ArrayList<ShopCategoryBean>();
	private LayoutInflater inflater;

	private int HowMachSelect = 0;

	public ShopSizerPopuwindowAdapter(Context context,
			ArrayList<ShopCategoryBean> invoice_list) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Holding the caller's list means setSELECTE in the listener changes the caller's beans
		// directly.
		this.main_list = invoice_list;

	}

	@Override
	public int getCount() {
		return this.main_list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.main_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.shop_sizer_popuwindow_adapter, null);

			holder = new ViewHolder();

			holder.textView = (TextView) convertView
					.findViewById(R.id.shop_sizer_popuwindow_textview);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.shop_sizer_popuwindow_checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final int itemPosition = position;
		holder.textView.setText(main_list.get(position).getCATEGORY());

		// Detach the recycled row's listener so setChecked doesn't update the previous item
		holder.checkBox.setOnCheckedChangeListener(null);
		// The checkbox mirrors the bean, so a recycled row shows its new item's state rather than
		// the previous item's.
		holder.checkBox.setChecked(main_list.get(position).getSELECTE());
		// The listener is attached after setChecked, so only user taps write back, not this bind;
		// itemPosition ties it to the item the row currently shows.
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						((ShopCategoryBean) main_list
								.get(itemPosition)).setSELECTE(isChecked);
					}
				});

		return convertView;
	}

	private static class ViewHolder {
		public TextView textView;
		public CheckBox checkBox;
	}
}
