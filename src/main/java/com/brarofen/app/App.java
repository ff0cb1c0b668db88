/*
 * An application object that, on creation, registers receivers keeping the Setting connectivity
 * and external-storage flags current and listening for an exit broadcast. It then initialises
 * settings, the HTTP, image and disk caches, and push messaging. A notification click carrying a
 * custom action is copied field by field into a PushMessageResult and passed to
 * ActionUtil.doAction. onTerminate unregisters both receivers, and exit clears AppCache and
 * finishes the given activity with RESULT_OK.
 */
package com.brarofen.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.anupcowkur.reservoir.Reservoir;
import com.brarofen.caches.AppCache;
import com.brarofen.global.Setting;
import com.brarofen.models.PushMessageResult;
import com.brarofen.utils.ActionUtil;
import com.brarofen.utils.HttpUtils;
import com.brarofen.utils.ImageUtils;
import com.brarofen.utils.NetWorkUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class App extends Application {

	private static final String TAG = App.class.getCanonicalName();
	private static final boolean DEBUG = false;

	/**
	 * On a connectivity change, all three network flags in Setting are recomputed. The exit action
	 * ends the process.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				Setting.isNetConnected = NetWorkUtils
						.checkIfNetConnected(App.this);
				Setting.isWifiConnected = NetWorkUtils
						.checkIfWifiConnected(App.this);
				Setting.is3GConnected = NetWorkUtils
						.checkIf3GConnected(App.this);
			} else if ("com.brarofen.wowpartner.intent.action.exit_app".equals(action)) {
				// Killing the process ends it at once, so no further activity or application
				// callbacks run.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	};

	private BroadcastReceiver mUnmountReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// An eject clears the storage flag. A mount sets it and refreshes the storage path
			// from Setting.getAppPath.
			if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
				Setting.hasExternalStorage = false;
			} else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
				Setting.hasExternalStorage = true;
				Setting.sExternalStoragePath = Setting.getAppPath();
			}
		}
	};

	@Override
	public void onCreate() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.brarofen.wowpartner.intent.action.exit_app");
		registerReceiver(mBroadcastReceiver, filter);

		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// Media broadcasts carry a file: data URI, and a filter without this scheme would not
		// match them.
		filter.addDataScheme("file");
		registerReceiver(mUnmountReceiver, filter);

		Setting.initSettings(this);
		HttpUtils.init();
		ImageUtils.init(this);

		// The disk cache is sized at 2048000 bytes. Errors during its setup are swallowed, so
		// startup continues without it.
		try {
			Reservoir.init(this, 2048000L);
		} catch (Exception ex) {
		}
		AppCache.init();
		preparePush();
	}

	private void preparePush() {
		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.enable();
		pushAgent.setNotificationClickHandler(mNotificationClickHandler);
	}

	@Override
	public void onTerminate() {
		release();
		super.onTerminate();
	}

	private void release() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, and that exception is ignored here.
		try {
			unregisterReceiver(mBroadcastReceiver);
			unregisterReceiver(mUnmountReceiver);
		} catch (IllegalArgumentException e) {
		}
	}

	public static void exit(Activity activity) {
		AppCache.clear();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	private UmengNotificationClickHandler mNotificationClickHandler = new UmengNotificationClickHandler() {
		@Override
		public void dealWithCustomAction(final Context context,
				final UMessage msg) {
			// A null message is ignored and no action runs.
			if (msg != null) {
				PushMessageResult pushMsg = new PushMessageResult();
				pushMsg.mMsgId = msg.msg_id;
				pushMsg.mAlias = msg.alias;
				pushMsg.mDisplayType = msg.display_type;
				pushMsg.mRandomMin = msg.random_min;

				pushMsg.mBody = new PushMessageResult.MessageBody();
				pushMsg.mBody.mTitle = msg.title;
				pushMsg.mBody.mTicker = msg.ticker;
				pushMsg.mBody.mText = msg.text;
				pushMsg.mBody.mAfterOpen = msg.after_open;
				pushMsg.mBody.mUrl = msg.url;
				pushMsg.mBody.mActivity = msg.activity;
				pushMsg.mBody.mCustom = msg.custom;

				// The extra section is built only when extras are present; otherwise mExtra stays
				// unset.
				if (msg.extra != null && !msg.extra.isEmpty()) {
					pushMsg.mExtra = new PushMessageResult.MessageExtra();
					pushMsg.mExtra.mNotificationType = msg.extra
							.get("NotificationType");
					pushMsg.mExtra.mAid = msg.extra.get("aid");
					pushMsg.mExtra.mType = msg.extra.get("type");
					pushMsg.mExtra.mUrl = msg.extra.get("url");
					pushMsg.mExtra.mBadge = msg.extra.get("badge");
					pushMsg.mExtra.mCount = msg.extra.get("count");
				}

				ActionUtil.doAction(context, pushMsg);
			}
		}
	};

}
