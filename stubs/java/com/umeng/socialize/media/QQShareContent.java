/*
 * Stand-in for the Umeng social SDK's QQShareContent (com.umeng.socialize.media), which no registry
 * serves: written from this app's calls (new QQShareContent() and the BaseShareContent setters). What
 * the QQ platform shares.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {

	public QQShareContent() {
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.QQ;
	}
}
