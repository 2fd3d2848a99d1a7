/*
 * Lets a user post a review for the business whose BID and BNAME arrive in the intent. The publish
 * button reads the rating bar's progress and the text, then passes them with the current user's
 * name and this screen's handler to EvaluationInfoExtention.UpEvaluation. The handler receives the
 * result as message 312; on code 0 it shows a success toast, closes the keyboard and finishes.
 */
package com.valretro.car.act.yueweixiu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.EvaluationInfoExtention;
import com.valretro.car.util.CommonUtils;

public class Pingjia_info extends CO_BaseActivity {
	public static Pingjia_info ME;
	private String UNAME, BNAME;
	private RatingBar mRatinBar;
	private EditText mDitText;
	private long BID;
	private int code;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjia_info_activity);
		addActivity(this);
		init();
		click();
	}

	@Override
	protected void onDestroy() {
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}

	private void init() {
		ME = this;

		Intent intent = getIntent();
		try {
			BID = intent.getLongExtra("BID", -1);
			BNAME = intent.getStringExtra("BNAME");
			UNAME = CarOwnersApplication.getCarUser().getUNAME();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (!"null".equals(BNAME)) {
			setPageTitle(BNAME);
		} else {
			setPageTitle("评价");
		}

		mRatinBar = (RatingBar) findViewById(R.id.pingjia_main_adapter_yonghu_ratingBar);
		mDitText = (EditText) findViewById(R.id.pingjia_info_edittext);
	}

	private void click() {
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setRightButton("发布", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text blocks posting with a toast; text made only of spaces still passes.
				if (!"".equals(mDitText.getText().toString())) {
					// The rating is sent as the bar's raw progress value.
					code = mRatinBar.getProgress();
					content = mDitText.getText().toString();
					EvaluationInfoExtention evaluation = new EvaluationInfoExtention();
					evaluation.UpEvaluation(ME, handler, BID, UNAME, BNAME, code, content);
				} else {
					CommonUtils.showMiddleToast(ME, "评论不能为空");
				}
			}
		});

	}

	/** 更新UI */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message, before the message type is
			// checked.
			dismisProgressDialog();
			try {
				switch (msg.what) {
				/** 发布评论 */
				case 312:
					// Message 312 carries the upload's Response in obj; a wrong type throws and
					// shows the error toast, and a non-zero code leaves the screen open with no
					// message.
					try {
						Response response = (Response) msg.obj;
						switch (response.getCode()) {
						case 0:
							CommonUtils.showMiddleToast(Pingjia_info.this, "评论成功");
							// The keyboard is closed before finish so it does not stay on screen
							// after this activity goes away.
							closeSoftKeyboard(); // 关闭软件盘
							finish();
							break;
						default:
							break;
						}

					} catch (Exception e) {
						CommonUtils.showToastShort(
								Pingjia_info.this,
								getResources()
										.getString(R.string.net_error_hint)
										+ "，获取列表失败");
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
