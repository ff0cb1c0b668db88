/*
 * Lays out a fixed-height row with an image on the left and a text column on the right: a title, a
 * description under it, and a click label and an optional type label at the bottom right.
 * initMeasureParameters derives every child size from the view width and padding, onMeasure
 * measures each child at exactly those sizes, and initLayoutRects turns the same fields into rects
 * that onLayout applies. The size fields must be filled before onMeasure runs, and the rects
 * before onLayout reads them.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class HomeIndexItemView extends ManualViewGroup {
    public ImageView mImg;
    public TextView mTitle;
    public AutoResizeTextView mDescription;
    public TextView mClick;
    public TextView mType;

    private Rect mImgRect;
    private int mImgWidth;
    private int mImgHeight;
    private Rect mTitleRect;
    private int mTitleWidth;
    private int mTitleHeight;
    private Rect mDescriptionRect;
    private int mDescriptionWidth;
    private int mDescriptionHeight;
    private Rect mClickRect;
    private int mClickWidth;
    private int mClickHeight;
    private Rect mTypeRect;
    private int mTypeWidth;
    private int mTypeHeight;

    private int mHeight;
    private int mPadding;

    public HomeIndexItemView(Context context) {
        super(context);
        // Children come from this inflated layout; each lookup yields null if the layout lacks
        // that id.
        LayoutInflater.from(context).inflate(R.layout.home_index_item, this);

        mImg = findViewById(R.id.img);
        mTitle = findViewById(R.id.title);
        mDescription = findViewById(R.id.description);
        mClick = findViewById(R.id.click);
        mType = findViewById(R.id.type);
    }

    /**
     * Left empty because the constructor already inflates and finds every child.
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

    @Override
    public void initMeasureParameters() {
        mPadding = mPaddingMiddle;

        mImgWidth = getResources().getDimensionPixelSize(R.dimen.item_image_width);
        // Integer math truncates: a 350 px image gives 350 * 26 / 35 = 260 px of height, and a 100
        // px image gives 74.
        mImgHeight = mImgWidth * 26 / 35;

        // Three paddings: left of the image, between image and text, and at the right edge.
        mTitleWidth = mViewWidth - mPadding * 3 - mImgWidth;
        // An exact width with an unspecified height lets the title wrap and report the height its
        // text needs.
        mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mTitleHeight = mTitle.getMeasuredHeight();

        mClick.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mClickWidth = mClick.getMeasuredWidth();
        mClickHeight = mClick.getMeasuredHeight();

        // A hidden type label counts as zero size, so the click label ends half a padding left of
        // the right padding line.
        if (mType.isShown()) {
            mType.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
            mTypeWidth = mType.getMeasuredWidth();
            mTypeHeight = mType.getMeasuredHeight();
        } else {
            mTypeWidth = 0;
            mTypeHeight = 0;
        }

        // The description gets whatever image height is left after the title, one gap and the
        // click row, so a title that wraps to more lines shrinks it.
        mDescriptionHeight = mImgHeight - mTitleHeight - mPadding - mClickHeight;
        mDescriptionWidth = mTitleWidth;

        mHeight = mImgHeight + mPadding * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with EXACTLY specs so their sizes match the rects built later, and
        // this view's own size ignores the incoming specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mImg.measure(MeasureSpec.makeMeasureSpec(mImgWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mImgHeight, MeasureSpec.EXACTLY));
        mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY));
        mDescription.measure(MeasureSpec.makeMeasureSpec(mDescriptionWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mDescriptionHeight, MeasureSpec.EXACTLY));
        mClick.measure(MeasureSpec.makeMeasureSpec(mClickWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mClickHeight, MeasureSpec.EXACTLY));
        mType.measure(MeasureSpec.makeMeasureSpec(mTypeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTypeHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(mViewWidth, mHeight);
    }

    @Override
    public void createLayoutRects() {
        mImgRect = new Rect();
        mTitleRect = new Rect();
        mDescriptionRect = new Rect();
        mClickRect = new Rect();
        mTypeRect = new Rect();
    }

    @Override
    public void initLayoutRects(boolean changed, int left, int top, int right, int bottom) {
        mImgRect.left = mPadding;
        mImgRect.right = mImgRect.left + mImgWidth;
        mImgRect.top = mPadding;
        mImgRect.bottom = mImgRect.top + mImgHeight;

        mTitleRect.left = mImgRect.right + mPadding;
        mTitleRect.right = mTitleRect.left + mTitleWidth;
        mTitleRect.top = mImgRect.top;
        mTitleRect.bottom = mTitleRect.top + mTitleHeight;

        mDescriptionRect.left = mTitleRect.left;
        mDescriptionRect.right = mDescriptionRect.left + mDescriptionWidth;
        mDescriptionRect.top = mTitleRect.bottom + mPadding;
        mDescriptionRect.bottom = mDescriptionRect.top + mDescriptionHeight;

        // The type rect's horizontal edges come first because the click rect is placed from its
        // left edge; its vertical edges wait until the click bottom is known.
        mTypeRect.right = mViewWidth - mPadding;
        mTypeRect.left = mTypeRect.right - mTypeWidth;

        mClickRect.right = mTypeRect.left - mPadding / 2;
        mClickRect.left = mClickRect.right - mClickWidth;
        // mHeight - mPadding equals the image bottom (padding + image height), so the click row
        // lines up with the image's lower edge.
        mClickRect.bottom = mHeight - mPadding;
        mClickRect.top = mClickRect.bottom - mClickHeight;

        // Centers the type label on the click label: with a 40 px click and a 30 px type, the type
        // bottom sits 5 px above the click bottom, leaving 5 px above as well.
        mTypeRect.bottom = mClickRect.bottom - (mClickHeight - mTypeHeight )/ 2;
        mTypeRect.top = mTypeRect.bottom - mTypeHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mImg.layout(mImgRect.left, mImgRect.top, mImgRect.right, mImgRect.bottom);
        mTitle.layout(mTitleRect.left, mTitleRect.top, mTitleRect.right, mTitleRect.bottom);
        mDescription.layout(mDescriptionRect.left, mDescriptionRect.top, mDescriptionRect.right, mDescriptionRect.bottom);
        mClick.layout(mClickRect.left, mClickRect.top, mClickRect.right, mClickRect.bottom);
        mType.layout(mTypeRect.left, mTypeRect.top, mTypeRect.right, mTypeRect.bottom);
    }
}
