/*
 * Acts as the app-wide process object: on startup it installs a crash handler, configures the
 * image loader, the map SDK and the push service, and records itself so static helpers can reach
 * it. Most state is static and shared: the signed-in user, the car list built from that user,
 * screen metrics, image display options and a name-to-Activity map. The user is persisted in
 * SharedPreferences as a Java-serialized object, turned into ISO-8859-1 text and then URL-encoded,
 * and getUSER reverses this lazily on first access. Network calls go through a lazily built Volley
 * queue with tag-based cancellation, and setAliasID registers a push alias from the user ID,
 * retrying once on failure.
 */
package com.valretro.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.valretro.car.bean.CarInfoBean;
import com.valretro.car.bean.UserBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.ConstantValue;
import com.valretro.car.util.InputLowerToUpper;
import com.valretro.car.util.ScreenManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarOwnersApplication extends Application {


	public static final String ACTION_CROP_IMAGE = "android.intent.action.CROP_IMAGE";// 相册照片裁剪页面启动

	public static final String IMAGE_URI = "iamge_uri";// 相册照片URI

	public static final String CROP_IMAGE_URI = "crop_image_uri";// 相册照片

	public static final int REQ_CODE_PHOTO_CROP = 102;// 照片裁剪请求码

	// 运行后的UI界面,暂时就用Activity
	private static Map<String, Activity> mapActivitys = null;
	/**
	 * Default request tag for both addToRequestQueue overloads when no tag is given, so
	 * cancelPendingRequests(TAG) cancels all such requests together.
	 */
	public static final String TAG = "VolleyPatterns";

	public static final int MAX_AVATAR_SIZE = 2 * 1024 * 1024;   // 头像文件大小上限2M

	/**
	 * 用户对象
	 */
	private static UserBean CarUser = null;

	/**
	 * 我的爱车List，保存服务器已经添加的车信息
	 */
	public static ArrayList<CarInfoBean> MyCarInfoList = new ArrayList<CarInfoBean>();

	/**
	 * Set once in onCreate; null until onCreate has run.
	 */
	public static ScreenManager mScreenManager = null;
	/**
	 * 活动处理大小图加载参数
	 */
	private static DisplayImageOptions optionsRectangular = null;
	private static DisplayImageOptions optionsSquare = null;
	// 使用单例模式
	private static CarOwnersApplication convenienceMedicalApplication;
	/**
	 * Same text as the key that saveUSER and getUSER store the user under, inside the preferences
	 * file "UserPrferences"; those methods use the string literal, not this constant.
	 */
	public final static String PREFS_NAME = "MyUserBean"; // 保存信息
	public final static int NONE = 0;
	public final static int ONE_K = 1024;
	/**
	 * ONE_M is 1024 × 1024 = 1,048,576; initImageLoader uses 50 * ONE_M = 52,428,800 bytes as the
	 * disk cache limit.
	 */
	public final static int ONE_M = ONE_K * ONE_K;


	/**
	 * size and scale are filled only by initScreenSize; getScreenHight, getScreenWidth and
	 * getContentHight read them, so initScreenSize must have run with an Activity first or size is
	 * still null.
	 */
	private static Point size;
	private static Display display;
	private static Rect rect;
	private static float scale;
	public static int width, height;
	private static int ScreenWidth = 0;  //屏幕宽度
	private static int ScreenHight = 0;  //屏幕高度
	private static int ContentHight = 0; //内容高度
	/**
	 * Pixel value that getStatusBarHeight overwrites when its lookup succeeds; on failure that
	 * method returns whatever is stored here, 38 unless an earlier call succeeded.
	 */
	private static int TopHight = 38;  //statusBar 高度,初始化默认38
	public static InputLowerToUpper mInputLowerToUpper = null;
	private static RetryPolicy retryPolicy = null;
	/**
	 * Shared by both alias callbacks in setAliasID: true means one retry has been issued, so the
	 * next failure clears it and stops instead of retrying again.
	 */
	private static volatile boolean aliasRetried = false;

	public void onCreate() {
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(com.testin.agent.a.CrashHandler.getInstance(this));
		initImageLoader(getApplicationContext());
		SDKInitializer.initialize(getApplicationContext());
		// From here on getApplication returns this instance.
		convenienceMedicalApplication = this;
		if (mScreenManager == null) {
			mScreenManager = ScreenManager.getScreenManager();
		}


        /*JPush推送初始化*/
        JPushInterface.setDebugMode( false );/*关闭debug模式*/
        // setAliasID calls JPushInterface.setAlias, so push has to be initialized here before any
        // alias is set.
        JPushInterface.init(this);
	}

	/**
	 * Builds a new options object on every call and stores it in optionsRectangular, replacing any
	 * value set through setOptions; getOptions only calls this while the field is null. RGB_565
	 * decodes at 2 bytes per pixel, and images fade in over 2000 ms.
	 */
	public static DisplayImageOptions getBigDisplayImageOptionsRectangular() {
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		optionsRectangular = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.sh_default)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.sh_default)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.sh_default)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(2000)) // 设置图片显示方式
				.build(); // 创建配置过得DisplayImageOption对象
		return optionsRectangular;
	}

	/**
	 * Same setup as the rectangular variant, but with the sev_default placeholder and memory
	 * caching off, so these images are kept only in the disk cache.
	 */
	public static DisplayImageOptions getBigDisplayImageOptionsSquare() {
		optionsSquare = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.sev_default)
				.showImageForEmptyUri(R.drawable.sev_default)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false)
				.showImageOnFail(R.drawable.sev_default).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(2000)).build();
		return optionsSquare;
	}

	/**
	 * 自适应屏幕大小
	 *
	 * @param mContext 应用的Context
	 */
	public static void initScreenSize(Context mContext) {
		// The Context is cast to Activity, so callers must pass an Activity; an application
		// context throws ClassCastException here.
		display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		size = new Point();
		rect = new Rect();
		display.getSize(size);
		// Display density, e.g. 3.0 on an xxhdpi screen; getContentHight uses it to turn 48 dp
		// into pixels.
		scale = mContext.getResources().getDisplayMetrics().density;
		// rect is newly created and never filled, so TopHight keeps its default unless rect.top
		// is positive.
		if (rect.top > 0) {
			TopHight = rect.top;
		}
		// Assigned directly, so a later call refreshes width and height even though the getters
		// keep any nonzero value they already hold.
		ScreenWidth = size.x;
		ScreenHight = size.y;
	}

	/**
	 * 获取用户信息
	 */
	public static UserBean getCarUser() {
		// The first call loads from preferences; with nothing saved, deserialization fails inside
		// getUSER and this returns null.
		if (CarUser == null) {
			CarUser = getUSER(getApplication());
		}
		return CarUser;
	}

	/**
	 * 获取用户的ID，未登录时为-1
	 */
	public static long getUID() {
		// With no stored user, a placeholder UserBean with UID -1 is cached so callers get -1;
		// when getUSER finds a user it assigns CarUser itself, so CarUser is non-null on the
		// return line in both cases.
		if (CarUser == null) {
			if (getUSER(getApplication()) == null) {
				CarUser = new UserBean();
				CarUser.setUID(-1l);
			}
		}
		return CarUser.getUID();
	}

	/**
	 * 更新用户信息
	 *
	 * @param carUser 用户对象
	 */
	public static void setCarUser(UserBean carUser) {
		// Replaces only the in-memory copy; saveUSER persists it, and MyCarInfoList is not rebuilt
		// until getCarInfoList runs.
		CarUser = carUser;
	}

	/**
	 * 获得大小写转换对象
	 */
	public static InputLowerToUpper getmInputLowerToUpper() {
		if (mInputLowerToUpper == null) {
			mInputLowerToUpper = new InputLowerToUpper();
		}
		return mInputLowerToUpper;
	}

	public static int getScreenHight() {
		if (ScreenHight == 0) {
			ScreenHight = size.y;
		}
		return ScreenHight;
	}

	/**
	 * Computed once and cached: screen height minus status bar minus 48 dp, rounded. Example:
	 * height 1920, status bar 75, scale 3.0 gives 1845 − 144.5 = 1700.5, stored as 1700 and
	 * returned on every later call regardless of orientation.
	 */
	public static int getContentHight(Context mContext) {
		if (ContentHight == 0) {
			ContentHight = (int) (getScreenHight() -
					getStatusBarHeight(mContext) - (48 * scale + 0.5f));
		}
		return ContentHight;
	}

	public static int getScreenWidth() {
		if (ScreenWidth == 0) {
			ScreenWidth = size.x;
		}
		return ScreenWidth;
	}

	/**
	 * A value passed to setOptionsSquare is kept here until getBigDisplayImageOptionsSquare is
	 * called directly, which replaces it.
	 */
	public static DisplayImageOptions getOptionsSquare() {
		if (optionsSquare == null) {
			optionsSquare = getBigDisplayImageOptionsSquare();
		}
		return optionsSquare;
	}

	public static void setOptionsSquare(DisplayImageOptions optionsRectangulars) {
		optionsSquare = optionsRectangulars;
	}

	public static DisplayImageOptions getOptions() {
		if (optionsRectangular == null) {
			optionsRectangular = getBigDisplayImageOptionsRectangular();
		}
		return optionsRectangular;
	}

	public static void setOptions(DisplayImageOptions optionsRectangulars) {
		optionsRectangular = optionsRectangulars;
	}

	/**
	 * 获取状态栏高度
	 *
	 * @param mContext
	 * @return
	 */
	public static int getStatusBarHeight(Context mContext) {

		// Looks up the platform-internal status_bar_height resource ID by reflection, then
		// resolves it to pixels for this context. Each caught exception is printed and the method
		// falls back to the previous TopHight.
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field holds an int resource ID; toString followed by parseInt turns the boxed
			// value back into an int.
			int x = Integer.parseInt(field.get(obj).toString());
			TopHight = mContext.getResources().getDimensionPixelSize(x);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return TopHight;
	}

	private RequestQueue mRequestQueue;

	/**
	 * Created on first use from the application context, so the queue does not hold on to an
	 * Activity.
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	/**
	 * TextUtils.isEmpty is true for both null and "", so either falls back to TAG.
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		VolleyLog.d("Adding request to queue: %s", req.getUrl());
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	/**
	 * Does nothing when no request has been queued yet, so a cancel never creates the queue.
	 */
	public void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	/**
	 * One shared policy: 5000 ms timeout and one retry; Volley adds timeout × multiplier on each
	 * retry, so the retry waits 5000 + 5000 × 1.0 = 10,000 ms. Requests get it only when callers
	 * attach it with setRetryPolicy.
	 */
	public RetryPolicy getRetryPolicy() {
		if (retryPolicy == null) {
			retryPolicy = new DefaultRetryPolicy(5 * 1000, 1, 1.0f);
		}
		return retryPolicy;
	}

	/**
	 * 获取应用的全局对象
	 *
	 * @return
	 */
	public static CarOwnersApplication getApplication() {
		// Returns the instance recorded in onCreate; when none is recorded it constructs one and
		// also replaces mapActivitys with a new empty map.
		if (convenienceMedicalApplication == null) {
			convenienceMedicalApplication = new CarOwnersApplication();
			mapActivitys = new HashMap<String, Activity>();
		}
		return convenienceMedicalApplication;
	}

	/**
	 * ImageLoader 参数配置
	 *
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		// With external storage mounted, images go to the app's own directory named by
		// ConstantValue.SD_PATH_CACHE_IMAGE; otherwise they go to the app's cache directory.
		File cacheDir;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {// 如果有SD卡
			cacheDir = StorageUtils.getOwnCacheDirectory(context,
					ConstantValue.SD_PATH_CACHE_IMAGE);
		} else {// 如果没有SD卡则直接存放在cache文件夹
			cacheDir = StorageUtils.getIndividualCacheDirectory(context);
		}
		// 自定义Image 缓存
		long MAXMEM = Runtime.getRuntime().maxMemory();
		// A quarter of the heap limit, e.g. 256 MB maxMemory gives 67,108,864 bytes for the
		// LruMemoryCache.
		int DEFAULTCACHE = (int) (MAXMEM / 4);
		// Five loader threads one step below normal priority, served first in, first out; only one
		// decoded size per URI is kept in memory, and the disk cache is capped at 50 MB and 100
		// files, named by URI hash code.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(5)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 1).tasksProcessingOrder(
						QueueProcessingType.FIFO)// 先进先出
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
				.memoryCache(new LruMemoryCache(DEFAULTCACHE))
				.memoryCacheSize(DEFAULTCACHE)
				// 注意内存缓存大小不要超虚拟机最大内存
				.memoryCacheSizePercentage(13)
				// 根据手机剩余内存动态用比例控制内存使用大小
				.diskCacheSize(50 * ONE_M)// 磁盘缓存大小50M
				.diskCacheFileCount(100)// 缓存的文件数量
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				// 将保存的时候的URI名称用HASHCODE加密
				.imageDownloader(new BaseImageDownloader(context))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();

		// Must run before any ImageLoader display call, which is why onCreate calls it first.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 将Activity集合添加到一个缓存
	 */
	public void addActivity(String mActivityName, Activity mActivity) {
		// The map is created on demand; reusing a name replaces the Activity stored under it.
		if (mapActivitys == null)
			mapActivitys = new HashMap<String, Activity>();
		mapActivitys.put(mActivityName, mActivity);
	}

	/**
	 * 将Activity从缓存中移除
	 */
	public void removeActivity(String mActivityName) {
		if (mapActivitys != null)
			mapActivitys.remove(mActivityName);
	}

	public void clearActivitys(String mActivityName, Activity mActivity) {
		if (mapActivitys != null)
			mapActivitys.clear();
	}

	/**
	 * Returns null both when no map exists and when the name was never added.
	 */
	public Activity getActivity(String mActivityName) {
		Activity activity = null;
		try {
			if (mapActivitys == null) {
				activity = null;
			} else {
				activity = mapActivitys.get(mActivityName);
			}
		} catch (Exception e) {

		}
		return activity;
	}


	// 存取用户基本信息数据
	/**
	 * 保存用户信息
	 *
	 * @param info 用户对象
	 * @param mContext 上下文
	 */
	public static void saveUSER(UserBean info, Context mContext) {
		// The file "UserPrferences" and key "MyUserBean" must match getUSER. commit writes
		// synchronously; an IOException from serialize leaves the stored value unchanged.
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("UserPrferences", Activity.MODE_PRIVATE);
		try {

			String oAuth_Base64 = serialize(info);
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putString("MyUserBean", oAuth_Base64);
			editor.commit();
		} catch (IOException e) {
		}
		Log.i("ok", "存储成功");
	}

	/**
	 * 读取保存的用户信息
	 *
	 * @return
	 */
	public static UserBean getUSER(Context mContext) {
		// Storage is read only while the cache is empty, so after the first load this returns the
		// cached object. A missing entry yields "", whose empty byte stream makes
		// ObjectInputStream throw; that is caught and null is returned.
		if (CarUser == null) {
			String productBase64 = getApplication().getSharedPreferences(
					"UserPrferences", Activity.MODE_PRIVATE).getString(
					"MyUserBean", "");
			try {
				CarUser = deSerialization(productBase64);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return CarUser;
	}

	/**
	 * 序列化用户信息
	 *
	 * @param person
	 * @return
	 * @throws IOException
	 */
	private static String serialize(UserBean person) throws IOException {
		// Each byte 0–255 maps to exactly one ISO-8859-1 char, so the serialized bytes survive as
		// a String; URL-encoding then makes the text plain ASCII, e.g. byte 0xAC becomes char
		// U+00AC and then "%C2%AC".
		long startTime = System.currentTimeMillis();
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteArrayOutputStream);
		objectOutputStream.writeObject(person);
		String serStr = byteArrayOutputStream.toString("ISO-8859-1");
		serStr = URLEncoder.encode(serStr, "UTF-8");
		objectOutputStream.close();
		byteArrayOutputStream.close();
		Log.d("serial", "serialize str =" + serStr);
		long endTime = System.currentTimeMillis();
		Log.d("serial", "序列化耗时为:" + (endTime - startTime));
		Log.i("ok", "读取成功");
		return serStr;

	}

	/**
	 * 反序列化
	 *
	 * @param str
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private static UserBean deSerialization(String str) throws IOException,
			ClassNotFoundException {
		long startTime = System.currentTimeMillis();
		// Reverses serialize: URL-decode, then encode with ISO-8859-1 to get back one byte per
		// char.
		String redStr = URLDecoder.decode(str, "UTF-8");
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				redStr.getBytes("ISO-8859-1"));
		ObjectInputStream objectInputStream = new ObjectInputStream(
				byteArrayInputStream);
		UserBean person = (UserBean) objectInputStream.readObject();
		objectInputStream.close();
		byteArrayInputStream.close();
		long endTime = System.currentTimeMillis();
		Log.d("serial", "反序列化耗时为:" + (endTime - startTime));
		return person;
	}

	/* -------------------------车信息自定义部分--------------------*/

	/**
	 * 转存车信息
	 *
	 * @return
	 */
	public static Boolean getCarInfoList() {
		// Rebuilds MyCarInfoList from the user's car list, one CarInfoBean per map, and returns
		// true only when there is at least one car. An empty list adds one blank CarInfoBean and
		// returns false. Every key must be present and non-null: a missing key, or a null CarUser,
		// throws, is printed here, and returns false, leaving whatever beans were already added.
		Boolean isAuthentication = false;
		try {
			// Cleared first so repeated calls do not pile up duplicate entries.
			MyCarInfoList.clear();
			ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>) CarUser
					.getCarlist();
			Log.e("得到解析车信息", "" + data);
			if (data.size() != 0) {
				for (int i = 0; i < data.size(); i++) {
					Map<String, Object> map = data.get(i);
					CarInfoBean cb = new CarInfoBean();
					if (!CommonUtils.isEmpty(map.get("LICENCE").toString())) {
						cb.setLICENCE(map.get("LICENCE").toString());
					}
					if (!CommonUtils.isEmpty(map.get("CARBRAND").toString())) {
						cb.setCARBRAND(map.get("CARBRAND").toString());
					}
					if (!CommonUtils.isEmpty(map.get("CARMODEL").toString())) {
						cb.setCARMODEL(map.get("CARMODEL").toString());
					}
					if (!CommonUtils.isEmpty(map.get("CARBRANDCODE").toString())) {
						cb.setCARBRANDCODE(map.get("CARBRANDCODE").toString());
					}
					if (!CommonUtils.isEmpty(map.get("CARMODELCODE").toString())) {
						cb.setCARMODELCODE(map.get("CARMODELCODE").toString());
					}
					if (!CommonUtils.isEmpty(map.get("ENGINENO").toString())) {
						cb.setENGINENO(map.get("ENGINENO").toString());
					}
					if (!CommonUtils.isEmpty(map.get("CLASSNO").toString())) {
						cb.setCLASSNO(map.get("CLASSNO").toString());
					}
					if (!CommonUtils.isEmpty(map.get("PROTIME").toString())) {
						cb.setPROTIME(map.get("PROTIME").toString());
					}
					// Parsed as a double and then truncated, so "12345.9" becomes 12345.
					if (!CommonUtils.isEmpty(map.get("CARMILES").toString())) {
						cb.setCARMILES((int) Double.parseDouble(map.get(
								"CARMILES").toString()));
					}
					MyCarInfoList.add(cb);
				}
				isAuthentication = true;
			} else {
				// 无车辆信息，添加一个默认的信息的对象
				CarInfoBean cb = new CarInfoBean();
				MyCarInfoList.add(cb);
				isAuthentication = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAuthentication;

	}

	/**
	 * 车牌号码的正则表达式校验
	 */
	public static Boolean isCarNum(String carnum) {
		Boolean iscar = false;
		// Exactly seven characters: one CJK ideograph in U+4E00–U+9FA5, one ASCII letter, then
		// five letters, digits or underscores. "粤B12345" matches; "粤B1234" has only four after the
		// letter and fails. A null argument throws in matcher.
		Pattern p = Pattern.compile("^[\u4e00-\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{5}$");
		final Matcher m = p.matcher(carnum);
		if (!m.matches()) {
			iscar = false;
		} else {
			iscar = true;
		}
		Log.i("校验车牌号码", carnum + "\n" + iscar);
		return iscar;
	}

	/**
	 * 闪烁动画效果
	 */
	public static void TwinkleAnimation() {
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation scaleAnimation = new AlphaAnimation(1, 0);
		scaleAnimation.setDuration(500);
		set.addAnimation(scaleAnimation);
		set.setRepeatCount(Animation.INFINITE);
	}

	// 自定义Toast 提示框
	public static void showToast(Context mContext, String mytitle,
								 String content) {
		// The layout must contain title, text_body and left_button; if any is missing,
		// findViewById returns null and the setText or listener call throws. The button only
		// dismisses the dialog.
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.create();
		alertDialog.show();
		// 注意此处要放在show之后 否则会报异常
		alertDialog.setContentView(R.layout.one_button_alertdialog);
		TextView title_account = (TextView) alertDialog
				.findViewById(R.id.title);
		TextView text_body = (TextView) alertDialog
				.findViewById(R.id.text_body);
		Button left_button = (Button) alertDialog
				.findViewById(R.id.left_button);
		title_account.setText(mytitle);
		text_body.setText(content);
		left_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	/*JPush别名设置，失败时重试*/
	public static void setAliasID() {
		// A negative ID, i.e. the -1 placeholder from getUID, means not logged in, so a fixed
		// alias is used; otherwise the alias is the decimal ID.
		if (0 > getUID()) {
			/*未登录时设置别名为“未登陆”*/
			JPushInterface.setAlias(getApplication(), "未登陆", new TagAliasCallback() {
				@Override
				public void gotResult(int responseCode, String aliasName, Set<String> set) {
					switch (responseCode) {
						case 0:
							/*推送Alias设置成功*/
							Log.i("推送Alias设置成功", aliasName + "");
							aliasRetried = false;
							break;
						default:
							Log.i("推送Alias设置失败", aliasName + "");
							// Calls itself again once after a failure; a second failure stops.
							if (aliasRetried) {
								aliasRetried = false;
							} else {
								aliasRetried = true;
								// The retry calls setAliasID again, which re-reads getUID, so a
								// login between attempts makes the retry use the new alias.
								setAliasID();
							}
					}

				}
			});
		} else {
			// Concatenating the long with "" gives its decimal text, e.g. 1024 becomes "1024".
			JPushInterface.setAlias(getApplication(), "" + getUID(), new TagAliasCallback() {
				@Override
				public void gotResult(int responseCode, String aliasName, Set<String> set) {
					switch (responseCode) {
						case 0:
							/*推送Alias设置成功*/
							Log.i("推送Alias设置成功", aliasName + "");
							aliasRetried = false;
							break;
						default:
							Log.i("推送Alias设置失败", aliasName + "");
							// Same single-retry rule as the not-logged-in branch, sharing the same
							// aliasRetried flag.
							if (aliasRetried) {
								aliasRetried = false;
							} else {
								aliasRetried = true;
								setAliasID();
							}
					}
				}
			});
		}
	}

}
