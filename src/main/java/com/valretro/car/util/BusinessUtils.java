/*
 * Static helpers for the signed-in user's state, the saved location and error reporting. The login
 * token and user id are held in two places: an in-memory Session map and the tableUser
 * SharedPreferences file. Setters write or remove both, and getShareLoginToken reads Session first
 * and refills it from preferences on a miss. isLogined and logout are built on those helpers,
 * while the user object itself comes from CarOwnersApplication. Failures are logged and turned
 * into null, false or -1 instead of being thrown.
 */
package com.valretro.car.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.act.personcenter.LoginActivity;
import com.valretro.car.bean.UserBean;
import com.valretro.car.dto.base.ResponseBody;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BusinessUtils {
	private static final String TAG = "ConvenienceMedical.BusinessUtils.";
	private static SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");

	/**
	 * sessionKey is only checked for emptiness. Once getUSER(context) is non-null, the user
	 * returned comes from CarOwnersApplication.getCarUser(), and any throwable yields null.
	 */
	public static UserBean getLoginUser(Context context, String sessionKey) {
		UserBean user = null;
		try {
			if (CommonUtils.isEmpty(sessionKey) || CarOwnersApplication.getUSER(context) == null)
				user = null;
			else
				user = CarOwnersApplication.getCarUser();
		} catch (Throwable tr) {
			Log.e(TAG, "get user error:" + tr.getMessage());
			user = null;
		}
		return user;
	}

	/**
	 * Caches the user in Session under currentUser, then persists it through DBHandler. Returns
	 * the save result, or false for a null user or any throwable.
	 */
	public static boolean setLoginUser(Context context, UserBean user) {
		boolean rtn = false;
		if (user != null) {
			try {
				Session.put("currentUser", user);
				DBHandler dbHandler = DBHandler.getInstance(context);
				rtn = dbHandler.saveLoginUserInfo(user);
			} catch (Throwable tr) {
				rtn = false;
				Log.e(TAG, "set user error:" + tr.getMessage());
			}
		}
		return rtn;
	}

	/**
	 * Coordinates are stored as strings in the carPrivate preferences, and the getters return -1
	 * when nothing has been saved.
	 */
	public static void setLocationX(Context context, String X) {
		SharedPreferences sp = context.getSharedPreferences("carPrivate", Context.MODE_PRIVATE);
		sp.edit().putString("X", X).commit();
	}

	public static String getLocationX(Context context) {
		SharedPreferences sp = context.getSharedPreferences("carPrivate", Context.MODE_PRIVATE);
		return sp.getString("X", "-1");
	}

	public static void setLocationY(Context context, String Y) {
		SharedPreferences sp = context.getSharedPreferences("carPrivate", Context.MODE_PRIVATE);
		sp.edit().putString("Y", Y).commit();
	}

	public static String getLocationY(Context context) {
		SharedPreferences sp = context.getSharedPreferences("carPrivate", Context.MODE_PRIVATE);
		return sp.getString("Y", "-1");
	}

	/**
	 * Returns -1 when no user is loaded or when reading the uid throws.
	 */
	public static long getShareUserId(Context context) {
		long token = -1;
		try {
			if (CarOwnersApplication.getUSER(context) != null)
				token = CarOwnersApplication.getCarUser().getUID();
		} catch (Throwable tr) {
			token = -1;
			Log.e(TAG, "get user id error:" + tr.getMessage());
		}
		return token;
	}

	/**
	 * A null or empty id clears both the Session entry and the keyUserId preference. The argument
	 * is returned unchanged either way.
	 */
	public static String setShareUserId(Context context, String userId) {
		try {
			if (!CommonUtils.isEmpty(userId)) {
				Session.put("sessionKeyUserId", userId);
				SharedPreferences sp = context.getSharedPreferences("tableUser", Context.MODE_APPEND);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("keyUserId", userId);
				edit.commit();
			} else {
				Session.remove("sessionKeyUserId");
				SharedPreferences sp = context.getSharedPreferences("tableUser", Context.MODE_APPEND);
				SharedPreferences.Editor edit = sp.edit();
				edit.remove("keyUserId");
				edit.commit();
			}
		} catch (Throwable tr) {
			Log.e(TAG, "set user id error:" + tr.getMessage());
		}
		return userId;
	}

	// 得到登录TOKEN
	public static String getShareLoginToken(Context context) {
		String token = null;
		try {
			// Session takes priority. An empty Session value falls through to preferences, and a
			// value found there is copied back into Session so later calls skip the preferences
			// lookup.
			if (Session.hasKey("sessionKeyLoginToken")) {
				token = (String) Session.get("sessionKeyLoginToken");
			}
			if (CommonUtils.isEmpty(token)) {
				SharedPreferences sp = context.getSharedPreferences("tableUser", Context.MODE_APPEND);
				token = sp.getString("keyLoginToken", null);
				if (token != null)
					Session.put("sessionKeyLoginToken", token);
			}
		} catch (Throwable tr) {
			token = null;
			Log.e(TAG, "get token error:" + tr.getMessage());
		}
		return token;
	}

	public static String setShareLoginToken(Context context, String token) {
		try {
			// Works like setShareUserId: a non-empty token is written to both stores, otherwise it
			// is removed from both.
			if (!CommonUtils.isEmpty(token)) {
				Session.put("sessionKeyLoginToken", token);
				SharedPreferences sp = context.getSharedPreferences("tableUser", Context.MODE_APPEND);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("keyLoginToken", token);
				edit.commit();
			} else {
				SharedPreferences sp = context.getSharedPreferences("tableUser", Context.MODE_APPEND);
				SharedPreferences.Editor edit = sp.edit();
				edit.remove("keyLoginToken");
				edit.commit();

				if (Session.hasKey("sessionKeyLoginToken"))
					Session.remove("sessionKeyLoginToken");
			}
		} catch (Throwable tr) {
			Log.e(TAG, "set token error:" + tr.getMessage());
		}
		return token;
	}

	// 是否正常登录

	public static boolean isLogined(Context context) {
		// Any non-empty stored token counts as logged in, and the token is not validated here.
		String tok = getShareLoginToken(context);
		if (CommonUtils.isEmpty(tok)) {
			return false;
		} else {
			return true;
		}
	}

	// 跳到登录页面

	public static void showLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	// 退出当前账号
	public static void logout(Context context) {
		// Passing null takes the clearing branch of both setters, so the user id and token are
		// removed from Session and from preferences.
		setShareUserId(context, null);
		setShareLoginToken(context, null);
	}

	// 显示一个错误消息
	public static void ShowErrorMsg(Context context, int code, String msg) {
		try {
			// Only msg is shown to the user, and code goes only to the log.
			CommonUtils.showToastShort(context, msg);
			Log.e(TAG, "code:" + code + "  msg:" + msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void ShowErrorMsg(Context context, String code, String msg) {
		try {
			CommonUtils.showToastShort(context, msg);
			Log.e(TAG, "code:" + code + "  msg:" + msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void LogRetErrorMsg(String tag, ResponseBody responseBody) {
		if (null != responseBody) {
			try {
				Log.e(tag, "ret: " + responseBody.getRet() + " && error : " + responseBody.getError());
				// The same ret and error text, with the tag in front, is also passed to
				// CommonUtils' error reporter. A null responseBody does nothing at all.
				CommonUtils.sendErrorToUMeng(CarOwnersApplication.getApplication().getApplicationContext(),
						tag + "功能：" + "ret: " + responseBody.getRet() + " && error : " + responseBody.getError());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The context is not used, and both overloads return -1 when no user is loaded.
	 */
	public static long getUID(Context context) {
		UserBean ub = CarOwnersApplication.getCarUser();
		return (null != ub) ? ub.getUID() : -1l;
	}

	public static long getUID() {
		UserBean ub = CarOwnersApplication.getCarUser();
		return (null != ub) ? ub.getUID() : -1l;
	}

	/**
	 * Builds its own formatter on each call rather than using the shared sdf field, so concurrent
	 * callers never share a SimpleDateFormat, which is not thread-safe.
	 */
	public static String getCurrentTime() {
		// "HH" is a 24-hour clock, so 13:05 formats as "13:05" and 01:05 as "01:05".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	public static String getShareContent() {
		return "e代办—车的事，我包了";
	}

}
