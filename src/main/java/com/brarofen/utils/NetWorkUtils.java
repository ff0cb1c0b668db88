/*
 * Answers three connectivity questions from Android system services: whether any network is
 * connected, whether Wi-Fi is connected, and whether a connected mobile network has a type other
 * than CDMA, GPRS or EDGE. Each method catches every exception and returns false, so a missing
 * service or permission reads as not connected.
 */
package com.brarofen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWorkUtils {
	private static final String TAG = NetWorkUtils.class.getCanonicalName();
	private final static boolean DEBUG = false;
	
	public static boolean checkIfNetConnected(Context context) {
		boolean bRet = false;
		try {
			ConnectivityManager connectManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Returns true as soon as any listed network, of any type, reports CONNECTED; a null
			// or empty array leaves the result false.
			NetworkInfo[] networkInfo = connectManager.getAllNetworkInfo();

			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						bRet = true;
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		return bRet;
	}
	
	/**
	 * 判断是否连接wifi
	 */
	public static boolean checkIfWifiConnected(Context context) {
		try {
			ConnectivityManager connectManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetworkInfo = connectManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			// Only the CONNECTED state counts, so a connecting or suspended Wi-Fi link returns
			// false.
			if(wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED)
				return true;
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
	/**
	 * 判断是否连接3G
	 */
	public static boolean checkIf3GConnected(Context context) {
		boolean bRet = false;
		try {
			// Both services are needed: ConnectivityManager confirms the mobile link is up, and
			// TelephonyManager supplies its network type.
			TelephonyManager teleManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			ConnectivityManager connectManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileNetworkInfo = connectManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			
			if(teleManager != null && mobileNetworkInfo != null && mobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
				// Only a connected mobile network counts. CDMA, GPRS and EDGE count as not 3G, and
				// every other type, including unknown, returns true.
				int networkType = teleManager.getNetworkType();
				
				switch(networkType) {
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
					bRet = false;
					break;
				default:
					bRet = true;
					break;
				}
			}
		} catch (Exception e) {
		}
		return bRet;
	}
}
