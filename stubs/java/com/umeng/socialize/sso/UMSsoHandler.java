/*
 * Stand-in for the Umeng social SDK's UMSsoHandler (com.umeng.socialize.sso), which no registry
 * serves: written from this app's calls (addToSocialSDK, authorizeCallBack; the subclasses
 * ShareUtils and ThirdPartyUtils create). Social sharing and sign-in are services that are not
 * rebuilt.
 *
 * One platform's handler. addToSocialSDK makes the platform available to the share panel and to
 * sign-in. share() hands the content to the apps of the device with ACTION_SEND (no network);
 * SmsHandler and EmailHandler use the SMS and mail apps. Only UMQQSsoHandler signs in; the
 * others report an error. The stand-ins start no sign-in activity, so authorizeCallBack has
 * nothing to finish.
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

public abstract class UMSsoHandler {

	private static final int REQUEST_CODE_BASE = 0x5a00;


	public void addToSocialSDK() {
		SocializeConfig.addHandler(this);
	}

	public abstract SHARE_MEDIA getPlatform();

	/** The request code of this platform's sign-in activity result. */
	public int getRequestCode() {
		return REQUEST_CODE_BASE + getPlatform().ordinal();
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	/** Signs in; the listener hears onStart now and the end later, on the main thread. */
	public void authorize(Activity activity, final SocializeListeners.UMAuthListener listener) {
		final SHARE_MEDIA platform = getPlatform();
		listener.onStart(platform);
		main().post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new SocializeException(platform.getShowName() + "：不支持登录"),
						platform);
			}
		});
	}

	/** The profile of the account that sign-in gave (token), or null when there is none. */
	public Map<String, Object> getUserInfo(Bundle token) {
		return null;
	}

	/** Hands the content to the device's apps. */
	public void share(Activity activity, String title, String text, UMImage image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(image == null ? "text/plain" : "image/*");
		if (title != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (image != null) {
			intent.putExtra(Intent.EXTRA_STREAM, image.toUri());
		}
		start(activity, Intent.createChooser(intent, getPlatform().getShowName()));
	}

	static Handler main() {
		return new Handler(Looper.getMainLooper());
	}

	static void start(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可以分享的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
