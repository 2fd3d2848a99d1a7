/*
 * Lets the user pick a wash time slot on a calendar and book it. init reads the BID extra, sets up
 * the calendar and month buttons, and asks BusDateExtention for the bookable dates, passing the
 * one Handler that also goes to the list adapter. The handler's case 103 fills resultList, keyed
 * by date string, with each day's slot list. Calendar taps and that reply both load the selected
 * day's slots into the adapter. Case 104 carries a chosen slot and opens a confirmation dialog
 * whose confirm button sends the booking. Case 105 reports the result. currentDate is shared by
 * all these steps: it is both the lookup key and the booking date.
 */
package com.valretro.car.act.washcar;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.adapter.DateWashCar_adapter;
import com.valretro.car.dto.base.Response;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.networkExtention.BusDateExtention;
import com.valretro.car.views.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateWashActivity extends CO_BaseActivity {
    private CalendarView cv;
    private TextView dateTitle;
    /**
     * Starts as today in yyyy-MM-dd and changes on each calendar tap; it must keep that format
     * because it is used as a resultList key.
     */
    private String currentDate;
    /**
     * Despite the name, this holds the WTIME value of the chosen slot, not a date.
     */
    private String chosenDate;
    private Button monthLeftBtn;
    private Button monthRightBtn;
    private Button phoneBtn;
    private DateWashCar_adapter main_adapter; 
    private ListView listView;
	/**
	 * Maps a WDATE string to that day's WTIMELIST value, which the handler and the calendar
	 * listener cast to a list of slot maps.
	 */
	private Map<String, Object> resultList;
	private Context mContext;
	private String mWSID;
	private String mUID;
	private String mBID;
	private Button dateBtn;
	public final static int CUSTOM_MSG = 1001;
	private static final String TAG = "ConvenienceMedical.DateWashActivity";

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_date_wash);
			mContext=this;
			addActivity(this);
			
			// Any failure in init, including a missing extras bundle, is only logged, so the
			// screen can stay half set up with no message to the user.
			try{
				init();
			}catch(Throwable tr){
				Log.e(TAG+"onCreate", "Create activity exception,", tr);
			}
	    }
	    
	    private void init(){
	    	// Bundle.getLong returns 0 when BID is absent, so a missing id becomes the string "0"
	    	// rather than failing.
	    	mBID=""+this.getIntent().getExtras().getLong("BID");
	    	this.setPageTitle("预约时间");
	    	this.setleftButton(R.drawable.back, "", new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			finish();
	    		}
	    	});
	    	resultList = new HashMap<String, Object>();
	        main_adapter = new DateWashCar_adapter(this,handler);
	        listView = (ListView) findViewById(R.id.yyList);
	        listView.setAdapter(main_adapter);

	        dateTitle = (TextView)findViewById(R.id.dateTitle);
            // Today's date is formatted the same way as the keys the server returns in WDATE, so
            // the first reply can show today's slots directly.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            currentDate = formatter.format(curDate);
            mUID=String.valueOf(BusinessUtils.getUID(mContext));
	        cv = (CalendarView) this.findViewById(R.id.calendar);
	        cv.setOnItemClickListener(new CalendarView.OnItemClickListener() {

				@Override
				public void OnItemClick(Date date) {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					currentDate = formatter.format(date);
            		// A date with no entry gets a fresh empty list, so the previous day's slots
            		// don't stay visible.
            		ArrayList<Map<String, Object>> array=(ArrayList<Map<String, Object>>) resultList.get(currentDate);
            		if(array==null){
            		    main_adapter.main_list = new ArrayList<Map<String, Object>>();
            		}else{
                		main_adapter.main_list = array;
            		}
                    main_adapter.notifyDataSetChanged();
				}
	        });
	        // The header is set from the calendar here and after every month change, since the
	        // calendar does not update it itself.
	        dateTitle.setText(cv.getYearAndmonth());
	        
	        monthLeftBtn = (Button) this.findViewById(R.id.dwleftBtn);
	        monthLeftBtn.setOnClickListener( new View.OnClickListener(){
				@Override
				public void onClick(View arg0) { 
					cv.clickLeftMonth(); 
					dateTitle.setText(cv.getYearAndmonth());
				} 
	        });

	        monthRightBtn = (Button) this.findViewById(R.id.dwrightBtn);
	        monthRightBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					cv.clickRightMonth();
					dateTitle.setText(cv.getYearAndmonth());	
				} 
		    });
	        // The dialog is dismissed at the top of handleMessage, so whatever message arrives
	        // first after this closes it.
	        showProgressDialog("", false);
			BusDateExtention bde=new BusDateExtention();
			bde.GetDatelist(this, handler, mBID);
	    }
	    
	    
	    /**
	     * Created as a field, so it binds to the main thread's looper and all of its cases run on
	     * the UI thread.
	     */
	    Handler handler = new Handler() {
	    	@Override
	    	public void handleMessage(Message msg) {
	    		super.handleMessage(msg);
	    		dismisProgressDialog();
	    		try
	    		{
	    			switch (msg.what) {
					case 103:
						try {
							Response response = (Response)msg.obj;
				            // A non-zero code shows nothing, and the calendar and list keep their
				            // current state.
				            if (response.getCode() == 0 ) {
								ArrayList<Map<String,Object>> oj = (ArrayList<Map<String,Object>>)response.getData();
                        		ArrayList<Date> dates = new ArrayList<Date>();
                        		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
								for(int i=0;i<oj.size();i++){
									Map<String,Object> ob=oj.get(i);  
									// A repeated WDATE overwrites the earlier entry, so the last
									// slot list for a date wins.
									resultList.put(ob.get("WDATE").toString(), ob.get("WTIMELIST"));
                            		String dateStr = ob.get("WDATE").toString();
                            		// A WDATE that isn't in yyyy-MM-dd makes parse throw, so the
                            		// whole reply ends in the list-failure toast.
                            		Date curDate = formatter.parse(dateStr);
                            		dates.add(curDate); 
								}
								cv.invalidate();

								if(resultList.size() > 0){
									// Shows the slots for currentDate, which is today unless the
									// user tapped a day before the reply arrived.
									ArrayList<Map<String, Object>> arr=(ArrayList<Map<String, Object>>) resultList.get(currentDate);
									if(arr != null){
	                            	    main_adapter.main_list = arr;
	                                    main_adapter.notifyDataSetChanged();
									}
								}
							}
						} catch (Exception e) {
							CommonUtils.showToastShort(DateWashActivity.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
						}
						break;
					case 104:	
						// Guests are sent to login, and no dialog or booking happens until they
						// are logged in.
						if(!BusinessUtils.isLogined(mContext)){
							BusinessUtils.showLogin(mContext);
						}else{
						Map<String, Object> map=(Map<String, Object>) msg.obj;
						chosenDate=(String) map.get("WTIME");
						
						// WSID may arrive as a decimal number; it is rounded and kept as an
						// integer string, so 12.0 becomes "12".
						mWSID=String.valueOf(Math.round(Double.parseDouble(map.get("WSID").toString())));
						final AlertDialog alertDialog = new AlertDialog.Builder(
								mContext).create();
						// show() runs before setContentView so the custom layout replaces the
						// dialog's content and the findViewById calls below can find its views.
						alertDialog.show();
						alertDialog.setContentView(R.layout.co_alertdialog);

						TextView title = (TextView)alertDialog
								.findViewById(R.id.title);
						LinearLayout linear_title = (LinearLayout)alertDialog
								.findViewById(R.id.linear_title);
						TextView line_title = (TextView)alertDialog
								.findViewById(R.id.line_title);
						TextView body = (TextView)alertDialog
								.findViewById(R.id.text_body);
						LinearLayout linear_body = (LinearLayout)alertDialog
								.findViewById(R.id.linear_body);
						Button leftButton = (Button)alertDialog
								.findViewById(R.id.left_button);
						Button rightButton = (Button)alertDialog
								.findViewById(R.id.right_button);	
						LinearLayout linear_right_button=(LinearLayout)alertDialog
								.findViewById(R.id.linear_right_button);	
						if (!CommonUtils.isEmpty("提示")) {
							title.setText("订单确认");
							title.setTextColor(Color.rgb(0xff, 0x85, 0x00));
							linear_title.setVisibility(View.VISIBLE);
							line_title.setVisibility(View.VISIBLE);
							line_title.setBackgroundColor(Color.rgb(0xff, 0x85, 0x00));
							linear_body.setBackgroundColor(Color.WHITE);
						} else {
							linear_title.setVisibility(View.GONE);
							line_title.setVisibility(View.GONE);
						}
						// The body shows the selected calendar day, not the slot time held in
						// chosenDate.
						body.setText("预约时间:" + currentDate
								+ "\n预约项目:"
								+ "洗车");
						leftButton.setText("取消");
						leftButton
								.setTextColor(getResources().getColor(R.color.black));
						rightButton.setText("确认");
						rightButton.setTextColor(getResources().getColor(R.color.orange));
						linear_right_button.setVisibility(View.VISIBLE);
						rightButton.setVisibility(View.VISIBLE);
						leftButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
							}
						});
						rightButton
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// On confirm, the booking is sent with BID, the selected
										// day, the slot's WTIME and WSID; the reply is handled as
										// case 105.
										alertDialog.dismiss();
										showProgressDialog("", false);
										BusDateExtention bde=new BusDateExtention();
										bde.DateWash(DateWashActivity.this, handler, mBID, currentDate, chosenDate, mWSID);
									}
							});
						}
						break;
					case 105:		
						try {
							Response response = (Response)msg.obj;
				            if (response.getCode() == 0 ) {
                        		CommonUtils.showToastShort(DateWashActivity.this, "预约成功");
                        	}else{
                        		// The server's message is shown as is when the booking is refused.
                        		CommonUtils.showToastShort(DateWashActivity.this, response.getMsg());
                        	}
						} catch (Exception e) {
							CommonUtils.showToastShort(DateWashActivity.this, "预约失败");
						}
						break;
					default:
						break;
					} 
		            
	    		}
	    		catch (Exception e) {  
	    		    // Catches anything escaping a case, such as a failed cast of msg.obj in case
	    		    // 104, so the handler keeps running.
	    		    e.printStackTrace();  
	    		}
	    	}
	    };
}
