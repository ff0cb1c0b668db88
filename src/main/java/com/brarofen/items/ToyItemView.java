/*
 * Lays out an inflated icon with a title under it. The icon is a square inset by a large padding
 * on left and right, and the title shares its width and left edge. initMeasureParameters sets the
 * sizes that onMeasure and initLayoutRects rely on, so it must run before them.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class ToyItemView extends ManualViewGroup {
	private Rect mIconRect;
	private Rect mTitleRect;
	
	public ImageView mIcon;
	public TextView mTitle;
	private int mPadding;

	private int mIconWidth;
	private int mIconHeight;
	private int mTitleWidth;
	private int mTitleHeight;

	private int mViewHeight;
	
	public ToyItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.toy_item_view, this);
		mIcon = findViewById(R.id.icon);
		mTitle = findViewById(R.id.title);
	}
	
	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingLarge;
		mIconWidth = mViewWidth -  2 * mPadding;
		// Square icon whose side is the width left after padding both sides, e.g. a 300 px view
		// with 20 px padding gives 260 by 260.
		mIconHeight = mIconWidth;
		mTitleWidth = mIconWidth;
		// Width is fixed and height unspecified, so the title wraps to the icon width and reports
		// the height its lines need.
		mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mTitleHeight = mTitle.getMeasuredHeight();
		
		mViewHeight = mIconHeight + mViewHeight + mTitleHeight + 2 * mPadding;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mIcon.measure(MeasureSpec.makeMeasureSpec(mIconWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(mIconHeight, MeasureSpec.EXACTLY));
		
		mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY));
		
		
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		mIconRect = new Rect();
		mTitleRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int left, int top, int right,
			int bottom) {
		mIconRect.left = mPadding;
		mIconRect.right = mIconRect.left + mIconWidth;
		mIconRect.top = mPadding;
		mIconRect.bottom = mIconRect.top + mIconHeight;
		
		mTitleRect.left = mIconRect.left;
		mTitleRect.right = mTitleRect.left + mTitleWidth;
		// Title starts right at the icon's bottom with no gap.
		mTitleRect.top = mIconRect.bottom;
		mTitleRect.bottom = mTitleRect.top + mTitleHeight;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mIcon.layout(mIconRect.left, mIconRect.top, mIconRect.right, mIconRect.bottom);
		mTitle.layout(mTitleRect.left, mTitleRect.top, mTitleRect.right, mTitleRect.bottom);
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
