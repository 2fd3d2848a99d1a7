/*
 * Fragment that fetches the events for one tag and lays them out as a two-column waterfall.
 * onCreateView and setUserVisibleHint both go through initUser, which binds views and configures
 * the list only while isBuild is true and the fragment is visible; date() then sets up
 * pull-to-refresh, the column width and image options and triggers the first load.
 * getEventListByTag posts TAGID, and on success rebuilds resultList and both columns, with
 * AddImage inflating one card per event, putting even indexes in the left column and odd in the
 * right, and sizing each picture to the column width. Pull-down refresh and pull-up are routed
 * through a worker thread into handler: what 1 reloads the list, what 2 locks the footer since no
 * paging exists.
 */
package com.valretro.car.act.findevents;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseFragment;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.bean.FindEventBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.gridview.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventWaterFall extends CO_BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Pixel width of one column, set in date() and used by the image listeners to size each
	 * picture.
	 */
	private int width;
	private LayoutInflater minflater;
	/** 列表主体 */
	private PullToRefreshView mPullToRefreshView;
	/** 左边的linearlayout */
	private LinearLayout waterfall_container_left;
	/** 右边的linearlayout */
	private LinearLayout waterfall_container_right;
	/** 记录数据的list */
	private ArrayList<FindEventBean> resultList = new ArrayList<FindEventBean>();
	/** 空数据站位图 */
	private View nodatalayout;
	/**
	 * Reassigned for every card in AddImage; it only carries the current card's views while that
	 * card is filled in.
	 */
	private HoledItem mHoledItem;
	private ImageLoader imageloader;
	private DisplayImageOptions optionsSquare;
	/** 活动标签ID */
	private long TAGID = -1;
	/**
	 * While true, initUser may bind views and load data; setUserVisibleHint sets it false after
	 * its first call once the view exists.
	 */
	private Boolean isBuild = true;
	public View SELF_VIEW;

	public Boolean getIsBuild() {
		return isBuild;
	}

	public void setIsBuild(Boolean isBuild) {
		this.isBuild = isBuild;
	}

	public long getTAGID() {
		return TAGID;
	}

	public void setTAGID(long tAGID) {
		TAGID = tAGID;
	}

	/**
	 * Current local time in the pattern year-month-day hour:minute:second, shown as the refresh
	 * header's last-updated text.
	 */
	public static String getStringDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hideBaseTitle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// SELF_VIEW must be assigned before initUser, because init looks up every child view
		// through it.
		SELF_VIEW = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.event_water_fall);
		initUser();
		return SELF_VIEW;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before onCreateView has run SELF_VIEW is null and nothing happens here; the first build
		// then comes from onCreateView.
		if (SELF_VIEW != null) {
			initUser();
			setIsBuild(false);
		}
	}

	private void initUser() {
		if(getIsBuild()){
			if (this.getUserVisibleHint()) {
				isVisible = true;
				init();
				date();
			} else {
				isVisible = false;
			}
		}
	}

	protected boolean isVisible;

	private void init() {
		imageloader = ImageLoader.getInstance();
		nodatalayout = SELF_VIEW.findViewById(R.id.nodatalayout);
		waterfall_container_left = (LinearLayout) SELF_VIEW
				.findViewById(R.id.waterfall_container_left);
		waterfall_container_right = (LinearLayout) SELF_VIEW
				.findViewById(R.id.waterfall_container_right);
		mPullToRefreshView = (PullToRefreshView) SELF_VIEW
				.findViewById(R.id.waterfall_pullToRefreshView);
	}

	private void date() {
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(getStringDate());
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width minus the margin from Mytools.dip2px(getActivity(), 15), halved with
		// integer division: if that call returns 45 on a 1080 px screen, width is (1080 - 45) / 2
		// = 517.
		width = (dm.widthPixels - Mytools.dip2px(getActivity(), 15)) / 2;
		minflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// One placeholder covers loading, empty URL and failure; images are cached in memory and
		// on disk and decoded as RGB_565.
		optionsSquare = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.sev_default)
				.showImageForEmptyUri(R.drawable.sev_default)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.showImageOnFail(R.drawable.sev_default).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		getEventListByTag();
	}

	/**
	 * Empties the data list and both columns and resets each column's height to wrap content so
	 * old card heights are not kept.
	 */
	private void cleanEvent() {
		resultList.clear();
		waterfall_container_left.removeAllViewsInLayout();
		ViewGroup.LayoutParams para = waterfall_container_left.getLayoutParams();
		waterfall_container_left.getLayoutParams();
		para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		waterfall_container_left.setLayoutParams(para);
		waterfall_container_left.invalidate();
		waterfall_container_right.removeAllViewsInLayout();
		ViewGroup.LayoutParams paral = waterfall_container_right.getLayoutParams();
		waterfall_container_right.getLayoutParams();
		paral.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		waterfall_container_right.setLayoutParams(paral);
		waterfall_container_right.invalidate();
	}

	/**
	 * 请求活动列表数据
	 */
	public void getEventListByTag() {
		// The dialog is dismissed in both the response and error listeners.
		showProgressDialog("加载中...");
		JSONObject json = new JSONObject();
		try {
			json.put("TAGID", getTAGID());
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST, Mytools.getEventListByTag,
					VolleyPatterns.setDataJSONObject(json, getActivity()),

					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject responseBack) {
							try {
								dismisProgressDialog();
								com.valretro.car.dto.base.Response r = VolleyPatterns
										.getDataJSONObject(responseBack
												.toString());
								nodatalayout.setVisibility(View.GONE);
								Log.i("活动列表", "" + r.getData());
								/** 判断当前连接是否成功 */
								switch (r.getCode()) {
								// The whole list is replaced on each success; cleanEvent runs
								// before the loop, so a refresh never appends to old items.
								case 0:
									ArrayList<Map<String, Object>> oj = (ArrayList<Map<String, Object>>) r
											.getData();
									cleanEvent();
									Map<String, Object> ob = null;
									for (int i = 0; i < oj.size(); i++) {
										ob = oj.get(i);
										FindEventBean findevenBean = new FindEventBean();
										// Each text field is copied only when its string form is
										// non-empty; otherwise the bean keeps its default.
										if (!CommonUtils.isEmpty(String
												.valueOf(ob.get("ACTID")))) {
											findevenBean.setACTID(ob.get(
													"ACTID").toString());
										}
										if (!CommonUtils.isEmpty(String
												.valueOf(ob.get("ACTTITLE")))) {
											findevenBean.setACTTITLE(ob.get(
													"ACTTITLE").toString());
										}
										if (!CommonUtils.isEmpty(String
												.valueOf(ob.get("SDATE")))) {
											findevenBean.setSDATE(ob
													.get("SDATE").toString());
										}
										if (!CommonUtils.isEmpty(String
												.valueOf(ob.get("EDATE")))) {
											findevenBean.setEDATE(ob
													.get("EDATE").toString());
										}

										if (!CommonUtils.isEmpty(String
												.valueOf(ob.get("ACTINFO")))) {
											findevenBean.setACTINFO(ob.get(
													"ACTINFO").toString());
										}
										if (!CommonUtils.isEmpty(String
												.valueOf(ob.get("ACTURL")))) {
											findevenBean.setACTURL(ob.get(
													"ACTURL").toString());
										}
										if (!CommonUtils.isEmpty(String
												.valueOf(ob.get("ACTTYPE")))) {
											findevenBean.setACTTYPE(ob.get(
													"ACTTYPE").toString());
										}

										// W and H are parsed as doubles and truncated, so "300.0"
										// becomes 300; a missing value throws and ends in the
										// outer catch's toast.
										findevenBean
												.setPictureWidth((int) Double
														.parseDouble(ob.get("W")
																.toString()));
										findevenBean
												.setPicturtHight((int) Double
														.parseDouble(ob
																.get("H")
																.toString()));
										resultList.add(findevenBean);
									}
									// An empty success still shows the no-data placeholder instead
									// of blank columns.
									if (resultList.size() == 0) {
										nodatalayout.setVisibility(View.VISIBLE);
									}
									AddItemToContainer();
									mPullToRefreshView.unLockFooter();
									break;
								// Shows the no-events toast, then continues into default with no
								// break.
								case 801:
									/** 没有找到数据 */
									CommonUtils.showMiddleToast(
											getActivity(), "当前无活动");
									// fall through
								default:
									/** 返回状态码有误 */
									if (resultList.size() == 0) {
										cleanEvent();
										nodatalayout.setVisibility(View.VISIBLE);
									}
									break;
								}
							} catch (Exception e) {
								CommonUtils
										.showToastShort(getActivity(), "获取数据失败");
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismisProgressDialog();
							CommonUtils.showToastShort(getActivity(),
									getResources()
											.getString(R.string.net_error_hint)
											+ "无法连接服务器");
						}
					});
			// Tagging with the fragment lets the request be cancelled from the queue by this tag.
			newMissRequest.setTag(this);
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication()
					.getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue()
					.add(newMissRequest);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/** 将数据添加到列表 **/
	private void AddItemToContainer() {
		// Cards are added in list order, so items 0, 2, 4 go to the left column and 1, 3 to the
		// right.
		for (int i = 0; i < resultList.size(); i++) {
			// 将图片添加到相应的列中
			AddImage(i);
		}
	}

	/**
	 * 添加图片操作
	 * 
	 * @param columnIndex
	 *            图片索引
	 */
	private void AddImage(final int columnIndex) {
		View item = minflater.inflate(R.layout.waterfallitem, null);
		/** 判断用户左手边还是右手边添加 0左边， 1右边 */
		if (0 == columnIndex % 2) {
			// The add is posted to the UI thread; item is captured by the runnable, and the rest
			// of this method keeps filling the same view.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					waterfall_container_left.addView(item);
				}
			});
		} else {
			// 将子View加到相应的列中
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					waterfall_container_right.addView(item);
				}
			});
		}

		mHoledItem = new HoledItem();
		mHoledItem.mImageView = (ImageView) item
				.findViewById(R.id.waterfall_image);

		mHoledItem.item_title = (TextView) item
				.findViewById(R.id.waterfall_textview_title);

		mHoledItem.item_content = (TextView) item
				.findViewById(R.id.waterfall_textview_ACTINFO);

		mHoledItem.item_time = (TextView) item
				.findViewById(R.id.waterfall_textview_time);

		// Used only as a switch: when the server width is 0 or less, a loaded image keeps its
		// layout size.
		final int pictureWidth = resultList.get(columnIndex).getPictureWidth();
		imageloader.displayImage(resultList.get(columnIndex).getACTURL(),
				mHoledItem.mImageView, optionsSquare,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// On failure the image view becomes a square of column width by column
						// width.
						ViewGroup.LayoutParams para = view.getLayoutParams();
						view.getLayoutParams();
						para.height = width;
						para.width = width;
						view.setLayoutParams(para);
						((ImageView) view)
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (pictureWidth > 0) {
							// -----图片改变后的宽度和高度------
							int newHeight = width * loadedImage.getHeight()
									/ loadedImage.getWidth();
							ViewGroup.LayoutParams para = view.getLayoutParams();
							view.getLayoutParams();
							para.height = newHeight;
							para.width = width;
							view.setLayoutParams(para);
							((ImageView) view)
									.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		if (!CommonUtils.isEmpty(resultList.get(columnIndex).getACTTITLE())) {
			mHoledItem.item_title
					.setText(resultList.get(columnIndex).getACTTITLE());
		} else {
			mHoledItem.item_title.setText("暂无数据");
		}

		if (!CommonUtils.isEmpty(resultList.get(columnIndex).getACTINFO())) {
			mHoledItem.item_content.setText(resultList.get(columnIndex)
					.getACTINFO());
		} else {
			mHoledItem.item_content.setText("暂无数据");
		}
        // Start and end dates are joined with a hyphen after the label.
        mHoledItem.item_time.setText("活动日期:" +resultList.get(columnIndex).getSDATE()+"-"+resultList.get(columnIndex).getEDATE());
		// columnIndex is captured, so each card opens FindEventInfo_activity with its own bean
		// passed as a Serializable under "FindEventBean".
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						FindEventInfo_activity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("FindEventBean",
						resultList.get(columnIndex));
				intent.putExtras(mBundle);
				getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * Holds one card's views while AddImage fills them; it is not kept as a view tag.
	 */
	private class HoledItem {
		public ImageView mImageView;
		public TextView item_title;
		public TextView item_content;
		public TextView item_time;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The worker thread only posts a message; the UI work runs in handler on the thread whose
		// looper the Handler was created with.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Unlocked here so a later pull-up can reach the footer again after case 2 locked it.
		mPullToRefreshView.unLockFooter();
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				// Ends the header animation with a fresh timestamp, then reloads the whole list.
				case 1:
					mPullToRefreshView.onHeaderRefreshComplete("更新于:"
							+ getStringDate());
					getEventListByTag();
					break;
				// No paging exists: a pull-up just locks the footer and says there are no more
				// events.
				case 2:
					mPullToRefreshView.lockFooter();
					CommonUtils.showToast(getActivity(), "没有更多活动", 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
