/*
 * Lays out a screen frame from views inflated out of a layout resource: a header strip with a
 * background image, a centred title and a button at the right edge, then a content area, then a
 * dock bar along the bottom. initMeasureParameters derives every child size from the view size and
 * the children's natural sizes, and stores them in fields. onMeasure pins each child to those
 * sizes. createLayoutRects allocates the rectangles, initLayoutRects fills them, and onLayout
 * places each child in its rectangle, so the rects must be allocated and filled before layout.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.DockBarView;
import com.brarofen.view.ManualViewGroup;

public class FrameWorkLayout extends ManualViewGroup
{
	private int mContentWidth,mContentHeight;

	private int mBgWidth,mBgHeight;

	private int mOtherBtnHeight,mOtherBtnWidth;

	private int mTitleHeight,mTitleWidth;

	private int mDockBarHeight,mDockBarWidth;

	private int mPadding;

	private Rect mContentRect,mBgRect,mOtherBtnRect,mTitleRect,mDockBarRect;

	public ImageView mBg;

	public TextView mOtherBtn;

	public TextView mTitle;

	public FrameLayout mContent;

	public DockBarView mDockBar;

	public FrameWorkLayout(Context context)
	{
		super(context);

		LayoutInflater.from(context).inflate(R.layout.framework_layout, this);

		mBg = findViewById(R.id.bg);
		mOtherBtn = findViewById(R.id.other);
		mTitle = findViewById(R.id.title);
		mContent = findViewById(R.id.content);
		mDockBar = findViewById(R.id.dock_bar);
	}

	@Override
	public void initMeasureParameters()
	{
		mPadding = mPaddingMiddle;

		// AT_MOST bounded by the whole view lets the button report its own natural size, capped at
		// the view's width and height.
		mOtherBtn.measure(MeasureSpec.makeMeasureSpec(mViewWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(mViewHeight, MeasureSpec.AT_MOST));
		
		mOtherBtnWidth = mOtherBtn.getMeasuredWidth();
		mOtherBtnHeight = mOtherBtn.getMeasuredHeight();
		
		// Reserving the button's width on both sides keeps the centred title clear of the button.
		// Example: width 720, button 100 and padding 20 give a title of 480 that starts at 120 and
		// ends at 600, exactly where the button (600 to 700) begins.
		mTitleWidth = mViewWidth - mOtherBtnWidth * 2 - mPadding * 2;

		mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));

		mTitleHeight =  mTitle.getMeasuredHeight();
		
		mBgWidth = mViewWidth;
		// The header is as tall as the taller of button and title, plus padding above and below,
		// so both fit when centred vertically.
		mBgHeight = Math.max( mOtherBtnHeight , mTitleHeight ) + mPadding * 2;
		
		mDockBarWidth = mViewWidth;
		mDockBar.measure(MeasureSpec.makeMeasureSpec(mDockBarWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));		
		
		mDockBarHeight = mDockBar.getMeasuredHeight();
		
		mContentWidth = mViewWidth;
		// Content gets whatever height is left between the header and the dock bar.
		mContentHeight = mViewHeight - mBgHeight - mDockBarHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// EXACTLY specs pin each child to the size stored by initMeasureParameters, so those
		// fields must be set before this runs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mBg.measure(MeasureSpec.makeMeasureSpec(mBgWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mBgHeight,
						MeasureSpec.EXACTLY));
		
		mOtherBtn.measure(MeasureSpec.makeMeasureSpec(mOtherBtnWidth,MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(mOtherBtnHeight, MeasureSpec.EXACTLY));
		
		mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mTitleHeight,MeasureSpec.EXACTLY));
		
		mContent.measure(MeasureSpec.makeMeasureSpec(mContentWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mContentHeight,
						MeasureSpec.EXACTLY));
		
		mDockBar.measure(MeasureSpec.makeMeasureSpec(mDockBarWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mDockBarHeight,MeasureSpec.EXACTLY));
		
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects()
	{
		mBgRect = new Rect();
		mOtherBtnRect = new Rect();
		mTitleRect = new Rect();
		mContentRect = new Rect();
		mDockBarRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b)
	{
	    mBgRect.left = 0;
        mBgRect.right = mBgRect.left + mBgWidth;
        mBgRect.top = 0;
        mBgRect.bottom = mBgRect.top + mBgHeight;		

        mOtherBtnRect.right = mViewWidth - mPadding;
        mOtherBtnRect.left = mOtherBtnRect.right - mOtherBtnWidth;
        // Integer halving centres the button in the header, and any odd leftover pixel goes below
        // it.
        mOtherBtnRect.top = (mBgHeight - mOtherBtnHeight) / 2;
        mOtherBtnRect.bottom = mOtherBtnRect.top + mOtherBtnHeight;
		
		mTitleRect.left = (mViewWidth - mTitleWidth) / 2;
		mTitleRect.right = mTitleRect.left + mTitleWidth;
		mTitleRect.top = (mBgHeight - mTitleHeight) / 2;
		mTitleRect.bottom = mTitleRect.top + mTitleHeight;
		
		mDockBarRect.left = 0;
		mDockBarRect.right = mDockBarRect.left + mDockBarWidth;
		// The dock bar is anchored to the bottom edge and extends upward by its measured height.
		mDockBarRect.bottom = mViewHeight;
		mDockBarRect.top = mDockBarRect.bottom - mDockBarHeight;
		
		mContentRect.left = 0;
		mContentRect.right = mContentRect.left + mContentWidth;
		// Content starts right under the header, so with the height from initMeasureParameters its
		// bottom meets the dock bar's top.
		mContentRect.top = mBgRect.bottom;
		mContentRect.bottom = mContentRect.top + mContentHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		mBg.layout(mBgRect.left,mBgRect.top,mBgRect.right,mBgRect.bottom);
		
		mOtherBtn.layout(mOtherBtnRect.left,mOtherBtnRect.top,mOtherBtnRect.right,mOtherBtnRect.bottom);
		
		mTitle.layout(mTitleRect.left,mTitleRect.top,mTitleRect.right,mTitleRect.bottom);
		
		mDockBar.layout(mDockBarRect.left,mDockBarRect.top,mDockBarRect.right,mDockBarRect.bottom);
		
		mContent.layout(mContentRect.left,mContentRect.top,mContentRect.right,mContentRect.bottom);
	}
	
}
