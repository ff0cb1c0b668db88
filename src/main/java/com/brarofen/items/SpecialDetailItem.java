/*
 * Lays out one detail row by hand: a narrow left column stacks a day label over a date label, an
 * image fills the rest of the width at a fixed ratio, comment and watch labels sit on the image's
 * bottom-right corner, and a title runs under the image. initMeasureParameters works out each
 * child's size once and caches it in fields. onMeasure then forces every child to exactly that
 * size, initLayoutRects turns the sizes into positions, and onLayout places the children from
 * those rectangles. The size fields must be set and the rectangles allocated before the measure
 * and layout passes read them.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class SpecialDetailItem extends ManualViewGroup {

    /**
     * These are bound from the inflated layout in the constructor; whatever content they hold when
     * initMeasureParameters runs decides the cached sizes.
     */
    public TextView mDay, mDate;
    public ImageView mImage;
    public TextView mComment, mWatch;
    public TextView mTitle;

    private int mPadding;
    private int mDayWidth, mDayHeight;
    private int mDateWidth, mDateHeight;
    private int mImageWidth, mImageHeight;
    private int mCommentWidth, mCommentHeight;
    private int mWatchWidth, mWatchHeight;
    private int mTitleWidth, mTitleHeight;

    private int mViewHeight;

    private Rect mDayRect;
    private Rect mDateRect;
    private Rect mImageRect;
    private Rect mCommentRect;
    private Rect mWatchRect;
    private Rect mTitleRect;

    public SpecialDetailItem(Context context) {
        super(context);

        // Inflating into this view attaches the layout's views as its children, and the lookups
        // below bind them; the empty hooks that follow add nothing further.
        LayoutInflater.from(context).inflate(R.layout.special_detail_item, this);

        mDay = findViewById(R.id.day);
        mDate = findViewById(R.id.date);
        mImage = findViewById(R.id.image);
        mComment = findViewById(R.id.comment);
        mWatch = findViewById(R.id.watch);
        mTitle = findViewById(R.id.title);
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
        // mPaddingLarge is inherited, and this one padding value is used for every gap in the
        // item.
        mPadding = mPaddingLarge;
        // An unspecified spec lets the date report its natural size; that width then sets the
        // width of the whole left column.
        mDate.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mDateWidth = mDate.getMeasuredWidth();
        mDateHeight = mDate.getMeasuredHeight();
        mDayWidth = mDateWidth;
        // The day label is forced to the date's width, and only one text line's height is kept for
        // it, so it always takes exactly one line of height.
        mDay.measure(MeasureSpec.makeMeasureSpec(mDayWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mDayHeight = mDay.getLineHeight();

        // The image takes what is left of the inherited mViewWidth after three paddings (left
        // edge, gap after the column, right edge) and the column: 1080 - 3 * 30 - 150 = 840.
        mImageWidth = mViewWidth - mPadding * 3 - mDayWidth;
        // This keeps a 41:26 width-to-height ratio, with integer division truncating: 840 * 26 /
        // 41 = 21840 / 41 = 532.
        mImageHeight = mImageWidth * 26 / 41;

        // Comment and watch are measured at their natural size and placed over the image, so they
        // add nothing to the row height.
        mComment.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mCommentWidth = mComment.getMeasuredWidth();
        mCommentHeight = mComment.getMeasuredHeight();

        mWatch.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mWatchWidth = mWatch.getMeasuredWidth();
        mWatchHeight = mWatch.getMeasuredHeight();

        // The title wraps within the image width, so a long title grows taller rather than wider.
        mTitleWidth = mImageWidth;
        mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mTitleHeight = mTitle.getMeasuredHeight();

        // The total is the padding above the image, the image, the title and the padding below.
        mViewHeight = mPadding * 2 + mImageHeight + mTitleHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs only reach super; the item's own size comes from the cached
        // mViewWidth and mViewHeight set at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each child is measured again to exactly its cached size, so content changed after
        // initMeasureParameters keeps the old size until that method runs again.
        mDay.measure(MeasureSpec.makeMeasureSpec(mDayWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mDayHeight, MeasureSpec.EXACTLY));
        mDate.measure(MeasureSpec.makeMeasureSpec(mDateWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mDateHeight, MeasureSpec.EXACTLY));
        mImage.measure(MeasureSpec.makeMeasureSpec(mImageWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mImageHeight, MeasureSpec.EXACTLY));
        mComment.measure(MeasureSpec.makeMeasureSpec(mCommentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mCommentHeight, MeasureSpec.EXACTLY));
        mWatch.measure(MeasureSpec.makeMeasureSpec(mWatchWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mWatchHeight, MeasureSpec.EXACTLY));
        mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    public void createLayoutRects() {
        // The rectangles are allocated only here and are changed in place by initLayoutRects, so
        // this must run first or those writes hit null fields.
        mDayRect = new Rect();
        mDateRect = new Rect();
        mImageRect = new Rect();
        mCommentRect = new Rect();
        mWatchRect = new Rect();
        mTitleRect = new Rect();
    }

    @Override
    public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view, and the l, t, r, b arguments are not used. The
        // day starts half a padding below the image top: with a padding of 30 its top is 30 + 15 =
        // 45, while the image top is 30.
        mDayRect.left = mPadding;
        mDayRect.right = mDayRect.left + mDayWidth;
        mDayRect.top = mPadding + mPadding / 2;
        mDayRect.bottom = mDayRect.top + mDayHeight;
        // The date stacks directly under the day in the same left column.
        mDateRect.left = mDayRect.left;
        mDateRect.right = mDateRect.left + mDateWidth;
        mDateRect.top = mDayRect.bottom;
        mDateRect.bottom = mDateRect.top + mDateHeight;
        // The image starts one padding to the right of the column: 30 + 150 + 30 = 210. With a
        // width of 840 its right edge is 1050, one padding inside the 1080 width.
        mImageRect.left = mDayRect.right + mPadding;
        mImageRect.right = mImageRect.left + mImageWidth;
        mImageRect.top = mPadding;
        mImageRect.bottom = mImageRect.top + mImageHeight;
        // The watch label's bottom-right corner is pinned to the image's bottom-right corner, so
        // it sits inside the image area.
        mWatchRect.right = mImageRect.right;
        mWatchRect.left = mWatchRect.right - mWatchWidth;
        mWatchRect.bottom = mImageRect.bottom;
        mWatchRect.top = mWatchRect.bottom - mWatchHeight;
        // The comment is placed right to left, one padding left of the watch and bottom-aligned
        // with the image; it reads the watch rectangle, so the watch must be positioned first.
        mCommentRect.right = mWatchRect.left - mPadding;
        mCommentRect.left = mCommentRect.right - mCommentWidth;
        mCommentRect.bottom = mImageRect.bottom;
        mCommentRect.top = mCommentRect.bottom - mCommentHeight;
        mTitleRect.left = mImageRect.left;
        mTitleRect.right = mTitleRect.left + mTitleWidth;
        mTitleRect.top = mImageRect.bottom;
        mTitleRect.bottom = mTitleRect.top + mTitleHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed from the rectangles prepared by initLayoutRects, and the passed
        // bounds are only forwarded to super.
        super.onLayout(changed, l, t, r, b);

        mDay.layout(mDayRect.left, mDayRect.top, mDayRect.right, mDayRect.bottom);
        mDate.layout(mDateRect.left, mDateRect.top, mDateRect.right, mDateRect.bottom);
        mImage.layout(mImageRect.left, mImageRect.top, mImageRect.right, mImageRect.bottom);
        mComment.layout(mCommentRect.left, mCommentRect.top, mCommentRect.right, mCommentRect.bottom);
        mWatch.layout(mWatchRect.left, mWatchRect.top, mWatchRect.right, mWatchRect.bottom);
        mTitle.layout(mTitleRect.left, mTitleRect.top, mTitleRect.right, mTitleRect.bottom);
    }

}
