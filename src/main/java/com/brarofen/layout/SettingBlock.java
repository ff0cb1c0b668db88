/*
 * Builds a white, vertically stacked group of tappable setting rows, each a SettingItemView made
 * from one icon and one title. The rows are separated by inset divider images and framed by
 * full-width dividers above and below. The constructor creates the rows and inner dividers, while
 * the overridden hooks create the two outer dividers, cache their natural height and the first
 * row's height in initMeasureParameters, force every child to those sizes in onMeasure, compute
 * rectangles in initLayoutRects and place children in onLayout. initMeasureParameters has to run
 * before onMeasure and initLayoutRects because both read its cached sizes, and createLayoutRects
 * has to run before initLayoutRects. A click on a row is turned into that row's index and passed
 * to one optional listener.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class SettingBlock extends ManualViewGroup {
    private int mCount;
    private String[] mTitles;
    private int[] mIcons;
    /**
     * Rows in display order; index i is also the row's view id and the position reported to the
     * listener.
     */
    public SettingItemView[] mItems;
    /**
     * One fewer than the rows; divider i sits directly below row i.
     */
    public ImageView[] mItemDividers;
    public ImageView mBlockTopDivider;
    public ImageView mBlockButtomDivider;

    /**
     * Optional; while it is null, row clicks are ignored.
     */
    private OnBlockItemClickListener mListener;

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
     * Receives the zero-based index of the tapped row, matching the index into the constructor's
     * titles and icons arrays.
     */
    public interface OnBlockItemClickListener {
        void onBlockItemClick(int pos);
    }

    public void setOnBlockItemClickListener(OnBlockItemClickListener listener) {
        mListener = listener;
    }

    /**
     * count must be at least 1: with zero, mCount-1 is negative and the divider array allocation
     * throws NegativeArraySizeException. titles and icons must each hold at least count entries,
     * since both are read by the same index.
     */
    public SettingBlock(Context context, int count, String[] titles, int[] icons) {
        super(context);
        mCount = count;
        mIcons = icons;
        mTitles = titles;

        mItems = new SettingItemView[mCount];
        for(int i=0; i<mCount; i++) {
            mItems[i] = new SettingItemView(context, mIcons[i], mTitles[i]);
            // The id is the row index, which the shared click listener reads back as the position.
            mItems[i].setId(i);
            mItems[i].setOnClickListener(mOnClickListener);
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

        // Row and inner-divider rectangles are allocated once here, sized by count; the two outer
        // divider rectangles are made in createLayoutRects.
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

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // v.getId() is the row index assigned in the constructor.
            if(mListener!=null) mListener.onBlockItemClick(v.getId());
        }
    };

    @Override
    public void initMeasureParameters() {
        // The top divider gets an exact width and an unspecified height, so its background
        // drawable decides its natural height, which the bottom and inner dividers then reuse.
        mBlockTopDividerWidth = mViewWidth;
        mBlockTopDivider.measure(MeasureSpec.makeMeasureSpec(mBlockTopDividerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mBlockTopDividerHeight = mBlockTopDivider.getMeasuredHeight();
        mBlockButtomDividerWidth = mViewWidth;
        mBlockButtomDividerHeight = mBlockTopDividerHeight;
        mItemsWidth = mViewWidth;
        // Row height is read from the first row only, so every row is laid out at that same
        // height.
        mItems[0].measure(MeasureSpec.makeMeasureSpec(mItemsWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mItemsHeight = mItems[0].getMeasuredHeight();
        // Inner dividers are inset from the left by the first row's icon width plus two
        // extra-large paddings, the same x at which SettingItemView starts its title, so each
        // divider lines up under the text. This reads mItems[0].mIconWidth, which stays 0 until
        // that row's own initMeasureParameters has run.
        mItemDividersWidth = mViewWidth - mItems[0].mIconWidth - mPaddingXLarge*2;
        mItemDividersHeight = mBlockButtomDividerHeight;
        // Example: divider height 2, row height 100, three rows gives 2*2 + 3*100 + 2*2 = 308.
        mViewHeight = mBlockButtomDividerHeight*2 + mCount*mItemsHeight + (mCount-1)*mItemDividersHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is forced to the exact size cached in initMeasureParameters, and the block's
        // own size comes from the cached fields rather than from the incoming specs.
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
            // Each row is shifted down by one row height plus one divider height for every row
            // above it. With the numbers above, row 0 spans 2..102, row 1 spans 104..204 and row 2
            // spans 206..306.
            mItemsRect[i].top = mBlockTopDividerRect.bottom + i*mItemsHeight + i*mItemDividersHeight;
            mItemsRect[i].bottom = mItemsRect[i].top + mItemsHeight;
        }
        for(int i=0; i<mCount-1; i++) {
            // Inner dividers are right-aligned to the block edge, so the inset shows on the left;
            // divider i starts at row i's bottom, e.g. 102..104 for i=0.
            mItemDividersRect[i].right = mViewWidth;
            mItemDividersRect[i].left = mItemDividersRect[i].right - mItemDividersWidth;
            mItemDividersRect[i].top = mItemsRect[i].bottom;
            mItemDividersRect[i].bottom = mItemDividersRect[i].top + mItemDividersHeight;
        }
        mBlockButtomDividerRect.left = 0;
        mBlockButtomDividerRect.right = mBlockButtomDividerRect.left + mBlockButtomDividerWidth;
        // The bottom divider is anchored to the block's bottom edge; in the example it spans
        // 306..308, right under the last row.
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
     * Only the two outer dividers are made here; rows and inner dividers come from the
     * constructor.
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
