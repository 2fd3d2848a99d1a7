/*
 * Shows an "check for update" dialog with the given message and with cancel and confirm buttons;
 * confirm opens url through ACTION_VIEW. The type string "false" marks an optional update: the
 * dialog can be cancelled and both buttons only dismiss it. Any other type value, null included,
 * makes the dialog non-cancelable, and both buttons also finish the host, so mContext must then be
 * an Activity. The custom layout is set after show().
 */
package com.valretro.car.act.renewal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.util.CommonUtils;

public class Renewal {
	
	public void RenewalShow(final Context mContext,String contentsText,final String type,final String url){
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		// "false".equals(type) is null-safe, so a null type falls into the non-cancelable branch.
		if("false".equals(type)){
    		alertDialog.setCancelable(true);
    	}else{
    		alertDialog.setCancelable(false);
    	}
		// show() runs the AlertDialog's own content setup first, so the custom layout set next
		// replaces that content instead of being overwritten by it.
		alertDialog.show();
    	alertDialog.setContentView(R.layout.co_alertdialog);
    	TextView title = (TextView)alertDialog.findViewById(R.id.title);
    	LinearLayout linear_title = (LinearLayout)alertDialog.findViewById(R.id.linear_title);
    	TextView line_title = (TextView)alertDialog.findViewById(R.id.line_title);
        TextView body = (TextView)alertDialog.findViewById(R.id.text_body);
        LinearLayout linear_body = (LinearLayout)alertDialog.findViewById(R.id.linear_body);
        Button  leftButton = (Button)alertDialog.findViewById(R.id.left_button);
        Button  rightButton = (Button)alertDialog.findViewById(R.id.right_button);
        LinearLayout linear_right_button = (LinearLayout)alertDialog.findViewById(R.id.linear_right_button); //右边按钮的显示隐藏
        String titleText = "检查更新";
        if(!CommonUtils.isEmpty(titleText)){
        	title.setText(titleText);
        	title.setTextColor(Color.WHITE);
        	linear_title.setVisibility(View.VISIBLE);
        	line_title.setVisibility(View.VISIBLE); //下面的横线
        	// Orange divider under the title, with RGB 0xff, 0x85, 0x00.
        	line_title.setBackgroundColor(Color.rgb(0xff, 0x85, 0x00));
        	linear_body.setBackgroundColor(Color.WHITE);
        }else{
        	linear_title.setVisibility(View.GONE);
        	line_title.setVisibility(View.GONE);
        }
        body.setText(contentsText);
        leftButton.setText("取消");
        leftButton.setTextColor(mContext.getResources().getColor(R.color.black));
        rightButton.setText("确定");
        rightButton.setTextColor(mContext.getResources().getColor(R.color.orange));
        linear_right_button.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if("false".equals(type)){
            		alertDialog.dismiss();
            	}else{
            		// The cast throws ClassCastException if mContext is not an Activity, for
            		// example an application context.
            		alertDialog.dismiss();
            		((Activity)mContext).finish();
            	}
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if("false".equals(type)){
           			// If no installed app handles ACTION_VIEW for this Uri, startActivity throws
           			// ActivityNotFoundException and the dismiss that follows is skipped.
           			Uri uri = Uri.parse(url);
           			Intent it = new Intent(Intent.ACTION_VIEW, uri);
           			mContext.startActivity(it);
           			alertDialog.dismiss();
            	}else{
            		Uri uri = Uri.parse(url);
            		Intent it = new Intent(Intent.ACTION_VIEW, uri);
            		mContext.startActivity(it);
            		// The dialog is dismissed before the host Activity finishes, while its window
            		// is still attached.
            		alertDialog.dismiss();
               		((Activity)mContext).finish();
            	}
            }
        });
	}
}
