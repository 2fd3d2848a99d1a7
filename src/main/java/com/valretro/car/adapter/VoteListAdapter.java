/*
 * Lists past votes, showing each VoteHistoryBean's title, start time and content in a reused row.
 * The caller fills the public mList. Tapping a row opens VoteDoneActivity with that vote's status,
 * id, title and content, plus two fixed flags.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.act.vote.VoteDoneActivity;
import com.valretro.car.bean.VoteHistoryBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VoteListAdapter extends BaseAdapter {
	public List<VoteHistoryBean> mList;
	private LayoutInflater inflater;
	private Context mContext;
	protected DecimalFormat format = new DecimalFormat("#0.0");
	public VoteListAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		// mList has no initializer, so this always creates an empty list that callers add to or
		// replace.
		if (mList == null)
			mList = new ArrayList<VoteHistoryBean>();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vote_list_adapter,null);
			holder = new ViewHolder();
			holder.vote_list_adapter_title = ((TextView) convertView.findViewById(R.id.vote_list_adapter_title));
			holder.vote_list_adapter_date = (TextView) convertView.findViewById(R.id.vote_list_adapter_date);
			holder.vote_list_adapter_content =(TextView) convertView.findViewById(R.id.vote_list_adapter_content);
			holder.vote_list_adapter_linearlayout =(LinearLayout) convertView.findViewById(R.id.vote_list_adapter_linearlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.vote_list_adapter_title.setText(mList.get(position).getTITLE());
		holder.vote_list_adapter_date.setText(mList.get(position).getSTIME());
		// The position is captured in a final local. The listener is set again on every bind, so a
		// recycled row opens the vote it now shows.
		final int p = position;
		holder.vote_list_adapter_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(mContext,VoteDoneActivity.class);
				// The status goes under the key "ISVOTED". The extras "updata" and "noHistery" are
				// always "yes" from this list.
				intent.putExtra("ISVOTED",mList.get(p).getSTATUS());
				intent.putExtra("VOTEID", mList.get(p).getVOTEID());
				intent.putExtra("TITLE",mList.get(p).getTITLE());
				intent.putExtra("CONTENT", mList.get(p).getCONTENT());
				intent.putExtra("updata", "yes");
				intent.putExtra("noHistery", "yes");
				mContext.startActivity(intent);
			}
		});
		
		holder.vote_list_adapter_content.setText(mList.get(position).getCONTENT());
		return convertView;
	}
	
	/**
	 * Static holder with one instance per inflated row, kept as the row's tag so the findViewById
	 * lookups run only once.
	 */
	protected static class ViewHolder {
		public TextView vote_list_adapter_title, vote_list_adapter_date,vote_list_adapter_content;
		public LinearLayout vote_list_adapter_linearlayout;
	}
}
