/*
 * Lays out a picture tile: an image fills the tile inside a small padding, and a title lies over
 * the image's bottom edge. initMeasureParameters derives its sizes from the tile's width and
 * height, which must already be set on the view group, and it measures the title. onMeasure,
 * initLayoutRects and onLayout then reuse those cached values.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class ReleventPicItem extends ManualViewGroup {
	
	public ImageView mImg;
	
	public TextView mTitle;
	
	private int mPadding;
	
	private int mImgHeight;
	
	private int mImgWidth;
	
	private int mTitleHeight;
	
	private int mTitleWidth;
	
	private Rect mImgRect;
	
	private Rect mTitleRect;

	public ReleventPicItem(Context context) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.relevent_pic_item, this);
		
		mImg = findViewById(R.id.img);
		mTitle = findViewById(R.id.title);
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
		mPadding = mPaddingVeryLittle;
		
		// E.g. a 300 by 200 tile with a padding of 4 gives a 292 by 192 image.
		mImgHeight = mViewHeight - mPadding * 2;
		mImgWidth = mViewWidth - mPadding * 2;
		
		mTitleWidth = mImgWidth;
		// AT_MOST caps the title at the image height, so it never grows past the image; its
		// wrapped height is kept for placing it.
		mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mImgHeight, MeasureSpec.AT_MOST));
		mTitleHeight = mTitle.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		mImg.measure(MeasureSpec.makeMeasureSpec(mImgWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mImgHeight, MeasureSpec.EXACTLY));
		mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY));
		
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		mImgRect = new Rect();
		mTitleRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mImgRect.left = mPadding;
		mImgRect.right = mImgRect.left + mImgWidth;
		mImgRect.top = mPadding;
		mImgRect.bottom = mImgRect.top + mImgHeight;
		
		mTitleRect.left = mImgRect.left;
		mTitleRect.right = mTitleRect.left + mTitleWidth;
		// The title shares the image's left and bottom edges, so it covers the lower part of the
		// image instead of sitting below it.
		mTitleRect.bottom = mImgRect.bottom;
		mTitleRect.top = mTitleRect.bottom - mTitleHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		mImg.layout(mImgRect.left, mImgRect.top, mImgRect.right, mImgRect.bottom);
		mTitle.layout(mTitleRect.left, mTitleRect.top, mTitleRect.right, mTitleRect.bottom);
	}
	
}
