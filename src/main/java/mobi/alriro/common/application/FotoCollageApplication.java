/*
 * Application subclass whose onCreate runs one-time process startup. It picks an ad id, app name
 * and cache file names per package name, then starts the ad and Firebase SDKs. It grades the
 * device by heap size and copies the results into static fields on this class and on AppUtils,
 * StickerLayout, MemoryConfig, XCRoundRectImageView and TemplateCollageActivity, where other code
 * reads them. The steps run in a fixed order because later ones read what earlier ones set. For
 * example, appContext is assigned before AppUtils.applicationContext, which ResourceLoader.load
 * then receives. Several steps sit in their own try/catch, so one failing SDK call does not end
 * startup.
 */
package mobi.alriro.common.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import app.base.BaseApplication;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.PreferenceUtils;
import midatix.github.com.base_libs.Utils.SettingsUtils;
import midatix.github.com.base_libs.sticker.StickerDefaults;
import midatix.github.com.base_libs.sticker.StickerLayout;
import midatix.github.com.base_libs.view.image.XCRoundRectImageView;

import collage.lib.common.core.memory.MemoryConfig;
import collage.lib.common.core.memory.MemoryInitializer;
import midatix.github.com.base_libs.billing.BillingConfig;
import collage.lib.common.core.service.billing.ResourceLoader;
import common.app.lib.base.store.pay.StickerConfig;
import collage.lib.common.core.service.tracking.ActivityTracker;
import collage.lib.common.core.service.tracking.AnalyticsHelper;
import collage.lib.common.core.service.tracking.NetworkReceiver;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.FirebaseApp;

import tools.log.core.Logger;
import ads.sdk.core.AdKeyManager;

import module.core.effect.kit.base.holder.ContextHolder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.newsticker.sticker.StickerManager;
import mobi.alriro.quicksquarenew.R;

public class FotoCollageApplication extends BaseApplication {

	/**
	 * onCreate sets exactly one of these three flags to true, through its if/else-if/else on the
	 * memory class. None of them is ever set back to false here.
	 */
	public static boolean lowMemory;
	public static boolean highMemory;
	public static boolean midMemory;
	/**
	 * The per-app heap limit in megabytes, as reported by ActivityManager.getMemoryClass.
	 */
	public static int memoryClass;
	public static Typeface defaultTypeface;
	/**
	 * Pixel value of R.dimen.pageMargin, because getDimension converts the resource into pixels
	 * for the current screen.
	 */
	public static float pageMargin;

	/**
	 * Only the failure path writes BillingConfig.googleServicesAvailable, setting it to false.
	 * When Play Services are present, the flag keeps whatever value it already held.
	 */
	private void checkGoogleServices() {
		if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
			Logger.log("检测 - 支持Google");
		} else {
			BillingConfig.googleServicesAvailable = false;
			Logger.log("检测 - 不支持Google");
		}
	}

	/**
	 * Finds the running process whose pid equals this process's pid and returns that process's
	 * name. Returns null for a null context or when no running process matches.
	 */
	public String getCurrentProcessName(Context context) {
		if (context == null) {
			return null;
		}
		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
		int pid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfo) {
			if (info.pid == pid) {
				return info.processName;
			}
		}
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log("检测商店 启动");
		// From API 28, WebView cannot share one data directory across processes of the same app. A
		// process whose name differs from the package name therefore gets a directory suffix named
		// after that process.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			String processName = getCurrentProcessName(this);
			if (!getPackageName().equals(processName)) {
				WebView.setDataDirectorySuffix(processName);
			}
		}

		checkGoogleServices();
		AppUtils.resetConfig();

		// maxFreq stays 0 when the sysfs file is missing, is unreadable or is empty. The value is
		// only logged further down.
		BufferedReader cpuMaxFreqReader = null;
		long maxFreq=0;
		try {
			cpuMaxFreqReader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			String line = cpuMaxFreqReader.readLine();
			if (line!=null){
				maxFreq = Long.parseLong(line);
			}
			cpuMaxFreqReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs only while AdKeyManager holds no key data. Each branch sets the ad id,
		// AppUtils.appName and two cache file names for one package. Any unmatched package falls
		// through to the same values as the second branch: ad id 2 and the collagemaker file
		// names.
		if (AdKeyManager.getKeyData()==null){
			if (getApplicationContext().getPackageName().equals("mobi.alriro.fotocollage")) {
				AppUtils.getConfig().addLog("KeyManager Init");
				AdKeyManager.setAdId(302);
				AppUtils.appName= AppUtils.appNameFotoCollage;
				AppUtils.adjustedPicName="fotocollagepic_adjust.jpg";
				AppUtils.onePicCacheName="fotocollage_onpic_cacheone";
			}else if (getApplicationContext().getPackageName().equals("xyz.youworkshop.collagemaker")){
				StickerConfig.purchaseSku="buy_valentine_day_sticker";
				AdKeyManager.setAdId(2);
				AppUtils.appName= AppUtils.appNameCollageMaker;
				AppUtils.adjustedPicName="collagemaker_adjust.jpg";
				AppUtils.onePicCacheName="collagemaker_onpic_cacheone";
			}else if(getApplicationContext().getPackageName().equals("piccollage.collagemaker.photoeditor")){
				AdKeyManager.setAdId(501);
				AppUtils.appName= AppUtils.appNamePhotoEditor;
				AppUtils.adjustedPicName="photoeditor_adjust.jpg";
				AppUtils.onePicCacheName="photoeditor_onpic_cacheone";
			}else if (getApplicationContext().getPackageName().equals("mobi.alriro.quicksquarenew")){
				AdKeyManager.setAdId(6);
				AppUtils.appName= AppUtils.appNameInSquare;
				AppUtils.adjustedPicName="insquare_adjust.jpg";
				AppUtils.onePicCacheName="insquare_onpic_cacheone";
			}else if (getBaseContext().getPackageName().equals("nocrop.photoeditor.squarequick")) {
				AdKeyManager.setAdId(1);
				AppUtils.appName= AppUtils.appNameSquareQuick;
				AppUtils.adjustedPicName="squarequicklite_adjust.jpg";
				AppUtils.onePicCacheName="squarequicklite_onpic_cacheone";
				// Of all the branches, only this one sets isPro.
				AppUtils.isPro=true;
			}else {
				StickerConfig.purchaseSku="buy_valentine_day_sticker";
				AdKeyManager.setAdId(2);
				AppUtils.appName= AppUtils.appNameCollageMaker;
				AppUtils.adjustedPicName="collagemaker_adjust.jpg";
				AppUtils.onePicCacheName="collagemaker_onpic_cacheone";
			}
		}
		Logger.log("最大频率 "+maxFreq);
		try {
			// MobileAds is initialised only off Huawei devices. Any exception here is
			// swallowed so startup continues.
			AppUtils.isHuaweiDevice = AppUtils.isHuawei();

			if (!AppUtils.isHuaweiDevice) {
				//初始化广告SDK
				MobileAds.initialize(this, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
						AppUtils.getConfig().addLog("[INITAD] "+initializationStatus.toString());
						Logger.log("[INITAD] "+initializationStatus.toString());
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			FirebaseApp.initializeApp(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AnalyticsHelper.init(FirebaseAnalytics.getInstance(this));

		// An empty or "auto" stored output size is replaced by AppUtils.autoMode and
		// AppUtils.pendingCount, and isProcessing is raised. Later launches skip this block once
		// the stored value is something else.
		String outsize = SettingsUtils.getString(this, SettingsUtils.SettingKey.OUTSIZE, "");
		if (outsize.equals("") || outsize.equals("auto")) {
			SettingsUtils.putString(this, SettingsUtils.SettingKey.OUTSIZE, AppUtils.autoMode);
			SettingsUtils.putInt(this, SettingsUtils.SettingKey.OUTSIZE_INT, AppUtils.pendingCount);
			AppUtils.isProcessing = true;
		}

		appContext = getApplicationContext();
		// The ISBUY_AD preference, which defaults to false, is copied into AppUtils.isDebug.
		boolean isBuyAd = SettingsUtils.getBoolean(this, SettingsUtils.SettingKey.ISBUY_AD, false);
		AppUtils.isDebug = isBuyAd;
		// Registers the shared NetworkReceiver for connectivity broadcasts from a new thread, so
		// registration may complete after onCreate has returned.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
				FotoCollageApplication.this.registerReceiver(NetworkReceiver.getInstance(), filter);
			}
		});
		thread.start();

		ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		memoryClass = manager.getMemoryClass();
		// Worked example: a memory class of 128 gives low with text size 12, 192 gives mid with
		// 14, and 256 or more gives high with 16. Any device on KitKat or older is treated as low
		// whatever its memory class.
		if (manager.getMemoryClass() <= 128 || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			lowMemory = true;
			AppUtils.isLowMemory = true;
			AppUtils.textSize = 12;
		} else if (manager.getMemoryClass() > 128 && manager.getMemoryClass() < 256) {
			midMemory = true;
			AppUtils.isMidMemory = true;
			AppUtils.textSize = 14;
		} else {
			highMemory = true;
			AppUtils.isHighMemory = true;
			AppUtils.textSize = 16;
		}
		// Only high-memory devices get a two-column sticker grid.
		if (highMemory && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			StickerDefaults.gridColumns = 2;
		}
		// defaultTypeface ends up as Typeface.DEFAULT on every path, including the catch. The
		// primary, secondary (sans-serif-medium) and bold title typefaces are then handed to
		// AppUtils.
		try {
			try {
				String language = Locale.getDefault().getLanguage();
				if (language.equals("ru")) {
					defaultTypeface = Typeface.DEFAULT;
				} else {
					defaultTypeface = Typeface.DEFAULT;
				}
			} catch (Exception e) {
				e.printStackTrace();
				defaultTypeface = Typeface.DEFAULT;
			}

			StickerManager.init();
			AppUtils.memoryClass = memoryClass;


			Typeface secondaryTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
			AppUtils.primaryTypeface = defaultTypeface;
			AppUtils.secondaryTypeface = secondaryTypeface;
			AppUtils.titleTypeface = Typeface.DEFAULT_BOLD;

		} catch (Exception e) {
			e.printStackTrace();
		}
		pageMargin = getResources().getDimension(R.dimen.pageMargin);
		// density is the pixel size of R.dimen.unitSize, and the sticker width bounds below scale
		// with it. For instance, a density of 3 gives a max width of 1440 px, a min width of 150
		// px and a corner radius of 1080.
		density = getResources().getDimension(R.dimen.unitSize);
		Logger.log("dpsize " + 360 * density);
		StickerLayout.maxWidth = 480 * density;
		StickerLayout.minWidth = 50 * density;
		MemoryConfig.memoryClass = manager.getMemoryClass();
		XCRoundRectImageView.roundRadius = (int) getResources().getDimension(R.dimen.pageMargin);
		try {
			// If the package lookup fails, versionName and AppUtils.subjectSuffix stay unset.
			versionName = getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
			AppUtils.subjectSuffix = versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			Logger.setEnabled(false);
			AdKeyManager.adsEnabled = false;
			AppUtils.isReady = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This must precede ResourceLoader.load below, which receives AppUtils.applicationContext.
		AppUtils.applicationContext = appContext;
		AppUtils.density = density;
		AppUtils.cornerRadius = density * 360f;

		ContextHolder.applicationRef = this;
		ActivityTracker.getInstance().register(this);

		PackageManager packageManager = getPackageManager();
		String version = "";
		try {
			PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
			version = info.versionName;
			// Keeps the first three characters of versionName. For example, "2.4.1" becomes "2.4",
			// which is stored in TemplateCollageActivity.version.
			if(!TextUtils.isEmpty(version)){
				version = version.substring(0,3);
				TemplateCollageActivity.version = version;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The preferences file name depends on the version prefix, for example "bottom_2.4", so
		// each new version prefix starts with a fresh file. commit writes synchronously.
		SharedPreferences preferences = getSharedPreferences("bottom_" + TemplateCollageActivity.version, MODE_PRIVATE);
		if (!preferences.getBoolean("isexists", false)) {
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("isexists", true);
			edit.commit();
		}
		// Every package except the last one matched in the id branch above loads resources here.
		if (!getBaseContext().getPackageName().equals("nocrop.photoeditor.squarequick")) {
			ResourceLoader.load(AppUtils.applicationContext);
		}

		// True only from API 24 upward, that is, above Marshmallow.
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
			AppUtils.isAboveMarshmallow=true;
		}else {
			AppUtils.isAboveMarshmallow=false;
		}

		try {
			// A launch counter under "startError"/"num" is incremented on every start and is not
			// reset here. Example: a stored value of 2 becomes 3, which exceeds 2, so a
			// start-error entry is added to the config log.
			int number=(int)PreferenceUtils.get(this,"startError","num",0);
			Logger.log("number "+number);
			int startCount = number + 1;
			PreferenceUtils.put(this,"startError","num",startCount);
			AppUtils.getConfig().addLog("[Start]"+startCount);
            if (startCount>2){
        	  AppUtils.getConfig().addLog("[Start error]"+startCount);
				Logger.log("清除缓存");
             }
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			// Reads the SIM network's country code and falls back to "default" when it is empty.
			// The code is then compared against fixed lists: in, id, mx and br raise
			// isPriorityRegion, and us, fr, de, gb, jp, kr and au raise isLocked. Neither flag is
			// set to false here.
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			AppUtils.defaultMode = telephonyManager.getNetworkCountryIso();
			if (TextUtils.isEmpty(AppUtils.defaultMode)){
				AppUtils.defaultMode="default";
			}
			Logger.log("国家是 "+AppUtils.defaultMode);
			AnalyticsHelper.logEvent(AnalyticsHelper.EventType.Event_Click.toString(),"current_telephony_service",TextUtils.isEmpty(AppUtils.defaultMode) ? "default" : AppUtils.defaultMode);

			if ("in".equals(AppUtils.defaultMode)
					|| "id".equals(AppUtils.defaultMode)
					|| "mx".equals(AppUtils.defaultMode)
					|| "br".equals(AppUtils.defaultMode)){
				AppUtils.isPriorityRegion=true;
			}

			if ("us".equals(AppUtils.defaultMode)
					|| "fr".equals(AppUtils.defaultMode)
					|| "de".equals(AppUtils.defaultMode)
					|| "gb".equals(AppUtils.defaultMode)
					|| "jp".equals(AppUtils.defaultMode)
					|| "kr".equals(AppUtils.defaultMode)
					|| "au".equals(AppUtils.defaultMode)){
				AppUtils.isLocked=true;
			}

		} catch (MissingResourceException e) {
			e.printStackTrace();
		}

		// Runs last, after MemoryConfig.memoryClass has been assigned.
		MemoryInitializer.init();
	}

	/**
	 * versionName comes from PackageManager in onCreate and stays null if the package lookup
	 * fails.
	 */
	public static String 			versionName;
	public static float				density;
	public static Context appContext;

}
