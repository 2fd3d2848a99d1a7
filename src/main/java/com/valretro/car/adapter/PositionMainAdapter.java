/*
 * Lists saved positions (PositionBean) in swipeable rows. Each row is a wrapper layout holding a
 * SlideView, with the row content inflated into view_content and a delete button in the part that
 * slides. Every delete button carries its row's bean as a tag and shares the listener given to
 * setOnDeleteBtnClickListener, so the activity reads the tag to decide what to delete. Each bind
 * collapses the slide so a reused row never appears with delete already open.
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
import com.valretro.car.bean.PositionBean;
import com.valretro.car.sqlite.PositionDB;
import com.valretro.car.views.slideView.SlideView;

import java.util.ArrayList;
import java.util.List;

public class PositionMainAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PositionBean> mList = new ArrayList<PositionBean>();
	private Context mContext;
	private PositionDB PDB;
	/**
	 * One listener shared by all delete buttons. getView passes on the current value, so rows
	 * bound before it is set get no handler until they are bound again.
	 */
	private View.OnClickListener onClickListener;// 为了在actvity中实现点击事件

	public PositionMainAdapter(Context context, List<PositionBean> list) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.mList = list;
		PDB = new PositionDB(context);
	}

	public void setOnDeleteBtnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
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

	protected static class ViewHolder {

		public View content;
		public SlideView slideView;
		private TextView textview;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Recycled views are always the LinearLayout wrapper inflated below, so this cast holds
		// for any view this adapter created.
		LinearLayout slideView = (LinearLayout) convertView;
		try {

			ViewHolder viewHolder;
			if (slideView == null) {
				viewHolder = new ViewHolder();
				final LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.slide_view_merge_position, null);
				LinearLayout slideViewLayout = (LinearLayout) view.findViewById(R.id.view_content);
				viewHolder.slideView = (SlideView) view.findViewById(R.id.slideView);
				RelativeLayout holder = (RelativeLayout) view.findViewById(R.id.holder);
				// The width comes from the holder's layout params, i.e. the value declared in the
				// layout, because the view has not been measured yet.
				viewHolder.slideView.setHolderWidth(holder.getLayoutParams().width);
				View contentView = inflater.inflate(R.layout.position_main_adapter, null);
				viewHolder.content = contentView;
				viewHolder.textview = (TextView) viewHolder.content
						.findViewById(R.id.position_main_adapter_textivew);
				// Clearing view_content first ensures it holds exactly one child, the row content
				// added next.
				slideViewLayout.removeAllViews();
				slideViewLayout.addView(viewHolder.content);
				slideView = view;
				slideView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) slideView.getTag();
			}
			final PositionBean PB = mList.get(position);
			if (PB != null) {
				final int p = position;

				// The delete button is looked up on every bind, since the ViewHolder does not
				// cache it.
				Button delete = (Button) slideView.findViewById(R.id.delete);
				// The tag is the bean itself, not the position, so a listener calling getTag on
				// the clicked view gets the right item even after rows are recycled.
				delete.setTag(PB);
				delete.setText("删除");
				delete.setOnClickListener(onClickListener);
				// Adding "" turns whatever getPosition returns into text; a null value is shown as
				// "null".
				viewHolder.textview.setText(mList.get(p).getPosition() + "");
				// 设置删除按钮隐藏
				viewHolder.slideView.shrink();
			}
		} catch (Exception e) {
			// Any error while building or binding is printed and the row is still returned. If
			// inflating failed, slideView is still null at this point.
			e.printStackTrace();
		}
		return slideView;

	}
}
