/*
 * Keeps car brand records in a local SQLite table so that they can be listed without the server.
 * insertBean upserts a record keyed by MODELCODE. getInsureTime reads the newest UTIME_T, and
 * getList returns the records whose Status is 1 in MODELCODE order. Each method works on the
 * helper passed in rather than on this, opens a writable database, and closes it in finally, so no
 * connection stays open between calls. SQLExceptions are printed and swallowed.
 */
package com.valretro.car.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.valretro.car.bean.CarBrandBean;

import java.util.ArrayList;

public class CarbrandDB extends SQLiteOpenHelper {

    /**
     * This string names both the database file (passed to super) and the table that TABLE_CREATE
     * builds.
     */
    private static final String TABLE_NAME = "CarbrandDB";
    private static final int DATABASE_VERSION = 1;
    /**
     * MODELCODE is the primary key, which is what lets insertBean's "replace into" overwrite an
     * existing brand instead of adding a duplicate.
     */
    private static final String TABLE_CREATE =
                "create table if not exists CarbrandDB (MODELCODE integer  not null primary key ,MODELNAME text,MODELURL text,BRANDTITLE text,UTIME_T real,Status integer)";
    private static final String KEY_1= "MODELNAME";
    private static final String KEY_2= "MODELURL";
    private static final String KEY_3= "BRANDTITLE";
    private static final String KEY_4= "UTIME_T";
    private static final String KEY_5= "Status";
    private static final String KEY_PRIMARY="MODELCODE";

    public CarbrandDB(Context context) {
        super(context, TABLE_NAME, null, DATABASE_VERSION);
    }
    	//创建数据表
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE);

    }
	
	 @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	 //保存车辆品牌信息
	 public void insertBean(CarbrandDB mCarbrandDB,CarBrandBean mCarBrandBean) {
			SQLiteDatabase db = null;
			try {
				db = mCarbrandDB.getWritableDatabase();
				// The bean's BRANDCODE, BRAND and BRANDLOGOURL are stored in the MODELCODE,
				// MODELNAME and MODELURL columns. REPLACE removes any row with the same MODELCODE
				// before inserting, so calling this twice with code 5 leaves one row holding the
				// second bean's values.
				db.execSQL("replace into  CarbrandDB ( MODELCODE,MODELNAME,MODELURL,BRANDTITLE,UTIME_T,Status) values(?,?,?,?,?,?)",
						new Object[] { mCarBrandBean.getBRANDCODE(),mCarBrandBean.getBRAND(), mCarBrandBean.getBRANDLOGOURL(),mCarBrandBean.getBRANDTITLE(),mCarBrandBean.getUTIME_T(), mCarBrandBean.getStatus()});
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	 /**
	     * 得到车辆品牌列表的最新更新时间
	     * @param mCarbrandDB
	     * @return
	     */
	    public long getInsureTime(CarbrandDB mCarbrandDB ){
	    	// This value is returned when the table is empty or the query throws, so callers
	    	// always get a number back.
	    	long getInsureTime = -28800;
	    	SQLiteDatabase db = null;
	        try{
	        	db = mCarbrandDB.getWritableDatabase();
	        	// Sorting descending with limit 0,1 yields at most one row, so the loop runs at
	        	// most once. With UTIME_T values 100 and 250 stored, the method returns 250.
	        	Cursor cursor = db.rawQuery("select  * from CarbrandDB order by UTIME_T desc limit 0,1", new String[]{});
	            if(cursor != null){
	                while(cursor.moveToNext()) {  	
	                	getInsureTime = cursor.getLong(cursor.getColumnIndex(KEY_4));
	                }
	            }
	            if(cursor != null){
	            	cursor.close();
	            }
	        } catch(SQLException ex){
	        	ex.printStackTrace();
	        } finally {
	        	if(db!=null){
	        		db.close();
	        	}
	        }
	        return getInsureTime;
	    }
	    /**
	     * 取出状态为1的车辆品牌信息
	     */
	    public ArrayList<CarBrandBean> getList(CarbrandDB mCarbrandDB) {

	        ArrayList<CarBrandBean> mList = new ArrayList<CarBrandBean>();
	        SQLiteDatabase db = null;
	        try {
	        	db = mCarbrandDB.getWritableDatabase();
	            // Only rows with Status 1 are returned, while rows with other statuses stay in the
	            // table. Rows come back with the lowest code first, so codes 9, 2 and 5 are listed
	            // as 2, 5, 9.
	            Cursor cursor = db.rawQuery("select * from CarbrandDB where Status = 1 order by MODELCODE asc ", new String[] {});
	            if (cursor != null) {
	                while (cursor.moveToNext()) {
	                	 CarBrandBean Bean = new CarBrandBean();
	                	 // These getters reverse the column mapping used by insertBean, so a
	                	 // stored bean reads back with the same field values.
	                	 Bean.setBRANDCODE(cursor.getInt(cursor.getColumnIndex(KEY_PRIMARY)));
	                	 Bean.setBRAND(cursor.getString(cursor.getColumnIndex(KEY_1)));
	                	 Bean.setBRANDLOGOURL(cursor.getString(cursor.getColumnIndex(KEY_2)));
	                	 Bean.setBRANDTITLE(cursor.getString(cursor.getColumnIndex(KEY_3)));
	                	 Bean.setUTIME_T(cursor.getLong(cursor.getColumnIndex(KEY_4)));
	                	 Bean.setStatus(cursor.getInt(cursor.getColumnIndex(KEY_5)));
	                	 mList.add(Bean);
	                }
	            }
	            if (cursor != null) {
	                cursor.close();
	            }
	        } catch (SQLException ex) {
	        	ex.printStackTrace();
	        } finally {
	        	if (db != null) {
					db.close();
				}
	        }
	        return mList;//返回车辆品牌信息
	    }
}
