/*
 * Builds a settings page in code: a login item at the top, three blocks of icon rows below it, and
 * a logout item at the bottom that takes space only while it is shown. createChildViews builds and
 * styles the children and addChildViews attaches them. initMeasureParameters measures them and
 * stores each natural height, plus the total page height, in fields. onMeasure pins every child to
 * those stored sizes. createLayoutRects allocates the rectangles, initLayoutRects stacks them with
 * padding between, and onLayout places each child.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class OthersLayout extends ManualViewGroup
{
	private int mPadding;

	private int mLoginItemWidth,mLoginItemHeight;

	private int mLogoutItemWidth,mLogoutItemHeight;

	private int mBlock1Width,mBlock1Height;

	private int mBlock2Width,mBlock2Height;

	private int mBlock3Width,mBlock3Height;

	/**
	 * Page height computed by initMeasureParameters and passed to setMeasuredDimension,
	 * independent of the height spec passed in.
	 */
	private int mViewHeight;
	
	private Rect mLoginItemRect,mLogoutItemRect,mBlock1Rect,mBlock2Rect,mBlock3Rect;
	
	public SettingLoginItem mLoginItem;

	public SettingTxtItem mLogoutItem;

	public SettingBlock mBlock1, mBlock2, mBlock3;

	public OthersLayout(Context context)
	{
		super(context);
	}

	@Override
	public void initMeasureParameters()
	{
		mPadding = mPaddingXLarge;

		mLoginItemWidth = mViewWidth;
		
		mLoginItem.measure(MeasureSpec.makeMeasureSpec(mLoginItemWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));

		mLoginItemHeight = mLoginItem.getMeasuredHeight();
		
		mBlock1Width = mViewWidth;
		
		mBlock1.measure(MeasureSpec.makeMeasureSpec(mBlock1Width,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));

		mBlock1Height = mBlock1.getMeasuredHeight();
		
		mBlock2Width = mViewWidth;
		
		mBlock2.measure(MeasureSpec.makeMeasureSpec(mBlock2Width,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));

		mBlock2Height = mBlock2.getMeasuredHeight();
		
		mBlock3Width = mViewWidth;
		
		mBlock3.measure(MeasureSpec.makeMeasureSpec(mBlock3Width,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));

		mBlock3Height = mBlock3.getMeasuredHeight();
		
		mLogoutItemWidth = mViewWidth;
		
		// isShown is false if the item or any of its ancestors is not visible, so in that case the
		// logout item gets zero height and adds no extra padding.
		if (mLogoutItem.isShown())
		{
			mLogoutItem.measure(MeasureSpec.makeMeasureSpec(
					mLogoutItemWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT,
							MeasureSpec.UNSPECIFIED));

			mLogoutItemWidth = mLogoutItem.getMeasuredWidth();

			mLogoutItemHeight = mLogoutItem.getMeasuredHeight();
		}
		else
			mLogoutItemHeight = 0;

		// Paddings: two above the login item and one above each block make five, plus two below
		// the last child; a visible logout item adds one more before it. Example: padding 10,
		// login 50, blocks of 100 each and logout 40 give 80+50+300+40 = 470; without logout,
		// 70+50+300 = 420.
		if(mLogoutItemHeight == 0)
			mViewHeight = mPadding * 7 + mLoginItemHeight + mLogoutItemHeight + mBlock1Height + mBlock2Height + mBlock3Height;
		else
			mViewHeight = mPadding * 8 + mLoginItemHeight + mLogoutItemHeight + mBlock1Height + mBlock2Height + mBlock3Height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		mLoginItem.measure(MeasureSpec.makeMeasureSpec(mLoginItemWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mLoginItemHeight,
						MeasureSpec.EXACTLY));

		// When the logout item is hidden, its stored height is 0, so it is measured to zero
		// height.
		mLogoutItem.measure(MeasureSpec.makeMeasureSpec(mLogoutItemWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mLogoutItemHeight,
						MeasureSpec.EXACTLY));

		mBlock1.measure(MeasureSpec.makeMeasureSpec(mBlock1Width,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mBlock1Height,
						MeasureSpec.EXACTLY));

		mBlock2.measure(MeasureSpec.makeMeasureSpec(mBlock2Width,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mBlock2Height,
						MeasureSpec.EXACTLY));

		mBlock3.measure(MeasureSpec.makeMeasureSpec(mBlock3Width,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mBlock3Height,
						MeasureSpec.EXACTLY));

		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects()
	{
		mLoginItemRect = new Rect();
		mLogoutItemRect = new Rect();
		mBlock1Rect = new Rect();
		mBlock2Rect = new Rect();
		mBlock3Rect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b)
	{
	    mLoginItemRect.left = 0;
	    mLoginItemRect.right = mLoginItemRect.left + mLoginItemWidth;
	    mLoginItemRect.top = mPadding * 2;
	    mLoginItemRect.bottom = mLoginItemRect.top + mLoginItemHeight;
		
	    mBlock1Rect.left = 0;
	    mBlock1Rect.right = mBlock1Rect.left + mBlock1Width;
	    mBlock1Rect.top = mLoginItemRect.bottom + mPadding;
	    mBlock1Rect.bottom = mBlock1Rect.top + mBlock1Height;
	    
	    mBlock2Rect.left = 0;
	    mBlock2Rect.right = mBlock2Rect.left + mBlock2Width;
	    mBlock2Rect.top = mBlock1Rect.bottom + mPadding;
	    mBlock2Rect.bottom = mBlock2Rect.top + mBlock2Height;

	    mBlock3Rect.left = 0;
	    mBlock3Rect.right = mBlock3Rect.left + mBlock3Width;
	    mBlock3Rect.top = mBlock2Rect.bottom + mPadding;
	    mBlock3Rect.bottom = mBlock3Rect.top + mBlock3Height;
	    
	    mLogoutItemRect.left = 0;
	    mLogoutItemRect.right = mLogoutItemRect.left + mLogoutItemWidth;
	    // At zero height the logout rect collapses to a line one padding below the third block,
	    // and two paddings of page remain under that block.
	    mLogoutItemRect.top = mBlock3Rect.bottom + mPadding;
	    mLogoutItemRect.bottom = mLogoutItemRect.top + mLogoutItemHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		
		mLoginItem.layout(mLoginItemRect.left, mLoginItemRect.top, mLoginItemRect.right, mLoginItemRect.bottom);
		
		mLogoutItem.layout(mLogoutItemRect.left, mLogoutItemRect.top, mLogoutItemRect.right, mLogoutItemRect.bottom);
		
		
		mBlock1.layout(mBlock1Rect.left, mBlock1Rect.top, mBlock1Rect.right, mBlock1Rect.bottom);
		
		mBlock2.layout(mBlock2Rect.left, mBlock2Rect.top, mBlock2Rect.right, mBlock2Rect.bottom);
		
		mBlock3.layout(mBlock3Rect.left, mBlock3Rect.top, mBlock3Rect.right, mBlock3Rect.bottom);
	}

	@Override
	public void createChildViews(Context context)
	{
		mLoginItem = new SettingLoginItem(context);

		mLogoutItem = new SettingTxtItem(context);
		// Label text and red colour are set on the item's inner text view at creation;
		// initChildViews is empty for this layout.
		mLogoutItem.mText.setTextColor(Color.RED);
		mLogoutItem.mText.setText(R.string.logout);

		// Each block gets an entry count, a string array resource and an icon array whose length
		// matches the count.
		mBlock1 = new SettingBlock(context, 2, getResources()
				.getStringArray(R.array.setting_block1), new int[]{
				R.drawable.ic_setting_favorite,
				R.drawable.ic_setting_clean_cache });

		mBlock2 = new SettingBlock(context, 2, getResources()
				.getStringArray(R.array.setting_block2), new int[]{
				R.drawable.ic_setting_share,
				R.drawable.ic_setting_welcome});

		mBlock3 = new SettingBlock(context, 4,getResources()
				.getStringArray(R.array.setting_block3), new int[]{
				R.drawable.ic_setting_contribute,
				R.drawable.ic_setting_feedback,
				R.drawable.ic_setting_sina,
				R.drawable.ic_setting_about });
	}

	@Override
	public void initChildViews(Context context)
	{
	}

	@Override
	public void addChildViews()
	{
		// Add order does not set position; initLayoutRects stacks the logout item last, although
		// it is added second.
		addView(mLoginItem);

		addView(mLogoutItem);

		addView(mBlock1);

		addView(mBlock2);

		addView(mBlock3);
	}
}
