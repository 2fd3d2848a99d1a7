/*
 * Collects constants shared across the app: storage paths under external storage, the database
 * name and version, status codes in int and string form, date patterns, handler message and
 * request codes, and key strings for session, SP and broadcast lookups. The three storage paths
 * are built once, when the class is first loaded, by appending ROOT_PATH_NAME and a subfolder to
 * the absolute path of the external storage directory. DB_NAME and DB_VERSION feed DBHandler's
 * constructor, so both decide which SQLite file is opened and when its schema is rebuilt.
 */
package com.valretro.car.util;

import android.os.Environment;

public class ConstantValue {

	public static final boolean DEBUG = false;

	/**
	 * The leading and trailing slashes let this sit between the storage root and a subfolder, so
	 * SD_PATH_CACHE_IMAGE ends in "/ecey/cache/images/" with no doubled or missing separator.
	 */
	public static final String ROOT_PATH_NAME = "/ecey/";

	/** sdcard路径 **/
	public static final String SD_ROOT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ ROOT_PATH_NAME;

	/**
	 * Like SD_ROOT_PATH, this is read from Environment once at class load and, being static final,
	 * never changes afterwards; all three paths end with a slash, so file names are appended
	 * directly.
	 */
	public static final String SD_PATH_CACHE_IMAGE = Environment
			.getExternalStorageDirectory()
			.getAbsolutePath()
			+ ROOT_PATH_NAME + "cache/images/";

	public static final String SD_PATH_FILES = Environment
			.getExternalStorageDirectory()
			.getAbsolutePath()
			+ ROOT_PATH_NAME + "files/";

	public static final String SYS_TAG = "ConvenienceMedical.";

	public static final String DB_NAME = "CarOwnersDB";

	/**
	 * DBHandler hands this to SQLiteOpenHelper; raising it makes onUpgrade drop and recreate
	 * USER_INFO, so the stored login user is lost.
	 */
	public static final int DB_VERSION = 4;

	public static final int FIRST_GET_PAGE_INDEX = 0;

	/**
	 * Evaluates to 5120 (5 * 1024).
	 */
	public static final int BUFFER_MAX = 5 * 1024;

	/**
	 * SUCCESS and ERROR have string twins further down, SUCCESS_S "0" and ERROR_S "-1", which hold
	 * the same values as text.
	 */
	public static final int SUCCESS = 0;

	public static final int ERROR = -1;

	/**
	 * Consecutive, distinct codes from 1 through 9, one per constant.
	 */
	public static final int GAS_STATION_TYPE_ZGSY = 1;
	public static final int GAS_STATION_TYPE_ZGSH = 2;
	public static final int GAS_STATION_TYPE_DDE = 3;
	public static final int GAS_STATION_TYPE_QP = 4;
	public static final int GAS_STATION_TYPE_HR = 5;
	public static final int GAS_STATION_TYPE_MY = 6;
	public static final int GAS_STATION_TYPE_JQ = 7;
	public static final int GAS_STATION_TYPE_TSL = 8;
	public static final int GAS_STATION_TYPE_BTSL = 9;

	// ----------------- Network ---------------------//

	public static final String SUCCESS_S = "0";

	public static final String ERROR_S = "-1";

	/**
	 * The LOG pattern uses a 24-hour clock (HH); SHOW keeps only the dashed date; INNER gives
	 * eight digits with no separators, so such strings sort lexically in date order.
	 */
	public static final String DATE_FORMAT_LOG = "yyyy-MM-dd HH:mm:ss";

	public static final String DATE_FORMAT_SHOW = "yyyy-MM-dd";

	public static final String DATE_FORMAT_INNER = "yyyyMMdd";

	public static final String NEW_LINE = "\n";

	public static final String CARRIAGE_RETURNS = "\r";

	public static final String ENCODING_UTF_8 = "UTF-8";

	public static final String MD5 = "MD5";

	// ------------------ Handler msg id -------------------//

	public static final int HANDLER_MSG_ID_ERROR = 6000;

	// ------------------ Handler msg id -------------------//
	public static final int HANDLER_MSG_ID_TIMER = 6001;

	// -------------- base title config---------------------//

	public static final String HIDE_BASE_TITLE_RIGHTBUTTON = "0";

	/**
	 * Hide and show are the strings "0" and "1", not booleans, so they must be compared with
	 * equals rather than ==.
	 */
	public static final String SHOW_BASE_TITLE_RIGHTBUTTON = "1";

	public static final String TOKEN_ID = "tokenId";

	// ----------------------Session Hashmap Key
	// ---------------------------//

	public static final String MAIN_ACTIVITY = "Activity";

	public static final String SESSION_KEY_CURRENT_USER = "currentUser";

	public static final String SESSION_KEY_USER_ID = "sessionKeyUserId";

	public static final String SESSION_KEY_LOGIN_TOKEN = "sessionKeyLoginToken";

	public static final String SESSION_KEY_CUR_LONGITUDE = "session_key_cur_longitude";

	public static final String SESSION_KEY_CUR_LATITUDE = "session_key_cur_latitude";

	public static final String SESSION_KEY_DISPLAY_WIDTH = "session_key_display_width";

	public static final String SESSION_KEY_DISPLAY_HEIGHT = "session_key_display_height";

	public static final String SESSION_KEY_SCREEN_DENSITY = "screenDensityPx";

	public static final String SESSION_KEY_SCREEN_WIDTH = "screenWidthPx";

	public static final String SESSION_KEY_SCREEN_HEIGHT = "screenHeightPx";

	// -------------- SP -----------------//

	public static final String SP_TABLE_OPTION = "tableOption";

	public static final String SP_TABLE_USER = "tableUser";

	public static final String SP_TABLE_UPDATE = "tableUpdate";

	public static final String SP_KEY_IS_PUSH = "keyIsPush";

	public static final String SP_KEY_PUSH_START = "keyPushStart";

	public static final String SP_KEY_PUSH_END = "keyPushEnd";

	public static final String SP_KEY_USER_ID = "keyUserId";

	public static final String SP_KEY_LOGIN_TOKEN = "keyLoginToken";

	public static final String SP_KEY_DOWNLOAD_ID = "keyDownloadID";

	public static final String SP_KEY_SEARCH_DISTANCE = "keySearchDistance";

	// ----------------------Broadcast Action -------------------------//

	public static final String CO_BROADCAST_ACTION_LOGIN_SUCCESS = "broadcast_login_success";

	public static final String CO_BROADCAST_ACTION_QUIT_LOGIN = "broadcast_quit_login";

	public static final String CO_BROADCAST_ACTION_UPDATE_USER_INFO = "broadcast_update_user_info";

	public static final String MIME_CHAR = "text/html";

	// ------------------ TAB Size Config
	// -----------------------------//

	public static final int TAB_HEIGHT = 40;

	// -------------------- Progress -----------------//

	public static final int NEW_PROGRESS_HEIGHT = 400;

	public static final int NEW_PROGRESS_WIDTH = 320;

	public static final int NEW_PROGRESS_TEXT_PAD_LEFT = 10;

	public static final int NEW_PROGRESS_TEXT_PAD_RIGHT = 10;

	public static final int NEW_PROGRESS_TEXT_PAD_TOP = 10;

	public static final int NEW_PROGRESS_TEXT_PAD_BOTTOM = 10;

	public static final int NEW_PROGRESS_TEXT_SIZE = 20;

	/**
	 * Evaluates to 1000 (1 * 1000).
	 */
	public static final int NEW_PROGRESS_DURATION = 1 * 1000;

	// -------------------- REQUEST CODE ---------------------//

	public static final int REQUEST_CODE_FOR_REGISTER = 7001;

	/**
	 * Request codes 7001 to 7003 sit apart from the 6000 and 6001 handler message ids, so the two
	 * groups share no value.
	 */
	public static final int REQUEST_CODE_FOR_CANCEL_FAVORITE = 7002;

	public static final int REQUEST_CODE_FOR_CANCEL_APPO = 7003;

	public static final int GET_PAGE_SIZE_FOR_NOTICE = 20;

	public static final long SLEEP = 100;

	/**
	 * 科室列表页面的类型
	 */
	public static final String CLINIC_MANAGE_USE_FOR_JCBG = "clinic_manage_use_for_jcbg";

	public static final String CLINIC_MANAGE_USE_FOR_MANAGE = "clinic_manage_use_for_manage";

    public static final String CLINIC_MANAGE_USE_FOR_REGISTATION = "clinic_manage_use_for_registation";

	/**
	 * 选择科室页面和选择医生页面的顺序
	 */
	public static final String KEY_CLINIC_MANAGE_USE = "key_clinic_manage_use";

	public static final String KEY_REGISTER_TEL = "key_register_tel";

	public static final String KEY_CHOOSE_DEPARTMENT = "key_choose_department";

	public static final String KEY_CHOOSE_CLINIC = "key_choose_clinic";

	public static final String KEY_CHOOSE_DOCTOR = "key_choose_doctor";

	public static final String KEY_CHOOSE_REG_DATE = "key_choose_reg_date";

	public static final String KEY_CHOOSE_APPO_REG_BEAN = "key_choose_appo_reg_bean";

	public static final String UPDATE_APK_NAME = "ConvenienceMedical.apk";
}
