/*
 * Lays out four dock items in one row and tracks which one is selected. The items are created and
 * added during the superclass constructor, receive a shared click handler on attach, and are all
 * sized from the first item's measurement. A click clears every item's selection, selects the
 * tapped one and reports its index to the listener, ignoring repeat taps on the same item;
 * registering a listener selects the first item and reports it at once.
 */
package com.brarofen.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brarofen.android.R;

public class DockBarView extends ManualViewGroup {

	/*
	 * Dock bar items
	 */
	public DockBarItem mConsultItem;
	public DockBarItem mToolsItem;
	public DockBarItem mCircleItem;
	public DockBarItem mOthersItem;

	private Rect mConsultItemRect;
	private Rect mToolsItemRect;
	private Rect mCircleItemRect;
	private Rect mOthersItemRect;

	/**
	 * This initializer runs only after the superclass constructor has called createChildViews, so
	 * the items get it in initChildViews on attach rather than at creation.
	 */
	private DockOnClickListener mDockOnClickListener = new DockOnClickListener();
	private OnDockBarItemClickListener mListener;

	/**
	 * Each item is built with one of these as its id, so getId on a clicked item yields it.
	 */
	public static final int DOCK_CONSULT = 0;
	public static final int DOCK_TOOLS = 1;
	public static final int DOCK_CIRCLE = 2;
	public static final int DOCK_OTHERS = 3;

	public DockBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(getResources()
				.getColor(R.color.dock_bar_bg));
	}

	public interface OnDockBarItemClickListener {
		public void onDockItemClick(int clickId);
	}

	/**
	 * The click handler's last id stays -1 here, so a first tap on the consult item reports
	 * DOCK_CONSULT again; passing null just clears the listener.
	 */
	public void setListener(OnDockBarItemClickListener listener) {
		mListener = listener;
		if (mListener != null) {
			mConsultItem.setSelected(true);
			mListener.onDockItemClick(DOCK_CONSULT);
		}
	}

	@Override
	public void initMeasureParameters() {
		// The item's own measure pass makes it a quarter of the shorter screen side wide and
		// icon-plus-title tall; the other three items reuse that size.
		mConsultItem.measure(MeasureSpec.makeMeasureSpec(mScreenWidth,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(mScreenHeight,
				MeasureSpec.AT_MOST));
		mDockItemWidth = mConsultItem.getMeasuredWidth();
		mDockItemHeight= mConsultItem.getMeasuredHeight();
		mViewHeight = mDockItemHeight;
	}

	private int mDockItemWidth;
	private int mDockItemHeight;
	/**
	 * Hides the superclass mViewHeight, which the base onMeasure sets from the height spec; this
	 * one holds the item height.
	 */
	private int mViewHeight;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		mConsultItem.measure(MeasureSpec.makeMeasureSpec(
				mDockItemWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mDockItemHeight,
						MeasureSpec.EXACTLY));
		mToolsItem.measure(MeasureSpec.makeMeasureSpec(
				mDockItemWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mDockItemHeight,
						MeasureSpec.EXACTLY));
		mCircleItem.measure(MeasureSpec.makeMeasureSpec(
				mDockItemWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mDockItemHeight,
						MeasureSpec.EXACTLY));
		mOthersItem.measure(MeasureSpec.makeMeasureSpec(
				mDockItemWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mDockItemHeight,
						MeasureSpec.EXACTLY));
		// mViewWidth is the inherited field holding the width spec size, so the bar takes the
		// offered width and is exactly one item tall.
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		mConsultItemRect = new Rect();
		mToolsItemRect = new Rect();
		mCircleItemRect = new Rect();
		mOthersItemRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {

		// Items go left to right from x 0, one item width apart: 270 px items start at 0, 270, 540
		// and 810, so the row spans about the shorter screen side.
		mConsultItemRect.left = 0;
		mConsultItemRect.right = mConsultItemRect.left + mDockItemWidth;
		mConsultItemRect.top = 0;
		mConsultItemRect.bottom = mConsultItemRect.top + mDockItemHeight;

		mToolsItemRect.left = mConsultItemRect.right;
		mToolsItemRect.right = mToolsItemRect.left + mDockItemWidth;
		mToolsItemRect.top = 0;
		mToolsItemRect.bottom = mToolsItemRect.top + mDockItemHeight;

		mCircleItemRect.left = mToolsItemRect.right;
		mCircleItemRect.right = mCircleItemRect.left + mDockItemWidth;
		mCircleItemRect.top = 0;
		mCircleItemRect.bottom = mCircleItemRect.top + mDockItemHeight;

		mOthersItemRect.left = mCircleItemRect.right;
		mOthersItemRect.right = mOthersItemRect.left + mDockItemWidth;
		mOthersItemRect.top = 0;
		mOthersItemRect.bottom = mOthersItemRect.top + mDockItemHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mConsultItem.layout(mConsultItemRect.left, mConsultItemRect.top,
				mConsultItemRect.right, mConsultItemRect.bottom);
		mToolsItem.layout(mToolsItemRect.left, mToolsItemRect.top,
				mToolsItemRect.right, mToolsItemRect.bottom);
		mCircleItem.layout(mCircleItemRect.left, mCircleItemRect.top,
				mCircleItemRect.right, mCircleItemRect.bottom);
		mOthersItem.layout(mOthersItemRect.left, mOthersItemRect.top,
				mOthersItemRect.right, mOthersItemRect.bottom);
	}

	@Override
	public void createChildViews(Context context) {
		mConsultItem = new DockBarItem(context, R.drawable.ic_consult,
				R.string.consult, DOCK_CONSULT);
		mToolsItem = new DockBarItem(context, R.drawable.ic_tools,
				R.string.tools, DOCK_TOOLS);
		mCircleItem = new DockBarItem(context, R.drawable.ic_circle,
				R.string.circle, DOCK_CIRCLE);
		mOthersItem = new DockBarItem(context, R.drawable.ic_others,
				R.string.others, DOCK_OTHERS);
	}

	@Override
	public void initChildViews(Context context) {
		mConsultItem.setOnClickListener(mDockOnClickListener);
		mToolsItem.setOnClickListener(mDockOnClickListener);
		mCircleItem.setOnClickListener(mDockOnClickListener);
		mOthersItem.setOnClickListener(mDockOnClickListener);
	}

	@Override
	public void addChildViews() {
		this.addView(mConsultItem);
		this.addView(mToolsItem);
		this.addView(mCircleItem);
		this.addView(mOthersItem);
	}

	private class DockOnClickListener implements OnClickListener {
		/**
		 * -1 matches no item index, so the first click is always handled.
		 */
		private int mLastClickId = -1;

		@Override
		public void onClick(View view) {
			int id = view.getId();
			// A tap on the already selected item changes nothing and does not notify the listener.
			if (mLastClickId != id) {
				mConsultItem.setSelected(false);
				mToolsItem.setSelected(false);
				mCircleItem.setSelected(false);
				mOthersItem.setSelected(false);
				view.setSelected(true);
				mLastClickId = id;
				if (mListener != null) {
					mListener.onDockItemClick(view.getId());
				}
			}
		}
	}
}
