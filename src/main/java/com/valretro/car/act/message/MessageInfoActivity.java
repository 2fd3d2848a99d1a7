/*
 * Shows one message's title, content and time from the MessageBean passed in the launching intent,
 * then asks MessageExtention for the message details. The reply comes back through handler, which
 * closes the loading dialog and reacts to the response code. The static ME points at the live
 * instance; init sets it and onDestroy clears it.
 */
package com.valretro.car.act.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.bean.MessageBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.MessageExtention;
import com.valretro.car.util.CommonUtils;

public class MessageInfoActivity extends CO_BaseActivity{

	public static MessageInfoActivity ME;
	
	private TextView titleTextview,contentTextview,infoTextview;
	private MessageBean MessBean = new MessageBean();
	private MessageExtention meExtention = new MessageExtention();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageactivityinfo);
		addActivity(this);
		init();
		click();
	}

	@Override
	protected void onDestroy() {
		// ME is cleared only while it still points at this instance, so destroying an older screen
		// does not wipe the reference held by a newer one.
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}
	private void init(){
		ME = this;
		// This replaces the default bean, so the intent must carry a MessageBean under the key
		// "MessageBean", or the setText calls below fail.
		MessBean = (MessageBean) getIntent().getSerializableExtra("MessageBean");
		setPageTitle("消息详情");
		titleTextview = (TextView)findViewById(R.id.messageinfo_title_textview);
		contentTextview = (TextView)findViewById(R.id.messageinfo_content_textview);
		infoTextview = (TextView)findViewById(R.id.messageinfo_info_textview);
		titleTextview.setText(""+MessBean.getTitle());
		contentTextview.setText(""+MessBean.getContent());
		infoTextview.setText(MessBean.getTime());
		
		showProgressDialog("加载中", true);
		
		meExtention.getMessageInfo(ME, handler, MessBean.getMSID());
	}
	
	private void click(){
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Every message closes the loading dialog opened in init, whatever its what code is.
			dismisProgressDialog();
			try
			{
				switch (msg.what)
				{
					// message detail result
					case 9200:
						try {
							Response response = (Response) msg.obj;
							switch (response.getCode())
							{
								case 110:
									Toast.makeText(MessageInfoActivity.this, "您没有消息", Toast.LENGTH_SHORT).show();
									break;
								default:
									break;
							}
						} catch (Exception e) {
							// Reached when msg.obj is null or not a Response, so a bad reply shows
							// a network-error toast instead of crashing.
							CommonUtils.showToastShort(MessageInfoActivity.this, getResources().getString(R.string.net_error_hint)+"，获取列表失败");
						}
						break;
					default:
						break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}

		}
	};
}
