/*
 * Shows a month calendar above a fixed list of half-hour pickup slots and returns the chosen slot
 * to the calling activity. data() fills mList with 26 maps keyed "gettime" and "backtime", and
 * init() attaches the adapter, calendar and month buttons. Tapping a calendar day only stores it
 * in currentDate. Tapping a slot row reads currentDate and that row, builds a result Intent with
 * DDATE, DTIME, BDATE and BTIME, and finishes.
 */
package com.valretro.car.act.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.util.GetData;
import com.valretro.car.views.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HelpMaintainDate extends CO_BaseActivity {
	private Button monthLeftBtn;
	private Button monthRightBtn;
	private TextView dateTitle;
	private CalendarView cv;
	private DataAdapter main_adapter;
	private ListView listView;
	/**
	 * Selected service date as yyyy-MM-dd. It starts as today in init() and each calendar tap
	 * overwrites it, so a slot chosen without tapping a day uses today.
	 */
	private String currentDate;
	/**
	 * Backing rows for the slot list. Their order matters because the row click handler uses the
	 * row position to choose the return date.
	 */
	private ArrayList<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_maintain_date);
		addActivity(this);
		// data() runs before init() so mList is already full when the adapter is attached; nothing
		// here calls notifyDataSetChanged afterwards.
		data();
		init();
		click();
	}

	/**
	 * Builds the 26 slots in time order from 8:00 to 21:00, each with a fixed return time: indexes
	 * 0–8 return at 16:00, 9–15 at 21:00, and 16–25 carry the next-day value. Inserting or
	 * removing a slot shifts these indexes, so the p > 15 test in getView must be kept in step.
	 */
	private void data() {
		Map<String, Object> get = new HashMap<String, Object>();
		get.put("gettime", "8:00-8:30");
		get.put("backtime", "16:00");
		mList.add(get);
		Map<String, Object> get1 = new HashMap<String, Object>();
		get1.put("gettime", "8:30-9:00");
		get1.put("backtime", "16:00");
		mList.add(get1);
		Map<String, Object> get2 = new HashMap<String, Object>();
		get2.put("gettime", "9:00-9:30");
		get2.put("backtime", "16:00");
		mList.add(get2);
		Map<String, Object> get3 = new HashMap<String, Object>();
		get3.put("gettime", "9:30-10:00");
		get3.put("backtime", "16:00");
		mList.add(get3);
		Map<String, Object> get4 = new HashMap<String, Object>();
		get4.put("gettime", "10:00-10:30");
		get4.put("backtime", "16:00");
		mList.add(get4);
		Map<String, Object> get5 = new HashMap<String, Object>();
		get5.put("gettime", "10:30-11:00");
		get5.put("backtime", "16:00");
		mList.add(get5);
		Map<String, Object> get6 = new HashMap<String, Object>();
		get6.put("gettime", "11:00-11:30");
		get6.put("backtime", "16:00");
		mList.add(get6);
		Map<String, Object> get7 = new HashMap<String, Object>();
		get7.put("gettime", "11:30-12:00");
		get7.put("backtime", "16:00");
		mList.add(get7);
		Map<String, Object> get8 = new HashMap<String, Object>();
		get8.put("gettime", "12:00-12:30");
		get8.put("backtime", "16:00");
		mList.add(get8);
		Map<String, Object> get9 = new HashMap<String, Object>();
		get9.put("gettime", "12:30-13:00");
		get9.put("backtime", "21:00");
		mList.add(get9);
		Map<String, Object> get10 = new HashMap<String, Object>();
		get10.put("gettime", "13:00-13:30");
		get10.put("backtime", "21:00");
		mList.add(get10);
		Map<String, Object> get11 = new HashMap<String, Object>();
		get11.put("gettime", "13:30-14:00");
		get11.put("backtime", "21:00");
		mList.add(get11);
		Map<String, Object> get12 = new HashMap<String, Object>();
		get12.put("gettime", "14:00-14:30");
		get12.put("backtime", "21:00");
		mList.add(get12);
		Map<String, Object> get13 = new HashMap<String, Object>();
		get13.put("gettime", "14:30-15:00");
		get13.put("backtime", "21:00");
		mList.add(get13);
		Map<String, Object> get14 = new HashMap<String, Object>();
		get14.put("gettime", "15:00-15:30");
		get14.put("backtime", "21:00");
		mList.add(get14);
		Map<String, Object> get15 = new HashMap<String, Object>();
		get15.put("gettime", "15:30-16:00");
		get15.put("backtime", "21:00");
		mList.add(get15);
		Map<String, Object> get16 = new HashMap<String, Object>();
		get16.put("gettime", "16:00-16:30");
		get16.put("backtime", "次日中午12:00");
		mList.add(get16);
		Map<String, Object> get17 = new HashMap<String, Object>();
		get17.put("gettime", "16:30-17:00");
		get17.put("backtime", "次日中午12:00");
		mList.add(get17);
		Map<String, Object> get18 = new HashMap<String, Object>();
		get18.put("gettime", "17:00-17:30");
		get18.put("backtime", "次日中午12:00");
		mList.add(get18);
		Map<String, Object> get19 = new HashMap<String, Object>();
		get19.put("gettime", "17:30-18:00");
		get19.put("backtime", "次日中午12:00");
		mList.add(get19);
		Map<String, Object> get20 = new HashMap<String, Object>();
		get20.put("gettime", "18:00-18:30");
		get20.put("backtime", "次日中午12:00");
		mList.add(get20);
		Map<String, Object> get21 = new HashMap<String, Object>();
		get21.put("gettime", "18:30-19:00");
		get21.put("backtime", "次日中午12:00");
		mList.add(get21);
		Map<String, Object> get22 = new HashMap<String, Object>();
		get22.put("gettime", "19:00-19:30");
		get22.put("backtime", "次日中午12:00");
		mList.add(get22);
		Map<String, Object> get23 = new HashMap<String, Object>();
		get23.put("gettime", "19:30-20:00");
		get23.put("backtime", "次日中午12:00");
		mList.add(get23);
		Map<String, Object> get24 = new HashMap<String, Object>();
		get24.put("gettime", "20:00-20:30");
		get24.put("backtime", "次日中午12:00");
		mList.add(get24);
		Map<String, Object> get25 = new HashMap<String, Object>();
		get25.put("gettime", "20:30-21:00");
		get25.put("backtime", "次日中午12:00");
		mList.add(get25);
	}

	private void init() {
		setPageTitle("预约时间");
		main_adapter = new DataAdapter();
		listView = (ListView) findViewById(R.id.yyList);
		listView.setAdapter(main_adapter);
		dateTitle = (TextView) findViewById(R.id.dateTitle);
		// Uses the same pattern as the calendar callback, so DDATE has one format whichever path
		// set it.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		currentDate = formatter.format(curDate);
		cv = (CalendarView) findViewById(R.id.calendar);
		cv.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			public void OnItemClick(Date date) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				currentDate = formatter.format(date);
			}
		});
		// The title starts on whatever month the calendar opened on.
		dateTitle.setText(cv.getYearAndmonth());
		monthLeftBtn = (Button) findViewById(R.id.dwleftBtn);
		monthLeftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The calendar shifts first, then getYearAndmonth is read, so the title shows the
				// new month and not the old one.
				cv.clickLeftMonth();
				dateTitle.setText(cv.getYearAndmonth());
			}
		});
		monthRightBtn = (Button) findViewById(R.id.dwrightBtn);
		monthRightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Mirrors the left button: the month moves forward before the title is refreshed.
				cv.clickRightMonth();
				dateTitle.setText(cv.getYearAndmonth());
			}
		});
	}

	/**
	 * List adapter over mList. Each row shows a pickup window and its return time, and tapping the
	 * row is what ends the activity.
	 */
	private class DataAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public DataAdapter() {

			this.inflater = LayoutInflater.from(HelpMaintainDate.this);
		}

		public int getCount() {
			return null != mList ? mList.size() : 0;
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			public TextView get_textview;
			public TextView back_textview;
			public RelativeLayout dapter_relative;
		}

		/**
		 * Uses the view-holder pattern: a new row is inflated and its three child views are cached
		 * in its tag, while a recycled row reuses that cached holder instead of looking the views
		 * up again.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.data_adapter, null);
				holder = new ViewHolder();
				holder.get_textview = (TextView) convertView
						.findViewById(R.id.gettime);
				holder.back_textview = (TextView) convertView
						.findViewById(R.id.backtime);
				holder.dapter_relative = (RelativeLayout) convertView
						.findViewById(R.id.DataAdapter_relative);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.get_textview.setText(mList.get(position).get("gettime")
					.toString());
			holder.back_textview.setText(mList.get(position).get("backtime")
					.toString());
			// The click listener is set again on every bind, including recycled rows, so p always
			// names the row now shown rather than the one the view was first built for.
			final int p = position;
			holder.dapter_relative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("BTIME",
							mList.get(p).get("backtime").toString());
					// currentDate is read when the row is tapped, not when it was bound, so a day
					// picked after the list was drawn is still the one sent.
					intent.putExtra("DDATE", currentDate);
					// Slots from 16:00 on are returned the next day
					if (p > 15) {
						// For example, p = 16 is "16:00-16:30", so BDATE comes from
						// GetData.getTomoData(currentDate). By contrast, p = 15 ("15:30-16:00")
						// keeps BDATE equal to currentDate.
						GetData gd = new GetData();
						intent.putExtra("BDATE", gd.getTomoData(currentDate));
					} else {
						intent.putExtra("BDATE", currentDate);
					}
					intent.putExtra("DTIME",
							mList.get(p).get("gettime").toString());
					// -1 is Activity.RESULT_OK, and the caller receives the four extras in
					// onActivityResult. finish() then closes the picker straight away.
					setResult(-1, intent);
					finish();
				}
			});
			return convertView;
		}
	}

	private void click() {
	}
}
