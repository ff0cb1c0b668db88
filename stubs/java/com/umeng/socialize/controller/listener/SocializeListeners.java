/*
 * Stand-in for the Umeng social SDK's SocializeListeners (com.umeng.socialize.controller.listener),
 * which no registry serves: written from this app's calls (ThirdPartyUtils implements both
 * interfaces). The callbacks of a sign-in (UMAuthListener) and of a profile fetch
 * (UMDataListener); UMSocialService calls them on the main thread.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

	private SocializeListeners() {
	}

	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		void onError(SocializeException e, SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	public interface UMDataListener {
		void onStart();

		/** status 200 with the profile; any other status with null. */
		void onComplete(int status, Map<String, Object> info);
	}
}
