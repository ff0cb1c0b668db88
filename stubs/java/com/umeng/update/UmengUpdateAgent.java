/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent (com.umeng.update), which no registry
 * serves: written from this app's call (update(Context)). The update service is not rebuilt:
 * the check finds no newer version, so nothing is offered; it only writes to the log.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	private UmengUpdateAgent() {
	}

	public static void update(Context context) {
		Log.d("UmengUpdateAgent", "update check for " + context.getPackageName()
				+ ": no update service, no newer version");
	}
}
