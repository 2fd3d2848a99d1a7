/*
 * Builds a full-width bottom popup from the city_popuwindow_type layout and lets the user pick one
 * of 31 buttons. The chosen button's label goes into the shared static city_type and into the
 * TextView given to the constructor, and then the popup closes. getPopupWindowInstance builds the
 * window on its first call and dismisses it on later calls, but never shows it; the caller must
 * display city_type_mPopupWindow itself after the first call. The Context must be an Activity,
 * because the window width is read from its WindowManager.
 */
package com.valretro.car.views.cityAbbreviation;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.util.Mytools;

public class CityAbbreviation {

	/**
	 * Used for inflating the layout and reading the screen width; it is cast to Activity, so
	 * passing any other Context throws ClassCastException when the window is built.
	 */
	private Context mContext;

	/**
	 * Receives the label of whichever button is clicked; the same reference is captured by all 31
	 * listeners for the life of this instance.
	 */
	private TextView textview_city_typy;
	/**
	 * Static, so the last pick is shared by every instance and outlives this object; it stays null
	 * until a button is clicked, and the done button leaves it unchanged.
	 */
	public static String city_type = null;
	public PopupWindow city_type_mPopupWindow; // 类型弹出选择

	public CityAbbreviation(Context context, TextView textview_city_typy) {
		mContext = context;
		this.textview_city_typy = textview_city_typy;
	}

	/**
	 * Toggle-like entry point: a null window is built but not shown, and an existing window is
	 * only dismissed, never rebuilt. So the window and its listeners are created once per
	 * instance.
	 */
	public void getPopupWindowInstance() {
		if (null != city_type_mPopupWindow) {
			city_type_mPopupWindow.dismiss();
		} else {
			initCityTypePopuptWindow();
		}
	}

	/**
	 * Inflates the layout, wires the done button and the 31 choice buttons, then creates the
	 * PopupWindow. The listeners are attached before city_type_mPopupWindow is assigned, which is
	 * fine because they read that field only when clicked.
	 */
	public void initCityTypePopuptWindow() {

		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		View popupWindow = mLayoutInflater.inflate(
				R.layout.city_popuwindow_type, null);
		Button done = (Button) popupWindow.findViewById(R.id.city_btn_done);
		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without changing city_type or the TextView, so an earlier selection is
				// kept.
				city_type_mPopupWindow.dismiss();
			}
		});
		// Must run on the inflated view before it is handed to the PopupWindow, since it finds the
		// buttons by id inside that view.
		onclickCityType(popupWindow);
		// Screen width in pixels, so the popup spans the whole display width.
		int mScreenWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		// Height is a fixed 210 dp converted to pixels by Mytools.dip2px, so its physical size
		// stays the same across screen densities.
		city_type_mPopupWindow = new PopupWindow(popupWindow, mScreenWidth,
				Mytools.dip2px(mContext, 210));
		// 获取焦点
		city_type_mPopupWindow.setFocusable(true);
		// Slide-in style from the app's resources; it only affects how the window appears and
		// disappears.
		city_type_mPopupWindow.setAnimationStyle(R.style.AnimBottom);
		// An empty background drawable is set together with focusability. On older platform
		// versions PopupWindow needs a background before touches outside it or the back key will
		// close it.
		city_type_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Looks up city_btn_01 to city_btn_31 in the given view and gives each one the same handler.
	 * If any id is missing from the layout, findViewById returns null and the matching
	 * setOnClickListener call throws NullPointerException.
	 */
	private void onclickCityType(View popupWindow) {
		// Declared final so the anonymous listeners below can read their own button's text when
		// clicked.
		final Button city_btn_01 = (Button) popupWindow
				.findViewById(R.id.city_btn_01);
		final Button city_btn_02 = (Button) popupWindow
				.findViewById(R.id.city_btn_02);
		final Button city_btn_03 = (Button) popupWindow
				.findViewById(R.id.city_btn_03);
		final Button city_btn_04 = (Button) popupWindow
				.findViewById(R.id.city_btn_04);
		final Button city_btn_05 = (Button) popupWindow
				.findViewById(R.id.city_btn_05);
		final Button city_btn_06 = (Button) popupWindow
				.findViewById(R.id.city_btn_06);
		final Button city_btn_07 = (Button) popupWindow
				.findViewById(R.id.city_btn_07);
		final Button city_btn_08 = (Button) popupWindow
				.findViewById(R.id.city_btn_08);
		final Button city_btn_09 = (Button) popupWindow
				.findViewById(R.id.city_btn_09);
		final Button city_btn_10 = (Button) popupWindow
				.findViewById(R.id.city_btn_10);
		final Button city_btn_11 = (Button) popupWindow
				.findViewById(R.id.city_btn_11);
		final Button city_btn_12 = (Button) popupWindow
				.findViewById(R.id.city_btn_12);
		final Button city_btn_13 = (Button) popupWindow
				.findViewById(R.id.city_btn_13);
		final Button city_btn_14 = (Button) popupWindow
				.findViewById(R.id.city_btn_14);
		final Button city_btn_15 = (Button) popupWindow
				.findViewById(R.id.city_btn_15);
		final Button city_btn_16 = (Button) popupWindow
				.findViewById(R.id.city_btn_16);
		final Button city_btn_17 = (Button) popupWindow
				.findViewById(R.id.city_btn_17);
		final Button city_btn_18 = (Button) popupWindow
				.findViewById(R.id.city_btn_18);
		final Button city_btn_19 = (Button) popupWindow
				.findViewById(R.id.city_btn_19);
		final Button city_btn_20 = (Button) popupWindow
				.findViewById(R.id.city_btn_20);
		final Button city_btn_21 = (Button) popupWindow
				.findViewById(R.id.city_btn_21);
		final Button city_btn_22 = (Button) popupWindow
				.findViewById(R.id.city_btn_22);
		final Button city_btn_23 = (Button) popupWindow
				.findViewById(R.id.city_btn_23);
		final Button city_btn_24 = (Button) popupWindow
				.findViewById(R.id.city_btn_24);
		final Button city_btn_25 = (Button) popupWindow
				.findViewById(R.id.city_btn_25);
		final Button city_btn_26 = (Button) popupWindow
				.findViewById(R.id.city_btn_26);
		final Button city_btn_27 = (Button) popupWindow
				.findViewById(R.id.city_btn_27);
		final Button city_btn_28 = (Button) popupWindow
				.findViewById(R.id.city_btn_28);
		final Button city_btn_29 = (Button) popupWindow
				.findViewById(R.id.city_btn_29);
		final Button city_btn_30 = (Button) popupWindow
				.findViewById(R.id.city_btn_30);
		final Button city_btn_31 = (Button) popupWindow
				.findViewById(R.id.city_btn_31);
		// Each handler reads the button's text at click time, not when it is bound, so a label
		// changed after inflation is still picked up. The static is set before the TextView, so
		// code reading city_type after the popup closes sees the new value.
		city_btn_01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_01.getText().toString();
				textview_city_typy.setText(city_type);
				// Closing right after the pick means one tap both selects and dismisses; the done
				// button is only needed to close without choosing.
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_02.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_03.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_04.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_05.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_05.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();

			}
		});

		city_btn_06.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_06.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_07.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_07.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_08.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_08.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_09.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_09.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		// Same three steps as the first handler; only the source button differs, so every button
		// behaves identically apart from its label.
		city_btn_10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_10.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_11.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_12.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_13.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_14.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_15.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_16.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_17.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_17.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_18.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_18.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_19.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_19.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		// If two buttons share a label, choosing either gives the same city_type, and nothing here
		// tells them apart.
		city_btn_20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_20.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_21.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_21.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_22.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_22.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_23.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_23.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_24.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_24.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_25.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_25.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_26.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_26.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_27.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_27.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_28.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_28.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_29.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_29.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		city_btn_30.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				city_type = city_btn_30.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

		// The last button in the set; adding another choice needs a new id in the layout plus a
		// matching lookup and handler here.
		city_btn_31.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Whatever text the button shows, including an empty string, is stored and
				// displayed unchanged, with no trimming or check.
				city_type = city_btn_31.getText().toString();
				textview_city_typy.setText(city_type);
				city_type_mPopupWindow.dismiss();
			}
		});

	}

}
