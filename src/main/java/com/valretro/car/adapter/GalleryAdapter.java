/*
 * Turns a list of image addresses into rows of the galleryadapter layout, one image per row.
 * getView reuses recycled rows through the ViewHolder tag and hands each address to the shared
 * ImageLoader, which fills the image view. The caller's list is held directly, so changes to it
 * show once the adapter is refreshed.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valretro.car.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

	public ArrayList<String> main_list = new ArrayList<String>();
	LayoutInflater inflater;
	Context context;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	public GalleryAdapter(Context context, ArrayList<String> invoice_list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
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
			convertView = inflater.inflate(R.layout.galleryadapter, null);
			holder = new ViewHolder();
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.galleryadapter_imageview);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(main_list.get(position), holder.imageview);
		return convertView;
	}

	/**
	 * The holder is protected rather than private, so subclasses and classes in this package can
	 * reach the cached image view.
	 */
	protected static class ViewHolder {
		public ImageView imageview;

	}

}
