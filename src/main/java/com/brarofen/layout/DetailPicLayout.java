/*
 * Overlays picture text on a ViewPager that fills the whole view. The title, current and count
 * labels share one row two thirds of the way down, and the content text runs full width beneath
 * them. initMeasureParameters sizes the labels and gives the title whatever width current and
 * count leave. onMeasure forces those sizes, and initLayoutRects places the row left to right.
 * hideText, showText and toggleTitleBar only change the visibility of the four text views; sizes
 * and positions are computed the same either way.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class DetailPicLayout extends ManualViewGroup {
	public ViewPager mPager;
	private Rect mPagerRect;
	
	public TextView mTitle;
	private Rect mTitleRect;
	
	public TextView mCurrent;
	private Rect mCurrentRect;
	
	public TextView mCount;
	private Rect mCountRect;
	
	public TextView mContent;
	private Rect mContentRect;
	
	private int mPagerWidth;
	private int mPagerHeight;
	
	private int mTitleWidth;
	private int mTitleHeight;
	
	private int mCurrentWidth;
	private int mCurrentHeight;
	
	private int mCountWidth;
	private int mCountHeight;
	
	private int mContentWidth;
	private int mContentHeight;
	
	public DetailPicLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.detail_pic_layout, this);
		mPager = findViewById(R.id.pager);
		mTitle = findViewById(R.id.title);
		mCurrent = findViewById(R.id.current);
		mCount = findViewById(R.id.count);
		mContent = findViewById(R.id.content);
	}
	
	/**
	 * isShown is false when the title or any ancestor is not visible, and in that case this calls
	 * showText.
	 */
	public void toggleTitleBar() {
		if (mTitle.isShown()) {
			hideText();
		} else {
			showText();
		}
	}
	
	public void hideText() {
		mTitle.setVisibility(GONE);
		mCurrent.setVisibility(GONE);
		mCount.setVisibility(GONE);
		mContent.setVisibility(GONE);
	}
	
	public void showText() {
		mTitle.setVisibility(VISIBLE);
		mCurrent.setVisibility(VISIBLE);
		mCount.setVisibility(VISIBLE);
		mContent.setVisibility(VISIBLE);
	}
	
	@Override
	public void initMeasureParameters() {
		mPagerWidth = mViewWidth;
		mPagerHeight = mViewHeight;
		
		// Current and count are measured unspecified, so each keeps its natural size.
		mCurrent.measure(MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mCurrentWidth = mCurrent.getMeasuredWidth();
		mCurrentHeight = mCurrent.getMeasuredHeight();
		
		mCount.measure(MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mCountWidth = mCount.getMeasuredWidth();
		mCountHeight = mCount.getMeasuredHeight();
		
		// The title takes the rest of the row; a 720 px view with a 60 px current label and an 80
		// px count gives it 580 px.
		mTitleWidth = mViewWidth - mCountWidth - mCurrentWidth;
		// Title and current label span the same height, so the row's top and bottom edges match.
		mTitleHeight = mCurrentHeight;
		
		mContentWidth = mViewWidth;
		// Width is fixed to the view and height left open, so the content wraps and reports the
		// height of its lines.
		mContent.measure(MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mContentHeight = mContent.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mPager.measure(MeasureSpec.makeMeasureSpec(mPagerWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mPagerHeight, MeasureSpec.EXACTLY));
		mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY));
		mCurrent.measure(MeasureSpec.makeMeasureSpec(mCurrentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mCurrentHeight, MeasureSpec.EXACTLY));
		mCount.measure(MeasureSpec.makeMeasureSpec(mCountWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mCountHeight, MeasureSpec.EXACTLY));
		mContent.measure(MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY));

		// Reports mScreenWidth as its width, while the children were sized from mViewWidth.
		setMeasuredDimension(mScreenWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		mPagerRect = new Rect();
		mTitleRect = new Rect();
		mCurrentRect = new Rect();
		mCountRect = new Rect();
		mContentRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int left, int top, int right,
			int bottom) {
		mPagerRect.left = 0;
		mPagerRect.right = mPagerRect.left + mPagerWidth;
		mPagerRect.top = 0;
		mPagerRect.bottom = mPagerRect.top + mPagerHeight;
		
		mTitleRect.left = 0;
		mTitleRect.right = mTitleRect.left + mTitleWidth;
		// Two thirds down by integer division; a 1200 px view puts the row's top at 800.
		mTitleRect.top = mViewHeight * 2 / 3;
		mTitleRect.bottom = mTitleRect.top + mTitleHeight;
		
		// Continuing the example, current spans 580 to 640 and count spans 640 to 720, ending
		// exactly at the view width.
		mCurrentRect.left = mTitleRect.right;
		mCurrentRect.right = mCurrentRect.left + mCurrentWidth;
		mCurrentRect.top = mTitleRect.top;
		mCurrentRect.bottom = mCurrentRect.top + mCurrentHeight;
		
		mCountRect.left = mCurrentRect.right;
		mCountRect.right = mCountRect.left + mCountWidth;
		mCountRect.bottom = mCurrentRect.bottom;
		// Bottom-aligned with the current label, so the two share a bottom edge even if their
		// heights differ.
		mCountRect.top = mCountRect.bottom - mCountHeight;
		
		
		mContentRect.left = 0;
		mContentRect.right = mContentRect.left + mContentWidth;
		// Content starts right under the title with no gap.
		mContentRect.top = mTitleRect.bottom;
		mContentRect.bottom = mContentRect.top + mContentHeight;
		
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mPager.layout(mPagerRect.left, mPagerRect.top, mPagerRect.right, mPagerRect.bottom);
		mTitle.layout(mTitleRect.left, mTitleRect.top, mTitleRect.right, mTitleRect.bottom);
		mCurrent.layout(mCurrentRect.left, mCurrentRect.top, mCurrentRect.right, mCurrentRect.bottom);
		mCount.layout(mCountRect.left, mCountRect.top, mCountRect.right, mCountRect.bottom);
		mContent.layout(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.bottom);
		
	}

	/**
	 * Children come from the inflated layout, so these hooks are empty.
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

}
