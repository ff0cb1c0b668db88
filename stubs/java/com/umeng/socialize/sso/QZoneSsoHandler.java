/*
 * Stand-in for the Umeng social SDK's QZoneSsoHandler (com.umeng.socialize.sso), which no
 * registry serves: written from this app's calls (new QZoneSsoHandler(Activity, appId, appKey),
 * addToSocialSDK). The QZone platform of the share panel.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.QZONE;
	}
}
