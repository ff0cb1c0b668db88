/*
 * Lays out a full-width title bar above a content frame: a background strip across the top, a
 * centered title, one text pinned to the left edge and one to the right edge, and a FrameLayout
 * filling the rest. initMeasureParameters measures the side texts and the title at their natural
 * size and derives every width and height from them. initLayoutRects turns those sizes into
 * rectangles, and onMeasure and onLayout apply the stored sizes and rectangles to the children.
 * Those later steps read only fields set by initMeasureParameters, so it must run before them, and
 * createLayoutRects must run before initLayoutRects.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class TitleBaseLayout extends ManualViewGroup {
	private int mPadding;
	
	private Rect mTitleBgRect;
	private Rect mTitleRect;
	private Rect mTitleLeftRect;
	private Rect mTitleRightRect;
	
	/**
	 * Callers put the page body into this frame, which is sized to the whole area below the title
	 * bar.
	 */
	public  FrameLayout mContent;
	
	private Rect mContentRect;
	
	
	private int mTitleBgWidth;
	private int mTitleBgHeight;
	private int mTitleWidth;
	private int mTitleHeight;
	private int mTitleLeftWidth;
	private int mTitleLeftHeight;
	private int mTitleRightWidth;
	private int mTitleRightHeight;
	
	private int mContentHeight;
	private int mContentWidth;
	
	
	public ImageView mTitleBg;
	public TextView mTitle;
	public TextView mTitleLeft;
	public TextView mTitleRight;
	
	public TitleBaseLayout(Context context) {
		super(context);
		// Inflating with this group as root attaches the XML children to it, so the lookups below
		// find them; an id missing from the layout leaves its field null.
		LayoutInflater.from(context).inflate(R.layout.title_base_layout, this);
		mTitleBg = findViewById(R.id.title_bg);
		mTitle = findViewById(R.id.title);
		mTitleLeft = findViewById(R.id.title_left);
		mTitleRight = findViewById(R.id.title_right);
		mContent = findViewById(R.id.content);
	}

	@Override
	public void createChildViews(Context context) {
		
	}

	@Override
	public void addChildViews() {
		
	}

	@Override
	public void createLayoutRects() {
		mTitleBgRect = new Rect();
		mTitleRect = new Rect();
		mTitleLeftRect = new Rect();
		mTitleRightRect = new Rect();
		
		mContentRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mTitleBgRect.left = 0;
		mTitleBgRect.right = mTitleBgRect.left + mTitleBgWidth;
		mTitleBgRect.top = 0;
		mTitleBgRect.bottom = mTitleBgRect.top + mTitleBgHeight;
		
		// Centering holds because the title width already reserves the wider side text on both
		// sides: with a view width of 720 and a title width of 480, left is (720 - 480) / 2 = 120.
		mTitleRect.left = (mViewWidth - mTitleWidth) / 2;
		mTitleRect.right = mTitleRect.left + mTitleWidth;
		mTitleRect.top = mPadding;
		mTitleRect.bottom = mTitleRect.top + mTitleHeight;
		
		mTitleLeftRect.left = 0;
		mTitleLeftRect.right = mTitleLeftRect.left + mTitleLeftWidth;
		// The side texts are centered vertically in the bar: with a bar height of 92 and a text
		// height of 50, top is 21.
		mTitleLeftRect.top = (mTitleBgHeight - mTitleLeftHeight) / 2;
		mTitleLeftRect.bottom = mTitleLeftRect.top + mTitleLeftHeight;
		
		// The right text is anchored to the right edge and grows leftward by its measured width.
		mTitleRightRect.right = mViewWidth;
		mTitleRightRect.left = mTitleRightRect.right - mTitleRightWidth;
		mTitleRightRect.top = (mTitleBgHeight - mTitleRightHeight) / 2;
		mTitleRightRect.bottom = mTitleRightRect.top + mTitleRightHeight;
		
		mContentRect.left = 0;
		mContentRect.right = mContentRect.left + mContentWidth;
		// The content frame starts right at the bar's bottom, so the two never overlap.
		mContentRect.top = mTitleBgRect.bottom;
		mContentRect.bottom = mContentRect.top + mContentHeight;
	}

	@Override
	public void initChildViews(Context context) {
		
	}
	
	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingMiddle;
		
		// UNSPECIFIED lets each side text report its natural size, and the title width below
		// depends on both results.
		mTitleLeft.measure(
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mTitleLeftWidth = mTitleLeft.getMeasuredWidth();
		mTitleLeftHeight = mTitleLeft.getMeasuredHeight();
		
		mTitleRight.measure(
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mTitleRightWidth = mTitleRight.getMeasuredWidth();
		mTitleRightHeight = mTitleRight.getMeasuredHeight();
		
		// Keep the title centered by reserving the wider side button's width on both sides
		mTitleWidth = mViewWidth - Math.max(mTitleLeftWidth, mTitleRightWidth) * 2;
		// The title gets an exact width but an unspecified height, so it may wrap and report as
		// much height as its text needs; with widths 120 and 90 on a 720 view, it gets 720 - 120 *
		// 2 = 480.
		mTitle.measure(
				MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mTitleHeight = mTitle.getMeasuredHeight();
		
		mTitleBgWidth = mViewWidth;
		// The bar adds one padding above and one below the title: a title of 60 with padding 16
		// gives 92, and the content then gets the rest, e.g. 1280 - 92 = 1188.
		mTitleBgHeight = mTitleHeight + mPadding * 2;

		
		mContentWidth = mViewWidth;
		mContentHeight = mViewHeight - mTitleBgHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Exact specs pin every child to the sizes from initMeasureParameters, and this view
		// reports mViewWidth by mViewHeight whatever specs the parent passed in.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mTitleBg.measure(
				MeasureSpec.makeMeasureSpec(mTitleBgWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mTitleBgHeight, MeasureSpec.EXACTLY)
				);
		mTitle.measure(
				MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY)
				);
		mTitleLeft.measure(
				MeasureSpec.makeMeasureSpec(mTitleLeftWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mTitleLeftHeight, MeasureSpec.EXACTLY)
				);
		mTitleRight.measure(
				MeasureSpec.makeMeasureSpec(mTitleRightWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mTitleRightHeight, MeasureSpec.EXACTLY)
				);
		
		mContent.measure(
				MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY)
				);
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each child is placed at its precomputed rectangle, given in this view's own coordinates
		// as child layout expects.
		super.onLayout(changed, l, t, r, b);
		mTitleBg.layout(mTitleBgRect.left, mTitleBgRect.top,
				mTitleBgRect.right, mTitleBgRect.bottom);
		mTitle.layout(mTitleRect.left, mTitleRect.top,
				mTitleRect.right, mTitleRect.bottom);
		mTitleLeft.layout(mTitleLeftRect.left, mTitleLeftRect.top,
				mTitleLeftRect.right, mTitleLeftRect.bottom);
		mTitleRight.layout(mTitleRightRect.left, mTitleRightRect.top,
				mTitleRightRect.right, mTitleRightRect.bottom);
		mContent.layout(mContentRect.left, mContentRect.top, 
				mContentRect.right, mContentRect.bottom);
	}

}
