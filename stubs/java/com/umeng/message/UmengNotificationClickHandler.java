/*
 * Stand-in for the Umeng push SDK's UmengNotificationClickHandler (com.umeng.message), which no
 * registry serves: written from this app's calls (App overrides dealWithCustomAction). Push is
 * not rebuilt; this is what a click on a push notification does. handleMessage(context, msg)
 * acts on msg.after_open: "go_url" opens msg.url, "go_activity" opens the activity named by
 * msg.activity, "go_custom" calls dealWithCustomAction, anything else opens the app. A test
 * delivers a click with PushAgent.getInstance(context).getNotificationClickHandler()
 * .handleMessage(context, message).
 */
package com.umeng.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void handleMessage(Context context, UMessage msg) {
		String afterOpen = msg == null ? null : msg.after_open;
		if ("go_url".equals(afterOpen)) {
			openUrl(context, msg);
		} else if ("go_activity".equals(afterOpen)) {
			openActivity(context, msg);
		} else if ("go_custom".equals(afterOpen)) {
			dealWithCustomAction(context, msg);
		} else {
			launchApp(context, msg);
		}
	}

	/** For messages whose after_open is "go_custom"; does nothing unless overridden. */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}

	private void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			start(context, intent);
		}
	}

	private void openUrl(Context context, UMessage msg) {
		if (msg.url != null && msg.url.length() > 0) {
			start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)));
		}
	}

	private void openActivity(Context context, UMessage msg) {
		if (msg.activity != null && msg.activity.length() > 0) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(context.getPackageName(), msg.activity));
			start(context, intent);
		}
	}

	private static void start(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
