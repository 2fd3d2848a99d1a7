/*
 * Lists traffic violation handling records, each with a plate number, a date and a status icon,
 * and opens a detail screen for the tapped record. getView binds text and icon from the
 * TrafficMaintainItemBean at that position and sets a click listener that passes the bean in a
 * Bundle to TrafficMaintainListInfo. All binding runs inside one try block, so a failure is
 * printed and the row is returned as far as it was bound.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.act.trafficIllegal.TrafficMaintainListInfo;
import com.valretro.car.bean.TrafficMaintainItemBean;
import com.valretro.car.util.CommonUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TrafficMaintainAdapter extends BaseAdapter {

	private List<TrafficMaintainItemBean> mList = new ArrayList<TrafficMaintainItemBean>();
	private LayoutInflater inflater;
	private Context mContext;
	protected DecimalFormat format = new DecimalFormat("#0.0");
	private int TYPE;

	public TrafficMaintainAdapter(Context context,
			List<TrafficMaintainItemBean> mList2, int TYPE) {
		mContext = context;
		mList = mList2;
		inflater = LayoutInflater.from(context);
		this.TYPE = TYPE;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing; getItem has no such check.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.traffic_maintain_adapter, null);
				holder = new ViewHolder();

				holder.traffic_adapter_license = (TextView) convertView
						.findViewById(R.id.license_textview);
				holder.traffic_adapter_time = (TextView) convertView
						.findViewById(R.id.time_textview);
				holder.traffic_adapter_imageview = (ImageView) convertView
						.findViewById(R.id.imageview_State);
				holder.traffic_adapter_linear = (LinearLayout) convertView
						.findViewById(R.id.traffic_maintain_linear);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Empty values clear the text, because a recycled row would otherwise keep the
			// previous record's plate or date.
			if (!CommonUtils.isEmpty(mList.get(position).getHphm())) {
				holder.traffic_adapter_license.setText(mList.get(position)
						.getHphm());
			} else {
				holder.traffic_adapter_license.setText("");
			}
			
			if (!CommonUtils.isEmpty(mList.get(position).getDate())) {
				holder.traffic_adapter_time.setText(mList.get(position)
						.getDate());
			} else {
				holder.traffic_adapter_time.setText("");
			}
			
			// Status 0, 1 and 2 pick the three icons; any other value sets no image, so a recycled
			// row keeps the icon it showed before.
			switch (mList.get(position).getUSTATUS()) {
			case 0:
				holder.traffic_adapter_imageview
						.setImageResource(R.drawable.untraffic);
				break;
			case 1:
				holder.traffic_adapter_imageview
						.setImageResource(R.drawable.trafficing);
				break;
			case 2:
				holder.traffic_adapter_imageview
						.setImageResource(R.drawable.trafficed);
				break;
			}
			final int itemPosition = position;
			holder.traffic_adapter_linear
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									TrafficMaintainListInfo.class);
							Bundle bundle = new Bundle();
							// The bean goes into the Bundle under the key TrafficMaintainItemBean,
							// which the detail screen must read with the same key; the cast throws
							// if the bean class isn't Serializable.
							bundle.putSerializable("TrafficMaintainItemBean",
									(Serializable) mList.get(itemPosition));
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	protected static class ViewHolder {
		private TextView traffic_adapter_license;
		private TextView traffic_adapter_time;
		private ImageView traffic_adapter_imageview;
		private LinearLayout traffic_adapter_linear;
	}

}
