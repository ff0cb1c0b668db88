/*
 * Stand-in for the Umeng social SDK's SinaShareContent (com.umeng.socialize.media), which no registry
 * serves: written from this app's calls (new SinaShareContent(UMImage) and the BaseShareContent setters). What
 * the Sina Weibo platform shares.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {

	public SinaShareContent(UMImage image) {
		super(image);
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.SINA;
	}
}
