/*
 * Displays one gas station's details for the station ID and coordinates passed in the launching
 * Intent. onCreate sizes the header and calls init, which reads the extras, sets the title bar
 * buttons, binds the text views and starts the fetch through doGetGasDetail. The getGasDetail task
 * calls GasHelperService and posts the outcome as a Message to handler, which dismisses the
 * progress dialog and then either fills the views through showGasStationDetail or shows an error
 * toast. GID, X and Y are shared with the task, and gasStationBean is set only by handler and read
 * by the title bar's navigation button.
 */
package com.valretro.car.act.gashelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.bean.GasStationBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.GasHelperService;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.ThreadPoolManager;

import java.text.DecimalFormat;

public class GasStationDetailActivity extends CO_BaseActivity
{
	private static final String TAG = "ConvenienceMedical.GasStationDetailActivity";
	// 处理获取加油站详情
	public static final int HANDLER_MSG_ID_GET_GAS_STATION_DETAIL = 1001;

	/**
	 * Station ID from the Intent; -1 means none was passed, which hides the navigation button and
	 * skips the fetch.
	 */
	long GID = -1;
	/**
	 * Longitude (X) and latitude (Y) as sent by the list screen, defaulting to 0; they are
	 * forwarded unchanged to the detail request.
	 */
	double X = 0;
	double Y = 0;
	/**
	 * Null until a code-0 detail response arrives; the navigation button passes whatever it holds
	 * at click time.
	 */
	private GasStationBean gasStationBean = null;

	private ImageView image_type;
	private TextView txt_type;
	private TextView txt_address;
	private TextView txt_phone;
	private TextView txt_distance;
	private TextView txt_price_93;
	private TextView txt_price_97;
	private TextView txt_activity_detail;

	/**
	 * One decimal with at least one integer digit, so 3.46 km shows as "3.5" and 0.04 km as "0.0".
	 */
	protected DecimalFormat format = new DecimalFormat("#0.0");

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gas_station_detail_info);

        // 头部布局按屏幕宽度固定宽高比
        RelativeLayout rl_photo_head = (RelativeLayout) findViewById(R.id.rl_photo_head);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayWidth = dm.widthPixels;
        // Keeps a 72:40 width-to-height ratio; for example a 1080-pixel-wide screen gives a
        // 600-pixel-high header.
        int height = (int)((float)displayWidth * 40.0/72.0);
        rl_photo_head.setLayoutParams(new LinearLayout.LayoutParams(displayWidth, height));

        // Exceptions from init are only logged, so addActivity below still registers this
        // activity.
        try
        {
        	init();
        }
        catch(Throwable tr)
        {
        	Log.e("ConvenienceMedical.GasStationDetailActivityonCreate", "Create activity exception,", tr);
        }
        addActivity(this);
    }

	private void init()
	{
		// Read here, before the task is queued, so the request uses the values from the launching
		// Intent.
		GID = getIntent().getLongExtra("GID", -1);
		X = getIntent().getDoubleExtra("X", 0);
		Y = getIntent().getDoubleExtra("Y", 0);

        setPageTitle("");
        setleftButton(R.drawable.back, "", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	finish();
            }});

        if(-1 == GID)
        {
        	setRightBtnVisible(View.GONE);
        }
        else
        {
        	// The map screen receives the whole bean rather than the ID.
        	setRightButton(R.drawable.icon_positio, "", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	Intent intent = new Intent(GasStationDetailActivity.this, GasStationNaviMapActivity.class);
    				intent.putExtra("gasStationBean", gasStationBean);
    				startActivity(intent);
                }});
        }

        image_type = (ImageView) findViewById(R.id.image_type);
        txt_type = (TextView) findViewById(R.id.txt_type);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_distance = (TextView) findViewById(R.id.txt_distance);
        txt_price_93 = (TextView) findViewById(R.id.txt_price_93);
        txt_price_97 = (TextView) findViewById(R.id.txt_price_97);
        txt_activity_detail = (TextView) findViewById(R.id.txt_activity_detail);

        // Must come after GID is read, because doGetGasDetail checks it before queueing the task.
        this.doGetGasDetail();
	}

	/**
	 * Precondition: gasStationBean is non-null, which holds when called from handler after a
	 * code-0 response.
	 */
	private void showGasStationDetail()
	{
		setPageTitle(gasStationBean.getGNAME());
		txt_type.setText(gasStationBean.getGTYPENAME());
		txt_address.setText(gasStationBean.getADDRESS());
		// The phone row is filled only when the first number is non-empty; a second number is
		// appended after " / ", so "123" and "456" give "电话:123 / 456", and an empty first number
		// leaves the layout's text in place.
		if(!CommonUtils.isEmpty(gasStationBean.getGTEL1()))txt_phone.setText("电话:" + gasStationBean.getGTEL1() + (CommonUtils.isEmpty(gasStationBean.getGTEL2()) ? "" : " / " + gasStationBean.getGTEL2()));
		txt_distance.setText("距离:" + format.format(gasStationBean.getDISTANCE()) + "km");
		txt_price_93.setText("93#:￥" + gasStationBean.getPRICE93());
		txt_price_97.setText("97#:￥" + gasStationBean.getPRICE97());
		if(!CommonUtils.isEmpty(gasStationBean.getDISCOUNT()))txt_activity_detail.setText("优惠活动:" + gasStationBean.getDISCOUNT());
	}

	/**
	 * Created during construction on the activity's thread, so handleMessage runs there and may
	 * update views; the task below reaches the UI only through it.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// The dialog is dismissed for every message before the switch, whether the request
			// succeeded or failed.
			dismisProgressDialog();

			try
			{
				switch (msg.what)
				{
				case GasStationDetailActivity.HANDLER_MSG_ID_GET_GAS_STATION_DETAIL:
				{
					try
					{
						Response response = (Response) msg.obj;

						if (response != null)
						{
							int code = response.getCode();
							String retMsg = response.getMsg();
							// Code 0 means success; any other code is handed with the server
							// message to BusinessUtils.ShowErrorMsg.
							if (code == 0)
							{
								// 获取加油站详情成功
								gasStationBean = (GasStationBean) response.getObjIndata();
								showGasStationDetail();
							}
							else
							{
								BusinessUtils.ShowErrorMsg(GasStationDetailActivity.this, code, retMsg);
							}
						}
						else
						{
							// A null response and an exception while reading it both end with the
							// same network-error toast.
							CommonUtils.showToastShort(GasStationDetailActivity.this, getResources().getString(R.string.net_error_hint) + "，获取加油站详情失败");
						}
					}
					catch (Exception e)
					{
						CommonUtils.showToastShort(GasStationDetailActivity.this, getResources().getString(R.string.net_error_hint) + "，获取加油站详情失败");
					}
				}
					break;
				// 6000 carries a ready-made error string from the task's catch block instead of a
				// Response.
				case 6000:
				{
					String strError = msg.obj.toString();
					if (strError != null)
						CommonUtils.showToastShort(GasStationDetailActivity.this, strError);
				}
					break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	/**
	 * Queued by doGetGasDetail; it sends exactly one message, the Response under the detail ID on
	 * success or an error text under 6000 on any Throwable.
	 */
	Runnable getGasDetail = new Runnable()
	{
		@Override
		public void run()
		{
			Message message = new Message();
			try
			{
				GasHelperService gasHelperService = new GasHelperService();
				Response response = gasHelperService.getGasDetail(GasStationDetailActivity.this, GID, X, Y);
				message.what = GasStationDetailActivity.HANDLER_MSG_ID_GET_GAS_STATION_DETAIL;
				message.obj = response;
			}
			catch (Throwable tr)
			{
				Log.e("ConvenienceMedical.GasStationDetailActivitylogin", String.valueOf(tr.getMessage()));

				message.what = 6000;
				message.obj = getResources().getString(R.string.net_error_hint) + "，获取加油站详情";
			}

			handler.sendMessage(message);
		}
	};

	/**
	 * Shows a toast and sends nothing when GID is -1; otherwise the progress dialog stays up until
	 * handler receives the task's message.
	 */
	private void doGetGasDetail()
	{
		if(-1 == GID)
		{
			CommonUtils.showToastShort(this, "加油站ID错误，无法获取详情");
		}
		else
		{
			// 提示正在获取加油站详情
			showProgressDialog("获取加油站详情...", false);
			ThreadPoolManager.getInstance().addTask(getGasDetail);
		}
	}

    /**
     * Only delegates to the base class release.
     */
    public void release()
    {
        super.release();
    }
}
