/*
 * Shows a list of image URLs as a banner advertisement. init picks one of three layouts by URL
 * count: with no URLs the pager is hidden, with one URL the image loads into a single ImageView,
 * and with two or more it builds an endlessly scrolling ViewPager with one indicator dot per
 * image. Pager positions map onto image views by modulo, and page changes move the highlighted
 * dot. A Handler posts a self-repeating message that advances one page every three seconds; it is
 * cancelled on detach and restarted on attach.
 */
package com.valretro.car.views.Advertisement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.util.Mytools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动广告
 * 
 */

public class AdViewPager extends FrameLayout {

	private ViewPager viewPager;
	private LinearLayout viewPoints;
	private static final int MSG_CHANGE_PHOTO = 1200;// 自动切换图片消息标记
	private static final int PHOTO_CHANGE_TIME = 3000;// 自动切换图片的时间

	/**
	 * Read again before every re-post, so setting it false stops the cycle after the message
	 * already queued.
	 */
	private boolean isAutoPlay = true;
	/**
	 * Indicator dots, one per URL, in the same order as the images.
	 */
	private ArrayList<ImageView> tips = new ArrayList<ImageView>();
	private List<String> imgIdArray = new ArrayList<String>();
	private ImageLoader imageLoader; 
	private Context mContext;

	private ImageView imageView;
	
	private int dip;
	private int dip5;
	
	/**
	 * Two rows, each holding one view per URL. Pager positions switch rows once per full cycle so
	 * neighbouring pages never need the same view. With two URLs, positions 1, 2 and 3 map to rows
	 * 0, 1 and 1 and images 1, 0 and 1.
	 */
	private ImageView[][] mImageViews;
	private ImageView singImageview;
	
	public AdViewPager(Context context) {
		this(context, null);
	}

	public AdViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	/**
	 * Must be called once after construction; nothing is inflated or shown before it.
	 */
	public void init(List<String> url) {
		this.setImgIdArray(url);
		initData();
		initUI();
	}

	private void initData() {
		// Pixel size of each dot and of its left and right margins.
		dip = Mytools.dip2px(mContext, 12);
		dip5 = Mytools.dip2px(mContext, 3);
		
		this.imageLoader = ImageLoader.getInstance();

		LayoutInflater.from(mContext).inflate(R.layout.layout_slideshow, this,
				true);
		 
        viewPoints = (LinearLayout) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
		singImageview=(ImageView) findViewById(R.id.advertisement_imageview);
	}

	private void initUI() {
		
		switch (getImgIdArray().size()) {
		// Only the pager is hidden here; the single ImageView keeps whatever the layout gives it.
		case 0:
			viewPager.setVisibility(View.GONE);
			break;
		case 1:
			viewPager.setVisibility(View.GONE);
			this.imageLoader.displayImage(getImgIdArray().get(0), singImageview, CarOwnersApplication.getOptions());
			break;
		default:
			singImageview. setVisibility(View.GONE);
			
			for (int i = 0; i < getImgIdArray().size(); i++) {
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						dip, dip);
				param.leftMargin = dip5;
				param.rightMargin = dip5;

				imageView = new ImageView(mContext);
				imageView.setLayoutParams(param);
				tips.add(imageView);
				if (i == 0) {
					tips.get(i).setBackgroundResource(R.drawable.round_check);
				} else {
					tips.get(i).setBackgroundResource(R.drawable.round_uncheck);
				}
				viewPoints.addView(imageView);
			}
			
			mImageViews = new ImageView[2][];
			mImageViews[0] = new ImageView[getImgIdArray().size()];
			mImageViews[1] = new ImageView[getImgIdArray().size()];
			// Each URL is loaded twice, once for each row.
			for (int j = 0; j < mImageViews.length; j++) {
				for (int i = 0; i < mImageViews[j].length; i++) {
					ImageView imageView = new ImageView(mContext);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					this.imageLoader.displayImage(getImgIdArray().get(i), imageView, CarOwnersApplication.getOptions());
					mImageViews[j][i] = imageView;
				}
			}
			
			viewPager.setFocusable(true);
			viewPager.setAdapter(new MyPagerAdapter());
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
			viewPager.setOnTouchListener(new MyPageTouch());
			// Starts 49 cycles in so the user can also swipe backwards. With 3 URLs this is
			// position 147: row 147/3%2 = 1, image 147%3 = 0, matching dot 0.
			viewPager.setCurrentItem(imgIdArray.size() * 50 - imgIdArray.size());
			
			setActivated(true);
			// Queues the first timed advance.
			Circulation();
			
			break;
		}
		
	}

	/**
	 * 切换背景图片
	 * 
	 */
	private void setImageBackground(int selectItemsIndex) {
		for (int i = 0; i < tips.size(); i++) {
			if (i == selectItemsIndex) {
				tips.get(i).setBackgroundResource(R.drawable.round_check);
			} else {
				tips.get(i).setBackgroundResource(R.drawable.round_uncheck);
			}
		}
	}

	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The very large count makes the pager behave as endless; real positions are folded
			// back onto the images by modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (getImgIdArray().size() == 1) {
				((ViewPager) container).removeView(mImageViews[position / getImgIdArray().size() % 2][0]);
			}else {
				((ViewPager) container).removeView(mImageViews[position / getImgIdArray().size() % 2][position % getImgIdArray().size()]);
			}
			
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try{
				if (getImgIdArray().size() == 1) {
					return mImageViews[position / getImgIdArray().size() % 2][0];
				}else {
					((ViewPager) container).addView(mImageViews[position / getImgIdArray().size() % 2][position % getImgIdArray().size()], 0);
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			// The view itself is the page key, which is what the identity check in
			// isViewFromObject expects.
			return mImageViews[position / getImgIdArray().size() % 2][position % getImgIdArray().size()];
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			
			// Folds the endless position onto a dot index; with 3 URLs, position 148 lights dot 1.
			setImageBackground(position % getImgIdArray().size());
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	private class MyPageTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Returning true consumes touches so nothing can be swiped; false lets the pager
			// handle swipes.
			if (imgIdArray.size() == 0 || imgIdArray.size() == 1) {
				return true;
			}
			return false;
		}
	}

	/**
	 * 开始轮播图切换
	 * 
	 */
	private void Circulation() {
		if (isAutoPlay()) {
			// Each call queues exactly one delayed message, and the handler calls this again,
			// forming the loop.
			mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mImageViews is only built in the multi-image case, so the loop restarts only when there
		// is a pager.
		if (mImageViews != null) {
			// Clears any pending message first so reattaching never runs two loops at once.
			mHandler.removeMessages(MSG_CHANGE_PHOTO);
			Circulation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop while off screen so no page change is posted to a detached view.
		mHandler.removeMessages(MSG_CHANGE_PHOTO);
		super.onDetachedFromWindow();
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHANGE_PHOTO:
				// Moves one page forward and then re-queues, giving one advance every
				// PHOTO_CHANGE_TIME milliseconds.
				int index = viewPager.getCurrentItem();
				viewPager.setCurrentItem(index + 1);
				Circulation();
				break;
			}
			super.dispatchMessage(msg);
		};
	};
	
	public List<String> getImgIdArray()
	{
		return imgIdArray;
	}

	public void setImgIdArray(List<String> imgIdArray)
	{
		this.imgIdArray = imgIdArray;
	}

	public boolean isAutoPlay()
	{
		return isAutoPlay;
	}

	public void setAutoPlay(boolean isAutoPlay)
	{
		this.isAutoPlay = isAutoPlay;
	}
	
}
