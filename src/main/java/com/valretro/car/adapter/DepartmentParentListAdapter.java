/*
 * Lists department names and highlights one selected row. The caller passes the list and can later
 * swap it through updateListView, and marks a row with setSelectPos. Both calls trigger
 * notifyDataSetChanged, so getView repaints every visible row with the new state. selectPos starts
 * at -1, which matches no position, so no row is highlighted until one is chosen.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.bean.DepartmentParentBean;

import java.util.List;

public class DepartmentParentListAdapter extends BaseAdapter {
	private static final String TAG="ConvenienceMedical.DepartmentParentListAdapter";
	private List<DepartmentParentBean> list;
	private Context mContext;
	private int selectPos=-1;
	public DepartmentParentListAdapter(Context context,List<DepartmentParentBean> list) {
		this.mContext=context;
		this.list=list;
	}

	/**
	 * 选中第几个按钮
	 * @param selectPos
	 */
	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
		notifyDataSetChanged();
	}

	/**
	 * 根据从新查询的请求进行更新
	 * @param listData
	 */
	public void updateListView(List<DepartmentParentBean> listData) {  
		// The new list is held by reference, as the constructor's list is, so later edits by the
		// caller show up on the next refresh.
		this.list =listData;  
		notifyDataSetChanged();  
	}  
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		return 1;
	}
	/**
	 * Returns the live list, not a copy.
	 */
	public List<DepartmentParentBean> getList() {
		return list;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			DepartmentParentBean bean=list.get(position);
			if(convertView==null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.department_parent_list_item, null);
			}
			TextView txt_name=(TextView) convertView.findViewById(R.id.txt_name);
			txt_name.setText(bean.getDept());
			
			final View view_select=convertView.findViewById(R.id.view_select);
			// Both branches set the background and the marker, because a recycled row keeps
			// whatever state its previous position left on it.
			if(selectPos==position){//如果是同一个item
				convertView.setBackgroundResource(R.color.bg_table_pd_pressed);
				view_select.setVisibility(View.VISIBLE);
			}else{
				convertView.setBackgroundResource(R.drawable.bg_table_pd_selector);
				view_select.setVisibility(View.GONE);
			}
		} catch (Throwable tr) {
			Log.e(TAG, "getView,"+tr.getMessage());
		}
		return convertView;
	}
}
