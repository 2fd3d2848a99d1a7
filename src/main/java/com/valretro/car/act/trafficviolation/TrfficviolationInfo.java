/*
 * Shows the details of one traffic violation passed in by intent and lets the user start the
 * agency-handling flow for it. onCreate reads the bean and plate number first, then fills the
 * views, then wires the clicks, because init and click each use what the step before them set. The
 * handling label and button visibility come from the bean's STATUS and USTATUS codes. The same
 * mapping runs again when the handling screen returns a new status under request code 213.
 */
package com.valretro.car.act.trafficviolation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.bean.TrfficviolationBean;
import com.valretro.car.util.InputLowerToUpper;

/**
 * 功能：违章信息
 */
public class TrfficviolationInfo extends CO_BaseActivity {

	private TextView trff_info_loaction_textview;
	private TextView trff_info_money_textview;
	private TextView trff_info_content_textview;
	private TextView trff_info_time_textview;
	private TextView trff_info_num_textview;
	private TextView trff_info_carnum_textview;
	private Button trfficvolation_maintain_button;
	private TextView trff_info_maintain_textview;
	/**
	 * Read from the intent extra "TrfficviolationBean"; init uses it with no null check, so the
	 * caller has to supply it.
	 */
	private TrfficviolationBean mTrfficviolationBean;
	/**
	 * Plate number text from the "phbm" extra; it is shown on screen and forwarded to the handling
	 * screen.
	 */
	private String phbm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trfficviolation_info_activity);
		addActivity(this);
		getIntentDate();
		init();
		click();
	}

	private void getIntentDate() {
		Intent intent = getIntent();
		mTrfficviolationBean = (TrfficviolationBean) intent.getSerializableExtra("TrfficviolationBean");
		phbm = intent.getStringExtra("phbm");
	}

	
	
	private void init() {
		setPageTitle("违章信息详情");
		trff_info_loaction_textview = (TextView) findViewById(R.id.trff_info_loaction_textview);
		trff_info_money_textview = (TextView) findViewById(R.id.trff_info_money_textview);
		trff_info_content_textview = (TextView) findViewById(R.id.trff_info_content_textview);
		trff_info_time_textview = (TextView) findViewById(R.id.trff_info_time_textview);
		trff_info_num_textview = (TextView) findViewById(R.id.trff_info_num_textview);
		trff_info_carnum_textview = (TextView) findViewById(R.id.trff_info_carnum_textview);
		trfficvolation_maintain_button=(Button) findViewById(R.id.trfficvolation_maintain_button);
		trff_info_maintain_textview=(TextView)findViewById(R.id.trff_info_maintain_textview);
		//设置值
		trff_info_loaction_textview.setText(mTrfficviolationBean.getArea());
		// The units 元 (yuan) and 分 (points) are added here, so the bean's values are shown with
		// their units appended.
		trff_info_money_textview.setText(mTrfficviolationBean.getMoney()+"元");
		trff_info_content_textview.setText(mTrfficviolationBean.getAct());
		trff_info_time_textview.setText(mTrfficviolationBean.getDate());
		trff_info_num_textview.setText(mTrfficviolationBean.getFen()+"分");
		try{
			// Codes are parsed as double and then truncated, so numeric text such as "2.0" as well
			// as "2" gives 2; text that is not a number jumps to the catch block below.
			int status=(int) Double.parseDouble(mTrfficviolationBean.getSTATUS());
			int ustatus=(int) Double.parseDouble(mTrfficviolationBean.getUSTATUS());
			//代办状态0：未代办；   3：逾期：可代办     1.可代办中   2.代办成功
			Log.i("代办状态",ustatus+"");
			// A USTATUS of 2 wins over STATUS: the item shows as completed and the button is
			// hidden whatever STATUS holds.
			if(ustatus==2){
				trff_info_maintain_textview.setText("代办完成");
				trfficvolation_maintain_button.setVisibility(View.GONE);
			}else{
			// STATUS 0 and 3 both allow handling and show the button, while 1 and 2 hide it; any
			// other code leaves the label and button as the layout defines them.
			switch (status) {
				case 0:
					trff_info_maintain_textview.setText("可以代办");
					trfficvolation_maintain_button.setVisibility(View.VISIBLE);
					break;
				case 1:
					trff_info_maintain_textview.setText("代办中");
					trfficvolation_maintain_button.setVisibility(View.GONE);
					break;
				case 2:
					trff_info_maintain_textview.setText("代办完成");
					trfficvolation_maintain_button.setVisibility(View.GONE);
					break;
				case 3:
					trff_info_maintain_textview.setText("可以代办");
					trfficvolation_maintain_button.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
			trff_info_maintain_textview.setText("代办完成");//NumberFormatException 设置为代办完成 不让代办，
			trfficvolation_maintain_button.setVisibility(View.GONE);
		}
		
		
		// The transformation only changes how the text is drawn, so phbm itself is not altered and
		// the unchanged value is what gets forwarded.
		trff_info_carnum_textview.setTransformationMethod(new InputLowerToUpper());//设置输入时英文字母悄然转换为大写
		trff_info_carnum_textview.setText(phbm);
		
	}

	private void click() {
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		trfficvolation_maintain_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean goes out under the key "mTrfficviolationBean", which is a different key
				// from the one this screen reads.
				Intent intent=new Intent(TrfficviolationInfo.this,TrfficviolationMaintainActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("mTrfficviolationBean", mTrfficviolationBean);
				intent.putExtras(bundle);
				intent.putExtra("phbm", phbm);
				// Request code 213 is what onActivityResult matches to refresh the status display.
				startActivityForResult(intent, 213);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results that carry data are handled; a return without data leaves the display as it
		// was.
		if(data!=null){
		switch (requestCode) {
			case 213:
				if(resultCode==Activity.RESULT_OK){
					try{
					// A missing "status" extra gives -1, which falls to default and changes
					// nothing; codes 0–3 map to the same label and button states as in init, and
					// USTATUS is not consulted here.
					int status=data.getIntExtra("status", -1);
					switch (status) {
						case 0:
							trff_info_maintain_textview.setText("可以代办");
							trfficvolation_maintain_button.setVisibility(View.VISIBLE);
							break;
						case 1:
							trff_info_maintain_textview.setText("代办中");
							trfficvolation_maintain_button.setVisibility(View.GONE);
							break;
						case 2:
							trff_info_maintain_textview.setText("代办完成");
							trfficvolation_maintain_button.setVisibility(View.GONE);
							break;
						case 3:
							trff_info_maintain_textview.setText("可以代办");
							trfficvolation_maintain_button.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
