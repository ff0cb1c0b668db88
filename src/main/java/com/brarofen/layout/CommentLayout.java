/*
 * Arranges an inflated comment screen: a title at its natural size near the top, a ZrcListView,
 * and a full-width image pinned to the bottom. initMeasureParameters measures the title and the
 * bottom image, then gives the list all the height the image leaves. onMeasure forces those sizes,
 * and initLayoutRects stacks the list directly above the image. The list height comes from
 * mViewHeight, which this class reads but never sets, so that value must be in place before
 * initMeasureParameters runs.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

import zrc.widget.ZrcListView;

public class CommentLayout extends ManualViewGroup {
	//顶部标题
	public TextView mTitle;
	private Rect mTitleRect;
	private int mTitleWidth;
	private int mTitleHeight;
	
	//评论列表
	public ZrcListView mListView;
	private Rect mListViewRect;
	private int mListViewWidth;
	private int mListViewHeight;
	
	//底部
	public ImageView mButtom;
	private Rect mButtomRect;
	private int mButtomWidth;
	private int mButtomHeight;
	
	//padding
	private int mPadding;
	
	public CommentLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.comment_layout, this);
		mTitle = findViewById(R.id.title);
		mListView = findViewById(R.id.list_view);
		mButtom = findViewById(R.id.buttom);
	}
	
	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingLarge;
		
		// Unspecified in both directions, so the title reports its natural size, which is then
		// kept.
		mTitle.measure(MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED), 
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mTitleWidth = mTitle.getMeasuredWidth();
		mTitleHeight = mTitle.getMeasuredHeight();
		
		mButtomWidth = mViewWidth;
		// Full width is fixed and height left open, so the image reports the height it needs at
		// that width.
		mButtom.measure(MeasureSpec.makeMeasureSpec(mButtomWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mButtomHeight = mButtom.getMeasuredHeight();
		
		mListViewWidth = mViewWidth;
		// The list takes the whole height above the bottom image; a 1000 px view with a 120 px
		// image gives it 880 px.
		mListViewHeight = mViewHeight - mButtomHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY));
		
		mListView.measure(MeasureSpec.makeMeasureSpec(mListViewWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(mListViewHeight, MeasureSpec.EXACTLY));
		
		mButtom.measure(MeasureSpec.makeMeasureSpec(mButtomWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(mButtomHeight, MeasureSpec.EXACTLY));
		
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		mTitleRect = new Rect();
		mListViewRect = new Rect();
		mButtomRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int left, int top, int right,
			int bottom) {
		mTitleRect.left = 0;
		mTitleRect.right = mTitleRect.left + mTitleWidth;
		// The title sits mPadding from the top, inside the vertical range the list also covers.
		mTitleRect.top = mPadding;
		mTitleRect.bottom = mTitleRect.top + mTitleHeight;
		
		mButtomRect.left = 0;
		mButtomRect.right = mButtomRect.left + mButtomWidth;
		mButtomRect.bottom = mViewHeight;
		// Anchored to the view's bottom; with the same numbers it spans 880 to 1000.
		mButtomRect.top = mButtomRect.bottom - mButtomHeight;
		
		mListViewRect.left = 0;
		mListViewRect.right = mListViewRect.left + mListViewWidth;
		mListViewRect.bottom = mButtomRect.top;
		// Built upward from the image's top, so in that example the list spans 0 to 880.
		mListViewRect.top = mListViewRect.bottom - mListViewHeight;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mTitle.layout(mTitleRect.left, mTitleRect.top, mTitleRect.right, mTitleRect.bottom);
		mListView.layout(mListViewRect.left, mListViewRect.top, mListViewRect.right, mListViewRect.bottom);
		mButtom.layout(mButtomRect.left, mButtomRect.top, mButtomRect.right, mButtomRect.bottom);
	}

	/**
	 * Children come from the layout inflated in the constructor, so these hooks are empty.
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
