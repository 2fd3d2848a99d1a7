/*
 * Builds a popup with year, month and day wheels for picking a date, then writes the chosen year
 * and month into a text view as "year-month". The first call to getPopupWindowInstance inflates
 * the layout, fills the lists and adapters, and stamps the current date, so it must come before
 * show(). show() preselects the wheels from the time string or from that date. The year and month
 * scroll listeners swap the day list between 28, 29, 30 and 31 entries, and Done reads the indices
 * those listeners keep.
 */
package com.valretro.car.views.dateView;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.adapter.DayAdapter;
import com.valretro.car.adapter.MonthAdapter;
import com.valretro.car.adapter.YearAdapter;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.views.wheel.OnWheelScrollListener;
import com.valretro.car.views.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 时间选择多项选择pop
 * 
 * 
 */
public class DateView {
	public com.valretro.car.views.wheel.WheelView endYearView;
	public com.valretro.car.views.wheel.WheelView endMonthView;
	public com.valretro.car.views.wheel.WheelView endDayView;

	private Context mContext;
	private RelativeLayout titleBar;
	public List<String> endYearList;
	public List<String> endMonthList;
	public List<String> endDayList;
	private Date date;

	public YearAdapter endYearAdapter;
	public MonthAdapter endMonthAdapter;
	public DayAdapter endDayAdapter;
	public PopupWindow mPopupWindow;
	private String[] months, days;
	public Button endDone;
	/**
	 * Wheel positions are copied into these only when a scroll finishes, and Done reads them
	 * rather than asking the wheels.
	 */
	public int endYearIndex, endMonthIndex, endDayIndex;
	private Resources res;
	/**
	 * Selected values as the adapters' text; show() fills them for preselection and Done fills
	 * them again from the indices.
	 */
	public String endYear = "", endMonth = "", endDay = "";
	public View dataView;
	/**
	 * The year list runs from MIN_YEAR to max_Year inclusive, so 1980 to 2030 gives 51 entries
	 * with 1980 at index 0.
	 */
	private final int MIN_YEAR = 1980;
	private int max_Year = 2030;
	private TextView maintain_caryear_textview;
	/**
	 * When set, show() reads characters 0–3 as the year and 5–6 as the month, so the string needs
	 * at least seven characters.
	 */
	private String time;
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
	private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

	public DateView(Context context, RelativeLayout relativeLayout,
			TextView maintain_caryear_textview, String time) {
		this.mContext = context;
		this.titleBar = relativeLayout;
		this.maintain_caryear_textview = maintain_caryear_textview;
		this.time = time;
	}

	/**
	 * The first call builds the popup; every later call only dismisses the existing one and never
	 * rebuilds or reshows it.
	 */
	public void getPopupWindowInstance() {
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * Each lookup is a string match against the list; a value that is not found falls back to
	 * index 0, the first entry.
	 */
	public void show() {
		if (CommonUtils.isEmpty(time)) {
			endYear = yearFormat.format(date);
			endMonth = monthFormat.format(date);
			endDay = dayFormat.format(date);
		} else {
			endYear = time.substring(0, 4);
			endMonth = time.substring(5, 7);
			// The day comes from the stored current date even when time supplies the year and
			// month.
			endDay = dayFormat.format(date);
		}

		endYearIndex = endYearList.indexOf(endYear);
		endMonthIndex = endMonthList.indexOf(endMonth);
		if (endYearIndex == -1) {
			endYearIndex = 0;
		}
		if (endMonthIndex == -1) {
			endMonthIndex = 0;
		}
		// The day list is rebuilt only after the year and month indices are known, so its length
		// matches that month before the day is searched; a day of "31" in a 30-day month is not
		// found and becomes index 0.
		resetDayList();
		endDayIndex = endDayList.indexOf(endDay);
		if (endDayIndex == -1) {
			endDayIndex = 0;
		}

		endYearView.setCurrentItem(endYearIndex);
		endMonthView.setCurrentItem(endMonthIndex);
		endDayView.setCurrentItem(endDayIndex);

		mPopupWindow.showAsDropDown(titleBar);
	}

	/**
	 * Runs only once per instance, from getPopupWindowInstance; show() depends on every field it
	 * assigns.
	 */
	private void initPopuptWindow() {
		dataView = LayoutInflater.from(mContext).inflate(R.layout.wheel_view,
				null);

		endYearView = (com.valretro.car.views.wheel.WheelView) dataView
				.findViewById(R.id.year);
		endMonthView = (com.valretro.car.views.wheel.WheelView) dataView
				.findViewById(R.id.month);
		endDayView = (com.valretro.car.views.wheel.WheelView) dataView
				.findViewById(R.id.day);

		endDone = (Button) dataView.findViewById(R.id.done);
		
		RelativeLayout wheel_view_relative = (RelativeLayout) dataView.findViewById(R.id.wheel_view_relative);

		res = mContext.getResources();
		months = res.getStringArray(R.array.months);
		// Starts with the 31-day list; show() replaces it through resetDayList.
		days = res.getStringArray(R.array.days_31);
		// Captured once, so later show() calls keep using the date from when the popup was built.
		date = new Date();


		endYearList = new ArrayList<String>();
		for (int i = MIN_YEAR; i <= max_Year; i++) {
			endYearList.add(i + "");
		}
		endMonthList = Arrays.asList(months);
		endDayList = Arrays.asList(days);

		endYearAdapter = new YearAdapter(mContext, endYearList);
		endMonthAdapter = new MonthAdapter(mContext, endMonthList);
		endDayAdapter = new DayAdapter(mContext, endDayList);
		endYearView.setViewAdapter(endYearAdapter);
		endMonthView.setViewAdapter(endMonthAdapter);
		endDayView.setViewAdapter(endDayAdapter);

		// The popup fills the screen width and the height reported as the content area.
		mPopupWindow = new PopupWindow(dataView,
				CarOwnersApplication.getScreenWidth(),
				CarOwnersApplication.getContentHight(mContext));

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		Display display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		Point size = new Point();

		display.getSize(size);

		
		// Focusable, so the popup takes key input while it is showing.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {

			}
		});
		
		// Only year and month reach the text view; the day is kept in endDay but not shown.
		endDone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mPopupWindow.dismiss();
				endYear = (String) endYearAdapter.getItemText(endYearIndex);
				endMonth = (String) endMonthAdapter.getItemText(endMonthIndex);
				endDay = (String) endDayAdapter.getItemText(endDayIndex);
				maintain_caryear_textview.setText(endYear + "-" + endMonth);
			}
		});
		
		// A tap on this layout closes the popup without changing the selection or the text view.
		wheel_view_relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		// A year change matters only in February, where leap years switch between 28 and 29 days;
		// other months keep their list.
		endYearView.addScrollingListener(new OnWheelScrollListener() {

			public void onScrollingStarted(
					com.valretro.car.views.wheel.WheelView wheel) {
			}

			public void onScrollingFinished(
					com.valretro.car.views.wheel.WheelView wheel) {
				endYearIndex = wheel.getCurrentItem();
				String year = (String) endYearAdapter.getItemText(endYearIndex);
				String month = (String) endMonthAdapter.getItemText(endMonthIndex);
				int index = Integer.parseInt(month);

				if (index == 2) {
					if (isLeapYear(year)) {
						// The adapter is rebuilt only when the length differs, so scrolling
						// between two leap years leaves the day wheel alone.
						if (endDayAdapter.list.size() != 29) {
							endDayList = Arrays
									.asList(res
											.getStringArray(R.array.days_29));
							endDayAdapter = new DayAdapter(mContext, endDayList);
							endDayView.setViewAdapter(endDayAdapter);
							// In a 29-day list the last index is 28; a selected 31st (index 30)
							// resets to the first day instead of clamping to the 29th.
							if (endDayIndex > 28) {
								endDayView.setCurrentItem(0);
								endDayIndex = 0;
							} else {
								endDayView.setCurrentItem(endDayIndex);
							}
						}

					} else {
						if (endDayAdapter.list.size() != 28) {
							endDayList = Arrays
									.asList(res
											.getStringArray(R.array.days_28));
							endDayAdapter = new DayAdapter(mContext, endDayList);
							endDayView.setViewAdapter(endDayAdapter);
							// A 28-day list ends at index 27, so a selected 29th (index 28) goes
							// back to index 0.
							if (endDayIndex > 27) {
								endDayView.setCurrentItem(0);
								endDayIndex = 0;
							} else {
								endDayView.setCurrentItem(endDayIndex);
							}
						}

					}
				}
			}
		});

		// Chooses the day list length from the month number, using the current year index for
		// February.
		endMonthView.addScrollingListener(new OnWheelScrollListener() {

			public void onScrollingStarted(
					com.valretro.car.views.wheel.WheelView wheel) {
			}

			public void onScrollingFinished(
					com.valretro.car.views.wheel.WheelView wheel) {
				endMonthIndex = wheel.getCurrentItem();
				String year = (String) endYearAdapter.getItemText(endYearIndex);
				String month = (String) endMonthAdapter.getItemText(endMonthIndex);
				int index = Integer.parseInt(month);

				if (index == 1 || index == 3 || index == 5 || index == 7
						|| index == 8 || index == 10 || index == 12) {
					if (endDayAdapter.list.size() != 31) {
						endDayList = Arrays
								.asList(res.getStringArray(R.array.days_31));
						endDayAdapter = new DayAdapter(mContext, endDayList);
						endDayView.setViewAdapter(endDayAdapter);
						// Any earlier index fits a 31-day list, so the selection is kept.
						endDayView.setCurrentItem(endDayIndex);

					}
				} else if (index == 2) {
					if (isLeapYear(year)) {
						if (endDayAdapter.list.size() != 29) {
							endDayList = Arrays
									.asList(res
											.getStringArray(R.array.days_29));
							endDayAdapter = new DayAdapter(mContext, endDayList);
							endDayView.setViewAdapter(endDayAdapter);
							if (endDayIndex > 28) {
								endDayView.setCurrentItem(0);
								endDayIndex = 0;
							} else {
								endDayView.setCurrentItem(endDayIndex);
							}
						}

					} else {
						if (endDayAdapter.list.size() != 28) {
							endDayList = Arrays
									.asList(res
											.getStringArray(R.array.days_28));
							endDayAdapter = new DayAdapter(mContext, endDayList);
							endDayView.setViewAdapter(endDayAdapter);
							if (endDayIndex > 27) {
								endDayView.setCurrentItem(0);
								endDayIndex = 0;
							} else {
								endDayView.setCurrentItem(endDayIndex);
							}
						}

					}
				} else {
					// Covers months 4, 6, 9 and 11; a 30-day list ends at index 29, so a selected
					// 31st resets to 0.
					if (endDayAdapter.list.size() != 30) {
						endDayList = Arrays
								.asList(res.getStringArray(R.array.days_30));
						endDayAdapter = new DayAdapter(mContext, endDayList);
						endDayView.setViewAdapter(endDayAdapter);
						if (endDayIndex > 29) {
							endDayView.setCurrentItem(0);
							endDayIndex = 0;
						} else {
							endDayView.setCurrentItem(endDayIndex);
						}
					}

				}
			}
		});

		endDayView.addScrollingListener(new OnWheelScrollListener() {

			public void onScrollingStarted(
					com.valretro.car.views.wheel.WheelView wheel) {
			}

			public void onScrollingFinished(
					com.valretro.car.views.wheel.WheelView wheel) {

				// Only records the position; the day choice does not change the other wheels.
				endDayIndex = wheel.getCurrentItem();
			}
		});
	}

	/**
	 * Applies the same month-length rule as the listeners but always rebuilds the adapter and
	 * leaves choosing the day index to the caller.
	 */
	private void resetDayList() {
		int month = Integer.parseInt((String) endMonthAdapter.getItemText(endMonthIndex));
		int arrayId = R.array.days_31;
		if (month == 2) {
			arrayId = isLeapYear((String) endYearAdapter.getItemText(endYearIndex))
					? R.array.days_29 : R.array.days_28;
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			arrayId = R.array.days_30;
		}
		endDayList = Arrays.asList(res.getStringArray(arrayId));
		endDayAdapter = new DayAdapter(mContext, endDayList);
		endDayView.setViewAdapter(endDayAdapter);
	}

	/**
	 * Gregorian rule: 1900 is divisible by 100 but not 400, so it is not leap; 2000 is. Text that
	 * is not a number throws NumberFormatException.
	 */
	public static boolean isLeapYear(String year) {
		int y = Integer.parseInt(year);
		return (y % 4 == 0 && y % 100 != 0) || (y % 400 == 0);
	}

}
