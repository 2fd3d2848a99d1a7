/*
 * Hosts a ViewPager of three order list fragments under a tab bar made of three labels and three
 * underline views. Labels, underlines and pages share one index order, so position i means the
 * same tab in all three lists. Selecting a tab, by swipe or by tap, colours its label orange and
 * shows its underline while greying and hiding the others. The title bar's left area finishes the
 * hosting activity.
 */
package com.valretro.car.act.myorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.adapter.DepthPageTransformer;

import java.util.ArrayList;

public class ViewPageFragment extends Fragment {

	public ViewPager mPager;
	private MyAdapter mAdapter;

	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();

	private TextView textview_ing;
	private TextView textview_done;
	private TextView textview_cancel;

	private MyMaintainOrderListFragmentIng page2;
	private MyMaintainOrderListFragmentIDone page3;
	private MyMaintainOrderListFragmentICancel page4;
	private View mView;
	private ArrayList<TextView> textlist;
	private MyPageChangeListener myPageChangeListener;
	private RelativeLayout back;

	private ArrayList<View> lineList;

	private View line_ing;

	private View line_done;

	private View line_cancel;
	/**
	 * Tab highlighted when the view is built; it is only read by the loop in onCreateView.
	 */
	private int getpagercurrent = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater
				.inflate(R.layout.my_maintain_order_main, null);
		mPager = (ViewPager) mView.findViewById(R.id.maintain_order_viewpager);
		textview_ing = (TextView) mView.findViewById(R.id.maintain_order_main_text_ing);
		textview_done = (TextView) mView
				.findViewById(R.id.maintain_order_main_text_done);
		textview_cancel = (TextView) mView
				.findViewById(R.id.maintain_order_main_text_cancel);
		lineList = new ArrayList<View>();
		line_ing = mView.findViewById(R.id.findevent_tag_view_ing);
		line_done = mView.findViewById(R.id.findevent_tag_view_done);
		line_cancel = mView.findViewById(R.id.findevent_tag_view_cancel);

		

		// Added in tab order to match textlist and pagerItemList, because every highlight loop
		// indexes them all with the same i.
		lineList.add(line_ing);
		lineList.add(line_done);
		lineList.add(line_cancel);
		back = (RelativeLayout) mView.findViewById(R.id.rl_title_bar_left);

		textlist = new ArrayList<TextView>();
		textlist.add(textview_ing);
		textlist.add(textview_done);
		textlist.add(textview_cancel);

		// 初始化fragment
		page2 = new MyMaintainOrderListFragmentIng();
		page3 = new MyMaintainOrderListFragmentIDone();
		page4 = new MyMaintainOrderListFragmentICancel();
		// Cleared so that, if onCreateView runs again on this instance, the new fragments are not
		// added after the old ones.
		pagerItemList.clear();
		pagerItemList.add(page2);
		pagerItemList.add(page3);
		pagerItemList.add(page4);

		// The child fragment manager is used because the pages are nested inside this fragment.
		mAdapter = new MyAdapter(getChildFragmentManager());
		// With three pages the limit is 3, so every page stays loaded while swiping; Math.max
		// keeps it at least 1 for an empty list.
		mPager.setOffscreenPageLimit(Math.max(1, pagerItemList.size()));
		mPager.setAdapter(mAdapter);
		mPager.setPageTransformer(true, new DepthPageTransformer());
		// Sets the starting highlight, since onPageSelected is not called for the page shown when
		// the adapter is set.
		for (int i = 0; i < textlist.size(); i++) {
			if (i == getpagercurrent) {
				textlist.get(i).setTextColor(getResources().getColor(R.color.orange));
				lineList.get(i).setVisibility(View.VISIBLE);
			} else {
				lineList.get(i).setVisibility(View.GONE);
				textlist.get(i).setTextColor(
						getResources().getColor(R.color.default_color_hint));
			}
		}
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int position) {
				if (myPageChangeListener != null) {
					myPageChangeListener.onPageSelected(position);
					
				}
				for (int i = 0; i < textlist.size(); i++) {
					if (i == position) {
						textlist.get(i).setTextColor(
								getResources().getColor(R.color.orange));
						lineList.get(i).setVisibility(View.VISIBLE);
					} else {
						textlist.get(i).setTextColor(
								getResources().getColor(
										R.color.default_color_hint));
						lineList.get(i).setVisibility(View.GONE);
					}
				}
			}
		});
		textview_ing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// indexOf yields this label's page because textlist is in page order; this handler
				// recolours the tabs itself, and onPageSelected does so again when the page
				// actually changes.
				int mCurrentViewID = textlist.indexOf(v);
				mPager.setCurrentItem(mCurrentViewID, true);
				for (int i = 0; i < textlist.size(); i++) {
					if (i == mCurrentViewID) {
						textlist.get(i).setTextColor(
								getResources().getColor(R.color.orange));
						lineList.get(i).setVisibility(View.VISIBLE);
					} else {
						lineList.get(i).setVisibility(View.GONE);
						textlist.get(i).setTextColor(
								getResources().getColor(
										R.color.default_color_hint));
					}
				}
			}
		});
		textview_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the first label's handler; here indexOf resolves to 1.
				int mCurrentViewID = textlist.indexOf(v);
				mPager.setCurrentItem(mCurrentViewID, true);
				for (int i = 0; i < textlist.size(); i++) {
					if (i == mCurrentViewID) {
						textlist.get(i).setTextColor(
								getResources().getColor(R.color.orange));
						lineList.get(i).setVisibility(View.VISIBLE);
					} else {
						lineList.get(i).setVisibility(View.GONE);
						textlist.get(i).setTextColor(
								getResources().getColor(
										R.color.default_color_hint));
					}
				}
			}
		});
		textview_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same again; here indexOf resolves to 2.
				int mCurrentViewID = textlist.indexOf(v);
				mPager.setCurrentItem(mCurrentViewID, true);
				for (int i = 0; i < textlist.size(); i++) {
					if (i == mCurrentViewID) {
						textlist.get(i).setTextColor(
								getResources().getColor(R.color.orange));
						lineList.get(i).setVisibility(View.VISIBLE);
					} else {
						lineList.get(i).setVisibility(View.GONE);
						textlist.get(i).setTextColor(
								getResources().getColor(
										R.color.default_color_hint));
					}
				}
			}
		});

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();

			}
		});
	}

	// ViewPage适配器
	private class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Out-of-range positions fall back to the first page instead of throwing; with three
			// pages, positions 0 to 2 map directly.
			return position < pagerItemList.size() ? pagerItemList
					.get(position) : pagerItemList.get(0);

		}
	}

	private interface MyPageChangeListener {
		void onPageSelected(int position);

	}
}
