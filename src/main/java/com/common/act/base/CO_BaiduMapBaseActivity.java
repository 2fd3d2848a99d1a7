/*
 * Builds an abstract map screen on a Baidu MapView: a title bar, four content slots around the
 * map, a loading overlay and several dialogs, plus helpers for map gestures, zoom, markers, a
 * marker-anchored popup, geocoding and navigation. onCreate runs init, which binds every view and
 * applies the starting zoom, so subclasses must call super.onCreate before using any helper.
 * Location uses three separate LocationClient fields, each with its own listener and its own
 * init/start/stop methods: a continuous one, a one-shot one that moves the map, and a one-shot one
 * that only reports to a callback. The popup window state (view, marker, pixel offset) is shared
 * between showInfoWindow, hideInfoWindow and the map listeners set in initMapMarker. finish and
 * onDestroy both run the release check, and onDestroy also stops location, destroys the geocoder
 * and the MapView.
 */
package com.common.act.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.valretro.car.R;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.views.popuwindow.CallWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * "基础FragmentActivity"基类
 * 说明：<br/>
 * (1)当前类中“添加了Log.d()调用”，发布时从模板中去掉对应代码<br/>
 * 
 */
public abstract class CO_BaiduMapBaseActivity extends FragmentActivity
{
	private final String TAG = "CO_BaiduMapBaseActivity.";
	private RelativeLayout baselayout;
	private LinearLayout progressLayout;
	private LinearLayout progressBarLl;
	private Button leftBtn;
	private Button rightBtn;
	/**
	 * Left protected so subclasses can restyle or hide the title bar directly; hideBaseTitle sets
	 * it to GONE.
	 */
	protected RelativeLayout titleBar;
	private TextView title;

	private LinearLayout ll_title_bar_left_content;
	private LinearLayout ll_title_bar_center_content;
	private LinearLayout ll_title_bar_right_content;
	
	/**
	 * Replaced by each Makecall call; it stays null until the first call.
	 */
	public CallWindow mCallWindow;
	private View mask;
	private View contentView;
	/**
	 * MakeMarker does not add to this list; onDestroy recycles the icons only of markers that
	 * subclasses place here.
	 */
	protected List<Marker> lstMarker = new ArrayList<Marker>();
	
	private ImageLoader imageLoader;
	
	//baiduMap
	protected MapView mMapView;
	protected BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	/**
	 * Starting zoom level; init applies it, and setMapZoom overwrites it.
	 */
	private float zoom = 14.0f;
	/**
	 * Each client is created by its own init method and stays null until then, so the matching
	 * start and stop methods do nothing before init.
	 */
	private LocationClient mLocClient;
	private LocationClient mLocRealTimeClient;
	private LocationClient mLocOneClient;
	/**
	 * Each listener is bound to one client: locRealTimeListener to mLocRealTimeClient,
	 * locOneListener to mLocOneClient, getLocListener to mLocClient.
	 */
	public MyRealTimeLocationListenner locRealTimeListener = new MyRealTimeLocationListenner();
	public MyOneLocationListenner locOneListener = new MyOneLocationListenner();
	public GetLocationListenner getLocListener = new GetLocationListenner();
	/**
	 * Reused whenever the location configuration is rebuilt, so changing the icon keeps the last
	 * chosen mode.
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	boolean isFirstLoc = true;
	/**
	 * Null means the map SDK's default location icon.
	 */
	private BitmapDescriptor mCurrentMarker;
	private GeoCoder mGeoCoder = null;
	public static final String KEY_OBJ_IN_MARKER="obj_in_marker";
	protected Marker mMarkerForInfo;//记录下哪个marker对应infoWindow开启
	private LinearLayout mPopView;
	/**
	 * Offset in screen pixels added to the marker's y coordinate when the popup is placed.
	 */
	private int heightForChildView;
	private InfoWindow mInfoWindow;
	/**
	 * Receives the raw fix from getLocListener; set by initGetLocation.
	 */
	private MyLocationListenner myLocationCallback;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Any Throwable from super.onCreate or init is only logged, so the activity stays open
		// with whichever views were bound before the failure.
		try
		{
			super.onCreate(savedInstanceState);
			View currentFocus = null;
			// The focused view is only logged; it has no other effect.
			if(null != (currentFocus = getWindow().getCurrentFocus()))
			{
				Log.d(TAG, "current focus :" + getWindow().getCurrentFocus().getClass().getName());
			}
			init();
		}
		catch (Throwable e)
		{
			Log.e(TAG + "onCreate", "On create exception.", e);
		}
	}

	/**
	 * 初始化Activity
	 * 功能：<br/>
	 * （1）为各View重新初始化<br/>
	 * （2）其它初始化<br/>
	 * 
	 */
	private void init()
	{
		// Every view lookup below depends on this layout, so it must come first.
		setContentView(R.layout.co_baidu_map_activity_base);
		baselayout = (RelativeLayout) findViewById(R.id.baselayout);
		mask = findViewById(R.id.mask);
		
		mMapView = (MapView)findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		// Applies the starting zoom of 14 as soon as the map exists.
		setMapZoom(zoom);
		
		content_top_up=(LinearLayout)findViewById(R.id.content_top_up);
		// Each content slot starts empty, so views added by setOtherView are the only children.
		content_top_up.removeAllViews();
		content_top=(LinearLayout)findViewById(R.id.content_top);
		content_top.removeAllViews();
		content_bottom=(LinearLayout)findViewById(R.id.content_bottom);
		content_bottom.removeAllViews();
		content_bottom_up=(LinearLayout)findViewById(R.id.content_bottom_up);
		content_bottom_up.removeAllViews();
		
		progressBarLl = (LinearLayout)findViewById(R.id.progressBar);
		leftBtn = (Button) findViewById(R.id.left_btn);
		rightBtn = (Button) findViewById(R.id.right_btn);

		titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		title = (TextView) findViewById(R.id.title);
		
		ll_title_bar_left_content = (LinearLayout)findViewById(R.id.ll_title_bar_left_content);
		ll_title_bar_center_content = (LinearLayout)findViewById(R.id.ll_title_bar_center_content);
		ll_title_bar_right_content = (LinearLayout)findViewById(R.id.ll_title_bar_right_content);
		
		// By default the left button closes the activity; subclasses can replace the icon and
		// listener with setleftButton.
		setleftButton(R.drawable.back,"",new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CO_BaiduMapBaseActivity.this.finish();
			}
		});
	}

	/**
	 * 为content容器添加UI组件 方法使用注意：<br/>
	 * (1)该方法需在子类界面的onCreate中就调用，请检查子类是否有重写onCreate方法且调用了<br/>
	 * 即super.onCreate(), 否则该方法不会生效<br/>
	 * 
	 * @param layoutID
	 */
	public void setOtherView(int layoutID,boolean isInTop,boolean isUp)
	{
		// The newest inflated view is kept in contentView for getContentView, replacing the one
		// from the previous call.
		contentView = getLayoutInflater().inflate(layoutID, null);
		// The flags choose the slot: top and up gives content_top_up, top and not up gives
		// content_top, not top and up gives content_bottom_up, and neither gives content_bottom.
		// Views pile up because addView never removes earlier children.
		if(isInTop){
			if(isUp){
				content_top_up.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			}else{
				content_top.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}else{
			if(isUp){
				content_bottom_up.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			}else{
				content_bottom.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	/**
	 * Replaces background, text and listener together; the overload below keeps the current
	 * background and forces white text.
	 */
	protected void setRightButton(int res, String title, View.OnClickListener listener)
	{
		rightBtn.setBackgroundResource(res);
		rightBtn.setText(title);
		rightBtn.setOnClickListener(listener);
	}
	
	protected void setRightButton(String btnName, View.OnClickListener listener)
	{
		rightBtn.setText(btnName);
		rightBtn.setTextColor(Color.WHITE);
		rightBtn.setOnClickListener(listener);
	}
	
	protected void setRightBtnVisible(int visibility)
	{
		rightBtn.setVisibility(visibility);
	}
	
	protected void setRightBtnEnable(boolean isEnable)
	{
		rightBtn.setEnabled(isEnable);
	}

	protected void setleftButton(int res, String title, View.OnClickListener listener)
	{
		leftBtn.setBackgroundResource(res);
		leftBtn.setText(title);
		leftBtn.setOnClickListener(listener);
	}
	
	protected void setLeftBtnVisible(int visibility)
	{
		leftBtn.setVisibility(visibility);
	}
	
	protected void setLeftBtnEnable(boolean isEnable)
	{
		leftBtn.setEnabled(isEnable);
	}
	
	/**
	 * Adds to the container instead of replacing its children, then makes it visible and enabled;
	 * a null params argument means wrap content in both directions. The center and right variants
	 * work the same way.
	 */
	public void setTitleBarLeftView(View v,LinearLayout.LayoutParams l)
	{
		if(l == null)
		{
			l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		ll_title_bar_left_content.addView(v, l);
		ll_title_bar_left_content.setVisibility(View.VISIBLE);
		ll_title_bar_left_content.setEnabled(true);
	}
	
	public void setTitleBarLeftVisible(int visibility)
	{
		ll_title_bar_left_content.setVisibility(visibility);
	}
	
	public void setTitleBarLeftEnable(boolean isEnable)
	{
		ll_title_bar_left_content.setEnabled(isEnable);
	}
	
	public void setTitleBarCenterView(View v, LinearLayout.LayoutParams l)
	{
		if (l == null)
		{
			l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		ll_title_bar_center_content.addView(v, l);
		ll_title_bar_center_content.setVisibility(View.VISIBLE);
		ll_title_bar_center_content.setEnabled(true);
	}
	
	public void setTitleBarCenterVisible(int visibility)
	{
		ll_title_bar_center_content.setVisibility(visibility);
	}
	
	public void setTitleBarCenterEnable(boolean isEnable)
	{
		ll_title_bar_center_content.setEnabled(isEnable);
	}
	
	public void setTitleBarRightView(View v, LinearLayout.LayoutParams l)
	{
		if (l == null)
		{
			l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		ll_title_bar_right_content.addView(v, l);
		ll_title_bar_right_content.setVisibility(View.VISIBLE);
		ll_title_bar_right_content.setEnabled(true);
	}
	
	public void setTitleBarRightVisible(int visibility)
	{
		ll_title_bar_right_content.setVisibility(visibility);
	}
	
	public void setTitleBarRightEnable(boolean isEnable)
	{
		ll_title_bar_right_content.setEnabled(isEnable);
	}
	
	/**
	 * 为Activity设置一个进度的对话框 方法使用注意：<br/>
	 * 1>无论在任何地方都可以调用该方法<br/>
	 * 2>方法调用后，该对话框会位于当前界面的最上层，直到主动去掉该对话框<br/>
	 * 3>该方法结合endProgress()方法使用可实现在当前界面添加一个遮罩效果
	 * 
	 */
	protected void waitForData()
	{
		// Shows the in-layout loading overlay rather than a dialog; it stays until endProgress
		// hides it.
		if(progressBarLl != null)
		{
			progressBarLl.setVisibility(View.VISIBLE);
			progressBarLl.setFocusable(true);
		}
	}
	protected void waitForData(String msg)
	{
		if(progressBarLl != null)
		{
			// Requires a TextView with id message inside the overlay.
			TextView msgTv = (TextView) progressBarLl.findViewById(R.id.message);
			msgTv.setText(msg);
			progressBarLl.setVisibility(View.VISIBLE);
			progressBarLl.setFocusable(true);
		}
	}

	/**
	 * 去掉设置在Activity上的进度对话框 方法使用注意：<br/>
	 * 1>无论在任何地方都可以调用该方法<br/>
	 * 2>waitForData()和endProgress() 这两个方法是配对使用的
	 * 
	 */
	protected void endProgress()
	{
		if(progressBarLl != null)
		{
			progressBarLl.setVisibility(View.GONE);
			progressBarLl.setFocusable(false);
			// Also re-enables the root layout, although waitForData never disables it.
			baselayout.setEnabled(true);
			
		}
	}

	/**
	 * 检测是否有操作在进行（如request锁屏提示框） 可结合方法 waitForData() 和 endProgress() 使用
	 * 
	 * @return
	 */
	protected boolean isProgressing()
	{
		// True only while the overlay is VISIBLE; false if it is GONE or was never bound.
		if (progressBarLl != null && progressBarLl.getVisibility() == View.VISIBLE)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	protected void closeSoftKeyboard()
	{
		CommonUtils.hideSoftInput(this);
	}
	@Override
	public void finish()
	{
		// 操作开始前将软键盘隐藏
		CommonUtils.hideSoftInput(this);
		// The window is finished first and the release check runs afterwards, so an exception
		// thrown by doRelease reaches the caller of finish.
		super.finish();
		doRelease(); // 如果子类没有主动调用release()方法，系统默认自行调用
	}

	boolean isCalled = false;
	private boolean isReleased = false;

	/** 释放、清理操作写在该方法中，该方法在finish()的最后一步执行 */
	public void release()
	{
		// Overrides must call super.release(), because doRelease checks the isCalled flag set
		// here.
		isReleased = true;
		isCalled = true;
	}

	private void doRelease()
	{
		// Runs release only once. If a subclass override skips super.release(), isCalled stays
		// false and a RuntimeException follows. In onDestroy that exception is caught and ignored,
		// but in finish it propagates.
		if (!isReleased)
		{
			release();
		}
		if (!isCalled)
		{
			throw new RuntimeException("Do you forget invoke : super.release()");
		}
	}

	protected boolean isOver = false;

	/**
	 * Empty hooks; subclasses override them as needed.
	 */
	protected void doneLoginSuccess()
	{
		
	}

	

	protected void doneQuitLogin()
	{
		
	}

	protected void doneUpdateUserInfo()
	{
		
	}

	private ProgressDialog progressDialog = null;
	/*
	 * 显示进度条 message 提示信息 cancel 点击是否可以取消
	 */
	public void showProgressDialog(String message, boolean cancel)
	{
		// Each call dismisses any earlier dialog before creating a new one, so only one is shown
		// at a time and dismisProgressDialog can always close it.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		// The dialog uses a custom layout, so the cancel flag passed in only decides whether it
		// can be cancelled right away.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(cancel);
		// show() must come before setContentView and findViewById, because the dialog window only
		// has its content once shown; before that the message lookup would find nothing.
		progressDialog.show();	
    	progressDialog.getWindow().setContentView(R.layout.process_dialog);
    	TextView dialogBody = (TextView) progressDialog.findViewById(R.id.message);
		dialogBody.setText(message);
		// Records when the dialog appeared so onKeyListener1 can allow cancelling after more than
		// 10 seconds.
		mPreClickTime = System.currentTimeMillis();
		progressDialog.setOnKeyListener(onKeyListener1);
	}
	/*
	 * 更新进度条信息
	 */
	protected void updateProgressDialogMsg(int message)
	{
		if (progressDialog != null)
		{
			TextView dialogBody = (TextView) progressDialog.findViewById(R.id.message);
			// The int is used as a string resource id, not as literal text.
			dialogBody.setText(message);
		}
	}
	/*
	 * 隐藏进度条
	 */
	protected void dismisProgressDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog =null;
		}
		// Cleared even when no dialog exists, so the key listener's timer always restarts from the
		// next showProgressDialog.
		mPreClickTime = 0;
	}
	/**
	 * Bound in init and emptied there; setOtherView fills them.
	 */
	private LinearLayout content_top_up=null;
	private LinearLayout content_top=null;
	private LinearLayout content_bottom=null;
	private LinearLayout content_bottom_up=null;
	public void hideLeftButton()
	{
		leftBtn.setVisibility(View.GONE);
	}
	
	public void hideRightButton()
	{
		rightBtn.setVisibility(View.GONE);
	}
	
	protected void hideBaseTitle()
	{
		titleBar.setVisibility(View.GONE);
	}

	protected void setPageTitle(String str)
	{
		title.setText(str);
	}
	
	protected void Makecall(String title,String content,String phone){
		mCallWindow = new CallWindow(this, title, content,phone);
		mCallWindow.getPopupWindowInstance();
		// The popup is anchored to the bottom of the root layout, and the grey mask shows while it
		// is open; the dismiss listener below hides the mask again.
		mCallWindow.mPopupWindow.showAtLocation(baselayout, Gravity.BOTTOM, 0, 0);
		mask.setVisibility(View.VISIBLE);
		mCallWindow.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				mask.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 设置popa外灰暗
	 */
	public void backgroundAlpha(float bgAlpha)
	{
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    // Expected range is 0.0 (transparent) to 1.0 (opaque); it dims or restores the whole
	    // window.
	    lp.alpha = bgAlpha; //0.0-1.0
	    getWindow().setAttributes(lp);
	}
	
	/** 警告对话框 */
    protected void showAlertDialog(int imageId, String titleId,
            String positiveButtonTextId,
            final DialogInterface.OnClickListener positiveListener,
            String negativeButtonTextId,
            final DialogInterface.OnClickListener negativeListener, 
            String msgId)
    {
        // Each dialog's buttons call the listeners passed to the call that opened it.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // As with the progress dialog, show() comes first so the custom layout can be set and
        // searched.
        alertDialog.show();
        alertDialog.setContentView(R.layout.co_alertdialog);
        
        TextView title = (TextView) alertDialog.findViewById(R.id.title);
        LinearLayout linear_title = (LinearLayout) alertDialog.findViewById(R.id.linear_title);
        TextView line_title = (TextView) alertDialog.findViewById(R.id.line_title);
        TextView body = (TextView) alertDialog.findViewById(R.id.text_body);
        LinearLayout linear_body = (LinearLayout) alertDialog.findViewById(R.id.linear_body);
        Button leftButton = (Button) alertDialog.findViewById(R.id.left_button);
        Button rightButton = (Button) alertDialog.findViewById(R.id.right_button);
        LinearLayout linear_right_button = (LinearLayout)alertDialog.findViewById(R.id.linear_right_button);
        
        // A non-empty title shows the title row and its divider line and paints the body white; an
        // empty title hides both.
        if (!CommonUtils.isEmpty(titleId))
        {
        	title.setText(titleId);
        	linear_title.setVisibility(View.VISIBLE);
        	line_title.setVisibility(View.VISIBLE);
        	linear_body.setBackgroundColor(Color.WHITE);
        }
        else
        {
        	linear_title.setVisibility(View.GONE);
        	line_title.setVisibility(View.GONE);
        }
        body.setText(msgId);
        leftButton.setText(positiveButtonTextId);
        // An empty negative text hides the right button and its container, giving a one-button
        // dialog.
        if (!CommonUtils.isEmpty(negativeButtonTextId))
        {
        	rightButton.setText(negativeButtonTextId);
        	linear_right_button.setVisibility(View.VISIBLE);
        	rightButton.setVisibility(View.VISIBLE);
        }
        else
        {
        	linear_right_button.setVisibility(View.GONE);
        	rightButton.setVisibility(View.GONE);
        }
        
        // Without a positive listener the left button gets no click handler and never closes the
        // dialog.
        if (positiveListener != null)
        {
        	leftButton.setVisibility(View.VISIBLE);
        	leftButton.setOnClickListener(new View.OnClickListener()
    		{
    			@Override
    			public void onClick(View v)
    			{
    				if (positiveListener != null)
    				{
    					// Both buttons pass 0 as the button index, and the dialog is not dismissed
    					// here; each listener must dismiss it, as startAppNavi's listeners do.
    					positiveListener.onClick(alertDialog, 0);
    				}
    			}
    		});
        }
        if (negativeListener != null)
        {
        	rightButton.setVisibility(View.VISIBLE);
	        rightButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (negativeListener != null)
					{
						negativeListener.onClick(alertDialog, 0);
					}
				}
			});
        }
    }
    
	/**
	 * Zero means no timing is active; see showProgressDialog and dismisProgressDialog.
	 */
	private long mPreClickTime = 0;

	protected void resetRightButtonStyle(int res)
	{
		// Changes only the background; text and listener stay as they were.
		rightBtn.setBackgroundDrawable(getResources().getDrawable(res));
	}
	
	protected void setRightButtonEnable(boolean isEnable)
	{
		rightBtn.setEnabled(isEnable);
	}
	
	@Override
	protected void onPause(){
		// The MapView has to follow the activity lifecycle; the same holds for onResume and
		// onDestroy.
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		try
		{
			// super.onDestroy and the release check share one try block, so a failed release check
			// is swallowed and cleanup below still runs.
			super.onDestroy();
			doRelease();
		}
		catch (Throwable e)
		{
		}
		// Frees the bitmaps behind markers that subclasses added to lstMarker; null markers and
		// icons are skipped.
		for(Marker oneMarker : lstMarker)
		{
			if(oneMarker != null && oneMarker.getIcon() != null)
			{
				oneMarker.getIcon().recycle();
			}
		}
		// 退出时销毁定位
		try
		{
			// Stops whichever of the three clients exist; any error is ignored so the map teardown
			// below still runs.
			if (mLocRealTimeClient != null)
				mLocRealTimeClient.stop();
			if (mLocOneClient != null)
				mLocOneClient.stop();
			if (mLocClient != null)
				mLocClient.stop();
		}
		catch (Throwable e)
		{
		}
		if (mGeoCoder != null)
		{
			mGeoCoder.destroy();
			mGeoCoder = null;
		}
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// The field is set to null afterwards; all three location listeners check for null and
		// ignore fixes that arrive after this point.
		mMapView.onDestroy();
		mMapView = null;
	}
	
	private class GetLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Ignores empty fixes and fixes that arrive after onDestroy.
			if (location == null || mMapView == null)
			{
				return;
			}
			if (mLocClient != null)
			{
				// Stops after the first usable fix, so mLocClient gives one result per start even
				// though its scan span is 1000 ms.
				mLocClient.stop();
			}
			if(myLocationCallback != null){
				myLocationCallback.onGetMyLocation(location);
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	private class MyRealTimeLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Called about every scan span until stopRealTimeLocation; each fix moves the location
			// marker and recenters the map.
			if (location == null || mMapView == null)
			{
				return;
			}
			// map view 销毁后不在处理新接收的位置
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			.latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			// Accuracy is the fix radius, so the map draws the accuracy circle around the point.
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			// Animates to the new center without changing the zoom.
			mBaiduMap.animateMapStatus(u);
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	private class MyOneLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null)
			{
				return;
			}
			// map view 销毁后不在处理新接收的位置
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			.latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			// Same map update as the real-time listener, but the client is stopped after the first
			// usable fix.
			if (mLocOneClient != null)
			{
				mLocOneClient.stop();
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/*
	 * 说明: 获取自身mBaiduMap对象，父类方法不能满足时使用
	 * @return
	 */
	public BaiduMap getBaiduMap()
	{
		return mBaiduMap;
	}

	/*
	 * 说明: 设置地图模式，1为普通地图，其它为卫星地图
	 * @param mapType
	 */
	public void setMapMode(int mapType)
	{
		// Exactly 1 is passed straight to setMapType as the normal map type; any other value, such
		// as 0 or 2, gives the satellite map.
		if(1 == mapType)
		{
			mBaiduMap.setMapType(mapType);
		}
		else
		{
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		}
	}

	/*
	 * 说明:实时路况
	 * @param isShow
	 */
	public void setTraffic(boolean isShow)
	{
		mBaiduMap.setTrafficEnabled(isShow);
	}

	/*
	 * 说明:mUiSettings对地图的操作设置禁止或开启
	 * @param isEnable
	 */
	public void setZoomEnable(boolean isEnable)
	{
		// Each of these switches changes one UiSettings option; zoom, scroll, rotate and overlook
		// are touch gestures, while the compass is a map control.
		mUiSettings.setZoomGesturesEnabled(isEnable);
	}

	/*
	 * 说明:mUiSettings对地图的操作设置禁止或开启
	 * @param isEnable
	 */
	public void setScrollEnable(boolean isEnable)
	{
		mUiSettings.setScrollGesturesEnabled(isEnable);
	}

	/*
	 * 说明:mUiSettings对地图的操作设置禁止或开启
	 * @param isEnable
	 */
	public void setRotateEnable(boolean isEnable)
	{
		mUiSettings.setRotateGesturesEnabled(isEnable);
	}

	/*
	 * 说明:mUiSettings对地图的操作设置禁止或开启
	 * @param isEnable
	 */
	public void setOverlookEnable(boolean isEnable)
	{
		mUiSettings.setOverlookingGesturesEnabled(isEnable);
	}
	
	/*
	 * 说明:mUiSettings对地图的操作设置禁止或开启
	 * @param isEnable
	 */
	public void setCompassEnable(boolean isEnable)
	{
		mUiSettings.setCompassEnabled(isEnable);
	}

	/*
	 * 说明:mapView代表缩放级别的修改
	 * @param zoom
	 */
	public void setMapZoom(float zoom)
	{
		// Stored first so the field always holds the level last requested; the jump happens
		// immediately, without animation.
		this.zoom = zoom;
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(this.zoom);
		mBaiduMap.setMapStatus(msu);
	}

	/*
	 * 说明:实时定位
	 */
	public void initRealTimeLocation()
	{
		if(mBaiduMap != null)
		{
			// Turns on the my-location layer so fixes passed to setMyLocationData become visible.
			// Nothing happens until startRealTimeLocation is called.
			mBaiduMap.setMyLocationEnabled(true);
			// 定位初始化
			mLocRealTimeClient = new LocationClient(this);
			mLocRealTimeClient.registerLocationListener(locRealTimeListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Requests a fix every 1000 ms in bd09ll coordinates, the same options as the other
			// two init methods; setLocationScanSpan can change the rate later.
			option.setScanSpan(1000);
			mLocRealTimeClient.setLocOption(option);
		}
	}
	
	/*
	 * 说明:只定位一次，之后取消定位
	 */
	public void initOneLocation()
	{
		if(mBaiduMap != null)
		{
			mBaiduMap.setMyLocationEnabled(true);
			// 定位初始化
			mLocOneClient = new LocationClient(this);
			// Same options as the real-time client; locOneListener stops this client after its
			// first fix.
			mLocOneClient.registerLocationListener(locOneListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(1000);
			mLocOneClient.setLocOption(option);
		}
	}
	
	/*
	 * 说明: 定位一次，结果通过myLocationListenner回调
	 * @param myLocationListenner
	 */
	public void initGetLocation(MyLocationListenner myLocationListenner)
	{
		// The callback is stored even when the map is missing, but the client is only created when
		// mBaiduMap exists. This path does not turn on the location layer.
		this.myLocationCallback  = myLocationListenner;
		if(mBaiduMap != null)
		{
			// 定位初始化
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(getLocListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
		}
	}

	/*
	 * 说明:LocationEnable当开启地图定位时必须设置
	 * @param isEnable
	 */
	public void setLocationEnable(boolean isEnable)
	{
		mBaiduMap.setMyLocationEnabled(isEnable);
	}

	/*
	 * 说明：定位模式
	 * @param locationMode
	 */
	public void setLocationMode(com.baidu.mapapi.map.MyLocationConfiguration.LocationMode locationMode)
	{
		// FOLLOWING and NORMAL are kept; any other value, including null, becomes COMPASS.
		if(MyLocationConfiguration.LocationMode.FOLLOWING==locationMode){
			mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
		}else if(MyLocationConfiguration.LocationMode.NORMAL==locationMode){
			mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		}else{
			mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;
		}
		// Direction display is always on, and the icon is whatever setLocationIcon last stored.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
	}

	/*
	 * 说明: 设置定位图标，-1为默认图标
	 * @param resId
	 */
	public void setLocationIcon(int resId)
	{
		// -1 clears the custom icon so the default one is used; other values are taken as drawable
		// resource ids.
		if(-1 == resId)
		{
			mCurrentMarker = null;
		}
		else
		{
			try
			{
				// The bitmap is decoded down-sampled toward 10 dp in each direction, which keeps
				// large drawables from using full-size memory.
				Bitmap mbitmap = Mytools.decodeSampledBitmapFromResource(
						getResources(), resId, Mytools.dip2px(this, 10),Mytools.dip2px(this, 10));
				mCurrentMarker = BitmapDescriptorFactory
						.fromBitmap(mbitmap);
			}
			catch (Exception e)
			{
				// Any decoding failure falls back to the default icon instead of failing.
				mCurrentMarker = null;
			}
		}
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
	}

	/*
	 * 说明: 定位刷新间隔
	 * @param milliSecond定位频率,最小为1000
	 */
	public void setLocationScanSpan(int milliSecond)
	{
		// Values under 1000 are raised, so 500 becomes 1000 while 3000 stays 3000.
		if(milliSecond < 1000)
		{
			milliSecond = 1000;
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(milliSecond);
		// Only the real-time client is changed, and initRealTimeLocation must have run first; the
		// GPS and coordinate options are set again because a fresh option object replaces the old
		// one.
		mLocRealTimeClient.setLocOption(option);
	}

	/*
	 * 说明:如果启动定位则必须启动，否则不会得到当前位置
	 */
	public void startRealTimeLocation()
	{
		// Needed after initRealTimeLocation before any fix arrives; it runs until
		// stopRealTimeLocation or onDestroy.
		if(mLocRealTimeClient != null)
		{
			mLocRealTimeClient.start();
		}
	}

	/*
	 * 说明: 不用时，应及时停止
	 */
	public void stopRealTimeLocation()
	{
		if(mLocRealTimeClient != null)
		{
			mLocRealTimeClient.stop();
		}
	}

	/*
	 * 说明:只定位一次
	 */
	public void startOneLocation()
	{
		if(mLocOneClient != null)
		{
			mLocOneClient.start();
		}
	}
	
	public void stopOneLocation()
	{
		if(mLocOneClient != null)
		{
			mLocOneClient.stop();
		}
	}
	
	/*
	 * 说明:只定位一次
	 */
	public void startGetLocation()
	{
		if(mLocClient != null)
		{
			mLocClient.start();
		}
	}
	
	/*
	 * 说明: 不用时，应及时停止
	 */
	public void stopGetLocation()
	{
		if(mLocClient != null)
		{
			mLocClient.stop();
		}
	}
		
	
	/**
	 * Callback for initGetLocation; gets one BDLocation for each startGetLocation.
	 */
	public static interface  MyLocationListenner
	{
		public void onGetMyLocation(BDLocation loc);
	}

	/*
	 * 说明:地图停止摄像头转换动画,跳至指定位置
	 * @param Latitude 纬度
	 * @param Longitude 经度
	 */
	public void mapMoveTo(double Latitude, double Longitude)
	{
		try
		{
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(new LatLng(Latitude, Longitude));
				// Jumps without animation and keeps the zoom; errors are only printed. The Marker
				// overload below does the same with the marker's position.
				mBaiduMap.setMapStatus(u);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void mapMoveTo(Marker marker)
	{
		try
		{
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(marker.getPosition());
				mBaiduMap.setMapStatus(u);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/*
	 * 说明:创建marker
	 * @param Latitude
	 * @param Longitude
	 * @param resId
	 * @param info
	 * @return
	 */
	public Marker MakeMarker(double Latitude, double Longitude,
			int resId,Bundle info)
	{
		// Convenience overload that makes a marker that cannot be dragged.
		return MakeMarker(Latitude, Longitude, resId, info, false);
	}
	
	/*
	 * 说明:创建marker
	 * @param Latitude
	 * @param Longitude
	 * @param resId
	 * @param info
	 * @param isDragEnable
	 * @return
	 */
	public Marker MakeMarker(double Latitude, double Longitude,
			int resId,Bundle info, boolean isDragEnable)
	{
		Marker marker = null;
		try
		{
			if(mBaiduMap != null)
			{
				BitmapDescriptor bd = BitmapDescriptorFactory
						.fromResource(resId);
				LatLng ll = new LatLng(Latitude, Longitude);
				// Drawn above overlays with a lower z-index. The anchor (0.5, 1.0) puts the icon's
				// bottom center on the coordinate, so a pin points at the exact spot.
				OverlayOptions ooA = new MarkerOptions().position(ll).icon(bd).
						zIndex(20).draggable(isDragEnable).
						anchor(0.5f, 1.0f);
				marker = (Marker)mBaiduMap
						.addOverlay(ooA);	
				// The Bundle travels with the marker so click handlers can read it back with
				// getExtraInfo.
				marker.setExtraInfo(info);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			marker = null;
		}
		// Null when the map is missing or creation threw, so callers must check the result.
		return marker;
	}

	/*
	 * 说明:清楚所有marker，并不会销毁item
	 */
	public void clearAllMarker()
	{
		// Removes every overlay from the map, but lstMarker still holds its references.
		mBaiduMap.clear();
	}

	/**
	 * 显示popView小弹窗
	 * @param v 子布局
	 * @param marker
	 * @param heightForChildView
	 */
	public void showInfoWindow(View v, Marker marker,int heightForChildView)
	{
		// A null view or marker leaves any current popup unchanged.
		if (v == null
				|| marker == null)
			return;
		try
		{
			this.heightForChildView = heightForChildView;
			this.mMarkerForInfo = marker;
			// The view is wrapped in a new container each time, so the popup built here replaces
			// the previous one.
			mPopView = new LinearLayout(getApplicationContext());
			mPopView.setPadding(0, 0, 0, 0);
			// The width is the screen width minus 60 dp; on a 1080 px screen at density 3 that is
			// 1080 - 180 = 900 px.
			mPopView.addView(
					v,
					new LinearLayout.LayoutParams(CommonUtils
							.getDisplayWidth(this)
							- CommonUtils.dip2px(this, 60),
							LinearLayout.LayoutParams.MATCH_PARENT));
			showInfoWindow();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 在mMarkerForInfo的位置显示当前的mPopView
	 */
	private void showInfoWindow()
	{
		if (mPopView != null)
		{
			// mMarkerForInfo is set together with mPopView in the public showInfoWindow, so it is
			// non-null whenever this branch runs.
			LatLng ll = mMarkerForInfo.getPosition();
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			// 把屏幕坐标点向下移动heightForChildView得到一个新的坐标点
			p.y += heightForChildView;
			// For a marker drawn at screen point (300, 800) with heightForChildView 120, the popup
			// is placed at the map point under (300, 920). The shift is in pixels, so it is worked
			// out again after each map change.
			LatLng mLatLngInfo = mBaiduMap.getProjection().fromScreenLocation(p);
			// 设置一个点击后弹出的infoWindow
			mInfoWindow = new InfoWindow(mPopView, mLatLngInfo, 0);
			// Replaces any popup already shown, because the map shows one InfoWindow at a time.
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}

	/**
	 * 隐藏当前的popView弹窗
	 * @param isDestroyPopView
	 */
	public void hideInfoWindow(boolean isDestroyPopView)
	{
		try
		{
			if (mBaiduMap != null)
			{
				mBaiduMap.hideInfoWindow();
				// With false, mPopView survives, so the map status listener can show it again
				// after a pan or zoom; with true, that redraw does nothing.
				if(isDestroyPopView){
					mPopView = null;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Lets subclasses react to marker taps without registering their own map listener.
	 */
	public interface MarkerClickCallbackListenner
	{
	    public void onSelectMarker(Marker TouchMarker);
	}
	private MarkerClickCallbackListenner mMarkerClickCallbackListenner;
	/*
	 * 说明:初始化地图marker
	 */
	public void initMapMarker(MarkerClickCallbackListenner markerClickCallbackListenner)
	{
		this.mMarkerClickCallbackListenner = markerClickCallbackListenner;
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker)
			{
				if(mMarkerClickCallbackListenner != null){
					mMarkerClickCallbackListenner.onSelectMarker(marker);
				}
				// Returning true consumes the tap, so the map does not do its own marker handling.
				return true;
			}
		});
		
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener()
		{
			
			@Override
			public boolean onMapPoiClick(MapPoi poi)
			{
				// POI taps are not consumed and need no handling here.
				return false;
			}
			
			@Override
			public void onMapClick(LatLng point)
			{
				// A tap on empty map closes the popup for good.
				hideInfoWindow(true);
			}
		});
		
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener()
		{
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus)
			{
				// Hides the popup while the map moves but keeps its view for later.
				hideInfoWindow(false);
			}
	
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus)
			{
				// Places the kept popup again at its marker's new screen position; it does nothing
				// if the popup was discarded.
				showInfoWindow();
			}
	
			@Override
			public void onMapStatusChange(MapStatus mapStatus)
			{
			}
		});
	}
	
	/**
	 * 初始化解析类
	 */
	public void initGeoCoder(OnGetGeoCoderResultListener onGetGeoCoderResultListener)
	{
		// 初始化地址解析类  
		mGeoCoder = GeoCoder.newInstance();
		// 设置地址解析结果监听，成功发起的地址或反地址解析的结果都在此处理
		mGeoCoder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
	}
	/**
	 * 地理编码查询
	 * @param city
	 * @param address
	 */
	public void startGeo(String city,String address)
	{
		// Does nothing until initGeoCoder has run; the result arrives later through the listener
		// given there.
		if(mGeoCoder != null)
		{
			// 发起地址或反地址请求
			mGeoCoder.geocode(new GeoCodeOption().city(city)
					.address(address));
		}
	}
	
	/**
	 * 地址反查编码查询
	 * @param latitude
	 * @param longitude
	 */
	public void startReverseGeo(double latitude,double longitude)
	{
		// Like startGeo, needs initGeoCoder first and reports through the same listener.
		if(mGeoCoder != null)
		{
			// Reverse Geo Code
			LatLng ptCenter = new LatLng(latitude,longitude);
			// 反Geo搜索
			mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ptCenter));
		}
	}

	/*
	 * 说明: 调起百度地图客户端导航，未安装时提示安装
	 * @param startLat
	 * @param startLong
	 * @param endLat
	 * @param endLong
	 */
	public void startAppNavi(double startLat,double startLong,double endLat,double endLong)
	{
		// Start and end names are left empty; only the coordinates are sent.
		LatLng startPt = new LatLng(startLat,startLong);
		LatLng endPt = new LatLng(endLat,endLong);
		NaviPara para = new NaviPara();
		para.startPoint = startPt;  
		para.startName = "";  
		para.endPoint = endPt;  
		para.endName = "";  
		try
		{
			// Opens navigation in the installed Baidu Map app; the exception below covers a
			// missing app or one too old for navigation.
			BaiduMapNavigation.openBaiduMapNavi(para, this);  
		}
		catch (BaiduMapAppNotSupportNaviException e)
		{
			e.printStackTrace();  
			// The positive button installs the latest map app after closing the dialog, and the
			// negative one only closes it.
			showAlertDialog(0, getResources().getString(R.string.txt_hint),
					"安装", new android.content.DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int whichButton)
						{
							dialog.dismiss();
							BaiduMapNavigation.getLatestBaiduMapApp(CO_BaiduMapBaseActivity.this);
						}
					},
					getResources().getString(R.string.txt_cancel),
					new android.content.DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int whichButton)
						{
							dialog.dismiss();
						}

					},
					"您尚未安装百度地图或版本过低，是否安装？");  
		}
	}
	
	/*
	 * 说明: 网页版导航
	 * @param startLat
	 * @param startLong
	 * @param endLat
	 * @param endLong
	 */
	public void startWebNavi(double startLat,double startLong,double endLat,double endLong)
	{
		LatLng startPt = new LatLng(startLat,startLong);
		LatLng endPt = new LatLng(endLat,endLong);
		NaviPara para = new NaviPara();
		para.startPoint = startPt;  
		para.startName = "";  
		para.endPoint = endPt;  
		para.endName = "";  
		// Same parameters as startAppNavi, but opens navigation in a web page, so no installed app
		// is needed.
		BaiduMapNavigation.openWebBaiduMapNavi(para, this); 
	}
	
	
	public View getContentView()
	{
		// Returns the view from the latest setOtherView call, or null if none was added.
		return contentView;
	}
	public void showToast(String mytitle,String content){
		// Despite the name, this shows a one-button dialog rather than a toast; the button only
		// closes it.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.setContentView(R.layout.one_button_alertdialog);
		TextView title = (TextView) alertDialog.findViewById(R.id.title);
		
		TextView body = (TextView) alertDialog.findViewById(R.id.text_body);
		Button leftButton = (Button) alertDialog.findViewById(R.id.left_button);
		
		title.setText(mytitle);
		body.setText(content);
		
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alertDialog.dismiss();
			}
		});
	}
	// 进度框显示超过10秒后，按键时允许取消
	private DialogInterface.OnKeyListener onKeyListener1 = new DialogInterface.OnKeyListener()
    {
            @Override
            public boolean onKey(
            	DialogInterface dialog,
            	int keyCode,
            	KeyEvent event)
            {
            	// Runs on each key event while the progress dialog is open.
            	long nowclick = System.currentTimeMillis();
	
            	// Whole seconds since the dialog appeared; shown at 10000 ms and pressed at 11500
            	// ms, (11500 - 10000) / 1000 = 1, so the dialog stays as it is.
            	long diffclick = (nowclick - mPreClickTime)/1000;
            	if(diffclick > 10&&progressDialog!=null)
            	{
            		// After more than 10 seconds a key press makes the dialog cancelable. Clearing
            		// the time makes every later difference huge, so this step repeats harmlessly.
            		progressDialog.setCancelable(true);
            		mPreClickTime = 0;
            	}
            	Log.e("=====================", nowclick - mPreClickTime+"========");
            	// False lets the dialog handle the key normally, so a back press can cancel it
            	// once it is cancelable.
            	return false;
            }
    };
}
