/*
 * Shows shop info rows, each an image loaded from a URL plus a text content. The caller's list is
 * kept by reference, rows are recycled through a ViewHolder tag, and images are loaded by the
 * shared ImageLoader singleton.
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
import com.valretro.car.bean.ShopInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopInfoAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	private ImageLoader imageLoader;

	public ArrayList<ShopInfoBean> main_list = new ArrayList<ShopInfoBean>();

	public ShopInfoAdapter(Context context, ArrayList<ShopInfoBean> invoice_list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		this.main_list = invoice_list;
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
		// With an empty list the row is returned without binding anything.
		if (main_list.size() > 0) {
			// No display options are passed here, so the loader's configured defaults apply,
			// unlike the square options used for the insurance logos.
			imageLoader.displayImage(main_list.get(position).getImageUrl(),
					holder.imageview);
			holder.textView.setText(main_list.get(position).getContent());
		}
		return convertView;
	}

	private static class ViewHolder {
		public ImageView imageview;
		public TextView textView;
	}

}
