/*
 * Lists the user's repair appointments in swipeable rows, each showing a shop image, name, date
 * and time, with a delete button labelled to cancel the appointment. Every row nests the
 * my_appointment_list_item content inside a slide_view_merge layout, whose SlideView is given the
 * width of the holder area that contains the button. The button's tag carries the row's
 * MyAppoBean, and its click goes to the single listener set through setOnDeleteBtnClickListener,
 * which can read the bean from the clicked view's tag. updateListView swaps in a new list and
 * redraws.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.bean.MyAppoBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.views.slideView.SlideView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的修车的预约列别的适配器
 * 
 */
public class MyAppoListAdapter extends BaseAdapter {
	/**
	 * Scratch for whichever row getView is binding; it is reassigned on every call and carries
	 * nothing between rows.
	 */
	private ViewHolder viewHolder = null;
	private LayoutInflater mInflater;
	private List<MyAppoBean> list;
	private Context context;
	private View.OnClickListener onClickListener;
	private ImageLoader imageLoader;
	/**
	 * Shows sev_default while loading, for an empty URL and on failure, and caches images in
	 * memory and on disk.
	 */
	private DisplayImageOptions options;
	
	public MyAppoListAdapter(Context context,List<MyAppoBean> list)
	{
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.sev_default)      
				.showImageForEmptyUri(R.drawable.sev_default)  
				.showImageOnFail(R.drawable.sev_default)       
				.cacheInMemory(true)                       
				.cacheOnDisc(true)                         
				.bitmapConfig(Bitmap.Config.ARGB_8888)     
				.build();
	}
	/**
	 * 设置按钮的监听
	 */
	public void setOnDeleteBtnClickListener(View.OnClickListener onClickListener)
	{
		// Rows bound before this call keep the earlier listener, or none, until they are bound
		// again.
		this.onClickListener = onClickListener;
	}
	
	public void updateListView(List<MyAppoBean> list)
	{
		// Replaces the reference without copying the entries, then redraws the list.
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * Changed only through ShowRabtn, which redraws the list after setting it.
	 */
	private boolean isShowRabtn;
	
	/**
	 * 显示收藏按钮
	 */
	public void ShowRabtn(boolean isShow) {
		isShowRabtn = isShow;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(int postion, View convertView, ViewGroup arg2) {
		// The cast holds because every row this method returns is the LinearLayout root of
		// slide_view_merge.
		LinearLayout slide_view_merge = (LinearLayout) convertView;
		if (slide_view_merge == null) {
			viewHolder = new ViewHolder();
			slide_view_merge = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.slide_view_merge, null);
			LinearLayout slideViewLayout = (LinearLayout) slide_view_merge
					.findViewById(R.id.view_content);
			viewHolder.slideView = (SlideView) slide_view_merge
					.findViewById(R.id.slideView);
			RelativeLayout holder = (RelativeLayout) slide_view_merge
					.findViewById(R.id.holder);
			// 这里先要取出delete所占的宽度，应该在缓存到holder中
			// 不然出现开始时获取得到宽度为零，现在ScrollView未初始化完成
			viewHolder.slideView
					.setHolderWidth(holder.getLayoutParams().width);
			// The item content is inflated on its own and placed into view_content after that
			// container is emptied.
			View content = mInflater.inflate(
					R.layout.my_appointment_list_item, null);
			viewHolder.content = content;
			viewHolder.image_head = (ImageView) content.findViewById(R.id.image_head);
			viewHolder.txt_name = (TextView) content.findViewById(R.id.txt_name);
			viewHolder.txt_date = (TextView) content.findViewById(R.id.txt_date);
			viewHolder.txt_time = (TextView) content.findViewById(R.id.txt_time);
			slideViewLayout.removeAllViews();
			slideViewLayout.addView(viewHolder.content);
			slide_view_merge.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		} 
		// The bean reaches the shared delete listener through the button's tag, not through a
		// captured variable.
		final MyAppoBean bean = list.get(postion);
		if(bean!=null)
		{
			if(!CommonUtils.isEmpty(bean.getURL()))
			{
				imageLoader.displayImage(bean.getURL(), viewHolder.image_head, options);	
			}
			else
			{
				// An empty URL cancels any pending load and shows the empty-URL drawable.
				imageLoader.displayImage(null, viewHolder.image_head, options);
			}
			// Each text is cleared when empty, so a recycled row does not keep the previous
			// entry's value.
			if(!CommonUtils.isEmpty(bean.getBNAME()))
			{
				viewHolder.txt_name.setText(bean.getBNAME());
			}
			else
			{
				viewHolder.txt_name.setText("");
			}
			if(!CommonUtils.isEmpty(bean.getWDATE()))
			{
				viewHolder.txt_date.setText(bean.getWDATE());
			}
			else
			{
				viewHolder.txt_date.setText("");
			}
			if(!CommonUtils.isEmpty(bean.getWTIME()))
			{
				viewHolder.txt_time.setText(bean.getWTIME());
			}
			else
			{
				viewHolder.txt_time.setText("");
			}
			// The delete button is looked up on every bind rather than cached in the ViewHolder,
			// and its tag, label and listener are reset each time.
			Button delete = (Button) slide_view_merge.findViewById(R.id.delete);
			delete.setTag(bean);
			delete.setText("取消预约");
			delete.setOnClickListener(onClickListener);
			
			// Runs on every bind of a non-null entry, so each recycled row goes through shrink
			// before it shows its new entry.
			viewHolder.slideView.shrink();
		}
		return slide_view_merge;
	}


	public static final class ViewHolder {
		public TextView txt_date;
		public TextView txt_name;
		public TextView txt_time;
		public ImageView image_head;
		public SlideView slideView;
		public View content;
	}
	
}
