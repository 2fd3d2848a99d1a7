/*
 * A fragment form of the brand picker that loads the same brand list and builds the same
 * initial-letter index and scroll bar; a brand tap here only reads the tapped item. onCreateView
 * keeps the base view as SELF_VIEW and sets the layout. Then init looks up the widgets in
 * SELF_VIEW, clears lstCarBrandBean and posts the request. On success, showCarBrandList builds the
 * adapters and attaches the list and touch listeners. The base title bar is hidden once the host
 * activity has been created.
 */
package com.valretro.car.act.carcertified;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseFragment;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.myCarInfo.CarBrandIndexCursor;
import com.valretro.car.act.myCarInfo.IndexAdapter;
import com.valretro.car.adapter.CarBrandListAdapter;
import com.valretro.car.bean.CarBrandBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class SelectCarModelFrame extends CO_BaseFragment
{
    /**
     * Cleared in init before each request, so recreating the view does not stack a second copy of
     * the brands.
     */
    public ArrayList<CarBrandBean> lstCarBrandBean = new ArrayList<CarBrandBean>();
    public CarBrandListAdapter adapter;
    public IndexAdapter indexer;
    public ListView listview_brand;
    public Button alphabetButton;
    public RelativeLayout sectionToastLayout;
    public TextView sectionToastText;
	/**
	 * Starts as A–Z and is replaced by the initials found in the loaded titles; the touch handler
	 * splits the bar into alphabet.length() equal slots.
	 */
	public String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public View SELF_VIEW;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		hideBaseTitle();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// SELF_VIEW has to be set before init runs, because every widget lookup goes through it.
		SELF_VIEW = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.select_car_model_frame);
		date();
		init(inflater);
		return SELF_VIEW;
	}
	public void date()
	{

	}
	public void init(LayoutInflater inflater)
	{
		listview_brand = (ListView) SELF_VIEW.findViewById(R.id.listview_brand);
		alphabetButton = (Button) SELF_VIEW.findViewById(R.id.alphabetButton);
		sectionToastLayout = (RelativeLayout) SELF_VIEW.findViewById(R.id.section_toast_layout);
		sectionToastText = (TextView) SELF_VIEW.findViewById(R.id.section_toast_text);
		lstCarBrandBean.clear();
		getCarModelList();
	}
	
	/**
	 * On code 0, brands are appended to lstCarBrandBean, which init clears when the view is
	 * created again. Other codes are ignored silently.
	 */
	public void getCarModelList()
	{
		JSONObject data = new JSONObject();
		// Builds the same request as the activity version, but with the host activity as the
		// context for the wrapped data.
		JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.GetcarBrandList, VolleyPatterns.setDataJSONObject(data, getActivity()), new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject jsonobj)
			{
				try
				{
					com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(jsonobj.toString());
					Log.i("汽车品牌返回", "" + response.getData());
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
									// The code is parsed as a double and truncated, so "12.0"
									// becomes 12; a missing key throws and ends in the toast
									// below, which skips showCarBrandList.
									cb.setBRANDCODE((int) Double.parseDouble(result.get(i).get("BRANDCODE").toString()));
									cb.setBRANDLOGOURL(result.get(i).get("BRANDLOGOURL").toString());
									cb.setBRANDTITLE(result.get(i).get("BRANDTITLE").toString());
									lstCarBrandBean.add(cb);
								}
							}
							showCarBrandList();
							break;
					}
				} catch (Exception e)
				{
					CommonUtils.showToastShort(getActivity(), getResources().getString(R.string.net_error_hint)+"，获取列表失败");
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				CommonUtils.showToastShort(getActivity(), getResources().getString(R.string.net_error_hint)+"服务器异常");
			}
		});
		// Tagging the request with the fragment lets the queue's cancelAll(tag) target this
		// request.
		newMissRequest.setTag(this);
		newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
		CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
	}
	

	public void showCarBrandList()
	{
		// For an empty result, no adapter, indexer or touch listener is built.
		if (!CommonUtils.isEmpty(lstCarBrandBean))
		{
			try
			{
				String alphabetForTitle = null, alphabetForSec = null;
				for (CarBrandBean oneC : lstCarBrandBean)
				{

					// An empty BRANDTITLE throws here; the empty catch then leaves alphabet and
					// the button label unchanged, and the indexer below is still built from that
					// alphabet.
					String aChar = oneC.getBRANDTITLE().substring(0, 1);
					if (alphabetForTitle == null)
					{
						alphabetForTitle = aChar + "\n";
						alphabetForSec = aChar;
					} else
					{
						if (-1 == alphabetForTitle.indexOf(aChar))
						{
							alphabetForTitle += aChar + "\n";
							alphabetForSec += aChar;
						}
					}
				}
				if (alphabetForTitle != null)
				{
					// Removes the last newline; for example, titles B, C, C give the label "B\nC"
					// and alphabet "BC".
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
			indexer = new IndexAdapter(getActivity(), lstCarBrandBean, cursor, alphabet);
			// initialize the adapter with context, layout, list
			adapter = new CarBrandListAdapter(getActivity(), R.layout.car_brand_list_item, lstCarBrandBean);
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
			@SuppressWarnings("unused")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				CarBrandBean bean = (CarBrandBean) parent.getAdapter().getItem(position);
			}
		});
	}
	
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
					// With the default 26 letters on a 520-pixel bar, y 130 gives 130/520*26 =
					// 6.5, which is slot 6, letter G; a y outside the bar is clamped to the first
					// or last slot.
					int sectionPosition = (int) (y / alphabetHeight / (1.0f / alphabetLength));
					if (sectionPosition < 0)
					{
						sectionPosition = 0;
					} else if (sectionPosition > alphabetLength - 1)
					{
						sectionPosition = alphabetLength - 1;
					}
					String sectionLetter = String.valueOf(alphabet.charAt(sectionPosition));
					// The indexer turns the slot into a list position, and setSelection below
					// scrolls the brand list to it.
					int position = indexer.getPositionForSection(sectionPosition);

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
					return true;
				}
				// With an empty alphabet the event is not consumed, so the button receives no
				// further moves for this gesture.
				return false;
			}
		});
	}
}
