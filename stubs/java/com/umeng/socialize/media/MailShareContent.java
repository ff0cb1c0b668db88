/*
 * Stand-in for the Umeng social SDK's MailShareContent (com.umeng.socialize.media), which no registry
 * serves: written from this app's calls (new MailShareContent(UMImage) and the BaseShareContent setters). What
 * the mail platform shares.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class MailShareContent extends BaseShareContent {

	public MailShareContent(UMImage image) {
		super(image);
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.EMAIL;
	}
}
