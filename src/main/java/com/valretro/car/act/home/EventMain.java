/*
 * Builds an event screen with a horizontal row of tags above a ViewPager that holds one
 * EventWaterFall page per tag. onCreateView clears the tag, holder and page lists, finds the
 * views, shows a progress dialog and requests the tag list. For each returned tag a tab view is
 * added at once, and a page is created in a runnable posted to the root view. The runnable that
 * completes the page list builds the pager and closes the dialog. Tab clicks and page swipes both
 * move the orange highlight, update the shared selectTagItemHolder and scroll the tab row.
 */
package com.valretro.car.act.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseFragment;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.findevents.EventWaterFall;
import com.valretro.car.adapter.DepthPageTransformer;
import com.valretro.car.bean.EventTagBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EventMain extends CO_BaseFragment{
	public ViewPager mPager;
	private MyAdapter mAdapter;
	/**
	 * Holds the page created by the most recent addTagItem runnable; every page is also kept in
	 * pagerItemList.
	 */
	private EventWaterFall mEventFragment;
	/**
	 * Pages in tag order; index i here matches index i in tagBeanList and tagItemViewList, which
	 * the click and page-change handlers rely on.
	 */
	private ArrayList<EventWaterFall> pagerItemList = new ArrayList<EventWaterFall>();
	private HorizontalScrollView waterfall_HorizontalScrollView;
	private LinearLayout waterfall_tag_linearlayout;
	private LinearLayout.LayoutParams mLayoutParamsTag;
	private List<EventTagBean> tagBeanList = new ArrayList<EventTagBean>();
	private List<TagItemHolder> tagItemViewList = new ArrayList<TagItemHolder>();
	private TagItemHolder mTagItemHolder;
	/**
	 * Pixel step per tab used to scroll the tab row as TagWidth * index; set in data().
	 */
	private int TagWidth = 0;
	/**
	 * The tab currently drawn as selected; it is set to tab 0 when built and updated by clicks and
	 * page changes, so the click handler can grey out the previous tab.
	 */
	private TagItemHolder selectTagItemHolder = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hideBaseTitle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myName="TimeRegisterFragment";
		view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.event_main);
		setUserVisibleHint(isVisible());
		// The fields outlive the view, so without clearing, a recreated view would append a second
		// set of tags, holders and pages after the old ones.
		tagBeanList.clear();
		tagItemViewList.clear();
		pagerItemList.clear();
		init();
		data();
		return view;
	}

	private void init() {
		mPager = (ViewPager) view.findViewById(R.id.viewpager);
		waterfall_HorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.waterfall_HorizontalScrollView);
		waterfall_tag_linearlayout = (LinearLayout) view.findViewById(R.id.waterfall_tag_linearlayout);
	}

	private void data() {
		// Tabs wrap their content in width and fill the row in height.
		mLayoutParamsTag = new LinearLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT,
				ViewPager.LayoutParams.MATCH_PARENT);
		TagWidth = Mytools.dip2px(getActivity(), 55);
		// The dialog closes when the last page has been built, or when loading fails.
		showProgressDialog("加载中");
		getEventTag();
	}

	private void addTagItem(final int i) {
		// Each posted runnable adds one page, and the runnable that brings pagerItemList up to
		// tagBeanList's size builds the pager: with 4 tags, the fourth sees 4 == 4 and calls
		// initViewPager.
		view.post(new Runnable() {
			@Override
			public void run() {
				mEventFragment = new EventWaterFall();
				mEventFragment.setTAGID(tagBeanList.get(i).getTagId());
				pagerItemList.add(mEventFragment);
				if (pagerItemList.size() == tagBeanList.size()) {
					initViewPager();
					dismisProgressDialog();
				}
			}
		});
		mTagItemHolder = new TagItemHolder();
		// Holders are added in the same order as tags, so tagItemViewList index i is tab i.
		tagItemViewList.add(mTagItemHolder);
		LinearLayout	item_tag = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.findevent_tag_layout, null);
		mTagItemHolder.findevent_tag_textview = (TextView) item_tag.findViewById(R.id.findevent_tag_textview);
		mTagItemHolder.findevent_tag_view = item_tag.findViewById(R.id.findevent_tag_view);
		// The holder is stored as the view's tag so the click handler can get it back from the
		// clicked view.
		item_tag.setTag(mTagItemHolder);
		waterfall_tag_linearlayout.addView(item_tag, mLayoutParamsTag);
		mTagItemHolder.findevent_tag_textview.setText(tagBeanList.get(i).getTagTitle());
		item_tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TagItemHolder mTagItemHolder = (TagItemHolder) v.getTag();
				// Clicking the tab that is already selected does nothing; otherwise the new tab
				// turns orange with its indicator shown, the previous one turns grey, and the
				// pager jumps to page i without animation.
				if (mTagItemHolder != selectTagItemHolder) {
					mTagItemHolder.findevent_tag_textview.setTextColor(getActivity().getResources().getColor(R.color.orange));
					mTagItemHolder.findevent_tag_view.setVisibility(View.VISIBLE);
					selectTagItemHolder.findevent_tag_textview
							.setTextColor(getActivity().getResources().getColor(R.color.default_color_hint));
					selectTagItemHolder.findevent_tag_view.setVisibility(View.INVISIBLE);
					selectTagItemHolder = mTagItemHolder;
					mPager.setCurrentItem(i, false);
					// Scrolls the tab row by TagWidth per index, e.g. TagWidth 110 and i = 3 give
					// an x offset of 330.
					waterfall_HorizontalScrollView.scrollTo(TagWidth * i, 0);
				}
			}
		});
		// Tab 0 starts selected, which also gives selectTagItemHolder a value before any click
		// handler dereferences it.
		if (i == 0) {
			mTagItemHolder.findevent_tag_textview.setTextColor(getActivity().getResources().getColor(R.color.orange));
			mTagItemHolder.findevent_tag_view.setVisibility(View.VISIBLE);
			selectTagItemHolder = mTagItemHolder;
		}
	}

	// 获取活动标签
	private void getEventTag() {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			// The tag request sends an empty JSON object wrapped by
			// VolleyPatterns.setDataJSONObject.
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.getEventTag,
					VolleyPatterns.setDataJSONObject(json, getActivity()),
					new Response.Listener<org.json.JSONObject>() {
						public void onResponse(org.json.JSONObject responseBack) {
							try {
								com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
								Log.i("活动标签", "" + response.getData());
								switch (response.getCode()) {
								case 0:// 请求成功
									ArrayList<Map<String, Object>> dataList = (ArrayList<Map<String, Object>>) response
											.getData();
									for (int i = 0; i < dataList.size(); i++) {
										Map<String, Object> map = dataList.get(i);
										EventTagBean tb = new EventTagBean();
										tb.setTagTitle(map.get("TAG").toString());
										// TAGID arrives as decimal text and is truncated to long,
										// e.g. "12.0" becomes 12; a missing TAG or TAGID throws
										// into the catch, which closes the dialog before any tab
										// is built.
										tb.setTagId((long) Double.parseDouble(map.get("TAGID").toString()));
										tagBeanList.add(tb);
									}
									for (int i = 0; i < tagBeanList.size(); i++) {
										addTagItem(i);
									}
									// With no tags no runnable is posted, so nothing else would
									// close the dialog.
									if (tagBeanList.isEmpty()) {
										dismisProgressDialog();
									}
									break;
								default:
									// Any non-zero code closes the dialog without a message.
									dismisProgressDialog();
									break;
								}
							} catch (Exception e) {
								dismisProgressDialog();
								CommonUtils.showToastShort(getActivity(), "获取活动标签据失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismisProgressDialog();
							CommonUtils.showToastShort(getActivity(),
									getResources().getString(R.string.net_error_hint) + "无法连接服务器");
						}
					});
			// Tagged with this fragment so the shared queue can cancel it by tag.
			newMissRequest.setTag(this);
			newMissRequest
					.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViewPager() {
		// The child fragment manager is used because the pages are nested inside this fragment.
		mAdapter = new MyAdapter(getChildFragmentManager());
		// Keeps every page alive offscreen: with 5 tags the limit is 5, so swiping never destroys
		// a page, and Math.max keeps the limit at least 1.
		mPager.setOffscreenPageLimit(Math.max(1, pagerItemList.size()));
		mPager.setAdapter(mAdapter);
		// The true flag makes ViewPager draw pages in reverse order while DepthPageTransformer
		// transforms them.
		mPager.setPageTransformer(true, new DepthPageTransformer());
		mPager.setCurrentItem(0, false);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < tagItemViewList.size(); i++) {
					if (i == position) {
						waterfall_HorizontalScrollView.scrollTo(TagWidth * i, 0);
						selectTagItemHolder = tagItemViewList.get(i);
						tagItemViewList.get(i).findevent_tag_textview
								.setTextColor(getResources().getColor(R.color.orange));
						tagItemViewList.get(i).findevent_tag_view.setVisibility(View.VISIBLE);
					} else {
						tagItemViewList.get(i).findevent_tag_textview
								.setTextColor(getResources().getColor(R.color.default_color_hint));
						tagItemViewList.get(i).findevent_tag_view.setVisibility(View.INVISIBLE);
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
	}

	/**
	 * Serves the pages already built in pagerItemList instead of creating new fragments in
	 * getItem.
	 */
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
			Fragment x;
			// A position past the end of the list falls back to page 0 instead of throwing.
			if (position < pagerItemList.size()) {
				x = pagerItemList.get(position);
			} else {
				x = pagerItemList.get(0);
			}
			return x;
		}
	}

	/**
	 * Pairs one tab's title text with its indicator view, so the two are restyled together
	 * whenever the selection changes.
	 */
	public class TagItemHolder {
		public TextView findevent_tag_textview;
		public View findevent_tag_view;
	}
}
