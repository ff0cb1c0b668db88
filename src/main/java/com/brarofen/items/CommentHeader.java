/*
 * Lays out one comment header: a bordered circular avatar at the top left, the name beside it, a
 * good count at the right, and the content text below. The name and the good count are both
 * centred on the avatar's height. initMeasureParameters reads the avatar size from resources,
 * measures the text views, and caches their sizes and the total height. onMeasure re-measures
 * every child exactly with those cached values, so they must be set first. createLayoutRects
 * allocates the rects, initLayoutRects positions them, and onLayout applies them.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentHeader extends ManualViewGroup {
	public CircleImageView mHeader;
	public TextView mName;
	public TextView mGoodCount;
	public TextView mContent;

	private int mPadding;

	private int mHeaderWidth;
	private int mHeaderHeight;
	private Rect mHeaderRect;

	private int mNameWidth;
	private int mNameHeight;
	private Rect mNameRect;

	private int mGoodCountWidth;
	private int mGoodCountHeight;
	private Rect mGoodCountRect;

	private int mContentWidth;
	private int mContentHeight;
	private Rect mContentRect;

	private int mViewHeight;

	public CommentHeader(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.comment_header, this);
		mHeader = findViewById(R.id.header);
		int borderWidth = getResources().getDimensionPixelSize(
				R.dimen.header_border);
		// The border width and colour come from resources and are set once here.
		mHeader.setBorderWidth(borderWidth);
		mHeader.setBorderColor(getResources().getColor(R.color.trans_gray));

		mName = findViewById(R.id.name);
		mGoodCount = findViewById(R.id.good_count);
		mContent = findViewById(R.id.content);
	}

	/**
	 * Empty, because the children come from inflating R.layout.comment_header in the constructor.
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
		mHeaderWidth = getResources().getDimensionPixelSize(
				R.dimen.comment_item_header_size);
		// The avatar is square and sized by a single dimension resource.
		mHeaderHeight = mHeaderWidth;

		// The good count is measured unconstrained, so its natural width is reserved before the
		// name width is derived.
		mGoodCount.measure(MeasureSpec.makeMeasureSpec(
				LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));
		mGoodCountWidth = mGoodCount.getMeasuredWidth();
		mGoodCountHeight = mGoodCount.getMeasuredHeight();

		// Name width leaves four paddings, the avatar and the good count out of the view width, so
		// it ends one padding before the good count. EXACTLY makes its height reflect wrapping at
		// that width.
		mNameWidth = mViewWidth - 4 * mPadding - mHeaderWidth - mGoodCountWidth;
		// With width 720, padding 30, avatar 80 and good count 60, the name gets 720 - 120 - 80 -
		// 60 = 460.
		mName.measure(MeasureSpec.makeMeasureSpec(mNameWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mNameHeight = mName.getMeasuredHeight();

		mContentWidth = mViewWidth - 2 * mPadding;
		mContent.measure(MeasureSpec.makeMeasureSpec(mContentWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mContentHeight = mContent.getMeasuredHeight();

		// Height is the avatar, one padding and the content; the avatar row starts at top 0, and
		// nothing is added below the content.
		mViewHeight = mHeaderHeight + mPadding + mContentHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mHeader.measure(MeasureSpec.makeMeasureSpec(mHeaderWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				mHeaderHeight, MeasureSpec.EXACTLY));
		mName.measure(
				MeasureSpec.makeMeasureSpec(mNameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mNameHeight, MeasureSpec.EXACTLY));
		mGoodCount.measure(MeasureSpec.makeMeasureSpec(mGoodCountWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				mGoodCountHeight, MeasureSpec.EXACTLY));
		mContent.measure(
				MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mContentHeight,
						MeasureSpec.EXACTLY));
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		mHeaderRect = new Rect();
		mNameRect = new Rect();
		mGoodCountRect = new Rect();
		mContentRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l,
			int t, int r, int b) {
		mHeaderRect.left = mPadding;
		mHeaderRect.right = mHeaderRect.left + mHeaderWidth;
		mHeaderRect.top = 0;
		mHeaderRect.bottom = mHeaderRect.top + mHeaderHeight;

		// In the same example the name spans 140 to 600 and the good count spans 630 to 690, which
		// leaves one padding between them.
		mNameRect.left = mHeaderRect.right + mPadding;
		mNameRect.right = mNameRect.left + mNameWidth;
		// For centring on the avatar, an 80 px avatar and a 40 px name give a top of (80 - 40) / 2
		// = 20; integer division drops an odd remainder.
		mNameRect.top = (mHeaderHeight - mNameHeight) / 2;
		mNameRect.bottom = mNameRect.top + mNameHeight;

		mGoodCountRect.right = mViewWidth - mPadding;
		mGoodCountRect.left = mGoodCountRect.right - mGoodCountWidth;
		mGoodCountRect.top = (mHeaderHeight - mGoodCountHeight) / 2;
		mGoodCountRect.bottom = mGoodCountRect.top + mGoodCountHeight;

		mContentRect.left = mPadding;
		mContentRect.right = mContentRect.left + mContentWidth;
		// Content begins one padding below the avatar, at mHeaderHeight + mPadding, which matches
		// the height sum.
		mContentRect.top = mHeaderRect.bottom + mPadding;
		mContentRect.bottom = mContentRect.top + mContentHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t,
			int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mHeader.layout(mHeaderRect.left, mHeaderRect.top, mHeaderRect.right,
				mHeaderRect.bottom);
		mName.layout(mNameRect.left, mNameRect.top, mNameRect.right,
				mNameRect.bottom);
		mGoodCount.layout(mGoodCountRect.left, mGoodCountRect.top,
				mGoodCountRect.right, mGoodCountRect.bottom);
		mContent.layout(mContentRect.left, mContentRect.top,
				mContentRect.right, mContentRect.bottom);
	}
}
