/*
 * Lays out one comment floor: a name at the top left, a floor number at the top right, and the
 * content text under the name across the padded width. initMeasureParameters measures the three
 * TextViews once and caches their sizes and the total height. onMeasure then re-measures each
 * child with those exact sizes, so the cached values must be set first. createLayoutRects
 * allocates the rects, initLayoutRects fills them from the cached sizes, and onLayout applies
 * them.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class CommentFloor extends ManualViewGroup {
	public TextView mFloorNum;
	public TextView mName;
	public TextView mContent;

	private int mPadding;

	private int mFloorNumWidth;
	private int mFloorNumHeight;
	private Rect mFloorNumRect;

	private int mNameWidth;
	private int mNameHeight;
	private Rect mNameRect;

	private int mContentWidth;
	private int mContentHeight;
	private Rect mContentRect;

	private int mViewHeight;

	public CommentFloor(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.comment_floor, this);

		mName = findViewById(R.id.name);
		mFloorNum = findViewById(R.id.floor_num);
		mContent = findViewById(R.id.content);
	}

	/**
	 * Empty, because the children already exist from inflating R.layout.comment_floor in the
	 * constructor.
	 */
	@Override
	public void createChildViews(Context context) {
	}

	@Override
	public void initChildViews(Context context) {
	}

	@Override
	public void addChildViews() {
	}

	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingLarge;

		// The floor number is measured unconstrained, so it keeps its natural width and the name
		// gets the width that is left.
		mFloorNum.measure(MeasureSpec.makeMeasureSpec(
				LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));
		mFloorNumWidth = mFloorNum.getMeasuredWidth();
		mFloorNumHeight = mFloorNum.getMeasuredHeight();

		// With mViewWidth 720, padding 30 and a floor number 60 wide, the name is capped at 720 -
		// 90 - 60 = 570.
		mNameWidth = mViewWidth - 3 * mPadding - mFloorNumWidth;
		// AT_MOST caps the name at the padded width left of the floor number, and reading the width
		// back lets its rect fit shorter text.
		mName.measure(
				MeasureSpec.makeMeasureSpec(mNameWidth,
						MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));
		mNameWidth = mName.getMeasuredWidth();
		mNameHeight = mName.getMeasuredHeight();

		// Content spans the width minus one padding on each side: 720 - 60 = 660 in the same
		// example.
		mContentWidth = mViewWidth - 2 * mPadding;
		mContent.measure(MeasureSpec.makeMeasureSpec(mContentWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mContentHeight = mContent.getMeasuredHeight();

		// Top padding, name, content and bottom padding; the floor number's height is not counted.
		mViewHeight = 2 * mPadding + mContentHeight + mNameHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mName.measure(
				MeasureSpec.makeMeasureSpec(mNameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mNameHeight, MeasureSpec.EXACTLY));
		mFloorNum.measure(MeasureSpec.makeMeasureSpec(mFloorNumWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				mFloorNumHeight, MeasureSpec.EXACTLY));
		mContent.measure(
				MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mContentHeight,
						MeasureSpec.EXACTLY));
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		mNameRect = new Rect();
		mFloorNumRect = new Rect();
		mContentRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l,
			int t, int r, int b) {
		mNameRect.left = mPadding;
		mNameRect.right = mNameRect.left + mNameWidth;
		mNameRect.top = mPadding;
		mNameRect.bottom = mNameRect.top + mNameHeight;

		mFloorNumRect.right = mViewWidth - mPadding;
		mFloorNumRect.left = mFloorNumRect.right - mFloorNumWidth;
		// The floor number's top uses mPaddingMiddle rather than mPadding, so its top edge matches
		// the name's only when the two paddings are equal.
		mFloorNumRect.top = mPaddingMiddle;
		mFloorNumRect.bottom = mFloorNumRect.top + mFloorNumHeight;

		mContentRect.left = mNameRect.left;
		mContentRect.right = mContentRect.left + mContentWidth;
		// Content starts directly at the name's bottom, with no gap between them.
		mContentRect.top = mNameRect.bottom;
		mContentRect.bottom = mContentRect.top + mContentHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t,
			int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mName.layout(mNameRect.left, mNameRect.top, mNameRect.right,
				mNameRect.bottom);
		mFloorNum.layout(mFloorNumRect.left, mFloorNumRect.top,
				mFloorNumRect.right, mFloorNumRect.bottom);
		mContent.layout(mContentRect.left, mContentRect.top,
				mContentRect.right, mContentRect.bottom);
	}
}
