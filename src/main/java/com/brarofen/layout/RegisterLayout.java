/*
 * Lays out a registration form by hand: a field block, a row made of a checkbox, an agree label
 * and a link, then two full-width text items. The checkbox, label and link come from an inflated
 * layout, and the other three children are built in code. initMeasureParameters measures each
 * child once and caches its size. onMeasure re-applies those sizes as exact specs. initLayoutRects
 * turns them into Rects, which onLayout then applies. The Rects must exist through
 * createLayoutRects before initLayoutRects fills them.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class RegisterLayout extends ManualViewGroup {
	/**
	 * mBlock, mRegisterNow and mLoginWithQQ are assigned only in createChildViews, so they stay
	 * null until it runs, and initMeasureParameters and addChildViews dereference them.
	 */
	public SettingEditorBlock mBlock;
	public CheckBox mConfirm;
	public TextView mAgree;
    public TextView mLnfoLink;
	public SettingTxtItem mRegisterNow;
	public SettingTxtItem mLoginWithQQ;

	public RegisterLayout(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.register_layout, this);
		// inflate was given this as root, so these three views are already children here; that is
		// why addChildViews adds only the code-built ones.
		mConfirm = findViewById(R.id.confirm);
		mAgree = findViewById(R.id.agree);
		mLnfoLink = findViewById(R.id.lnfo_link);
	}

	/**
	 * These cached sizes are written only by initMeasureParameters and read by onMeasure and
	 * initLayoutRects, so they stay 0 until it has run.
	 */
	private int mPadding;
	private int mBlockWidth;
	private int mBlockHeight;

	private int mConfirmWidth;
	private int mConfirmHeight;

	private int mAgreeWidth;
	private int mAgreeHeight;

	private int mLnfoLinkWidth;
	private int mLnfoLinkHeight;

	private int mRegisterNowWidth;
	private int mRegisterNowHeight;

	private int mLoginWithQQWidth;
	private int mLoginWithQQHeight;

	private int mViewHeight;

	public void initMeasureParameters() {
		mPadding = mPaddingXLarge;

        mBlockWidth = mViewWidth;
        // UNSPECIFIED height lets the block report its natural height, which is then frozen in
        // mBlockHeight and forced back as an exact size in onMeasure.
        mBlock.measure(MeasureSpec.makeMeasureSpec(mBlockWidth, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED));
        mBlockHeight = mBlock.getMeasuredHeight();

        // The checkbox, label and link are measured with no constraint on either axis, so their
        // widths are their natural content widths.
        mConfirm.measure(MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED));
        mConfirmWidth = mConfirm.getMeasuredWidth();
        mConfirmHeight = mConfirm.getMeasuredHeight();

        mAgree.measure(MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED));
        mAgreeWidth = mAgree.getMeasuredWidth();
        mAgreeHeight = mAgree.getMeasuredHeight();

        mLnfoLink.measure(MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED));
        mLnfoLinkWidth = mLnfoLink.getMeasuredWidth();
        mLnfoLinkHeight = mLnfoLink.getMeasuredHeight();

        mRegisterNowWidth = mViewWidth;
        // Both text items are forced to the full view width; only their heights come from their
        // content.
        mRegisterNow.measure(MeasureSpec.makeMeasureSpec(mRegisterNowWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED));
        mRegisterNowHeight = mRegisterNow.getMeasuredHeight();

        mLoginWithQQWidth = mViewWidth;
        mLoginWithQQ.measure(MeasureSpec.makeMeasureSpec(mLoginWithQQWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED));
        mLoginWithQQHeight = mLoginWithQQ.getMeasuredHeight();

        // The row between the block and the text items takes the taller of the checkbox and the
        // link. The label's height is not counted. Example: padding 10, block 300, checkbox 40,
        // link 30, items 50 each gives 300 + 40 + 50 + 50 + 70 = 510.
        mViewHeight = mBlockHeight + Math.max(mConfirmHeight, mLnfoLinkHeight) + mRegisterNowHeight + mLoginWithQQHeight + mPadding * 7;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// No fresh content measurement happens here; every child gets the size cached earlier, so
		// text changes only show once initMeasureParameters runs again.
		mBlock.measure(MeasureSpec.makeMeasureSpec(mBlockWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mBlockHeight, MeasureSpec.EXACTLY));
		mConfirm.measure(MeasureSpec.makeMeasureSpec(mConfirmWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mConfirmHeight, MeasureSpec.EXACTLY));
		mAgree.measure(MeasureSpec.makeMeasureSpec(mAgreeWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mAgreeHeight, MeasureSpec.EXACTLY));
		mLnfoLink.measure(MeasureSpec.makeMeasureSpec(mLnfoLinkWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mLnfoLinkHeight, MeasureSpec.EXACTLY));
		mRegisterNow.measure(MeasureSpec.makeMeasureSpec(mRegisterNowWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mRegisterNowHeight, MeasureSpec.EXACTLY));
		mLoginWithQQ.measure(MeasureSpec.makeMeasureSpec(mLoginWithQQWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mLoginWithQQHeight, MeasureSpec.EXACTLY));

		// The parent's specs are not consulted; the final setMeasuredDimension replaces whatever
		// size the super call recorded.
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	private Rect mBlockRect;
	private Rect mConfirmRect;
	private Rect mAgreeRect;
	private Rect mLnfoLinkRect;
	private Rect mRegisterNowRect;
	private Rect mLoginWithQQRect;

	/**
	 * Allocates the Rects that initLayoutRects mutates in place; calling initLayoutRects first
	 * would dereference null.
	 */
	public void createLayoutRects() {
		mBlockRect = new Rect();
		mConfirmRect = new Rect();
		mAgreeRect = new Rect();
		mLnfoLinkRect = new Rect();
		mRegisterNowRect = new Rect();
		mLoginWithQQRect = new Rect();
	}

	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
	    mBlockRect.left = 0;
	    mBlockRect.right = mBlockRect.left + mBlockWidth;
	    // The block starts two paddings below the top and spans the full width from x = 0.
	    mBlockRect.top = (mPadding) * 2;
	    mBlockRect.bottom = mBlockRect.top + mBlockHeight;

	    mConfirmRect.left = mPadding;
	    mConfirmRect.right = mConfirmRect.left + mConfirmWidth;
	    // Vertically centers the checkbox in the row, whose height is max(checkbox, link). With
	    // checkbox 40 and link 30 the row is 40 and the offset is (40 - 40) / 2 = 0.
	    mConfirmRect.top = mBlockRect.bottom + (Math.max(mConfirmHeight, mLnfoLinkHeight) - mConfirmHeight) / 2;
	    mConfirmRect.bottom = mConfirmRect.top + mConfirmHeight;

	    mAgreeRect.left = mConfirmRect.right;
	    mAgreeRect.right = mAgreeRect.left + mAgreeWidth;
	    // The label is centered against the same row height. With a 30-pixel label in a 40-pixel
	    // row it starts (40 - 30) / 2 = 5 below the block.
	    mAgreeRect.top = mBlockRect.bottom + (Math.max(mConfirmHeight, mLnfoLinkHeight) - mAgreeHeight) / 2;
	    mAgreeRect.bottom = mAgreeRect.top + mAgreeHeight;

        mLnfoLinkRect.left = mAgreeRect.right;
        mLnfoLinkRect.right = mLnfoLinkRect.left + mLnfoLinkWidth;
        // The link copies the label's top rather than centering on its own height, so the next row
        // is measured from the link's bottom.
        mLnfoLinkRect.top = mAgreeRect.top;
        mLnfoLinkRect.bottom = mLnfoLinkRect.top + mLnfoLinkHeight;

        mRegisterNowRect.left = 0;
        mRegisterNowRect.right = mRegisterNowRect.left + mRegisterNowWidth;
        // The first text item sits two paddings under the link row.
        mRegisterNowRect.top = mLnfoLinkRect.bottom + mPadding * 2;
        mRegisterNowRect.bottom = mRegisterNowRect.top + mRegisterNowHeight;

        mLoginWithQQRect.left = 0;
        mLoginWithQQRect.right = mLoginWithQQRect.left + mLoginWithQQWidth;
        // One padding separates the two full-width text items.
        mLoginWithQQRect.top = mRegisterNowRect.bottom + mPadding;
        mLoginWithQQRect.bottom = mLoginWithQQRect.top + mLoginWithQQHeight;
	 }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	    // Only copies the precomputed Rects onto the children; the l, t, r, b of this call do not
	    // affect positions.
	    mBlock.layout(mBlockRect.left, mBlockRect.top, mBlockRect.right, mBlockRect.bottom);
	    mConfirm.layout(mConfirmRect.left, mConfirmRect.top, mConfirmRect.right, mConfirmRect.bottom);
	    mAgree.layout(mAgreeRect.left, mAgreeRect.top, mAgreeRect.right, mAgreeRect.bottom);
		mLnfoLink.layout(mLnfoLinkRect.left, mLnfoLinkRect.top, mLnfoLinkRect.right, mLnfoLinkRect.bottom);
        mRegisterNow.layout(mRegisterNowRect.left, mRegisterNowRect.top, mRegisterNowRect.right, mRegisterNowRect.bottom);
		mLoginWithQQ.layout(mLoginWithQQRect.left, mLoginWithQQRect.top, mLoginWithQQRect.right, mLoginWithQQRect.bottom);
	}

	@Override
	public void createChildViews(Context context) {
		mBlock = new SettingEditorBlock(context, 3, getResources().getStringArray(
				R.array.register_edit_title), getResources().getStringArray(
				R.array.register_edit_hint));
		mRegisterNow = new SettingTxtItem(context);
		mLoginWithQQ = new SettingTxtItem(context);
	}

	@Override
	public void initChildViews(Context context) {
		mRegisterNow.setText(getResources().getString(
				R.string.register_now));
		mRegisterNow.setTextColor(getResources().getColor(
                R.color.dark_blue));
		mLoginWithQQ.setText(getResources().getString(
				R.string.login_with_qq));
        mLoginWithQQ.setTextColor(getResources().getColor(
                R.color.dark_blue));
	}

	@Override
	public void addChildViews() {
		addView(mBlock);
		addView(mRegisterNow);
		addView(mLoginWithQQ);
	}
}
