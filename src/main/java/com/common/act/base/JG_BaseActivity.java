/*
 * A base activity that wraps every subclass layout in a shared frame with a title bar, an
 * in-layout loading overlay and helpers for progress and alert dialogs. A subclass calls
 * setContentView first; it inflates the frame, puts the subclass layout into its content area and
 * looks up the title bar, button and overlay views that the setters below use. Until that call
 * those view fields are null, so only the overlay methods, which check for null, are usable
 * earlier. Teardown goes through doRelease from both finish and onDestroy, and a release flag
 * keeps release from running twice.
 */
package com.common.act.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.util.CommonUtils;

public class JG_BaseActivity extends InstrumentedActivity {
    /**
     * Log tag prefix; onCreate appends "onCreate" to it.
     */
    private final String TAG = "BaseActivity.";
    private RelativeLayout mLinearLayout = null;
    private ProgressDialog progressDialog = null;
    protected RelativeLayout titleBar;
    private TextView title;
    private View contentView;
    /**
     * Empty hook that subclasses may override; the default does nothing.
     */
    protected void doneLoginSuccess()
    {

    };
    protected void doneQuitLogin()
    {

    }
    protected void doneUpdateUserInfo() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any Throwable from super.onCreate or the focus lookup is logged and not rethrown, so the
        // subclass's onCreate continues.
        try {
            super.onCreate(savedInstanceState);
            if(this.getWindow().getCurrentFocus()!=null)
            {
                Log.d(TAG,"current focus :"
                        +this.getWindow().getCurrentFocus().getClass().getName());
            }
        } catch (Throwable e) {
            Log.e(TAG + "onCreate", "On create exception.", e);
        }
    }

    @Override
    public void setContentView(int layoutResID) {

        // The shared frame becomes the window content, and the subclass layout is inflated with no
        // parent so its root gets new layout params when added below.
        super.setContentView(R.layout.co_activity_base);
        contentView = getLayoutInflater().inflate(layoutResID, null);
        baselayout = (RelativeLayout)findViewById(R.id.baselayout);

        mLinearLayout = (RelativeLayout) findViewById(R.id.content);
        // Clearing the content area first makes a second setContentView call replace the earlier
        // layout instead of stacking on it.
        mLinearLayout.removeAllViews();
        // The subclass root is forced to fill the content area, whatever size its own XML asked
        // for.
        mLinearLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Every title bar and overlay setter in this class relies on these lookups.
        progressBarLl = (LinearLayout) this.findViewById(R.id.progressBar);
        leftBtn = (Button) this.findViewById(R.id.left_btn);
        rightBtn = (Button) this.findViewById(R.id.right_btn);
        titleBar = (RelativeLayout) this.findViewById(R.id.titleBar);
        title = (TextView) this.findViewById(R.id.title);
        right_imageview=(ImageView)findViewById(R.id.right_imageview);
        ll_title_bar_left_content = (LinearLayout)findViewById(R.id.ll_title_bar_left_content);
        ll_title_bar_center_content = (LinearLayout)findViewById(R.id.ll_title_bar_center_content);
        ll_title_bar_right_content = (LinearLayout)findViewById(R.id.ll_title_bar_right_content);
        this.setleftButton(R.drawable.back, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // back() installs the same finishing listener again, so a subclass that overrides back()
        // replaces the default left button action.
        back();
    }

    public void addActivity(Activity act)
    {
        // Pushes the given activity onto the application's screen manager; nothing in this class
        // calls it on its own.
        CarOwnersApplication.mScreenManager.pushActivity(act);
    }

    protected void back()
    {
        // Left button shows the back drawable with no text and closes this activity.
        this.setleftButton(R.drawable.back, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the image view in place of the text button and hides the text button; only resId and
     * listener affect the result.
     */
    protected void setRightButton(int resId, String text, View.OnClickListener listener) {
        right_imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        right_imageview.setImageResource(resId);
        right_imageview.setOnClickListener(listener);
        right_imageview.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.GONE);
    }

    protected void setRightButton(int resId, String text, View.OnClickListener listener,int newFlag) {
        right_imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        right_imageview.setImageResource(resId);
        right_imageview.setOnClickListener(listener);
        right_imageview.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.GONE);
    }
    /**
     * Sets white opaque text at size 18 and hides the image view; it does not make rightBtn
     * visible again, so after an image variant hid it, call setRightBtnVisible(View.VISIBLE).
     */
    protected void setRightButton(String text, View.OnClickListener listener) {
        rightBtn.setText(text);
        rightBtn.setTextColor(0xFFFFFFFF);
        rightBtn.setTextSize(18);
        rightBtn.setOnClickListener(listener);
        right_imageview.setVisibility(View.GONE);
    }

    protected void setRightBtnVisible(int visible) {
        rightBtn.setVisibility(visible);
    }

    protected void setRightBtnEnable(boolean enable) {
        rightBtn.setEnabled(enable);
    }

    protected void setleftButton(int resId, String text, View.OnClickListener listener) {
        // The drawable is set as the background, so it is stretched to the button's bounds.
        this.leftBtn.setBackgroundResource(resId);
        this.leftBtn.setText(text);
        this.leftBtn.setOnClickListener(listener);
    }

    protected void setLeftBtnVisible(int visible) {
        leftBtn.setVisibility(visible);
    }

    protected void setLeftBtnEnable(boolean enable) {
        leftBtn.setEnabled(enable);
    }
    private LinearLayout ll_title_bar_left_content;
    private LinearLayout ll_title_bar_center_content;
    private LinearLayout ll_title_bar_right_content;
    /**
     * addView appends, so repeated calls put several views side by side; a null param defaults to
     * wrap_content in both directions.
     */
    public void setTitleBarLeftView(View content, LinearLayout.LayoutParams param){
        if (param == null) {
            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        ll_title_bar_left_content.addView(content, param);
        ll_title_bar_left_content.setVisibility(View.VISIBLE);
        ll_title_bar_left_content.setEnabled(true);
    }

    public void setTitleBarLeftVisible(int visibility){
        ll_title_bar_left_content.setVisibility(visibility);
    }

    public void setTitleBarLeftEnable(boolean isEnable){
        ll_title_bar_left_content.setEnabled(isEnable);
    }

    public void setTitleBarCenterView(View content, LinearLayout.LayoutParams param){
        if (param == null) {
            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        ll_title_bar_center_content.addView(content, param);
        ll_title_bar_center_content.setVisibility(View.VISIBLE);
        ll_title_bar_center_content.setEnabled(true);
    }


    public void setTitleBarCenterVisible(int visibility){
        ll_title_bar_center_content.setVisibility(visibility);
    }

    public void setTitleBarCenterEnable(boolean isEnable){
        ll_title_bar_center_content.setEnabled(isEnable);
    }

    public void setTitleBarRightView(View content, LinearLayout.LayoutParams param){
        if (param == null) {
            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        ll_title_bar_right_content.addView(content, param);
        ll_title_bar_right_content.setVisibility(View.VISIBLE);
        ll_title_bar_right_content.setEnabled(true);
    }

    public void setTitleBarRightVisible(int visibility){
        ll_title_bar_right_content.setVisibility(visibility);
    }

    public void setTitleBarRightEnable(boolean isEnable){
        ll_title_bar_right_content.setEnabled(isEnable);
    }

    private LinearLayout progressLayout;
    private LinearLayout progressBarLl;
    private Button leftBtn;
    private Button rightBtn;
    private ImageView right_imageview;
    private RelativeLayout baselayout;
    /**
     * Shows the overlay built into the frame layout; before setContentView the field is null and
     * nothing happens.
     */
    protected void waitForData() {
        if (progressBarLl != null) {
            progressBarLl.setVisibility(View.VISIBLE);
            progressBarLl.setFocusable(true);
        }
    }

    protected void waitForData(String msgText) {
        if (progressBarLl != null) {
            // Assumes the overlay contains a TextView with id message.
            TextView message = (TextView) progressBarLl.findViewById(R.id.message);
            message.setText(msgText);
            progressBarLl.setVisibility(View.VISIBLE);
            progressBarLl.setFocusable(true);
        }
    }

    /**
     * 结束等待对话框
     */
    protected void endProgress() {
        // Also re-enables the frame root; nothing in this class disables it.
        if (progressBarLl != null) {
            progressBarLl.setVisibility(View.GONE);
            progressBarLl.setFocusable(false);
            baselayout.setEnabled(true);
        }
    }

    protected boolean isProgressing() {
        // Returns false before setContentView, since the overlay field is still null then.
        return progressBarLl != null
                && progressBarLl.getVisibility()==View.VISIBLE;
    }

    /**
     * 隐藏键盘
     */
    protected void closeSoftKeyboard() {
        CommonUtils.hideSoftInput(this);
    }
    @Override
    protected void onDestroy() {
        // doRelease runs after super.onDestroy; a Throwable from either is swallowed, including
        // the RuntimeException doRelease may throw.
        try {
            super.onDestroy();
            doRelease();
        } catch (Throwable e) {

        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden while the window is still attached, before super.finish.
        CommonUtils.hideSoftInput(this);
        super.finish();
        // doRelease runs here and again in onDestroy; the second run skips release because
        // isReleased is already true.
        doRelease();
    }

    private boolean isReleased = false;
    protected boolean isOver = false;

    /**
     * Sets both flags; a subclass that overrides this must call super.release, or doRelease
     * throws.
     */
    public void release() {
        isReleased = true;
        isCalled = true;
    }

    /**
     * Example: a subclass overrides release without calling super, so isCalled stays false and
     * this throws; from finish the exception reaches the caller, from onDestroy it is swallowed.
     */
    private void doRelease() {
        if (!isReleased) {
            release();
        }
        if (!isCalled) {
            throw new RuntimeException("Do you forget invoke : super.release()");
        }
    }
    /**
     * Time the progress dialog was last shown, reset to 0 when it is dismissed or has been made
     * cancelable.
     */
    private long mPreClickTime = 0;

    /**
     * 显示对话框
     *
     * @param msg
     */
    public void showProgressDialog(String msg,boolean cancelabel) {
        // Each call dismisses a dialog still shown from an earlier call, then builds a new one.
        if (progressDialog != null) {
            // A dialog still shown from an earlier call is dismissed before the new one replaces
            // the field.
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(cancelabel);
        // The dialog is shown before its window content is replaced, and the message view is
        // looked up only after that replacement.
        progressDialog.show();
        Window window = progressDialog.getWindow();
        window.setContentView(R.layout.process_dialog);
        TextView dialogBody = (TextView) progressDialog.findViewById(R.id.message);
        dialogBody.setText(msg);
        long curTime = System.currentTimeMillis();
        // Start time that onKeyListener1 compares against.
        mPreClickTime = curTime;
        progressDialog.setOnKeyListener(onKeyListener1);
    }

    /**
     * Takes a string resource id, so setText(int) shows the resolved string; nothing happens when
     * no dialog is shown.
     */
    protected void updateProgressDialogMsg(int msg) {
        if (progressDialog!=null) {
            TextView dialogBody = (TextView) progressDialog.findViewById(R.id.message);
            dialogBody.setText(msg);
        }
    }

    protected void dismisProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes updateProgressDialogMsg and the key listener treat the
            // dialog as gone.
            progressDialog = null;
        }
        mPreClickTime = 0;
    }

    public void hideLeftButton() {
		leftBtn.setVisibility(View.GONE);
	}
	public void hideRightButton()
	{
		rightBtn.setVisibility(View.GONE);
	}
    protected void hideBaseTitle() {
        titleBar.setVisibility(View.GONE);
    }

    protected void setPageTitle(String titleStr) {
        title.setText(titleStr);
    }

	protected  void showAlertDialog ( int iconId,
				 String titleId ,
				 String positiveButtonTextId,
				 final DialogInterface.OnClickListener positiveListener,
				 String negativeButtonTextId ,
				 final DialogInterface.OnClickListener negativeListener,
				 String msgId) {
		// The custom layout is applied after show; the ...Id parameters are plain strings that are
		// displayed as given.
		final  AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.setContentView(R.layout.co_alertdialog);
		// The click handlers below use this call's listeners, so a later showAlertDialog call does
		// not change what the buttons of an earlier dialog that is still open call.
		TextView title = (TextView) alertDialog.findViewById(R.id.title);
		LinearLayout linear_title = (LinearLayout)alertDialog.findViewById(R.id.linear_title);
		TextView line_title = (TextView)alertDialog.findViewById(R.id.line_title);
		TextView body = (TextView) alertDialog.findViewById(R.id.text_body);
		LinearLayout linear_body = (LinearLayout)alertDialog.findViewById(R.id.linear_body);
		Button leftButton = (Button) alertDialog.findViewById(R.id.left_button);
		Button rightButton = (Button) alertDialog.findViewById(R.id.right_button);
		LinearLayout linear_right_button = (LinearLayout)alertDialog.findViewById(R.id.linear_right_button);
		//如果titleId为空，显示当前为body形式
		if (!CommonUtils.isEmpty(titleId)) {
			title.setText(titleId);
			linear_title.setVisibility(View.VISIBLE);
			line_title.setVisibility(View.VISIBLE);
			linear_body.setBackgroundColor(Color.WHITE);
		} else {
			linear_title.setVisibility(View.GONE);
			line_title.setVisibility(View.GONE);
		}

		body.setText(msgId);
		// Positive text is always set, but the button is made visible only when positiveListener
		// is non-null.
		leftButton.setText(positiveButtonTextId);
		if (!CommonUtils.isEmpty(negativeButtonTextId)) {
			rightButton.setText(negativeButtonTextId);
			linear_right_button.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		} else {
			linear_right_button.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}
		if (positiveListener != null) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (positiveListener != null) {
						positiveListener.onClick(alertDialog, 0);
					}
				}
			});
		}
		// A non-null negativeListener makes the right button visible even when
		// negativeButtonTextId was empty and the branch above hid it.
		if (negativeListener != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (negativeListener != null) {
						// Listeners get the dialog and which = 0; the dialog is not dismissed
						// here, so a listener that wants it closed must dismiss it.
						negativeListener.onClick(alertDialog, 0);
					}
				}
			});
		}
	}
	protected void resetRightButtonStyle(int style)
	{
		// Replaces the right button's background with the given drawable resource.
		rightBtn.setBackground(getResources().getDrawable(style));
	}
	protected void setRightButtonEnable(boolean enable)
	{
		rightBtn.setEnabled(enable);
	}
	// Makes the progress dialog cancelable once it has been shown for more than 10 seconds
	private DialogInterface.OnKeyListener onKeyListener1 = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			long curTime = System.currentTimeMillis();
			if (((curTime - mPreClickTime)/1000 > 10 && progressDialog != null)) {
				progressDialog.setCancelable(true);
				mPreClickTime = 0;
			}
			Log.e("=====================", (curTime - mPreClickTime) + "========");
			return false;
		}
	};
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

	/**
	 * Set only by release; doRelease checks it to see whether an overriding release called
	 * super.release.
	 */
	boolean isCalled = false;
	/**
	 * Shows a one-button alert dialog, cancelable by default, whose button dismisses it.
	 */
	public void showToast(String mytitle,String content){
        final AlertDialog newAlertDailog;
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.one_button_alertdialog);
        TextView title = (TextView) alertDialog.findViewById(R.id.title);
        TextView body = (TextView) alertDialog.findViewById(R.id.text_body);
        Button leftButton = (Button) alertDialog.findViewById(R.id.left_button);
        newAlertDailog = alertDialog;

        title.setText(mytitle);
        body.setText(content);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newAlertDailog.dismiss();
            }
        });
    }
    public void showToast(String mytitle, String content, View.OnClickListener onclick) {
        final AlertDialog newAlertDailog;
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .create();
        // Not cancelable, and the button runs only the caller's listener, so nothing here
        // dismisses this dialog.
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.setContentView(R.layout.one_button_alertdialog);
        TextView title = (TextView) alertDialog.findViewById(R.id.title);
        TextView body = (TextView) alertDialog.findViewById(R.id.text_body);
        Button leftButton = (Button) alertDialog.findViewById(R.id.left_button);
        newAlertDailog = alertDialog;

        title.setText(mytitle);
        body.setText(content);
        leftButton.setOnClickListener(onclick);
    }
}
