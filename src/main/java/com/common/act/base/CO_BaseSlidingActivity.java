/*
 * Sliding-menu host activity with a center content frame, a left menu and a right secondary menu,
 * whose fragments subclasses supply through the set*Fragment methods. onCreate builds the three
 * frames, configures the SlidingMenu and opens the first transaction that those methods use.
 * dispatchTouchEvent hides the soft keyboard when a touch-down lands outside the focused EditText.
 * showAlertDialog builds the same custom dialog as the fragment base class, with the activity as
 * its context.
 */
package com.common.act.base;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.util.CommonUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * This activity hosts a left menu, a right secondary menu and a center content frame, each filled
 * with a fragment; each set*Fragment call commits its own transaction.
 */
public class CO_BaseSlidingActivity extends SlidingFragmentActivity {

	/**
	 * Null until onCreate, so set*Fragment calls made before onCreate do nothing; after each
	 * commit it holds a fresh, empty transaction.
	 */
	private FragmentTransaction fragmentTransaction;
	protected ListFragment mFrag;
	private int mTitleRes;
	protected SlidingMenu mSlidingMenu;

	/**
	 * Android creates activities through a no-argument constructor, so a concrete subclass must
	 * supply one that passes its title resource here.
	 */
	public CO_BaseSlidingActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);

		// set the Above View
		setContentView(R.layout.center_content_frame);

		// set the Behind View
		setBehindContentView(R.layout.left_menu_frame);

		// customize the SlidingMenu
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setSecondaryMenu(R.layout.right_menu_frame);
		mSlidingMenu.setSecondaryShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setFadeDegree(0.35f);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The display height is read here and a third of it becomes the menu width; for example, a
		// height of 1920 px gives menus 640 px wide.
		int w = wm.getDefaultDisplay().getHeight();

		mSlidingMenu.setBehindWidth(w / 3);

		// With TOUCHMODE_NONE, swiping on the content does not open a menu, so the menus open only
		// from code.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// Each set*Fragment method commits this transaction and then begins a new one, since a
		// FragmentTransaction accepts only one commit.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
	}

	protected void setLeftFragment(Fragment fragment) {
		// A null fragment is ignored and leaves the open transaction unused.
		if (fragmentTransaction != null && fragment != null) {
			fragmentTransaction.replace(R.id.left_menu_frame, fragment);
			fragmentTransaction.commit();
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
		}
	}

	protected void setCenterFragment(Fragment fragment) {
		if (fragmentTransaction != null && fragment != null) {
			fragmentTransaction.replace(R.id.center_content_frame, fragment);
			fragmentTransaction.commit();
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
		}
	}

	protected void setRightFragment(Fragment fragment) {
		if (fragmentTransaction != null && fragment != null) {
			fragmentTransaction.replace(R.id.right_menu_frame, fragment);
			fragmentTransaction.commit();
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
		}
	}

	protected void setAllFragment(Fragment leftFragment,
			Fragment centerFragment, Fragment rightFragment) {
		// When all three are null, nothing is committed. Otherwise only the non-null slots are
		// replaced, all in one commit.
		if (leftFragment == null && centerFragment == null
				&& rightFragment == null) {
			return;
		}
		if (fragmentTransaction != null) {
			if (leftFragment != null) {
				fragmentTransaction.replace(R.id.left_menu_frame, leftFragment);
			}
			if (centerFragment != null) {
				fragmentTransaction.replace(R.id.center_content_frame,
						centerFragment);
			}
			if (rightFragment != null) {
				fragmentTransaction.replace(R.id.right_menu_frame, rightFragment);
			}

			fragmentTransaction.commit();
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only touch-down is checked, and the event is always passed on to super, so the touched
		// view still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				CommonUtils.hideSoftInput(this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	protected boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch lies outside it.
		if (v != null && (v instanceof EditText)) {
			return isMotionEventView(v, event);
		}
		return false;
	}

	protected void closeSoftKeyboard() {

		CommonUtils.hideSoftInput(this);
	}

	/**
	 * 触摸点是否落在控件区域之外
	 */
	protected boolean isMotionEventView(View v, MotionEvent event) {
		boolean isInView = false;
		if (v != null) {

			int[] location = new int[2];

			v.getLocationInWindow(location);

			int left = location[0], top = location[1];

			int bottom = top + v.getHeight(), right = left + v.getWidth();

			// The strict comparisons treat a touch exactly on an edge as outside. Example: a view
			// at (100,200) sized 300x50 counts a touch as inside only when 100<x<400 and
			// 200<y<250.
			if ((event.getX() > left) && (event.getX() < right)
					&& (event.getY() > top) && (event.getY() < bottom)) {
				isInView = false;
			} else {
				isInView = true;
			}
		}
		// True means the touch lies outside the view; false covers a touch inside it and a null
		// view.
		return isInView;
	}

	

	/**
	 * 自定义alertDialog
	 */
	protected void showAlertDialog(int iconId, String titleId,
			String positiveButtonTextId, final DialogInterface.OnClickListener positiveListener,
			String negativeButtonTextId, final DialogInterface.OnClickListener negativeListener,
			String msgId) {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// As in the fragment version, the dialog is shown before its content is set, the buttons
		// never dismiss it, and each listener receives the dialog with a which value of 0.
		alertDialog.show();
		alertDialog.setContentView(R.layout.co_alertdialog);

		// Each dialog's click handlers use the listeners it was shown with.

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
						positiveListener.onClick(alertDialog, 0);
					}
				}
			});
		}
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

}
