/*
 * Stacks three full-width children vertically: an editor block, then two text items, with extra
 * padding above the block and below the last item. createChildViews builds the children in code,
 * initChildViews styles them and addChildViews attaches them. initMeasureParameters calls measure
 * on the children, so they must exist first. It stores their natural heights and replaces
 * mViewHeight with a height computed from them, which onMeasure reports and initLayoutRects builds
 * on.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Rect;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class LoginLayout extends ManualViewGroup
{
	private int mPadding;

	private int mBlockWidth,mBlockHeight;

	private int mLoginNowWidth,mLoginNowHeight;

	private int mLoginWithQQWidth,mLoginWithQQHeight;
	
	private Rect mBlockRect,mLoginNowRect,mLoginWithQQRect;
	
	public SettingEditorBlock mBlock;

	public SettingTxtItem mLoginNow;

	public SettingTxtItem mLoginWithQQ;

	public LoginLayout(Context context)
	{
		super(context);
	}

	@Override
	public void initMeasureParameters()
	{
		mPadding = mPaddingXLarge;
		
		mBlockWidth = mViewWidth;
		
		// An UNSPECIFIED height spec lets the block report its natural height at the fixed width.
		mBlock.measure(MeasureSpec.makeMeasureSpec(mBlockWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));

		mBlockHeight = mBlock.getMeasuredHeight();
		
		mLoginNowWidth = mViewWidth;
		
		mLoginNow.measure(MeasureSpec.makeMeasureSpec(mLoginNowWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));

		mLoginNowHeight = mLoginNow.getMeasuredHeight();
		
		mLoginWithQQWidth = mViewWidth;
		
		mLoginWithQQ.measure(MeasureSpec.makeMeasureSpec(mLoginWithQQWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));
		
		mLoginWithQQHeight = mLoginWithQQ.getMeasuredHeight();
		
		// Six paddings: two above the block, one before each text item, and two left under the
		// last one. Example: padding 20, block 200 and items of 60 each give 440. The block spans
		// 40 to 240 and the items span 260 to 320 and 340 to 400.
		mViewHeight = mPadding * 6 + mBlockHeight + mLoginNowHeight + mLoginWithQQHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// EXACTLY specs keep each child at the size stored by initMeasureParameters.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		mBlock.measure(MeasureSpec.makeMeasureSpec(mBlockWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mBlockHeight,
						MeasureSpec.EXACTLY));

		mLoginNow.measure(MeasureSpec.makeMeasureSpec(mLoginNowWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mLoginNowHeight,
						MeasureSpec.EXACTLY));

		mLoginWithQQ.measure(MeasureSpec.makeMeasureSpec(mLoginWithQQWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mLoginWithQQHeight,
						MeasureSpec.EXACTLY));
		
		// The reported height ignores heightMeasureSpec and comes only from the children and the
		// padding.
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects()
	{
		mBlockRect = new Rect();
		mLoginNowRect = new Rect();
		mLoginWithQQRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b)
	{
	    mBlockRect.left = 0;
	    mBlockRect.right = mBlockRect.left + mBlockWidth;
	    mBlockRect.top = mPadding * 2;
	    mBlockRect.bottom = mBlockRect.top + mBlockHeight;
		
	    mLoginNowRect.left = 0;
	    mLoginNowRect.right = mLoginNowRect.left + mLoginNowWidth;
	    mLoginNowRect.top = mBlockRect.bottom + mPadding;
	    mLoginNowRect.bottom = mLoginNowRect.top + mLoginNowHeight;

	    mLoginWithQQRect.left = 0;
	    mLoginWithQQRect.right = mLoginWithQQRect.left + mLoginWithQQWidth;
	    mLoginWithQQRect.top = mLoginNowRect.bottom + mPadding;
	    mLoginWithQQRect.bottom = mLoginWithQQRect.top + mLoginWithQQHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		
		mBlock.layout(mBlockRect.left,mBlockRect.top,mBlockRect.right,mBlockRect.bottom);

		mLoginNow.layout(mLoginNowRect.left,mLoginNowRect.top,mLoginNowRect.right,mLoginNowRect.bottom);

		mLoginWithQQ.layout(mLoginWithQQRect.left,mLoginWithQQRect.top,mLoginWithQQRect.right,mLoginWithQQRect.bottom);
	}

	@Override
	public void createChildViews(Context context)
	{
		// The editor block is built with a count of 2 and two string array resources from this
		// view's resources.
		mBlock = new SettingEditorBlock(context, 2,getResources()
				.getStringArray(R.array.login_edit_title), getResources()
				.getStringArray(R.array.login_edit_hint));

		mLoginNow = new SettingTxtItem(context);

		mLoginWithQQ = new SettingTxtItem(context);
	}

	@Override
	public void initChildViews(Context context)
	{
		mLoginNow.setText(getResources().getString(R.string.login_now));
		mLoginNow.setTextColor(getResources().getColor(R.color.dark_blue));

		mLoginWithQQ.setText(getResources().getString(R.string.login_with_qq));
		mLoginWithQQ.setTextColor(getResources().getColor(R.color.dark_blue));
	}

	@Override
	public void addChildViews()
	{
		// Add order does not set position; the rects from initLayoutRects do.
		addView(mBlock);

		addView(mLoginNow);
		
		addView(mLoginWithQQ);
	}
}
