/*
 * Shows a three-page swipeable intro of full-screen images with a row of indicator dots, and
 * leaves for the home screen when the close button is tapped. onCreate builds the page views and
 * one dot per page, then gives the page list to the pager's adapter and the dot array to the
 * page-change listener, which both read these same fields. The close button is visible only on the
 * last page. Tapping it records in shared preferences that the guide was seen, blocks further
 * swiping, opens HomeActivity and finishes this activity.
 */
package com.valretro.car.act.carguide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.util.Mytools;

import java.util.ArrayList;

public class CarGuide extends CO_BaseActivity {

	private Button moveToHome;
	private ImageView imageView;
	/**
	 * Indicator dots, one per page at the same index as pageViews, so onPageSelected can use the
	 * pager position directly as the dot index.
	 */
	private ImageView[] imageViews;
	/**
	 * Pages built once in onCreate; the adapter adds and removes these same instances rather than
	 * creating new views.
	 */
	private ArrayList<ImageView> pageViews;
	private LinearLayout viewPoints;
	private ViewPager viewPager;

	private LayoutParams param;
	private int dip;
	private int dip5;

	private static final String SHAREDPREFERENCES_NAME = "my_pref";
	private static final String KEY_GUIDE_ACTIVITY="guide_activity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Dot size and side margin converted from dp to pixels for this screen, giving each dot a
		// 17dp square with 5dp on either side.
		dip = Mytools.dip2px(this, 17);
		dip5 = Mytools.dip2px(this, 5);
		hideBaseTitle();
		pageViews = new ArrayList<ImageView>();
		param=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		ImageView imageView1 = new ImageView(this);
		imageView1.setScaleType(ScaleType.CENTER_CROP);
		imageView1.setImageResource(R.drawable.guid01);
		imageView1.setLayoutParams(param);
		pageViews.add(imageView1);
		ImageView iamgeView2 = new ImageView(this);
		iamgeView2.setScaleType(ScaleType.CENTER_CROP);
		iamgeView2.setImageResource(R.drawable.guid02);
		iamgeView2.setLayoutParams(param);
		pageViews.add(iamgeView2);
		ImageView iamgeView3 = new ImageView(this);
		iamgeView3.setScaleType(ScaleType.CENTER_CROP);
		iamgeView3.setImageResource(R.drawable.guid03);
		iamgeView3.setLayoutParams(param);
		pageViews.add(iamgeView3);

		// Sized from the page list, so each page added above also gets its own dot.
		imageViews = new ImageView[pageViews.size()];
		viewPoints = (LinearLayout) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		for (int i = 0; i < pageViews.size(); i++) {
			LayoutParams mParams = new LayoutParams(dip, dip);
			mParams.leftMargin = dip5;
			mParams.rightMargin = dip5;
			imageView = new ImageView(this);
			imageView.setLayoutParams(mParams);
			imageViews[i] = imageView;
			// The first dot starts with the selected background because the pager opens on page 0;
			// onPageSelected repaints the dots after that.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.avatar_icon);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.bg_category_tag_title_name);
			}
			viewPoints.addView(imageViews[i]);
		}
		moveToHome = (Button) findViewById(R.id.btn_close_guide);
		moveToHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setGuided();
			}
		});

		// The adapter and listener are attached only after the dots exist, since the listener
		// indexes imageViews by page position.
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	private void setGuided() {
		
		// Mode 0 is Context.MODE_PRIVATE. The value stored is the string "false", so code reading
		// this key must read it as a string, not as a boolean.
		SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		//Mark the guide as already shown
		editor.putString(KEY_GUIDE_ACTIVITY, "false");
		// commit writes synchronously, so the flag is stored before HomeActivity starts.
		editor.commit();
		
		//Consume all touches so the pager can no longer be swiped
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		Intent mIntent = new Intent(this, HomeActivity.class);
		startActivity(mIntent);
		finish();
	}

	private class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows the list, which holds 3 pages here.
			return pageViews.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private class GuidePageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < imageViews.length; i++) {
				// Marks the selected dot and resets every other dot to the unselected background.
				imageViews[position].setBackgroundResource(R.drawable.avatar_icon);
				if (position != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.bg_category_tag_title_name);
				}
				if (moveToHome != null) {
					// Position 2 is the third and last page, so the close button appears only
					// there and hides again when the user swipes back.
					if (position == 2) 
						moveToHome.setVisibility(View.VISIBLE);
					else 
						moveToHome.setVisibility(View.GONE);
				}

			}
		}
	}
}
