/*
 * Stand-in for the Umeng social SDK's SmsHandler (com.umeng.socialize.sso), which no registry
 * serves: written from this app's calls (new SmsHandler(), addToSocialSDK). Shares by opening
 * the SMS app with the text.
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SmsHandler extends UMSsoHandler {

	public SmsHandler() {
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.SMS;
	}

	@Override
	public void share(Activity activity, String title, String text, UMImage image) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", text);
		start(activity, intent);
	}
}
