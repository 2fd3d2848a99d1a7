/*
 * Lists favourite repair shops in swipeable rows showing a logo, name, attention and order counts
 * and a rating, with a delete button labelled to remove the favourite. Each row nests the
 * my_favorite_list_item content inside a slide_view_merge_my_favorite layout, whose SlideView is
 * sized to the width of the button's holder area. The button carries its MyFavoriteBean as a tag
 * for the one listener set by setOnDeleteBtnClickListener. updateListView replaces the list and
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.bean.MyFavoriteBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.views.slideView.SlideView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我收藏的维修店列表的适配器
 * 
 */
public class MyFavoriteListAdapter extends BaseAdapter {
	/**
	 * Scratch for the row being bound; it is reassigned on every getView call.
	 */
	private ViewHolder viewHolder = null;
	private LayoutInflater mInflater;
	private List<MyFavoriteBean> list;
	private Context context;
	private View.OnClickListener onClickListener;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public MyFavoriteListAdapter(Context context,List<MyFavoriteBean> list)
	{
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// Uses sev_default as the stub, empty-URL and failure image, with memory and disk caching.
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
		// Takes effect for a row only when that row is next bound.
		this.onClickListener = onClickListener;
	}
	
	public void updateListView(List<MyFavoriteBean> list)
	{
		// Keeps the given list itself, not a copy, then redraws the list.
		this.list = list;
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
		// slide_view_merge_my_favorite.
		LinearLayout slide_view_merge = (LinearLayout) convertView;
		if (slide_view_merge == null) {
			viewHolder = new ViewHolder();
			slide_view_merge = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.slide_view_merge_my_favorite, null);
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
			// Item content is inflated separately and moved into the emptied view_content
			// container.
			View content = mInflater.inflate(
					R.layout.my_favorite_list_item, null);
			viewHolder.content = content;
			viewHolder.image_logourl = (ImageView) content.findViewById(R.id.image_logourl);
			viewHolder.txt_name = (TextView) content.findViewById(R.id.txt_name);
			viewHolder.txt_gzd_cjl = (TextView) content.findViewById(R.id.txt_gzd_cjl);
			viewHolder.rat_eva = (RatingBar) content.findViewById(R.id.rat_eva);

			slideViewLayout.removeAllViews();
			slideViewLayout.addView(viewHolder.content);
			slide_view_merge.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		} 
		final MyFavoriteBean bean = list.get(postion);
		if(bean!=null)
		{
			// An empty URL still goes to the loader as null, which shows the empty-URI drawable,
			// so the row does not keep the previous logo.
			if(!CommonUtils.isEmpty(bean.getLOGOURL()))
			{
				imageLoader.displayImage(bean.getLOGOURL(), viewHolder.image_logourl, options);	
			}
			else
			{
				imageLoader.displayImage(null, viewHolder.image_logourl, options);
			}
			// The name is cleared when empty, so a recycled row shows no stale name.
			if(!CommonUtils.isEmpty(bean.getBNAME()))
			{
				viewHolder.txt_name.setText(bean.getBNAME());
			}
			else
			{
				viewHolder.txt_name.setText("");
			}
			// Joins both counts into one label, e.g. ATTENTION 12 and ORDER 3 give "关注度（12）
			// 成交量（3）".
			viewHolder.txt_gzd_cjl.setText("关注度（"+bean.getATTENTION()+"） 成交量（"+bean.getORDER()+"）");
			// The score is cast to int before being used as progress, dropping the fraction, e.g.
			// 4.6 gives 4.
			viewHolder.rat_eva.setProgress((int)bean.getSCORE());
			
			// The delete button is looked up on every bind, and its tag, label and listener are
			// reset for the current bean.
			Button delete = (Button) slide_view_merge.findViewById(R.id.delete);
			delete.setTag(bean);
			delete.setText("取消收藏");
			delete.setOnClickListener(onClickListener);
			// Runs on every bind of a non-null entry, so a recycled row goes through shrink before
			// it shows its new favourite.
			viewHolder.slideView.shrink();
		}
		return slide_view_merge;
	}


	public static final class ViewHolder {
		public TextView txt_name;
		public TextView txt_gzd_cjl;
		public RatingBar rat_eva;
		public ImageView image_logourl;
		public SlideView slideView;
		public View content;
	}
	
}
