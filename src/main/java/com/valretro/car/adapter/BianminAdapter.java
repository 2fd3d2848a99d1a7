/*
 * Shows a list of string maps as service rows, each with the "TITLE" value, the "CID" value, and a
 * header image chosen from CID. The list is held by reference and replaced through updateListView,
 * which notifies the view. Recycled rows are reused, but their views are looked up again on every
 * getView call.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class BianminAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, String>> list;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public BianminAdapter(Context context, List<Map<String, String>> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Replaces the list reference and triggers a redraw; no copy is made.
	 */
	public void updateListView(List<Map<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.yyfw, null);

		Map<String, String> map = list.get(position);

		// A null map skips binding, leaving the row's previous contents in place.
		if (map != null) {
			TextView txt_title = (TextView) convertView
					.findViewById(R.id.yy_bt);
			TextView yc = (TextView) convertView.findViewById(R.id.yy_yc);
			// 设置图片
			ImageView image_head = (ImageView) convertView
					.findViewById(R.id.image_head);
			txt_title.setText(map.get("TITLE"));
			yc.setText(map.get("CID"));

			// cid must be present: calling equals on a missing "CID" value throws
			// NullPointerException.
			String cid = map.get("CID");

			// Only CID "2" and "4" through "10" pick a drawable, for example "7" gives fw7; any
			// other value sets no image, so a recycled row keeps the icon of its earlier item.
			if (cid.equals("2")) {
				image_head.setImageResource(R.drawable.fw2);
			} else if (cid.equals("4")) {
				image_head.setImageResource(R.drawable.fw4);
			} else if (cid.equals("5")) {
				image_head.setImageResource(R.drawable.fw5);
			} else if (cid.equals("6")) {
				image_head.setImageResource(R.drawable.fw6);
			} else if (cid.equals("7")) {
				image_head.setImageResource(R.drawable.fw7);
			} else if (cid.equals("8")) {
				image_head.setImageResource(R.drawable.fw8);
			} else if (cid.equals("9")) {
				image_head.setImageResource(R.drawable.fw9);
			} else if (cid.equals("10")) {
				image_head.setImageResource(R.drawable.fw10);
			}

		}
		return convertView;
	}

}
