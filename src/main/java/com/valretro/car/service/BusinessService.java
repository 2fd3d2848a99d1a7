/*
 * Sends this app's provider, booking, guide, favorite and home-page requests to the server, each
 * as a blocking method that returns the parsed Response. Every method follows the same path: it
 * puts its inputs into a JSONObject, wraps them with a RequestBody built from the Context through
 * JSONUtil_new.toRequestBody, and posts the result to a Mytools endpoint with
 * HttpUtils.postByHttpClient. The reply string is parsed into a ResponseBody, and its Response is
 * returned only when ret is 0. An empty reply, a non-zero ret (which is logged) or any exception
 * all give null. The methods keep no state between calls, and the constructor does nothing.
 */
package com.valretro.car.service;

import android.content.Context;
import android.util.Log;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.dto.base.RequestBody;
import com.valretro.car.dto.base.Response;
import com.valretro.car.dto.base.ResponseBody;
import com.valretro.car.https.HttpUtils;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.JSONUtil_new;
import com.valretro.car.util.Mytools;

import org.json.JSONObject;

public class BusinessService {

	private static final String TAG = "BusinessService";
	public  BusinessService(){
	}	
	
	//洗车、维修 、比价列表信息获取
	public Response getBusList(Context context,String BTYPE,Double KM,String CITYCODE,String DISCODE,String DESCCODE,int page,int pagerows){
		// Stays null unless the server answers with ret 0, so a null return covers every failure
		// case: empty reply, error code or thrown exception.
		Response resObject = null;
		// The stored location is read before the request so that XPOSITION and YPOSITION go out
		// together with the filter fields.
		String XPOSITION = BusinessUtils.getLocationX(context);
		String YPOSITION = BusinessUtils.getLocationY(context);
		
		RequestBody requestBody = new RequestBody(context);
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("BTYPE", BTYPE);
			// KM is stored as a JSON number. A null KM, or any null String filter, leaves that key
			// out, because JSONObject.put with a null value removes the mapping.
			inParameterJson.put("KM", KM);
			inParameterJson.put("CITYCODE", CITYCODE);
			inParameterJson.put("DISCODE", DISCODE);
			inParameterJson.put("DESCCODE", DESCCODE);
			// page and pagerows are sent as decimal strings rather than JSON numbers; for example,
			// page 2 with 10 rows goes out as "2" and "10".
			inParameterJson.put("page", Integer.toString(page));
			inParameterJson.put("pagerows", Integer.toString(pagerows));
			inParameterJson.put("XPOSITION", XPOSITION);
			inParameterJson.put("YPOSITION", YPOSITION);

			// The call blocks until the reply string arrives; toRequestBody merges these
			// parameters with the RequestBody built from the context.
			String result = HttpUtils.postByHttpClient(context,Mytools.getbuslist, JSONUtil_new.toRequestBody(context,inParameterJson,requestBody));
			// An empty reply skips parsing entirely, which leaves resObject null.
			if(!CommonUtils.isEmpty(result)){
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(result);

			    // A ret of 0 is the only success code; any other value is logged and yields null.
			    if (responseBody.getRet().intValue() == 0) {
			    	resObject = responseBody.getResponse();
			      } else {
			    	// Every method in this class logs errors under the same label,
			    	// "BusinessService.bus".
			    	BusinessUtils.LogRetErrorMsg("BusinessService.bus", responseBody);
			      }
			}
		} catch (Exception e) {
			// Failures from building the JSON, posting or parsing are printed and swallowed, so
			// callers get null instead of an exception.
			e.printStackTrace();
		}
		return resObject;
	}

	//服务商具体信息获取
	public Response getBusInfo(Context context,long BID,String BTYPE){
		Response resObject = null;
		
		RequestBody requestBody = new RequestBody(context);
		try {
			JSONObject inParameterJson = new JSONObject();
			// UID is taken from CarOwnersApplication rather than from a parameter, while BID is
			// passed in as a long.
			inParameterJson.put("UID", CarOwnersApplication.getUID());
			inParameterJson.put("BID", BID);
			inParameterJson.put("BTYPE", BTYPE);

			String result = HttpUtils.postByHttpClient(context,Mytools.getbusinfo, JSONUtil_new.toRequestBody(context,inParameterJson,requestBody));
			if(!CommonUtils.isEmpty(result)){
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(result);

			    if (responseBody.getRet().intValue() == 0) {
			    	resObject = responseBody.getResponse();
			      } else {
			    	BusinessUtils.LogRetErrorMsg("BusinessService.bus", responseBody);
			      }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resObject;
	}

	//洗车预约日期列表
	public Response getDateList(Context context, String BID) {
		Response resObject = null;
		
		RequestBody requestBody = new RequestBody(context);
		try {
			JSONObject inParameterJson = new JSONObject();
			// The provider is identified here by BID as a String, unlike getBusInfo, which takes a
			// long.
			inParameterJson.put("BID", BID);

			String result = HttpUtils.postByHttpClient(context,Mytools.getwashingdate, JSONUtil_new.toRequestBody(context,inParameterJson,requestBody));
			if(!CommonUtils.isEmpty(result)){
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(result);

			    if (responseBody.getRet().intValue() == 0) {
			    	resObject = responseBody.getResponse();
			      } else {
			    	BusinessUtils.LogRetErrorMsg("BusinessService.bus", responseBody);
			      }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resObject;
	}

	//洗车预约
	public Response dateWash(Context context, String BID, String WDATE, String WTIME, String WSID) {
		Response resObject = null;
		
		RequestBody requestBody = new RequestBody(context);
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("BID", BID);
			// The user comes from CarOwnersApplication.getUID, as in getBusInfo, so only the
			// provider, date, time and WSID are supplied by the caller.
			inParameterJson.put("UID", CarOwnersApplication.getUID());
			inParameterJson.put("WDATE", WDATE);
			inParameterJson.put("WTIME", WTIME);
			// WSID is written to the error-level log under the tag "WSID" before it is added to
			// the request.
			Log.e("WSID",WSID);
			inParameterJson.put("WSID", WSID);

			String result = HttpUtils.postByHttpClient(context,Mytools.makeappointment, JSONUtil_new.toRequestBody(context,inParameterJson,requestBody));
			if(!CommonUtils.isEmpty(result)){
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(result);

			    if (responseBody.getRet().intValue() == 0) {
			    	resObject = responseBody.getResponse();
			      } else {
			    	BusinessUtils.LogRetErrorMsg("BusinessService.bus", responseBody);
			      }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resObject;
	}
	
	//取消预约
	public Response cancelDate(Context context, String APID) {
		Response resObject = null;
		
		RequestBody requestBody = new RequestBody(context);
		try {
			JSONObject inParameterJson = new JSONObject();
			// The booking to cancel is identified by APID alone, with no user field.
			inParameterJson.put("APID", APID);

			String result = HttpUtils.postByHttpClient(context,Mytools.cancelap, JSONUtil_new.toRequestBody(context,inParameterJson,requestBody));
			if(!CommonUtils.isEmpty(result)){
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(result);

			    if (responseBody.getRet().intValue() == 0) {
			    	resObject = responseBody.getResponse();
			      } else {
			    	BusinessUtils.LogRetErrorMsg("BusinessService.bus", responseBody);
			      }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resObject;
	}

	//按类型获取指南列表
	public Response getBtypeList(Context context, String BTYPE) {
		Response resObject = null;
		
		RequestBody requestBody = new RequestBody(context);
		try {
			JSONObject inParameterJson = new JSONObject();
			// Only BTYPE is sent; the reply carries the guide list for that type from the
			// getguidebybtype endpoint.
			inParameterJson.put("BTYPE", BTYPE);

			String result = HttpUtils.postByHttpClient(context,Mytools.getguidebybtype, JSONUtil_new.toRequestBody(context,inParameterJson,requestBody));
			if(!CommonUtils.isEmpty(result)){
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(result);

			    if (responseBody.getRet().intValue() == 0) {
			    	resObject = responseBody.getResponse();
			      } else {
			    	BusinessUtils.LogRetErrorMsg("BusinessService.bus", responseBody);
			      }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resObject;
	}

	//添加收藏
	public Response addFav(Context context, long UID, long BID, String CTIME, String BTYPE) {
		Response resObject = null;
		
		RequestBody requestBody = new RequestBody(context);
		try {
			JSONObject inParameterJson = new JSONObject();
			// Unlike getBusInfo and dateWash, this method takes UID from its caller. CTIME is
			// passed through as the caller formats it.
			inParameterJson.put("UID", UID);
			inParameterJson.put("BID", BID);
			inParameterJson.put("CTIME", CTIME);
			inParameterJson.put("BTYPE", BTYPE);

			String result = HttpUtils.postByHttpClient(context,Mytools.putcollect, JSONUtil_new.toRequestBody(context,inParameterJson,requestBody));
			if(!CommonUtils.isEmpty(result)){
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(result);

			    if (responseBody.getRet().intValue() == 0) {
			    	resObject = responseBody.getResponse();
			      } else {
			    	BusinessUtils.LogRetErrorMsg("BusinessService.bus", responseBody);
			      }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resObject;
	}

	//取消收藏
	public Response cancelFav(Context context, String RECID) {
		Response resObject = null;
		
		RequestBody requestBody = new RequestBody(context);
		try {
			JSONObject inParameterJson = new JSONObject();
			// A favorite is removed by its RECID only, so the caller must hold the record id
			// returned earlier.
			inParameterJson.put("RECID", RECID);

			String result = HttpUtils.postByHttpClient(context,Mytools.cancelcollect, JSONUtil_new.toRequestBody(context,inParameterJson,requestBody));
			if(!CommonUtils.isEmpty(result)){
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(result);

			    if (responseBody.getRet().intValue() == 0) {
			    	resObject = responseBody.getResponse();
			      } else {
			    	BusinessUtils.LogRetErrorMsg("BusinessService.bus", responseBody);
			      }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resObject;
	}

	//我的预约
	public Response myDateList(Context context, String UID, String APSTAT) {
		Response resObject = null;
		
		RequestBody requestBody = new RequestBody(context);
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("UID", UID);
			// APSTAT filters the user's bookings; the UID here is a String, not a long.
			inParameterJson.put("APSTAT", APSTAT);

			String result = HttpUtils.postByHttpClient(context,Mytools.getmyap, JSONUtil_new.toRequestBody(context,inParameterJson,requestBody));
			if(!CommonUtils.isEmpty(result)){
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(result);

			    if (responseBody.getRet().intValue() == 0) {
			    	resObject = responseBody.getResponse();
			      } else {
			    	BusinessUtils.LogRetErrorMsg("BusinessService.bus", responseBody);
			      }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resObject;
	}
	
	//首页信息
	public Response getIndexInfo(Context context,String UID){
		Response resObject = null;

		RequestBody requestBody = new RequestBody(context);
		try {
			JSONObject inParameterJson = new JSONObject();
			// Only the user id is sent to the getfirstpage endpoint.
			inParameterJson.put("UID", UID);

			String result = HttpUtils.postByHttpClient(context, Mytools.getfirstpage, JSONUtil_new.toRequestBody(context,inParameterJson,requestBody));
			if(!CommonUtils.isEmpty(result)){
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(result);
				
			    if (responseBody.getRet().intValue() == 0) {
			    	resObject = responseBody.getResponse();
			      } else {
			    	BusinessUtils.LogRetErrorMsg("BusinessService.bus", responseBody);
			      }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resObject;
	}
	
}
