/*
 * Shows the signed-in user's car-wash appointments on three swipeable pages: unfinished, finished
 * and all. Each page has its own pull-to-refresh list, adapter and bean list, set up the first
 * time the page is shown. Fetches and cancellations run as Runnables on the shared thread pool and
 * report back through one Handler by message id. The Handler dismisses the progress dialog, ends
 * every list's refresh and then updates the list named in the reply. A cancel, confirmed in a
 * dialog or signalled by the detail screen returning RESULT_OK, moves the bean from the unfinished
 * list to the finished one locally, and onResume reloads the list in APSTAT.
 */
package com.valretro.car.act.myappointment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.washcar.WashCarDetailActivity;
import com.valretro.car.adapter.MyAppoListAdapter;
import com.valretro.car.adapter.ViewListPagerAdapter;
import com.valretro.car.bean.MyAppoBean;
import com.valretro.car.bean.UserBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.MyAppoService;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.ThreadPoolManager;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;
import com.valretro.car.views.viewpage.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的洗车预约
 */
public class MyAppointmentListActivity extends CO_BaseActivity implements
		View.OnClickListener {

	/**
	 * Log tag prefix; each Log call appends the method name to it with no separator.
	 */
	private static final String TAG = "ConvenienceMedical.MyAppointmentListActivity";
	/**
	 * Page index order is fixed by the views list built in init: 0 unfinished, 1 finished, 2 all,
	 * matching onPageSelected and the event methods.
	 */
	protected MyViewPager awesomePager;

	private Button btn_un_used;

	private Button btn_used;

	private Button btn_all;

	private LayoutInflater mInflater;
	private List<View> views;
	private View viewAll;
	private View viewUnused;
	private View viewUsed;
	/**
	 * Each stays null until its page is first shown; the do methods test this null to run the
	 * one-time list setup.
	 */
	private PullRefreshAndSlideListView lvUnused;
	private PullRefreshAndSlideListView lvUsed;
	private PullRefreshAndSlideListView lvAll;
	/**
	 * A successful fetch reply assigns a new list object to these fields rather than refilling the
	 * old one.
	 */
	private List<MyAppoBean> lstMyAppoBeanOfUsed;
	private List<MyAppoBean> lstMyAppoBeanOfUnused;
	private List<MyAppoBean> lstMyAppoBeanOfAll;
	private MyAppoListAdapter adapterOfUsed;
	private MyAppoListAdapter adapterOfUnused;
	private MyAppoListAdapter adapterOfAll;

	private ViewListPagerAdapter viewListPagerAdapter;

	/**
	 * The list last fetched, which onResume reloads: -1 all, 0 unfinished, 1 finished. It is set
	 * just before a fetch is queued; each fetch also carries its own value, which travels with
	 * its reply.
	 */
	private int APSTAT = 0;

	/**
	 * Set by eventCancelMyAppo, read by doCancelMyAppo and by the cancelMyAppo Runnable on a
	 * worker thread, and cleared after the cancel reply is handled.
	 */
	private MyAppoBean myAppoBeanForDelete;
	/**
	 * The bean whose detail screen was opened last; onActivityResult passes it to
	 * completeCancelMyAppo.
	 */
	private MyAppoBean myAppoBeanForSee;
	/**
	 * Handler message ids; both Runnables use 6000 instead when the service call throws.
	 */
	public static final int HANDLER_MSG_ID_GET_MY_APPO_LIST = 1001;
	public static final int HANDLER_MSG_ID_CANCEL_MY_APPO = 1004;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_appo_list);

		this.addActivity(this);

		// init must run before doUnused, which uses the buttons and inflated pages it creates; any
		// failure is only logged and the activity stays open.
		try {
			init();
			// Sets up the unfinished list but does not fetch it; the first onResume fetches it
			// because APSTAT starts at 0.
			doUnused();
			// Registered under the local class name; release removes it under the same key.
			CarOwnersApplication.getApplication().addActivity(
					this.getLocalClassName(), MyAppointmentListActivity.this);
		} catch (Throwable e) {
			Log.e(TAG + "onCreate", "Create activity exception,", e);
		}
	}

	@Override
	protected void onResume() {
		// After a return from the detail screen, onActivityResult has already run before onResume,
		// so the local update is followed by a server reload of the same list.
		switch (APSTAT) {
		case -1:
			doGetMyAppoListOfAll();
			break;
		case 0:
			doGetMyAppoListOfUnuse();
			break;
		case 1:
			doGetMyAppoListOfUsed();
			break;
		default:
			break;
		}
		super.onResume();
	}

	private void init() {
		// title&back&rightbtn
		setPageTitle("我的洗车预约");
		setleftButton(R.drawable.back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyAppointmentListActivity.this.finish();
			}
		});
		setRightBtnVisible(View.GONE);
		btn_used = (Button) findViewById(R.id.btn_used);
		btn_used.setOnClickListener(this);
		btn_un_used = (Button) findViewById(R.id.btn_un_used);
		btn_un_used.setOnClickListener(this);
		btn_all = (Button) findViewById(R.id.btn_all);
		btn_all.setOnClickListener(this);

		views = new ArrayList<View>();

		mInflater = LayoutInflater.from(this);

		// The same view_list layout is inflated three times, so each page has its own list with id
		// lv, found later by the do methods.
		viewUnused = mInflater.inflate(R.layout.view_list, null);
		viewUsed = mInflater.inflate(R.layout.view_list, null);
		viewAll = mInflater.inflate(R.layout.view_list, null);

		views.add(viewUnused);
		views.add(viewUsed);
		views.add(viewAll);

		viewListPagerAdapter = new ViewListPagerAdapter(views, this);

		awesomePager = (MyViewPager) findViewById(R.id.awesomepager);
		awesomePager.setViewTouchMode(true);
		awesomePager.setAdapter(viewListPagerAdapter);

		// A swipe runs the same do method as the matching button.
		awesomePager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						try {
							switch (arg0) {
							case 0:
								scrollToUnused();
								break;
							case 1:
								scrollToUsed();
								break;
							case 2:
								scrollToAll();
								break;
							default:
								break;
							}
						} catch (Throwable e) {
							// A failure hides the title bar progress indicator and is logged; the
							// page still changes.
							MyAppointmentListActivity.this
									.setProgressBarIndeterminateVisibility(false);
							Log.e(TAG + "onPageSelected",
									"On onPageSelected Exception.", e);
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_un_used:
			eventUnused();
			break;
		case R.id.btn_used:
			eventUsed();
			break;
		case R.id.btn_all:
			eventAll();
			break;
		default:
			break;
		}
	}

	/**
	 * When setCurrentItem changes the page, the pager also calls onPageSelected, so doUnused can
	 * run twice; the second call only re-toggles the buttons because lvUnused is already set.
	 */
	private void eventUnused() {
		awesomePager.setCurrentItem(0);
		doUnused();
	}

	private void scrollToUnused() {
		doUnused();
	}

	/**
	 * The disabled button marks the current page; the setup block below runs once per activity.
	 */
	private void doUnused() {
		btn_un_used.setEnabled(false);
		btn_used.setEnabled(true);
		btn_all.setEnabled(true);
		if (lvUnused == null) {
			lvUnused = (PullRefreshAndSlideListView) viewUnused
					.findViewById(R.id.lv);
			// Sliding and the delete listener are set on the unfinished and all lists but not on
			// the finished one.
			lvUnused.setCanSlide(true);
			lvUnused.setAutoLoadMore(false);
			lvUnused.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					doGetMyAppoListOfUnuse();
				}
			});
			lvUnused.setCanLoadMore(false);

			lvUnused.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Cleared first so that a failed lookup shows the toast instead of opening the
					// previously viewed bean.
					myAppoBeanForSee = null;
					ListAdapter lad = lvUnused.getAdapter();
					if (lad != null) {
						myAppoBeanForSee = (MyAppoBean) lad.getItem(arg2);
					}
					if (myAppoBeanForSee == null) {
						CommonUtils.showToastShort(
								MyAppointmentListActivity.this, "信息丢失");
					} else {

						Intent intent = new Intent(
								MyAppointmentListActivity.this,
								WashCarDetailActivity.class);
						intent.putExtra("BID",
								myAppoBeanForSee.getBID());

						// APID goes as a string; finished rows send only BID, and the all list
						// sends APID only when STATUS is "0".
						intent.putExtra("APID",
								String.valueOf(myAppoBeanForSee.getAPID()));

						// All three lists use request code 7003, which onActivityResult matches.
						startActivityForResult(intent, 7003);
					}
				}
			});
			// No fetch here; the unfinished list is loaded by onResume and by pull-to-refresh.
			lstMyAppoBeanOfUnused = new ArrayList<MyAppoBean>();

			adapterOfUnused = new MyAppoListAdapter(this, lstMyAppoBeanOfUnused);

			lvUnused.setAdapter(adapterOfUnused);

			adapterOfUnused
					.setOnDeleteBtnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Expects the clicked view's tag to hold the row's bean;
							// eventCancelMyAppo ignores a null one.
							MyAppoBean myAppoBean = (MyAppoBean) v.getTag();
							eventCancelMyAppo(myAppoBean);
						}
					});
		}
	}

	private void eventUsed() {
		awesomePager.setCurrentItem(1);
		doUsed();
	}

	private void scrollToUsed() {
		doUsed();
	}

	/**
	 * Same one-time setup as doUnused, except that it fetches at once, which also sets APSTAT to
	 * 1.
	 */
	private void doUsed() {
		btn_all.setEnabled(true);
		btn_un_used.setEnabled(true);
		btn_used.setEnabled(false);
		if (lvUsed == null) {
			lvUsed = (PullRefreshAndSlideListView) viewUsed
					.findViewById(R.id.lv);
			lvUsed.setCanSlide(false);
			lvUsed.setAutoLoadMore(false);
			lvUsed.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					doGetMyAppoListOfUsed();
				}
			});
			lvUsed.setCanLoadMore(false);

			lvUsed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					myAppoBeanForSee = null;
					ListAdapter lad = lvUsed.getAdapter();
					if (lad != null) {
						myAppoBeanForSee = (MyAppoBean) lad.getItem(arg2);
					}
					if (myAppoBeanForSee == null) {
						CommonUtils.showToastShort(
								MyAppointmentListActivity.this, "信息丢失");
					} else {

						Intent intent = new Intent(
								MyAppointmentListActivity.this,
								WashCarDetailActivity.class);
						intent.putExtra("BID",
								myAppoBeanForSee.getBID());

						startActivityForResult(intent, 7003);
					}
				}
			});
			lstMyAppoBeanOfUsed = new ArrayList<MyAppoBean>();

			adapterOfUsed = new MyAppoListAdapter(this, lstMyAppoBeanOfUsed);

			lvUsed.setAdapter(adapterOfUsed);

			doGetMyAppoListOfUsed();
		}
	}

	private void eventAll() {
		awesomePager.setCurrentItem(2);
		doAll();
	}

	private void scrollToAll() {
		doAll();
	}

	private void doAll() {
		btn_all.setEnabled(false);
		btn_un_used.setEnabled(true);
		btn_used.setEnabled(true);
		if (lvAll == null) {
			lvAll = (PullRefreshAndSlideListView) viewAll.findViewById(R.id.lv);
			lvAll.setCanSlide(true);
			lvAll.setAutoLoadMore(false);

			lvAll.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					doGetMyAppoListOfAll();
				}
			});
			lvAll.setCanLoadMore(false);

			lvAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					myAppoBeanForSee = null;
					ListAdapter lad = lvAll.getAdapter();
					if (lad != null) {
						myAppoBeanForSee = (MyAppoBean) lad.getItem(arg2);
					}
					if (myAppoBeanForSee == null) {
						CommonUtils.showToastShort(
								MyAppointmentListActivity.this, "信息丢失");
					} else {

						Intent intent = new Intent(
								MyAppointmentListActivity.this,
								WashCarDetailActivity.class);
						intent.putExtra("BID",
								myAppoBeanForSee.getBID());
						// Only rows whose STATUS is "0" get an APID; every other status opens the
						// detail screen with BID alone.
						if (myAppoBeanForSee.getSTATUS() != null
								&& myAppoBeanForSee.getSTATUS().equals("0")) {
							intent.putExtra("APID",
									String.valueOf(myAppoBeanForSee.getAPID()));
						}

						startActivityForResult(intent, 7003);
					}
				}
			});
			// Reuses the list and adapter if they already exist instead of replacing them.
			if (lstMyAppoBeanOfAll == null) {
				lstMyAppoBeanOfAll = new ArrayList<MyAppoBean>();
			}
			if (adapterOfAll == null) {
				adapterOfAll = new MyAppoListAdapter(this, lstMyAppoBeanOfAll);
			}
			lvAll.setAdapter(adapterOfAll);

			adapterOfAll.setOnDeleteBtnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyAppoBean myAppoBean = (MyAppoBean) v.getTag();
					eventCancelMyAppo(myAppoBean);
				}
			});

			// Loads the all list on first setup and sets APSTAT to -1.
			doGetMyAppoListOfAll();
		}
	}

	/**
	 * A null bean is ignored, so no dialog appears.
	 */
	private void eventCancelMyAppo(MyAppoBean myAppoBean) {
		if (myAppoBean != null) {
			this.myAppoBeanForDelete = myAppoBean;
			showCancelMyAppoDialog();
		}
	}

	private void doGetMyAppoListOfUnuse() {
		// With no car user, user stays null and the check below fails without calling
		// getLoginUser.
		String tel = CarOwnersApplication.getCarUser() == null ? null
				: CarOwnersApplication.getCarUser().getTEL();
		UserBean user = CarOwnersApplication.getCarUser() == null ? null : BusinessUtils.getLoginUser(
				MyAppointmentListActivity.this, tel);
		// A UID of -1 counts as signed out: toast, close the screen, and leave APSTAT unchanged
		// with nothing queued.
		if ((user == null) || (-1L == user.getUID())) {
			CommonUtils.showToastShort(MyAppointmentListActivity.this,
					"用户信息丢失，获取未完成预约列表失败");
			finish();
			return;
		}
		showProgressDialog("获取未完成预约...", false);
		// APSTAT changes only after the checks pass, just before the fetch is queued.
		APSTAT = 0;
		ThreadPoolManager.getInstance().addTask(getMyAppoList(0));
	}

	private void doGetMyAppoListOfUsed() {
		String tel = CarOwnersApplication.getCarUser() == null ? null
				: CarOwnersApplication.getCarUser().getTEL();

		UserBean user = CarOwnersApplication.getCarUser() == null ? null : BusinessUtils.getLoginUser(
				MyAppointmentListActivity.this, tel);
		if ((user == null) || (-1L == user.getUID())) {
			CommonUtils.showToastShort(MyAppointmentListActivity.this,
					"用户信息丢失，获取已完成预约列表失败");
			finish();
			return;
		}
		showProgressDialog("获取已完成预约...", false);
		APSTAT = 1;
		ThreadPoolManager.getInstance().addTask(getMyAppoList(1));
	}

	private void doGetMyAppoListOfAll() {
		// Unlike the other two fetches, this check uses the application's UID instead of looking
		// the user up by phone number.
		if (CarOwnersApplication.getCarUser() == null
				|| -1L == CarOwnersApplication.getUID()) {
			CommonUtils.showToastShort(MyAppointmentListActivity.this,
					"用户信息丢失，获取全部预约列表失败");
			finish();
			return;
		}
		showProgressDialog("获取全部预约...", false);
		APSTAT = -1;
		ThreadPoolManager.getInstance().addTask(getMyAppoList(-1));
	}

	/**
	 * Needs myAppoBeanForDelete set by eventCancelMyAppo; on an APID of -1 it only toasts and
	 * keeps the bean.
	 */
	private void doCancelMyAppo() {
		if (-1L == this.myAppoBeanForDelete.getAPID()) {
			CommonUtils
					.showToastShort(MyAppointmentListActivity.this, "信息丢失，取消预约失败");
			return;
		}
		showProgressDialog("正在取消预约...", false);
		// The shared Runnable reads myAppoBeanForDelete when it runs, not when it is queued.
		ThreadPoolManager.getInstance().addTask(cancelMyAppo);
	}

	protected void showCancelMyAppoDialog() {
		// Cancel only closes the dialog and leaves myAppoBeanForDelete set until the next
		// eventCancelMyAppo overwrites it; OK closes it and then starts the cancel.
		showAlertDialog(0,
				getResources().getString(R.string.txt_hint), getResources()
						.getString(R.string.txt_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}, getResources().getString(R.string.txt_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						doCancelMyAppo();
					}
				}, "是否确定要取消此预约？");
	}

	/**
	 * Matches by APID, not by object. Cancelling APID 42 removes the first unfinished entry with
	 * APID 42, appends the given bean to the finished list if that page was built, and only
	 * redraws the all list if it holds APID 42.
	 */
	private void completeCancelMyAppo(MyAppoBean myAppoBean) {
		if (!CommonUtils.isEmpty(this.lstMyAppoBeanOfUnused)
				&& myAppoBean != null) {
			for (MyAppoBean mBean : lstMyAppoBeanOfUnused) {
				if (mBean.getAPID() == myAppoBean.getAPID()) {
					// The loop breaks right after the removal, so the for-each iterator never
					// advances over the changed list.
					this.lstMyAppoBeanOfUnused.remove(mBean);
					this.adapterOfUnused.notifyDataSetChanged();
					break;
				}
			}
		}
		// lstMyAppoBeanOfUsed is null until the finished page is first shown; then the bean is
		// skipped here and appears in that page's first fetch.
		if (this.lstMyAppoBeanOfUsed != null && myAppoBean != null) {

			lstMyAppoBeanOfUsed.add(myAppoBean);

			adapterOfUsed.notifyDataSetChanged();
		}
		// The all list's contents are left as they are; the adapter is only told to redraw.
		if (!CommonUtils.isEmpty(this.lstMyAppoBeanOfAll) && myAppoBean != null) {
			for (MyAppoBean mBean : lstMyAppoBeanOfAll) {
				if (mBean.getAPID() == myAppoBean.getAPID()) {
					this.adapterOfAll.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Runs for every message, including 6000, so the dialog and every refresh spinner end
			// whichever request replied.
			dismisProgressDialog();
			if (MyAppointmentListActivity.this.lvUnused != null) {
				MyAppointmentListActivity.this.lvUnused.onRefreshComplete();
			}
			if (MyAppointmentListActivity.this.lvUsed != null) {
				MyAppointmentListActivity.this.lvUsed.onRefreshComplete();
			}
			if (MyAppointmentListActivity.this.lvAll != null) {
				MyAppointmentListActivity.this.lvAll.onRefreshComplete();
			}

			try {
				Response response = null;
				int code = 0;
				String retMsg = "";
				switch (msg.what) {
				case HANDLER_MSG_ID_GET_MY_APPO_LIST:
					try {
						response = (Response) msg.obj;
						if (response != null) {
							code = response.getCode();
							retMsg = response.getMsg();
							if (code == 0) {
								// arg1 is the status captured by the Runnable (-1 all, 0
								// unfinished, 1 finished), so the reply updates the list it was
								// requested for even if APSTAT changed since.
								if (-1 == msg.arg1) {
									lstMyAppoBeanOfAll = null;
									List<MyAppoBean> retList = (List<MyAppoBean>) response
											.getObjIndata();
									if (!CommonUtils.isEmpty(retList)) {
										MyAppointmentListActivity.this.lstMyAppoBeanOfAll = retList;
										if (adapterOfAll == null) {
											adapterOfAll = new MyAppoListAdapter(
													MyAppointmentListActivity.this,
													MyAppointmentListActivity.this.lstMyAppoBeanOfAll);
										}
										adapterOfAll
												.updateListView(MyAppointmentListActivity.this.lstMyAppoBeanOfAll);
									} else {
										// A null or empty reply list becomes a fresh empty list
										// and a toast, so the adapter never holds null.
										MyAppointmentListActivity.this.lstMyAppoBeanOfAll = new ArrayList<MyAppoBean>();
										adapterOfAll
												.updateListView(MyAppointmentListActivity.this.lstMyAppoBeanOfAll);
										CommonUtils.showToastShort(
												MyAppointmentListActivity.this,
												"没有数据");
									}
								} else if (msg.arg1 == 0) {
									lstMyAppoBeanOfUnused = null;
									List<MyAppoBean> retList = (List<MyAppoBean>) response
											.getObjIndata();
									if (!CommonUtils.isEmpty(retList)) {
										MyAppointmentListActivity.this.lstMyAppoBeanOfUnused = retList;
										adapterOfUnused
												.updateListView(MyAppointmentListActivity.this.lstMyAppoBeanOfUnused);
									} else {
										MyAppointmentListActivity.this.lstMyAppoBeanOfUnused = new ArrayList<MyAppoBean>();
										adapterOfUnused
												.updateListView(MyAppointmentListActivity.this.lstMyAppoBeanOfUnused);
										CommonUtils.showToastShort(
												MyAppointmentListActivity.this,
												"没有数据");
									}
								} else if (1 == msg.arg1) {
									lstMyAppoBeanOfUsed = null;
									List<MyAppoBean> retList = (List<MyAppoBean>) response
											.getObjIndata();
									if (!CommonUtils.isEmpty(retList)) {
										MyAppointmentListActivity.this.lstMyAppoBeanOfUsed = retList;
										adapterOfUsed
												.updateListView(MyAppointmentListActivity.this.lstMyAppoBeanOfUsed);
									} else {
										MyAppointmentListActivity.this.lstMyAppoBeanOfUsed = new ArrayList<MyAppoBean>();
										adapterOfUsed
												.updateListView(MyAppointmentListActivity.this.lstMyAppoBeanOfUsed);
										CommonUtils.showToastShort(
												MyAppointmentListActivity.this,
												"没有数据");
									}
								}
							} else {
								// A nonzero code passes the server's code and message to the
								// shared error display; the list keeps its old contents.
								BusinessUtils.ShowErrorMsg(
										MyAppointmentListActivity.this, code,
										retMsg);
							}
						} else {
							// A null Response is reported as a network error, and the list is left
							// untouched.
							CommonUtils.showToastShort(
									MyAppointmentListActivity.this,
									getResources()
											.getString(R.string.net_error_hint)
											+ "，获取预约列表失败");
						}
					} catch (Exception e) {
						CommonUtils.showToastShort(
								MyAppointmentListActivity.this,
								getResources().getString(
										R.string.net_error_hint)
										+ "，获取预约列表失败");
					}
					break;
				case HANDLER_MSG_ID_CANCEL_MY_APPO:
					try {
						response = (Response) msg.obj;
						if (response != null) {
							code = response.getCode();
							retMsg = response.getMsg();
							if (code == 0) {
								// Only code 0 applies the local move from the unfinished list to
								// the finished one.
								completeCancelMyAppo(myAppoBeanForDelete);
							} else {
								BusinessUtils.ShowErrorMsg(
										MyAppointmentListActivity.this, code,
										retMsg);
							}
						} else {
							CommonUtils.showToastShort(
									MyAppointmentListActivity.this,
									getResources()
											.getString(R.string.net_error_hint)
											+ "，删除收藏失败");
						}
					} catch (Exception e) {
						CommonUtils.showToastShort(
								MyAppointmentListActivity.this,
								getResources().getString(
										R.string.net_error_hint)
										+ "，删除收藏失败");
					}
					// Cleared after every cancel reply, success or not, so each new cancel must go
					// through eventCancelMyAppo.
					myAppoBeanForDelete = null;
					break;

				case 6000:
					// Carries the ready-made error text set in either Runnable's catch block.
					String strError = msg.obj.toString();
					if (strError != null)
						CommonUtils.showToastShort(
								MyAppointmentListActivity.this, strError);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				// Any exception while handling a message is printed and the message is dropped.
				e.printStackTrace();
			}
		}
	};

	/**
	 * 获取列表
	 */
	private Runnable getMyAppoList(final int apstat) {
		// A new Runnable per fetch, with apstat captured, so fetches of different pages running
		// together each report their own status in arg1.
		return new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				try {
					MyAppoService service = new MyAppoService();
					Response response = service.getMyAppoList(
							MyAppointmentListActivity.this,
							CarOwnersApplication.getUID(), apstat);
					// These are set only after the service returns; if it throws, the catch below
					// sends id 6000 with an error string instead.
					message.what = HANDLER_MSG_ID_GET_MY_APPO_LIST;
					message.arg1 = apstat;
					message.obj = response;
				} catch (Throwable e) {
					Log.e(TAG + "getMyAppoListOfUnuse", String.valueOf(e.getMessage()));
					message.what = 6000;
					message.obj = getResources()
							.getString(R.string.net_error_hint) + "，获取预约列表失败";
				}
				// Sent on success and on failure, so the Handler always dismisses the progress
				// dialog.
				handler.sendMessage(message);
			}
		};
	}

	/**
	 * 取消预约
	 */
	Runnable cancelMyAppo = new Runnable() {
		@Override
		public void run() {
			// One shared instance, queued by doCancelMyAppo; its reply carries no APID, so the
			// Handler relies on myAppoBeanForDelete still holding the cancelled bean.
			Message message = new Message();
			try {
				MyAppoService myFavoriteService = new MyAppoService();
				// The cancel call is named cancelMyFavorite but receives the appointment's APID.
				Response response = myFavoriteService.cancelMyFavorite(
						MyAppointmentListActivity.this,
						myAppoBeanForDelete.getAPID());
				message.what = HANDLER_MSG_ID_CANCEL_MY_APPO;
				message.obj = response;
			} catch (Throwable e) {
				Log.e(TAG + "cancelMyAppo", String.valueOf(e.getMessage()));
				message.what = 6000;
				message.obj = getResources()
						.getString(R.string.net_error_hint) + "，取消预约失败";
			}
			handler.sendMessage(message);
		}
	};

	/**
	 * RESULT_OK from the detail screen is treated as a cancel of the bean that was opened;
	 * onResume then reloads the list named by APSTAT.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 7003:
			if (resultCode == RESULT_OK) {
				completeCancelMyAppo(myAppoBeanForSee);
			}
			break;
		}
	}

	@Override
	public void release() {
		// Undoes the registration made in onCreate, using the same local class name key.
		super.release();
		CarOwnersApplication.getApplication().removeActivity(
				this.getLocalClassName());
	}

}
