/*
 * Emergency rescue detail screen built on the repair-booking detail activity, with the business
 * type fixed to "3". Its init hook sets that type, and its bus info request always asks for type 3
 * and shows a progress dialog while the request runs. After init, the shop call button is
 * relabelled as a phone consult. Tapping it opens a confirm dialog, and confirming dials the TEL1
 * number of bib.
 */
package com.valretro.car.act.emergencyrescue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.act.yueweixiu.Yuyueweixin_info_activity;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.networkExtention.BusInfoExtention;

public class EmergencyRescueInfo extends Yuyueweixin_info_activity{

	@Override
	protected void activityWillInit() {
		this.getIntent();
		// mBTYPE is inherited state; setting it here lets superclass code see this screen as type
		// "3".
		mBTYPE = "3";
		addActivity(this);
	}

	@Override
	protected void GetBusInfo(Context pContext, Handler pHandler,final long BID,String BTYPE) {
		// The progress dialog opens before the request; the reply is delivered through pHandler.
		showProgressDialog("加载中", true);
		BusInfoExtention bie = new BusInfoExtention();
		// The BTYPE argument is not used; "3" is always sent, so this screen only loads rescue
		// businesses.
		bie.GetBusInfo(pContext, pHandler, BID , "3");
	}

	private Button phoneBtn,dateBtn;
	
	@Override
	protected void activityDidInit() {
		// The button comes from the inherited layout; only its label and click action change here.
		phoneBtn = (Button) findViewById(R.id.shop_call_button);	
		phoneBtn.setText("电话咨询");
		phoneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final AlertDialog alertDialog = new AlertDialog.Builder(ME)
						.create();
				// show() comes before setContentView because an AlertDialog installs its own
				// content when first shown, which would replace a layout set earlier; the
				// findViewById calls after this rely on that order.
				alertDialog.show();
				alertDialog.setContentView(R.layout.co_alertdialog);
				TextView title = (TextView) alertDialog.findViewById(R.id.title);
				LinearLayout linear_title = (LinearLayout) alertDialog.findViewById(R.id.linear_title);
				TextView line_title = (TextView) alertDialog.findViewById(R.id.line_title);
				TextView body = (TextView) alertDialog.findViewById(R.id.text_body);
				LinearLayout linear_body = (LinearLayout) alertDialog.findViewById(R.id.linear_body);
				Button leftButton = (Button) alertDialog.findViewById(R.id.left_button);
				Button rightButton = (Button) alertDialog.findViewById(R.id.right_button);
				LinearLayout linear_right_button = (LinearLayout) alertDialog.findViewById(R.id.linear_right_button);
			
				if(CommonUtils.isEmpty("提示")){
					linear_title.setVisibility(View.GONE);
					line_title.setVisibility(View.GONE);
				}else{
					title.setText("提示");
					title.setTextColor(Color.rgb(255, 133, 0));
					line_title.setBackgroundColor(Color.rgb(255, 133, 0));
					linear_title.setVisibility(View.VISIBLE);
					line_title.setVisibility(View.VISIBLE);
					linear_body.setBackgroundColor(Color.WHITE);
				}			
	
				body.setText("是否预约咨询商家");
				leftButton.setText("取消");
				leftButton.setTextColor(Color.rgb(254, 7, 7));
				rightButton.setText("呼叫");
				rightButton.setTextColor(Color.GREEN);
				linear_right_button.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.VISIBLE);
				leftButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
	
				rightButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials straight away and needs the call-phone permission; a
						// denied permission or an unparsable number throws here, gets printed, and
						// the dialog is still dismissed.
						try{
							Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + bib.getTEL1()));
							startActivity(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
						alertDialog.dismiss();
					}
				});
			}
		});
	}
}
