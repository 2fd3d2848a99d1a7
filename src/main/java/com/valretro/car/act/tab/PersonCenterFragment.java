/*
 * Shows the signed-in user's name, masked phone number, photo and car-certification status, or a
 * login prompt when no user is signed in. refreshUI rebuilds these views from
 * CarOwnersApplication's current user each time the fragment is created or resumed, and again
 * after login, logout or user-info updates. While the status is not 3, refreshUI starts a Timer
 * that runs the getUSET job on a thread pool once a minute. The job posts the server's answer to
 * the handler, which saves a changed status, broadcasts the update and stops polling once the
 * status reaches 3. Taps on the header open login or user info, and taps on the plate row open
 * certification.
 */
package com.valretro.car.act.tab;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.act.base.CO_BaseFragment;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.carcertified.CarCertifiedActivity;
import com.valretro.car.act.personcenter.LoginActivity;
import com.valretro.car.act.personcenter.UserInfoActivity;
import com.valretro.car.adapter.SettingAdapter;
import com.valretro.car.bean.UserBean;
import com.valretro.car.bean.VoteBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.PersonalCenterService;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.ThreadPoolManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人中心Fragment
 */
public class PersonCenterFragment extends CO_BaseFragment implements
		View.OnClickListener {

	/** LOG标签 */
	private static final String TAG = "ConvenienceMedical.PersonCenterFragment.";

	/** 获取车车认证状态的消息ID */
	public static final int HANDLER_MSG_ID_GET_CAR_CERTIFIED_STATUS = 1001;

	/** 投票数据 */
	public static List<VoteBean> voteBeanList = new ArrayList<>();

	/** 用户编号数字显示 */
	private ImageView cardnum_0;
	private ImageView cardnum_1;
	private ImageView cardnum_2;
	private ImageView cardnum_3;
	private ImageView cardnum_4;
	private ImageView cardnum_5;
	private ImageView cardnum_6;
	private ImageView cardnum_7;
	private ImageView cardnum_8;
	private ImageView cardnum_9;

	private ImageView cardnum_10;
	private ImageView cardnum_11;
	private ImageView cardnum_12;
	private ImageView cardnum_13;
	private ImageView cardnum_14;
	private ImageView cardnum_15;
	/**
	 * Holds the sixteen cardnum views in order, so position i of the user number maps to slot i;
	 * filled by init, so it holds only nulls before onActivityCreated.
	 */
	private ImageView[] ImageNumImage = new ImageView[16];

	/** 用户图像 */
	private ImageView image_user_photo;
	private TextView txt_name; // 姓名
	private TextView txt_id; // 手机号
	private LinearLayout ll_licence; // 车牌布局
	private ImageView image_licence; // 车辆认证提示图标
	private TextView txt_licence; // 车牌
	/** 用户加V布局 */
	private LinearLayout rl_vip;
	private ListView mListView;
	private SettingAdapter mSettingAdapter;
	private ImageLoader imageLoader;
	private LinearLayout ll_not_login;
	private LinearLayout ll_already_login;

	/** 根视图 */
	private View view;

	/** 查询是否通过认证 */
	private Timer timerGetUSET = null;
	/**
	 * 消息处理
	 */
	private Handler handler = new Handler() {
		// Receives the result that getUSET posts from the pool thread and applies it on this
		// handler's thread, where touching the user and the activity is done.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			try {
				switch (msg.what) {
				case HANDLER_MSG_ID_GET_CAR_CERTIFIED_STATUS: {
					Response response = (Response) msg.obj;
					// A null response comes from the service itself; a thrown error instead leaves
					// what at 0, which the default branch ignores.
					if (null == response) {
						break;
					}

					int code = response.getCode();
					response.getMsg();
					// A non-zero code means the query failed; the stored status stays as it is and
					// polling goes on.
					if (0 != code) {
						break;
					}

					// A null or non-Integer payload throws here and is swallowed by the catch
					// below, so the status is left unchanged.
					Integer retSet = (Integer) response.getObjIndata();
					int USET = retSet;

					// Saves and broadcasts only when the status really changed, so a poll that
					// returns the same value does nothing.
					if ((null != CarOwnersApplication.getCarUser())
							&& CarOwnersApplication.getCarUser().getUSET() != USET) {
						CarOwnersApplication.getCarUser().setUSET(USET);

						BusinessUtils.setLoginUser(getActivity(),
								CarOwnersApplication.getCarUser());
						getActivity().sendBroadcast(
								new Intent("broadcast_update_user_info"));

						// Status 3 is certified, the only value that ends polling; refreshUI also
						// skips starting the timer for it.
						if (3 == USET) {
							StopTimer();
						}
					}
				}

					break;
				default:
					break;
				}
			} catch (Exception e) {
				// 认证状态处理失败时忽略
			}
		};
	};

	/**
	 * Runs on a thread-pool thread, so the network call never blocks the UI thread; it touches no
	 * views itself.
	 */
	Runnable getUSET = new Runnable() {
		@Override
		public void run() {
			// Created before the try so a message is sent even when the call throws; what then
			// stays 0.
			Message message = new Message();

			try {
				PersonalCenterService personalCenterService = new PersonalCenterService();
				Response response = personalCenterService
						.getCarcertifiedStatus(getActivity(),
								CarOwnersApplication.getUID());

				message.what = HANDLER_MSG_ID_GET_CAR_CERTIFIED_STATUS;
				message.obj = response;
			} catch (Throwable e) {
				Log.e(TAG + "getUSET", String.valueOf(e.getMessage()));
			}

			handler.sendMessage(message);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.myName = "PersonCenterFragment";
		view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.view_person_center);

		// 设置高度
		RelativeLayout rl_show_detail_or_login = (RelativeLayout) view
				.findViewById(R.id.rl_show_detail_or_login);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取分辨率
		int displayWidth = dm.widthPixels;
		// Keeps the header at a 72:35 width-to-height ratio, e.g. a 720 px wide screen gives
		// (int)(720 * 35 / 72) = 350 px.
		int height = (int) (displayWidth * 35d / 72d);
		rl_show_detail_or_login.setLayoutParams(new LinearLayout.LayoutParams(
				displayWidth, height));

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();
		refreshUI();
	}

	/**
	 * Must run after onCreateView because every lookup goes through the inflated root view.
	 */
	private void init() {
		setPageTitle("爱车中心");
		hideBaseTitle();
		setLeftBtnVisible(View.GONE);
		imageLoader = ImageLoader.getInstance();
		setRightBtnVisible(View.GONE);

		// 登陆之前
		RelativeLayout rl_show_detail_or_login = (RelativeLayout) view
				.findViewById(R.id.rl_show_detail_or_login);
		// The whole header is one click target; eventShowDetailOrLogin decides where it leads.
		rl_show_detail_or_login.setOnClickListener(this);

		ll_not_login = (LinearLayout) view.findViewById(R.id.ll_not_login);
		ll_already_login = (LinearLayout) view
				.findViewById(R.id.ll_already_login);

		// 用户加V布局
		rl_vip = (LinearLayout) view.findViewById(R.id.rl_vip);
		// 用户图像
		image_user_photo = (ImageView) view.findViewById(R.id.image_user_photo);

		cardnum_0 = (ImageView) view.findViewById(R.id.cardnum_0);
		cardnum_1 = (ImageView) view.findViewById(R.id.cardnum_1);
		cardnum_2 = (ImageView) view.findViewById(R.id.cardnum_2);
		cardnum_3 = (ImageView) view.findViewById(R.id.cardnum_3);
		cardnum_4 = (ImageView) view.findViewById(R.id.cardnum_4);
		cardnum_5 = (ImageView) view.findViewById(R.id.cardnum_5);
		cardnum_6 = (ImageView) view.findViewById(R.id.cardnum_6);
		cardnum_7 = (ImageView) view.findViewById(R.id.cardnum_7);
		cardnum_8 = (ImageView) view.findViewById(R.id.cardnum_8);
		cardnum_9 = (ImageView) view.findViewById(R.id.cardnum_9);

		cardnum_10 = (ImageView) view.findViewById(R.id.cardnum_10);
		cardnum_11 = (ImageView) view.findViewById(R.id.cardnum_11);
		cardnum_12 = (ImageView) view.findViewById(R.id.cardnum_12);
		cardnum_13 = (ImageView) view.findViewById(R.id.cardnum_13);
		cardnum_14 = (ImageView) view.findViewById(R.id.cardnum_14);
		cardnum_15 = (ImageView) view.findViewById(R.id.cardnum_15);

		ImageNumImage[0] = cardnum_0;
		ImageNumImage[1] = cardnum_1;
		ImageNumImage[2] = cardnum_2;
		ImageNumImage[3] = cardnum_3;
		ImageNumImage[4] = cardnum_4;
		ImageNumImage[5] = cardnum_5;
		ImageNumImage[6] = cardnum_6;
		ImageNumImage[7] = cardnum_7;
		ImageNumImage[8] = cardnum_8;
		ImageNumImage[9] = cardnum_9;

		ImageNumImage[10] = cardnum_10;
		ImageNumImage[11] = cardnum_11;
		ImageNumImage[12] = cardnum_12;
		ImageNumImage[13] = cardnum_13;
		ImageNumImage[14] = cardnum_14;
		ImageNumImage[15] = cardnum_15;

		mListView = (ListView) view.findViewById(R.id.listview_setting);
		mSettingAdapter = new SettingAdapter(getActivity());
		mListView.setAdapter(mSettingAdapter);

		txt_name = (TextView) view.findViewById(R.id.txt_name);
		txt_id = (TextView) view.findViewById(R.id.txt_id);

		image_licence = (ImageView) view.findViewById(R.id.image_licence);
		txt_licence = (TextView) view.findViewById(R.id.txt_licence);
		ll_licence = (LinearLayout) view.findViewById(R.id.ll_licence);
		// Tapping the plate row opens certification, unless refreshUI has disabled it for a
		// certified user with a plate.
		ll_licence.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Runs on every return to this tab, so edits made in other screens appear; on first
		// display it runs again right after onActivityCreated.
		refreshUI();

		super.onResume();
	}

	/**
	 * 刷新ui
	 */
	@SuppressLint("NewApi")
	public void refreshUI() {
		try {
			boolean isLogined = BusinessUtils.isLogined(getActivity());

			if (isLogined) {
				UserBean userBean = CarOwnersApplication.getCarUser();

				if (null != userBean) {
					long UID = userBean.getUID();
					// -1 marks a user without a number; the digit slots are then left as they are.
					if (-1 != UID) {
						String strUID = UID + "";
						for (int i = 0; i < strUID.length(); i++) {
							Integer.valueOf(Integer
									.parseInt(strUID.charAt(i) + ""));
							// Numbers longer than sixteen digits show only the first sixteen
							// slots, since the array has sixteen entries.
							if (i < 16) {
								ImageNumImage[i].setVisibility(View.VISIBLE);
							}
						}
					}

					// 姓名
					String strNAME = userBean.getUNAME();
					if (null != strNAME) {
						txt_name.setText(strNAME);
					} else {
						txt_name.setText("");
					}

					String imageUrl = userBean.getHEAD();
					// An empty URL clears the photo, so a previous user's image does not stay on
					// screen.
					if (CommonUtils.isEmpty(imageUrl)) {
						image_user_photo
								.setImageResource(R.color.transparent);
					} else {
						imageLoader.displayImage(imageUrl, image_user_photo);
					}

					// 电话
					String strUserIdOrTel = userBean.getTEL();
					if (null != strUserIdOrTel) {
						if (CommonUtils.isMobileNO(strUserIdOrTel)) {
							// 显示手机 前三位****后四位
							txt_id.setText(strUserIdOrTel.subSequence(0, 3)
									+ "****"
									+ strUserIdOrTel.substring(7, 11));
						} else {
							txt_id.setText("");
						}

					} else {
						txt_id.setText("");
					}

					/**
					 * USET 0,'未认证' USET 1,'认证中' USET 2,'认证未通过' USET 3,'已认证车车'
					 */

					// 车牌
					int USET = userBean.getUSET();
					if (USET == 0) {
						txt_licence.setText("车辆认证>>");
						image_licence.setVisibility(View.VISIBLE);
						ll_licence.setEnabled(true);
					} else if (1 == USET) {
						txt_licence.setText("认证中");
						image_licence.setVisibility(View.GONE);
						ll_licence.setEnabled(true);
					} else if (2 == USET) {
						txt_licence.setText("认证未通过");
						image_licence.setVisibility(View.GONE);
						ll_licence.setEnabled(true);
					} else {
						String strLicence = userBean.getLICENCE();
						if (!CommonUtils.isEmpty(strLicence)) {
							txt_licence.setText(strLicence);
							image_licence.setVisibility(View.GONE);
							ll_licence.setEnabled(false);
						} else {
							txt_licence.setText("车辆认证>>");
							image_licence.setVisibility(View.VISIBLE);
							ll_licence.setEnabled(true);
						}
					}

					// 正常显示个人信息
					ll_not_login.setVisibility(View.GONE);
					ll_already_login.setVisibility(View.VISIBLE);

					rl_vip.setVisibility(View.VISIBLE);

					// Stopping first discards any earlier timer, so repeated refreshes never leave
					// two polling loops running; each refresh restarts the one-second first delay.
					StopTimer();
					if (3 != USET) {
						startTimer();
					}
				} else {
					// Logged in but no cached user: shown the same as logged out, except that a
					// running timer is not stopped here.
					txt_name.setText("");
					image_user_photo.setImageResource(R.color.transparent);
					txt_id.setText("");

					ll_not_login.setVisibility(View.VISIBLE);
					ll_already_login.setVisibility(View.GONE);
					rl_vip.setVisibility(View.GONE);
				}
			} else {
				txt_name.setText("");
				image_user_photo.setImageResource(R.color.transparent);
				txt_id.setText("");

				ll_not_login.setVisibility(View.VISIBLE);
				ll_already_login.setVisibility(View.GONE);
				rl_vip.setVisibility(View.GONE);

				// Logged out, so nothing to poll.
				StopTimer();
			}

		} catch (Throwable e) {
			// Any error while filling the views ends the refresh early and only shows a short
			// toast.
			CommonUtils.showToastShort(getActivity(),
					"userBean may be null!");
		}

	}

	@Override
	public void onClick(View v) {
		int vID = v.getId();
		switch (vID) {
		// 显示用户信息或者登录页面
		case R.id.rl_show_detail_or_login:
			eventShowDetailOrLogin();
			break;
		case R.id.ll_licence:
			eventCarcertified();
			break;
		}
	}

	/**
	 * 显示用户信息或者登录页面
	 */
	private void eventShowDetailOrLogin() {
		// Uses the state refreshUI left behind: a visible login prompt means no user is shown.
		if (ll_not_login.getVisibility() == View.VISIBLE) {
			toLogin();
		} else {
			toAlreadyLogin();
		}
	}

	/**
	 * 车辆认证
	 */
	private void eventCarcertified() {
		Intent intent = new Intent(getActivity(), CarCertifiedActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * 登录界面
	 */
	private void toLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 已经登陆 -- 个人信息界面
	 */
	private void toAlreadyLogin() {
		Intent intent = new Intent(getActivity(), UserInfoActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * 实际调用获取认证
	 */
	private void doGetUSET() {
		// The timer keeps firing after logout until it is stopped, so each tick checks again for a
		// user and a valid UID.
		if ((null == CarOwnersApplication.getCarUser())
				|| (-1 == CarOwnersApplication.getUID())) {
			return;
		}
		ThreadPoolManager.getInstance().addTask(getUSET);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		StopTimer();
	}

	/**
	 * 设置 获取车车认证的定时器
	 */
	private void startTimer() {
		if (timerGetUSET == null) {
			timerGetUSET = new Timer();
		}

		// First run after one second, then every sixty seconds; the timer thread only queues work
		// on the pool.
		timerGetUSET.schedule(new BackTimerTask(), 1000, 60000);
	}

	/**
	 * 停止 获取车车认证的定时器
	 */
	public void StopTimer() {
		// Nulling the field lets startTimer create a new Timer, because a cancelled Timer cannot
		// schedule tasks again.
		if (timerGetUSET != null) {
			timerGetUSET.cancel();
			timerGetUSET = null;
		}
	}

	@Override
	protected void doneLoginSuccess() {
		super.doneLoginSuccess();

		// The base class calls these hooks on login, logout and user-info changes; each one
		// rebuilds the view from the new user state.
		refreshUI();
	}

	@Override
	protected void doneQuitLogin() {
		super.doneQuitLogin();

		refreshUI();
	}

	@Override
	protected void doneUpdateUserInfo() {
		super.doneUpdateUserInfo();

		refreshUI();
	}

	/**
	 * Runs on the Timer's own thread and only hands the query to doGetUSET.
	 */
	class BackTimerTask extends TimerTask {
		@Override
		public void run() {
			doGetUSET();
		}
	}
}
