/*
 * Sends picture requests to the server and hands back the parsed reply. Each method puts its
 * arguments into a JSON object and wraps it with JSONUtil_new.toRequestBody together with a
 * RequestBody built from the context. It then posts the result to an endpoint constant from
 * Mytools through HttpUtils.postByHttpClient and parses the reply string with
 * JSONUtil_new.fromResponseBody. The methods share no state except TAG. Each one returns the
 * reply's Response only when ret is 0, and null in every other case.
 */
package com.valretro.car.service;

import android.content.Context;

import com.valretro.car.dto.base.RequestBody;
import com.valretro.car.dto.base.Response;
import com.valretro.car.dto.base.ResponseBody;
import com.valretro.car.https.HttpUtils;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.JSONUtil_new;
import com.valretro.car.util.Mytools;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadPictureService {
    /**
     * Business failures are logged under this tag with ".bus" appended, which keeps them apart
     * from the stack traces printed for exceptions.
     */
    private static final String TAG = "UploadPictureService";
    
	/**
	 * Posts the user id under "UID" and the picture string under "PIC" to Mytools.UpPicture. The
	 * method returns only after the post call has returned a string or thrown.
	 */
	public Response UploadPicture(Context context, long  UID,String pic) {
        Response response = null;
        RequestBody requestBody = new RequestBody(context);
        try {
        	JSONObject inParameterJson = new JSONObject();
        	inParameterJson.put("UID", UID);
        	inParameterJson.put("PIC", pic);
        	System.out.print(pic);
            String responseString = HttpUtils.postByHttpClient(context,Mytools.UpPicture,
                    JSONUtil_new.toRequestBody(context, inParameterJson, requestBody));
            // A null or empty reply skips parsing and logging, so the caller gets null with no
            // trace in the log.
            if(!CommonUtils.isEmpty(responseString)){
                ResponseBody responseBody = JSONUtil_new.fromResponseBody(responseString);
                // Only ret 0 counts as success. Any other code is logged through BusinessUtils and
                // the method falls through to return null.
                if(responseBody.getRet() == 0){
                    response = responseBody.getResponse();
                }else{
                    BusinessUtils.LogRetErrorMsg(TAG + ".bus",responseBody);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
	
	/**
	 * Sends the whole AID array as a single "AID" value to Mytools.DeletePicture. The result
	 * handling is the same as in UploadPicture.
	 */
	public Response DeletePicture(Context context, JSONArray AID) {
        Response response = null;
        RequestBody requestBody = new RequestBody(context);
        try {
        	JSONObject inParameterJson = new JSONObject();
        	inParameterJson.put("AID", AID);
        	 String responseString = HttpUtils.postByHttpClient(context,Mytools.DeletePicture,
                     JSONUtil_new.toRequestBody(context, inParameterJson, requestBody));
            if(!CommonUtils.isEmpty(responseString)){
                ResponseBody responseBody = JSONUtil_new.fromResponseBody(responseString);
                if(responseBody.getRet() == 0){
                    response = responseBody.getResponse();
                }else{
                    BusinessUtils.LogRetErrorMsg(TAG + ".bus",responseBody);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
	
	/**
	 * The picture id goes out under the key "ID" to Mytools.GetInitialPicture. The result handling
	 * is the same as in the other two methods.
	 */
	public Response GetInitialPicture(Context context, long  picID) {
        Response response = null;
        RequestBody requestBody = new RequestBody(context);
        try {
        	JSONObject inParameterJson = new JSONObject();
        	inParameterJson.put("ID", picID);
            String responseString = HttpUtils.postByHttpClient(context,Mytools.GetInitialPicture,
                    JSONUtil_new.toRequestBody(context, inParameterJson, requestBody));
            if(!CommonUtils.isEmpty(responseString)){
                ResponseBody responseBody = JSONUtil_new.fromResponseBody(responseString);
                if(responseBody.getRet() == 0){
                    response = responseBody.getResponse();
                }else{
                    BusinessUtils.LogRetErrorMsg(TAG + ".bus",responseBody);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
