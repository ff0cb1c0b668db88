/*
 * Holds process-wide state in static fields that initSettings fills from storage state, package
 * info, saved preferences, network checks and stored account data. Code should call initSettings
 * before reading these fields; until then they keep their defaults of false or null. Version
 * tracking compares the installed versionName with the one saved in preferences and saves the new
 * one when they differ. isNewVersion is therefore true only on the first initialization after the
 * version changes. setFirstRun keeps the static flag and its saved preference in step.
 */
package com.brarofen.global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brarofen.models.AccountResult;
import com.brarofen.support.AccountKeeper;
import com.brarofen.utils.NetWorkUtils;
import com.brarofen.utils.PreferenceUtils;

import java.io.File;

public class Setting {
	public static boolean hasExternalStorage;
	public static String sExternalStoragePath;
	public static String sCachePath;
	public static boolean isFirstRun = false;
	public static String version;
	public static boolean isNewVersion = false;
	public static boolean hasNewVersion = false;
	public static boolean isNetConnected;
	public static boolean isWifiConnected;
	public static boolean is3GConnected;
	public static String sAccessToken;
	public static boolean isNotifyNetworkOnce = false;
	public static AccountResult.UserInfo sUserInfo;

	public static void initSettings(Context context) {
		// Always set, because it points into the app's internal cache directory and does not
		// depend on external storage.
		Setting.sCachePath = Setting.getCachePath(context);
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			Setting.hasExternalStorage = true;
			// getAppPath also creates the folder; when storage is not mounted this field keeps its
			// earlier value.
			Setting.sExternalStoragePath = Setting.getAppPath();
		} else {
			Setting.hasExternalStorage = false;
		}
		Setting.version = getVersion(context);
		// On a fresh install the saved value is null and equals(null) is false, so isNewVersion
		// starts out true.
		Setting.isNewVersion = !Setting.version.equals(getLastSeenChangelogVersion(context));
		if (Setting.isNewVersion)
			storeLastSeenChangelogVersion(context, Setting.version);
		// Stays true until setFirstRun(context, false) is called, because the preference defaults
		// to true when it is absent.
		Setting.isFirstRun = isFirstRun(context);
		Setting.isNetConnected = NetWorkUtils.checkIfNetConnected(context);
		Setting.isWifiConnected = NetWorkUtils.checkIfWifiConnected(context);
		Setting.is3GConnected = NetWorkUtils.checkIf3GConnected(context);
		Setting.sUserInfo = AccountKeeper.readUserInfo(context);
		Setting.sAccessToken = AccountKeeper.readAccessToken(context);
	}

	/**
	 * Returns the SIM operator code, or null when there is no telephony service or no operator.
	 */
	private static String getSimOperator(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			String operator = manager.getSimOperator();
			if (operator != null)
				return operator;
		}
		return null;
	}

	private static String getOs() {
		// No space is inserted, so a release of 13 gives Android13.
		return "Android" + Build.VERSION.RELEASE;
	}

	private static String getResolution(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width and height in pixels joined by a comma, for example 1080,1920.
		return metrics.widthPixels + "," + metrics.heightPixels;
	}

	private static String getVersion(Context context) {
		String version = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			// Looks the package up by Constant.PACKAGE_NAME rather than by the context's own
			// package; if that name is not installed the exception is swallowed and version keeps
			// its initial value.
			PackageInfo packageInfo = packageManager.getPackageInfo(
					Constant.PACKAGE_NAME, 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	public static boolean isFirstRun(Context context) {
		return PreferenceUtils.getBooleanPref(context, "first_run", true);
	}

	/**
	 * Updates the in-memory flag and the stored preference together so that both agree.
	 */
	public static void setFirstRun(Context context, boolean status) {
		Setting.isFirstRun = status;
		PreferenceUtils.setBooleanPref(context, "first_run", status);
	}

	private static void storeLastSeenChangelogVersion(Context context,
			String version) {
		PreferenceUtils.setStringPref(context, "last_version", version);
	}

	private static String getLastSeenChangelogVersion(Context context) {
		return PreferenceUtils.getStringPref(context, "last_version", null);
	}

	public static String getCachePath(Context context) {
		// The trailing slash lets callers append a file name directly.
		return context.getCacheDir().getPath() + "/BraroFen/";
	}

	public static String getBrarofenPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/BraroFen/";
	}

	public static String getAppPath() {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/BraroFen/";
		if (path != null) {
			File dir = new File(path);
			// mkdirs also creates any missing parent folders.
			if (!dir.exists())
				dir.mkdirs();
		}
		return path;
	}

	public static String getThumbPath() {
		// Unlike getAppPath, this path has no trailing slash, so callers must add a separator
		// before a file name.
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/BraroFen/thumbs";
		if (path != null) {
			File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();
		}
		return path;
	}
}
