/*
 * Builds a banner header with three parts. A background image has a height set at 7/16 of its
 * width. A strip along the bottom holds a like count and a watch count on either side of a thin
 * centred divider. An avatar with the user name sits centred in the space above the strip.
 * initMeasureParameters measures the text views at their natural size and caches all sizes,
 * onMeasure measures every child again at those exact sizes, and initLayoutRects computes the
 * rectangles that onLayout applies.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

public class SpecialDetailHeader extends ManualViewGroup {

	public ImageView mBg;
	public CircleImageView mHeader;
	public ImageView mTxtBg;
	public TextView mUserName;
	public TextView mLike;
	public ImageView mDivide;
	public TextView mWatch;
	
	private int mPadding;
	
	private int mBgWidth;
	private int mBgHeight;
	private int mHeaderWidth;
	private int mHeaderHeight;
	private int mTxtBgWidth;
	private int mTxtBgHeight;
	private int mUserNameWidth;
	private int mUserNameHeight;
	private int mViewHeight;
	private int mLikeWidth;
	private int mLikeHeight;
	private int mDivideWidth;
	private int mDivideHeight;
	private int mWatchWidth;
	private int mWatchHeight;
	
	private Rect mBgRect;
	private Rect mHeaderRect;
	private Rect mTxtBgRect;
	private Rect mUserNameRect;
	private Rect mLikeRect;
	private Rect mDivideRect;
	private Rect mWatchRect;
	
	public SpecialDetailHeader(Context context) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.special_detail_header, this);
		
		mBg = findViewById(R.id.bg);
		mHeader = findViewById(R.id.header);
		
		// Gives the avatar a white ring whose width comes from a dimension resource.
		int border = getResources().getDimensionPixelSize(R.dimen.header_border);
		mHeader.setBorderWidth(border);
		mHeader.setBorderColor(Color.WHITE);
		
		mTxtBg = findViewById(R.id.txt_bg);
		mUserName = findViewById(R.id.user_name);
		mLike = findViewById(R.id.like);
		mDivide = findViewById(R.id.divide);
		mWatch = findViewById(R.id.watch);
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
		mPadding = mPaddingLarge;
		
		mBgWidth = mViewWidth;
		// Integer arithmetic truncates, e.g. a width of 720 gives 720 * 7 / 16 = 315; this also
		// becomes the whole view height.
		mBgHeight = mBgWidth * 7 / 16;
		
		// Both specs are unconstrained, so the like text reports its natural width and height.
		mLike.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mLikeWidth = mLike.getMeasuredWidth();
		mLikeHeight = mLike.getMeasuredHeight();
		
		mTxtBgWidth = mViewWidth;
		// The strip is exactly one like-text tall and spans the full width.
		mTxtBgHeight = mLikeHeight;
		
		mWatchHeight = mLikeHeight;
		// The watch text is forced to the like text's height so the two share one row; only its
		// width comes from this measurement.
		mWatch.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(mWatchHeight, MeasureSpec.EXACTLY));
		mWatchWidth = mWatch.getMeasuredWidth();
		
		// The divider is a fixed 2 pixels wide, and its height leaves half a padding above and
		// below it inside the strip.
		mDivideWidth = 2;
		mDivideHeight = mTxtBgHeight - mPadding;
		
		// getDimensionPixelOffset truncates to whole pixels rather than rounding.
		mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.other_header_size);
		mHeaderWidth = mHeaderHeight;
		
		mUserName.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mUserNameWidth = mUserName.getMeasuredWidth();
		mUserNameHeight = mUserName.getMeasuredHeight();
		
		mViewHeight = mBgHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		mBg.measure(MeasureSpec.makeMeasureSpec(mBgWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mBgHeight, MeasureSpec.EXACTLY));
		mHeader.measure(MeasureSpec.makeMeasureSpec(mHeaderWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
		mTxtBg.measure(MeasureSpec.makeMeasureSpec(mTxtBgWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mTxtBgHeight, MeasureSpec.EXACTLY));
		mUserName.measure(MeasureSpec.makeMeasureSpec(mUserNameWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mUserNameHeight, MeasureSpec.EXACTLY));
		mLike.measure(MeasureSpec.makeMeasureSpec(mLikeWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mLikeHeight, MeasureSpec.EXACTLY));
		mDivide.measure(MeasureSpec.makeMeasureSpec(mDivideWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mDivideHeight, MeasureSpec.EXACTLY));
		mWatch.measure(MeasureSpec.makeMeasureSpec(mWatchWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mWatchHeight, MeasureSpec.EXACTLY));
		
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		mBgRect = new Rect();
		mHeaderRect = new Rect();
		mTxtBgRect = new Rect();
		mUserNameRect = new Rect();
		mLikeRect = new Rect();
		mDivideRect = new Rect();
		mWatchRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mBgRect.left = 0;
		mBgRect.right = mBgRect.left + mBgWidth;
		mBgRect.top = 0;
		mBgRect.bottom = mBgRect.top + mBgHeight;
		
		mTxtBgRect.left = 0;
		mTxtBgRect.right = mTxtBgRect.left + mTxtBgWidth;
		// The strip sits flush with the bottom of the view, on top of the background.
		mTxtBgRect.bottom = mViewHeight;
		mTxtBgRect.top = mTxtBgRect.bottom - mTxtBgHeight;
		
		mDivideRect.left = (mViewWidth - mDivideWidth) / 2;
		mDivideRect.right = mDivideRect.left + mDivideWidth;
		// E.g. a strip of 60 and a padding of 20 give a divider 40 high that starts 10 below the
		// top of the strip.
		mDivideRect.top = mTxtBgRect.top + (mTxtBgHeight - mDivideHeight) / 2;
		mDivideRect.bottom = mDivideRect.top + mDivideHeight;
		
		// The like text ends half a padding left of the divider and the watch text starts half a
		// padding right of it, so the pair is only centred on the divider when both texts are the
		// same width.
		mLikeRect.right = mDivideRect.left - mPadding / 2;
		mLikeRect.left = mLikeRect.right - mLikeWidth;
		mLikeRect.top = mTxtBgRect.top;
		mLikeRect.bottom = mLikeRect.top + mLikeHeight;
		
		mWatchRect.left = mDivideRect.right + mPadding / 2;
		mWatchRect.right = mWatchRect.left + mWatchWidth;
		mWatchRect.top = mTxtBgRect.top;
		mWatchRect.bottom = mWatchRect.top + mWatchHeight;
		
		mHeaderRect.left = (mViewWidth - mHeaderWidth) / 2;
		mHeaderRect.right = mHeaderRect.left + mHeaderWidth;
		// Centres the avatar and name block in the height above the strip; e.g. a view of 315, a
		// strip of 60, an avatar of 120 and a name of 40 give (315 - 60 - 120 - 40) / 2 = 47, so
		// the name spans 167 to 207 and the strip starts at 255.
		mHeaderRect.top = (mViewHeight - mTxtBgHeight - mHeaderHeight - mUserNameHeight) / 2;
		mHeaderRect.bottom = mHeaderRect.top + mHeaderHeight;
		
		mUserNameRect.left = (mViewWidth - mUserNameWidth) / 2;
		mUserNameRect.right = mUserNameRect.left + mUserNameWidth;
		// The name sits directly under the avatar with no padding between them.
		mUserNameRect.top = mHeaderRect.bottom;
		mUserNameRect.bottom = mUserNameRect.top + mUserNameHeight;
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		mBg.layout(mBgRect.left, mBgRect.top, mBgRect.right, mBgRect.bottom);
		mHeader.layout(mHeaderRect.left, mHeaderRect.top, mHeaderRect.right, mHeaderRect.bottom);
		mTxtBg.layout(mTxtBgRect.left, mTxtBgRect.top, mTxtBgRect.right, mTxtBgRect.bottom);
		mUserName.layout(mUserNameRect.left, mUserNameRect.top, mUserNameRect.right, mUserNameRect.bottom);
		mLike.layout(mLikeRect.left, mLikeRect.top, mLikeRect.right, mLikeRect.bottom);
		mDivide.layout(mDivideRect.left, mDivideRect.top, mDivideRect.right, mDivideRect.bottom);
		mWatch.layout(mWatchRect.left, mWatchRect.top, mWatchRect.right, mWatchRect.bottom);
	}
	
}
