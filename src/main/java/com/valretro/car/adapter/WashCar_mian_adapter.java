/*
 * Reuses the repair-shop list adapter for car-wash businesses by overriding its three hooks:
 * binding one extra text view, filling a row, and opening a detail screen on tap. Each row shows a
 * fixed price of 99 in orange, plus the business name, logo, address, distance and level badge.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.act.washcar.WashCarDetailActivity;
import com.valretro.car.bean.BusListBean;

import java.util.ArrayList;

public class WashCar_mian_adapter extends Yuyueweixiu_mian_adapter {

	public WashCar_mian_adapter(Context c, ArrayList<BusListBean> invoice_list) {
		super(c, invoice_list);
	}
	
	@Override
	protected void eventGetHolder(View v, ViewHolder holder) {
		// Binds the price view, which the base adapter leaves unset. It runs once per inflated
		// row, before the holder is stored as the tag.
		holder.textview_gongshi= (TextView)v.findViewById(R.id.yuyueweixiu_gongshi);
	}
	
	@Override
	protected void eventGetView(ViewHolder holder,
			BusListBean blb) {
		Double price = Double.parseDouble(blb.getPRICE())*10;
		// The bean's PRICE and ORPRICE fields are overwritten with fixed values, so anything
		// reading this bean later sees 99.
		blb.setPRICE("99.0");
		holder.textview_gongshi.setText("99元");
		holder.ratingBar.setProgress((int)Double.parseDouble(blb.getSCORE()));
		holder.textview_gongshi.setTextColor(Color.rgb(255, 133, 0));
		holder.textview_gongshi.setTextSize(18);
		blb.setORPRICE("99");
		// The original-price view gets grey struck-through text but stays invisible, so it keeps
		// its space in the layout without being seen.
		holder.textview_zhe.setVisibility(View.INVISIBLE);
        //原价
        holder.textview_zhe.setText(blb.getORPRICE()+"元");
        //设置中划线
        holder.textview_zhe.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.textview_zhe.setTextColor(Color.rgb(170, 170, 170));
        holder.textview_zhe.setTextSize(15);
		holder.textView_title.setText(blb.getBNAME());
		mImageLoader.displayImage(
				blb.getLOGOURL(), holder.imageview,
				options);
		holder.textview_guanzhudu.setText(blb.getADDRESS());
		// Distance is parsed and shown with one decimal place, so "1.26" becomes "1.3km".
		holder.textview_weizhi.setText(format.format(Double.parseDouble(blb.getDISTANCE()))+"km");
		// Only these three level strings change the badge: "普通" hides it, while the other two show
		// a blue or gold drawable.
		if("普通".equals(blb.getBLEVEL())){
			holder.vImageView.setVisibility(View.GONE);
		}else if("蓝V".equals(blb.getBLEVEL())){
			holder.vImageView.setVisibility(View.VISIBLE);
			holder.vImageView.setBackgroundResource(R.drawable.bluev);
		}else if("金V".equals(blb.getBLEVEL())){
			holder.vImageView.setVisibility(View.VISIBLE);
			holder.vImageView.setBackgroundResource(R.drawable.goldv);
		}	
	}

	@Override
	protected void eventOnClick(int nIndex) {
		// Only the business id is passed, under the key "BID".
		Intent intent =new Intent(context,WashCarDetailActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("BID", main_list.get(nIndex).getBID()); 
		context.startActivity(intent);
	}

	
}
