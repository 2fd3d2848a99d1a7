/*
 * Fills rows for rescue businesses by overriding three hooks of Yuyueweixiu_mian_adapter and
 * reusing its ViewHolder, main_list, context, mImageLoader and format fields. eventGetHolder adds
 * the price view to the holder. eventGetView binds one BusListBean into that holder. eventOnClick
 * opens the detail screen for the tapped business.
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
import com.valretro.car.act.emergencyrescue.EmergencyRescueInfo;
import com.valretro.car.bean.BusListBean;

import java.util.ArrayList;

public class Emergency_mian_adapter extends Yuyueweixiu_mian_adapter {

	public Emergency_mian_adapter(Context context,
			ArrayList<BusListBean> invoice_list) {
		super(context, invoice_list);
	}

	@Override
	protected void eventGetHolder(View convertView, ViewHolder holder) {

		holder.textview_gongshi = (TextView) convertView
				.findViewById(R.id.yuyueweixiu_gongshi);
	}

	@Override
	protected void eventGetView(Yuyueweixiu_mian_adapter.ViewHolder holder,
			BusListBean blb) {
		// SCORE must be numeric text; the cast truncates it, so 4.7 becomes progress 4.
		holder.ratingBar.setProgress((int) Double.parseDouble(blb.getSCORE()));//进度条
		mImageLoader.displayImage(blb.getLOGOURL(), holder.imageview);//图片
		holder.textview_gongshi.setText(blb.getPRICE());
		holder.textview_gongshi.setTextColor(Color.rgb(255, 133, 0));
		holder.textview_gongshi.setTextSize(20);
		// ORPRICE is shown struck through in grey with the unit 元 appended, beside the larger
		// PRICE text.
		holder.textview_zhe.setText(blb.getORPRICE() + "元");
		holder.textview_zhe.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		holder.textview_zhe.setTextColor(Color.rgb(170, 170, 170));
		holder.textview_zhe.setTextSize(15);
		holder.textView_title.setText(blb.getBNAME());// 标题
		holder.textview_guanzhudu.setText(blb.getADDRESS());
		// DISTANCE must also parse as a number; the formatted value gets a km suffix.
		holder.textview_weizhi.setText(format.format(Double.parseDouble(blb
				.getDISTANCE())) + "km");//距离
		// Level 普通 hides the badge, and 蓝V or 金V show the blue or gold badge; any other level
		// leaves the badge as the recycled row last had it.
		if ("普通".equals(blb.getBLEVEL())) {
			holder.vImageView.setVisibility(View.GONE);
		} else if ("蓝V".equals(blb.getBLEVEL())) {
			holder.vImageView.setVisibility(View.VISIBLE);
			holder.vImageView
					.setBackgroundResource(R.drawable.bluev);
		} else if ("金V".equals(blb.getBLEVEL())) {
			holder.vImageView.setVisibility(View.VISIBLE);
			holder.vImageView
					.setBackgroundResource(R.drawable.goldv);
		}
		
	}

	@Override
	protected void eventOnClick(int nIndex) {
		// Only the business id BID is passed to EmergencyRescueInfo, and the screen is started
		// from the adapter's context.
		Intent intent = new Intent(context, EmergencyRescueInfo.class);
		Bundle bundle = new Bundle();
		intent.putExtra("BID", main_list.get(nIndex).getBID());
		context.startActivity(intent);
	}
}
