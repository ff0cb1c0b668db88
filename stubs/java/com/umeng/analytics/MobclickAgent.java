/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which no registry
 * serves: written from this app's calls (onPageStart, onPageEnd). Analytics is a service that is
 * not rebuilt: this only measures how long each page was shown and writes it to the log; nothing
 * is sent anywhere.
 */
package com.umeng.analytics;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static final Map<String, Long> sPageStarts = new HashMap<String, Long>();

	private MobclickAgent() {
	}

	public static synchronized void onPageStart(String pageName) {
		sPageStarts.put(pageName, SystemClock.elapsedRealtime());
	}

	public static synchronized void onPageEnd(String pageName) {
		Long start = sPageStarts.remove(pageName);
		if (start != null) {
			Log.d(TAG, "page " + pageName + " shown "
					+ (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}
}
