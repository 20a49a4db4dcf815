package com.telbera.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.telbera.app.util.FileUtil;
import com.telbera.app.util.KV;
import com.telbera.app.util.ScreenUtil;
import com.telbera.app.util.StringUtil;
import com.telbera.give.MainActivity;
import com.zm.ahedy.AApplication;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Fills the AApplication start-up hooks: initBaseApp stores the static instance and key-value
 * store, then starts chat and location setup; initPush, initImageLoader and initHttp configure
 * push, image caching and networking. initPush and initImageLoader read mApp, so they depend on
 * initBaseApp having run first. A location listener writes the latest address and coordinates into
 * the key-value store, and static helpers unregister or clear activities through the shared
 * activity manager.
 */
public class BaseApp extends AApplication {
	public static BaseApp mApp;
	public static final String TAG = "BaseApp";
	public static boolean DEBUG = false;
	public static int H = 800, W = 480;
	public static ScreenUtil.ScreenTypes screenTypes = ScreenUtil.ScreenTypes.LEVEL_TWO;
	public static AppConfig.CityName city = AppConfig.CityName.SJZ;

	public MyLocationListener myListener;

	public KV kv;
	public LocationClient mLocationClient = null;
	
	
	public static final String pwdCode = "YOUR_PWD_CODE";

	@Override
	public void initBaseApp() {
		mApp = this;
		kv = new KV(mApp);
		
		initEM();
		initLocation();
	}

	public static String udid;
	@Override
	public void initPush() {
		

		// Debug is first switched on and then off unless DEBUG is true, so the final setting
		// matches DEBUG.
		JPushInterface.setDebugMode(true);
		if (!DEBUG)
			JPushInterface.setDebugMode(false);
		JPushInterface.init(mApp);

		udid = JPushInterface.getRegistrationID(mApp);
	}

	private EaseUI easeUI;
	
	public void initEM(){
		int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // 如果app启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的app会在以包名为默认的process name下运行，如果查到的process name不是app的process name就立即返回
        
        if (processAppName == null ||!processAppName.equalsIgnoreCase("com.telbera.give")) {
            Log.e("BaseApp", "enter the service process!");
            return;
        }
        EMChat.getInstance().init(mApp);
        EMChat.getInstance().setDebugMode(false);//在做打包混淆时，关闭debug模式，避免消耗不必要的资源
        EMChat.getInstance().setAutoLogin(true);
        
 		// Chat notifications are not shown while the app is in the background.
 		EMChatManager.getInstance().getChatOptions()
 				.setShowNotificationInBackgroud(false);
	}
	
	
	/**
	 * 根据Pid获取当前进程的名字，一般就是当前app的包名
	 * @param pID
	 * @return 返回进程的名字
	 */
	private String getAppName(int pID) {
	    // Returns the name of the process whose pid matches, or null when no usable match is
	    // found.
	    String processName = null;
	    ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
	        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
	        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
	        PackageManager pm = this.getPackageManager();
	        while (i.hasNext()) {
	            ActivityManager.RunningAppProcessInfo info = i.next();
	            try {
	                if (info.pid == pID) {
	                    // getApplicationInfo throws for a process name that is not a package name,
	                    // such as one ending in :remote; the catch skips that entry, the loop
	                    // continues, and the method returns null, which initEM treats as a service
	                    // process. The label itself is discarded.
	                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
	                    processName = info.processName;
	                    return processName;
	                }
	            } catch (Exception e) {
	            }
	        }
	    return processName;
	}

	@Override
	public void initImageLoader() {
		// Loader threads run at NORM_PRIORITY - 2, that is 3; LIFO order loads the most recently
		// requested images first, and disk files are named by the MD5 of the URI in an unbounded
		// cache under FILE_BRAND_DIR.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mApp)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.discCache(new UnlimitedDiscCache(new File(FileUtil.FILE_BRAND_DIR)))
			.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void initHttp() {
		super.initHttp();
	}

	private void initLocation() {
		mLocationClient = new LocationClient(this.getApplicationContext());
		myListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myListener);

		// High-accuracy mode with bd09ll coordinates and full address data; the listener
		// registered above receives each result.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.e("--TAG--", String.valueOf(location));

			// The address is stored only when present; String.valueOf of a double is never empty,
			// so latitude and longitude are always written for a non-null location, then all are
			// committed together.
			if (location != null) {

				if (!StringUtil.empty(location.getAddrStr())) {
					mApp.kv.put("cityStr", String.valueOf(location.getAddrStr()));
				}
				if (!StringUtil.empty(String.valueOf(location.getLatitude()))) {
					mApp.kv.put("latitude", String.valueOf(location.getLatitude()));
				}
				if (!StringUtil.empty(String.valueOf(location.getLongitude()))) {
					mApp.kv.put("longitude", String.valueOf(location.getLongitude()));
				}
				mApp.kv.commit();
				mApp.kv.getString("latitude", "");
				mApp.kv.getString("longitude", "");

			}
		}
	}

	// -------------全局------------------------------------

	public static void exitActivity(String curActivityTag) {

		// Removes only a tag that is registered, so an unknown tag is ignored.
		if (mApp.getAppManager().containsName(curActivityTag))
			mApp.getAppManager().removeActivity(curActivityTag);
	}

	public static void back2Main(Context context) {

		// Every registered activity is closed before MainActivity starts; since no
		// FLAG_ACTIVITY_NEW_TASK is set, context needs to be an Activity.
		mApp.getAppManager().closeAllActivity();
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);

	}
	
	

	// -------------------------------------------------
	public static BaseApp getInstance() {
		return mApp;
	}

}
