/*
 * Base list adapter for business rows. getView inflates a row, keeps its views in a ViewHolder,
 * and hands the work to three overridable hooks. eventGetHolder lets a subclass bind extra views
 * once per new row, eventGetView fills a row from one BusListBean, and eventOnClick runs when the
 * row layout is tapped. The list, image loader, display options and number format set up here are
 * shared with subclasses through protected or package fields.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.act.yueweixiu.Yuyueweixin_info_activity;
import com.valretro.car.bean.BusListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Yuyueweixiu_mian_adapter extends BaseAdapter {
    Context context;
	LayoutInflater inflater;
	public ArrayList<BusListBean> main_list = new ArrayList<BusListBean>();
	protected DisplayImageOptions options;
	protected ImageLoader mImageLoader;
	protected DecimalFormat format = new DecimalFormat("#0.0"); 
	 public Yuyueweixiu_mian_adapter(Context c, ArrayList<BusListBean> invoice_list) {
		 context=c;
		 inflater = LayoutInflater.from(context);
	     // Replaces the field's empty list with the caller's list. A null list makes getCount
	     // return 0.
	     main_list=invoice_list;
	     mImageLoader = ImageLoader.getInstance();
		 // Loading, an empty URL and a failure all show the same default drawable. Loaded images
		 // are cached in memory and on disk.
		 options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.sev_default)
			.showImageForEmptyUri(R.drawable.sev_default)
			.showImageOnFail(R.drawable.sev_default).cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build();
	}

	@Override
	public int getCount() {
		return main_list!=null ? main_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return main_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		final Yuyueweixiu_mian_adapter.ViewHolder holder;
		if(convertView==null){
			holder = new Yuyueweixiu_mian_adapter.ViewHolder();
			convertView = inflater.inflate(R.layout.yuyueweixiu_main_adapter_view,null);
			 holder.imageview = (ImageView)convertView.findViewById(R.id.yuyueweixu_adapter_imageview);
			 holder.vImageView= (ImageView)convertView.findViewById(R.id.bigv_imageview);
			 holder.textView_title= (TextView)convertView.findViewById(R.id.yuyueweixiu_adapter_title_textview);
			 holder.textview_weizhi = (TextView)convertView.findViewById(R.id.yuyueweixiu_adapter_juli);
			 holder.textview_zhe = (TextView)convertView.findViewById(R.id.yuyueweixiu_zhe);
			 holder.ratingBar= (RatingBar)convertView.findViewById(R.id.ratingBar);
			 holder.linear = (RelativeLayout)convertView.findViewById(R.id.yuyueweixiu_adapter_relative);
			 holder.textview_guanzhudu =(TextView) convertView.findViewById(R.id.yuyueweixiu_adapter_content_textview);
			 // The hook runs before setTag, so any views a subclass binds are stored with the
			 // holder and reused on recycled rows.
			 eventGetHolder(convertView, holder);
			 convertView.setTag(holder);
		}else {
			holder = (Yuyueweixiu_mian_adapter.ViewHolder) convertView.getTag();
		}

		// Filling is skipped for an empty list, but the click listener below is still set.
		if(main_list.size()>0){
			BusListBean blb = main_list.get(position);
			eventGetView(holder, blb);
		}
		
		// The listener is replaced on every bind with the current position, so a recycled row
		// hands the hook the business it now shows.
		final int p =position;
		holder.linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				eventOnClick(p);
			}
		});
		
		return convertView;
	}
	
	 /**
	  * Protected and static so subclasses can fill it in their hooks. textview_gongshi is bound
	  * only by a subclass's eventGetHolder.
	  */
	 protected static class ViewHolder {
		 public ImageView imageview,vImageView;
		 public RelativeLayout linear;
		 public TextView textView_title,textview_weizhi,textview_guanzhudu,textview_gongshi,
						 textview_zhe;
		 public RatingBar ratingBar;
	 }
	 
	 /**
	  * Empty by default; subclasses bind views the base layout lookup does not cover.
	  */
	 protected void eventGetHolder(View v,ViewHolder holder){
		 
	 }
	 
	 /**
	  * Default row filling: the score sets the rating bar, and the WHOURDIS ratio becomes a
	  * discount label.
	  */
	 protected void eventGetView(ViewHolder holder,BusListBean blb){
		 holder.ratingBar.setProgress((int)Double.parseDouble(blb.getSCORE()));
		 // The ratio is scaled by ten. "0" gives "免费", "1" gives 10.0 and shows "无", and "0.8"
		 // gives 8.0, shown as "8.0折" through the "#0.0" format.
		 Double Whourdis= Double.parseDouble(blb.getWHOURDIS())*10;
			if(0.0== Whourdis){
				holder.textview_zhe.setText("免费");
			}else if(10.0== Whourdis){
				holder.textview_zhe.setText("无");
			}else{
				holder.textview_zhe.setText(format.format(Whourdis)+"折");
			}
		 // Only these three level strings change the badge. Any other value leaves the badge as it
		 // was on the reused view.
		 if("普通".equals(blb.getBLEVEL())){
				holder.vImageView.setVisibility(View.GONE);
			}else if("蓝V".equals(blb.getBLEVEL())){
				holder.vImageView.setVisibility(View.VISIBLE);
				holder.vImageView.setBackgroundResource(R.drawable.bluev);
			}else if("金V".equals(blb.getBLEVEL())){
				holder.vImageView.setVisibility(View.VISIBLE);
				holder.vImageView.setBackgroundResource(R.drawable.goldv);
			}	 
			 mImageLoader.displayImage(blb.getLOGOURL(), holder.imageview, options);
			 holder.textView_title.setText(blb.getBNAME());
			 holder.textview_guanzhudu.setText(blb.getADDRESS());
			 holder.textview_weizhi.setText(format.format(Double.parseDouble(blb.getDISTANCE()))+"km");
	 }
	 
	 /**
	  * Passes the business id and level to the detail screen, and logs the id at error level
	  * before starting it.
	  */
	 protected void eventOnClick(int nIndex){
		 Intent intent =new Intent(context,Yuyueweixin_info_activity.class);
			intent.putExtra("BID", main_list.get(nIndex).getBID()); 
		    intent.putExtra("BLEVEL",  main_list.get(nIndex).getBLEVEL());
			long bID = main_list.get(nIndex).getBID();
			Log.e("传递的BID", bID+"");
			context.startActivity(intent);
	 }

}
