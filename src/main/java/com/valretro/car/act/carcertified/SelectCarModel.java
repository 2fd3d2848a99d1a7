/*
 * Shows car brands grouped by their initial letter and, when the user taps a brand, loads that
 * brand's models into a side drawer. onCreate calls init, which binds the model list to its
 * adapter and posts the brand request. On success, that request fills lstCarBrandBean and calls
 * showCarBrandList, which builds the letter index, the brand adapter and the touch handlers. A
 * brand tap shows a progress dialog and posts the brand code; the reply refills lstCarModelBean
 * and opens the drawer at the end edge. Both requests use the application's shared Volley queue
 * and retry policy, and a failure only shows a toast.
 */
package com.valretro.car.act.carcertified;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.myCarInfo.CarBrandIndexCursor;
import com.valretro.car.act.myCarInfo.IndexAdapter;
import com.valretro.car.adapter.CarBrandListAdapter;
import com.valretro.car.adapter.CarModelListAdapter;
import com.valretro.car.bean.CarBrandBean;
import com.valretro.car.bean.CarModelBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class SelectCarModel extends CO_BaseActivity
{
    public static final String  KEY_FOR_BRAND_NAME          = "key_for_brand_name";
    public static final String  KEY_FOR_MODEL_NAME          = "key_for_model_name";
    public static final String  KEY_FOR_BRAND_CODE          = "key_for_brand_code";
    public static final String  KEY_FOR_MODEL_CODE          = "key_for_model_code";

    /**
     * Shared by the brand adapter, the index cursor and the indexer that showCarBrandList builds;
     * each successful brand reply appends to it, and this class never clears it.
     */
    public ArrayList<CarBrandBean> lstCarBrandBean = new ArrayList<CarBrandBean>();
    /**
     * Refilled in place for each tapped brand and never reassigned, because it is the instance
     * handed to adapterModel in init.
     */
    private ArrayList<CarModelBean> lstCarModelBean = new ArrayList<CarModelBean>();
    public CarBrandListAdapter adapter;
    public IndexAdapter indexer;
    public Button alphabetButton;
    public RelativeLayout sectionToastLayout;
    public TextView sectionToastText;
	/**
	 * Holds the index letters in section order; once brands load, the default A–Z is replaced by
	 * the initials actually found, so section i of the indexer matches the i-th row of
	 * alphabetButton.
	 */
	public String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private CarModelListAdapter adapterModel;
	public ListView listview_brand;
	private ListView listview_model;
	private DrawerLayout mDrawerLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_car_model);
		addActivity(this);
		init();
	}
	
	private void init()
	{
		this.setPageTitle("品牌型号");
		setRightBtnVisible(View.GONE);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		listview_model = (ListView) findViewById(R.id.listview_select);
		listview_brand = (ListView) findViewById(R.id.listview_brand);
		alphabetButton = (Button) findViewById(R.id.alphabetButton);
		sectionToastLayout = (RelativeLayout) findViewById(R.id.section_toast_layout);
		sectionToastText = (TextView) findViewById(R.id.section_toast_text);
		
		// The model adapter is bound before any data arrives; getModelList later fills its list in
		// place and calls notifyDataSetChanged.
		adapterModel = new CarModelListAdapter(SelectCarModel.this, lstCarModelBean);
		listview_model.setAdapter(adapterModel);
		
		getCarModelList();
	}
	
	public void getCarModelList()
	{
		JSONObject data = new JSONObject();
		// Posts an empty data object wrapped by VolleyPatterns; on code 0 the unwrapped Response
		// carries a list of maps, one map per brand.
		JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.GetcarBrandList, VolleyPatterns.setDataJSONObject(data, this), new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject jsonobj)
			{
				try
				{
					com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(jsonobj.toString());
					// Only code 0 is handled; any other code leaves the list and the screen
					// unchanged and shows no message.
					switch (response.getCode())
					{
						case 0:
							@SuppressWarnings("unchecked")
							ArrayList<Map<String, Object>> result = (ArrayList<Map<String, Object>>) response.getData();
							if (result.size() > 0)
							{
								for (int i = 0; i < result.size(); i++)
								{
									CarBrandBean cb = new CarBrandBean();
									cb.setBRAND(result.get(i).get("BRAND").toString());
									// BRANDCODE is parsed as a double and then truncated, so
									// numeric text such as "12.0" becomes 12.
									cb.setBRANDCODE((int) Double.parseDouble(result.get(i).get("BRANDCODE").toString()));
									cb.setBRANDLOGOURL(result.get(i).get("BRANDLOGOURL").toString());
									cb.setBRANDTITLE(result.get(i).get("BRANDTITLE").toString());
									lstCarBrandBean.add(cb);
								}
							}
							// Called even when the result is empty, in which case showCarBrandList
							// does nothing.
							showCarBrandList();
							break;
					}
				} catch (Exception e)
				{
					// A missing key throws on toString and lands here, so showCarBrandList is
					// skipped; any brands added before the bad row stay in the list.
					CommonUtils.showToastShort(SelectCarModel.this, getResources().getString(R.string.net_error_hint)+"，获取列表失败");
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				CommonUtils.showToastShort(SelectCarModel.this, getResources().getString(R.string.net_error_hint)+"服务器异常");
			}
		});
		newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
		CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
	}
	
	
	/**
	 * Requests one brand's models by its BRANDCODE. Both the success listener and the error
	 * listener first dismiss the progress dialog that doGetModelList opened, so the dialog closes
	 * whichever way the reply comes.
	 */
	private void getModelList(CarBrandBean carBrandBean)
	{
		try
		{
			JSONObject data = new JSONObject();
			data.put("BRANDCODE", carBrandBean.getBRANDCODE());
			
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.GetcarBrandInfo, VolleyPatterns.setDataJSONObject(data, this), new Response.Listener<JSONObject>()
			{
				@Override
				public void onResponse(JSONObject jsonobj)
				{
					try
					{
						dismisProgressDialog();
						com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(jsonobj.toString());
						Log.i("品牌详情结果", "" + response.getData());
						switch (response.getCode())
						{
							case 0:
								@SuppressWarnings("unchecked")
								ArrayList<Map<String, Object>> result = (ArrayList<Map<String, Object>>) response.getData();
								// The previous brand's models are cleared first, so an empty result
								// opens an empty drawer.
								lstCarModelBean.clear();
								if (result.size() > 0)
								{
									for (int i = 0; i < result.size(); i++)
									{
										CarModelBean cm = new CarModelBean();
										cm.setMODELURL(result.get(i).get("MODELURL").toString());
										cm.setMODELCODE((int) Double.parseDouble(result.get(i).get("MODELCODE").toString()));
										cm.setMODELNAME(result.get(i).get("MODELNAME").toString());
										lstCarModelBean.add(cm);
									}
								}
								adapterModel.notifyDataSetChanged();
								
								// The drawer opens only on code 0, and only after the adapter has
								// been refreshed with the new brand's models.
								mDrawerLayout.openDrawer(Gravity.END);
								break;
						}
					} catch (Exception e)
					{
						CommonUtils.showToastShort(SelectCarModel.this, getResources().getString(R.string.net_error_hint)+"，获取列表失败");
					}
				}
			}, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					dismisProgressDialog();
					CommonUtils.showToastShort(SelectCarModel.this, getResources().getString(R.string.net_error_hint)+"服务器异常");
				}
			});
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds the index from the first character of each BRANDTITLE, keeping each new initial in
	 * order of first appearance, not in alphabetical order. Example: titles A, A, B, D give
	 * alphabetForTitle "A\nB\nD\n", which is trimmed to "A\nB\nD" for the vertical button label,
	 * and alphabet "ABD". An empty title throws in substring and is swallowed, leaving alphabet
	 * and the label as they were.
	 */
	public void showCarBrandList()
	{
		if (!CommonUtils.isEmpty(lstCarBrandBean))
		{
			try
			{
				String alphabetForTitle = null, alphabetForSec = null;
				for (CarBrandBean oneC : lstCarBrandBean)
				{

					String aChar = oneC.getBRANDTITLE().substring(0, 1);
					if (alphabetForTitle == null)
					{
						alphabetForTitle = aChar + "\n";
						alphabetForSec = aChar;
					} else
					{
						// Searches the whole collected string, not just the last letter, so a
						// letter that reappears later in the list is not added twice.
						if (-1 == alphabetForTitle.indexOf(aChar))
						{
							alphabetForTitle += aChar + "\n";
							alphabetForSec += aChar;
						}
					}
				}
				if (alphabetForTitle != null)
				{
					// Drops the trailing newline so the button has no empty last row.
					alphabetForTitle = alphabetForTitle.substring(0, alphabetForTitle.length() - 1);
					alphabetButton.setText(alphabetForTitle);
				}
				if (alphabetForSec != null)
				{
					alphabet = alphabetForSec;
				}
			} catch (Exception e)
			{
			}
			// initialize the cursor
			CarBrandIndexCursor cursor = new CarBrandIndexCursor(lstCarBrandBean);
			// initialize the indexer -> parameters: context, list, cursor,
			// alphabetString
			indexer = new IndexAdapter(this, lstCarBrandBean, cursor, alphabet);
			// initialize the adapter with context, layout, list
			adapter = new CarBrandListAdapter(this, R.layout.car_brand_list_item, lstCarBrandBean);
			// set the indexer
			adapter.setIndexer(indexer);
			// setup the listview
			setupContactsListView();
			setAlpabetListener();
		}
	}
	
	public void setupContactsListView()
	{
		listview_brand.setAdapter(adapter);
		listview_brand.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				CarBrandBean bean = (CarBrandBean) parent.getAdapter().getItem(position);
				doGetModelList(bean);
			}
		});
	}
	
	/**
	 * Maps the finger's y on alphabetButton to a letter slot as y / height * letterCount,
	 * truncated. Example: with height 300 and alphabet "ABD", y 150 gives 150/300*3 = 1.5, which
	 * is slot 1, letter B. Touches above or below the button are clamped to the first or last
	 * slot.
	 */
	public void setAlpabetListener()
	{
		alphabetButton.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (!CommonUtils.isEmpty(alphabet))
				{
					int alphabetLength = alphabet.length();
					float alphabetHeight = alphabetButton.getHeight();
					float y = event.getY();
					int sectionPosition = (int) (y / alphabetHeight / (1.0f / alphabetLength));
					if (sectionPosition < 0)
					{
						sectionPosition = 0;
					} else if (sectionPosition > alphabetLength - 1)
					{
						sectionPosition = alphabetLength - 1;
					}
					String sectionLetter = String.valueOf(alphabet.charAt(sectionPosition));
					int position = indexer.getPositionForSection(sectionPosition);

					// On down, the bar turns more opaque and the letter overlay appears; move
					// keeps following the finger; up, cancel and any other action restore the
					// faint bar and hide the overlay.
					switch (event.getAction())
					{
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
					// Consuming the down event is what keeps the following move and up events
					// coming to this listener.
					return true;
				}
				return false;
			}
		});
	}
	/**
	 * Shows a progress dialog with the given text before sending the request; the listeners in
	 * getModelList close it.
	 */
	private void doGetModelList(CarBrandBean carBrandBean)
	{
		showProgressDialog("获取型号列表...", false);
		getModelList(carBrandBean);
	}
	
	@Override
	public void release()
	{
		super.release();
		sessionModelList.clear();
	}
	private Map<String, Object> sessionModelList = new HashMap<String, Object>();	
}
