package com.valretro.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valretro.car.bean.SearchHiteBean;

import java.util.ArrayList;

/**
 * Shop-name suggestions under the search box: one text row with BNAME per hint. The list is the
 * caller's, so its changes show after notifyDataSetChanged.
 */
public class SearchShopHiteAdapter extends BaseAdapter {

	private ArrayList<SearchHiteBean> main_list;
	private LayoutInflater inflater;

	public SearchShopHiteAdapter(Context context, ArrayList<SearchHiteBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.main_list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(main_list.get(position).getBNAME());
		return convertView;
	}
}
