/*
 * Stand-in for the Umeng social SDK's UMSocialService (com.umeng.socialize.controller), which no
 * registry serves: written from this app's calls (getConfig, setShareContent, setShareMedia,
 * openShare, doOauthVerify, getPlatformInfo). Social sharing and sign-in are services that are
 * not rebuilt; nothing here uses the network.
 *
 * Share: openShare shows a share panel (an AlertDialog titled "分享到") listing the platforms
 * whose handlers were added (addToSocialSDK / setSsoHandler) and not removed from this
 * service's config. Picking one hands that platform's content (set with setShareMedia, else the
 * text of setShareContent) to the device: SMS app, mail app, or an ACTION_SEND chooser for the
 * others. The app passes no share listener, so a share ends there. A test drives it with
 * ShadowAlertDialog.getLatestAlertDialog(), clicking a row, and reading the started Intent.
 *
 * Sign-in: doOauthVerify runs the platform handler's sign-in (see UMQQSsoHandler for how a
 * test sets up the QQ account it gives); getPlatformInfo then answers on the main thread with
 * status 200 and the profile of the signed-in account, or status 401 and null when that
 * platform has not been signed in.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	private static final int STATUS_OK = 200;
	private static final int STATUS_NOT_SIGNED_IN = 401;

	private final String mDescriptor;
	private final SocializeConfig mConfig = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> mContents =
			new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	private final Map<SHARE_MEDIA, Bundle> mTokens = new EnumMap<SHARE_MEDIA, Bundle>(SHARE_MEDIA.class);
	private String mShareContent;

	UMSocialService(String descriptor) {
		mDescriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	/** The text shared to platforms that got no content of their own. */
	public void setShareContent(String content) {
		mShareContent = content;
	}

	/** Sets the content of the platform the media is for. */
	public void setShareMedia(UMediaObject media) {
		if (media instanceof BaseShareContent) {
			BaseShareContent content = (BaseShareContent) media;
			mContents.put(content.getTargetPlatform(), content);
		}
	}

	/** Shows the share panel; forceLogin has no use without sign-in to share. */
	public void openShare(final Activity activity, boolean forceLogin) {
		final List<SHARE_MEDIA> platforms = mConfig.getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).getShowName();
		}
		new AlertDialog.Builder(activity)
				.setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						share(activity, platforms.get(which));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private void share(Activity activity, SHARE_MEDIA platform) {
		UMSsoHandler handler = mConfig.getHandler(platform);
		if (handler == null) {
			return;
		}
		BaseShareContent content = mContents.get(platform);
		String title = content == null ? null : content.getTitle();
		String text = content == null || content.getShareContent() == null ? mShareContent
				: content.getShareContent();
		String url = content == null ? null : content.getTargetUrl();
		if (url != null && url.length() > 0 && (text == null || !text.contains(url))) {
			text = text == null || text.length() == 0 ? url : text + " " + url;
		}
		UMImage image = content == null ? null : content.getShareImage();
		handler.share(activity, title, text, image);
	}

	/** Signs in to the platform; the listener hears the end on the main thread. */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		UMSsoHandler handler = mConfig.getHandler(platform);
		if (handler == null) {
			listener.onStart(platform);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new SocializeException(platform.getShowName() + "：未配置"),
							platform);
				}
			});
			return;
		}
		Activity activity = context instanceof Activity ? (Activity) context : null;
		handler.authorize(activity, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA p) {
				listener.onStart(p);
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA p) {
				listener.onError(e, p);
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA p) {
				mTokens.put(p, value);
				listener.onComplete(value, p);
			}

			@Override
			public void onCancel(SHARE_MEDIA p) {
				listener.onCancel(p);
			}
		});
	}

	/** The signed-in account's profile, on the main thread. */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		UMSsoHandler handler = mConfig.getHandler(platform);
		final Map<String, Object> info = handler == null ? null
				: handler.getUserInfo(mTokens.get(platform));
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(info == null ? STATUS_NOT_SIGNED_IN : STATUS_OK, info);
			}
		});
	}

	@Override
	public String toString() {
		return "UMSocialService(" + mDescriptor + ")";
	}
}
