/*
 * Lays out a white settings row with a circular header image and a text label between a top and a
 * bottom divider, all inflated from setting_login_item. initMeasureParameters works out each
 * child's size from the inherited view width and paddings, and measures the divider and the text
 * once to learn their natural heights. onMeasure then forces every child to exactly those sizes.
 * initLayoutRects turns the sizes into rectangles that onLayout applies. The size fields must be
 * set before onMeasure runs, and createLayoutRects must run before initLayoutRects, which writes
 * into its Rect objects.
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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 设置界面个人信息点击元素
 */
public class SettingLoginItem extends ManualViewGroup {

	/**
	 * These children come from the inflated layout and are public, so other classes can reach them
	 * directly.
	 */
	public CircleImageView mHeader;
	public ImageView mTopDivide;
	public ImageView mButtomDivide;
	public TextView mTxt;
	
	/* 视图测量参数 */
	private int mPadding;

	private int mHeaderWidth;
	private int mHeaderHeight; 
	private int mTopDivideWidth;
	private int mTopDivideHeight; 
	private int mButtomDivideWidth;
	private int mButtomDivideHeight; 
	private int mTxtWidth;
	private int mTxtHeight; 
	private int mViewHeight;

	/* 视图布局RECT */
	private Rect mHeaderRect;
	private Rect mTopDivideRect;
	private Rect mButtomDivideRect;
	private Rect mTxtRect;
	
	public SettingLoginItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.setting_login_item, this);
		mHeader = findViewById(R.id.header);
		mTopDivide = findViewById(R.id.top_divide);
		mButtomDivide = findViewById(R.id.buttom_divide);
		mTxt = findViewById(R.id.txt);
		setBackgroundColor(Color.WHITE);
	}


	/* 初始化测量参数 */
	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingLarge;
		
		/* HEADER */
		mHeaderWidth = getResources().getDimensionPixelSize(
				R.dimen.other_header_size);
		// The header is square: its height copies the width dimension.
		mHeaderHeight = mHeaderWidth;

		/* TOP DIVIDE */
		mTopDivideWidth = mViewWidth;
		final int topDivideWMS = MeasureSpec.makeMeasureSpec(mTopDivideWidth,
				MeasureSpec.EXACTLY);
		final int topDivideHMS = MeasureSpec.makeMeasureSpec(
				LinearLayout.LayoutParams.MATCH_PARENT,
				MeasureSpec.UNSPECIFIED);
		// The height spec is UNSPECIFIED, so the divider reports the height it wants at full width
		// rather than one imposed here.
		mTopDivide.measure(topDivideWMS, topDivideHMS);
		mTopDivideHeight = mTopDivide.getMeasuredHeight();
		
		/* BUTTOM DIVIDE */
		mButtomDivideWidth = mTopDivideWidth;
		// The bottom divider reuses the top divider's size, so both dividers always match.
		mButtomDivideHeight = mTopDivideHeight;

		/* NAME TEXTVIEW */
		mTxtWidth = mViewWidth - 5 * mPadding - mHeaderWidth;
		// The text width is the view width less five paddings and the header (1080 - 5 * 20 - 96 =
		// 884), so it ends one padding before the right edge. Its height is measured at that exact
		// width, so wrapped lines count.
		final int nameWMS = MeasureSpec.makeMeasureSpec(mTxtWidth,
				MeasureSpec.EXACTLY);
		final int nameHMS = MeasureSpec.makeMeasureSpec(
				LinearLayout.LayoutParams.MATCH_PARENT,
				MeasureSpec.UNSPECIFIED);
		mTxt.measure(nameWMS, nameHMS);
		// The row height set next is two divider heights, two middle paddings and the header, for
		// example 2*2 + 2*16 + 96 = 132. The text height does not enter that sum; the text is only
		// centred within the row.
		mTxtHeight = mTxt.getMeasuredHeight();
		
		/* VIEW HEIGHT */
		mViewHeight = 2 * mTopDivideHeight + 2 * mPaddingMiddle + mHeaderHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// After the super call, the incoming specs are ignored. Each child and the row itself get
		// the exact sizes stored by initMeasureParameters, so those fields must already hold
		// values.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		/* HEADER */
		mHeader.measure(MeasureSpec.makeMeasureSpec(mHeaderWidth, 
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mHeaderHeight, 
				MeasureSpec.EXACTLY));
		/* TOP DIVIDE */
		mTopDivide.measure(MeasureSpec.makeMeasureSpec(mTopDivideWidth, 
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mTopDivideHeight, 
				MeasureSpec.EXACTLY));
		/* BUTTOM DIVIDE */
		mButtomDivide.measure(MeasureSpec.makeMeasureSpec(mButtomDivideWidth, 
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mButtomDivideHeight, 
				MeasureSpec.EXACTLY));
		/* NAME */
		mTxt.measure(MeasureSpec.makeMeasureSpec(mTxtWidth, 
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mTxtHeight, 
				MeasureSpec.EXACTLY));
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		// initLayoutRects only writes into these objects, so they must exist before it runs.
		mHeaderRect = new Rect();
		mTopDivideRect = new Rect();
		mButtomDivideRect = new Rect();
		mTxtRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mTopDivideRect.left = 0;
		mTopDivideRect.right = mTopDivideRect.left + mTopDivideWidth;
		mTopDivideRect.top = 0;
		mTopDivideRect.bottom = mTopDivideRect.top + mTopDivideHeight;
		
		// The header sits two paddings from the left and is centred vertically. With a 132 row and
		// a 96 header, top = (132 - 96) / 2 = 18.
		mHeaderRect.left = 2 * mPadding;
		mHeaderRect.right = mHeaderRect.left + mHeaderWidth;
		mHeaderRect.top = (mViewHeight - mHeaderHeight) / 2;
		mHeaderRect.bottom = mHeaderRect.top + mHeaderHeight;
		
		// The text begins two paddings after the header, for example 40 + 96 + 40 = 176. It is
		// centred the same way, and its top goes negative if the text is taller than the row.
		mTxtRect.left = mHeaderRect.right + 2 * mPadding;
		mTxtRect.right = mTxtRect.left + mTxtWidth;
		mTxtRect.top = (mViewHeight - mTxtHeight) / 2;
		mTxtRect.bottom = mTxtRect.top + mTxtHeight;
		
		mButtomDivideRect.left = 0;
		mButtomDivideRect.right = mButtomDivideRect.left + mButtomDivideWidth;
		// The bottom divider is anchored to the row's bottom edge and grows upward by its own
		// height.
		mButtomDivideRect.bottom = mViewHeight;
		mButtomDivideRect.top = mButtomDivideRect.bottom - mButtomDivideHeight;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The children are placed at the precomputed rectangles relative to this view; the l, t,
		// r, b arguments are not used.
		mHeader.layout(mHeaderRect.left, mHeaderRect.top,
				mHeaderRect.right, mHeaderRect.bottom);
		mTopDivide.layout(mTopDivideRect.left, mTopDivideRect.top,
				mTopDivideRect.right, mTopDivideRect.bottom);
		mButtomDivide.layout(mButtomDivideRect.left, mButtomDivideRect.top,
				mButtomDivideRect.right, mButtomDivideRect.bottom);
		mTxt.layout(mTxtRect.left, mTxtRect.top, mTxtRect.right, mTxtRect.bottom);
	}	
	
	/**
	 * This hook and addChildViews are empty because the constructor already inflated and found
	 * every child.
	 */
	@Override
	public void createChildViews(Context context) {
		
	}

	@Override
	public void initChildViews(Context context) {
		// Only the header's border is styled here; its width and colour come from resources.
		mHeader.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.header_border_strong));
		final int borderColor = getResources().getColor(R.color.head_border_color);
		mHeader.setBorderColor(borderColor);
	}

	@Override
	public void addChildViews() {
		
	}
	
}
