/*
 * Stand-in for the Umeng social SDK's CircleShareContent (com.umeng.socialize.weixin.media), which no
 * registry serves: written from this app's calls (new CircleShareContent() and the BaseShareContent
 * setters). What the WeChat moments platform shares.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {

	public CircleShareContent() {
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.WEIXIN_CIRCLE;
	}
}
