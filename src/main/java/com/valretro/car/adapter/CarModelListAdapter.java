/*
 * Lists car models with an image and a name. A ViewHolder stored as the row's tag lets later
 * getView calls skip findViewById. The model list is held by reference; updateListView replaces it
 * and notifies the view. Images go through the shared ImageLoader with the app's square display
 * options.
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
import com.valretro.car.bean.CarModelBean;
import com.valretro.car.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarModelListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflater;

	private List<CarModelBean> lstCarModelBean;

	private ImageLoader imageLoader;

	/**
	 * Holds the two child views found once when a row is inflated, so they can be reused on
	 * recycling.
	 */
	public static class ViewHolder {
		public ImageView image_model;

		public TextView name_model;

	}

	public CarModelListAdapter(Context context,
			List<CarModelBean> lstCarModelBean) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		this.lstCarModelBean = lstCarModelBean;
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Swaps in the caller's list and redraws; getCount then reports the new size.
	 */
	public void updateListView(List<CarModelBean> lstCarModelBean) {
		this.lstCarModelBean = lstCarModelBean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.lstCarModelBean.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.lstCarModelBean.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.car_model_list_item, null);
			holder = new ViewHolder();
			
			holder.image_model = (ImageView) convertView
					.findViewById(R.id.image_model);

			holder.name_model = (TextView) convertView
					.findViewById(R.id.name_model);

			// The else branch casts getTag to ViewHolder, which holds only because every row this
			// adapter recycles was tagged here.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Null entries skip binding, so the recycled row keeps the previous model's image and
		// name.
		if(this.lstCarModelBean.get(position) != null) {
			if(!CommonUtils.isEmpty(this.lstCarModelBean.get(position).getMODELURL())) {
				imageLoader.displayImage(this.lstCarModelBean.get(position).getMODELURL(), holder.image_model, CarOwnersApplication.getBigDisplayImageOptionsSquare());
			}
			// An empty name leaves the old text in place rather than clearing it.
			if(!CommonUtils.isEmpty(this.lstCarModelBean.get(position).getMODELNAME())) {
				holder.name_model.setText(this.lstCarModelBean.get(position).getMODELNAME());
			}
		}
		
		return convertView;
	}
}
