/*
 * Stand-in for the Umeng social SDK's SmsShareContent (com.umeng.socialize.media), which no registry
 * serves: written from this app's calls (new SmsShareContent() and the BaseShareContent setters). What
 * the SMS platform shares.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsShareContent extends BaseShareContent {

	public SmsShareContent() {
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.SMS;
	}
}
