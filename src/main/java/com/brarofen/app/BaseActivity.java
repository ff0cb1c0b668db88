/*
 * A base activity that sends main-thread Handler messages to an overridable handleMessage, wraps
 * EventBus registration, starts activities with slide animations, and forwards activity results to
 * ShareUtils. It also manages one progress dialog per activity. Subclasses build it in
 * onCreateProgressDialog, usually through getProgressDialog, and showProgressDialog records its
 * id. onStop dismisses the dialog but keeps the id, so onStart shows it again. Only
 * dismissProgressDialog or a user cancel clears the id.
 */
package com.brarofen.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.brarofen.android.R;
import com.brarofen.global.DialogID;
import com.brarofen.global.MessageID;
import com.brarofen.thirdparty.ShareUtils;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends FragmentActivity implements
		MessageID, DialogID {

	private static final String TAG = BaseActivity.class.getName();
	private static final boolean DEBUG = false;

	/**
	 * The id of the dialog to restore on the next start; PROGRESS_DIALOG_NONE means no dialog
	 * should be restored.
	 */
	private int mProgressDialogId = PROGRESS_DIALOG_NONE;
	private Dialog mProgressDialog;
	/**
	 * The caller's cancel listener. mOnCancel calls it once and then drops it.
	 */
	private DialogInterface.OnCancelListener mCancelListener;

	protected boolean mShowDialog = false;
	/**
	 * This receiver only reads the action. onDestroy unregisters it through
	 * unregisterReceiverSafe, which tolerates it never having been registered.
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
		}
	};

	/**
	 * The default ignores all messages. Subclasses override it to handle mHandler's messages.
	 */
	protected void handleMessage(Message msg) {
		
	}
	
	/**
	 * Because it is bound to the main looper, messages are always handled on the UI thread,
	 * whichever thread sends them.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BaseActivity.this.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiverSafe(mIntentReceiver);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	protected void registerEventBus() {
		registerEventBus(EventBus.getDefault());
	}

	protected void unregisterEventBus() {
		unregisterEventBus(EventBus.getDefault());
	}

	/**
	 * Registers this activity as a subscriber; each call should be paired with unregisterEventBus
	 * on the same bus.
	 */
	protected void registerEventBus(EventBus eventBus) {
		eventBus.register(this);
	}

	protected void unregisterEventBus(EventBus eventBus) {
		eventBus.unregister(this);
	}

	protected void unregisterReceiverSafe(BroadcastReceiver receiver) {
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Uses the left_in/right_out animation pair, the reverse of the one used by startActivitySafe.
	 */
	protected void exitActivitySafe(Context context, Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	protected void startActivitySafe(Context context, Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	protected void startActivitySafe(Context context, Class<?> clazz,
			Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	protected void startActivitySafeForResult(Context context, Class<?> clazz,
			int requestCode) {
		Intent intent = new Intent(context, clazz);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restores a progress dialog that onStop closed, rebuilding it from the saved id.
		showLastProgressDialog();
	}

	@Override
	protected void onStop() {
		// saveId is true, so the id survives and onStart can show the dialog again.
		dismissProgressDialog(true);
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result also goes to ShareUtils, after the framework handling.
		ShareUtils.onActivityResult(requestCode, resultCode, data);
	}

	protected void showProgressDialog(int id) {
		// The field takes whatever the subclass returns. A null result leaves the previously
		// recorded id unchanged.
		mProgressDialog = onCreateProgressDialog(id);
		if (mProgressDialog != null) {
			// Each activity keeps its own id. It is recorded only when a subclass actually built a
			// dialog.
			mProgressDialogId = id;
			mProgressDialog.show();
		}
	}

	protected Dialog onCreateProgressDialog(int id) {
		return null;
	}

	private void showLastProgressDialog() {
		if (mProgressDialogId != PROGRESS_DIALOG_NONE) {
			showProgressDialog(mProgressDialogId);
		}
	}

	protected Dialog getProgressDialog(int messageId, boolean cancelable) {
		return getProgressDialog(messageId, cancelable, null);
	}

	protected Dialog getProgressDialog(int messageId, boolean cancelable,
			DialogInterface.OnCancelListener listener) {

		// An existing dialog is reused and only its message and cancelability change. A
		// non-cancelable call keeps the earlier cancel listener.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);

			// messageId must be a string resource id.
			String message = getResources().getString(messageId);
			((ProgressDialog) mProgressDialog).setMessage(message);

			mProgressDialog.setCancelable(cancelable);
			if (cancelable) {
				mProgressDialog.setOnCancelListener(mOnCancel);
				mCancelListener = listener;
			}
		} else {
			mProgressDialog.setCancelable(cancelable);

			if (cancelable) {
				mProgressDialog.setOnCancelListener(mOnCancel);
				mCancelListener = listener;
			}

			String message = getResources().getString(messageId);
			((ProgressDialog) mProgressDialog).setMessage(message);
		}

		return mProgressDialog;
	}

	private DialogInterface.OnCancelListener mOnCancel = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancels from a dialog that is no longer current are ignored. Clearing the id stops
			// onStart from showing the dialog again.
			if (mProgressDialog == dialog) {
				mProgressDialog = null;
				mProgressDialogId = PROGRESS_DIALOG_NONE;
				if (mCancelListener != null) {
					mCancelListener.onCancel(dialog);
				}
				mCancelListener = null;
			}
		}
	};

	protected void dismissProgressDialog() {
		dismissProgressDialog(false);
	}

	private void dismissProgressDialog(boolean saveId) {
		if (!saveId) {
			// An explicit dismiss clears the id, so the dialog is not shown again on the next
			// start, also when onStop has already closed it.
			mProgressDialogId = PROGRESS_DIALOG_NONE;
		}
		// If dismiss throws IllegalArgumentException, it is ignored and the reference is kept.
		if (mProgressDialog != null) {
			try {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			} catch (IllegalArgumentException e) {
			}
		}
	}

	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
