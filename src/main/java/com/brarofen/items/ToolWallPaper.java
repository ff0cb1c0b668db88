/*
 * Lays out an inflated image and date label. The image is inset by a large padding on each side
 * and keeps a fixed width-to-height ratio. The date keeps its natural size, sits against the
 * image's right edge and overlaps the image's bottom. initMeasureParameters computes every size
 * that onMeasure and initLayoutRects use, so it must run before them.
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

public class ToolWallPaper extends ManualViewGroup {
	private Rect mImageRect;
	public ImageView mImage;
	public TextView mDate;
	private Rect mDateRect;
	
	private int mImageWidth;
	private int mImageHeight;
	private int mDateWidth;
	private int mDateHeight;
	private int mPadding;

	private int mViewHeight;


	public ToolWallPaper(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.tool_wall_paper, this);
		mImage = findViewById(R.id.image);
		mDate = findViewById(R.id.date);
	}
	
	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingXLarge;
		mImageWidth = mViewWidth -  2 * mPadding;
		// Integer math truncates; a 570 px wide image gets 570*20/57 = 200 px height.
		mImageHeight = mImageWidth * 20 / 57;
		// Unspecified modes let the date report its natural width and height.
		mDate.measure(MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED), 
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mDateWidth = mDate.getMeasuredWidth();
		mDateHeight = mDate.getMeasuredHeight();
		
		// The date's full height is counted even though initLayoutRects pulls it up over the image
		// by mPaddingLarge.
		mViewHeight = mImageHeight + mDateHeight + 2 * mPadding - mPaddingMiddle;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mImage.measure(MeasureSpec.makeMeasureSpec(mImageWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(mImageHeight, MeasureSpec.EXACTLY));
		
		mDate.measure(MeasureSpec.makeMeasureSpec(mDateWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(mDateHeight, MeasureSpec.EXACTLY));
		
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		mImageRect = new Rect();
		mDateRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int left, int top, int right,
			int bottom) {
		// Works out to mPadding, since the image width leaves exactly mPadding on each side.
		mImageRect.left = (mViewWidth -  mImageWidth) / 2;
		mImageRect.right = mImageRect.left + mImageWidth;
		mImageRect.top = mPadding;
		mImageRect.bottom = mImageRect.top + mImageHeight;
		
		mDateRect.right = mImageRect.right;
		mDateRect.left = mDateRect.right - mDateWidth;
		// Starts mPaddingLarge above the image's bottom edge, so the label overlaps the image.
		mDateRect.top = mImageRect.bottom - mPaddingLarge;
		mDateRect.bottom = mDateRect.top + mDateHeight;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mImage.layout(mImageRect.left, mImageRect.top, mImageRect.right, mImageRect.bottom);
		mDate.layout(mDateRect.left, mDateRect.top, mDateRect.right, mDateRect.bottom);
	}

	/**
	 * Children come from the layout inflated in the constructor, so these hooks do nothing.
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
