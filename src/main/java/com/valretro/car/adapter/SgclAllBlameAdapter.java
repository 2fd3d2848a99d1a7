/*
 * Supplies a fixed list of twelve responsibility situations to a ListView, one built-in
 * simple_list_item_1 row per string. Count, item and text are all read from the ITEMS array.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Fixed list of the common accident situations in which one party bears full responsibility
 * ("全责认定图解"), one text row each.
 */
public class SgclAllBlameAdapter extends BaseAdapter {

	/**
	 * The numbering is part of each string, so reordering entries means renumbering them by hand;
	 * getCount follows the array length.
	 */
	private static final String[] ITEMS = { "1. 追尾的", "2. 逆向行驶的", "3. 倒车的", "4. 溜车的",
			"5. 开关车门的", "6. 违反交通信号灯的", "7. 未按规定让行的", "8. 变更车道未让正常行驶车辆先行的",
			"9. 转弯车辆未让直行车辆先行的", "10. 进入环形路口未让路口内车辆先行的",
			"11. 违反禁令标志、禁止标线行驶的", "12. 超车时与被超车辆发生碰撞的" };

	private LayoutInflater inflater;

	public SgclAllBlameAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ITEMS.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the display string itself, and the row id is just the position.
		return ITEMS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The cast below relies on simple_list_item_1 having a TextView as its root; recycled
			// rows are reused as they are.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(ITEMS[position]);
		return convertView;
	}
}
