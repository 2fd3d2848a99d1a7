/*
 * Shows a list of insurance entries, each as a logo loaded from its URL and a name. The adapter
 * keeps the caller's list by reference, so the caller can change the entries and call
 * notifyDataSetChanged to refresh the rows. getView reuses recycled rows through a ViewHolder tag
 * and hands image loading to the shared ImageLoader instance.
 */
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
import com.valretro.car.bean.InsuranceBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Sgcl_bx_adapter extends BaseAdapter {

	private Context context;
	public ArrayList<InsuranceBean> main_list = new ArrayList<InsuranceBean>();
	private LayoutInflater inflater;
	private ImageLoader imageloader;

	public Sgcl_bx_adapter(Context context, ArrayList<InsuranceBean> invoice_list) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The field's initial empty list is replaced by the caller's reference; a null argument
		// would make getCount throw.
		this.main_list = invoice_list;
		imageloader = ImageLoader.getInstance();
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
			convertView = inflater.inflate(R.layout.sgcl_bx_adapter, null);

			holder = new ViewHolder();

			holder.imageview_logo = (ImageView) convertView
					.findViewById(R.id.sgcl_bx_adapter_logo_imageview);
			holder.textView_name = (TextView) convertView
					.findViewById(R.id.sgcl_bx_adapter_name_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// displayImage loads the URL into the reused ImageView with the application's square
		// display options, so a recycled row is rebound to its new item's logo.
		imageloader.displayImage(main_list.get(position).getInsureUrl(),
				holder.imageview_logo,
				CarOwnersApplication.getBigDisplayImageOptionsSquare());
		holder.textView_name.setText(main_list.get(position).getInsureName());
		return convertView;
	}

	private static class ViewHolder {
		public ImageView imageview_logo;
		public TextView textView_name;
	}

}
