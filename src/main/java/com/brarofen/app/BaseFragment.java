package com.brarofen.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brarofen.android.R;
import com.brarofen.dialog.ProgressDialogFragment;
import com.brarofen.global.DialogID;

import de.greenrobot.event.EventBus;

/**
 * Fragment counterpart of BaseActivity: event bus registration, a main-looper handler, and
 * dialogs shown as support DialogFragments in the hosting activity.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * The activity from the last onAttach. It is kept after detach because late EventBus and
	 * receiver callbacks still use it.
	 */
	private FragmentActivity mActivity;

	/**
	 * The progress dialog shown last through showProgressDialog or showFragmentDialog.
	 */
	private DialogFragment mProgressDialog;

	protected void handleMessage(Message msg) {

	}

	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BaseFragment.this.handleMessage(msg);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (FragmentActivity) activity;
	}

	public FragmentActivity getLonelyActivity() {
		return mActivity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerReceiver(mActivity);
	}

	@Override
	public void onDestroyView() {
		unregisterReceiver(mActivity);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		doFragmentClear();
		super.onDestroy();
	}

	protected void registerEventBus() {
		registerEventBus(EventBus.getDefault());
	}

	protected void unregisterEventBus() {
		unregisterEventBus(EventBus.getDefault());
	}

	protected void registerEventBus(EventBus eventBus) {
		eventBus.register(this);
	}

	protected void unregisterEventBus(EventBus eventBus) {
		eventBus.unregister(this);
	}

	/**
	 * Shows the dialog that onCreateFragmentDialog builds for the id. A progress dialog is kept so
	 * that dismissProgressDialog can close it.
	 */
	protected void showFragmentDialog(int id) {
		DialogFragment dialog = onCreateFragmentDialog(id);
		if (dialog != null) {
			if (dialog instanceof ProgressDialogFragment) {
				dismissProgressDialog();
				mProgressDialog = dialog;
			}
			dialog.show(mActivity.getSupportFragmentManager(), "dialog_" + id);
		}
	}

	protected void showProgressDialog(int id) {
		showFragmentDialog(id);
	}

	/**
	 * Safe to call when nothing is shown. Results may arrive after onSaveInstanceState, so the
	 * state loss is allowed.
	 */
	protected void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismissAllowingStateLoss();
			mProgressDialog = null;
		}
	}

	protected DialogFragment getProgressDialog(int dialogId, int msgRid, boolean cancelable,
			DialogInterface.OnDismissListener listener) {
		ProgressDialogFragment dialog = new ProgressDialogFragment();
		dialog.setDialogID(dialogId);
		dialog.setMessage(msgRid);
		dialog.setCancelable(cancelable);
		dialog.setOnDismissListener(listener);
		return dialog;
	}

	/**
	 * Subclasses build their dialogs here and fall back to this one, which knows
	 * PROGRESS_DIALOG_SEND_REQUEST. Other ids give null and nothing is shown.
	 */
	protected DialogFragment onCreateFragmentDialog(int id) {
		switch (id) {
		case DialogID.PROGRESS_DIALOG_SEND_REQUEST:
			return getProgressDialog(DialogID.PROGRESS_DIALOG_SEND_REQUEST, R.string.sending_request, true, null);
		default:
			return null;
		}
	}

	protected abstract void registerReceiver(Context context);

	protected abstract void unregisterReceiver(Context context);

	protected abstract void bindViews();

	protected abstract void doFragmentClear();
}
