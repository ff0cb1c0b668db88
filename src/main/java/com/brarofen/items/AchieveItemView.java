/*
 * Lays out an achievement row by hand: a title and content block stacked on the left, a
 * right-aligned name line under them, and a square point view at the top right.
 * initMeasureParameters measures each child once from mViewWidth and caches the sizes, onMeasure
 * re-measures every child with EXACTLY specs from those cached values, initLayoutRects turns them
 * into rectangles, and onLayout places the children from the rectangles. The cached fields are
 * shared by all these steps, so the measuring step must have run before onMeasure and
 * initLayoutRects, or every size is still zero.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class AchieveItemView extends ManualViewGroup{
	public TextView mTitle;
	public TextView mContent;
	public TextView mName;
	public TextView mPoint;
	
	private Rect mTitleRect;
	private Rect mPointRect;
	private Rect mContentRect;
	private Rect mNameRect;
	
	private int mTitleWidth;
	private int mTitleHeight;
	
	private int mContentWidth;
	private int mContentHeight;
	
	private int mPointWidth;
	private int mPointHeight;
	
	private int mNameWidth;
	private int mNameHeight;
	
	private int mPadding;
	private int mViewHeight;

	public AchieveItemView(Context context) {
		super(context);
		
		inflate(context, R.layout.achieve_item_view, this);
		mTitle = findViewById(R.id.title);
		mContent = findViewById(R.id.content);
		mName = findViewById(R.id.name);
		mPoint = findViewById(R.id.point);
	}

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
		
		// The point view is measured unconstrained only to learn its natural height; its width is
		// then set equal to that height so it is drawn square.
		mPoint.measure(
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mPointHeight = mPoint.getMeasuredHeight();
		mPointWidth = mPointHeight;
		int remain = mViewWidth - mPointWidth;
		// Three paddings come out of the width: left of the text column, between the column and
		// the point view, and right of the point view. For example mViewWidth 1080, padding 30 and
		// point height 90 give remain 990 and a title width of 900.
		mTitleWidth = remain - mPadding * 3;
		
		mTitle.measure(
				MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mTitleHeight = mTitle.getMeasuredHeight();
		
		mContentWidth = mTitleWidth;
		mContent.measure(
				MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mContentHeight = mContent.getMeasuredHeight();
		
		// AT_MOST lets the name shrink to its own text width, capped at the column width, which is
		// what allows it to be right-aligned below.
		mName.measure(
				MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mNameWidth = mName.getMeasuredWidth();
		mNameHeight = mName.getMeasuredHeight();
		
		// Total height is top padding, title, content, name and one bottom padding; the point
		// view's height is not part of the sum.
		mViewHeight = mTitleHeight + mPadding * 2 + mContentHeight + mNameHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Heights are now passed as EXACTLY from the cached values, so each child ends up exactly
		// the size the rectangles in initLayoutRects assume.
		mTitle.measure(
				MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY)
				);
		
		mContent.measure(
				MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY)
				);
		
		mName.measure(
				MeasureSpec.makeMeasureSpec(mNameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mNameHeight, MeasureSpec.EXACTLY)
				);
		    
		mPoint.measure(
				MeasureSpec.makeMeasureSpec(mPointWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mPointHeight, MeasureSpec.EXACTLY)
				);
		
		// The incoming specs do not decide the final size; the view reports mViewWidth by the
		// precomputed height.
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		mTitleRect = new Rect();
		mContentRect = new Rect();
		mNameRect = new Rect();
		mPointRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mTitleRect.left = mPadding;
		mTitleRect.right = mTitleRect.left + mTitleWidth;
		mTitleRect.top = mPadding;
		mTitleRect.bottom = mTitleRect.top + mTitleHeight;
		
		mContentRect.left = mPadding;
		mContentRect.right = mContentRect.left + mContentWidth;
		// Content starts right at the title's bottom with no gap between them.
		mContentRect.top = mTitleRect.bottom;
		mContentRect.bottom = mContentRect.top + mContentHeight;
		
		// The right edge is pinned to the column's right edge and the left edge derived from the
		// measured width, which right-aligns the name.
		mNameRect.right = mContentRect.right;
		mNameRect.left = mNameRect.right - mNameWidth;
		mNameRect.top = mContentRect.bottom;
		mNameRect.bottom = mNameRect.top + mNameHeight;
		
		// With the numbers above the text column ends at 930, so the point view spans 960 to 1050,
		// leaving 30 at the right edge.
		mPointRect.left = mContentRect.right + mPadding;
		mPointRect.right = mPointRect.left + mPointWidth;
		mPointRect.top = mPadding;
		mPointRect.bottom = mPointRect.top + mPointHeight;
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mTitle.layout(mTitleRect.left, mTitleRect.top, mTitleRect.right, mTitleRect.bottom);
		mContent.layout(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.bottom);
		mName.layout(mNameRect.left, mNameRect.top, mNameRect.right, mNameRect.bottom);
		mPoint.layout(mPointRect.left, mPointRect.top, mPointRect.right, mPointRect.bottom);
	}

}
