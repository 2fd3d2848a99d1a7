/*
 * Hosts a two-page ViewPager holding the in-progress list and the completed list, with a tappable
 * tab label and an underline view for each page. The tab labels, underlines and pages sit in three
 * lists that share indexes, so index i means the same tab in each. Both a page swipe
 * (onPageSelected) and a tab tap run the same loop. It gives the chosen index orange text and a
 * visible underline, and gives every other index the hint color and hides its underline. The
 * title-bar back view is found in onCreateView and wired in onActivityCreated to finish the host
 * activity.
 */
package com.valretro.car.act.trafficIllegal;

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

import com.common.act.base.CO_BaseFragment;
import com.valretro.car.R;
import com.valretro.car.adapter.DepthPageTransformer;

import java.util.ArrayList;

/**
 *违章代办
 */
public class TrafficViewPageFragment extends CO_BaseFragment {
	public ViewPager mPager;// 声明ViewPager对象
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();// Fragment容器
	private MyAdapter mAdapter;// 适配器
	private MyPageChangeListener myPageChangeListener;// 声明一个监听器引用对象
	private TrafficMaintainIng page2;//正在代办
	private TrafficMaintainDone page3;//代办成功
	private ArrayList<View> lineList;// view集合
	private TextView textview_ing, textview_done;
	private ArrayList<TextView> textlist;
	private View mView, line_done, line_ing;
	/**
	 * Index of the tab highlighted when the view is first built. It is read only by the initial
	 * styling loop.
	 */
	private int getpagercurrent = 0;
	private RelativeLayout back;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.trfficviolation_maintain_viewpager,
				null);
		mPager = (ViewPager) mView.findViewById(R.id.maintain_order_viewpager);
		textview_ing = (TextView) mView
				.findViewById(R.id.maintain_order_main_text_ing);
		textview_done = (TextView) mView
				.findViewById(R.id.maintain_order_main_text_done);
		back  =(RelativeLayout) mView
				.findViewById(R.id.rl_title_bar_left);
		// lineList and textlist must be filled in the same order as pagerItemList, because the
		// highlight loops index all three lists with the same i.
		lineList = new ArrayList<View>();
		line_ing = mView.findViewById(R.id.tag_view_ing);
		line_done = mView.findViewById(R.id.tag_view_done);
		lineList.add(line_ing);
		lineList.add(line_done);

		textlist = new ArrayList<TextView>();
		textlist.add(textview_ing);
		textlist.add(textview_done);

		page2 = new TrafficMaintainIng();// 实例化对象
		page3 = new TrafficMaintainDone();
		// pagerItemList is a field built once per fragment instance, while onCreateView can run
		// again when the view is recreated. Clearing it stops pages from piling up, for example
		// from 2 to 4 entries.
		pagerItemList.clear();
		pagerItemList.add(page2);// 装入
		pagerItemList.add(page3);
		// The child manager is used because the pages are nested inside this fragment.
		mAdapter = new MyAdapter(getChildFragmentManager());
		// With 2 pages the limit is max(1, 2) = 2, so neither page is destroyed when the user
		// swipes away from it.
		mPager.setOffscreenPageLimit(Math.max(1, pagerItemList.size()));
		mPager.setAdapter(mAdapter);
		mPager.setPageTransformer(true, new DepthPageTransformer());

		// 初始化标签选中样式
		for (int i = 0; i < textlist.size(); i++) {
			if (i == getpagercurrent) {
				textlist.get(i).setTextColor(
						getResources().getColor(R.color.orange));
				lineList.get(i).setVisibility(View.VISIBLE);
			} else {
				textlist.get(i).setTextColor(
						getResources().getColor(R.color.default_color_hint));
				lineList.get(i).setVisibility(View.GONE);
			}
		}
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Nothing in this class assigns myPageChangeListener, so the check keeps this from
				// throwing.
				if (myPageChangeListener != null)
					myPageChangeListener.onPageSelected(position);
				for (int i = 0; i < textlist.size(); i++) {
					if (i == position) {
						(textlist.get(i)).setTextColor(getResources().getColor(
								R.color.orange));
						(lineList.get(i)).setVisibility(View.VISIBLE);
					} else {
						(lineList.get(i)).setVisibility(View.GONE);
						(textlist.get(i)).setTextColor(getResources().getColor(
								R.color.default_color_hint));
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		textview_ing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// indexOf maps the tapped label to its page: textview_ing gives 0. The smooth
				// scroll also fires onPageSelected, which repaints the tabs again with the same
				// result.
				int mCurrentViewID = textlist.indexOf(v);
				mPager.setCurrentItem(mCurrentViewID, true);
				for (int i = 0; i < textlist.size(); i++) {
					if (i == mCurrentViewID) {
						(lineList.get(i)).setVisibility(View.VISIBLE);
						(textlist.get(i)).setTextColor(getResources().getColor(
								R.color.orange));
					} else {
						(lineList.get(i)).setVisibility(View.GONE);
						(textlist.get(i)).setTextColor(getResources().getColor(
								R.color.default_color_hint));
					}
				}
			}
		});
		textview_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the first tab, with textview_done giving index 1.
				int mCurrentViewID = textlist.indexOf(v);
				mPager.setCurrentItem(mCurrentViewID, true);
				for (int i = 0; i < textlist.size(); i++) {
					if (i == mCurrentViewID) {
						(lineList.get(i)).setVisibility(View.VISIBLE);
						(textlist.get(i)).setTextColor(getResources().getColor(
								R.color.orange));
					} else {
						(lineList.get(i)).setVisibility(View.GONE);
						(textlist.get(i)).setTextColor(getResources().getColor(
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
			// back is assigned in onCreateView, which runs before this callback, so it is non-null
			// here.
			back.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
	// 接口
	private interface MyPageChangeListener {
		void onPageSelected(int position);
	}

	/**
	 * Returns the pre-built instances in pagerItemList rather than creating new fragments.
	 * FragmentPagerAdapter asks for an item only when no fragment for that position is already
	 * attached.
	 */
	private class MyAdapter extends FragmentPagerAdapter {// 因为是继承自FragmentPagerAdapter，所以是Fragment的管理页面
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// An out-of-range position falls back to the first page, so position 5 with 2 pages
			// returns page2.
			return position < pagerItemList.size() ? pagerItemList.get(position)
					: pagerItemList.get(0);// 若出错则返回第一张
		}

	}
}
