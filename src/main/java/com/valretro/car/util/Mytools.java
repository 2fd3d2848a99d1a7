/*
 * Provides the server address table built from FinalUtil.LOCALURL and a set of static helpers: dp
 * conversion, a one-button dialog, JPEG saving, downsampled picture reading, lenient list parsing
 * and today's date text. convertBitmap and decodeSampledBitmapFromResource share one two-pass
 * decode: a bounds-only read to learn the size, calculateInSampleSize to pick a power-of-two step,
 * then the real decode. storeInSD writes through saveJpeg. The helpers keep no state between
 * calls; the address fields are the only shared values, and they are public and not final.
 */
package com.valretro.car.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.valretro.car.service.FinalUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Server addresses and small UI and picture helpers. Every address is FinalUtil.LOCALURL followed
 * by "/" and the constant's own name; all are JSON POST endpoints except maintainUrl, a web page.
 */
public class Mytools {

	/**
	 * Each address is computed once, when Mytools is initialized; because the fields are not
	 * final, code that assigns one replaces only that address for every later reader.
	 */
	public static String ActivationUrl = FinalUtil.LOCALURL + "/ActivationUrl";
	public static String AddCarUrl = FinalUtil.LOCALURL + "/AddCarUrl";
	public static String cancelap = FinalUtil.LOCALURL + "/cancelap";
	public static String cancelcollect = FinalUtil.LOCALURL + "/cancelcollect";
	public static String CancelMyCollect = FinalUtil.LOCALURL + "/CancelMyCollect";
	public static String CancelMyOrder = FinalUtil.LOCALURL + "/CancelMyOrder";
	public static String CancelTrafficMaintainUrl = FinalUtil.LOCALURL + "/CancelTrafficMaintainUrl";
	public static String ChangeMyPasswoed = FinalUtil.LOCALURL + "/ChangeMyPasswoed";
	public static String deleteMyMaintainOrderInfo = FinalUtil.LOCALURL + "/deleteMyMaintainOrderInfo";
	public static String DeletePicture = FinalUtil.LOCALURL + "/DeletePicture";
	public static String FeedBackUrl = FinalUtil.LOCALURL + "/FeedBackUrl";
	public static String FindMyPassword = FinalUtil.LOCALURL + "/FindMyPassword";
	public static String getbusinfo = FinalUtil.LOCALURL + "/getbusinfo";
	public static String getbuslist = FinalUtil.LOCALURL + "/getbuslist";
	public static String GetCarAlbumPhotoList = FinalUtil.LOCALURL + "/GetCarAlbumPhotoList";
	public static String GetcarBrandInfo = FinalUtil.LOCALURL + "/GetcarBrandInfo";
	public static String GetcarBrandList = FinalUtil.LOCALURL + "/GetcarBrandList";
	public static String getCarBrandNew = FinalUtil.LOCALURL + "/getCarBrandNew";
	public static String GetcarInfo = FinalUtil.LOCALURL + "/GetcarInfo";
	public static String getCarTrffcviolation = FinalUtil.LOCALURL + "/getCarTrffcviolation";
	public static String getCarTrffcviolationCity = FinalUtil.LOCALURL + "/getCarTrffcviolationCity";
	public static String GetEvaluationBussUrl = FinalUtil.LOCALURL + "/GetEvaluationBussUrl";
	public static String GetEvaluationUrl = FinalUtil.LOCALURL + "/GetEvaluationUrl";
	public static String getEventCommentList = FinalUtil.LOCALURL + "/getEventCommentList";
	public static String GetEventInfo = FinalUtil.LOCALURL + "/GetEventInfo";
	public static String GetEventList = FinalUtil.LOCALURL + "/GetEventList";
	public static String getEventListByTag = FinalUtil.LOCALURL + "/getEventListByTag";
	public static String GetEventOrder = FinalUtil.LOCALURL + "/GetEventOrder";
	public static String getEventTag = FinalUtil.LOCALURL + "/getEventTag";
	public static String getEventUrl = FinalUtil.LOCALURL + "/getEventUrl";
	public static String getfirstpage = FinalUtil.LOCALURL + "/getfirstpage";
	public static String getgasinfo = FinalUtil.LOCALURL + "/getgasinfo";
	public static String getgaslist = FinalUtil.LOCALURL + "/getgaslist";
	public static String getguidebybtype = FinalUtil.LOCALURL + "/getguidebybtype";
	public static String GetInitialPicture = FinalUtil.LOCALURL + "/GetInitialPicture";
	public static String GetInsuranceCompanyList = FinalUtil.LOCALURL + "/GetInsuranceCompanyList";
	public static String getInsurerNew = FinalUtil.LOCALURL + "/getInsurerNew";
	public static String GetMessageInfo = FinalUtil.LOCALURL + "/GetMessageInfo";
	public static String GetMessageList = FinalUtil.LOCALURL + "/GetMessageList";
	public static String getmyap = FinalUtil.LOCALURL + "/getmyap";
	public static String GetMyCollectList = FinalUtil.LOCALURL + "/GetMyCollectList";
	public static String getMyMaintainOrderInfo = FinalUtil.LOCALURL + "/getMyMaintainOrderInfo";
	public static String getMyMaintainOrderList = FinalUtil.LOCALURL + "/getMyMaintainOrderList";
	public static String GetMyOrderList = FinalUtil.LOCALURL + "/GetMyOrderList";
	public static String getMyTrafficMaintainUrl = FinalUtil.LOCALURL + "/getMyTrafficMaintainUrl";
	public static String GetNavigationBarScreenList = FinalUtil.LOCALURL + "/GetNavigationBarScreenList";
	public static String getShopList = FinalUtil.LOCALURL + "/getShopList";
	public static String getShopSearchHite = FinalUtil.LOCALURL + "/getShopSearchHite";
	public static String getShopSearchList = FinalUtil.LOCALURL + "/getShopSearchList";
	public static String getUserCarInfo = FinalUtil.LOCALURL + "/getUserCarInfo";
	public static String getUserWrite = FinalUtil.LOCALURL + "/getUserWrite";
	public static String getuset = FinalUtil.LOCALURL + "/getuset";
	public static String GetVerificationCode = FinalUtil.LOCALURL + "/GetVerificationCode";
	public static String getVote = FinalUtil.LOCALURL + "/getVote";
	public static String getVoteList = FinalUtil.LOCALURL + "/getVoteList";
	public static String getwashingdate = FinalUtil.LOCALURL + "/getwashingdate";
	public static String login = FinalUtil.LOCALURL + "/login";
	public static String LoginVerify = FinalUtil.LOCALURL + "/LoginVerify";
	public static String maintainUrl = FinalUtil.LOCALURL + "/maintainUrl";
	public static String makeappointment = FinalUtil.LOCALURL + "/makeappointment";
	public static String MyCouponListUrl = FinalUtil.LOCALURL + "/MyCouponListUrl";
	public static String MyTrafficMaintainUrl = FinalUtil.LOCALURL + "/MyTrafficMaintainUrl";
	public static String PingJiaUrl = FinalUtil.LOCALURL + "/PingJiaUrl";
	public static String PostConfirmOrder = FinalUtil.LOCALURL + "/PostConfirmOrder";
	public static String putcollect = FinalUtil.LOCALURL + "/putcollect";
	public static String putVote = FinalUtil.LOCALURL + "/putVote";
	public static String RegisterUser = FinalUtil.LOCALURL + "/RegisterUser";
	public static String RenewalUrl = FinalUtil.LOCALURL + "/RenewalUrl";
	public static String SelectCarUrl = FinalUtil.LOCALURL + "/SelectCarUrl";
	public static String upComment = FinalUtil.LOCALURL + "/upComment";
	public static String uploadcarauthpic = FinalUtil.LOCALURL + "/uploadcarauthpic";
	public static String UploadcarInfo = FinalUtil.LOCALURL + "/UploadcarInfo";
	public static String Uploaddatecl = FinalUtil.LOCALURL + "/Uploaddatecl";
	public static String UploadSelfInfo = FinalUtil.LOCALURL + "/UploadSelfInfo";
	public static String upMaintain = FinalUtil.LOCALURL + "/upMaintain";
	public static String UpPicture = FinalUtil.LOCALURL + "/UpPicture";
	public static String UserAddUrl = FinalUtil.LOCALURL + "/UserAddUrl";
	public static String VerifyMyPhone = FinalUtil.LOCALURL + "/VerifyMyPhone";

	/** Longest side, in pixels, of a picture read by convertBitmap. */
	private static final int MAX_PICTURE_SIDE = 800;

	/**
	 * Same result as CommonUtils.dip2px, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		return CommonUtils.dip2px(context, dpValue);
	}

	/**
	 * Shows a message dialog with one OK button.
	 */
	public static void showOedrerSucceed(Context context, String title, String message) {
		// A null listener on the OK button means a tap only dismisses the dialog; context must be
		// able to show a window, such as an Activity.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * Saves bmp as a JPEG under the external storage directory and returns the file path, or null
	 * when it cannot be written.
	 */
	public static String storeInSD(Bitmap bmp) {
		// mkdirs' result is not checked: if the folder cannot be made, opening the file fails in
		// saveJpeg, which then returns false, so this returns null.
		File dir = new File(Environment.getExternalStorageDirectory(), "valretro");
		dir.mkdirs();
		// The file is named by the current time in milliseconds, for example 1700000000000.jpg.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		return saveJpeg(bmp, file, 90) ? file.getAbsolutePath() : null;
	}

	/**
	 * Writes bmp into file as a JPEG of the given quality; false when it cannot be written.
	 */
	public static boolean saveJpeg(Bitmap bmp, File file, int quality) {
		// out stays null when opening the file fails, so the finally block closes only a stream
		// that was actually opened.
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// compress returns false when the bitmap cannot be encoded; quality must lie within 0
			// to 100, as Bitmap.compress requires.
			return bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					// An error on close is ignored, so the result is whatever compress returned.
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Reads the picture file at path, scaled down by a power of two while both sides stay at least
	 * 800 pixels.
	 */
	public static Bitmap convertBitmap(String path) throws IOException {
		// With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
		// allocates no pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A 3264x2448 photo gives a step of 2, since halving again would make the height 612,
		// below 800; the result is 1632x1224.
		options.inSampleSize = calculateInSampleSize(options, MAX_PICTURE_SIDE, MAX_PICTURE_SIDE);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			// An unreadable or missing file leaves the bounds unset, so the step stays 1 and the
			// real decode returns null, turned here into an IOException.
			throw new IOException("cannot decode picture " + path);
		}
		return bitmap;
	}

	/**
	 * Same two-pass decode for a drawable resource; unlike convertBitmap it returns null rather
	 * than throwing when the resource cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * The largest power of two that keeps both sides at least the requested size.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Integer division and a test before each doubling keep both sides at or above the
		// request: 1000x900 against 400x400 gives 2, because a step of 4 would leave 250x225.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Parses a list of objects leniently, so both JSON text and the Map.toString form
	 * ("[{dis=..., discode=...}]") are read.
	 */
	public static List<Map<String, Object>> getList(String text) {
		// Lenient parsing lets '=' act as the name separator and accepts unquoted names and
		// values, which is how the Map.toString form gets through; numbers come back as Double.
		Gson gson = new GsonBuilder().setLenient().create();
		return gson.fromJson(text, new TypeToken<List<Map<String, Object>>>() {
		}.getType());
	}

	/**
	 * Today's date for the home header, e.g. "12月16日 星期三".
	 */
	public static String getdata() {
		// Uses the device's default time zone, and Locale.CHINA gives the Chinese weekday name; M
		// and d have no zero padding.
		return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date());
	}
}
