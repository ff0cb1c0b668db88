/*
 * Stacks a white column of labelled text-input rows, each a SettingEditItemView built from one
 * title and one hint. The rows are separated by inset divider images and framed by full-width
 * dividers above and below. The constructor creates the rows and inner dividers, while the
 * overridden hooks create the outer dividers, cache sizes in initMeasureParameters, force each
 * child to those sizes in onMeasure, compute rectangles in initLayoutRects and apply them in
 * onLayout. initMeasureParameters has to run before onMeasure and initLayoutRects, and
 * createLayoutRects before initLayoutRects. Unlike SettingBlock, rows get no ids or click
 * handling; callers reach the inputs through the public mItems array.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class SettingEditorBlock extends ManualViewGroup {
    private int mCount;
    private String[] mTitles;
    private String[] mHints;
    /**
     * Rows in display order; callers read the entered text through each row's public mEdit.
     */
    public SettingEditItemView[] mItems;
    /**
     * One fewer than the rows; divider i lies directly under row i.
     */
    public ImageView[] mItemDividers;
    public ImageView mBlockTopDivider;
    public ImageView mBlockButtomDivider;

    private int mItemsWidth;
    private int mItemDividersWidth;
    private int mItemsHeight;
    private int mItemDividersHeight;
    private int mBlockTopDividerWidth;
    private int mBlockTopDividerHeight;
    private int mBlockButtomDividerWidth;
    private int mBlockButtomDividerHeight;
    private Rect[] mItemsRect;
    private Rect[] mItemDividersRect;
    private Rect mBlockTopDividerRect;
    private Rect mBlockButtomDividerRect;

    private int mViewHeight;

    /**
     * count must be at least 1, since count-1 sizes the divider arrays and a negative size throws
     * NegativeArraySizeException. titles and hints each need at least count entries.
     */
    public SettingEditorBlock(Context context, int count, String[] titles, String[] hints) {
        super(context);
        mCount = count;
        mHints = hints;
        mTitles = titles;

        mItems = new SettingEditItemView[mCount];
        for(int i=0; i<mCount; i++) {
            mItems[i] = new SettingEditItemView(context, mTitles[i], mHints[i]);
        }
        mItemDividers = new ImageView[mCount-1];
        for(int i=0; i<mCount-1; i++) {
            mItemDividers[i] = new ImageView(context);
            mItemDividers[i].setBackgroundResource(R.drawable.other_divider);
        }
        for(int i=0; i<mCount; i++) {
            addView(mItems[i]);
        }
        for(int i=0; i<mCount-1; i++) {
            addView(mItemDividers[i]);
        }

        // Row and inner-divider rectangles exist from construction; only the outer divider
        // rectangles are made in createLayoutRects.
        mItemsRect = new Rect[mCount];
        for(int i=0; i<mCount; i++) {
            mItemsRect[i] = new Rect();
        }
        mItemDividersRect = new Rect[mCount-1];
        for(int i=0; i<mCount-1; i++) {
            mItemDividersRect[i] = new Rect();
        }

        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void initMeasureParameters() {
        // Measuring the top divider with an exact width and an unspecified height lets its
        // drawable pick the height, which the bottom and inner dividers reuse.
        mBlockTopDividerWidth = mViewWidth;
        mBlockTopDivider.measure(MeasureSpec.makeMeasureSpec(mBlockTopDividerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mBlockTopDividerHeight = mBlockTopDivider.getMeasuredHeight();
        mBlockButtomDividerWidth = mViewWidth;
        mBlockButtomDividerHeight = mBlockTopDividerHeight;
        mItemsWidth = mViewWidth;
        // Only the first row is measured to get the row height, so every row is given that same
        // height.
        mItems[0].measure(MeasureSpec.makeMeasureSpec(mItemsWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mItemsHeight = mItems[0].getMeasuredHeight();
        // Inner dividers are inset by one extra-large padding from the left, the x where
        // SettingEditItemView starts its title. For example, width 1080 and padding 48 give a
        // divider running from 48 to 1080.
        mItemDividersWidth = mViewWidth - mPaddingXLarge;
        mItemDividersHeight = mBlockButtomDividerHeight;
        // Example: divider height 2, row height 120, two rows gives 2*2 + 2*120 + 1*2 = 246.
        mViewHeight = mBlockButtomDividerHeight*2 + mCount*mItemsHeight + (mCount-1)*mItemDividersHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child gets the exact size cached earlier, and the block's own size comes from the
        // cached fields rather than from the incoming specs.
        for(int i=0; i<mCount; i++) {
            mItems[i].measure(MeasureSpec.makeMeasureSpec(mItemsWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mItemsHeight, MeasureSpec.EXACTLY));
        }
        mBlockTopDivider.measure(MeasureSpec.makeMeasureSpec(mBlockTopDividerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mBlockTopDividerHeight, MeasureSpec.EXACTLY));
        mBlockButtomDivider.measure(MeasureSpec.makeMeasureSpec(mBlockButtomDividerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mBlockButtomDividerHeight, MeasureSpec.EXACTLY));
        for(int i=0; i<mCount-1; i++) {
            mItemDividers[i].measure(MeasureSpec.makeMeasureSpec(mItemDividersWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mItemDividersHeight, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    public void createLayoutRects() {
        mBlockTopDividerRect = new Rect();
        mBlockButtomDividerRect = new Rect();
    }

    @Override
    public void initLayoutRects(boolean changed, int left, int top, int right, int bottom) {
        mBlockTopDividerRect.left = 0;
        mBlockTopDividerRect.right = mBlockTopDividerRect.left + mBlockTopDividerWidth;
        mBlockTopDividerRect.top = 0;
        mBlockTopDividerRect.bottom = mBlockTopDividerRect.top + mBlockTopDividerHeight;
        for(int i=0; i<mCount; i++) {
            mItemsRect[i].left = 0;
            mItemsRect[i].right = mItemsRect[i].left + mItemsWidth;
            // Row i starts below the top divider plus i rows and i dividers. With the numbers
            // above, row 0 spans 2..122 and row 1 spans 124..244.
            mItemsRect[i].top = mBlockTopDividerRect.bottom + i*mItemsHeight + i*mItemDividersHeight;
            mItemsRect[i].bottom = mItemsRect[i].top + mItemsHeight;
        }
        for(int i=0; i<mCount-1; i++) {
            // Dividers are right-aligned, so the inset is on the left; divider 0 spans 122..124 in
            // the example.
            mItemDividersRect[i].right = mViewWidth;
            mItemDividersRect[i].left = mItemDividersRect[i].right - mItemDividersWidth;
            mItemDividersRect[i].top = mItemsRect[i].bottom;
            mItemDividersRect[i].bottom = mItemDividersRect[i].top + mItemDividersHeight;
        }
        mBlockButtomDividerRect.left = 0;
        mBlockButtomDividerRect.right = mBlockButtomDividerRect.left + mBlockButtomDividerWidth;
        // Anchored to the block's bottom edge: 244..246 in the example, directly under the last
        // row.
        mBlockButtomDividerRect.bottom = mViewHeight;
        mBlockButtomDividerRect.top = mBlockButtomDividerRect.bottom - mBlockButtomDividerHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for(int i=0; i<mCount; i++) {
            mItems[i].layout(mItemsRect[i].left, mItemsRect[i].top, mItemsRect[i].right, mItemsRect[i].bottom);
        }
        mBlockTopDivider.layout(mBlockTopDividerRect.left, mBlockTopDividerRect.top, mBlockTopDividerRect.right, mBlockTopDividerRect.bottom);
        mBlockButtomDivider.layout(mBlockButtomDividerRect.left, mBlockButtomDividerRect.top, mBlockButtomDividerRect.right, mBlockButtomDividerRect.bottom);
        for(int i=0; i<mCount-1; i++) {
            mItemDividers[i].layout(mItemDividersRect[i].left, mItemDividersRect[i].top, mItemDividersRect[i].right, mItemDividersRect[i].bottom);
        }
    }

    /**
     * Only the outer dividers are created here; rows and inner dividers come from the constructor.
     */
    @Override
    public void createChildViews(Context context) {
        mBlockTopDivider = new ImageView(context);
        mBlockButtomDivider = new ImageView(context);
    }

    @Override
    public void initChildViews(Context context) {
        mBlockTopDivider.setBackgroundResource(R.drawable.other_divider);
        mBlockButtomDivider.setBackgroundResource(R.drawable.other_divider);
    }

    @Override
    public void addChildViews() {
        addView(mBlockTopDivider);
        addView(mBlockButtomDivider);
    }
}
