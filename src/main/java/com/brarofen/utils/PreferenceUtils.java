/*
 * Reads and writes boolean and string values in the default SharedPreferences of the given
 * context, fetching that object again on each call. Getters return defValue when the key is
 * absent. Setters use commit, so the value is written to storage before the setter returns.
 */
package com.brarofen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values in the app's default shared preferences.
 */
public class PreferenceUtils {

	private static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getBooleanPref(Context context, String key, boolean defValue) {
		return getPrefs(context).getBoolean(key, defValue);
	}

	public static void setBooleanPref(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	public static String getStringPref(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}

	public static void setStringPref(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}
}
