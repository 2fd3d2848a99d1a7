/*
 * Binds a list of EvaluationListBean reviews into rows that show the reviewer and time, the review
 * text and an optional merchant reply. The constructor keeps the caller's list itself in place of
 * the empty initial list, so the caller changes rows by editing that list and refreshing the
 * adapter. getView inflates a row once and caches its views in a ViewHolder tag. On each call it
 * rewrites all three texts and the reply block's visibility for the current position.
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

/**
 * 评价Adapter
 */
public class EventCommentAdapter extends BaseAdapter {
	private ArrayList<EvaluationListBean> main_list = new ArrayList<EvaluationListBean>();//所有列表项的集合

	private Context context;//上下文
	private LayoutInflater inflater;//用来将的布局文件转化成View对象

	public EventCommentAdapter(Context context,
			ArrayList<EvaluationListBean> invoice_list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		main_list = invoice_list;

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
			convertView = inflater.inflate(R.layout.pingjia_main_adapter, null);
			holder = new ViewHolder();
			holder.textView_title = (TextView) convertView
					.findViewById(R.id.pingjia_main_adapter_yonghu_title_textview);
			holder.textview_pingjia = (TextView) convertView
					.findViewById(R.id.pingjia_main_adapter_yonghu_content_textview);
			holder.textview_huifu = (TextView) convertView
					.findViewById(R.id.pingjia_main_adapter_shangjia_textview);
			holder.pingjia_RatingBar = (RatingBar) convertView
					.findViewById(R.id.pingjia_main_adapter_yonghu_ratingBar);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.Business_linearlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name and time share one line, separated by two spaces; for example, UNAME "userA" and
		// CTIME "10:30" give "userA  10:30".
		holder.textView_title.setText(main_list.get(position).getUNAME() + "  "
				+ main_list.get(position).getCTIME());
		holder.textview_pingjia.setText(main_list.get(position).getEVALUATION());
		holder.textview_huifu.setText(main_list.get(position).getBUSSRET());
		// The reply block is hidden when CommonUtils.isEmpty reports no reply and shown otherwise;
		// both branches are needed because a recycled row keeps its last visibility.
		if(CommonUtils.isEmpty(main_list.get(position).getBUSSRET())){
			holder.linear.setVisibility(View.GONE);
		}else{
			holder.linear.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private static class ViewHolder {
		public TextView textView_title;//用户名
		public TextView textview_pingjia;//评价内容
		public TextView textview_huifu;//商家回复内容
		public LinearLayout linear;//商家回复布局
		public RatingBar pingjia_RatingBar;//评价等级
	}

}
