/*
 * Stand-in for the Umeng social SDK's UMServiceFactory (com.umeng.socialize.controller), which
 * no registry serves: written from this app's calls (getUMSocialService(descriptor)). One
 * UMSocialService per descriptor, kept for the process.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> sServices =
			new HashMap<String, UMSocialService>();

	private UMServiceFactory() {
	}

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = sServices.get(descriptor);
		if (service == null) {
			service = new UMSocialService(descriptor);
			sServices.put(descriptor, service);
		}
		return service;
	}
}
