/*
 * Lets the user pick a car brand and then a model, and either returns the choice to the caller or
 * forwards it to HelpMaintainList. Brands are first read from the local CarbrandDB table and drawn
 * with a letter index at once. A POST then sends the stored update time to the server, and the
 * brands it returns are inserted into the table before the list is redrawn. Tapping a brand opens
 * a right-side popup whose models come from an in-memory cache keyed by brand code, or from a
 * background task that posts its result to the shared handler. The popup, and with it
 * listview_model, is built lazily on the first brand tap.
 */
package com.valretro.car.act.myCarInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.maintain.HelpMaintainList;
import com.valretro.car.adapter.CarBrandListAdapter;
import com.valretro.car.adapter.CarModelListAdapter;
import com.valretro.car.bean.CarBrandBean;
import com.valretro.car.bean.CarModelBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.MyCarInfoService;
import com.valretro.car.sqlite.CarbrandDB;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.ThreadPoolManager;
import com.valretro.car.util.VolleyPatterns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型、品牌选择
 */
public class CarModelSelectActivity extends CO_BaseActivity {
	/**
	 * Intent extra keys that carry the chosen brand code, brand name, model code and model name
	 * back to the caller or on to HelpMaintainList.
	 */
	public static final String KEY_FOR_BRAND_CODE = "key_for_brand_code";//品牌代码
	public static final String KEY_FOR_BRAND_NAME = "key_for_brand_name";//品牌名称
	public static final String KEY_FOR_MODEL_CODE = "key_for_model_code";//型号代码
	public static final String KEY_FOR_MODEL_NAME = "key_for_model_name";//型号名称

	private static final String TAG = "ConvenienceMedical.EmptyActivity";
	private CarbrandDB carDB;
	private CarBrandListAdapter adapter;

	private IndexAdapter indexer;
	private List<CarBrandBean> lstCarBrandBean = new ArrayList<CarBrandBean>();
	private ListView listview_brand;
	private RelativeLayout sectionToastLayout;
	private TextView sectionToastText;
	/* 分类字母索引按钮 */
	private Button alphabetButton;
	private LinearLayout titleLayout;
	private TextView titleSection;
	// 分类字母的字符串
	private String alphabet = //
	"ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private int lastFirstVisibleItem = -1;

	private List<CarModelBean> lstCarModelBean = null;//当前品牌下的型号列表
	private CarBrandBean selectCarBrandBean = null;//当前选择中的品牌实体
	private ListView listview_model;//型号列表
	private CarModelListAdapter adapterModel;//型号列表适配器
	private PopupWindow mPopupWindow;//弹出窗口，用来显示弹出窗口
	/**
	 * Holds model lists for the activity's lifetime, keyed by String.valueOf(brand code) with a
	 * List<CarModelBean> as value. Only non-empty server results are stored, and release() clears
	 * it.
	 */
	private Map<String,Object> sessionModelList = new HashMap<String, Object>();
	private int mPopupWindowWidth = 0;//弹出窗口的宽度
	private int mPopupWindowHeight = 0;//弹出窗口的高度
	/**
	 * Read from the "moveToMaintain" extra. -1, the default, returns the choice with setResult, 1
	 * opens HelpMaintainList, and any other value makes a model tap do nothing.
	 */
	private int moveToMaintain = -1;//是否要跳转到保养项目表
	/**
	 * Overlay shown beside the popup while it is open. Tapping it dismisses the popup, and the
	 * popup's dismiss listener hides the overlay again.
	 */
	private View popuwindow_weizhi_zhehao_view;//品牌列表左侧遮挡时的点击view
	/**
	 * Last brand update time, sent to the server as UTIMET. It keeps this initial value while the
	 * local brand table is empty; otherwise carDB.getInsureTime replaces it.
	 */
	private long UTIMET=-28800;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_car_model_select);
		addActivity(this);
		// init() runs inside a catch of Throwable, so a failure during setup is logged and the
		// screen stays open in whatever state it reached instead of crashing.
		try {
			init();
		} catch (Throwable tr) {
			Log.e(TAG + "onCreate", "Create activity exception,", tr);
		}

	}

	/**
	 * 计算弹出窗口的宽度和高度
	 */
	private void data() {
		// This runs only from the first brand tap, after layout, so titleBar already has its
		// measured height. A 1080 px wide screen gives an 864 px popup, and a 1920 px screen with
		// a 144 px title bar and a 72 px status bar gives a height of 1704 px, the area below the
		// title.
		mPopupWindowWidth = getWindowManager().getDefaultDisplay().getWidth();
		mPopupWindowHeight = getWindowManager().getDefaultDisplay().getHeight() - titleBar.getHeight() - CarOwnersApplication.getStatusBarHeight(this);
	}
	
	
	/**
	 * 初始化标题栏和视图
	 */
	private void init() {
		moveToMaintain = getIntent().getIntExtra("moveToMaintain", -1);
		setPageTitle("品牌型号");
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightBtnVisible(View.GONE);
		// titleBar must be bound here, because both the popup size and its vertical offset read
		// its height.
		titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		sectionToastLayout = (RelativeLayout) findViewById(R.id.section_toast_layout);
		titleSection = (TextView) findViewById(R.id.title_section);
		sectionToastText = (TextView) findViewById(R.id.section_toast_text);

		alphabetButton = (Button) findViewById(R.id.alphabetButton);
		listview_brand = (ListView) findViewById(R.id.listview_brand);

		popuwindow_weizhi_zhehao_view = findViewById(R.id.popuwindow_weizhi_zhehao_view);
		// Called only after the views above are bound, because it may draw the brand list straight
		// away from cached rows.
		upCarModel();

		// mPopupWindow already exists whenever this view can be tapped, since the view is made
		// visible only right after the popup is shown.
		popuwindow_weizhi_zhehao_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

	}
	
	/**
	* 更新车的品牌
	*/
	private void upCarModel(){
		carDB = new CarbrandDB(this); 	
		lstCarBrandBean.clear();
		lstCarBrandBean.addAll(carDB.getList(carDB));
		for (int i= 0 ;i<lstCarBrandBean.size();i++){
			Log.i("表中查出的", lstCarBrandBean.get(i).getBRAND()+"");
		}

		// Only when cached brands exist is their stored time used as UTIMET and the list drawn at
		// once. The server request below is sent in both cases, so an empty table can still be
		// filled from the reply.
		if(lstCarBrandBean.size()>0){
			UTIMET=carDB.getInsureTime(carDB);
			showCarBrandList();			
		}
		getCarModelNew();
	}
	
	
	/**
     * 获取品牌列表
     */
    private void doGetBrandList() {
        // The progress dialog is not cancelable; the handler closes it when the task posts its
        // message.
        showProgressDialog("获取品牌列表...", false);
        ThreadPoolManager.getInstance().addTask(getBrandList);
    }
	
	/**
	 * 从服务器获取更新的品牌并写入本地数据库
	 */
	private void getCarModelNew() {
		try {
			JSONObject data = new JSONObject();
			data.put("UTIMET",  (long)UTIMET);
			  // Volley delivers both listeners on the main thread, so the brand list and the views
			  // can be changed directly inside them.
			  JsonObjectRequest newMissRequest = new JsonObjectRequest(
	                    Request.Method.POST, Mytools.getCarBrandNew, VolleyPatterns.setDataJSONObject(data, this),
	                    new com.android.volley.Response.Listener<JSONObject>() {
	                        @Override
	                        public void onResponse(JSONObject jsonobj) {
	                        	Log.e("车辆品牌返回结果",jsonobj.toString());
	                            try {
	                                 com.valretro.car.dto.base.Response dent = VolleyPatterns.getDataJSONObject(jsonobj.toString());
	                                // Only code 0 is handled; other codes are dropped. Network
	                                // errors and parse failures show a message only when no brands are cached.
	                                switch (dent.getCode()) {
	                                    case 0:
	                                    	 // Each row is a map whose numbers go through
	                                    	 // Double.parseDouble and are then cast, so "12.0"
	                                    	 // becomes 12. A key missing from a row leaves that
	                                    	 // bean field at its default.
	                                    	 ArrayList<Map<String, Object>> golis0 = (ArrayList<Map<String, Object>>) dent.getData();  
	                                    	 if(golis0.size()==0){	   
	                                    		 Log.i("车辆品牌无更新", "车辆品牌无更新");
	                                    	 }else{
	                                    	 for (int i= 0 ;i<golis0.size();i++){
	                                    		 CarBrandBean	 carBrandBean=new CarBrandBean();
	                            				 if(golis0.get(i).containsKey("UTIME_T")){
	                            					 carBrandBean.setUTIME_T((long)Double.parseDouble(golis0.get(i).get("UTIME_T").toString()));
	                            				 }
	                            				 if(golis0.get(i).containsKey("BRANDSTATUS")){
	                            					 carBrandBean.setStatus((int)Double.parseDouble(golis0.get(i).get("BRANDSTATUS").toString()));
	                            				 }
	                            				 if(golis0.get(i).containsKey("BRANDCODE")){
	                            					 carBrandBean.setBRANDCODE((int)Double.parseDouble(golis0.get(i).get("BRANDCODE").toString()));
	                            				 }
	                            				 if(golis0.get(i).containsKey("BRANDTITLE")){
	                            					 carBrandBean.setBRANDTITLE(golis0.get(i).get("BRANDTITLE").toString());
	                            				 }
	                            				 if(golis0.get(i).containsKey("BRAND")){
	                            					 carBrandBean.setBRAND(golis0.get(i).get("BRAND").toString());
	                            				 }
	                            				 if(golis0.get(i).containsKey("BRANDLOGOURL")){
	                            					 carBrandBean.setBRANDLOGOURL(golis0.get(i).get("BRANDLOGOURL").toString());
	                            				 }
	                            				 // Every returned row is written to the table. The
	                            				 // visible list is then reloaded from the table
	                            				 // rather than from the reply, so it shows cached and
	                            				 // updated brands together.
	                            				 carDB.insertBean(carDB, carBrandBean);
	                                        }
	                                    	 lstCarBrandBean.clear();
	                         	     	     lstCarBrandBean.addAll(carDB.getList(carDB));
	                         	     	     showCarBrandList();	
	                                    	 }
	                                        break;
	                                }
	                            } catch (Exception e) {
	                            	// The toast appears only when no brands are on screen;
	                            	// otherwise the cached list stays usable and the failure is
	                            	// silent.
	                            	if (lstCarBrandBean.isEmpty()) {
	                            		CommonUtils.showToastShort(CarModelSelectActivity.this, getResources().getString(R.string.net_error_hint)+"，获取品牌列表失败");
	                            	}
	                            }
	                        }
	                    }, new com.android.volley.Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError volleyError) {
	                	if (lstCarBrandBean.isEmpty()) {
	                		CommonUtils.showToastShort(CarModelSelectActivity.this, getResources().getString(R.string.net_error_hint)+"，获取品牌列表失败");
	                	}
	                }
	            });
	        newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
	        CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 根据选择的品牌获取对应型号列表
	 * @param carBrandBean
	 */
	private void doGetModelList(CarBrandBean carBrandBean) {
		// Stored before the null check, because the background task and the handler read
		// selectCarBrandBean rather than this argument.
		selectCarBrandBean = carBrandBean;
		if (selectCarBrandBean == null) {
			CommonUtils.showToastShort(CarModelSelectActivity.this, "品牌错误，无法获取对应型号");
		} else {
			//从内存中获取型号列表
			List<CarModelBean> lst = (List<CarModelBean>) sessionModelList.get(String.valueOf(selectCarBrandBean.getBRANDCODE()));
			// An empty or missing cached list counts as a miss, so a brand whose models came back
			// empty is fetched again on every tap.
			if (!CommonUtils.isEmpty(lst)) {
				lstCarModelBean = lst;
				showCarModelList();
			} else {
				showProgressDialog("获取型号列表...", false);
				ThreadPoolManager.getInstance().addTask(getModelList);
			}
		}
	}

	/**
	 * 
	 * @Title: showCarBrandList
	 * @Description:显示品牌列表及字母索引
	 */
	private void showCarBrandList() {
		if (!CommonUtils.isEmpty(lstCarBrandBean)) {
			try {
				// 获取A,B,C。。。。标题
				String alphabetForTitle = null;
				String alphabetForSec = null;
				for (CarBrandBean oneC : lstCarBrandBean) {
					// Letters are taken from the first character of each BRANDTITLE, in list
					// order, and each is kept only once. Titles starting A, A, B give "A\nB" for
					// the index button and "AB" as the section string.
					String aChar = oneC.getBRANDTITLE().substring(0, 1);// 直接从标题字符串取首字母
					if (alphabetForTitle == null) {
						alphabetForTitle = aChar + "\n";
						alphabetForSec = aChar;
						continue;
					}
					if (-1 == alphabetForTitle.indexOf(aChar)) {
						alphabetForTitle += aChar + "\n";
						alphabetForSec += aChar;
					}
				}
				if (alphabetForTitle != null) {
					// Drops the trailing newline, so the button's vertical letters end on the last
					// letter.
					alphabetForTitle = alphabetForTitle.substring(0, alphabetForTitle.length() - 1);
					alphabetButton.setText(alphabetForTitle);
				}
				if (alphabetForSec != null) {
					// Replaces the index with the letters actually present. If any title is null
					// or empty, the exception is swallowed before this assignment and the previous
					// string is kept.
					alphabet = alphabetForSec;
				}
			} catch (Exception e) {
			}

			// Create the index based on the given list
			CarBrandIndexCursor cursor = new CarBrandIndexCursor(lstCarBrandBean);
			// The indexer gets the same string as the button, so section numbers computed from
			// touches in setAlpabetListener refer to the same letters.
			indexer = new IndexAdapter(this, lstCarBrandBean, cursor, alphabet);

			adapter = new CarBrandListAdapter(this, R.layout.car_brand_list_item, lstCarBrandBean);
			adapter.setIndexer(indexer);
			// The ListView to display alphabetical index
			setupContactsListView();
			setAlpabetListener();
		}
	}

	/**
	 * 
	 * @Title: setupContactsListView
	 * @Description:设置listview
	 */
	private void setupContactsListView() {
		listview_brand.setAdapter(adapter);
		listview_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Models are requested first, then the popup is created or closed and reopened.
				// Both happen inside this tap, so listview_model exists before any handler message
				// arrives to fill it.
				CarBrandBean bean = (CarBrandBean) ((Adapter) arg0.getAdapter()).getItem(arg2);
				doGetModelList(bean);
				getPopupWindowInstance();//显示品牌对应的型号
				// Anchored at the top right and pushed down by the title bar plus the status bar,
				// so the popup sits just under the title and covers the right 80% of the screen.
				mPopupWindow.showAtLocation(popuwindow_weizhi_zhehao_view, Gravity.RIGHT|Gravity.TOP, 0, titleBar.getHeight()+CarOwnersApplication.getStatusBarHeight(CarModelSelectActivity.this));
				// Set after showAtLocation, because dismissing an open popup in
				// getPopupWindowInstance hides this overlay through the dismiss listener.
				popuwindow_weizhi_zhehao_view.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 
	 * @Title: setAlpabetListener
	 * @Description:滑动列表并显示提示
	 */
	private void setAlpabetListener() {
		alphabetButton.setOnTouchListener(new View.OnTouchListener() {
			// 设置按字母移动，右边按字母索引显示效果
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!CommonUtils.isEmpty(alphabet)) {
					int alphabetLength = alphabet.length();
					float alphabetHeight = alphabetButton.getHeight();
					float y = event.getY();
					// Maps the touch height to a section as y * length / height. With "ABCD" on a
					// 400 px button, y = 250 gives 0.625 / 0.25 = 2.5, which truncates to 2, i.e.
					// "C". Touches above or below the button clamp to the first or last letter.
					int sectionPosition = (int) ((y / alphabetHeight) / (1f / alphabetLength));
					if (sectionPosition < 0) {
						sectionPosition = 0;
					} else if (sectionPosition > alphabetLength - 1) {
						sectionPosition = alphabetLength - 1;
					}
					String sectionLetter = String.valueOf(alphabet.charAt(sectionPosition));
					int position = indexer.getPositionForSection(sectionPosition);

					// Down shows the letter toast and jumps the list, and move keeps following the
					// finger. Up, cancel and any other action fade the button and hide the toast.
					// Returning true keeps the move events coming.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						alphabetButton.setAlpha(0.7f);
						sectionToastLayout.setVisibility(View.VISIBLE);
						sectionToastText.setText(sectionLetter);
						listview_brand.setSelection(position);
						break;
					case MotionEvent.ACTION_MOVE:
						sectionToastText.setText(sectionLetter);
						listview_brand.setSelection(position);
						break;
					default:
						alphabetButton.setAlpha(0.35f);
						sectionToastLayout.setVisibility(View.GONE);
						break;
					}
					return true;
				}
				// With an empty index string the touch is not consumed.
				return false;
			}
		});
	}

	/**
	 * 获取字符串的首字母
	 * 
	 * @param sortKeyString
	 *            :我们需要获取的字符串
	 * @return：获取到的首字母的字符串
	 */
	private String getSortKey(String sortKeyString) {
		alphabetButton.getHeight();
		// For "bmw" this returns "B". A first character outside A–Z after upper-casing, such as a
		// digit, gives "#", and an empty string throws from substring.
		String key = sortKeyString.substring(0, 1).toUpperCase();
		if (key.matches("[A-Z]")) {
			return key;
		}
		return "#";
	}
	
	/**
	 * 获取品牌列表
	 */
	private Runnable getBrandList=new Runnable() {
        @Override
        public void run() {
            // Runs on a pool thread and always sends exactly one message. The handler was created
            // on the main thread, so that message is handled there.
            Message message = new Message();
            try {
                MyCarInfoService myCarInfoService = new MyCarInfoService();
                Response objIndata = myCarInfoService.getCarBrandList(CarModelSelectActivity.this);
                message.what = HANDLER_MSG_ID_GET_BRAND_LIST;
                message.obj = objIndata;
            } catch (Throwable error) {
                Log.e(TAG + "login", String.valueOf(error.getMessage()));
                // 6000 marks a failure of either background task; obj carries the toast text.
                message.what = 6000;
                message.obj = getResources().getString(R.string.net_error_hint)+"，获取品牌列表失败";
            }
            handler.sendMessage(message);
        }
    };
	public static final int HANDLER_MSG_ID_GET_BRAND_LIST = 1001;
	
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closed first for every message, since each task that showed the dialog posts exactly
            // one message.
            dismisProgressDialog();

            try {
                switch (msg.what) {
                case HANDLER_MSG_ID_GET_BRAND_LIST: //获取品牌列表返回
                    try {
                        Response response = (Response) msg.obj;
                        if (response != null) {
                            int errCode = response.getCode();
                            String errDesc = response.getMsg();
                            if (errCode == 0) {
                            	//根据业务逻辑需要做其他处理
                            	lstCarBrandBean=(List<CarBrandBean>) response.getObjIndata();
                            	showCarBrandList();
                            } else {
                            	//显示错误信息供用户参考
                                BusinessUtils.ShowErrorMsg(CarModelSelectActivity.this, errCode, errDesc);
                            }
                        } else {
                            CommonUtils.showToastShort(CarModelSelectActivity.this, getResources().getString(R.string.net_error_hint)+"，获取品牌列表失败");
                        }
                    } catch (Exception ex) {
                        CommonUtils.showToastShort(CarModelSelectActivity.this, getResources().getString(R.string.net_error_hint)+"，获取品牌列表失败");
                    }
                    break;
                case HANDLER_MSG_ID_GET_MODEL_LIST: //获取型号列表返回
                    try {
                        Response response = (Response) msg.obj;
                        if (response != null) {
                            int errCode = response.getCode();
                            String errDesc = response.getMsg();
                            if (errCode == 0) {
                            	//根据业务逻辑需要做其他处理
                            	lstCarModelBean=(List<CarModelBean>) response.getObjIndata();
                            	// Only a non-empty list is cached, under the brand selected when
                            	// the reply arrives.
                            	if(!CommonUtils.isEmpty(lstCarModelBean)&& selectCarBrandBean!=null){
                            		sessionModelList.put(String.valueOf(selectCarBrandBean.getBRANDCODE()),lstCarModelBean);//加入到内存中
                            	}
                            	// Called even for an empty list, so the popup clears the previous
                            	// brand's models.
                            	showCarModelList();
                            } else {
                            	//显示错误信息供用户参考
                                BusinessUtils.ShowErrorMsg(CarModelSelectActivity.this, errCode, errDesc);
                            }
                        } else {
                            CommonUtils.showToastShort(CarModelSelectActivity.this, getResources().getString(R.string.net_error_hint)+"，获取型号列表失败");
                        }
                    } catch (Exception ex) {
                        CommonUtils.showToastShort(CarModelSelectActivity.this, getResources().getString(R.string.net_error_hint)+"，获取型号列表失败");
                    }
                    break;
                case 6000:
                    String strError = msg.obj.toString();
                    if (strError != null)
                        CommonUtils.showToastShort(CarModelSelectActivity.this, strError);
                    break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    };

    /**
     * 获取型号列表
     */
    private Runnable getModelList=new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            try {
                MyCarInfoService myCarInfoService = new MyCarInfoService();
                // selectCarBrandBean is read when the task runs, not when it was queued.
                Response objIndata = myCarInfoService.getCarModelList(CarModelSelectActivity.this,selectCarBrandBean.getBRANDCODE());
                message.what = HANDLER_MSG_ID_GET_MODEL_LIST;
                message.obj = objIndata;
            } catch (Throwable error) {
                Log.e(TAG + "login", String.valueOf(error.getMessage()));
                message.what = 6000;
                message.obj = getResources().getString(R.string.net_error_hint)+"，获取型号列表失败";
            }
            handler.sendMessage(message);
        }
    };
	
    public static final int HANDLER_MSG_ID_GET_MODEL_LIST = 1002;

    /**
     * 显示品牌对应车型列表
     */
    private void showCarModelList(){
    	 if(!CommonUtils.isEmpty(lstCarModelBean) ){
    		 // The adapter and item listener are created once; later brands only swap the
    		 // adapter's data.
    		 if(adapterModel ==null){
	    		 adapterModel=new CarModelListAdapter(this,lstCarModelBean);
	         	 listview_model.setAdapter(adapterModel);
	    		 listview_model.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							CarModelBean bean = (CarModelBean) ((Adapter) arg0.getAdapter()).getItem(arg2);
							// Both branches pass the same four extras: brand code and name from
							// the selected brand, model code and name from the tapped row. In
							// both, the popup is dismissed before the activity finishes.
							if(bean != null && selectCarBrandBean!=null){
								switch(moveToMaintain){
								case -1:
									Intent intent = new Intent();
									intent.putExtra(KEY_FOR_BRAND_CODE, selectCarBrandBean.getBRANDCODE());
									intent.putExtra(KEY_FOR_BRAND_NAME, selectCarBrandBean.getBRAND());
									intent.putExtra(KEY_FOR_MODEL_CODE, bean.getMODELCODE());
									intent.putExtra(KEY_FOR_MODEL_NAME, bean.getMODELNAME());
									setResult(Activity.RESULT_OK, intent);
									mPopupWindow.dismiss();
									finish();
									break;
								case 1:
									Intent maintianIntent = new Intent(CarModelSelectActivity.this, HelpMaintainList.class);
									maintianIntent.putExtra(KEY_FOR_BRAND_CODE, selectCarBrandBean.getBRANDCODE());
									maintianIntent.putExtra(KEY_FOR_BRAND_NAME, selectCarBrandBean.getBRAND());
									maintianIntent.putExtra(KEY_FOR_MODEL_CODE, bean.getMODELCODE());
									maintianIntent.putExtra(KEY_FOR_MODEL_NAME, bean.getMODELNAME());
									mPopupWindow.dismiss();
									startActivity(maintianIntent);
									finish();
									break;
								default:
									break;
								}
							}
						}
					});
    		 }else{
    			 adapterModel.updateListView(lstCarModelBean);
    		 }
    	 } else if (adapterModel != null) {
    		 // Clears models left over from a previous brand when the new list is null or empty.
    		 adapterModel.updateListView(new ArrayList<CarModelBean>());
    	 }
    }

    /**
	 * 获取PopupWindow实例
	 */
	protected void getPopupWindowInstance() {
		// An existing popup is dismissed rather than rebuilt, so the caller can show it again. Its
		// dismiss listener hides the overlay in between.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}
	
	/**
     * 创建型号列表弹出窗口
     */
    private void initPopuptWindow() {
        View popupWindow = LayoutInflater.from(this).inflate(R.layout.car_model_select_popuwindow, null);
        listview_model = (ListView) popupWindow.findViewById(R.id.listview_model);
        data();
        mPopupWindow = new PopupWindow(popupWindow, (int) (mPopupWindowWidth * 0.8), mPopupWindowHeight);//创建PopupWindow实例，宽度为屏幕的80%
        mPopupWindow.setAnimationStyle(R.style.AnimRight);//设置动画效果
        // Being focusable and having a background drawable lets the back key or a touch outside
        // close the popup, which runs the dismiss listener.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popuwindow_weizhi_zhehao_view.setVisibility(View.GONE);
            }
        });
        showCarModelList();
    }

	@Override
	public void release() {
		super.release();
		// Drops all cached model lists along with the base class cleanup.
		sessionModelList.clear();
	}
	
}
