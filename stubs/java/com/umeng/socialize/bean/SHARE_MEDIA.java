/*
 * Stand-in for the Umeng social SDK's SHARE_MEDIA (com.umeng.socialize.bean), which no registry
 * serves: written from this app's calls (QQ for sign-in, TENCENT removed from the share panel)
 * and from the share platforms ShareUtils sets up. Each platform has the name the share panel
 * shows.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信"),
	WEIXIN_CIRCLE("朋友圈"),
	QQ("QQ"),
	QZONE("QQ空间"),
	SINA("新浪微博"),
	TENCENT("腾讯微博"),
	SMS("短信"),
	EMAIL("邮件");

	private final String mShowName;

	SHARE_MEDIA(String showName) {
		mShowName = showName;
	}

	/** The name shown in the share panel. */
	public String getShowName() {
		return mShowName;
	}
}
