/*
 * Base fragment that hosts a subclass layout inside a shared shell with a title bar, and offers
 * title-bar, dialog and toast helpers. onCreateView inflates the shell. setContentView then puts
 * the subclass layout into its content area and looks up the title-bar widgets, so the title-bar
 * methods work only after that call. Between onActivityCreated and onDetach a receiver on the host
 * activity turns login, logout and user-info broadcasts into the overridable done* hooks. The
 * progress dialog shares its timestamp field with a key listener that makes the dialog cancelable
 * once it has been shown long enough.
 */
package com.common.act.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.ConstantValue;

/** 
 * 自定义fragment基类
 * 
 */
public class CO_BaseFragment extends Fragment {

	protected String myName = "";

	/** 自定义内容区域 */
	protected View view;

	/** logo性标题 */
	private TextView title;

	/** 左侧按钮 */
	private Button leftBtn;

	/** 右侧按钮 */
	private Button rightBtn;

	/** 标题区域 */
	private RelativeLayout titleBar;

	/** 根布局 */
	private RelativeLayout rootlayout;

	/** 标题区域左侧内容 */
	private LinearLayout ll_title_bar_left_content;
	/** 标题区域中间内容 */
	private LinearLayout ll_title_bar_center_content;
	/** 标题区域右侧内容 */
	private LinearLayout ll_title_bar_right_content;

	/** 自定义右侧区域 */
	private ImageView right_imageview;

	/**
	 * Kept from onCreateView so that setContentView can inflate the subclass layout with the same
	 * inflater.
	 */
	private LayoutInflater inflater;

	/**
	 * 进度的dialog
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * 进度框显示的时间
	 */
	private long mPreClickTime = 0;

	/**
	 * 初始化加载基类页面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;

		// The shell is inflated without attaching it; the fragment manager attaches the returned
		// view to the container.
		view = inflater.inflate(R.layout.co_activity_base, null);

		return view;

	}

	/**
	 * 填入内容，二次封装的内容，传递一个layoutId进来
	 * 
	 * @param layoutId
	 */
	protected void setContentView(int layoutId) {

		// Does nothing when called before onCreateView has set the shell view, so subclasses must
		// call it from onCreateView after super or later.
		if (this.view != null) {
			// Inflated without a parent, so the content's size comes from the MATCH_PARENT params
			// passed to addView below.
			View contentView = inflater.inflate(layoutId, null);
			rootlayout = (RelativeLayout) this.view
					.findViewById(R.id.baselayout);

			RelativeLayout content = (RelativeLayout) this.view
					.findViewById(R.id.content);
			// Clearing first makes a second call replace the earlier content instead of stacking
			// on top of it.
			content.removeAllViews();
			content.addView(contentView,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
			// The title-bar fields are looked up only here, so every title-bar setter below needs
			// setContentView to have run first.
			initTitle();

		}
	}

	/**
	 * 登录、注销、更新用户信息的广播，交给 done*() 回调
	 */
	private final BroadcastReceiver userReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action other than login and logout goes to doneUpdateUserInfo; the filter in
			// onActivityCreated admits only one other action, the user-info update.
			if (ConstantValue.CO_BROADCAST_ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {
				doneLoginSuccess();
			} else if (ConstantValue.CO_BROADCAST_ACTION_QUIT_LOGIN.equals(intent.getAction())) {
				doneQuitLogin();
			} else {
				doneUpdateUserInfo();
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		IntentFilter filter = new IntentFilter(ConstantValue.CO_BROADCAST_ACTION_LOGIN_SUCCESS);
		filter.addAction(ConstantValue.CO_BROADCAST_ACTION_QUIT_LOGIN);
		filter.addAction(ConstantValue.CO_BROADCAST_ACTION_UPDATE_USER_INFO);
		// Registered on the host activity, so it must be unregistered on that activity; onDetach
		// does this.
		getActivity().registerReceiver(userReceiver, filter);
	}

	/**
	 * Hands the given activity to the application's mScreenManager through pushActivity.
	 */
	public void addActivity(Activity fragment) {
		CarOwnersApplication.mScreenManager.pushActivity(fragment);
	}

	/**
	 * 初始化title上面的相关组件
	 */
	private void initTitle() {

		// All widgets are looked up in the shell view, which holds both the title bar and the
		// inflated content.
		leftBtn = (Button) view.findViewById(R.id.left_btn);
		rightBtn = (Button) view.findViewById(R.id.right_btn);

		titleBar = (RelativeLayout) view.findViewById(R.id.titleBar);
		title = (TextView) view.findViewById(R.id.title);

		// / 自定义右侧区域
		right_imageview = (ImageView) view.findViewById(R.id.right_imageview);

		// 用户自订标题拦 左侧内容区域
		ll_title_bar_left_content = (LinearLayout) view
				.findViewById(R.id.ll_title_bar_left_content);
		// 用户自订标题拦 中间内容区域
		ll_title_bar_center_content = (LinearLayout) view
				.findViewById(R.id.ll_title_bar_center_content);
		// 用户自订标题拦 右侧内容区域
		ll_title_bar_right_content = (LinearLayout) view
				.findViewById(R.id.ll_title_bar_right_content);
	}

	/**
	 * 注销登录成功回调
	 */
	protected void doneQuitLogin() {
	}

	/**
	 * 更新用户信息成功回调
	 */
	protected void doneUpdateUserInfo() {
	}

	/**
	 * 去掉标题
	 */
	protected void hideBaseTitle() {
		titleBar.setVisibility(View.GONE);
	}

	/**
	 * 设置二级标题
	 * 
	 * @param titleContent
	 */
	protected void setPageTitle(String titleContent) {
		title.setText(titleContent);
		title.setTextColor(this.getResources().getColor(R.color.white));
	}

	/**
	 * 设置右侧的按钮
	 * 
	 * @param btnResource
	 *            图片资源
	 * @param btnTxt
	 *            按钮文字
	 * @param listener
	 *            设置监听器
	 */
	protected void setRightButton(int btnResource, String btnTxt,
			View.OnClickListener listener) {
		// The image and text variants of the right button exclude each other: each hides the other
		// widget, and its own widget takes the other's place when that one was showing. A right
		// button hidden through setRightBtnVisible stays hidden.
		right_imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		right_imageview.setImageResource(btnResource);
		right_imageview.setOnClickListener(listener);
		// Example: if the text button was showing, the image becomes visible and the text button
		// is hidden; if both were hidden, both stay hidden.
		if (rightBtn.getVisibility() == View.VISIBLE) {
			right_imageview.setVisibility(View.VISIBLE);
		}
		rightBtn.setVisibility(View.GONE);
	}

	/**
	 * 设置右侧按钮
	 * 
	 * @param btnTxt
	 * @param listener
	 */
	protected void setRightButton(String btnTxt, View.OnClickListener listener) {
		rightBtn.setText(btnTxt);
		rightBtn.setTextColor(Color.WHITE);
		// TextView.setTextSize(float) reads the size in scaled pixels, so this text follows the
		// user's font-size setting.
		rightBtn.setTextSize(24);
		rightBtn.setOnClickListener(listener);
		if (right_imageview.getVisibility() == View.VISIBLE) {
			rightBtn.setVisibility(View.VISIBLE);
		}
		right_imageview.setVisibility(View.GONE);
	}

	/**
	 * 控制右侧按钮是否可见
	 *
	 * @param visible
	 */
	protected void setRightBtnVisible(int visible) {
		// The same value goes to both widgets, so VISIBLE shows the image and the text button
		// together until the next setRightButton call hides one of them.
		rightBtn.setVisibility(visible);
		right_imageview.setVisibility(visible);
	}

	/**
	 * 设置左侧按钮
	 *
	 * @param btnResource
	 *            背景资源
	 * @param btnTxt
	 *            文字
	 * @param listener
	 *            按钮监听器
	 */
	protected void setleftButton(int btnResource, String btnTxt,
			View.OnClickListener listener) {
		leftBtn.setBackgroundResource(btnResource);
		leftBtn.setText(btnTxt);
		leftBtn.setOnClickListener(listener);

	}

	/**
	 * 控制左侧按钮是否可见
	 *
	 * @param visible
	 */
	protected void setLeftBtnVisible(int visible) {
		leftBtn.setVisibility(visible);
	}

	/**
	 * 控制左侧按钮是否可操做
	 *
	 * @param b
	 */
	protected void setLeftBtnEnable(boolean b) {
		leftBtn.setEnabled(b);
	}

	/**
	 * 设置用户自订标题拦左侧内容
	 *
	 * @param leftView
	 */
	public void setTitleBarLeftView(View leftView, LinearLayout.LayoutParams l) {
		LinearLayout.LayoutParams params = null;
		// A null params argument gives WRAP_CONTENT in both directions.
		if (l == null) {
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			params = l;
		}

		// Views are appended, so repeated calls add more children to the left area rather than
		// replacing earlier ones.
		ll_title_bar_left_content.addView(leftView, params);
		ll_title_bar_left_content.setVisibility(View.VISIBLE);

		// Adding a view also shows and enables the area, undoing any earlier
		// setTitleBarLeftVisible or setTitleBarLeftEnable(false).
		ll_title_bar_left_content.setEnabled(true);
	}

	/**
	 * 控制 标题拦 左侧内容区域是否可见
	 *
	 * @param visible
	 */
	public void setTitleBarLeftVisible(int visible) {
		ll_title_bar_left_content.setVisibility(visible);
	}

	/**
	 * 控制 标题拦 左侧内容区域是否可 设置监听器
	 *
	 * @param isEnable
	 */
	public void setTitleBarLeftEnable(boolean isEnable) {
		ll_title_bar_left_content.setEnabled(isEnable);
	}

	/**
	 * 设置用户自订标题拦 中间内容
	 *
	 * @param leftView
	 */
	public void setTitleBarCenterView(View leftView, LinearLayout.LayoutParams l) {
		LinearLayout.LayoutParams params = null;
		if (l == null) {
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			params = l;
		}

		// Like the left area: children are appended, and the area is shown and enabled again.
		ll_title_bar_center_content.addView(leftView, params);
		ll_title_bar_center_content.setVisibility(View.VISIBLE);

		ll_title_bar_center_content.setEnabled(true);
	}

	/**
	 * 控制 标题拦 中间内容区域是否可见
	 *
	 * @param visible
	 */
	public void setTitleBarCenterVisible(int visible) {
		ll_title_bar_center_content.setVisibility(visible);
	}

	/**
	 * 控制 标题拦 中间内容区域是否可 设置监听器
	 *
	 * @param isEnable
	 */
	public void setTitleBarCenterEnable(boolean isEnable) {
		ll_title_bar_center_content.setEnabled(isEnable);
	}

	/**
	 * 设置用户自订标题拦 右侧内容
	 *
	 * @param leftView
	 */
	public void setTitleBarRightView(View leftView, LinearLayout.LayoutParams l) {
		LinearLayout.LayoutParams params = null;
		if (l == null) {
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			params = l;
		}

		// Like the left area: children are appended, and the area is shown and enabled again.
		ll_title_bar_right_content.addView(leftView, params);
		ll_title_bar_right_content.setVisibility(View.VISIBLE);

		ll_title_bar_right_content.setEnabled(true);
	}

	/**
	 * 控制 标题拦 右侧内容区域是否可见
	 *
	 * @param visible
	 */
	public void setTitleBarRightVisible(int visible) {
		ll_title_bar_right_content.setVisibility(visible);
	}

	/**
	 * 控制 标题拦 右侧内容区域是否可 设置监听器
	 *
	 * @param isEnable
	 */
	public void setTitleBarRightEnable(boolean isEnable) {
		ll_title_bar_right_content.setEnabled(isEnable);
	}

	protected void closeSoftKeyboard() {

		CommonUtils.hideSoftInput(this.getActivity());
	}

	protected void requestLoginSuccess() {
	}

	/**
	 * 登录成功
	 */
	protected void doneLoginSuccess() {
	}

	@Override
	public void onDetach() {
		// This call uses getActivity, which still returns the host here, so it stays ahead of
		// super.onDetach.
		getActivity().unregisterReceiver(userReceiver);
		// Requests this fragment tagged would answer after it lost its activity.
		CarOwnersApplication.getApplication().cancelPendingRequests(this);
		super.onDetach();

	}

	/**
	 * 自定义alertDialog
	 */
	protected void showAlertDialog(int iconId, String titleId,
			String positiveButtonTextId, final DialogInterface.OnClickListener positiveListener,
			String negativeButtonTextId, final DialogInterface.OnClickListener negativeListener,
			String msgId) {

		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		// The dialog is shown before its content is set, so the custom layout replaces the default
		// content that AlertDialog builds when first shown; the lookups below depend on that
		// layout.
		alertDialog.show();
		alertDialog.setContentView(R.layout.co_alertdialog);

		// The click handlers use this call's listeners, so a later call does not replace the
		// listeners that an earlier dialog that is still open will invoke.

		TextView title = (TextView) alertDialog.findViewById(R.id.title);
		LinearLayout linear_title = (LinearLayout) alertDialog
				.findViewById(R.id.linear_title);
		TextView line_title = (TextView) alertDialog
				.findViewById(R.id.line_title);
		TextView body = (TextView) alertDialog.findViewById(R.id.text_body);
		LinearLayout linear_body = (LinearLayout) alertDialog
				.findViewById(R.id.linear_body);
		Button leftButton = (Button) alertDialog.findViewById(R.id.left_button);
		Button rightButton = (Button) alertDialog
				.findViewById(R.id.right_button);
		LinearLayout linear_right_button = (LinearLayout) alertDialog
				.findViewById(R.id.linear_right_button);

		// With an empty title, the title row and its divider are hidden; the body background turns
		// white only when a title is present.
		if (!CommonUtils.isEmpty(titleId)) {
			title.setText(titleId);
			linear_title.setVisibility(View.VISIBLE);
			line_title.setVisibility(View.VISIBLE);

			linear_body.setBackgroundColor(Color.WHITE);
		}
		else {
			linear_title.setVisibility(View.GONE);
			line_title.setVisibility(View.GONE);
		}

		body.setText(msgId);

		// The positive text is always set, even when empty; only the negative button depends on
		// its text.
		leftButton.setText(positiveButtonTextId);

		if (!CommonUtils.isEmpty(negativeButtonTextId)) {
			rightButton.setText(negativeButtonTextId);
			linear_right_button.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		}
		else {
			linear_right_button.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}

		if (positiveListener != null) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (positiveListener != null) {
						// Clicks do not dismiss the dialog. Each listener gets this dialog with a
						// which value of 0 and must dismiss it itself.
						positiveListener.onClick(alertDialog, 0);
					}
				}
			});
		}
		// A non-null negative listener makes the right button visible regardless of the negative
		// text check above.
		if (negativeListener != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (negativeListener != null) {
						negativeListener.onClick(alertDialog, 0);
					}
				}
			});
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * 控制进度条
	 *
	 * @param body
	 */
	public void showProgressDialog(String body) {

		// Each call creates a new dialog; an earlier one still held in the field is dismissed
		// first, so dismisProgressDialog reaches the one on screen.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(getActivity());
		// The dialog starts out non-cancelable; only the key listener below can make it cancelable
		// later.
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The layout goes onto the window after show(), and the message lookup below depends on
		// that layout.
		progressDialog.getWindow().setContentView(R.layout.process_dialog);

		TextView dialogBody = (TextView) progressDialog
				.findViewById(R.id.message);

		dialogBody.setText(body);

		long currentTime = System.currentTimeMillis();
		// This timestamp is what the key listener measures the elapsed display time from.
		mPreClickTime = currentTime;

		progressDialog.setOnKeyListener(onKeyListener1);

	}

	private DialogInterface.OnKeyListener onKeyListener1 = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			long currentTime = System.currentTimeMillis();

			// 进度框显示超过10秒后，按键时允许取消
			if ((currentTime - mPreClickTime) / 1000 > 10) {
				if (progressDialog != null) {
					progressDialog.setCancelable(true);
					// Resetting to 0 records that the threshold has been passed; the elapsed value
					// then equals the current time, so later keys also pass the check.
					mPreClickTime = 0;
				}
			}
			Log.e("=====================", (currentTime - mPreClickTime)
					+ "========");

			// Returning false leaves every key to the dialog's default handling, so Back cancels
			// it once it is cancelable.
			return false;
		}
	};

	/**
	 * 删除进度条
	 */
	protected void dismisProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// Cleared so the next progress dialog starts its own timing.
		mPreClickTime = 0;

	}

	/**
	 * 自定义谈论框，只有一个按钮
	 */
	public void showToast(String Title, String strmess) {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		alertDialog.show();
		// As in showAlertDialog, the one-button layout is set after show() so it replaces the
		// default content.
		alertDialog.setContentView(R.layout.one_button_alertdialog);

		TextView title = (TextView) alertDialog.findViewById(R.id.title);
		TextView body = (TextView) alertDialog.findViewById(R.id.text_body);
		Button leftButton = (Button) alertDialog.findViewById(R.id.left_button);

		title.setText(Title);
		body.setText(strmess);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The single button only closes the dialog, and no callback is invoked.
				alertDialog.dismiss();
			}
		});

	}

	public void ToastShow(String Title, String strmess) {
		// The Title argument is ignored; only strmess is shown, as a short Toast.
		Toast.makeText(getActivity(), strmess, Toast.LENGTH_SHORT).show();
	}

}
