/*
 * Builds a single-choice list dialog from an array resource, marking one item as checked and
 * passing each tap to the stored listener. The setters must run before the dialog is created,
 * since the fields are read only then.
 */
package com.brarofen.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class SingleChoiceDialogFragment extends DialogFragment{

	private int mItemsId = -1;
	/**
	 * -1 means no item starts checked.
	 */
	private int mClickedId = -1;
	private int mTitleId = -1;
	
	private DialogInterface.OnClickListener mListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Unlike the title, the items are passed without a check, so setItemsId must be called
		// first.
		builder.setSingleChoiceItems(mItemsId, mClickedId, mListener);
		if (mTitleId > 0) {
			builder.setTitle(mTitleId);
		}
		return builder.create();
	}

	public void setItemsId(int id, int clickedId) {
		mItemsId = id;
		mClickedId = clickedId;
	}
	
	public void setTitle(int titleId) {
		mTitleId = titleId;
	}

	public void setListener(DialogInterface.OnClickListener listener) {
		mListener = listener;
	}
}
