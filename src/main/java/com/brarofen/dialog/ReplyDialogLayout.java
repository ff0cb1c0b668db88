/*
 * Lays out a reply bar by hand: a cancel label at the top left, a centered title, a send label at
 * the top right and a full-width edit field below them. initMeasureParameters measures each child
 * once at its natural size and caches the results; onMeasure re-measures the children with those
 * exact sizes, and initLayoutRects turns them into the rectangles that onLayout applies, so
 * createLayoutRects must have allocated them first. Cancel and send clicks go to one
 * OnReplyBtnClickListener, and send reports the id set through setCommentId along with the typed
 * text.
 */
package com.brarofen.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class ReplyDialogLayout extends ManualViewGroup {

	/**
	 * Send turns dark blue only when the text is longer than this, e.g. "ab" stays gray and "abc"
	 * turns blue.
	 */
	public static final int TEXT_AT_LEAST = 2;

	public TextView mCancel, mTitle, mSend;
	public EditText mEdit;

	private OnReplyBtnClickListener mListener;

	private Rect mCancelRect, mTitleRect, mSendRect, mEditRect;

	private int mPadding;

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// Only the color changes; a send click still calls onSend whatever the length.
			if (!TextUtils.isEmpty(s.toString()) && s.toString().length() > TEXT_AT_LEAST) {
				mSend.setTextColor(getResources().getColor(R.color.dark_blue));
			} else {
				mSend.setTextColor(getResources().getColor(R.color.light_gray));
			}

		}

	};

	private int mCancelHeight, mCancelWidth;
	private int mSendHeight, mSendWidth;
	private int mTitleHeight, mTitleWidth;
	private int mEditHeight, mEditWidth;

	private int mViewHeight;

	public interface OnReplyBtnClickListener {
		public void onCancel();

		public void onSend(int id, String content);
	}

	public ReplyDialogLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.reply_dialog_layout, this);
		mCancel = findViewById(R.id.cancel);
		mTitle = findViewById(R.id.title);
		mSend = findViewById(R.id.send);
		mEdit = findViewById(R.id.edit);
		setBackgroundColor(getResources().getColor(R.color.trans_gray));
		mEdit.addTextChangedListener(mTextWatcher);
	}

	public void setListener(OnReplyBtnClickListener listener) {
		mListener = listener;
	}

	public void setCommentId(int id) {
		// The comment id is kept as this view's id so the send handler can return it through
		// getId().
		setId(id);
	}

	@Override
	public void initMeasureParameters() {

		mPadding = mPaddingLarge;
		// UNSPECIFIED lets each label report its natural size, which is cached for onMeasure.
		mCancel.measure(MeasureSpec.makeMeasureSpec(LayoutParams.FILL_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(LayoutParams.FILL_PARENT, MeasureSpec.UNSPECIFIED));
		mCancelWidth = mCancel.getMeasuredWidth();
		mCancelHeight = mCancel.getMeasuredHeight();

		mSend.measure(MeasureSpec.makeMeasureSpec(LayoutParams.FILL_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(LayoutParams.FILL_PARENT, MeasureSpec.UNSPECIFIED));
		mSendWidth = mSend.getMeasuredWidth();
		mSendHeight = mSend.getMeasuredHeight();

		mTitle.measure(MeasureSpec.makeMeasureSpec(LayoutParams.FILL_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(LayoutParams.FILL_PARENT, MeasureSpec.UNSPECIFIED));
		mTitleWidth = mTitle.getMeasuredWidth();
		mTitleHeight = mTitle.getMeasuredHeight();

		// The edit field spans the screen minus padding on both sides, e.g. 720 - 2 * 20 = 680.
		mEditWidth = mScreenWidth - mPadding * 2;
		mEdit.measure(MeasureSpec.makeMeasureSpec(mEditWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(LayoutParams.FILL_PARENT, MeasureSpec.UNSPECIFIED));
		mEditHeight = mEdit.getMeasuredHeight();

		// Padding above the title, between title and field, and below the field: with padding 20,
		// title 40 and field 100 the height is 60 + 140 = 200. Cancel and send share the title's
		// row and do not add to it.
		mViewHeight = mPadding * 3 + mTitleHeight + mEditHeight;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Re-measuring with EXACTLY and the cached sizes keeps each child at the size found in
		// initMeasureParameters, whatever specs the parent passes in.
		mCancel.measure(MeasureSpec.makeMeasureSpec(mCancelWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mCancelHeight, MeasureSpec.EXACTLY));
		mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY));
		mSend.measure(MeasureSpec.makeMeasureSpec(mSendWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mSendHeight, MeasureSpec.EXACTLY));
		mEdit.measure(MeasureSpec.makeMeasureSpec(mEditWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mEditHeight, MeasureSpec.EXACTLY));
		// Width is the full screen width, not the width offered by the parent spec.
		setMeasuredDimension(mScreenWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {

		mCancelRect = new Rect();
		mTitleRect = new Rect();
		mSendRect = new Rect();
		mEditRect = new Rect();

	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {

		mCancelRect.left = mPadding;
		mCancelRect.right = mCancelRect.left + mCancelWidth;
		mCancelRect.top = mPadding;
		mCancelRect.bottom = mCancelRect.top + mCancelHeight;

		// Centers the title, e.g. (720 - 200) / 2 = 260.
		mTitleRect.left = (mViewWidth - mTitleWidth) / 2;
		mTitleRect.right = mTitleRect.left + mTitleWidth;
		mTitleRect.top = mCancelRect.top;
		mTitleRect.bottom = mTitleRect.top + mTitleHeight;

		// Send is aligned from the right edge, so its left follows from its cached width.
		mSendRect.right = mViewWidth - mPadding;
		mSendRect.left = mSendRect.right - mSendWidth;
		mSendRect.top = mCancelRect.top;
		mSendRect.bottom = mSendRect.top + mSendHeight;

		mEditRect.left = mPadding;
		mEditRect.right = mEditRect.left + mEditWidth;
		// The field's bottom ends up at padding + title + padding + field height, which leaves one
		// padding below it inside mViewHeight.
		mEditRect.top = mTitleRect.bottom + mPadding;
		mEditRect.bottom = mEditRect.top + mEditHeight;

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mCancel.layout(mCancelRect.left, mCancelRect.top, mCancelRect.right, mCancelRect.bottom);
		mTitle.layout(mTitleRect.left, mTitleRect.top, mTitleRect.right, mTitleRect.bottom);
		mSend.layout(mSendRect.left, mSendRect.top, mSendRect.right, mSendRect.bottom);
		mEdit.layout(mEditRect.left, mEditRect.top, mEditRect.right, mEditRect.bottom);
	}

	@Override
	public void createChildViews(Context context) {

	}

	@Override
	public void initChildViews(Context context) {
		// Only cancel and send get click handlers; the title and edit field have none.
		mCancel.setOnClickListener(mCancelOnClickListener);
		mSend.setOnClickListener(mSendOnClickListener);
	}

	@Override
	public void addChildViews() {

	}

	private OnClickListener mCancelOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onCancel();
			}

		}
	};

	private OnClickListener mSendOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// Passes the raw text; empty or short input is not rejected here.
				mListener.onSend(getId(), mEdit.getEditableText().toString());
			}

		}
	};

}
