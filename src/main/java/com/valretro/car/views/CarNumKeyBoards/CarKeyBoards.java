/*
 * Builds a bottom-anchored popup keyboard of digit and letter keys that edits a short string and
 * mirrors it into a TextView supplied by the caller. The constructor seeds the static city_type
 * from the input value. getPopupWindowInstance either dismisses an existing popup or calls
 * initPopuptWindow, which inflates the layout, wires the done, delete and character keys through
 * onclickCityType, and configures the PopupWindow without showing it. Each key press edits
 * city_type first and then writes it to the TextView, so the view tracks the string. Because
 * city_type is static, every instance reads and writes the same text.
 */
package com.valretro.car.views.CarNumKeyBoards;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;

public class CarKeyBoards{

	/**
	 * Used only to inflate the keyboard layout and to size its height in initPopuptWindow.
	 */
	private Context mContext;
	/**
	 * Stays null until initPopuptWindow runs, and nothing in this class sets it back to null, so
	 * its null check in getPopupWindowInstance decides between building and dismissing.
	 */
	public PopupWindow keyBoard_mPopupWindow;
	/**
	 * Receives the full current value of city_type after every append or delete, not just the
	 * changed character.
	 */
	private TextView textview_city_typy;
	/**
	 * Static, so it is shared by all CarKeyBoards instances; each new instance overwrites it in
	 * the constructor, and every key listener reads and rewrites it.
	 */
	public static String city_type;

	/**
	 * Does not build the popup; getPopupWindowInstance or initPopuptWindow must be called
	 * afterwards.
	 */
	public CarKeyBoards(Context context, TextView source,String InPut){
		this.mContext=context;
		this.textview_city_typy=source;
		// Concatenating with the empty string means a null InPut becomes the four-character text
		// "null", so city_type is never null after construction.
		city_type=InPut + "";
	}

	/**
	 * On the first call the field is null, so the popup is built but not shown. On later calls the
	 * field is non-null and only dismiss runs, because the field is never cleared.
	 */
	public void getPopupWindowInstance() {
		if (keyBoard_mPopupWindow != null) {
			keyBoard_mPopupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * The deprecation warning being suppressed comes from the no-argument BitmapDrawable
	 * constructor used for the popup background.
	 */
	@SuppressWarnings("deprecation")
	public void initPopuptWindow() {
		// The layout is inflated with a null parent because it becomes the PopupWindow's content
		// view rather than joining an existing hierarchy.
		View popupWindow = LayoutInflater.from(mContext).inflate(R.layout.car_keyboard, null);
		Button done = (Button) popupWindow.findViewById(R.id.city_btn_done);
		// The listener reads the field keyBoard_mPopupWindow when clicked, not when registered,
		// and the field is assigned further down in this method, so it is set by the time any
		// click arrives.
		done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				keyBoard_mPopupWindow.dismiss();
			}
		});
		// The delete key is a RelativeLayout, not a Button, and it removes one character per
		// click.
		RelativeLayout cancle = (RelativeLayout) popupWindow
				.findViewById(R.id.city_btn_cancel);
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Java concatenates the int length with the string, so for "AB1" the logged
				// message is "3AB1".
				Log.i("输入的长度", city_type.length()+city_type);
				// The inner length check means an empty city_type is left unchanged. For example
				// "AB1" has length 3, and substring(0, 2) leaves "AB", which is then shown in the
				// TextView.
				if(!CommonUtils.isEmpty(city_type)){
					int cuttype = city_type.length();
					if(cuttype>0){
						// drop the last entered character
						city_type = city_type.substring(0, cuttype - 1);
						textview_city_typy.setText(city_type);
					}
					
				}
			}
		});
		// Character keys are wired before the PopupWindow exists; their listeners touch only
		// city_type and the TextView, so they do not need it.
		onclickCityType(popupWindow);

		// Width is the full screen width from CarOwnersApplication, and height is the value
		// Mytools.dip2px returns for 250.
		keyBoard_mPopupWindow = new PopupWindow(popupWindow,
				CarOwnersApplication.getScreenWidth(), Mytools.dip2px(mContext, 250));
		// A focusable popup takes input focus while it is shown.
		keyBoard_mPopupWindow.setFocusable(true);
		keyBoard_mPopupWindow.setAnimationStyle(R.style.AnimBottom);
		// Gives the window an empty drawable as its background.
		keyBoard_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The dismiss listener is empty, so dismissal leaves city_type, the TextView and the
		// keyBoard_mPopupWindow field as they were.
		keyBoard_mPopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
			
			}
		});
	}

	/**
	 * Wires 36 character keys: ten digit ids (01 to 09, then 0) and 26 letter ids in three
	 * keyboard rows, q to p, a to l and z to m. Each listener appends its own button's current
	 * label, so the text each key enters comes from the layout, not from this code.
	 */
	private void onclickCityType(View popupWindow) {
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
		// Tenth key uses the id city_btn_0, so the digit keys run 1 to 9 and then 0 in the same
		// order as the ids.
		final Button city_btn_10 = (Button) popupWindow
				.findViewById(R.id.city_btn_0);
		// Keys 11 to 36 follow the rows of the layout ids q w e r t y u i o p, a s d f g h j k l,
		// z x c v b n m.
		final Button city_btn_11 = (Button) popupWindow
				.findViewById(R.id.city_btn_q);
		final Button city_btn_12 = (Button) popupWindow
				.findViewById(R.id.city_btn_w);
		final Button city_btn_13 = (Button) popupWindow
				.findViewById(R.id.city_btn_e);
		final Button city_btn_14 = (Button) popupWindow
				.findViewById(R.id.city_btn_r);
		final Button city_btn_15 = (Button) popupWindow
				.findViewById(R.id.city_btn_t);
		final Button city_btn_16 = (Button) popupWindow
				.findViewById(R.id.city_btn_y);
		final Button city_btn_17 = (Button) popupWindow
				.findViewById(R.id.city_btn_u);
		final Button city_btn_18 = (Button) popupWindow
				.findViewById(R.id.city_btn_i);
		final Button city_btn_19 = (Button) popupWindow
				.findViewById(R.id.city_btn_o);
		final Button city_btn_20 = (Button) popupWindow
				.findViewById(R.id.city_btn_p);
		final Button city_btn_21 = (Button) popupWindow
				.findViewById(R.id.city_btn_a);
		final Button city_btn_22 = (Button) popupWindow
				.findViewById(R.id.city_btn_s);
		final Button city_btn_23 = (Button) popupWindow
				.findViewById(R.id.city_btn_d);
		final Button city_btn_24 = (Button) popupWindow
				.findViewById(R.id.city_btn_f);
		final Button city_btn_25 = (Button) popupWindow
				.findViewById(R.id.city_btn_g);
		final Button city_btn_26 = (Button) popupWindow
				.findViewById(R.id.city_btn_h);
		final Button city_btn_27 = (Button) popupWindow
				.findViewById(R.id.city_btn_j);
		final Button city_btn_28 = (Button) popupWindow
				.findViewById(R.id.city_btn_k);
		final Button city_btn_29 = (Button) popupWindow
				.findViewById(R.id.city_btn_l);
		final Button city_btn_30 = (Button) popupWindow
				.findViewById(R.id.city_btn_z);
		final Button city_btn_31 = (Button) popupWindow
				.findViewById(R.id.city_btn_x);
		final Button city_btn_32 = (Button) popupWindow
				.findViewById(R.id.city_btn_c);
		final Button city_btn_33 = (Button) popupWindow
				.findViewById(R.id.city_btn_v);
		final Button city_btn_34 = (Button) popupWindow
				.findViewById(R.id.city_btn_b);
		final Button city_btn_35 = (Button) popupWindow
				.findViewById(R.id.city_btn_n);
		final Button city_btn_36 = (Button) popupWindow
				.findViewById(R.id.city_btn_m);

		// Each button variable is final because the anonymous listener captures it to read the
		// label at click time.
		city_btn_01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The length is checked before appending, so a single-character label can grow the
				// text to at most six characters. For example "AB12Q" (length 5) plus "3" becomes
				// "AB12Q3", and further presses are ignored until delete shortens it. A
				// multi-character label could push it past six because the whole label is
				// appended.
				if (city_type.length() >= 0 && city_type.length()<6) {
					// getText is read on every click, so a label changed at runtime is what gets
					// appended.
					city_type += city_btn_01.getText().toString();
					// Setting the whole string, rather than appending to the view, keeps the
					// TextView equal to city_type even after deletes.
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 &&  city_type.length()<6) {
					city_type += city_btn_02.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 &&  city_type.length()<6) {
					city_type += city_btn_03.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_04.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_05.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 &&  city_type.length()<6) {
					city_type += city_btn_05.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_06.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_06.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_07.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_07.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_08.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_08.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_09.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_09.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		// Same append rule as the other keys: the digit 0 key adds its label only while fewer than
		// six characters are present.
		city_btn_10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_10.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_11.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_12.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 &&  city_type.length()<6) {
					city_type += city_btn_13.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_14.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 &&  city_type.length()<6) {
					city_type += city_btn_15.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_16.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_17.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_17.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_18.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_18.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_19.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_19.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_20.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_21.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_21.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_22.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_22.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_23.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_23.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_24.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_24.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_25.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_25.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_26.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_26.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_27.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_27.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_28.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_28.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_29.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_29.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_30.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 &&  city_type.length()<6) {
					city_type += city_btn_30.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_31.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_31.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_32.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 &&  city_type.length()<6) {
					city_type += city_btn_32.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_33.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_33.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_34.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_34.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		city_btn_35.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 && city_type.length()<6) {
					city_type += city_btn_35.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});
		// Last letter key; like the others, its press is checked against the six-character limit
		// and then copied into the TextView.
		city_btn_36.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city_type.length() >= 0 &&  city_type.length()<6) {
					city_type += city_btn_36.getText().toString();
					textview_city_typy.setText(city_type);
				}
			}
		});

	}

}
