package com.valretro.car.act.guide;

import android.view.View;

import com.valretro.car.adapter.ViewListPagerAdapter;

import java.util.List;

/**
 * Pager over the guide's page views (front and back body views).
 */
public class ViewPagerAdapter extends ViewListPagerAdapter {

	public ViewPagerAdapter(List<View> views) {
		super(views, null);
	}
}
