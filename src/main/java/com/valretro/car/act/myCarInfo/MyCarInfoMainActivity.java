/*
 * Shows the signed-in user's car: each time the screen resumes, car info is fetched from a service
 * on a pool thread, then up to three thumbnail photos and a "brand - model" label are drawn.
 * Tapping the photo row opens the album screen. Tapping the model row opens a picker, whose result
 * is written into the shared bean and sent back to the service. Both background tasks report
 * through one Handler, keyed by message id. After a successful update, that Handler copies brand
 * and model into the cached user and saves it. The bean field is shared by the load result, the
 * picker result and the update task.
 */
package com.valretro.car.act.myCarInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.caralbum.CarAlbumActivity;
import com.valretro.car.bean.MyCarInfoBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.MyCarInfoService;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.ThreadPoolManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyCarInfoMainActivity extends CO_BaseActivity implements View.OnClickListener {
	private static final String TAG = "ConvenienceMedical.MyCarInfoMainActivity";

    private RelativeLayout rl_car_photo;
    private RelativeLayout rl_car_model;
    private ImageView image_photo_1;
    private ImageView image_photo_2;
    private ImageView image_photo_3;
    private TextView txt_car_model;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Passed to startActivityForResult in eventCarModel and matched again in onActivityResult, so
     * a result from any other request is ignored.
     */
    public static final int REQUEST_CODE_FOR_CHANGE_BRAND_AND_MODEL = 2001;

    /**
     * Ids the background tasks put in Message.what; both tasks instead use 6000 when they throw,
     * with a ready-made error text as the payload.
     */
    public static final int HANDLER_MSG_ID_GET_CAR_INFO = 1001;
    public static final int HANDLER_MSG_ID_UPDATE_CAR_INFO = 1002;

    // Starts empty, so a model picked after a failed load is still sent.
    private MyCarInfoBean myCarInfoBean = new MyCarInfoBean();
	
	/**
	 * A Throwable from init is logged and swallowed, so the activity stays open even when view
	 * lookup or setup fails part way.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.act_my_car_info);
        addActivity(this);
        try {
        	init();
        } catch (Throwable tr) {
        	Log.e("ConvenienceMedical.MyCarInfoMainActivityonCreate", "Create activity exception,", tr);
        }
    }
    
    /**
     * Must run before onResume, because showCarInfo needs the views and display options set up
     * here.
     */
    private void init() {
    	setPageTitle("我的爱车");
		// The back button only finishes this screen; no result is returned to the caller.
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightBtnVisible(View.GONE);

        rl_car_photo = (RelativeLayout) findViewById(R.id.rl_car_photo);
        rl_car_photo.setOnClickListener(this);
        image_photo_1 = (ImageView) findViewById(R.id.image_photo_1);
        image_photo_2 = (ImageView) findViewById(R.id.image_photo_2);
        image_photo_3 = (ImageView) findViewById(R.id.image_photo_3);
        rl_car_model = (RelativeLayout) findViewById(R.id.rl_car_model);
        rl_car_model.setOnClickListener(this);
        txt_car_model = (TextView) findViewById(R.id.txt_car_model);

        // Image model init
        imageLoader = ImageLoader.getInstance();
        // One default drawable serves for loading, empty URIs and failed decodes, and images are
        // cached in memory and on disk so a reload on each resume can reuse them.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.sh_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.sh_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.sh_default) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build(); // 创建配置过的DisplayImageOption对象
    }

    /**
     * The load runs on every resume, so coming back from the album refreshes the photos. Android
     * delivers onActivityResult before onResume, so returning from the model picker queues a fresh
     * load right after the update task.
     */
    @Override
    protected void onResume() {
        doGetCarInfo();
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_car_photo:
                eventCarPhoto();
                break;
            case R.id.rl_car_model:
                eventCarModel();
                break;
            default:
                break;
        }
    }

     /**
      * Started without a result; any photo changes show up through the reload in onResume.
      */
     private void eventCarPhoto() {
        Intent intent = new Intent(this, CarAlbumActivity.class);
        this.startActivity(intent);
     }

    /**
     * The picked brand and model come back through onActivityResult under
     * REQUEST_CODE_FOR_CHANGE_BRAND_AND_MODEL.
     */
    private void eventCarModel() {
        Intent intent = new Intent(this, CarModelSelectActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_CHANGE_BRAND_AND_MODEL);
    }

    /**
     * Needs a cached user and a UID other than -1; otherwise it shows a toast and closes the page.
     * The progress dialog opened here is closed by handleMessage whatever message arrives.
     */
    private void doGetCarInfo() {
        if (null != CarOwnersApplication.getCarUser()
                &&
                -1 != CarOwnersApplication.getUID()) {
            showProgressDialog("获取爱车信息...", true);
            ThreadPoolManager.getInstance().addTask(getCarInfo);
        } else {
            CommonUtils.showToastShort(this, "用户信息丢失，页面关闭");
            finish();
        }
    }

    /**
     * Same user check as the load, but with no progress dialog. On failure only a toast is shown,
     * and the bean keeps the picked values.
     */
    private void doUpdateCarInfo() {
        if (null != CarOwnersApplication.getCarUser()
                &&
                -1 != CarOwnersApplication.getUID()) {
            ThreadPoolManager.getInstance().addTask(updateCarInfo);
        } else {
            CommonUtils.showToastShort(this, "用户信息丢失，更新车辆型号失败");
        }
    }

    /**
     * Runs on a pool thread and never touches views. Any Throwable becomes message 6000 with an
     * error text, and a message is always sent, so the progress dialog is always dismissed.
     */
    Runnable getCarInfo = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            try {
                MyCarInfoService myCarInfoService = new MyCarInfoService();
                Response response = myCarInfoService.getCarInfo(MyCarInfoMainActivity.this, CarOwnersApplication.getUID());
                message.what = HANDLER_MSG_ID_GET_CAR_INFO;
                message.obj = response;
            } catch (Throwable ex) {
                Log.e("ConvenienceMedical.MyCarInfoMainActivitylogin", String.valueOf(ex.getMessage()));
                message.what = 6000;
                message.obj = getResources().getString(R.string.net_error_hint) + "，获取爱车信息失败";
            }
            handler.sendMessage(message);
        }
    };

    /**
     * Reads myCarInfoBean when it runs, so it sends the brand and model that onActivityResult
     * stored before queuing it.
     */
    Runnable updateCarInfo = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            try {
                MyCarInfoService myCarInfoService = new MyCarInfoService();
                Response response = myCarInfoService.updateCarInfo(MyCarInfoMainActivity.this, CarOwnersApplication.getUID(), myCarInfoBean);
                message.what = HANDLER_MSG_ID_UPDATE_CAR_INFO;
                message.obj = response;
            } catch (Throwable ex) {
                Log.e("ConvenienceMedical.MyCarInfoMainActivitylogin", String.valueOf(ex.getMessage()));
                message.what = 6000;
                message.obj = getResources().getString(R.string.net_error_hint) + "，更新车辆型号失败";
            }
            handler.sendMessage(message);
        }
    };

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and may touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed first for every message, including update results, which never opened a
            // dialog.
            dismisProgressDialog();
            try {
                switch (msg.what) {
                    case HANDLER_MSG_ID_GET_CAR_INFO: {
                        try {
                            Response ret = (Response) msg.obj;
                            if (null != ret) {
                                int code = ret.getCode();
                                String retMsg = ret.getMsg();
                                // A code of 0 means success; any other code is shown with the
                                // server's message by BusinessUtils.ShowErrorMsg.
                                if (code == 0) {
                                    // Replaces the whole bean with the server's object, dropping
                                    // any values set locally before the load finished.
                                    myCarInfoBean = (MyCarInfoBean) ret.getObjIndata();
                                    showCarInfo();
                                } else {
                                    BusinessUtils.ShowErrorMsg(MyCarInfoMainActivity.this, code, retMsg);
                                }
                            } else {
                                CommonUtils.showToastShort(MyCarInfoMainActivity.this, getResources().getString(R.string.net_error_hint) + "，获取爱车信息失败");
                            }
                        } catch (Exception ex) {
                            CommonUtils.showToastShort(MyCarInfoMainActivity.this, getResources().getString(R.string.net_error_hint) + "，获取爱车信息失败");
                        }
                        break;
                    }
                    case HANDLER_MSG_ID_UPDATE_CAR_INFO: {
                        try {
                            Response ret = (Response) msg.obj;
                            if (null != ret) {
                                int code = ret.getCode();
                                String retMsg = ret.getMsg();
                                if (code == 0) {
                                    // Runs only after the server accepts the update, so a failed
                                    // update leaves the cached user unchanged. The bean holds the
                                    // codes as ints and the user holds them as strings, hence
                                    // String.valueOf. saveUSER then persists the changed user.
                                    CarOwnersApplication.getCarUser().setCARBRANDCODE(String.valueOf(myCarInfoBean.getCARBRANDCODE()));
                                    CarOwnersApplication.getCarUser().setCARBRAND(myCarInfoBean.getCARBRAND());
                                    CarOwnersApplication.getCarUser().setCARMODELCODE(String.valueOf(myCarInfoBean.getCARMODELCODE()));
                                    CarOwnersApplication.getCarUser().setCARMODEL(myCarInfoBean.getCARMODEL());
                                    CarOwnersApplication.saveUSER(CarOwnersApplication.getCarUser(), MyCarInfoMainActivity.this);
                                } else {
                                    BusinessUtils.ShowErrorMsg(MyCarInfoMainActivity.this, code, retMsg);
                                }
                            } else {
                                CommonUtils.showToastShort(MyCarInfoMainActivity.this, getResources().getString(R.string.net_error_hint) + "，更新车辆型号失败");
                            }
                        } catch (Exception ex) {
                            CommonUtils.showToastShort(MyCarInfoMainActivity.this, getResources().getString(R.string.net_error_hint) + "，更新车辆型号失败");
                        }
                        break;
                    }
                    case 6000:
                        // The text was built by whichever task failed, so this case serves both
                        // load and update errors.
                        String strError = msg.obj.toString();
                        if (strError != null) {
                            CommonUtils.showToastShort(MyCarInfoMainActivity.this, strError);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * All three slots are cleared first, so slots past the end of the URL list stay transparent.
     * For example, a list of two URLs fills photos 1 and 2 and leaves photo 3 clear. Entries from
     * index 3 on fall to default and are ignored, and an empty URL entry leaves its slot
     * transparent.
     */
    private void showCarInfo() {
        image_photo_1.setImageResource(R.color.transparent);
        image_photo_2.setImageResource(R.color.transparent);
        image_photo_3.setImageResource(R.color.transparent);
        if (null != myCarInfoBean) {
            String strUrl = null;
            // Show photo
            if (!CommonUtils.isEmpty(myCarInfoBean.getNARROWURL())) {
                for (int index = 0; index < myCarInfoBean.getNARROWURL().size(); index++) {
                    strUrl = myCarInfoBean.getNARROWURL().get(index);
                    switch (index) {
                        case 0:
                            if (CommonUtils.isEmpty(strUrl)) {
                                image_photo_1.setImageResource(R.color.transparent);
                            } else {
                                imageLoader.displayImage(strUrl, image_photo_1, options);
                            }
                            break;
                        case 1:
                            if (CommonUtils.isEmpty(strUrl)) {
                                image_photo_2.setImageResource(R.color.transparent);
                            } else {
                                imageLoader.displayImage(strUrl, image_photo_2, options);
                            }
                            break;
                        case 2:
                            if (CommonUtils.isEmpty(strUrl)) {
                                image_photo_3.setImageResource(R.color.transparent);
                            } else {
                                imageLoader.displayImage(strUrl, image_photo_3, options);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // Show car info
            if (!CommonUtils.isEmpty(myCarInfoBean.getCARBRAND())
                    &&
                    !CommonUtils.isEmpty(myCarInfoBean.getCARMODEL())) {
                txt_car_model.setText(myCarInfoBean.getCARBRAND() + " - " + myCarInfoBean.getCARMODEL());
            }
        }
    }

    /**
     * Acts only on a non-null Intent for this request code with RESULT_OK. A cancelled picker
     * changes nothing, and no update is sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            if (REQUEST_CODE_FOR_CHANGE_BRAND_AND_MODEL == requestCode
                    &&
                    Activity.RESULT_OK == resultCode) {
                try {
                    // -1 is the default for a missing int extra, so an absent code fails the check
                    // below just like an empty name.
                    int brandCode = data.getIntExtra("key_for_brand_code", -1);
                    String brandName = data.getStringExtra("key_for_brand_name");
                    int modelCode = data.getIntExtra("key_for_model_code", -1);
                    String modelName = data.getStringExtra("key_for_model_name");
                    // All four values must be present. For example, brandCode 5 "A" with modelCode
                    // 7 "B" sets the label to "A - B" at once, before the server confirms, then
                    // stores the values in the bean and queues the update.
                    if (-1 != brandCode
                            && !CommonUtils.isEmpty(brandName)
                            && -1 != modelCode
                            && !CommonUtils.isEmpty(modelName)) {
                        txt_car_model.setText(brandName + " - " + modelName);
                        myCarInfoBean.setCARBRANDCODE(brandCode);
                        myCarInfoBean.setCARBRAND(brandName);
                        myCarInfoBean.setCARMODELCODE(modelCode);
                        myCarInfoBean.setCARMODEL(modelName);
                        doUpdateCarInfo();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Only delegates to the base class; this activity releases nothing of its own.
	 */
	@Override
	public void release() {
		super.release();
	}

}
