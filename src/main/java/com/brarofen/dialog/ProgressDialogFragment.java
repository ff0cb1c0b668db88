/*
 * Shows a ProgressDialog whose message comes from a resource id or a string, and tracks in one
 * static flag whether a progress fragment is on screen. The flag is shared by every instance: show
 * and onAttach set it, while dismiss, dismissAllowingStateLoss and onDetach clear it. Callers can
 * therefore query isShow() without holding the fragment.
 */
package com.brarofen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

public class ProgressDialogFragment extends DialogFragment{

	public static final String TAG = ProgressDialogFragment.class.getCanonicalName();

	private ProgressDialog mDialog;
	private int mMessageTxtId = -1;
	private int mId;
	private String mMessageTxt;
	private DialogInterface.OnDismissListener mListener;
	/**
	 * Static, so when two instances exist, dismissing either one clears the flag for both.
	 */
	public static boolean isShow = false;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mDialog = new ProgressDialog(getActivity());

		if (mMessageTxtId > 0) {
			mDialog.setMessage(getString(mMessageTxtId));
		}

		// The string is applied after the resource text, so it wins when both are set.
		if (!TextUtils.isEmpty(mMessageTxt)) {
			mDialog.setMessage(mMessageTxt);
		}

		mDialog.setOnDismissListener(mListener);

		return mDialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		isShow = true;
	}

	public void setMessage(int rid) {
		mMessageTxtId = rid;
	}

	public void setMessage(String txt) {
		mMessageTxt = txt;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		mListener = listener;
	}

	public void setDialogID(int id){
		mId = id;
	}


	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		isShow = true;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		isShow = false;
	}
	
	@Override
	public void dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss();
		isShow = false;
	}
	
	public void onDetach(){
		super.onDetach();
		isShow = false;
	}


	public static boolean isShow() {
		return isShow;
	}



}
