/*
 * Stand-in for the Umeng social SDK's UMQQSsoHandler (com.umeng.socialize.sso), which no
 * registry serves: written from this app's calls (new UMQQSsoHandler(Activity, appId, appKey),
 * addToSocialSDK). The QQ platform: QQ sharing in the share panel, and QQ sign-in.
 *
 * Sign-in is a service that is not rebuilt and there is no QQ app here, so the account the QQ
 * sign-in screen would hand back is set up in advance in sAccount (how a test drives a QQ
 * sign-in):
 *   UMQQSsoHandler.sAccount = map with "openid", "access_token", "screen_name", "gender",
 *   "profile_image_url" (missing ones are empty strings);
 * then authorize (UMSocialService.doOauthVerify) calls onStart, and next on the main thread
 * onComplete with a Bundle of uid (= openid), openid, access_token and expires_in; after it
 * getPlatformInfo answers status 200 with those five keys. With sError set the sign-in ends in
 * onError with that message instead; with neither set (the default) the user backs out:
 * onCancel.
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

public class UMQQSsoHandler extends UMSsoHandler {

	/** The QQ account a sign-in gives; null: the user cancels. */
	public static Map<String, String> sAccount;
	/** When set, sign-in fails with this message. */
	public static String sError;

	private static final String[] PROFILE_KEYS = { "openid", "access_token", "screen_name",
			"gender", "profile_image_url" };
	private static final String EXPIRES_IN = "7776000";

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.QQ;
	}

	@Override
	public void authorize(Activity activity, final SocializeListeners.UMAuthListener listener) {
		final SHARE_MEDIA platform = getPlatform();
		// Read now: what the sign-in screen was given when it opened.
		final String error = sError;
		final Map<String, String> account = sAccount == null ? null
				: new HashMap<String, String>(sAccount);
		listener.onStart(platform);
		main().post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					listener.onError(new SocializeException(error), platform);
				} else if (account == null) {
					listener.onCancel(platform);
				} else {
					Bundle token = new Bundle();
					token.putString("uid", value(account, "openid"));
					token.putString("openid", value(account, "openid"));
					token.putString("access_token", value(account, "access_token"));
					token.putString("expires_in", EXPIRES_IN);
					listener.onComplete(token, platform);
				}
			}
		});
	}

	@Override
	public Map<String, Object> getUserInfo(Bundle token) {
		Map<String, String> account = sAccount;
		if (token == null || account == null
				|| !value(account, "openid").equals(token.getString("openid"))) {
			return null;
		}
		Map<String, Object> info = new HashMap<String, Object>();
		for (String key : PROFILE_KEYS) {
			info.put(key, value(account, key));
		}
		return info;
	}

	private static String value(Map<String, String> account, String key) {
		String value = account.get(key);
		return value == null ? "" : value;
	}
}
