/*
 * Stand-in for the Umeng push SDK's UmengRegistrar (com.umeng.message), which no registry
 * serves: written from this app's calls (getRegistrationId(Context)). Push is a service that is
 * not rebuilt: the device token is made on this device when PushAgent.enable() first runs (44
 * hex digits, kept in the app's preferences); before that there is none (null).
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

	static final String PREFS = "umeng_push_stand_in";
	private static final String KEY_TOKEN = "device_token";
	private static final int TOKEN_LENGTH = 44;

	private UmengRegistrar() {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_TOKEN, null);
	}

	/** Makes the device token on first use; returns the token. */
	static synchronized String register(Context context) {
		SharedPreferences prefs = prefs(context);
		String token = prefs.getString(KEY_TOKEN, null);
		if (token == null) {
			StringBuilder hex = new StringBuilder();
			while (hex.length() < TOKEN_LENGTH) {
				hex.append(UUID.randomUUID().toString().replace("-", ""));
			}
			token = hex.substring(0, TOKEN_LENGTH);
			prefs.edit().putString(KEY_TOKEN, token).commit();
		}
		return token;
	}

	static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
