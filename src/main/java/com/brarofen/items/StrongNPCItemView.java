/*
 * Shows a strong NPC as nine stacked rows, each a ContentItem with a title and a value. The
 * constructor builds the rows and sets their titles. initMeasureParameters takes one row height
 * and one title width from the first row, and onMeasure and initLayoutRects apply them to every
 * row. setNPCData fills in the values. onMeasure and initLayoutRects read fields that only
 * initMeasureParameters sets, so it must run first.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.brarofen.android.R;
import com.brarofen.models.StrongNPC;
import com.brarofen.view.ManualViewGroup;

public class StrongNPCItemView extends ManualViewGroup {
	/**
	 * Row titles in display order; index i here must match index i in setNPCData.
	 */
	private static final int[] NPC_ITEM_NAME = {
		R.string.npc_horde,
		R.string.npc_hordeclass,
		R.string.npc_alliance,
		R.string.npc_allianceclass,
		R.string.npc_quality,
		R.string.npc_level,
		R.string.npc_weaponlvl,
		R.string.npc_armorlvl,
		R.string.npc_follower
	};
	
	/**
	 * Declared before mContents because instance fields initialize in declaration order; placed
	 * below it, the array would be sized 0. Must not exceed the length of NPC_ITEM_NAME.
	 */
	private int TYPE_COUNT = 9;
	
	public ContentItem[] mContents = new ContentItem[TYPE_COUNT];
	
	private Rect[] mContentRects;
	private int mContentHeight;
	private int mContentWidth;
	private int mPadding;

	private int mViewHeight;
	
	public StrongNPCItemView(Context context) {
		super(context);
		for (int i = 0; i < TYPE_COUNT; i ++) {
			mContents[i] = new ContentItem(context);
			mContents[i].mTitle.setText(NPC_ITEM_NAME[i]);
			addView(mContents[i]);
		}
		
		mContentRects = new Rect[TYPE_COUNT];
		for (int i = 0; i < TYPE_COUNT; i ++) {
			mContentRects[i] = new Rect();
		}
	}
	
	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingLarge;
		
		mContentWidth = mViewWidth;

		mContents[0].measure(MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		// Every row is forced to this height, taken from the first row measured at full width,
		// whatever the other rows contain.
		mContentHeight = mContents[0].getMeasuredHeight();
		for (int i = 0; i < TYPE_COUNT; i ++) {
			// Gives every row the first row's title width so the value columns line up.
			mContents[i].setTitleWidth(mContents[0].mTitleWidth);
		}
		
		// Rows plus padding above and below, e.g. 40 px rows and 10 px padding give 9*40+20 = 380.
		mViewHeight = mContentHeight * TYPE_COUNT + mPadding * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < TYPE_COUNT; i ++) {
			mContents[i].measure(MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY), 
					MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY));			
		}
		
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {

	}

	@Override
	public void initLayoutRects(boolean changed, int left, int top, int right,
			int bottom) {
		for (int i = 0; i < TYPE_COUNT; i ++) {
			mContentRects[i].left = 0;
			mContentRects[i].right = mContentRects[i].left + mContentWidth;
			// Rows stack with no gap after the top padding; with 40 and 10, row 2 spans 90 to 130.
			mContentRects[i].top = mContentHeight * i + mPadding;
			mContentRects[i].bottom = mContentRects[i].top + mContentHeight;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < TYPE_COUNT; i ++) {
			mContents[i].layout(mContentRects[i].left, mContentRects[i].top, 
					mContentRects[i].right, mContentRects[i].bottom);
		}
	}

	/**
	 * Rows are built and added in the constructor, so these hooks do nothing.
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
	
	/**
	 * Fills the value side of each row from the matching NPC field; a null npc throws
	 * NullPointerException.
	 */
	public void setNPCData(StrongNPC npc) {
		mContents[0].mContent.setText(npc.mHorde);
		mContents[1].mContent.setText(npc.mHordeClass);
		mContents[2].mContent.setText(npc.mAlliance);
		mContents[3].mContent.setText(npc.mAllianceClass);
		mContents[4].mContent.setText(npc.mQuality);
		mContents[5].mContent.setText(npc.mLevel);
		mContents[6].mContent.setText(npc.mWeaponLvl);
		mContents[7].mContent.setText(npc.mArmorLvl);
		mContents[8].mContent.setText(npc.mFollower);
	}
}
