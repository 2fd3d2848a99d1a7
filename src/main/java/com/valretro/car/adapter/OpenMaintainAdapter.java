/*
 * Lists maintenance merchants from BusListBean items using recycled rows and a ViewHolder. Binding
 * is split into protected hooks: eventGetHolder runs once per newly inflated row (empty here),
 * eventGetView fills a row from its bean, and eventOnClick handles a tap. A subclass can override
 * any of these to look up extra views, change the display or open another screen while keeping the
 * recycling logic. By default a tap opens Yuyuebaoyang_info_activity with the merchant's BID and
 * PRICE.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.act.yuyuebaoyang.Yuyuebaoyang_info_activity;
import com.valretro.car.bean.BusListBean;
import com.valretro.car.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 已开通保养
 *
 */
public class OpenMaintainAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public and replaced by the constructor argument; subclasses and outside code index it by row
	 * position.
	 */
	public ArrayList<BusListBean> main_list = new ArrayList<BusListBean>();
	private ImageLoader mImageLoader;

	public OpenMaintainAdapter(Context context, ArrayList<BusListBean> invoice_list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.main_list = invoice_list;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// There is no null check here, so the constructor must get a non-null list.
		return main_list.size();
	}

	/**
	 * Used for distances: "#0.0" keeps at least one integer digit and exactly one decimal, so
	 * 3.456 becomes "3.5" and 0.04 becomes "0.0".
	 */
	private DecimalFormat format = new DecimalFormat("#0.0");

	@Override
	public Object getItem(int position) {
		return main_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Protected with public fields so subclasses can read and fill these views from their
	 * overrides of eventGetHolder and eventGetView.
	 */
	protected static class ViewHolder {
		public ImageView imageview;
		public TextView textView_title;
		public TextView textview_guanzhudu;
		public TextView textview_gongshi;
		public RatingBar ratingBar;
		public TextView textview_weizhi;
		public TextView textview_zhe;
		public RelativeLayout linear;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yuyueweixiu_main_adapter_view, null);
			holder = new ViewHolder();
			holder.imageview = (ImageView) convertView.findViewById(R.id.yuyueweixu_adapter_imageview);
			holder.textView_title = (TextView) convertView.findViewById(R.id.yuyueweixiu_adapter_title_textview);
			holder.textview_weizhi = (TextView) convertView.findViewById(R.id.yuyueweixiu_adapter_juli);
			holder.textview_zhe = (TextView) convertView.findViewById(R.id.yuyueweixiu_zhe);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			holder.linear = (RelativeLayout) convertView.findViewById(R.id.yuyueweixiu_adapter_relative);

			// Despite its name, this view shows the merchant's address in eventGetView.
			holder.textview_guanzhudu = (TextView) convertView.findViewById(R.id.yuyueweixiu_adapter_content_textview);

			// Called after the standard lookups and before setTag, so a subclass can add views to
			// the holder before it is cached.
			eventGetHolder(convertView, holder);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Skips binding when the list is empty. With the list non-empty, position must still be a
		// valid index.
		if (main_list.size() > 0) {
			BusListBean blb = main_list.get(position);
			eventGetView(holder, blb);
		}
		final int p = position;
		// Rebound on every call so a recycled row opens the merchant now at this position.
		holder.linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				eventOnClick(p);
			}
		});
		return convertView;
	}

	protected void eventGetHolder(View convertView, ViewHolder holder) {

	}

	protected void eventGetView(ViewHolder holder, BusListBean blb) {
		// SCORE is parsed as a double and cut toward zero, so "4.7" sets progress 4. A null or
		// non-numeric SCORE throws and stops the bind.
		holder.ratingBar.setProgress((int) Double.parseDouble(blb.getSCORE()));
		holder.imageview.setImageURI(Uri.parse(blb.getLOGOURL()));
		mImageLoader.displayImage(blb.getLOGOURL(), holder.imageview);
		// PRICE is shown as the raw string, without formatting.
		holder.textview_zhe.setText(blb.getPRICE());
		if (!CommonUtils.isEmpty(blb.getADDRESS()))
			holder.textview_guanzhudu.setText(blb.getADDRESS());
		else
			holder.textview_guanzhudu.setText("暂无数据");
		holder.textView_title.setText(blb.getBNAME());

		// DISTANCE is parsed and shown with one decimal and a "km" suffix, e.g. "2.36" gives
		// "2.4km"; a non-numeric value throws.
		holder.textview_weizhi.setText(format.format(Double.parseDouble(blb.getDISTANCE())) + "km");
	}

	protected void eventOnClick(int nIndex) {

		Intent intent = new Intent(context, Yuyuebaoyang_info_activity.class);
		// BID and PRICE go out under those exact keys; PRICE is passed on as the same string shown
		// in the row.
		intent.putExtra("BID", main_list.get(nIndex).getBID());
		intent.putExtra("PRICE", main_list.get(nIndex).getPRICE());
		context.startActivity(intent);
	}
}
