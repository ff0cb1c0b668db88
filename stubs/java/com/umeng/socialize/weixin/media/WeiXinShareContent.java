/*
 * Stand-in for the Umeng social SDK's WeiXinShareContent (com.umeng.socialize.weixin.media), which no
 * registry serves: written from this app's calls (new WeiXinShareContent() and the BaseShareContent
 * setters). What the WeChat friends platform shares.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent() {
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.WEIXIN;
	}
}
