/*
 * Persists the logged-in user's profile in one SQLite table, USER_INFO, through a single
 * process-wide SQLiteOpenHelper. getInstance must run first: it builds the helper and opens the
 * writable database into the static db field, which the four public data methods check through
 * isDBEnable and which onCreate and onUpgrade also assign. saveLoginUserInfo tries
 * updateLoginUserInfo first and inserts only when no row matches by TEL or UID, then puts the bean
 * into Session under "user". getLoginUserInfo finds a row by TEL, deleteLoginUserInfo removes by
 * UID.
 */
package com.valretro.car.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valretro.car.bean.UserBean;

public class DBHandler extends SQLiteOpenHelper {
	private static final String TAG = ConstantValue.SYS_TAG + "DBHandler";

	/**
	 * Volatile so that double-checked locking in getInstance never hands another thread a
	 * reference before the instance is fully built.
	 */
	private static volatile DBHandler me = null;

	/**
	 * Shared by every method; getInstance sets it, and onCreate or onUpgrade set it earlier while
	 * getWritableDatabase is still running.
	 */
	private static SQLiteDatabase db = null;

	/**
	 * 用户信息表
	 */
	private static final String SQL_SELECT_USER_INFO = "SELECT * FROM USER_INFO";

	/**
	 * Only UID is the primary key; TEL has no unique constraint, so two rows may share a TEL and
	 * getLoginUserInfo then returns the first one the cursor yields.
	 */
	private static final String SQL_CREATE_USER_INFO = "CREATE TABLE IF NOT EXISTS USER_INFO (UID INTEGER, "
			+ "TEL TEXT, "
			+ "UNAME TEXT, "
			+ "SEX TEXT, "
			+ "HEAD TEXT, "
			+ "ROLE INTEGER, "
			+ "LICENCE TEXT, "
			+ "ENGINENO TEXT, "
			+ "USET INTEGER, "
			+ "TOKEN TEXT, "
			+ "CONSTRAINT PK_USER_INFO PRIMARY KEY(UID));";

	/**
	 * Without IF EXISTS this throws when the table is absent; dropDB logs that and onUpgrade still
	 * goes on to initDB.
	 */
	private static final String SQL_DROP_USER_INFO = "DROP TABLE USER_INFO;";

	/**
	 * Private, so instances come only from getInstance.
	 */
	private DBHandler(Context context) {
		super(context, ConstantValue.DB_NAME, null, ConstantValue.DB_VERSION);
	}

	/**
	 * 保存登陆用户信息
	 * 
	 * @param userBean
	 * @return
	 */
	public synchronized boolean saveLoginUserInfo(UserBean userBean) {
		boolean flg = false;
		// A null bean returns false and leaves Session untouched.
		if (userBean == null) {
			Log.w(TAG + "saveLoginUserInfo",
					"Param is error,userBean is null!");
			return flg;
		}

		// Stored rows are matched by TEL or UID. Only when no row has this TEL or UID does the code
		// fall through to an insert.
		if (updateLoginUserInfo(userBean)) {
			// 更新成功不需要插入
			Session.put("user", userBean);
			return true;
		}

		// Reached when the update matched no row, found the database closed, or threw.
		if (!isDBEnable()) {
			return flg;
		}

		try {
			db.beginTransaction();

			ContentValues values = new ContentValues();
			values.clear();

			// 填充对应的属性列
			values.put("UID", userBean.getUID());
			values.put("TEL", userBean.getTEL());
			values.put("UNAME", userBean.getUNAME());
			values.put("SEX", userBean.getSEX());
			values.put("HEAD", userBean.getHEAD());
			values.put("ROLE", userBean.getROLE());
			values.put("LICENCE", userBean.getLICENCE());
			values.put("ENGINENO", userBean.getENGINENO());
			values.put("USET", userBean.getUSET());
			values.put("TOKEN", userBean.getTOKEN());

			// insert returns -1 when SQLite rejects the row; returning here skips
			// setTransactionSuccessful, so endTransaction in finally rolls back while the bean
			// still reaches Session.
			if (db.insert("USER_INFO", null, values) == -1) {
				return flg;
			}

			db.setTransactionSuccessful();

			Log.d(TAG + "saveLoginUserInfo", "Save user info success.");

			flg = true;

		} catch (Exception ex) {
			Log.e(TAG + "saveLoginUserInfo", "Save user info exception.", ex);
			flg = false;
		} finally {
			// Runs on every exit from the try, including the early return and the catch, so
			// Session receives the bean even when the insert failed.
			db.endTransaction();
			// 通知更新Session
			Session.put("user", userBean);
		}

		return flg;
	}

	/**
	 * 更新登陆用户信息
	 * 
	 * @param userBean
	 * @return
	 */
	public synchronized boolean updateLoginUserInfo(UserBean userBean) {
		boolean flg = false;
		if (userBean == null) {
			Log.w(TAG + "updateLoginUserInfo",
					"Param is error,userBean is null!");
			return flg;
		}

		if (!isDBEnable()) {
			return flg;
		}

		try {
			db.beginTransaction();

			// Every column, TEL and UID included, is overwritten.
			ContentValues values = new ContentValues();

			// 填充对应的属性列
			values.put("UID", userBean.getUID());
			values.put("TEL", userBean.getTEL());
			values.put("UNAME", userBean.getUNAME());
			values.put("SEX", userBean.getSEX());
			values.put("HEAD", userBean.getHEAD());
			values.put("ROLE", userBean.getROLE());
			values.put("LICENCE", userBean.getLICENCE());
			values.put("ENGINENO", userBean.getENGINENO());
			values.put("USET", userBean.getUSET());
			values.put("TOKEN", userBean.getTOKEN());

			// With OR, a row matching only the TEL is rewritten with the bean's UID and one
			// matching only the UID gets the new TEL; more than one row can match.
			String where = "TEL=? OR UID=?";

			// Zero matched rows means no stored user has this TEL or UID. Returning false here lets
			// saveLoginUserInfo insert instead.
			if (db.update("USER_INFO", values, where,
					new String[] { String.valueOf(userBean.getTEL()),
							String.valueOf(userBean.getUID()) }) <= 0) {
				// A count of zero means no stored user has this TEL or UID; returning false lets
				// saveLoginUserInfo insert instead, and endTransaction commits nothing.
				return flg;
			}

			db.setTransactionSuccessful();

			Log.d(TAG + "updateLoginUserInfo", "Update user info success.");

			flg = true;

		} catch (Exception ex) {
			Log.e(TAG + "updateLoginUserInfo", "Update user info exception.",
					ex);
			flg = false;
		} finally {
			db.endTransaction();
		}

		return flg;
	}

	/**
	 * 获取登陆用户信息
	 */
	public UserBean getLoginUserInfo(String tel) {
		Cursor userCursor = null;
		UserBean userBean = null;

		if (!isDBEnable()) {
			return userBean;
		}

		try {
			// Every row is read and filtered in Java rather than by a WHERE clause.
			userCursor = db.rawQuery(SQL_SELECT_USER_INFO, null);

			if (null == userCursor || !userCursor.moveToFirst()) {
				Log.d(TAG + "getLoginUserInfo", "userInfo is empty.");

				return null;
			}

			while (!userCursor.isAfterLast()) {
				String ontTel = userCursor.getString(userCursor
						.getColumnIndex("TEL"));

				// A null tel throws here, and the catch turns that into a null result.
				if (tel.equals(ontTel)) {
					userBean = new UserBean();
					// The break leaves the cursor on the matching row, so the column reads below
					// take that row's values.
					break;
				}

				userCursor.moveToNext();
			}

			// 没有匹配的用户
			if (userBean == null) {
				return null;
			}

			userBean
					.setUID(userCursor.getLong(userCursor.getColumnIndex("UID")));
			userBean
					.setTEL(userCursor.getString(userCursor.getColumnIndex("TEL")));
			userBean
					.setUNAME(userCursor.getString(userCursor.getColumnIndex("UNAME")));
			userBean
					.setSEX(userCursor.getString(userCursor.getColumnIndex("SEX")));
			userBean
					.setHEAD(userCursor.getString(userCursor.getColumnIndex("HEAD")));
			userBean
					.setROLE(userCursor.getInt(userCursor.getColumnIndex("ROLE")));
			userBean
					.setLICENCE(userCursor.getString(userCursor.getColumnIndex("LICENCE")));
			userBean
					.setENGINENO(userCursor.getString(userCursor.getColumnIndex("ENGINENO")));
			userBean
					.setUSET(userCursor.getInt(userCursor.getColumnIndex("USET")));
			userBean
					.setTOKEN(userCursor.getString(userCursor.getColumnIndex("TOKEN")));

		} catch (Exception ex) {
			Log.e(TAG + "getLoginUserInfo",
					"Get login user [" + tel + "] Info from db exception.");
			userBean = null;
		} finally {
			if (userCursor != null) {
				userCursor.close();
			}
		}

		return userBean;
	}

	/**
	 * 删除登陆用户信息
	 * 
	 * @param userId
	 * @return
	 */
	public synchronized boolean deleteLoginUserInfo(int userId) {
		boolean flg = false;

		if (!isDBEnable()) {
			return flg;
		}

		try {
			db.beginTransaction();

			// The int is put into a quoted literal, e.g. 7 gives UID='7'; SQLite's integer
			// affinity on UID lets that text match the number.
			String where = "UID='" + userId + "'";

			// The deleted-row count is ignored, so the method returns true even when no row had
			// this UID.
			db.delete("USER_INFO", where, null);

			db.setTransactionSuccessful();

			Log.d(TAG + "deleteLoginUserInfo",
					"Delete login user info success.");

			flg = true;

		} catch (Exception ex) {
			Log.e(TAG + "deleteLoginUserInfo",
					"Delete login user info exception.", ex);
			flg = false;
		} finally {
			db.endTransaction();
		}

		return flg;
	}

	/**
	 * Only the first call's context is used; later calls return the cached instance whatever
	 * context they pass. db is written before me, so any thread that sees a non-null me also sees
	 * db.
	 */
	public static DBHandler getInstance(Context context) {
		if (me == null) {
			synchronized (DBHandler.class) {
				if (me == null) {
					DBHandler instance = new DBHandler(context);
					db = instance.getWritableDatabase();
					me = instance;
				}
			}
		}
		return me;
	}

	/**
	 * 创建DB
	 */
	private void initDB() {
		// IF NOT EXISTS makes a repeated call harmless; failures are logged, not rethrown.
		try {
			db.execSQL(SQL_CREATE_USER_INFO);

		} catch (Exception ex) {
			Log.e(TAG, "CREATE TABLE ERROR!!!", ex);
		}
	}

	/**
	 * 删除表（升级版本时候使用）
	 */
	private void dropDB() {
		try {
			db.execSQL(SQL_DROP_USER_INFO);

		} catch (Exception ex) {
			Log.e(TAG, "DROP TABLE ERROR!!!", ex);
		}
	}

	/**
	 * Guards against calls made before getInstance has set db or after the database has been
	 * closed.
	 */
	private boolean isDBEnable() {
		boolean flg = false;
		if (db != null && db.isOpen()) {
			flg = true;
		} else {
			Log.w(TAG + "isDBEnable", "DB is closed.");
		}
		return flg;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		try {
			// initDB works on the static field, which getInstance has not set yet during the first
			// getWritableDatabase, so it is set from the parameter here.
			db = database;
			// 创建DB
			initDB();

		} catch (Exception ex) {
			Log.e(TAG + "onCreate", "Create db exception.", ex);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// The parameter shadows the static field, hence the class qualifier; dropping before
			// recreating means every stored user is discarded on upgrade.
			DBHandler.db = db;
			// 删除所有表
			dropDB();

			// 创建DB
			initDB();

		} catch (Exception ex) {
			Log.e(TAG + "onUpgrade", "Upgrade db exception.", ex);
		}
	}

}
