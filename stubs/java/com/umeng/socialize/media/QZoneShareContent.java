/*
 * Stand-in for the Umeng social SDK's QZoneShareContent (com.umeng.socialize.media), which no registry
 * serves: written from this app's calls (new QZoneShareContent() and the BaseShareContent setters). What
 * the QZone platform shares.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {

	public QZoneShareContent() {
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.QZONE;
	}
}
