package com.brarofen.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.brarofen.android.R;

/**
 * The DialogFragment form of ItemsDialog. Its rows are those of R.array.circle_choose_photo: 0
 * take a photo, 1 choose from the album.
 */
public class ItemDialogFragment extends DialogFragment {

	private int mTitleTxtId = -1;
	private ItemsDialogLayout.OnListDialogItemClickListener mListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ItemsDialog dialog = new ItemsDialog(getActivity(), R.array.circle_choose_photo);
		if (mTitleTxtId > 0) {
			dialog.setTitle(mTitleTxtId);
		}
		dialog.setItemListener(mListener);
		return dialog;
	}

	public void setTitle(int rid) {
		mTitleTxtId = rid;
	}

	public void setItemListener(ItemsDialogLayout.OnListDialogItemClickListener listener) {
		mListener = listener;
	}
}
