/*
 * Wraps the account and car certification calls to the server: verification codes, registration,
 * login, password and profile changes, and car certification. Every method puts its inputs into a
 * JSONObject, wraps it with a RequestBody built from the context, posts it to a Mytools endpoint
 * and parses the reply into a ResponseBody. A method returns the server Response only when ret is
 * 0. An empty reply or another ret gives null, and any Throwable is logged and also turns into
 * null. When the Response code is 0, most methods pull one field out of the data and attach it
 * with setObjIndata, and callers read the result from there.
 */
package com.valretro.car.service;

import android.content.Context;
import android.util.Log;

import com.valretro.car.bean.UserBean;
import com.valretro.car.dto.base.RequestBody;
import com.valretro.car.dto.base.Response;
import com.valretro.car.dto.base.ResponseBody;
import com.valretro.car.https.HttpUtils;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.JSONUtil_new;
import com.valretro.car.util.MD5;
import com.valretro.car.util.Mytools;

import org.json.JSONObject;

public class PersonalCenterService {
	private static final String TAG = "PersonalCenterService";

	public PersonalCenterService() {

	}

	/**
	 * 校验手机号，返回 tempcode
	 * */
	public Response checktel(Context context, String TEL) {
		RequestBody rb = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("TEL", TEL);

			String httpEntity = JSONUtil_new.toRequestBody(context,
					inParameterJson, rb);
			String jsStr = HttpUtils.postByHttpClient(context,
					Mytools.VerifyMyPhone, httpEntity);
			if (!CommonUtils.isEmpty(jsStr)) {
				ResponseBody retInfo = JSONUtil_new.fromResponseBody(jsStr);
				if (retInfo.getRet() == 0) {
					response = retInfo.getResponse();
					// A code other than 0 still returns the Response, only without objIndata, so
					// callers must check the code themselves.
					if (response.getCode() == 0) {
						// getData is turned back into a JSON string and parsed, so that one field
						// can be read by name.
						String sTmp = JSONUtil_new.toJson(retInfo.getResponse()
								.getData());
						JSONObject jo = new JSONObject(sTmp);
						// A reply without tempcode makes JSONObject.get throw, and the catch turns
						// that into a null result instead of a Response with code 0.
						String tempcode = jo.get("tempcode").toString();
						retInfo.getResponse().setObjIndata(tempcode);
					}
				} else {
					BusinessUtils.LogRetErrorMsg(
							"PersonalCenterService.checktel", retInfo);
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			response = null;
		}
		return response;
	}

	/**
	 * 用户注册
	 * 
	 * */
	public Response register(Context context, String TEL, String PWD,
			String RECTEL) {
		RequestBody rb = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("TEL", TEL);
			// Only the MD5 digest of PWD from MD5.GetMD5Code goes out in this request, not the
			// plain password.
			inParameterJson.put("PWD", MD5.GetMD5Code(PWD));
			// The RECTEL argument travels under the key CCODE.
			inParameterJson.put("CCODE", RECTEL);

			String httpEntity = JSONUtil_new.toRequestBody(context,
					inParameterJson, rb);
			String jsStr = HttpUtils.postByHttpClient(context,
					Mytools.RegisterUser, httpEntity);
			if (!CommonUtils.isEmpty(jsStr)) {
				ResponseBody retInfo = JSONUtil_new.fromResponseBody(jsStr);
				if (retInfo.getRet() == 0) {
					response = retInfo.getResponse();
					if (response.getCode() == 0) {
						String data = "user";
						// The data must hold a "user" object, which is turned back into a string
						// and mapped onto UserBean. A missing key throws into the catch and the
						// method returns null.
						UserBean retBean = JSONUtil_new.fromJson(UserBean.class, 
							new JSONObject(JSONUtil_new.toJson(retInfo.getResponse().getData())).get(data).toString());
						if (null != retBean) {
							// The bean gets the TEL passed to this call, so it carries the number
							// used to register.
							retBean.setTEL(TEL);
						}
						// A null bean is still attached, so objIndata can be null even when code
						// is 0.
						retInfo.getResponse().setObjIndata(retBean);
					}		
				} else {
					BusinessUtils.LogRetErrorMsg(
							"PersonalCenterService.register", retInfo);
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			response = null;
		}
		return response;
	}

	/**
	 * 用户登陆
	 * 
	 * */
	public Response login(Context context, String TEL, String PWD) {
		RequestBody rb = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("TEL", TEL);
			// PWD is hashed with MD5 the same way as in register.
			inParameterJson.put("PWD", MD5.GetMD5Code(PWD));

			String httpEntity = JSONUtil_new.toRequestBody(context,
					inParameterJson, rb);
			String jsStr = HttpUtils.postByHttpClient(context,
					Mytools.LoginVerify, httpEntity);
			if (!CommonUtils.isEmpty(jsStr)) {
				ResponseBody retInfo = JSONUtil_new.fromResponseBody(jsStr);
				if (retInfo.getRet() == 0) {
					response = retInfo.getResponse();
					if (response.getCode() == 0) {
						String data = "user";
						// Parsed as in register: the "user" object of data becomes a UserBean that
						// carries the given TEL.
						UserBean retBean = JSONUtil_new.fromJson(UserBean.class, 
							new JSONObject(JSONUtil_new.toJson(retInfo.getResponse().getData())).get(data).toString());
						if (null != retBean) {
							retBean.setTEL(TEL);
						}
						retInfo.getResponse().setObjIndata(retBean);
					}
				} else {
					BusinessUtils.LogRetErrorMsg("PersonalCenterService.login",
							retInfo);
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			response = null;
		}
		return response;
	}

	/**
	 * 获取验证码
	 * */
	public Response getTmpcode(Context context, String TEL) {
		RequestBody rb = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("TEL", TEL);

			String httpEntity = JSONUtil_new.toRequestBody(context,
					inParameterJson, rb);
			String jsStr = HttpUtils.postByHttpClient(context,
					Mytools.GetVerificationCode, httpEntity);
			if (!CommonUtils.isEmpty(jsStr)) {
				ResponseBody retInfo = JSONUtil_new.fromResponseBody(jsStr);
				if (retInfo.getRet() == 0) {
					response = retInfo.getResponse();
					// Same extraction as checktel, against Mytools.GetVerificationCode; only the
					// tempcode field of data is kept.
					if (response.getCode() == 0) {
						String sTmp = JSONUtil_new.toJson(retInfo.getResponse()
								.getData());
						JSONObject jo = new JSONObject(sTmp);
						String tempcode = jo.get("tempcode").toString();
						retInfo.getResponse().setObjIndata(tempcode);
					}
				} else {
					BusinessUtils.LogRetErrorMsg(
							"PersonalCenterService.getTmpcode", retInfo);
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			response = null;
		}
		return response;
	}

	/**
	 * 忘记密码
	 * */
	public Response updatePwd(Context context, String TEL, String newpwd) {
		RequestBody rb = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("TEL", TEL);
			// Only the new password is sent, as an MD5 digest, with TEL naming the account; this
			// call checks no old password.
			inParameterJson.put("newpwd", MD5.GetMD5Code(newpwd));
			String httpEntity = JSONUtil_new.toRequestBody(context,
					inParameterJson, rb);
			String jsStr = HttpUtils.postByHttpClient(context,
					Mytools.FindMyPassword, httpEntity);
			if (!CommonUtils.isEmpty(jsStr)) {
				ResponseBody retInfo = JSONUtil_new.fromResponseBody(jsStr);
				// No data is extracted, so callers read success or failure from the Response code
				// alone.
				if (retInfo.getRet() == 0) {
					response = retInfo.getResponse();
					response.getCode();
				} else {
					BusinessUtils.LogRetErrorMsg(
							"PersonalCenterService.updatePwd", retInfo);
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			response = null;
		}

		return response;
	}

	/**
	 * 上传基本信息
	 * */
	public Response updateUserInfo(Context context, String TEL, String SEX,
			String UNAME) {
		RequestBody rb = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("TEL", TEL);
			// SEX and UNAME are sent as given, with no check before sending.
			inParameterJson.put("SEX", SEX);
			inParameterJson.put("UNAME", UNAME);

			String httpEntity = JSONUtil_new.toRequestBody(context,
					inParameterJson, rb);
			String jsStr = HttpUtils.postByHttpClient(context,
					Mytools.UploadSelfInfo, httpEntity);
			if (!CommonUtils.isEmpty(jsStr)) {
				ResponseBody retInfo = JSONUtil_new.fromResponseBody(jsStr);
				if (retInfo.getRet() == 0) {
					response = retInfo.getResponse();
					response.getCode();
				} else {
					BusinessUtils.LogRetErrorMsg(
							"PersonalCenterService.updateUserInfo", retInfo);
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			response = null;
		}
		return response;
	}

	/**
	 * 修改密码 输入原始密码
	 * */
	public Response changePwd(Context context, String TEL, String oldpwd,
			String newpwd) {
		RequestBody rb = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("TEL", TEL);
			// Both the old and the new password are hashed with MD5 before sending.
			inParameterJson.put("oldpwd", MD5.GetMD5Code(oldpwd));
			inParameterJson.put("newpwd", MD5.GetMD5Code(newpwd));

			String httpEntity = JSONUtil_new.toRequestBody(context,
					inParameterJson, rb);
			String jsStr = HttpUtils.postByHttpClient(context,
					Mytools.ChangeMyPasswoed, httpEntity);
			if (!CommonUtils.isEmpty(jsStr)) {
				ResponseBody retInfo = JSONUtil_new.fromResponseBody(jsStr);
				if (retInfo.getRet() == 0) {
					response = retInfo.getResponse();
					if (response.getCode() == 0) {
						String sTmp = JSONUtil_new.toJson(retInfo.getResponse()
								.getData());
						JSONObject jo = new JSONObject(sTmp);
						// On success the reply's TOKEN string becomes objIndata. A reply without
						// TOKEN throws, and the method returns null.
						String TOKEN = jo.get("TOKEN").toString();
						retInfo.getResponse().setObjIndata(TOKEN);
					}
				} else {
					BusinessUtils.LogRetErrorMsg(
							"PersonalCenterService.changePwd", retInfo);
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			response = null;
		}
		return response;
	}

	/**
	 * 文本形式车辆认证
	 * 
	 * */
	public Response carCertifiedWithText(Context context, String TEL,
			String LICENCE, String ENGINENO) {
		RequestBody rb = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			// This variant names the user by TEL, while the picture variant and the status call
			// use UID.
			inParameterJson.put("TEL", TEL);
			inParameterJson.put("LICENCE", LICENCE);
			inParameterJson.put("ENGINENO", ENGINENO);

			String httpEntity = JSONUtil_new.toRequestBody(context,
					inParameterJson, rb);
			String jsStr = HttpUtils.postByHttpClient(context,
					Mytools.Uploaddatecl, httpEntity);
			if (!CommonUtils.isEmpty(jsStr)) {
				ResponseBody retInfo = JSONUtil_new.fromResponseBody(jsStr);
				if (retInfo.getRet() == 0) {
					response = retInfo.getResponse();
					if (response.getCode() == 0) {
						String sTmp = JSONUtil_new.toJson(retInfo.getResponse()
								.getData());
						JSONObject jo = new JSONObject(sTmp);
						// USET is read with getInt, so a missing or non-numeric value throws and
						// yields null; the int is boxed into objIndata.
						int USET = jo.getInt("USET");
						retInfo.getResponse().setObjIndata(new Integer(USET));
					}
				} else {
					BusinessUtils.LogRetErrorMsg(
							"PersonalCenterService.carCertifiedWithText",
							retInfo);
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			response = null;
		}
		return response;
	}

	/**
	 * 图片形式车辆认证
	 * */
	public Response carCertifiedWithPic(Context context, long UID, String PIC) {
		RequestBody rb = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("UID", UID);
			inParameterJson.put("PIC", PIC);

			String httpEntity = JSONUtil_new.toRequestBody(context,
					inParameterJson, rb);
			String jsStr = HttpUtils.postByHttpClient(context,
					Mytools.uploadcarauthpic, httpEntity);
			if (!CommonUtils.isEmpty(jsStr)) {
				ResponseBody retInfo = JSONUtil_new.fromResponseBody(jsStr);
				if (retInfo.getRet() == 0) {
					response = retInfo.getResponse();
					if (response.getCode() == 0) {
						// The reply data is not read here: a successful upload always reports USET
						// as 1.
						int USET = 1;
						retInfo.getResponse().setObjIndata(new Integer(USET));
					}
				} else {
					BusinessUtils.LogRetErrorMsg(
							"PersonalCenterService.carCertifiedWithPic",
							retInfo);
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			response = null;
		}
		return response;
	}

	/**
	 * 获取用户车辆认证状态
	 * 
	 * */
	public Response getCarcertifiedStatus(Context context, long UID) {
		RequestBody rb = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("UID", UID);

			String httpEntity = JSONUtil_new.toRequestBody(context,
					inParameterJson, rb);
			String jsStr = HttpUtils.postByHttpClient(context,
					Mytools.getuset, httpEntity);
			if (!CommonUtils.isEmpty(jsStr)) {
				ResponseBody retInfo = JSONUtil_new.fromResponseBody(jsStr);
				if (retInfo.getRet() == 0) {
					response = retInfo.getResponse();
					if (response.getCode() == 0) {
						String sTmp = JSONUtil_new.toJson(retInfo.getResponse()
								.getData());
						JSONObject jo = new JSONObject(sTmp);
						// Same USET extraction as carCertifiedWithText, from Mytools.getuset; a
						// missing USET gives null.
						int USET = jo.getInt("USET");
						retInfo.getResponse().setObjIndata(new Integer(USET));
					}
				} else {
					BusinessUtils.LogRetErrorMsg(
							"PersonalCenterService.getCarcertifiedStatus",
							retInfo);
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			response = null;
		}
		return response;
	}

}
