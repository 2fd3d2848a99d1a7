/*
 * Shows a list of events as an image plus a caption, each taken from a map with the keys ACTURL
 * (the image URI passed to ImageLoader) and URLINFO (the caption text). Images load through the
 * shared Universal Image Loader singleton, so a row is returned at once and its picture fills in
 * when loaded. Each row's views are cached in a ViewHolder tag.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class FindEventInfo extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public ArrayList<Map<String, Object>> main_list = new ArrayList<Map<String, Object>>();
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	public FindEventInfo(Context context,
			ArrayList<Map<String, Object>> invoice_list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		// The caller's list is kept itself, not copied.
		this.main_list = invoice_list;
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
			convertView = inflater.inflate(R.layout.shopinfoadapter, null);
			holder = new ViewHolder();
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.shopinfoadapter_imageview);
			holder.textView = (TextView) convertView
					.findViewById(R.id.shopinfoadapter_textview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (main_list.size() > 0) {
			// Both keys must be present, because a missing one makes toString throw a
			// NullPointerException.
			imageLoader.displayImage(main_list.get(position).get("ACTURL")
					.toString(), holder.imageview);
			holder.textView.setText(main_list.get(position).get("URLINFO")
					.toString());
		}

		return convertView;
	}

	private static class ViewHolder {
		public ImageView imageview;
		public TextView textView;
	}

}
