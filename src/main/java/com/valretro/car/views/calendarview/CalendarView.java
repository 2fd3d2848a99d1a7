package com.valretro.car.views.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * Month calendar: a row of week-day names over six rows of days, Sunday first. Today is drawn in
 * red, the chosen day on a filled circle. A tap on a day of the shown month chooses it and reports
 * it to the OnItemClickListener.
 */
public class CalendarView extends View {

	/** 日期点击监听 */
	public interface OnItemClickListener {
		void OnItemClick(Date date);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/** First day of the month shown. */
	private Calendar mMonth = Calendar.getInstance();
	private Calendar mToday = Calendar.getInstance();
	private Calendar mSelected = Calendar.getInstance();
	private OnItemClickListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMonth.set(Calendar.DAY_OF_MONTH, 1);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mListener = onItemClickListener;
	}

	/** Shows the previous month. */
	public void clickLeftMonth() {
		mMonth.add(Calendar.MONTH, -1);
		invalidate();
	}

	/** Shows the next month. */
	public void clickRightMonth() {
		mMonth.add(Calendar.MONTH, 1);
		invalidate();
	}

	/** The month shown, e.g. "2015年6月". */
	public String getYearAndmonth() {
		return mMonth.get(Calendar.YEAR) + "年" + (mMonth.get(Calendar.MONTH) + 1) + "月";
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
	}

	/** Grid cell 0..41 of the first day of the month. */
	private int firstCell() {
		return mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private boolean isDay(Calendar day, Calendar other) {
		return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 7f;
		float cellHeight = getHeight() / 7f;
		float textOffset = (mPaint.descent() + mPaint.ascent()) / 2;
		mPaint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), cellHeight / 2 - textOffset, mPaint);
		}
		Calendar day = (Calendar) mMonth.clone();
		day.add(Calendar.DAY_OF_MONTH, -firstCell());
		for (int cell = 0; cell < 42; cell++) {
			float cx = cellWidth * (cell % 7 + 0.5f);
			float cy = cellHeight * (cell / 7 + 1.5f);
			boolean inMonth = day.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH);
			if (inMonth && isDay(day, mSelected)) {
				mPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
				canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, mPaint);
				mPaint.setColor(Color.WHITE);
			} else if (!inMonth) {
				mPaint.setColor(Color.LTGRAY);
			} else if (isDay(day, mToday)) {
				mPaint.setColor(Color.RED);
			} else {
				mPaint.setColor(Color.BLACK);
			}
			canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, cy - textOffset, mPaint);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int column = (int) (event.getX() / (getWidth() / 7f));
			int row = (int) (event.getY() / (getHeight() / 7f));
			int dayOfMonth = (row - 1) * 7 + column - firstCell() + 1;
			if (row >= 1 && row <= 6 && column < 7 && dayOfMonth >= 1
					&& dayOfMonth <= mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				mSelected = (Calendar) mMonth.clone();
				mSelected.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				invalidate();
				if (mListener != null) {
					mListener.OnItemClick(mSelected.getTime());
				}
			}
		}
		return true;
	}
}
