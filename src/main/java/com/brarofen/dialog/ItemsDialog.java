package com.brarofen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.brarofen.android.R;

/**
 * Bottom-anchored list dialog over an ItemsDialogLayout, built like ReplyDialog. A row click or
 * the cancel row closes it before the listener hears of it.
 */
public class ItemsDialog extends Dialog {

	private ItemsDialogLayout mLayout;
	private ItemsDialogLayout.OnListDialogItemClickListener mListener;

	public ItemsDialog(Context context, int arrayRes) {
		super(context, R.style.MMTheme_DataSheet);
		mLayout = new ItemsDialogLayout(context, arrayRes);
		mLayout.setListener(mLayoutListener);
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		onWindowAttributesChanged(lp);
		setCanceledOnTouchOutside(true);
		setContentView(mLayout);
	}

	public void setItemListener(ItemsDialogLayout.OnListDialogItemClickListener listener) {
		mListener = listener;
	}

	public void setItemsColor(int color) {
		mLayout.setItemsColor(color);
	}

	/**
	 * Sets the text of the layout's own title row, not the window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mLayout.setTitle(title);
	}

	@Override
	public void setTitle(int titleId) {
		mLayout.setTitle(getContext().getText(titleId));
	}

	private ItemsDialogLayout.OnListDialogItemClickListener mLayoutListener = new ItemsDialogLayout.OnListDialogItemClickListener() {

		@Override
		public void onItemClick(int pos) {
			dismiss();
			if (mListener != null) {
				mListener.onItemClick(pos);
			}
		}

		@Override
		public void onCancelClick() {
			cancel();
			if (mListener != null) {
				mListener.onCancelClick();
			}
		}
	};
}
