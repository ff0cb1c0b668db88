/*
 * Stand-in for the Umeng social SDK's SocializeConfig (com.umeng.socialize.bean), which no
 * registry serves: written from this app's calls (getConfig().removePlatform, setSsoHandler,
 * getSsoHandler(requestCode)). Social sharing and sign-in are services that are not rebuilt.
 *
 * The platform handlers are shared by the whole SDK (addToSocialSDK and setSsoHandler register
 * one per platform; a later one replaces the earlier). Each UMSocialService's config keeps its
 * own list of removed platforms, which its share panel leaves out.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocializeConfig {

	private static final Map<SHARE_MEDIA, UMSsoHandler> sHandlers =
			new EnumMap<SHARE_MEDIA, UMSsoHandler>(SHARE_MEDIA.class);

	private final Set<SHARE_MEDIA> mRemoved = EnumSet.noneOf(SHARE_MEDIA.class);

	/** Registers a platform handler for the whole SDK (what UMSsoHandler.addToSocialSDK does). */
	public static void addHandler(UMSsoHandler handler) {
		synchronized (sHandlers) {
			sHandlers.put(handler.getPlatform(), handler);
		}
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		for (SHARE_MEDIA platform : platforms) {
			mRemoved.add(platform);
		}
	}

	public void setSsoHandler(UMSsoHandler handler) {
		addHandler(handler);
	}

	/** The handler whose sign-in uses this request code, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		synchronized (sHandlers) {
			for (UMSsoHandler handler : sHandlers.values()) {
				if (handler.getRequestCode() == requestCode) {
					return handler;
				}
			}
		}
		return null;
	}

	/** The handler registered for a platform, or null. */
	public UMSsoHandler getHandler(SHARE_MEDIA platform) {
		synchronized (sHandlers) {
			return sHandlers.get(platform);
		}
	}

	/** The platforms with a handler that this config has not removed, in SHARE_MEDIA order. */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
		synchronized (sHandlers) {
			for (SHARE_MEDIA platform : sHandlers.keySet()) {
				if (!mRemoved.contains(platform)) {
					platforms.add(platform);
				}
			}
		}
		return platforms;
	}
}
