/*
 * Stand-in for the Umeng social SDK's UMImage (com.umeng.socialize.media), which no registry
 * serves: written from this app's calls (new UMImage(Context, int resId)). An image to share,
 * here one of the app's drawables, handed to other apps by its android.resource:// address.
 */
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class UMImage implements UMediaObject {

	private final String mPackageName;
	private final int mResId;

	public UMImage(Context context, int resId) {
		mPackageName = context.getPackageName();
		mResId = resId;
	}

	public Uri toUri() {
		return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
				.authority(mPackageName).appendPath(String.valueOf(mResId)).build();
	}
}
