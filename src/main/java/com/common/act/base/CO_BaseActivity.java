/*
 * Wraps each subclass layout inside a shared frame that holds a title bar, an inline progress
 * overlay and helper dialogs. A subclass calls setContentView with its own layout id. That call
 * inflates the shared frame, places the subclass layout in its content area, looks up the title
 * bar views and installs a back button that finishes the activity, so every title-bar and progress
 * method depends on it having run first. Release runs once through doRelease, reached from finish
 * or onDestroy, and subclasses override release to free their own resources.
 */
package com.common.act.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.views.popuwindow.CallWindow;

/**
 * Subclasses get empty hook methods doneLoginSuccess, doneUpdateUserInfo and doneQuitLogin to
 * override; nothing in this class calls them.
 */
public abstract class CO_BaseActivity extends FragmentActivity {

	/**
	 * Exposed to subclasses; it is null until setContentView has run, like every view field below.
	 */
	protected RelativeLayout	titleBar;

	private final String		TAG						= "BaseActivity.";
	private LinearLayout		progressBarLl;
	private LinearLayout		progressLayout;
	private RelativeLayout		baselayout;
	private TextView			title;
	private Button				leftBtn;
	private Button				rightBtn;
	private LinearLayout		ll_title_bar_left_content;
	private LinearLayout		ll_title_bar_center_content;
	private LinearLayout		ll_title_bar_right_content;
	private View				contentView;
	private ImageView			right_imageview;	
	private RelativeLayout		mLinearLayout			= null;
	private CallWindow			mCallWindow;
	private ProgressDialog		progressDialog			= null;
	/**
	 * Guards against release running twice when both finish and onDestroy reach doRelease.
	 * isCalled is set only by the base release, so it shows whether an override called super.
	 */
	private boolean				isReleased				= false;
	protected boolean			isOver					= false;
	/**
	 * Time in milliseconds when the current progress dialog was shown, or 0 after the dialog is
	 * dismissed or made cancelable.
	 */
	private long				mPreClickTime			= 0;
	boolean						isCalled				= false;

	protected void doneLoginSuccess() {
	}

	protected void doneUpdateUserInfo() {
	}

	protected void doneQuitLogin() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any Throwable here, including one from super.onCreate, is logged and rethrown.
		try {
			super.onCreate(savedInstanceState);
			// Logs the class of the focused view, if there is one.
			if (getWindow().getCurrentFocus() != null) {
				Log.d(TAG, "current focus :" + getWindow().getCurrentFocus().getClass().getName());
			}
		} catch (Throwable e) {
			Log.e(TAG + "onCreate", "On create exception.", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// The given layout is not set directly. The shared frame is set first, then layoutResID is
		// inflated without a parent and added to fill R.id.content, after any views left from an
		// earlier call are removed.
		super.setContentView(R.layout.co_activity_base);
		contentView = this.getLayoutInflater().inflate(layoutResID, null);
		baselayout = (RelativeLayout) this.findViewById(R.id.baselayout);
		mLinearLayout = (RelativeLayout) this.findViewById(R.id.content);
		mLinearLayout.removeAllViews();
		mLinearLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		progressBarLl = (LinearLayout) findViewById(R.id.progressBar);
		leftBtn = (Button) findViewById(R.id.left_btn);
		rightBtn = (Button) findViewById(R.id.right_btn);
		titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		title = (TextView) findViewById(R.id.title);
		right_imageview = (ImageView) findViewById(R.id.right_imageview);
		
		ll_title_bar_left_content = (LinearLayout) findViewById(R.id.ll_title_bar_left_content);
		ll_title_bar_center_content = (LinearLayout) findViewById(R.id.ll_title_bar_center_content);
		ll_title_bar_right_content = (LinearLayout) findViewById(R.id.ll_title_bar_right_content);
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CO_BaseActivity.this.finish();
			}
		});
		// The right text button starts hidden until a setRightButton call shows it.
		setRightBtnVisible(View.GONE);
		// back() is called last, so a subclass that overrides back can replace the default
		// left-button action of finishing the activity.
		back();
	}

	/**
	 * Hands the activity to the application's mScreenManager.
	 */
	public void addActivity(Activity activity) {
		CarOwnersApplication.mScreenManager.pushActivity(activity);
	}

	protected void back() {
		this.setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CO_BaseActivity.this.finish();
			}
		});
	}

	/**
	 * 设置右侧按钮
	 * 
	 * @param resId
	 * @param mOnRightBtnListener
	 */
	protected void setRightButton(int resId, String text, View.OnClickListener mOnRightBtnListener) {
		// Showing rightBtn and then hiding it has the net effect that the image view takes the
		// right slot and the text button stays hidden.
		setRightBtnVisible(View.VISIBLE);
		right_imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		right_imageview.setImageResource(resId);
		right_imageview.setOnClickListener(mOnRightBtnListener);
		right_imageview.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.GONE);
	}

	/**
	 * 设置右侧按钮
	 * 
	 * @param resId
	 * @param mOnRightBtnListener
	 */
	protected void setRightButton(int resId, String text, View.OnClickListener mOnRightBtnListener, int type) {
		setRightBtnVisible(View.VISIBLE);
		// Same as the three-argument version except for scaling: FIT_CENTER scales the image up or
		// down to the view's bounds, keeping its aspect ratio, while CENTER_INSIDE only shrinks
		// it.
		right_imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		right_imageview.setImageResource(resId);
		right_imageview.setOnClickListener(mOnRightBtnListener);
		right_imageview.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.GONE);
	}

	protected void setRightButton(String text, View.OnClickListener mOnRightBtnListener) {
		// Text mode: the image view is hidden and the text button shows the given text in white.
		setRightBtnVisible(View.VISIBLE);
		
		rightBtn.setText(text);
		rightBtn.setTextColor(Color.WHITE);
		rightBtn.setOnClickListener(mOnRightBtnListener);
		right_imageview.setVisibility(View.GONE);
	}

	protected void setRightBtnVisible(int visible) {
		rightBtn.setVisibility(visible);
	}

	protected void setRightBtnEnable(boolean enable) {
		rightBtn.setEnabled(enable);
	}

	/**
	 * 设置左侧按钮
	 * 
	 * @param resId
	 * @param mLeftBtnListener
	 */
	protected void setleftButton(int resId, String text, View.OnClickListener mLeftBtnListener) {
		// The drawable is set as the button background, so any text is drawn over the image.
		leftBtn.setBackgroundResource(resId);
		leftBtn.setText(text);
		leftBtn.setOnClickListener(mLeftBtnListener);
	}

	protected void setLeftBtnVisible(int visible) {
		leftBtn.setVisibility(visible);
	}

	protected void setLeftBtnEnable(boolean enable) {
		leftBtn.setEnabled(enable);
	}

	public void setTitleBarLeftView(View v, LinearLayout.LayoutParams params) {
		// Views are appended, so repeated calls stack them in the left container. A null params
		// falls back to wrap-content in both directions.
		LinearLayout.LayoutParams tempParams = params;
		if (null == tempParams) {
			tempParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		ll_title_bar_left_content.addView(v, tempParams);
		ll_title_bar_left_content.setVisibility(View.VISIBLE);
		ll_title_bar_left_content.setEnabled(true);
	}

	public void setTitleBarLeftVisible(int visible) {
		ll_title_bar_left_content.setVisibility(visible);
	}

	public void setTitleBarLeftEnable(boolean isEnable) {
		ll_title_bar_left_content.setEnabled(isEnable);
	}

	public void setTitleBarCenterView(View v, LinearLayout.LayoutParams params) {
		// Same appending and null-params rule as the left container.
		LinearLayout.LayoutParams tempParams = params;
		if (null == tempParams) {
			tempParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		ll_title_bar_center_content.addView(v, tempParams);
		ll_title_bar_center_content.setVisibility(View.VISIBLE);
		ll_title_bar_center_content.setEnabled(true);
	}

	public void setTitleBarCenterVisible(int visible) {
		ll_title_bar_center_content.setVisibility(visible);
	}

	public void setTitleBarCenterEnable(boolean isEnable) {
		ll_title_bar_center_content.setEnabled(isEnable);
	}

	public void setTitleBarRightView(View v, LinearLayout.LayoutParams params) {
		// Same appending and null-params rule as the left container.
		LinearLayout.LayoutParams tempParams = params;
		if (null == tempParams) {
			tempParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		ll_title_bar_right_content.addView(v, tempParams);
		ll_title_bar_right_content.setVisibility(View.VISIBLE);
		ll_title_bar_right_content.setEnabled(true);
	}

	public void setTitleBarRightVisible(int visible) {
		ll_title_bar_right_content.setVisibility(visible);
	}

	public void setTitleBarRightEnable(boolean isEnable) {
		ll_title_bar_right_content.setEnabled(isEnable);
	}

	protected void waitForData() {
		// The overlay belongs to the shared frame, so this does nothing if setContentView has not
		// run.
		if (progressBarLl != null) {
			progressBarLl.setVisibility(View.VISIBLE);
			progressBarLl.setFocusable(true);
		}
	}

	protected void waitForData(String msg) {

		if (progressBarLl != null) {
			// Expects a TextView with id message inside the overlay; the text stays for later
			// calls to waitForData().
			TextView msgTv = (TextView) progressBarLl.findViewById(R.id.message);
			msgTv.setText(msg);
			progressBarLl.setVisibility(View.VISIBLE);
			progressBarLl.setFocusable(true);
		}
	}

	protected void endProgress() {
		if (progressBarLl != null) {
			progressBarLl.setVisibility(View.GONE);
			progressBarLl.setFocusable(false);
			// Also enables the root layout again after the overlay is hidden.
			baselayout.setEnabled(true);
		}
	}

	protected boolean isProgressing() {
		// Reports only the inline overlay, not the progress dialog.
		return progressBarLl != null && progressBarLl.getVisibility() == View.VISIBLE;
	}

	protected void closeSoftKeyboard() {
		CommonUtils.hideSoftInput(this);
	}

	@Override
	protected void onDestroy() {
		try {
			// Any exception here is caught and dropped, including the one doRelease throws when an
			// override skipped super.release.
			super.onDestroy();
			this.doRelease();
		} catch (Throwable e) {
		}
	}

	@Override
	public void finish() {
		// The soft keyboard is hidden before finishing. doRelease runs after super.finish, and
		// here its exception is not caught.
		CommonUtils.hideSoftInput(this);
		super.finish();
		this.doRelease();
	}

	/**
	 * 可在子类中重写，重写时必须调用 super.release()
	 */
	public void release() {
		this.isReleased = true;
		this.isCalled = true;
	}

	private void doRelease() {
		// Example: finish runs release and sets isReleased, so the later onDestroy skips release
		// and only checks isCalled. If an override omits super.release, isReleased stays false,
		// release runs again from onDestroy, and isCalled still being false raises the exception.
		if (!this.isReleased) {
			this.release();
		}
		if (this.isCalled == false) {
			throw new RuntimeException("Do you forget invoke : super.release()");
		}
	}

	public void showProgressDialog(String body, boolean isCancel) {
		// Any earlier dialog is dismissed first, so progressDialog holds at most one dialog.
		dismisProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(isCancel);
		progressDialog.show();
		// The custom layout is applied to the dialog window after show, and the message TextView
		// is then looked up in it.
		progressDialog.getWindow().setContentView(R.layout.process_dialog);
		TextView dialogBody = (TextView) progressDialog.findViewById(R.id.message);
		dialogBody.setText(body);
		long currentTime = System.currentTimeMillis();
		// Start time for the key listener's timeout check.
		this.mPreClickTime = currentTime;
		progressDialog.setOnKeyListener(onKeyListener1);
	}

	// 按键时若进度框已显示超过10秒，则允许取消进度框。
	private DialogInterface.OnKeyListener	onKeyListener1		= new DialogInterface.OnKeyListener() {
													@Override
													public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

														// Elapsed time is cut to whole seconds before the
														// comparison. So 10999 ms gives 10 and leaves the
														// dialog as set, while 11000 ms gives 11 and makes
														// it cancelable. Returning false leaves the key to
														// normal handling, so a back press after that point
														// can cancel the dialog.
														long currentTime = System.currentTimeMillis();
														if (((currentTime - mPreClickTime) / 1000) > 10) {
															if (progressDialog != null) {
																progressDialog.setCancelable(true);
																mPreClickTime = 0;
															}
														}
														Log.e("=====================", "" + (currentTime - mPreClickTime) + "========");
														return false;
													}
												};

	protected void updateProgressDialogMsg(int resId) {
		// Does nothing when no progress dialog is open; resId is a string resource id.
		if (progressDialog != null) {
			TextView dialogBody = (TextView) progressDialog.findViewById(R.id.message);
			dialogBody.setText(resId);
		}
	}

	protected void dismisProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Reset even when no dialog was open.
		this.mPreClickTime = 0;
	}

	public void hideLeftButton() {
		leftBtn.setVisibility(View.GONE);
	}

	public void hideRightButton() {
		rightBtn.setVisibility(View.GONE);
	}

	protected void hideBaseTitle() {
		titleBar.setVisibility(View.GONE);
	}

	protected void setPageTitle(String titleStr) {
		title.setText(titleStr);
		// The text colour is forced to white on every call.
		title.setTextColor(this.getResources().getColor(R.color.white));
	}

	protected void showAlertDialog(int iconID, String title, String positiveBtnText, final DialogInterface.OnClickListener positiveLis, String negativeBtnText,
			final DialogInterface.OnClickListener negativeLis, String message) {
		// Shown before setContentView so the custom layout replaces the dialog's default content.
		// The local leftBtn and rightBtn below shadow the title-bar fields.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.setContentView(R.layout.co_alertdialog);

		// The buttons call the listeners passed to this showAlertDialog call.
		TextView title_textview = (TextView) alertDialog.findViewById(R.id.title);
		LinearLayout linear_title = (LinearLayout) alertDialog.findViewById(R.id.linear_title);
		TextView line_title = (TextView) alertDialog.findViewById(R.id.line_title);
		TextView body = (TextView) alertDialog.findViewById(R.id.text_body);
		LinearLayout linear_body = (LinearLayout) alertDialog.findViewById(R.id.linear_body);
		Button leftBtn = (Button) alertDialog.findViewById(R.id.left_button);
		Button rightBtn = (Button) alertDialog.findViewById(R.id.right_button);
		LinearLayout linear_rightBtn = (LinearLayout) alertDialog.findViewById(R.id.linear_right_button);

		// With an empty title, the title row and its divider are hidden and the body keeps the
		// background its layout defines.
		if (!CommonUtils.isEmpty(title)) {
			title_textview.setText(title);
			linear_title.setVisibility(View.VISIBLE);
			line_title.setVisibility(View.VISIBLE);
			linear_body.setBackgroundColor(Color.WHITE);
		} else {
			linear_title.setVisibility(View.GONE);
			line_title.setVisibility(View.GONE);
		}
		body.setText(message);
		// The positive text is always set. The negative button shows when its text is non-empty or
		// when a negative listener is given.
		leftBtn.setText(positiveBtnText);
		if (!CommonUtils.isEmpty(negativeBtnText)) {
			rightBtn.setText(negativeBtnText);
			linear_rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
		} else {
			linear_rightBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.GONE);
		}

		// Listeners receive the dialog and a which value of 0. A click does not dismiss the
		// dialog, so a listener must call dismiss. Without a positive listener the left button has
		// no click action.
		if (positiveLis != null) {
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (positiveLis != null) {
						positiveLis.onClick(alertDialog, 0);
					}

				}
			});
		}

		if (negativeLis != null) {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (negativeLis != null) {
						negativeLis.onClick(alertDialog, 0);
					}
				}
			});
		}
	}

	protected void setRightButtonEnable(boolean enable) {
		rightBtn.setEnabled(enable);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void Makecall(String title, String content, String phoneNum) {
		// The popup is shown at the bottom of the shared frame while the window is dimmed to half
		// opacity, and its dismiss listener restores full opacity.
		mCallWindow = new CallWindow(this, title, content, phoneNum);
		mCallWindow.getPopupWindowInstance();
		mCallWindow.mPopupWindow.showAtLocation(baselayout, Gravity.BOTTOM, 0, 0);
		backgroundAlpha(0.5f);
		mCallWindow.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	// 设置屏幕透明度
	public void backgroundAlpha(float bgAlpha) {
		// The alpha applies to the whole activity window, from 0 for fully transparent to 1 for
		// opaque.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	public void showToast(String title, String contentStr) {
		// Shows a one-button alert dialog, not a Toast; the button only dismisses it.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.setContentView(R.layout.one_button_alertdialog);
		TextView tv_title = (TextView) alertDialog.findViewById(R.id.title);
		TextView body = (TextView) alertDialog.findViewById(R.id.text_body);
		Button leftBtn = (Button) alertDialog.findViewById(R.id.left_button);
		tv_title.setText(title);
		body.setText(contentStr);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	public void showToast(String title, String contentStr, View.OnClickListener onclick) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// This variant cannot be cancelled with the back key or an outside touch. The button runs
		// only onclick and does not dismiss the dialog itself.
		alertDialog.setCancelable(false);
		alertDialog.show();
		alertDialog.setContentView(R.layout.one_button_alertdialog);
		TextView tv_title = (TextView) alertDialog.findViewById(R.id.title);
		TextView body = (TextView) alertDialog.findViewById(R.id.text_body);
		Button leftBtn = (Button) alertDialog.findViewById(R.id.left_button);
		tv_title.setText(title);
		body.setText(contentStr);
		leftBtn.setOnClickListener(onclick);
	}

}
