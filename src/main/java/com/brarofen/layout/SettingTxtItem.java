/*
 * Lays out a white settings row with a single full-width text label between top and bottom
 * dividers, inflated from setting_txt_item. initMeasureParameters measures the divider and the
 * text at the inherited view width to learn their natural heights. It adds these to the padding to
 * get the row height. onMeasure forces the children to those sizes, and initLayoutRects stacks the
 * top divider, padding, text, padding and bottom divider. setText and setTextColor pass straight
 * to the label.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

/**
 * 设置界面文本点击元素
 */
public class SettingTxtItem extends ManualViewGroup {

	/**
	 * These children come from the inflated layout and are public, so other classes can reach them
	 * directly.
	 */
	public ImageView mTopDivide;
	public ImageView mButtomDivide;
	public TextView mText;
	
	/* 视图测量参数 */
	private int mPadding;
	
	private int mTopDivideWidth;
	private int mTopDivideHeight; 
	private int mButtomDivideWidth;
	private int mButtomDivideHeight; 
	private int mTextWidth;
	private int mTextHeight; 
	private int mViewHeight;

	/* 视图布局RECT */
	private Rect mTopDivideRect;
	private Rect mButtomDivideRect;
	private Rect mTextRect;
	
	public SettingTxtItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.setting_txt_item, this);
		mTopDivide = findViewById(R.id.top_divide);
		mButtomDivide = findViewById(R.id.buttom_divide);
		mText = findViewById(R.id.text);
		setBackgroundColor(Color.WHITE);
	}

	public void setTextColor(int color) {
		mText.setTextColor(color);
	}
	
	public void setText(String txt) {
		mText.setText(txt);
	}
	
	/* 初始化测量参数 */
	@Override
	public void initMeasureParameters() {
		// The inherited extra-large padding is used once above and once below the text.
		mPadding = mPaddingXLarge;
		
		/* TOP DIVIDE */
		mTopDivideWidth = mViewWidth;
		final int topDivideWMS = MeasureSpec.makeMeasureSpec(mTopDivideWidth,
				MeasureSpec.EXACTLY);
		final int topDivideHMS = MeasureSpec.makeMeasureSpec(
				LinearLayout.LayoutParams.MATCH_PARENT,
				MeasureSpec.UNSPECIFIED);
		mTopDivide.measure(topDivideWMS, topDivideHMS);
		// The divider is measured at full width with an UNSPECIFIED height, so its natural height
		// becomes the height of both dividers.
		mTopDivideHeight = mTopDivide.getMeasuredHeight();

		/* BUTTOM DIVIDE */
		mButtomDivideWidth = mTopDivideWidth;
		// The bottom divider copies the top divider's size.
		mButtomDivideHeight = mTopDivideHeight;

		/* TEXT TEXTVIEW */
		mTextWidth = mViewWidth;
		final int textWMS = MeasureSpec.makeMeasureSpec(mTextWidth,
				MeasureSpec.EXACTLY);
		final int textHMS = MeasureSpec.makeMeasureSpec(
				LinearLayout.LayoutParams.MATCH_PARENT,
				MeasureSpec.UNSPECIFIED);
		mText.measure(textWMS, textHMS);
		// Because the text is measured at the full row width, its height counts any wrapped lines.
		// The row height set next stacks two dividers, the text and one padding on each side, for
		// example 2*2 + 48 + 2*24 = 100.
		mTextHeight = mText.getMeasuredHeight();
		
		/* VIEW HEIGHT */
		mViewHeight = 2 * mButtomDivideHeight + mTextHeight + 2 * mPadding;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// After the super call, the incoming specs are ignored. Each child gets the exact size
		// stored by initMeasureParameters, so that method must already have run.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		/* TOP DIVIDE */
		mTopDivide.measure(MeasureSpec.makeMeasureSpec(mTopDivideWidth, 
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mTopDivideHeight, 
				MeasureSpec.EXACTLY));
		/* BUTTOM DIVIDE */
		mButtomDivide.measure(MeasureSpec.makeMeasureSpec(mButtomDivideWidth, 
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mButtomDivideHeight, 
				MeasureSpec.EXACTLY));
		/* TEXT */
		mText.measure(MeasureSpec.makeMeasureSpec(mTextWidth, 
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mTextHeight, 
				MeasureSpec.EXACTLY));
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		// initLayoutRects writes into these objects, so they must exist before it runs.
		mTopDivideRect = new Rect();
		mButtomDivideRect = new Rect();
		mTextRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mTopDivideRect.left = 0;
		mTopDivideRect.right = mTopDivideRect.left + mTopDivideWidth;
		mTopDivideRect.top = 0;
		mTopDivideRect.bottom = mTopDivideRect.top + mTopDivideHeight;
		
		mTextRect.left = 0;
		mTextRect.right = mTextRect.left + mTextWidth;
		// The text starts one padding below the top divider, so it has 24 above and 24 below in
		// the example.
		mTextRect.top = mTopDivideRect.bottom + mPadding;
		// In the example the text spans 26 to 74. The bottom divider then sits at 98 to 100, which
		// leaves the other 24 of padding between them.
		mTextRect.bottom = mTextRect.top + mTextHeight;
		
		mButtomDivideRect.left = 0;
		mButtomDivideRect.right = mButtomDivideRect.left + mButtomDivideWidth;
		// The bottom divider is anchored to the row's bottom edge rather than placed after the
		// text. The two agree only because the row height was summed from the same parts.
		mButtomDivideRect.bottom = mViewHeight;
		mButtomDivideRect.top = mButtomDivideRect.bottom - mButtomDivideHeight;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The children are placed at the precomputed rectangles; the l, t, r, b arguments are not
		// used.
		super.onLayout(changed, l, t, r, b);
		mTopDivide.layout(mTopDivideRect.left, mTopDivideRect.top,
				mTopDivideRect.right, mTopDivideRect.bottom);
		mButtomDivide.layout(mButtomDivideRect.left, mButtomDivideRect.top,
				mButtomDivideRect.right, mButtomDivideRect.bottom);
		mText.layout(mTextRect.left, mTextRect.top, mTextRect.right, mTextRect.bottom);
	}	
	
	/**
	 * The three remaining hooks are empty because the constructor already inflated and found every
	 * child.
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
