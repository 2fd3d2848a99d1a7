/*
 * Stores per-account search history in a SQLite table and returns it newest first. Every method
 * works on the helper instance passed in as an argument. It opens that helper's writable database,
 * runs one statement filtered by the uid from CarOwnersApplication.getUID(), and closes the
 * database in a finally block, so no connection stays open between calls. SQL errors are printed
 * and swallowed, not thrown.
 */
package com.valretro.car.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.bean.SearchHistoryBean;

import java.util.ArrayList;

public class SearchHistorDB extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_CREATE = "create table if not exists SearchHistor (id integer primary key autoincrement,uid real,content char(80))";

	static final String TABLE_NAME = "SearchHistor";
	static final String KEY_OWNER_ACCOUNT = "uid";
	static final String KEY_CONTENT = "content";

	public SearchHistorDB(Context context) {
		// The table name doubles as the database file name, so the file is called SearchHistor,
		// and onCreate runs only when that file does not yet exist.
		super(context, TABLE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void deleteAllHistory(SearchHistorDB searchHistoryDB) {
		SQLiteDatabase db = null;
		try {
			db = searchHistoryDB.getWritableDatabase();
			try {
				// Only the current account's rows are removed. Errors from the statement are
				// caught here, while the outer catch covers failure to open the database.
				db.execSQL("delete from SearchHistor where uid = ? ", new Object[] { CarOwnersApplication.getUID() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != db)
				db.close();
		}
	}

	public void insert(SearchHistorDB searchHistoryDB, SearchHistoryBean searchHisBean) {
		if (searchHistoryDB == null) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = searchHistoryDB.getWritableDatabase();
			// Nothing is de-duplicated: saving the same text twice adds two rows, each with a new
			// autoincrement id.
			db.execSQL("insert into  SearchHistor (uid,content) values(?,?)",
					new Object[] { CarOwnersApplication.getUID(), searchHisBean.getBNAME() });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != db)
				db.close();
		}
	}

	public ArrayList<SearchHistoryBean> getList(SearchHistorDB searchHistoryDB) {
		ArrayList<SearchHistoryBean> mList = new ArrayList<SearchHistoryBean>();
		SQLiteDatabase db = null;
		try {
			db = searchHistoryDB.getWritableDatabase();
			// Ordering by the autoincrement id descending puts the most recent search first. On an
			// SQL error, the rows collected so far are returned.
			Cursor cursor = db.rawQuery("select * from SearchHistor where uid= ?  order by id desc",
					new String[] { String.valueOf(CarOwnersApplication.getUID()) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					SearchHistoryBean TH = new SearchHistoryBean();
					TH.setID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
					TH.setBNAME(cursor.getString(cursor.getColumnIndex("content")));
					mList.add(TH);
				}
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

	public void deleteHistory(SearchHistorDB searchHistoryDB, SearchHistoryBean searchHisBean) {
		SQLiteDatabase db = null;
		try {
			db = searchHistoryDB.getWritableDatabase();
			// Matching on both uid and row id means an id belonging to another account removes
			// nothing.
			db.execSQL("delete from  SearchHistor where uid=? and id=? ",
					new Object[] { String.valueOf(CarOwnersApplication.getUID()), searchHisBean.getID() });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != db)
				db.close();
		}
	}

}
