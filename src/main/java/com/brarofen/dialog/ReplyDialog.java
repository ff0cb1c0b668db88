/*
 * Bottom-anchored dialog whose whole content is a ReplyDialogLayout. The setters forward the
 * listener, comment id and title straight to that layout, which the constructor creates, so they
 * can be called right after construction.
 */
package com.brarofen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.brarofen.android.R;

public class ReplyDialog extends Dialog {

	private ReplyDialogLayout mLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden at first and resizes the window when it opens, so the edit
		// field stays above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void setListener(ReplyDialogLayout.OnReplyBtnClickListener listener) {
		mLayout.setListener(listener);
	}

	public void setCommentId(int id) {
		mLayout.setCommentId(id);
	}

	public ReplyDialog(Context context) {
		super(context, R.style.MMTheme_DataSheet);
		mLayout = new ReplyDialogLayout(context);
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		// The edited attributes are pushed to the window here, anchoring the dialog to the bottom
		// of the screen.
		onWindowAttributesChanged(lp);
		setCanceledOnTouchOutside(true);
		setContentView(mLayout);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes into the layout's own title label instead of the window title.
		mLayout.mTitle.setText(title);
	}

}
