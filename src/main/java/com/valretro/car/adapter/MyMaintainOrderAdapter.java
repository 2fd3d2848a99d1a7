/*
 * Shows a user's maintenance appointment orders, one row per MyMaintainOrderBean in the list the
 * caller passes in. getView inflates a row only when no recycled view is given and caches its
 * subviews in a ViewHolder kept as the view tag. On every bind it fills the logo, merchant name,
 * order time and appointment time, and uses fixed placeholder text for each field that is empty.
 * Tapping a row's relative layout calls eventOnClick, which opens MyMaintainOrderInfo for that
 * order.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.myorder.MyMaintainOrderInfo;
import com.valretro.car.bean.MyMaintainOrderBean;
import com.valretro.car.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 我的预约保养适配器
 */
public class MyMaintainOrderAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MyMaintainOrderBean> main_list = new ArrayList<MyMaintainOrderBean>();
	protected ImageLoader mImageLoader;

	public MyMaintainOrderAdapter(Context context, ArrayList<MyMaintainOrderBean> invoice_list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The caller's list reference replaces the empty default. getCount reports zero for a null
		// list, but getItem, getView and eventOnClick index it directly.
		this.main_list = invoice_list;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return main_list != null ? main_list.size() : 0;
	}

	protected DecimalFormat format = new DecimalFormat("#0.0");

	@Override
	public Object getItem(int position) {
		return main_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids follow list order rather than the order itself.
		return position;
	}

	/**
	 * Holds the row's subviews so a recycled row skips the findViewById lookups. It is stored on
	 * the row with setTag.
	 */
	protected static class ViewHolder {
		private ImageView imageview;
		private TextView textView_title;
		private TextView DDATE;
		private TextView OTIME;
		private RelativeLayout linear;
		private LinearLayout noShopLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_maintain_order_adapter, null);
			holder = new ViewHolder();
			holder.imageview = (ImageView) convertView.findViewById(R.id.yuyueweixu_adapter_imageview);
			holder.textView_title = (TextView) convertView.findViewById(R.id.yuyueweixiu_adapter_title_textview);
			holder.OTIME = (TextView) convertView.findViewById(R.id.yuyueweixiu_adapter_otime);
			holder.DDATE = (TextView) convertView.findViewById(R.id.yuyueweixiu_adapter_content_textview);
			holder.linear = (RelativeLayout) convertView.findViewById(R.id.yuyueweixiu_adapter_relative);
			holder.noShopLayout = (LinearLayout) convertView.findViewById(R.id.noShopLayout);

			// The tag is what lets the else branch below get the same holder back when Android
			// passes this row in again for reuse.
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Every field is written on each bind, with both branches of each check setting text, so a
		// recycled row never keeps text from the order it showed before.
		mImageLoader.displayImage(main_list.get(position).getLOGOURL(), holder.imageview, CarOwnersApplication.getBigDisplayImageOptionsSquare());
		if (!CommonUtils.isEmpty(main_list.get(position).getBNAME())) {
			holder.textView_title.setText(main_list.get(position).getBNAME());
		} else {
			holder.textView_title.setText("商户：未选定");
		}
		if (!CommonUtils.isEmpty(main_list.get(position).getOTIME())) {
			holder.OTIME.setText("下单时间：" + main_list.get(position).getOTIME());
		} else {
			holder.OTIME.setText("下单时间：未选定");
		}
		// The appointment text needs both DDATE and DTIME to be non-empty; they are joined with
		// one space. If either is empty, the placeholder is shown instead of half a value.
		if (!CommonUtils.isEmpty(main_list.get(position).getDDATE()) && !CommonUtils.isEmpty(main_list.get(position).getDTIME())) {
			holder.DDATE.setText("预约时间：" + main_list.get(position).getDDATE() + " " + main_list.get(position).getDTIME());
		} else {
			holder.DDATE.setText("预约时间：未选定");
		}

		final int p = position;
		// A new listener is set on each bind so a recycled row opens the order now at this
		// position, not the one it was first built for.
		holder.linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eventOnClick(p);
			}
		});
		return convertView;
	}

	protected void eventOnClick(int nIndex) {
		Intent intent = new Intent(context, MyMaintainOrderInfo.class);
		// OID and USTATUS are the only extras sent, under those exact keys, so the detail screen
		// has to read the same names.
		intent.putExtra("OID", main_list.get(nIndex).getOID());
		intent.putExtra("USTATUS", main_list.get(nIndex).getUSTATUS());
		context.startActivity(intent);
	}
}
