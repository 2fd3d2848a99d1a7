/*
 * Shows four coupon list pages in a swipeable ViewPager under a row of four tab labels, each label
 * paired with an underline view. Three lists share one index order: label, underline and page
 * fragment at the same index belong together. Swiping fires onPageSelected, which forwards the new
 * index to an optional outside listener and then recolors the tabs. Tapping a label looks up its
 * index, moves the pager there and recolors the same way. The selected tab is orange with its
 * underline shown, and every other tab uses the hint color with its underline gone. The title
 * bar's back area finishes the host activity.
 */
package com.valretro.car.act.coupon;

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

public class CouponViewPageFragment extends Fragment {
	/**
	 * Serves the fragments in pagerItemList to mPager; built in onCreateView against the child
	 * fragment manager.
	 */
	private MyAdapter mAdapter;
	private ViewPager mPager;
	private View mView;
	private TextView textview_all;
	private TextView textview_ing;
	private TextView textview_done;
	private TextView textview_cancel;
	private RelativeLayout back;

	/**
	 * textlist, linelist and pagerItemList are parallel: index 0 is "all", 1 "ing", 2 "done", 3
	 * "cancel". The highlight loops index linelist by textlist positions, so both must hold the
	 * same number of entries.
	 */
	private ArrayList<TextView> textlist = new ArrayList<TextView>();
	private ArrayList<View> linelist = new ArrayList<View>();
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
	//界面
	private CouponAllListFragment page1;
	private CouponCanListFragment page2;
	private CouponDoneListFragment page3;
	private CouponOutTimeListFragment page4;

	/**
	 * Tab highlighted when the view is built; it is only read, so the first tab starts selected.
	 */
	private int getpagercurrent = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView =inflater.inflate(R.layout.coupon_viewpage_fragment, null);
		mPager = (ViewPager)mView.findViewById(R.id.viewpager);
		textview_all = (TextView) mView.findViewById(R.id.maintain_order_main_text_all);
		textview_ing = (TextView) mView.findViewById(R.id.maintain_order_main_text_ing);
		textview_done = (TextView) mView.findViewById(R.id.maintain_order_main_text_done);
		textview_cancel = (TextView) mView.findViewById(R.id.maintain_order_main_text_cancel);
		back = (RelativeLayout) mView.findViewById(R.id.rl_title_bar_left);
		// The lists are fields created once per fragment instance, but onCreateView can run again
		// for the same instance after its view is destroyed; without clearing, each rebuild would
		// append four more entries and the loops would run over stale views.
		linelist.clear();
		textlist.clear();
		pagerItemList.clear();
		View view_all = mView.findViewById(R.id.tag_view_all);
		linelist.add(view_all);
		View view_ing = mView.findViewById(R.id.tag_view_ing);
		linelist.add(view_ing);
		View view_done = mView.findViewById(R.id.tag_view_done);
		linelist.add(view_done);
		View view_cancel = mView.findViewById(R.id.tag_view_cancel);
		linelist.add(view_cancel);
		textlist.add(textview_all);
		textlist.add(textview_ing);
		textlist.add(textview_done);
		textlist.add(textview_cancel);
		// Fresh page fragments are made on every view creation and replace the previous
		// references.
		page1 = new CouponAllListFragment();
		page2 = new CouponCanListFragment();
		page3 = new CouponDoneListFragment();
		page4 = new CouponOutTimeListFragment();
		pagerItemList.add(page1);
		pagerItemList.add(page2);
		pagerItemList.add(page3);
		pagerItemList.add(page4);
		// Uses the child fragment manager so the pages are nested under this fragment rather than
		// the activity.
		mAdapter = new MyAdapter(getChildFragmentManager());
		mPager.setAdapter(mAdapter);
		// With four pages the limit is 4, so every page stays within range of any current page and
		// none is torn down while swiping; Math.max keeps the limit at least 1 if the list were
		// empty.
		mPager.setOffscreenPageLimit(Math.max(1, pagerItemList.size()));
		mPager.setPageTransformer(true, new DepthPageTransformer());

		// Initial highlight: with getpagercurrent 0, "all" turns orange with its underline visible
		// and the other three are greyed with underlines GONE.
		for(int i = 0; i < textlist.size(); i++){
			if(i == getpagercurrent){
				textlist.get(i).setTextColor(getResources().getColor(R.color.orange));
				linelist.get(i).setVisibility(View.VISIBLE);
			}
			else{
				textlist.get(i).setTextColor(getResources().getColor(R.color.default_color_hint));
				linelist.get(i).setVisibility(View.GONE);
			}
		}
		//设置滑动监听
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// The outside listener is optional; when none is set only the tabs are updated. It
				// is told before the recoloring runs.
				if(myPageChangeListener!= null){
					myPageChangeListener.onPageSelected(position);
				}

				for(int i = 0; i < textlist.size(); i++){
					if(i == position){
						textlist.get(i).setTextColor(getResources().getColor(R.color.orange));
						linelist.get(i).setVisibility(View.VISIBLE);
					}
					else{
						textlist.get(i).setTextColor(getResources().getColor(R.color.default_color_hint));
						linelist.get(i).setVisibility(View.GONE);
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
		textview_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// indexOf maps the tapped label to its position; tapping "all" gives 0. When the
				// position differs from the current page, setCurrentItem also triggers
				// onPageSelected above, so the outside listener hears taps too and the recoloring
				// runs twice.
				int mCurrentViewID = textlist.indexOf(v);
				mPager.setCurrentItem(mCurrentViewID, true);
				for(int i = 0; i < textlist.size(); i++){
					if(i == mCurrentViewID){
						textlist.get(i).setTextColor(getResources().getColor(R.color.orange));
						linelist.get(i).setVisibility(View.VISIBLE);
					}
					else{
						textlist.get(i).setTextColor(getResources().getColor(R.color.default_color_hint));
						linelist.get(i).setVisibility(View.GONE);
					}
				}
			}
		});
		textview_ing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the "all" handler; here the index is 1.
				int mCurrentViewID = textlist.indexOf(v);
				mPager.setCurrentItem(mCurrentViewID, true);

				for(int i = 0; i < textlist.size(); i++){
					if(i == mCurrentViewID){
						textlist.get(i).setTextColor(getResources().getColor(R.color.orange));
						linelist.get(i).setVisibility(View.VISIBLE);
					}
					else{
						textlist.get(i).setTextColor(getResources().getColor(R.color.default_color_hint));
						linelist.get(i).setVisibility(View.GONE);
					}
				}
			}
		});
		textview_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here the index is 2, so the pager moves to the "done" page.
				int mCurrentViewID = textlist.indexOf(v);
				mPager.setCurrentItem(mCurrentViewID, true);

				for(int i = 0; i < textlist.size(); i++){
					if(i == mCurrentViewID){
						textlist.get(i).setTextColor(getResources().getColor(R.color.orange));
						linelist.get(i).setVisibility(View.VISIBLE);
					}
					else{
						textlist.get(i).setTextColor(getResources().getColor(R.color.default_color_hint));
						linelist.get(i).setVisibility(View.GONE);
					}
				}

			}
		});
		textview_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here the index is 3, the last tab and page.
				int mCurrentViewID = textlist.indexOf(v);
				mPager.setCurrentItem(mCurrentViewID, true);

				for(int i = 0; i < textlist.size(); i++){
					if(i == mCurrentViewID){
						textlist.get(i).setTextColor(getResources().getColor(R.color.orange));
						linelist.get(i).setVisibility(View.VISIBLE);
					}
					else{
						textlist.get(i).setTextColor(getResources().getColor(R.color.default_color_hint));
						linelist.get(i).setVisibility(View.GONE);
					}
				}

			}
		});
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// back is only assigned in onCreateView, so this relies on the view having been created
		// first; finishing closes the whole host activity, not just this fragment.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
	}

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
			Fragment fragment;
			// Positions past the list end fall back to the first page; since getCount returns the
			// list size, the pager only asks for 0 to 3.
			if(position<pagerItemList.size()){
				fragment= pagerItemList.get(position);

			}else{
				fragment = pagerItemList.get(0);
			}
			return fragment;
		}

		/**
		 * Pure delegation to the base adapter, which looks up an existing fragment by tag before
		 * calling getItem.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
	}
	private MyPageChangeListener myPageChangeListener;

	/**
	 * Lets the host learn the selected page index on every page change, whether from a swipe or a
	 * tab tap.
	 */
	public interface MyPageChangeListener{
		public void onPageSelected(int currentIndex);
	}

	public void setMyPageChangeListener(MyPageChangeListener l){
		myPageChangeListener = l;
	}
}
