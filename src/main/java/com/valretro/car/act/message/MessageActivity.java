package com.valretro.car.act.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.adapter.DepthPageTransformer;

import java.util.ArrayList;

/**
 * Messages screen with two tabs in a ViewPager: unread at position 0 and read at position 1.
 * Leaving it, by button or Back key, always opens HomeActivity.
 */
public class MessageActivity extends CO_BaseActivity{

	/**
	 * Set in init and used as the Context for intents started from listeners.
	 */
	public static MessageActivity ME;
	
	private RelativeLayout unreadRelative,readRelative;
	private TextView unreadTextview,readTextview;
	private ViewPager viewpager;
	private MyAdapter mAdapter;
	private View tag_view_unread,tag_view_read;
	private MessageUnreadFragment unReadFragment;
	private MessageReadFragment readFragment;
	/**
	 * The indicator lines and tab labels are indexed by page position, so their order must match
	 * pagerItemList.
	 */
	private ArrayList<View> lineList;
	private ArrayList<TextView> textlist;
	
	
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
	private MyPageChangeListener myPageChangeListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageactivity);
		addActivity(this);
		init();
		data();
		click();
	}

	@Override
	protected void onDestroy() {
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}
	private void init(){
		ME = this;
		setPageTitle("消息");
		unreadRelative = (RelativeLayout)findViewById(R.id.unread_relative);
		readRelative = (RelativeLayout)findViewById(R.id.read_relative);
		unreadTextview = (TextView)findViewById(R.id.unread_textview);
		readTextview = (TextView)findViewById(R.id.read_textview);
		
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		tag_view_unread = findViewById(R.id.tag_view_unread);
		tag_view_read = findViewById(R.id.tag_view_read);
		
		lineList = new ArrayList<View>();
		lineList.add(tag_view_unread);
		lineList.add(tag_view_read);
		
		textlist = new ArrayList<TextView>();
		textlist.add(unreadTextview);
		textlist.add(readTextview);
	}
	private void data(){
		unReadFragment = new MessageUnreadFragment();
		pagerItemList.add(unReadFragment);
		readFragment = new MessageReadFragment();
		pagerItemList.add(readFragment);
		FragmentManager fm = getSupportFragmentManager();
		mAdapter = new MyAdapter(fm);
		// With the limit equal to the page count (2 here), both fragments stay alive when
		// switching tabs. The max keeps the limit at 1 or more even if the list were empty.
		viewpager.setOffscreenPageLimit(Math.max(1, pagerItemList.size()));
		viewpager.setAdapter(mAdapter);
		viewpager.setPageTransformer(true, new DepthPageTransformer());
	}
	
	private void click(){
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ME, HomeActivity.class);   
				startActivity(intent); 
				finish();
			}
		});
		unreadRelative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The tab highlight is set here directly. onPageSelected repeats it when the swipe
				// lands on the page.
				viewpager.setCurrentItem(0, true);
				tag_view_unread.setVisibility(View.VISIBLE);
				tag_view_read.setVisibility(View.GONE);
				unreadTextview.setTextColor(getResources().getColor(R.color.orange));
				readTextview.setTextColor(getResources().getColor(R.color.default_color_hint));
			}
		});
		readRelative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewpager.setCurrentItem(1, true);
				tag_view_unread.setVisibility(View.GONE);
				tag_view_read.setVisibility(View.VISIBLE);
				unreadTextview.setTextColor(getResources().getColor(R.color.default_color_hint));
				readTextview.setTextColor(getResources().getColor(R.color.orange));
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				if (myPageChangeListener != null) {
					myPageChangeListener.onPageSelected(arg0);
				}
				// Highlights the label and shows the underline only for the selected position; all
				// other tabs are greyed and their line hidden.
				for(int i = 0 ; i < textlist.size() ; i++){
					if(i == arg0){
						textlist.get(i).setTextColor(getResources().getColor(R.color.orange));
						lineList.get(i).setVisibility(View.VISIBLE);
					}else{
						textlist.get(i).setTextColor(getResources().getColor(R.color.default_color_hint));
						lineList.get(i).setVisibility(View.GONE);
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
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back opens HomeActivity and finishes this screen. The event is still passed on to super
		// afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent(ME, HomeActivity.class);   
			startActivity(intent); 
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private interface MyPageChangeListener {
		void onPageSelected(int position);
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
			// A position past the end of the list falls back to the first (unread) fragment.
			if (position < pagerItemList.size()) {
				fragment = pagerItemList.get(position);
			} else {
				fragment = pagerItemList.get(0);
			}
			return fragment;
		}
	}
}
