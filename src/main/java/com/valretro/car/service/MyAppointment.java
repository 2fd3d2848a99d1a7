/*
 * Wraps appointment endpoints under FinalUtil.LOCALURL: listing by phone number, detail by card
 * number and date or by CID, and cancelling by application id. Each method builds a fresh
 * HttpClentUtil and sends either a GET with the phone number encoded into the path or a POST of
 * name-value pairs. The older methods parse replies with JsonUtil into MyAppointmentBean or return
 * the raw text. The _new methods map replies into typed beans with JSONUtil_new and return null
 * when the request or the parsing throws.
 */
package com.valretro.car.service;

import android.net.Uri;

import com.valretro.car.bean.AppoRegDetailAllBean;
import com.valretro.car.bean.AppoRegListBean;
import com.valretro.car.bean.CodeMsgBean;
import com.valretro.car.modl.MyAppointmentBean;
import com.valretro.car.util.HttpClentUtil;
import com.valretro.car.util.JSONUtil_new;
import com.valretro.car.util.JsonUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyAppointment {

	private static final String TAG = "MyAppointment";
	
	public MyAppointmentBean getList(String tel){
		// The parameter list stays empty, so the formatted query string is empty and only the
		// encoded phone number in the path selects the data.
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
	        String param = URLEncodedUtils.format(params, "UTF-8");
	        // Uri.encode percent-escapes characters such as spaces or a plus so the phone number
	        // stays one path segment; for example "+86 123" becomes "%2B86%20123".
	        String baseUrl = FinalUtil.LOCALURL + "/getapplylist/"+Uri.encode(tel);
	        String Registration = new HttpClentUtil().httpGetMethod(baseUrl, param);
	        MyAppointmentBean data = new MyAppointmentBean();
	        // A null or empty reply leaves the freshly constructed bean in place, so callers get
	        // an empty MyAppointmentBean rather than null.
	        if(Registration !=null&&Registration.length()>0){
	        	data=JsonUtil.fromStrToMyAppointmentBean(Registration);
	        }
	        return data;
	}

	public MyAppointmentBean getDetail(String ptNo,String date){
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		 params.add(new BasicNameValuePair("ptNo", ptNo));
		 // The date is sent under the key date1, not date.
		 params.add(new BasicNameValuePair("date1", date));
	        String baseUrl = FinalUtil.LOCALURL + "/queryregisterresult";
	        String Registration = new HttpClentUtil().httpPostMethod(baseUrl, params);
	        MyAppointmentBean data = new MyAppointmentBean();
	        if(Registration !=null&&Registration.length()>0){
	        	data=JsonUtil.fromStrToMyAppointmentBean(Registration);
	        }
	        return data;
	}
	
	public String CancelAppy(String aplId){
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		 params.add(new BasicNameValuePair("aplId", aplId));
	        String baseUrl = FinalUtil.LOCALURL + "/CancelRegsiter";
	        String Registration = new HttpClentUtil().httpPostMethod(baseUrl, params);
	        // Returns whatever text httpPostMethod produced, unparsed, leaving interpretation to
	        // the caller.
	        return Registration;
	}
	
	
	public AppoRegListBean getList_new(String tel){
		AppoRegListBean appoRegList = null;
		try{
			Class<AppoRegListBean> clazz = AppoRegListBean.class;
			
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		    String param = URLEncodedUtils.format(params, "UTF-8");
		    String baseUrl = FinalUtil.LOCALURL + "/getapplylist/"+Uri.encode(tel);
		    String Registration = new HttpClentUtil().httpGetMethod(baseUrl, param);
		    
		    // Parsing into a JSONObject first makes a reply that is not a JSON object throw, which
		    // lands in the catch so the method returns null.
		    JSONObject resultJson = new JSONObject(Registration);
		    
			// The validated object is re-serialized and handed to JSONUtil_new for mapping onto
			// AppoRegListBean fields.
			appoRegList = JSONUtil_new.fromJson(clazz, resultJson.toString());
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return appoRegList;
	}
	
	/**
	 * 我的预约 “预约登记明细结果”
	 * [POST]
	 * 
	 * @param ptNo
	 *            就诊卡号
	 * @param date
	 *            日期（格式：yyyy-mm-dd）
	 * @return AppoRegDetailAllBean 我的预约 预约登记明细结果实体类对象
	 */
	public AppoRegDetailAllBean getDetail_new(String ptNo, String date) {
		// Stays null unless both the request and the mapping succeed.
		AppoRegDetailAllBean appoRegDetailAll = null;
		try {
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("ptNo", ptNo));
			params.add(new BasicNameValuePair("date1", date));
			Class<AppoRegDetailAllBean> clazz = AppoRegDetailAllBean.class;
			String baseUrl = FinalUtil.LOCALURL + "/queryregisterresult";
			String Registration = new HttpClentUtil().httpPostMethod(baseUrl,params);
			
			JSONObject resultJson = new JSONObject(Registration);

			appoRegDetailAll = JSONUtil_new.fromJson(clazz,
					resultJson.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return appoRegDetailAll;
	}
	/**
	 * 通过卡号查询明细
	 * @param CID 卡号
	 * @return
	 */
	public AppoRegDetailAllBean getDetailWithCid_new(String CID) {
		AppoRegDetailAllBean appoRegDetailAll = null;
		try {
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("CID", CID));
			Class<AppoRegDetailAllBean> clazz = AppoRegDetailAllBean.class;
			String baseUrl = FinalUtil.LOCALURL + "/queryregisterresultBycid";
			String Registration = new HttpClentUtil().httpPostMethod(baseUrl,params);
			JSONObject resultJson = new JSONObject(Registration);
			appoRegDetailAll = JSONUtil_new.fromJson(clazz,resultJson.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appoRegDetailAll;
	}
	
	/**
	 * 我的预约 取消挂号
	 * [POST]
	 * 
	 * @param aplId
	 *            申请id
	 * @return CodeMsgBean CodeMsgBean 对象
	 */
	public CodeMsgBean CancelAppy_new(String aplId) {
		CodeMsgBean codeMsg = null;
		try {
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("aplId", aplId));
			Class<CodeMsgBean> clazz = CodeMsgBean.class;
			String baseUrl = FinalUtil.LOCALURL + "/cancelregister";
			String Registration = new HttpClentUtil().httpPostMethod(baseUrl,params);
			JSONObject resultJson = new JSONObject(Registration);
			codeMsg = JSONUtil_new.fromJson(clazz,resultJson.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return codeMsg;
	}
	
	
	
	
}
