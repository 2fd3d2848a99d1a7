/*
 * Shows the signed-in user's saved shops in a pull-to-refresh list, opens a shop's detail screen
 * when a row is tapped, and removes a favorite after the user confirms. Loading and deleting each
 * run as a Runnable on a ThreadPoolManager worker thread. Their results come back to the UI thread
 * as Messages on the shared handler, which updates lstMyFavoriteBean, the adapter and the
 * empty-state layout. The list is reloaded on every onResume, so init() must have created the list
 * and adapter first. The bean chosen for viewing or deletion is kept in a field between the click
 * and the later callback.
 */
package com.valretro.car.act.myfavorite;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.newMaintain.MaintainShopInfo;
import com.valretro.car.act.washcar.WashCarDetailActivity;
import com.valretro.car.act.yueweixiu.Yuyueweixin_info_activity;
import com.valretro.car.act.yuyuebaoyang.Yuyuebaoyang_info_activity;
import com.valretro.car.adapter.MyFavoriteListAdapter;
import com.valretro.car.bean.MyFavoriteBean;
import com.valretro.car.bean.ShopBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.MyFavoriteService;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.ThreadPoolManager;
import com.valretro.car.util.networkExtention.BusAddFavExtention;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyFavoriteListActivity extends CO_BaseActivity {
	private static final String TAG = "ConvenienceMedical.MyFavoriteListActivity";
	public static final int HANDLER_MSG_ID_GET_MY_FAVORITE_LIST = 1001;
	public static final int HANDLER_MSG_ID_DELETE_MY_FAVORITE = 1002;
	
	/**
	 * Backing list for the adapter. init() passes this same instance to the adapter, so clearing
	 * it in doGetMyFavoriteList empties the rows on screen. A successful load replaces the
	 * reference and hands the new list to the adapter.
	 */
	private List<MyFavoriteBean> lstMyFavoriteBean;
	private PullRefreshAndSlideListView mListView;//下拉刷新listview
	private MyFavoriteListAdapter adapter;//适配器
	private ArrayList<String> VIPList=new ArrayList<String>();
	private View nodatalayout;
	/**
	 * myFavoriteBeanForSee is set by a row tap and read in onActivityResult.
	 * myFavoriteBeanForDelete is set by a delete-button tap, read on the worker thread, and reset
	 * to null once the handler gets the delete result.
	 */
	private MyFavoriteBean myFavoriteBeanForSee, myFavoriteBeanForDelete;
	
	/**
	 * Every message first closes the progress dialog and ends the pull-refresh animation, whatever
	 * its type, so neither can stay on screen after a response or an error.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismisProgressDialog();
			mListView.onRefreshComplete();
			try {
				Response response;
				int code;
				String retMsg;
				switch (msg.what) {
					case HANDLER_MSG_ID_GET_MY_FAVORITE_LIST:
						//获取个人收藏列表返回
						nodatalayout.setVisibility(View.GONE);
						try {
							response = (Response)msg.obj;
							if(response != null){
								code = response.getCode();
								retMsg = response.getMsg();
								Log.i("收藏列表code:", code+"");
								// Code 0 is success and 113 means no favorites. Any other code
								// goes to BusinessUtils.ShowErrorMsg with the server's message.
								switch (code) {
									case 0:
										@SuppressWarnings("unchecked")
										List<MyFavoriteBean> retList = (List<MyFavoriteBean>) response.getObjIndata();
										// A success response with an empty or null list shows the
										// empty layout and a failure toast, the same screen as
										// code 113 plus a message.
										if(!CommonUtils.isEmpty(retList)){
											lstMyFavoriteBean = retList;
											if(adapter!=null){
												adapter.updateListView(lstMyFavoriteBean);
											}else{
												adapter = new MyFavoriteListAdapter(MyFavoriteListActivity.this, lstMyFavoriteBean);
												mListView.setAdapter(adapter);
											}
										}else{
											nodatalayout.setVisibility(View.VISIBLE);
											CommonUtils.showToastShort(MyFavoriteListActivity.this, "获取我的收藏列表失败");
										}
										break;
									case 113:
										nodatalayout.setVisibility(View.VISIBLE);
										break;
									default:
										BusinessUtils.ShowErrorMsg(MyFavoriteListActivity.this, code, retMsg);
										break;
								}
							}else{
								CommonUtils.showToastShort(MyFavoriteListActivity.this, MyFavoriteListActivity.this.getResources().getString(R.string.net_error_hint) + "，获取我的收藏列表失败");
							}
						} catch (Exception e) {
							CommonUtils.showToastShort(MyFavoriteListActivity.this, MyFavoriteListActivity.this.getResources().getString(R.string.net_error_hint) + "，获取我的收藏列表失败");
						}
						break;
					// Delete result. CancelFav is given this handler, and its response is handled
					// here under what 109.
					case 109:
						//删除收藏返回
						try {
							response = (Response)msg.obj;
							if(response != null){
								code = response.getCode();
								retMsg = response.getMsg();
								switch (code) {
									case 0:
										if(!CommonUtils.isEmpty(lstMyFavoriteBean)){
											if(myFavoriteBeanForDelete != null){
												// Matches by BID rather than by object identity, so
												// the row is still found when the list has been
												// reloaded since the delete button was tapped.
												for(MyFavoriteBean one : lstMyFavoriteBean){
													if(one.getBID() == myFavoriteBeanForDelete.getBID()){
														lstMyFavoriteBean.remove(one);
														adapter.notifyDataSetChanged();
														if(lstMyFavoriteBean.size() == 0){
															nodatalayout.setVisibility(View.VISIBLE);
														}
														// Leaving the loop straight after remove() stops the
														// for-each iterator from advancing over a list it
														// just changed.
														break;
													}
												}
											}
										}
										break;
									default:
										BusinessUtils.ShowErrorMsg(MyFavoriteListActivity.this, code, retMsg);
										break;
								}
							}else{
								CommonUtils.showToastShort(MyFavoriteListActivity.this, MyFavoriteListActivity.this.getResources().getString(R.string.net_error_hint) + "，删除收藏失败");
							}
						} catch (Exception e) {
							CommonUtils.showToastShort(MyFavoriteListActivity.this, MyFavoriteListActivity.this.getResources().getString(R.string.net_error_hint) + "，删除收藏失败");
						}
						// Cleared whatever the outcome, so a later delete cannot act on a stale
						// bean.
						myFavoriteBeanForDelete = null;
						break;
					// Error path from either Runnable. The message object is the ready-made toast
					// text.
					case 6000:
						String strError = msg.obj.toString();
						if(strError != null){
						CommonUtils.showToastShort(MyFavoriteListActivity.this, strError);
						}
						break;
					default: break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	//获取我的收藏列表
	Runnable getMyFavoriteList = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				// Runs on a worker thread. It never touches views and only passes the Response, or
				// an error string as what 6000, to the handler.
				MyFavoriteService myFavoriteService = new MyFavoriteService();
				Response response = myFavoriteService.getMyFavoriteList(MyFavoriteListActivity.this, CarOwnersApplication.getUID());
				message.what = MyFavoriteListActivity.HANDLER_MSG_ID_GET_MY_FAVORITE_LIST;
				message.obj = response;
			} catch (Throwable e) {
				Log.e(TAG + "checkTel", String.valueOf(e.getMessage()));
				message.what = 6000;
				message.obj = MyFavoriteListActivity.this.getResources().getString(R.string.net_error_hint) + "，获取我的收藏失败";
			}
			handler.sendMessage(message);
		}
	};
	
	//收藏列表删除我的收藏
	Runnable deleteMyFavorite = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				BusAddFavExtention bafe = new BusAddFavExtention();
				// myFavoriteBeanForDelete was checked non-null and its BID checked against -1 in
				// doDeleteMyFavorite before this task was queued.
				bafe.CancelFav(   MyFavoriteListActivity.this, handler,myFavoriteBeanForDelete.getRECID());
			} catch (Throwable e) {
				Log.e(TAG + "checkTel", String.valueOf(e.getMessage()));
				message.what = 6000;
				message.obj = MyFavoriteListActivity.this.getResources().getString(R.string.net_error_hint) + "，删除我的收藏失败";
			}
			handler.sendMessage(message);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_favorite_list);
		addActivity(this);
		
		try {
			init();
		}catch (Throwable tr){
			Log.e(TAG + "" + "onCreate", "Create activity exception,", tr);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on every return from a detail screen, so the list shows the
		// server state, with a blocking progress dialog.
		this.doGetMyFavoriteList(true);
	}
	
	private void init() {
		setPageTitle("我的收藏");
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightBtnVisible(View.GONE);
		nodatalayout = findViewById(R.id.nodatalayout);
		nodatalayout.setVisibility(View.GONE);
		mListView = (PullRefreshAndSlideListView) findViewById(R.id.mListView);
		mListView.setCanLoadMore(false);//是否可以加载更多
		mListView.setAutoLoadMore(false);//自动加载更多
		mListView.setCanRefresh(true);
		mListView.setCanSlide(true);
		// A pull gesture reloads without the progress dialog, because the list header already
		// shows the refresh.
		mListView.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				doGetMyFavoriteList(false);
			}
		});
		// Created here so doGetMyFavoriteList, first called from onResume right after onCreate,
		// can clear the list and notify the adapter without a null check.
		lstMyFavoriteBean = new ArrayList<MyFavoriteBean>();
		adapter = new MyFavoriteListAdapter(MyFavoriteListActivity.this, lstMyFavoriteBean);
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					myFavoriteBeanForSee = null;
					ListAdapter listAdapter = mListView.getAdapter();
					if(listAdapter!=null) {
						// Position arg2 is passed unchanged to the ListView's adapter, which may
						// wrap the favorites adapter with header rows.
						myFavoriteBeanForSee = (MyFavoriteBean)listAdapter.getItem(arg2);
					}
					if(myFavoriteBeanForSee == null){
						CommonUtils.showToastShort(MyFavoriteListActivity.this, "信息丢失");
					}else{
						Intent intent = null;
						Log.i("收藏商户类型", myFavoriteBeanForSee.getBTYPE()+"");
						// BTYPE picks the detail screen: 0 for car wash, 1 and 2 for the two
						// booking screens, and 5 for MaintainShopInfo.
						switch (myFavoriteBeanForSee.getBTYPE()) {
							case 0:
								intent = new Intent(MyFavoriteListActivity.this, WashCarDetailActivity.class);
								break;
							case 1:
								intent = new Intent(MyFavoriteListActivity.this, Yuyueweixin_info_activity.class);
								break;
							case 2:
								intent = new Intent(MyFavoriteListActivity.this, Yuyuebaoyang_info_activity.class);
								break;
							case 5:
								intent = new Intent(MyFavoriteListActivity.this, MaintainShopInfo.class);
								break;
							default:
								break;
						}
						// The detail screen receives BID and BLEVEL wrapped in a ShopBean under the
						// key "mShopBean" (MaintainShopInfo), and BID alone (the other screens).
						ShopBean mShopBean=new ShopBean();
						// For example, a favorite with BID 42 and BLEVEL 3 sends a ShopBean with
						// 42 and 3, plus the extra "BID" = 42.
						mShopBean.setBID(myFavoriteBeanForSee.getBID());
						mShopBean.setBLEVEL(myFavoriteBeanForSee.getBLEVEL());
						Bundle bundle=new Bundle();
						bundle.putSerializable("mShopBean", mShopBean);
						intent.putExtras(bundle);
						intent.putExtra("BID", myFavoriteBeanForSee.getBID());
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
		adapter.setOnDeleteBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter tags each delete button with its row's MyFavoriteBean, so the bean
				// is read from the clicked view.
				MyFavoriteBean mfb = (MyFavoriteBean)v.getTag();
				eventDeleteMyFavorite(mfb);
			}
		});
	}
	
	
	
	private void eventDeleteMyFavorite(MyFavoriteBean bean){
		if(bean!=null){
			// Stored before the dialog opens, because the confirm callback and the worker thread
			// read it later from the field.
			myFavoriteBeanForDelete = bean;
			showDeleteMyFavoriteDialog();
		}
	}
	
	
	/**
	 *
	 * 获取收藏列表
	 * */
	private void doGetMyFavoriteList(boolean showProgress){
		// Clears the rows at once, so stale favorites are never shown while the request is in
		// flight.
		lstMyFavoriteBean.clear();
		adapter.notifyDataSetChanged();
		// A null car user or a UID of -1 counts as signed out. The screen then closes, because
		// nothing can be loaded without a user.
		if(CarOwnersApplication.getCarUser()!=null && -1 != CarOwnersApplication.getUID()){
			if(showProgress){
				showProgressDialog("获取我的收藏列表...", false);
			}
			ThreadPoolManager.getInstance().addTask(getMyFavoriteList);
		}else{
			CommonUtils.showToastShort(MyFavoriteListActivity.this, "用户信息丢失，获取收藏列表失败");
			finish();
		}
	}
	
	/**
	 * 
	 * 删除收藏
	 * */
	private void doDeleteMyFavorite(){
		if(CarOwnersApplication.getCarUser()!=null && -1 != CarOwnersApplication.getUID()){
			// BID -1 marks a bean with no shop id, so no request is sent for it.
			if(-1 == myFavoriteBeanForDelete.getBID()){
				CommonUtils.showToastShort(MyFavoriteListActivity.this, "信息丢失，删除收藏失败");
			}else{
				showProgressDialog("正在删除...", false);
				ThreadPoolManager.getInstance().addTask(deleteMyFavorite);
			}
		}else{
			CommonUtils.showToastShort(MyFavoriteListActivity.this, "用户信息丢失，删除收藏失败");
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//详情页返回成功时，从列表中移除查看的收藏
			if(requestCode==7002){
				if(resultCode==RESULT_OK){
					if(!CommonUtils.isEmpty(lstMyFavoriteBean)){
						lstMyFavoriteBean.remove(myFavoriteBeanForSee);
					}
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					myFavoriteBeanForSee = null;
				}
			}
	}

	/**
	 * 
	 * 确认删除收藏对话框
	 */
	protected void showDeleteMyFavoriteDialog(){
		// Only the Yes button calls doDeleteMyFavorite. No leaves myFavoriteBeanForDelete set
		// until the next delete tap replaces it.
		showAlertDialog(0, getResources().getString(R.string.txt_hint),
				getResources().getString(R.string.txt_yes),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						doDeleteMyFavorite();
					}
				}, 
				getResources().getString(R.string.txt_no), 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "是否确定要删除此收藏？");
	}
	
	@Override
	public void release() {
		// Adds nothing to the base class's release().
		super.release();
	}
	
}
