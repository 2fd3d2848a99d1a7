/*
 * Shows the results of a finished vote. Each VoteBean row gives an option's text, its vote count
 * out of the total, and a progress bar filled to that share. The caller fills the public mList,
 * and getPropleNum sums all counts so every row is measured against the same total.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.bean.VoteBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VoteAdapterDone extends BaseAdapter {
	public List<VoteBean> mList;
	private LayoutInflater inflater;
	private Context mContext;
	protected DecimalFormat format = new DecimalFormat("#0.0");
	/**
	 * mList has no initializer, so the constructor always starts with an empty list for the caller
	 * to fill.
	 */
	public VoteAdapterDone(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		if (mList == null)
			mList = new ArrayList<VoteBean>();
	}
	
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Each count is a decimal string read with Double.parseDouble. The += into an int truncates
	 * after each addition, so counts "3" and "1.0" total 4. A null or non-numeric count throws.
	 */
	public int getPropleNum(){
		int Num = 0;
		for(int i = 0;i<mList.size();i++){
			 Num+=Double.parseDouble(mList.get(i).getCOUNT());
		}
		return Num;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vote_adapter_done,null);
			holder = new ViewHolder();
			holder.vote_adapter_textview = ((TextView) convertView.findViewById(R.id.vote_adapter_done_textview_title));
			holder.vote_adapter_done_textview_num = (TextView) convertView.findViewById(R.id.vote_adapter_done_textview_num);
			holder.mProgressBar =(ProgressBar) convertView.findViewById(R.id.vote_adapter_done_progressbar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.vote_adapter_textview.setText(mList.get(position).getSELECT());
		// With counts "3" and "1", this row shows "(3/4)人" and a bar at 3 of a maximum of 4. The
		// total is summed over the whole list again for both the label and the bar.
		holder.vote_adapter_done_textview_num.setText("("+(int)Double.parseDouble(mList.get(position).getCOUNT())+"/"+getPropleNum()+")人");
		holder.mProgressBar.setMax(getPropleNum());
		holder.mProgressBar.setProgress((int)Double.parseDouble(mList.get(position).getCOUNT()));
		return convertView;
	}
	
	protected class ViewHolder {
    	public  RelativeLayout linear;
    	public  ImageView imageview;
    	public  ImageView  vImageView;
    	public  TextView vote_adapter_textview,vote_adapter_done_textview_num;
    	public  ProgressBar  mProgressBar;
    }
}
