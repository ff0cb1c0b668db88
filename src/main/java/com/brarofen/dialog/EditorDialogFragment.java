package com.brarofen.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

/**
 * MessageDialogFragment with a one-line text box under the message. mEditText exists once the
 * dialog is built, so the button listeners can read it.
 */
public class EditorDialogFragment extends MessageDialogFragment {

	public EditText mEditText;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
		mEditText = new EditText(getActivity());
		mEditText.setSingleLine(true);
		dialog.setView(mEditText);
		return dialog;
	}
}
