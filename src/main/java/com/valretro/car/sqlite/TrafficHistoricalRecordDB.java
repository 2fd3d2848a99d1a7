/*
 * Keeps a per-account list of records holding a city code, hpbm, engine number and class number in
 * SQLite. insertTrafficHistory upserts a row keyed by the city code joined with hpbm, getGroupList
 * reads the current account's rows, and deleteTrafficHistory removes one row by that key. Each
 * method opens the writable database of the helper passed in and closes it in a finally block. SQL
 * errors are printed and swallowed.
 */
package com.valretro.car.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.bean.TrafficHistoryBean;

import java.util.ArrayList;

public class TrafficHistoricalRecordDB extends SQLiteOpenHelper{
	private static final int DATABASE_VERSION = 1;
	/**
	 * id is a text primary key rather than an autoincrement number, so writing a repeated key
	 * replaces the earlier row instead of adding a new one.
	 */
	private static final String TABLE_CREATE = "create table if not exists traffichistorydb (id "
											 + " char(80)  not null primary key ," +
											 		"uid real," +
											 		"citycode char(40)," +
											 		"hpbm char(40),"+
											 		"engineno char(40),"+
											 		"classno char(40))";

	static final String TABLE_NAME = "traffichistorydb";
	static final String KEY_OWNER_ACCOUNT = "uid";
	static final String KEY_CITYCODE = "citycode";
	static final String KEY_HPBM = "hpbm";
	static final String KEY_ENGINENO = "engineno";
	static final String KEY_CLASSNO = "classno";
	
	private static final String DATABASE_NAME = "TrafficHistoricalRecordDB";
	
	public TrafficHistoricalRecordDB(Context context) {
		// The database file takes the table name, traffichistorydb.
		super(context, TABLE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	public ArrayList<TrafficHistoryBean> getGroupList(TrafficHistoricalRecordDB trafficHistoricalRecordDB) {
		ArrayList<TrafficHistoryBean> mList = new ArrayList<TrafficHistoryBean>();
		SQLiteDatabase db = null;
		try {
			db = trafficHistoricalRecordDB.getWritableDatabase();
			// With no ORDER BY, rows come back in whatever order SQLite returns them. An empty
			// list is returned when the account has no rows or when an SQL error occurs.
			Cursor cursor = db.rawQuery("select * from traffichistorydb where uid= ?  ",
					new String[] { String.valueOf(CarOwnersApplication.getUID()) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					TrafficHistoryBean TH = new TrafficHistoryBean();
					TH.setId(cursor.getString(cursor.getColumnIndex("id")));
					TH.setCitycode(cursor.getString(cursor.getColumnIndex("citycode")));
					TH.setHpbm(cursor.getString(cursor.getColumnIndex("hpbm")));
					TH.setEngineno(cursor.getString(cursor
							.getColumnIndex("engineno")));
					TH.setClassno(cursor.getString(cursor
							.getColumnIndex("classno")));
					mList.add(TH);
				}
			}
			if (mList.size() > 0) {
				// Logs the first row's hpbm at error level whenever at least one row was read.
				Log.e("数据库Hpbm", String.valueOf(mList.get(0).getHpbm()));
			}
			if (cursor != null) {
				cursor.close();
			}
			return mList;
		} catch (SQLException e) {
			e.printStackTrace();
			return mList;
		} finally {
			if (null != db)
				db.close();
		}
	}
	
	

	public void insertTrafficHistory(TrafficHistoricalRecordDB timeSubNameDB, TrafficHistoryBean historyBean) {
		SQLiteDatabase db = null;
		try {
			db = timeSubNameDB.getWritableDatabase();
			// REPLACE deletes any row with the same id and then inserts this one. The id is
			// citycode and hpbm concatenated: city code A1 with hpbm B2 gives A1B2, and a null
			// part becomes the text null. The key leaves out uid, so saving the same pair under
			// another account takes over the existing row.
			db.execSQL("replace into  traffichistorydb (id,uid,citycode,hpbm,engineno,classno) values(?,?,?,?,?,?)",
					new Object[] {String.valueOf(historyBean.getCitycode() + historyBean.getHpbm()),String.valueOf(CarOwnersApplication.getUID()), historyBean.getCitycode(),historyBean.getHpbm(),historyBean.getEngineno(),historyBean.getClassno()});
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != db)
				db.close();
		}
	}
	
	
	public void deleteTrafficHistory(TrafficHistoricalRecordDB trafficHistoricalRecordDB, String id) {
		SQLiteDatabase db = null;
		try {
			db = trafficHistoricalRecordDB.getWritableDatabase();
			// id must be the concatenated citycode plus hpbm key, and the uid condition limits the
			// delete to the current account.
			db.execSQL("delete from  traffichistorydb where uid=? and id=? ",
					new Object[] { String.valueOf(CarOwnersApplication.getUID()), id });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != db)
				db.close();
		}
	}
	
}
