/*
 * Draws a card: an inset image with a content strip overlapping its lower edge, holding a round
 * header image at the left, a title, and under it a row of writer label, writer name and date.
 * initMeasureParameters measures the text children at their natural sizes and derives the rest
 * from them, so its steps must keep their order: title and writer heights set the strip height,
 * the strip sets the square header, the header sets the title width, and the title width bounds
 * the writer name. onMeasure and initLayoutRects reuse those fields, and onLayout applies the
 * rects.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeSpecialItemView extends ManualViewGroup {
    public ImageView mImg;
    public ImageView mContentBg;
    public CircleImageView mHeader;
    public TextView mTitle;
    public TextView mWriter;
    public TextView mWriterName;
    public TextView mDate;

    private Rect mImgRect;
    private Rect mContentBgRect;
    private Rect mHeaderRect;
    private Rect mTitleRect;
    private Rect mWriterRect;
    private Rect mWriterNameRect;
    private Rect mDateRect;

    private int mImgWidth;
    private int mImgHeight;
    private int mContentBgWidth;
    private int mContentBgHeight;
    private int mHeaderHeight;
    private int mHeaderWidth;
    private int mTitleWidth;
    private int mTitleHeight;
    private int mWriterWidth;
    private int mWriterHeight;
    private int mWriterNameWidth;
    private int mWriterNameHeight;
    private int mDateWidth;
    private int mDateHeight;

    private int mPadding;
    private int mPaddingMid;

    public HomeSpecialItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_special_item, this);

        mImg = findViewById(R.id.img);
        mContentBg = findViewById(R.id.content_bg);
        mHeader = findViewById(R.id.header);
        final int borderWidth = getResources().getDimensionPixelSize(R.dimen.header_border);
        // The header border uses the header_border dimension and opaque white.
        mHeader.setBorderWidth(borderWidth);
        mHeader.setBorderColor(0xFFFFFFFF);
        mTitle = findViewById(R.id.title);
        mWriter = findViewById(R.id.writer);
        mWriterName = findViewById(R.id.writer_name);
        mDate = findViewById(R.id.date);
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
        // mPadding is the outer margin and the gap before the title and the date; mPaddingMid
        // spaces items inside the strip.
        mPadding = mPaddingXLarge;
        mPaddingMid = mPaddingMiddle;

        mImgWidth = mViewWidth - mPadding * 2;
        // A 600 px image width gives 600 * 17 / 30 = 340 px of height.
        mImgHeight = mImgWidth * 17 / 30;

        // Only the title's natural height is kept here; its width is set later from the header
        // size.
        mTitle.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mTitleHeight = mTitle.getMeasuredHeight();

        mWriter.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mWriterWidth = mWriter.getMeasuredWidth();
        mWriterHeight = mWriter.getMeasuredHeight();

        mContentBgWidth = mImgWidth;
        // One mid padding above the title, one between title and writer, one below: with writer
        // 30, title 40 and mid 10 the strip is 100 px tall.
        mContentBgHeight = mWriterHeight + mTitleHeight + mPaddingMid * 3;

        // The square header fills the strip less its top and bottom mid padding, 80 px in that
        // example, so it spans both text rows.
        mHeaderHeight = mContentBgHeight - mPaddingMid * 2;
        mHeaderWidth = mHeaderHeight;

        mTitleWidth = mContentBgWidth - mHeaderWidth - mPadding * 3;

        mDateHeight = mWriterHeight;
        // The date is forced to the writer's height so the bottom row shares one height, and it
        // reports its natural width at that height.
        mDate.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(mDateHeight, MeasureSpec.EXACTLY));
        mDateWidth = mDate.getMeasuredWidth();

        // The writer name gets what remains of the title width after the writer label, the date
        // and the two gaps that initLayoutRects puts around the name.
        mWriterNameWidth = mTitleWidth - mWriterWidth - mDateWidth - mPaddingMid - mPadding;
        mWriterNameHeight = mDateHeight;
        // AT_MOST lets a short name take less than that budget; the measured width is then stored
        // so the date follows right after the name.
        mWriterName.measure(MeasureSpec.makeMeasureSpec(mWriterNameWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(mWriterNameHeight, MeasureSpec.EXACTLY));
        mWriterNameWidth = mWriterName.getMeasuredWidth();

        // The image top sits at half a padding and the rest of mPadding falls below it; for a
        // padding of 25 that is 12 px above and 13 px below.
        mViewHeight = mImgHeight + mPadding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mImg.measure(MeasureSpec.makeMeasureSpec(mImgWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mImgHeight, MeasureSpec.EXACTLY));
        mContentBg.measure(MeasureSpec.makeMeasureSpec(mContentBgWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mContentBgHeight, MeasureSpec.EXACTLY));
        mHeader.measure(MeasureSpec.makeMeasureSpec(mHeaderWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY));
        mWriter.measure(MeasureSpec.makeMeasureSpec(mWriterWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mWriterHeight, MeasureSpec.EXACTLY));
        mWriterName.measure(MeasureSpec.makeMeasureSpec(mWriterNameWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mWriterNameHeight, MeasureSpec.EXACTLY));
        mDate.measure(MeasureSpec.makeMeasureSpec(mDateWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mDateHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    public void createLayoutRects() {
        mImgRect = new Rect();
        mContentBgRect = new Rect();
        mHeaderRect = new Rect();
        mTitleRect = new Rect();
        mWriterRect = new Rect();
        mWriterNameRect = new Rect();
        mDateRect = new Rect();
    }

    @Override
    public void initLayoutRects(boolean changed, int left, int top, int right, int bottom) {
        mImgRect.left = mPadding;
        mImgRect.right = mImgRect.left + mImgWidth;
        mImgRect.top = mPadding/2;
        mImgRect.bottom = mImgRect.top + mImgHeight;

        mContentBgRect.left = mImgRect.left;
        mContentBgRect.right = mContentBgRect.left + mContentBgWidth;
        // The strip is anchored to the image bottom and grows upward, so it covers the lower part
        // of the image.
        mContentBgRect.bottom = mImgRect.bottom;
        mContentBgRect.top = mContentBgRect.bottom - mContentBgHeight;

        mHeaderRect.left = mContentBgRect.left + mPaddingMid;
        mHeaderRect.right = mHeaderRect.left + mHeaderWidth;
        mHeaderRect.top = mContentBgRect.top + mPaddingMid;
        mHeaderRect.bottom = mHeaderRect.top + mHeaderHeight;

        mTitleRect.left = mHeaderRect.right + mPadding;
        mTitleRect.right = mTitleRect.left + mTitleWidth;
        mTitleRect.top = mContentBgRect.top + mPaddingMid;
        mTitleRect.bottom = mTitleRect.top + mTitleHeight;

        mWriterRect.left = mTitleRect.left;
        mWriterRect.right = mWriterRect.left + mWriterWidth;
        // The writer row ends at strip top + mid + title + mid + writer, one mid padding above the
        // strip bottom.
        mWriterRect.top = mTitleRect.bottom + mPaddingMid;
        mWriterRect.bottom = mWriterRect.top + mWriterHeight;

        // mPaddingMiddle holds the same value as mPaddingMid, matching the gap counted in the
        // writer name width.
        mWriterNameRect.left = mWriterRect.right + mPaddingMiddle;
        mWriterNameRect.right = mWriterNameRect.left + mWriterNameWidth;
        mWriterNameRect.top = mWriterRect.top;
        mWriterNameRect.bottom = mWriterNameRect.top + mWriterNameHeight;

        mDateRect.left = mWriterNameRect.right + mPadding;
        mDateRect.right = mDateRect.left + mDateWidth;
        mDateRect.top = mWriterNameRect.top;
        mDateRect.bottom = mDateRect.top + mDateHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mImg.layout(mImgRect.left, mImgRect.top, mImgRect.right, mImgRect.bottom);
        mContentBg.layout(mContentBgRect.left, mContentBgRect.top, mContentBgRect.right, mContentBgRect.bottom);
        mHeader.layout(mHeaderRect.left, mHeaderRect.top, mHeaderRect.right, mHeaderRect.bottom);
        mTitle.layout(mTitleRect.left, mTitleRect.top, mTitleRect.right, mTitleRect.bottom);
        mWriter.layout(mWriterRect.left, mWriterRect.top, mWriterRect.right, mWriterRect.bottom);
        mWriterName.layout(mWriterNameRect.left, mWriterNameRect.top, mWriterNameRect.right, mWriterNameRect.bottom);
        mDate.layout(mDateRect.left, mDateRect.top, mDateRect.right, mDateRect.bottom);
    }
}
