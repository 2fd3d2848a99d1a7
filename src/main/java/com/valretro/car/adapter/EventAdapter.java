package com.valretro.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.bean.FindEventBean;
import com.valretro.car.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Event pages for the FlipView: each shows the event image (ACTURL) and title in the waterfall
 * item layout. The list is the caller's, so its changes show after notifyDataSetChanged.
 */
public class EventAdapter extends BaseAdapter {

	private ArrayList<FindEventBean> main_list;
	private LayoutInflater inflater;
	private ImageLoader imageloader;

	public EventAdapter(Context context, ArrayList<FindEventBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.main_list = list;
		imageloader = ImageLoader.getInstance();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.waterfallitem, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.waterfall_image);
			holder.title = (TextView) convertView.findViewById(R.id.waterfall_textview_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FindEventBean bean = main_list.get(position);
		imageloader.displayImage(bean.getACTURL(), holder.image,
				CarOwnersApplication.getBigDisplayImageOptionsSquare());
		// Same placeholder text as the waterfall list for an event without a title.
		if (!CommonUtils.isEmpty(bean.getACTTITLE())) {
			holder.title.setText(bean.getACTTITLE());
		} else {
			holder.title.setText("暂无数据");
		}
		return convertView;
	}

	private static class ViewHolder {
		public ImageView image;
		public TextView title;
	}
}
