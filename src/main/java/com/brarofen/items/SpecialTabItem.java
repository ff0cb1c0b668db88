/*
 * Lays out a two-label tab bar by hand, centring one label in the left half of the width and the
 * other in the right half, over a background colour taken from resources. initMeasureParameters
 * caches each label's size and the bar height, and onMeasure forces the labels to those sizes.
 * initLayoutRects then computes the centred positions from the cached sizes, and onLayout applies
 * them.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class SpecialTabItem extends ManualViewGroup {

    public TextView mLastest, mHottest;

    private int mLastestWidth, mLastestHeight;
    private int mHottestWidth, mHottestHeight;

    private int mViewHeight;

    private Rect mLastestRect;
    private Rect mHottestRect;

    public SpecialTabItem(Context context) {
        super(context);

        // Inflating into this view attaches the two labels as children, so the creation hooks
        // below stay empty.
        LayoutInflater.from(context).inflate(R.layout.special_tab_item, this);

        mLastest = findViewById(R.id.lastest);
        mHottest = findViewById(R.id.hottest);

        setBackgroundColor(getResources().getColor(R.color.trans_gray));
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
        mLastest.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mLastestWidth = mLastest.getMeasuredWidth();
        mLastestHeight = mLastest.getMeasuredHeight();

        // The hottest label is forced to the lastest label's natural height, so both share one row
        // height, and that height is also the bar's height.
        mHottestHeight = mLastestHeight;
        mHottest.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(mHottestHeight, MeasureSpec.EXACTLY));
        mHottestWidth = mHottest.getMeasuredWidth();

        mViewHeight = mLastestHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar's size comes from mViewWidth and mViewHeight, not from the parent's specs, which
        // only reach super.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mLastest.measure(MeasureSpec.makeMeasureSpec(mLastestWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mLastestHeight, MeasureSpec.EXACTLY));
        mHottest.measure(MeasureSpec.makeMeasureSpec(mHottestWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHottestHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    public void createLayoutRects() {
        mLastestRect = new Rect();
        mHottestRect = new Rect();
    }

    @Override
    public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
        // The label is centred in the left half: with a width of 1080 and a 200-wide label, left =
        // (540 - 200) / 2 = 170. A label wider than half the width gets a negative offset.
        mLastestRect.left = (mViewWidth / 2 - mLastestWidth) / 2;
        mLastestRect.right = mLastestRect.left + mLastestWidth;
        // The bar height equals this label's height, so the top offset works out to 0.
        mLastestRect.top = (mViewHeight - mLastestHeight) / 2;
        mLastestRect.bottom = mLastestRect.top + mLastestHeight;
        // This uses the same centring, shifted by half the width: a 160-wide label gives 540 +
        // (540 - 160) / 2 = 730.
        mHottestRect.left = mViewWidth / 2 + (mViewWidth / 2 - mHottestWidth) / 2;
        mHottestRect.right = mHottestRect.left + mHottestWidth;
        mHottestRect.top = (mViewHeight - mHottestHeight) / 2;
        mHottestRect.bottom = mHottestRect.top + mHottestHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed from the rectangles; the l, t, r, b bounds are only forwarded to
        // super.
        super.onLayout(changed, l, t, r, b);

        mLastest.layout(mLastestRect.left, mLastestRect.top, mLastestRect.right, mLastestRect.bottom);
        mHottest.layout(mHottestRect.left, mHottestRect.top, mHottestRect.right, mHottestRect.bottom);
    }

}
