/*
 * Feeds a list view with traffic-violation records, one row per bean in the list given to the
 * constructor. getView inflates a row once, keeps its views in a ViewHolder stored as the view's
 * tag, and refills the text on every call, so a recycled row shows the record now at its position.
 * Tapping a row opens TrfficviolationInfo with that record and the phone string given at
 * construction.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.act.trafficviolation.TrfficviolationInfo;
import com.valretro.car.bean.TrfficviolationBean;
import com.valretro.car.util.CommonUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TrfficviolationListAdapter extends BaseAdapter {
	private List<TrfficviolationBean> mList = new ArrayList<TrfficviolationBean>();
	private Context mContext;
	private LayoutInflater inflater;
	protected DecimalFormat format = new DecimalFormat("#0.0"); 
	private String phbm="";
	/**
	 * Stores the caller's list reference, not a copy, so later changes to that list show once the
	 * rows are bound again. The phone string is passed on unchanged with every click.
	 */
	public TrfficviolationListAdapter(Context context,List<TrfficviolationBean>mList, String phone) {
		this.mContext = context;
		this.mList=mList;
		inflater = LayoutInflater.from(context);
		this.phbm=phone;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows and never reaches getItem or
		// getView.
		return mList!=null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent; the row is built once here and reused through convertView
			// on later calls.
			convertView = inflater.inflate(R.layout.trfficviolation_list_adapter, null);
			holder = new ViewHolder();
			holder.trff_adapter_location=(TextView)convertView.findViewById(R.id.trff_adapter_location);
			holder.trff_adapter_content=(TextView)convertView.findViewById(R.id.trff_adapter_content);
			holder.trff_adapter_time=(TextView)convertView.findViewById(R.id.trff_adapter_time);
			holder.trff_adapter_num=(TextView)convertView.findViewById(R.id.trff_adapter_num);
			holder.trff_adapter_money=(TextView)convertView.findViewById(R.id.trff_adapter_money);
			holder.trff_adapter_relativelayout=(RelativeLayout)convertView.findViewById(R.id.trff_adapter_relativelayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each field is written when CommonUtils.isEmpty reports content. An empty field clears
		// the view, so a recycled row keeps no text from the record it showed before.
		if(!CommonUtils.isEmpty(mList.get(position).getArea()))
		holder.trff_adapter_location.setText("违章地址："+mList.get(position).getArea());
		else
		holder.trff_adapter_location.setText("");
		if(!CommonUtils.isEmpty(mList.get(position).getAct()))
		holder.trff_adapter_content.setText("违章内容："+mList.get(position).getAct());	
		else
		holder.trff_adapter_content.setText("");
		if(!CommonUtils.isEmpty(mList.get(position).getDate()))
		holder.trff_adapter_time.setText("违章时间："+mList.get(position).getDate());
		else
		holder.trff_adapter_time.setText("");
		// Points and fine are shown as the raw value followed by a unit. For example, a fen of "3"
		// shows as "3分" and a money of "200" shows as "200元".
		if(!CommonUtils.isEmpty(mList.get(position).getFen()))
		holder.trff_adapter_num.setText(mList.get(position).getFen()+"分");
		else
		holder.trff_adapter_num.setText("");
		if(!CommonUtils.isEmpty(mList.get(position).getMoney()))
		holder.trff_adapter_money.setText(mList.get(position).getMoney()+"元");	
		else
		holder.trff_adapter_money.setText("");
		// The position is copied into a final local for the click listener. The listener is
		// replaced on every bind, so it opens the record the row shows now, not one from before
		// recycling.
		final int p=position;
		holder.trff_adapter_relativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,TrfficviolationInfo.class);	
				Bundle bundle = new Bundle();
				// The bean is cast to Serializable for the bundle. The receiving screen reads it
				// under the key "TrfficviolationBean" and the phone under "phbm".
				bundle.putSerializable("TrfficviolationBean", (Serializable) mList.get(p));
				intent.putExtras(bundle);
				intent.putExtra("phbm", phbm);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Static, so it holds no reference to the adapter. There is one instance per inflated row,
	 * found again through the view's tag.
	 */
	protected static class ViewHolder {
	    private TextView trff_adapter_location;
	    private TextView trff_adapter_content;
	    private TextView trff_adapter_time;
	    private TextView trff_adapter_num;
	    private TextView trff_adapter_money;
	    private RelativeLayout trff_adapter_relativelayout;
	}
	
}
