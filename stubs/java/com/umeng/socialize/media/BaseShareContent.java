/*
 * Stand-in for the Umeng social SDK's BaseShareContent (com.umeng.socialize.media), which no
 * registry serves: written from this app's calls (the setters ShareUtils uses on each
 * platform's content). What one platform shares: text, title, link and image.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent implements UMediaObject {

	private String mShareContent;
	private String mTitle;
	private String mTargetUrl;
	private UMImage mShareImage;

	protected BaseShareContent() {
	}

	protected BaseShareContent(UMImage image) {
		mShareImage = image;
	}

	/** The platform this content is for. */
	public abstract SHARE_MEDIA getTargetPlatform();

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTargetUrl(String url) {
		mTargetUrl = url;
	}

	public void setShareImage(UMImage image) {
		mShareImage = image;
	}

	/** Sets the image (the only media kind this app shares). */
	public void setShareMedia(UMediaObject media) {
		if (media instanceof UMImage) {
			mShareImage = (UMImage) media;
		}
	}

	public String getShareContent() {
		return mShareContent;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}

	public UMImage getShareImage() {
		return mShareImage;
	}
}
