/*
 * Lists saved traffic query history entries in swipeable rows whose hidden delete button removes
 * an entry from both the database and the list. Each row is a SlideView wrapping the
 * traffic_query_adapter content, with the delete button in a holder beside it; getView builds this
 * structure once per new view and caches it in a ViewHolder. Deleting calls
 * TrafficHistoricalRecordDB, removes the item from the caller's list and calls
 * notifyDataSetChanged so the remaining rows are rebound with their new positions.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.bean.TrafficHistoryBean;
import com.valretro.car.sqlite.TrafficHistoricalRecordDB;
import com.valretro.car.views.slideView.SlideView;

import java.util.ArrayList;
import java.util.List;

public class TrafficQueryAdapter extends BaseAdapter {

	private List<TrafficHistoryBean> mList = new ArrayList<TrafficHistoryBean>();
	private LayoutInflater inflater;
	private Context mContext;
	private TrafficHistoricalRecordDB THDB;

	public TrafficQueryAdapter(Context context,
			List<TrafficHistoryBean> mList2) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		mList = mList2;
		THDB = new TrafficHistoricalRecordDB(context);
	}

	@Override
	public int getCount() {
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

		LinearLayout slide_view_merge = (LinearLayout) convertView;
		try {
			ViewHolder viewHolder;
			if (slide_view_merge == null) {
				viewHolder = new ViewHolder();
				slide_view_merge = (LinearLayout) LayoutInflater
						.from(mContext).inflate(
								R.layout.slide_view_merge_traffic_query, null);
				LinearLayout slideViewLayout = (LinearLayout) slide_view_merge
						.findViewById(R.id.view_content);
				viewHolder.slideView = (SlideView) slide_view_merge
						.findViewById(R.id.slideView);
				RelativeLayout holder = (RelativeLayout) slide_view_merge
						.findViewById(R.id.holder);
				// The width is read from the layout params rather than from measurement, since the
				// freshly inflated view hasn't been laid out yet.
				int width = holder.getLayoutParams().width;
				viewHolder.slideView.setHolderWidth(width);
				viewHolder.content = inflater.inflate(
						R.layout.traffic_query_adapter, null);
				viewHolder.TrafficQueryAdapter_textview = (TextView) viewHolder.content
						.findViewById(R.id.TrafficQueryAdapter_textview);
				// Clears the content container so it holds just this row's content view.
				slideViewLayout.removeAllViews();
				slideViewLayout.addView(viewHolder.content);
				slide_view_merge.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final int itemPosition = position;
			// The delete button isn't cached in the holder; it is looked up on every bind and gets
			// a fresh listener for the position now shown.
			Button delete = (Button) slide_view_merge
					.findViewById(R.id.delete);
			delete.setTag(itemPosition);

			delete.setText("删除");
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The database record is deleted by the item's id before the list entry is
					// removed, because removal shifts later items and itemPosition would then
					// point at the next one.
					THDB.deleteTrafficHistory(THDB,
							mList.get(itemPosition).getId());
					mList.remove(itemPosition);
					// Rebinding replaces every listener that captured an old position, e.g. after
					// deleting position 2 the row that was 3 now deletes position 2.
					notifyDataSetChanged();
				}
			});

			// A recycled row may have been left slid open; shrink closes it so the new item starts
			// with the delete button hidden.
			viewHolder.slideView.shrink();
			// Concatenating with "" turns the value into text, so a null value shows as "null".
			viewHolder.TrafficQueryAdapter_textview.setText((mList.get(
					itemPosition).getHpbm()) + "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return slide_view_merge;
	}

	protected static class ViewHolder {
		private TextView TrafficQueryAdapter_textview;
		public SlideView slideView;
		public View content;
	}

}
