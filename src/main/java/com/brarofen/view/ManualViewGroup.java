/*
 * Base for view groups that size and place their children by hand from screen-based numbers. The
 * constructor creates and adds children and allocates layout rects, onAttachedToWindow configures
 * them, onMeasure computes sizes through initMeasureParameters only when needed, and onLayout
 * refreshes the rects for the subclass to apply. Screen size and padding values are static and
 * shared by every instance.
 */
package com.brarofen.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.brarofen.android.R;

public abstract class ManualViewGroup extends ViewGroup {

	/**
	 * Both screen fields hold the shorter display side, and each constructor or configuration
	 * change overwrites them for all instances.
	 */
	public static int mScreenWidth;
	public static int mScreenHeight;
	protected static int mPaddingVeryLittle;
	protected static int mPaddingLittle;
	protected static int mPaddingMiddle;
	protected static int mPaddingLarge;
	protected static int mPaddingXLarge;

	protected boolean measuredFlag = false;
	private boolean ignoreRemeasure = false;
	public int mViewWidth = 0;
	public int mViewHeight = 0;

	protected Context mContext;

	public ManualViewGroup(Context context) {
		super(context);
		mContext = context;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = Math.min(dm.heightPixels, dm.widthPixels);
		mScreenHeight = Math.min(dm.heightPixels, dm.widthPixels);

		// mPaddingLarge doubles as the loaded marker; if that dimension resolves to zero the
		// lookups simply repeat on each construction.
		if (mPaddingLarge == 0) {
			mPaddingVeryLittle = getResources().getDimensionPixelSize(
					R.dimen.padding_very_little);
			mPaddingLittle = getResources().getDimensionPixelSize(
					R.dimen.padding_little);
			mPaddingLarge = getResources().getDimensionPixelSize(
					R.dimen.padding_large);
			mPaddingMiddle = getResources().getDimensionPixelSize(
					R.dimen.padding_middle);
			mPaddingXLarge = getResources().getDimensionPixelSize(
					R.dimen.padding_xlarge);
		}
		// These run before the subclass constructor body and its field initializers, so they
		// cannot rely on fields set there.
		this.createChildViews(mContext);
		this.addChildViews();
		this.createLayoutRects();
	}

	public ManualViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = Math.min(dm.heightPixels, dm.widthPixels);
		mScreenHeight = Math.min(dm.heightPixels, dm.widthPixels);

		if (mPaddingLarge == 0) {
			mPaddingVeryLittle = getResources().getDimensionPixelSize(
					R.dimen.padding_very_little);
			mPaddingLittle = getResources().getDimensionPixelSize(
					R.dimen.padding_little);
			mPaddingLarge = getResources().getDimensionPixelSize(
					R.dimen.padding_large);
			mPaddingMiddle = getResources().getDimensionPixelSize(
					R.dimen.padding_middle);
			mPaddingXLarge = getResources().getDimensionPixelSize(
					R.dimen.padding_xlarge);
		}

		this.createChildViews(mContext);
		this.addChildViews();
		this.createLayoutRects();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = Math.min(dm.heightPixels, dm.widthPixels);
		mScreenHeight = Math.min(dm.heightPixels, dm.widthPixels);
		// reMeasure clears measurement on this view and nested ManualViewGroup children so sizes
		// are recomputed from the new screen values.
		reMeasure();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.initChildViews(mContext);
	}

	/**
	 * Once set, initMeasureParameters runs on every measure pass; nothing here clears it.
	 */
	protected void ignoreRemeasureFlag() {
		ignoreRemeasure = true;
	}

	public void createChildViews(Context context) {

	}

	public void initChildViews(Context context) {

	}

	public void addChildViews() {

	}

	public abstract void initMeasureParameters();

	public abstract void createLayoutRects();

	public abstract void initLayoutRects(boolean changed, int l, int t, int r,
			int b);

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Only a height change forces new parameters; a width change alone keeps the cached ones
		// unless reMeasure or ignoreRemeasure applies.
		if (height != mViewHeight) {
			measuredFlag = false;
		}
		mViewHeight = height;
		if (!measuredFlag || ignoreRemeasure) {
			this.initMeasureParameters();
			measuredFlag = true;
		}
		// This sets a default measured size; subclasses call this method first and then replace
		// that size with setMeasuredDimension.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// measuredFlag is true after any measure pass, so rects are normally refilled on each
		// layout before the subclass places its children with them.
		if (changed || measuredFlag) {
			this.initLayoutRects(changed, l, t, r, b);
		}
	}

	public void reMeasure() {
		measuredFlag = false;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if (view instanceof ManualViewGroup) {
				((ManualViewGroup) view).reMeasure();
			}
		}
		requestLayout();
	}
}
