/*
 * Lays its rows out by hand across the full screen width. initMeasureParameters measures each
 * visible child once and stores the heights and their total; onMeasure forces each child to
 * exactly those sizes, and onLayout stacks the rows from the top using the same numbers. The three
 * methods must agree on the same sums. The title and cancel rows come from the inflated layout,
 * and the item rows are added from the array.
 */
package com.brarofen.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet list: an optional title, one row per entry of a string array, and a cancel row
 * set apart below them. A row click reports the row's index in the array.
 */
public class ItemsDialogLayout extends ManualViewGroup {

	public interface OnListDialogItemClickListener {
		public void onItemClick(int pos);

		public void onCancelClick();
	}

	public TextView mTitle;
	public TextView mCancel;
	/**
	 * Kept in array order, so index i matches both mItemHeights[i] and the row's tag.
	 */
	private List<TextView> mItems = new ArrayList<TextView>();

	private OnListDialogItemClickListener mListener;

	/**
	 * Rows are one pixel apart so the background shows as a divider. The cancel row is mGap below
	 * the last item.
	 */
	private static final int DIVIDER = 1;
	private int mGap;

	/**
	 * Filled by initMeasureParameters; onMeasure and onLayout reuse these instead of measuring
	 * again, so a changed row text only takes effect after that method runs again.
	 */
	private int mLayoutHeight;
	private int mTitleHeight;
	private int[] mItemHeights;
	private int mCancelHeight;

	public ItemsDialogLayout(Context context, int arrayRes) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.items_dialog_layout, this);
		mTitle = findViewById(R.id.title);
		mCancel = findViewById(R.id.cancel);
		mCancel.setOnClickListener(mCancelOnClickListener);

		String[] items = getResources().getStringArray(arrayRes);
		for (int i = 0; i < items.length; i++) {
			TextView item = (TextView) inflater.inflate(R.layout.items_dialog_item, this, false);
			item.setText(items[i]);
			// The tag carries the array index that the click listener reports.
			item.setTag(i);
			item.setOnClickListener(mItemOnClickListener);
			mItems.add(item);
			addView(item);
		}
		// Sized once here; rows are added only in this constructor, so the count never changes.
		mItemHeights = new int[items.length];
		// The gray background shows through the one-pixel gaps between rows and through the gap
		// above cancel.
		setBackgroundColor(getResources().getColor(R.color.trans_gray));
	}

	public void setListener(OnListDialogItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * The title row shows only once a title is set.
	 */
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
		// The title row joins the height sums only while it is visible, so the sizes are worked
		// out again after it appears.
		reMeasure();
	}

	public void setItemsColor(int color) {
		for (TextView item : mItems) {
			item.setTextColor(color);
		}
	}

	@Override
	public void initMeasureParameters() {
		// Read from the parent's mPaddingMiddle each time, so the gap follows that value.
		mGap = mPaddingMiddle;
		final int widthSpec = MeasureSpec.makeMeasureSpec(mScreenWidth, MeasureSpec.EXACTLY);
		// An UNSPECIFIED height lets each row take its natural height at the exact screen width.
		final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		mLayoutHeight = 0;
		mTitleHeight = 0;
		if (mTitle.getVisibility() != View.GONE) {
			mTitle.measure(widthSpec, heightSpec);
			mTitleHeight = mTitle.getMeasuredHeight();
			mLayoutHeight += mTitleHeight + DIVIDER;
		}
		for (int i = 0; i < mItems.size(); i++) {
			mItems.get(i).measure(widthSpec, heightSpec);
			mItemHeights[i] = mItems.get(i).getMeasuredHeight();
			mLayoutHeight += mItemHeights[i] + DIVIDER;
		}
		mCancel.measure(widthSpec, heightSpec);
		mCancelHeight = mCancel.getMeasuredHeight();
		// Each row above added DIVIDER after itself; this swaps the last one for mGap. Example:
		// title 40, two items of 50, gap 10, cancel 50 gives 41+51+51+9+50 = 202.
		mLayoutHeight += mGap - DIVIDER + mCancelHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mTitle.getVisibility() != View.GONE) {
			// Children are forced to the stored sizes so each one matches the rect that onLayout
			// gives it.
			mTitle.measure(exactly(mScreenWidth), exactly(mTitleHeight));
		}
		for (int i = 0; i < mItems.size(); i++) {
			mItems.get(i).measure(exactly(mScreenWidth), exactly(mItemHeights[i]));
		}
		mCancel.measure(exactly(mScreenWidth), exactly(mCancelHeight));
		setMeasuredDimension(mScreenWidth, mLayoutHeight);
	}

	private static int exactly(int size) {
		return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
	}

	/**
	 * Empty, like initLayoutRects below, because onLayout places the rows itself.
	 */
	@Override
	public void createLayoutRects() {
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int top = 0;
		if (mTitle.getVisibility() != View.GONE) {
			mTitle.layout(0, top, mScreenWidth, top + mTitleHeight);
			top += mTitleHeight + DIVIDER;
		}
		for (int i = 0; i < mItems.size(); i++) {
			mItems.get(i).layout(0, top, mScreenWidth, top + mItemHeights[i]);
			top += mItemHeights[i] + DIVIDER;
		}
		// Same sum as initMeasureParameters: with the example there, cancel runs from 152 to 202.
		top += mGap - DIVIDER;
		mCancel.layout(0, top, mScreenWidth, top + mCancelHeight);
	}

	private OnClickListener mItemOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// The tag was set to the boxed row index in the constructor.
				mListener.onItemClick((Integer) v.getTag());
			}
		}
	};

	private OnClickListener mCancelOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onCancelClick();
			}
		}
	};
}
