/*
 * Caches insurer records in a local SQLite table whose database and table are both named
 * InsuranceDB. insertBean upserts a record by insureRcode, and getInsureTime returns the largest
 * insureTime. getList returns the records whose insureStatus is 0, highest insureSorder first.
 * Every method takes the helper as an argument, opens a writable database, and closes it in
 * finally. A SQLException is printed and leaves the default result.
 */
package com.valretro.car.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.valretro.car.bean.InsuranceBean;

import java.util.ArrayList;

public class InsuranceDB extends SQLiteOpenHelper {
	 private static final String TABLE_NAME = "InsuranceDB";
	    private static final int DATABASE_VERSION = 1;
	    private static final String TABLE_CREATE =
	                "create table if not exists InsuranceDB (insureRcode integer  not null primary key ,insureName text,insureUrl text,insureTel text,insureTime real,insureStatus real,insureSorder real)";
 private static final String KEY_INSURRERNAME= "insureName";
 private static final String KEY_URL= "insureUrl";
 private static final String KEY_TELNO= "insureTel";
 private static final String KEY_UTIME_T= "insureTime";
 private static final String KEY_INSURERSTATUS="insureStatus";
 private static final String KEY_INSORDER="insureSorder";
 private static final String KEY_INSURERCODE="insureRcode";
 /**
  * The database file gets the same name as the table.
  */
 public InsuranceDB(Context context) {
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
	 //保存保险公司信息
	 public void insertBean(InsuranceDB mInsuranceDB,InsuranceBean mInsuranceBean) {
			SQLiteDatabase db = null;
			try {
				db = mInsuranceDB.getWritableDatabase();
				// REPLACE keyed on insureRcode means re-saving an insurer that the server sent
				// again overwrites its row rather than failing on the unique key. The values bind
				// in the same order as the column list.
				db.execSQL("replace into  InsuranceDB ( insureRcode,insureName,insureUrl,insureTel,insureTime,insureStatus,insureSorder) values(?,?,?,?,?,?,?)",
						new Object[] { mInsuranceBean.getInsureRcode(),mInsuranceBean.getInsureName(), mInsuranceBean.getInsureUrl(),mInsuranceBean.getInsureTel(),mInsuranceBean.getInsureTime(), mInsuranceBean.getInsureStatus(),mInsuranceBean.getInsureSorder() });
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	 /**
	     * 得到保险公司列表的最新更新时间
	     * @param mInsuranceDB
	     * @return
	     */
	    public long getInsureTime(InsuranceDB mInsuranceDB ){
	    	// This value is returned when no row exists or the query throws.
	    	long getInsureTime = -28800;
	    	SQLiteDatabase db = null;
	        try{
	        	db = mInsuranceDB.getWritableDatabase();
	        	// At most one row is read, the one with the largest insureTime. For example, with
	        	// times 10, 40 and 20 stored, the method returns 40.
	        	Cursor cursor = db.rawQuery("select  * from InsuranceDB order by insureTime desc limit 0,1", new String[]{});
	            if(cursor != null){
	                while(cursor.moveToNext()) {  	
	                	getInsureTime = cursor.getLong(cursor.getColumnIndex(KEY_UTIME_T));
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
	     * 取出状态为0的保险信息
	     */
	    public ArrayList<InsuranceBean> getList(InsuranceDB mInsuranceDB) {

	        ArrayList<InsuranceBean> mList = new ArrayList<InsuranceBean>();
	        SQLiteDatabase db = null;
	        try {
	        	db = mInsuranceDB.getWritableDatabase();
	            // The status 0 is concatenated into the SQL text, so the empty selection array is
	            // correct here. Sorting descending puts sorder 3 before 2 before 1.
	            Cursor cursor = db.rawQuery("select * from InsuranceDB where insureStatus= "+0+" order by insureSorder desc ", new String[] {});
	            if (cursor != null) {
	                while (cursor.moveToNext()) {
	                	 InsuranceBean Bean = new InsuranceBean();
	                	 // Each column is looked up by name, so the order of columns in
	                	 // TABLE_CREATE does not matter to this mapping.
	                	 Bean.setInsureRcode(cursor.getInt(cursor.getColumnIndex(KEY_INSURERCODE)));
	                	 Bean.setInsureName(cursor.getString(cursor.getColumnIndex(KEY_INSURRERNAME)));
	                	 Bean.setInsureUrl(cursor.getString(cursor.getColumnIndex(KEY_URL)));
	                	 Bean.setInsureTel(cursor.getString(cursor.getColumnIndex(KEY_TELNO)));
	                	 Bean.setInsureTime(cursor.getLong(cursor.getColumnIndex(KEY_UTIME_T)));
	                	 Bean.setInsureStatus(cursor.getInt(cursor.getColumnIndex(KEY_INSURERSTATUS)));
	                	 Bean.setInsureSorder(cursor.getInt(cursor.getColumnIndex(KEY_INSORDER)));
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
	        // The list is empty, never null, when nothing matches or an error occurs.
	        return mList;//返回保险信息
	    }
}
