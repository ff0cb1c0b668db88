/*
 * Lays out a title bar above a content frame that fills the rest of the view, all inflated from
 * title_bar_layout. The bar has a back icon at the left, a centred title and a right-hand text on
 * a background strip. The type passed to the constructor picks a colour scheme in initChildViews.
 * initMeasureParameters measures the back icon and the right text at their natural size and caps
 * the title width. It also sizes the bar from the back icon plus padding and gives the content the
 * remaining height. onMeasure forces these sizes, and initLayoutRects positions each child from
 * them.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

/**
 * 标题导航
 */
public class TitleBarLayout extends ManualViewGroup {

	/**
	 * These are the two colour schemes initChildViews understands. The switch there has no
	 * default, so any other value leaves the colours as they are in the inflated layout.
	 */
	public static final int TITLE_BAR_TYPE_BLUE = 0;
	public static final int TITLE_BAR_TYPE_WHITE = TITLE_BAR_TYPE_BLUE + 1;
	
	public ImageView mTitleBg;
	public TextView mTitle;
	public ImageView mBack;
	public FrameLayout mContent;
	public TextView mRight;
	
	/* 视图测量参数 */
	private int mPadding;

	/**
	 * The type is set only in the constructor and read only in initChildViews.
	 */
	private int mType;
	
	private int mTitleBgWidth;
	private int mTitleBgHeight; 
	private int mTitleWidth;
	private int mTitleHeight; 
	private int mBackWidth;
	private int mBackHeight; 
	private int mContentWidth;
	private int mContentHeight; 
	private int mRightWidth;
	private int mRightHeight; 

	/* 视图布局RECT */
	private Rect mTitleBgRect;
	private Rect mTitleRect;
	private Rect mBackRect;
	private Rect mContentRect;
	private Rect mRightRect;
	
	public TitleBarLayout(Context context, int type) {
		super(context);
		mType = type;
		LayoutInflater.from(context).inflate(R.layout.title_bar_layout, this);
		mTitleBg = findViewById(R.id.title_bg);
		mTitle = findViewById(R.id.title);
		mRight = findViewById(R.id.right);
		mBack = findViewById(R.id.back);
		mContent = findViewById(R.id.content);
	}


	/* 初始化测量参数 */
	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingXLarge;
		
		/* BACK */
		mBack.measure(MeasureSpec.makeMeasureSpec(LinearLayout.LayoutParams.MATCH_PARENT,MeasureSpec.UNSPECIFIED), 
				MeasureSpec.makeMeasureSpec(LinearLayout.LayoutParams.MATCH_PARENT,MeasureSpec.UNSPECIFIED));
		// With UNSPECIFIED specs both ways, the back icon reports its natural size. Its height
		// drives the height of the whole bar.
		mBackWidth = mBack.getMeasuredWidth();
		mBackHeight = mBack.getMeasuredHeight();
		
		/* TITLE	 */
		mTitleWidth = mViewWidth - 2 * mBackWidth - 4 * mPadding;
		final int titleWMS = MeasureSpec.makeMeasureSpec(mTitleWidth,
				MeasureSpec.AT_MOST);
		final int titleHMS = MeasureSpec.makeMeasureSpec(
				LinearLayout.LayoutParams.MATCH_PARENT,
				MeasureSpec.UNSPECIFIED);
		mTitle.measure(titleWMS, titleHMS);
		// From here on mTitleWidth holds the title's actual width, not the cap, so initLayoutRects
		// can centre it exactly.
		mTitleWidth = mTitle.getMeasuredWidth();
		mTitleHeight = mTitle.getMeasuredHeight();
		
		/* TITLEBG */
		mTitleBgWidth = mViewWidth;
		// The bar height is the back icon plus two paddings, for example 72 + 48 = 120. The back
		// icon is placed one padding from the top, so it sits centred.
		mTitleBgHeight = mBackHeight + mPadding * 2;
		
		/* RIGHT */
		mRight.measure(MeasureSpec.makeMeasureSpec(LinearLayout.LayoutParams.MATCH_PARENT,MeasureSpec.UNSPECIFIED), 
				MeasureSpec.makeMeasureSpec(LinearLayout.LayoutParams.MATCH_PARENT,MeasureSpec.UNSPECIFIED));
		mRightWidth = mRight.getMeasuredWidth();
		// The right text takes the title's measured height, not its own. In initLayoutRects both
		// therefore get the same top and line up.
		mRightHeight = mTitle.getMeasuredHeight();
		
		/* CONTENT */
		mContentWidth = mViewWidth;
		// The content gets whatever height the bar leaves, for example 1920 - 120 = 1800, so
		// mViewHeight must already be known here.
		mContentHeight = mViewHeight - mTitleBgHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// After the super call, the incoming specs are ignored. Every child gets the exact size
		// stored by initMeasureParameters, and the title is forced to its measured width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		/* TITLEBG */
		mTitleBg.measure(MeasureSpec.makeMeasureSpec(mTitleBgWidth, 
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mTitleBgHeight, 
				MeasureSpec.EXACTLY));
		/* TITLE	 */
		mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, 
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mTitleHeight, 
				MeasureSpec.EXACTLY));
		/* RIGHT */
		mRight.measure(MeasureSpec.makeMeasureSpec(mRightWidth, 
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mRightHeight, 
				MeasureSpec.EXACTLY));
		/* BACK */
		mBack.measure(MeasureSpec.makeMeasureSpec(mBackWidth, 
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mBackHeight, 
				MeasureSpec.EXACTLY));
		/* CONTENT */
		mContent.measure(MeasureSpec.makeMeasureSpec(mContentWidth, 
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mContentHeight, 
				MeasureSpec.EXACTLY));
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		// initLayoutRects writes into these objects, so they must exist before it runs.
		mTitleBgRect = new Rect();
		mTitleRect = new Rect();
		mRightRect = new Rect();
		mBackRect = new Rect();
		mContentRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mTitleBgRect.left = 0;
		mTitleBgRect.right = mTitleBgRect.left + mTitleBgWidth;
		mTitleBgRect.top = 0;
		mTitleBgRect.bottom = mTitleBgRect.top + mTitleBgHeight;
		
		// The title is centred across the full view width, not between the back icon and the right
		// text. For a 300-wide title, left = (1080 - 300) / 2 = 390.
		mTitleRect.left = (mViewWidth - mTitleWidth) / 2;
		mTitleRect.right = mTitleRect.left + mTitleWidth;
		mTitleRect.top = (mTitleBgHeight - mTitleHeight) / 2;
		mTitleRect.bottom = mTitleRect.top + mTitleHeight;

		mBackRect.left = mPadding;
		mBackRect.right = mBackRect.left + mBackWidth;
		mBackRect.top = mPadding;
		mBackRect.bottom = mBackRect.top + mBackHeight;
		
		// The right text is anchored one padding in from the right edge and extends leftward by
		// its measured width.
		mRightRect.right = mViewWidth - mPadding;
		mRightRect.left = mRightRect.right - mRightWidth;
		mRightRect.top = (mTitleBgHeight - mRightHeight) / 2;
		mRightRect.bottom = mRightRect.top + mRightHeight;
		
		mContentRect.left = 0;
		mContentRect.right = mContentRect.left + mContentWidth;
		// The content starts directly below the bar's bottom edge.
		mContentRect.top = mTitleBgRect.bottom;
		mContentRect.bottom = mContentRect.top + mContentHeight;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The children are placed at the precomputed rectangles; the l, t, r, b arguments are not
		// used.
		super.onLayout(changed, l, t, r, b);
		mTitleBg.layout(mTitleBgRect.left, mTitleBgRect.top,
				mTitleBgRect.right, mTitleBgRect.bottom);
		mTitle.layout(mTitleRect.left, mTitleRect.top,
				mTitleRect.right, mTitleRect.bottom);
		mBack.layout(mBackRect.left, mBackRect.top, mBackRect.right, mBackRect.bottom);
		mContent.layout(mContentRect.left, mContentRect.top,
				mContentRect.right, mContentRect.bottom);
		mRight.layout(mRightRect.left, mRightRect.top,
				mRightRect.right, mRightRect.bottom);
	}	
	
	@Override
	public void createChildViews(Context context) {
		
	}

	@Override
	public void initChildViews(Context context) {
		// Only the background, the title colour and the back icon change with the type. The right
		// text and the content are left as inflated.
		switch(mType) {
		case TITLE_BAR_TYPE_BLUE:
			mTitleBg.setBackgroundColor(getResources().getColor(R.color.dark_blue));
			mTitle.setTextColor(Color.WHITE);
			mBack.setImageResource(R.drawable.ic_back_write);
			break;
		case TITLE_BAR_TYPE_WHITE:
			mTitleBg.setBackgroundColor(Color.WHITE);
			mTitle.setTextColor(getResources().getColor(R.color.dark_blue));
			mBack.setImageResource(R.drawable.ic_back_blue);
			break;
		}
	}

	@Override
	public void addChildViews() {
		
	}

}
