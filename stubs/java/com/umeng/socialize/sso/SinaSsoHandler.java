/*
 * Stand-in for the Umeng social SDK's SinaSsoHandler (com.umeng.socialize.sso), which no
 * registry serves: written from this app's calls (new SinaSsoHandler(), set as the config's SSO
 * handler). The Sina Weibo platform of the share panel.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.SINA;
	}
}
