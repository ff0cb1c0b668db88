/*
 * Builds one dock entry: an icon above a title with a small number badge, inflated from a layout
 * and placed by hand. initMeasureParameters reads the children's natural sizes once, onMeasure
 * forces those sizes back as exact specs, and initLayoutRects turns them into rectangles that
 * onLayout applies. The item is a quarter of the shorter screen side wide and as tall as icon plus
 * title plus padding.
 */
package com.brarofen.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;

public class DockBarItem extends ManualViewGroup {

	public ImageView mDockIcon;
	public TextView mDockTitle;
	public TextView mDockNum;
	private int mId;

	private int mIconId;
	private int mTitleId;

	private int mDockIconWidth;
	private int mDockIconHeight;

	private int mDockTitleWidth;
	private int mDockTitleHeight;
	
	private int mDockNumWidth;
	private int mDockNumHeight;

	private int mPadding;
	private int mTopPadding;

	private int mViewWidth;
	private int mViewHeight;


	private Rect mDockIconRect;
	private Rect mDockTitleRect;
	private Rect mDockNumRect;

	public DockBarItem(Context context) {
		super(context);
	}

	/**
	 * The superclass constructor has already allocated the rects; the resource ids stored here are
	 * applied only on attach, in initChildViews.
	 */
	public DockBarItem(Context context, int iconId, int titleId, int id) {
		super(context);
		this.mIconId = iconId;
		this.mTitleId = titleId;
		this.mId = id;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.dock_bar_item, this);
		mDockIcon = findViewById(R.id.dock_icon);
		mDockTitle = findViewById(R.id.dock_title);
		mDockNum = findViewById(R.id.dock_num);
	}
	
	/**
	 * Zero or a negative count hides the badge; a positive count is shown as decimal text.
	 */
	public void updateNum(int num){
		if(num > 0){
			this.mDockNum.setVisibility(View.VISIBLE);
			this.mDockNum.setText(String.valueOf(num));
		}else{
			this.mDockNum.setVisibility(View.GONE);
		}
	}

	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingMiddle;
		mTopPadding = mPaddingLittle;
		this.mDockIcon.measure(MeasureSpec.makeMeasureSpec(mScreenWidth,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(mScreenHeight,
				MeasureSpec.AT_MOST));
		mDockIconWidth = this.mDockIcon.getMeasuredWidth();
		mDockIconHeight = this.mDockIcon.getMeasuredHeight();
		this.mDockTitle.measure(MeasureSpec.makeMeasureSpec(
				ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));
		mDockTitleWidth = this.mDockTitle.getMeasuredWidth();
		mDockTitleHeight = this.mDockTitle.getMeasuredHeight();
		this.mDockNum.measure(MeasureSpec.makeMeasureSpec(
				ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));
		mDockNumHeight = this.mDockNum.getMeasuredHeight();
		// The badge is kept square, its width taken from its text height.
		mDockNumWidth = mDockNumHeight;

		// Example: icon 48, title 20, mPaddingMiddle 8, mPaddingLittle 4 gives 48 + 20 + 16 + 4 =
		// 88.
		mViewHeight = mDockIconHeight + mDockTitleHeight + mPadding * 2
				+ mTopPadding;
		// mScreenWidth holds the shorter display side, so a 1080 px side gives 270 px per item in
		// either orientation.
		mViewWidth = mScreenWidth / 4;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.mDockIcon.measure(
				MeasureSpec.makeMeasureSpec(mDockIconWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mDockIconHeight,
						MeasureSpec.EXACTLY));
		this.mDockTitle.measure(MeasureSpec.makeMeasureSpec(mDockTitleWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				mDockTitleHeight, MeasureSpec.EXACTLY));
		this.mDockNum.measure(MeasureSpec.makeMeasureSpec(mDockNumWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				mDockNumHeight, MeasureSpec.EXACTLY));
		// These are this class's own fields, which hide the same-named ones the superclass fills
		// from the incoming spec.
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		mDockIconRect = new Rect();
		mDockTitleRect = new Rect();
		mDockNumRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		// With the numbers above and a 270 px width, the icon spans x 111 to 159 and y 12 to 60;
		// the title starts at y 60 and leaves one padding below it.
		mDockIconRect.left = (mViewWidth - mDockIconWidth) / 2;
		mDockIconRect.right = mDockIconRect.left + mDockIconWidth;
		mDockIconRect.top = mPadding + mTopPadding;
		mDockIconRect.bottom = mDockIconRect.top + mDockIconHeight;

		mDockTitleRect.left = (mViewWidth - mDockTitleWidth) / 2;
		mDockTitleRect.right = mViewWidth;
		mDockTitleRect.top = mDockIconRect.bottom;
		mDockTitleRect.bottom = mDockTitleRect.top + mDockTitleHeight;

		// The badge overlaps the icon's top-right corner by one padding: a 16 px badge gets right
		// 159 + 16 - 8 = 167, left 151 and top 12 - 8 = 4.
		mDockNumRect.right = mDockIconRect.right + mDockNumWidth - mPadding;
		mDockNumRect.left = mDockNumRect.right - mDockNumWidth;
		mDockNumRect.top = mDockIconRect.top - mPadding;
		mDockNumRect.bottom = mDockNumRect.top + mDockNumHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		this.mDockIcon.layout(mDockIconRect.left, mDockIconRect.top,
				mDockIconRect.right, mDockIconRect.bottom);
		this.mDockTitle.layout(mDockTitleRect.left, mDockTitleRect.top,
				mDockTitleRect.right, mDockTitleRect.bottom);
		this.mDockNum.layout(mDockNumRect.left, mDockNumRect.top,
				mDockNumRect.right, mDockNumRect.bottom);
	}

	@Override
	public void createChildViews(Context context) {

	}

	@Override
	public void initChildViews(Context context) {
		this.mDockIcon.setImageResource(mIconId);
		this.mDockTitle.setText(mTitleId);
	}

	@Override
	public void addChildViews() {

	}

	@Override
	public int getId() {
		return mId;
	}

	@Override
	public void setSelected(boolean selected) {
		// Only icon and title follow the selection state; the badge keeps its own.
		this.mDockIcon.setSelected(selected);
		this.mDockTitle.setSelected(selected);
		super.setSelected(selected);
	}
}
