/*
 * Stores address strings per user in a local SQLite table and scopes every read, insert and delete
 * to the uid from CarOwnersApplication.getUID(). Rows get autoincrement ids. getGroupList returns
 * them so that deleteBean can later target one by id. Each method opens a writable database from
 * the helper passed in and closes it in finally, and SQLExceptions are printed and swallowed.
 */
package com.valretro.car.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.bean.PositionBean;

import java.util.ArrayList;

public class PositionDB extends SQLiteOpenHelper {
	
	 /**
	  * These are the column names that the queries below rely on. KEY_OWNER_ACCOUNT matches the
	  * uid column.
	  */
	 static final String KEY_OWNER_ACCOUNT = "uid";
	 static final String KEY_POSITION = "position";

	private static final String DATABASE_NAME="PositionDB";
	private static final String TABLE_CREATE = "create table if not exists mypositiondb (id  integer primary key autoincrement,uid real,position char(40))";
	private static final int DATABASE_VERSION = 1;
	static final String TABLE_NAME = "mypositiondb";
	
	
	public PositionDB(Context context) {
		// The helper opens a database file named after TABLE_NAME.
		super(context, TABLE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	/**
	 * 查询地址信息
	 * */
	 public ArrayList<PositionBean> getGroupList(PositionDB mPositionDB) {

	        ArrayList<PositionBean> mList = new ArrayList<PositionBean>();
	        SQLiteDatabase db = null;
	        try {
	        	db = mPositionDB.getWritableDatabase();
	            // The current uid is bound as a string, so another user's rows in the same table
	            // are never returned.
	            Cursor cursor = db.rawQuery("select * from mypositiondb where uid= ?  ", new String[] { String.valueOf(CarOwnersApplication.getUID()) });
	            if (cursor != null) {
	                while (cursor.moveToNext()) {
	                	  PositionBean TH = new PositionBean();
	                	  // The id is read as text and parsed to an int. A NumberFormatException
	                	  // would not be caught by the SQLException handler.
	                	  TH.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
	                	  TH.setPosition(cursor.getString(cursor.getColumnIndex(KEY_POSITION)));
	                      mList.add(TH);
	                }
	            }
	            // On SDK versions below ICE_CREAM_SANDWICH, a cursor that returned rows is closed
	            // here.
	            if (mList.size() > 0) {//系统判断
                     if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                         if (cursor != null) {
                             cursor.close();//安卓4.0以前系统需要底层关闭
                         }
                     }
                }
	            // The isClosed check skips the cursor already closed by the branch above and
	            // closes it in every other case.
	            if (cursor != null && !cursor.isClosed()) {
	                cursor.close();
	            }
	        } catch (SQLException ex) {
	        	ex.printStackTrace();
	        } finally {
	        	if (db != null) {
					db.close();
				}
	        }
	        return mList;//返回地址信息
	 }
	 /**
		 * 保存地址信息
		 * */
		 public void insertBean(PositionDB mPositionDB, PositionBean mPositionBean) {
				SQLiteDatabase db = null;
				try {
					db = mPositionDB.getWritableDatabase();
					// Only the position is taken from the bean, while its id is ignored and the
					// database assigns a new one. Saving the same address twice therefore creates
					// two rows.
					db.execSQL("insert into  mypositiondb (uid,position) values(?,?)",
							new Object[] {String.valueOf(CarOwnersApplication.getUID()), mPositionBean.getPosition() });
				} catch (SQLException ex) {
					ex.printStackTrace();
				} finally {
					if (db != null) {
						db.close();
					}
				}
			}
		 /**
			 * 根据Id删除当前用户的地址信息
			 * 
			 * @param Id
			 */
			public void deleteBean(PositionDB mPositionDB, String Id) {
				SQLiteDatabase db = null;
				try {
					db = mPositionDB.getWritableDatabase();
					// Matching on the current uid as well as the id means an id that belongs to
					// another user deletes nothing.
					db.execSQL("delete from  mypositiondb where uid=? and id=? ",
							new Object[] {String.valueOf(CarOwnersApplication.getUID()), Id });
				} catch (SQLException ex) {
					ex.printStackTrace();
				} finally {
					if (db != null) {
						db.close();
					}
				}
			}
}
