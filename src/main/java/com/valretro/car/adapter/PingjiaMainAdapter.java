/*
 * Shows evaluations, one row per EvaluationListBean: the user name with the time, the evaluation
 * text, the score as a rating bar, and the merchant's reply. The reply block appears only when the
 * reply is non-empty. Rows are recycled through a ViewHolder and have no click handling.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.bean.EvaluationListBean;
import com.valretro.car.util.CommonUtils;

import java.util.ArrayList;

public class PingjiaMainAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public and replaced by the constructor argument; getCount needs it non-null.
	 */
	public ArrayList<EvaluationListBean> main_list = new ArrayList<EvaluationListBean>();

	public PingjiaMainAdapter(Context context, ArrayList<EvaluationListBean> invoice_list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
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

	private static class ViewHolder {
		public TextView textView_title;
		public TextView textview_pingjia;
		public RatingBar pingjia_RatingBar;
		public TextView textview_huifu;
		public LinearLayout linear;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pingjia_main_adapter, null);

			holder = new ViewHolder();
			holder.textView_title = (TextView) convertView.findViewById(R.id.pingjia_main_adapter_yonghu_title_textview);
			holder.textview_pingjia = (TextView) convertView.findViewById(R.id.pingjia_main_adapter_yonghu_content_textview);
			holder.textview_huifu = (TextView) convertView.findViewById(R.id.pingjia_main_adapter_shangjia_textview);
			holder.pingjia_RatingBar = (RatingBar) convertView.findViewById(R.id.pingjia_main_adapter_yonghu_ratingBar);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.Business_linearlayout);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The title is the user name, two spaces, then CTIME, e.g. name "A" with time "T" gives "A
		// T".
		holder.textView_title.setText(main_list.get(position).getUNAME() + "  " + main_list.get(position).getCTIME());
		holder.textview_pingjia.setText(main_list.get(position).getEVALUATION());
		// The reply text is set even when it is empty, because the visibility check below decides
		// whether it is seen.
		holder.textview_huifu.setText(main_list.get(position).getBUSSRET());
		// SCORE is parsed and cut toward zero, so "3.9" becomes progress 3; a null or non-numeric
		// score throws and the row cannot be built.
		int score = (int) Double.parseDouble((main_list.get(position).getSCORE()));
		holder.pingjia_RatingBar.setProgress(score);
		// 如果有商户回复则显示，否则隐藏
		if (CommonUtils.isEmpty(main_list.get(position).getBUSSRET())) {
			// Visibility is set in both branches so a recycled row does not keep the reply block
			// state of its earlier item.
			holder.linear.setVisibility(LinearLayout.GONE);
		} else {
			holder.linear.setVisibility(LinearLayout.VISIBLE);
		}

		return convertView;
	}
}
