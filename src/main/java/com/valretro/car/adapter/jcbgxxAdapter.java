/*
 * Binds a list of string maps to list rows: each entry fills one inflated item layout with four
 * text views and a marker image, read from fixed keys. getCount, getItem and getView all read the
 * list field, so swapping it through updateListView changes what later rows show. Rows may be
 * recycled, so for each non-null entry getView sets each text field and the image drawable on
 * every call, not only when a view is first inflated.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * Shows one row per map in the list. Each text field is set only when its key holds a non-empty
 * value; otherwise that field is cleared.
 */
public class jcbgxxAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; a null list makes getCount throw NullPointerException.
	 */
	private List<Map<String, String>> list;
	private LayoutInflater mInflater;// 用来导入布局
	private ImageLoader imageLoader;// 声明图片下载对象
	private Context context;

	public jcbgxxAdapter(Context context, List<Map<String, String>> list) {

		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		imageLoader = ImageLoader.getInstance();// 初始化图片下载组件
	}

	/**
	 * Swaps the list reference, then asks the view to query getCount and getView again against the
	 * new list.
	 */
	public void updateListView(List<Map<String, String>> newlist) {
		this.list = newlist;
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
		// The position doubles as the id, so an item's id shifts when entries before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled view is offered; with a null parent the root's XML
			// layout parameters are not applied.
			convertView = mInflater.inflate(R.layout.jcbgitemxiangxi, null);
		}
		Map<String, String> bean = (Map<String, String>) list.get(position);// 获取listview中指定位置的值
		// A null entry skips all binding, so a recycled view keeps whatever it last showed.
		if (bean != null){
			TextView jcbgbt = (TextView) convertView.findViewById(R.id.jcbgbt);
			if(!CommonUtils.isEmpty(bean.get("xmmc"))){
				jcbgbt.setText(bean.get("xmmc").toString());
			} else {
				jcbgbt.setText("");
			}
			TextView xmjg = (TextView) convertView.findViewById(R.id.jcjg);
			if(!CommonUtils.isEmpty(bean.get("xmjg"))){
				// Shown after a fixed label, e.g. a value of 5.2 displays as that label followed
				// by 5.2.
				xmjg.setText("检查结果："+bean.get("xmjg").toString());
			} else {
				xmjg.setText("");
			}
			TextView ckz = (TextView) convertView.findViewById(R.id.ckz);
			if(!CommonUtils.isEmpty(bean.get("ckz"))){
				ckz.setText(bean.get("ckz").toString());
			} else {
				ckz.setText("");
			}
			TextView jcbgyw = (TextView) convertView.findViewById(R.id.jcbgyw);
			if(!CommonUtils.isEmpty(bean.get("xmywmc"))){
				// Wrapped in parentheses, e.g. ALT becomes (ALT).
				jcbgyw.setText("("+bean.get("xmywmc").toString()+")");
			} else {
				jcbgyw.setText("");
			}
			ImageView jgbz = (ImageView) convertView.findViewById(R.id.jgbz);
			// Cleared first because a recycled row may still hold the previous position's arrow.
			jgbz.setImageDrawable(null);
			// "H" shows sjt and "L" shows xjt; any other value shows no image.
			if(!CommonUtils.isEmpty(bean.get("jgbz"))){
				if(bean.get("jgbz").toString().equals("")){
					jgbz.setVisibility(View.GONE);
				}
				if(bean.get("jgbz").toString().equals("H")){
					jgbz.setImageDrawable(context.getResources().getDrawable(R.drawable.sjt));
				}
				if(bean.get("jgbz").toString().equals("L")){
					jgbz.setImageDrawable(context.getResources().getDrawable(R.drawable.xjt));
				}
			}
		}
		
		return convertView;
	}

	private DisplayImageOptions options;

}
