/*
 * Stand-in for the Umeng social SDK's EmailHandler (com.umeng.socialize.sso), which no registry
 * serves: written from this app's calls (new EmailHandler(), addToSocialSDK). Shares by opening
 * a mail app with the title as subject and the text as body.
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class EmailHandler extends UMSsoHandler {

	public EmailHandler() {
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.EMAIL;
	}

	@Override
	public void share(Activity activity, String title, String text, UMImage image) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		if (title != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		start(activity, intent);
	}
}
