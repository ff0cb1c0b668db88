/*
 * Shows an image spanning the full view width with a title overlapping its bottom edge.
 * initMeasureParameters fixes the image at a 12:7 width-to-height ratio and measures the title,
 * onMeasure applies those sizes exactly, and initLayoutRects places both from the top-left corner
 * for onLayout.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

/**
 * 首页焦点图
 */
public class HomeIndexPic extends ManualViewGroup {
    public ImageView mImg;
    public TextView mTitle;

    private Rect mImgRect;
    private int mImgWidth;
    private int mImgHeight;
    private Rect mTitleRect;
    private int mTitleWidth;
    private int mTitleHeight;

    private int mViewHeight;

    public HomeIndexPic(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_index_pic, this);

        mImg = findViewById(R.id.img);
        mTitle = findViewById(R.id.title);
        ignoreRemeasureFlag();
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
        mImgWidth = mViewWidth;
        // For a 720 px wide view, 720 * 7 / 12 gives a 420 px image.
        mImgHeight = mImgWidth * 7 / 12;

        mTitleWidth = mImgWidth;
        // AT_MOST caps the title at the image height, so the title never grows taller than the
        // picture it overlaps.
        mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mImgHeight, MeasureSpec.AT_MOST));
        mTitleHeight = mTitle.getMeasuredHeight();

        // No padding: the view is exactly as tall as the image.
        mViewHeight = mImgHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mImg.measure(MeasureSpec.makeMeasureSpec(mImgWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mImgHeight, MeasureSpec.EXACTLY));
        mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY));

        // The size comes from the precomputed fields, not from the incoming specs.
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    public void createLayoutRects() {
        mImgRect = new Rect();
        mTitleRect = new Rect();
    }

    @Override
    public void initLayoutRects(boolean changed, int left, int top, int right, int bottom) {
        mImgRect.left = 0;
        mImgRect.right = mImgRect.left + mImgWidth;
        mImgRect.top = 0;
        mImgRect.bottom = mImgRect.top + mImgHeight;

        mTitleRect.left = 0;
        mTitleRect.right = mTitleRect.left + mTitleWidth;
        mTitleRect.bottom = mImgRect.bottom;
        // Measuring the title upward from the image bottom makes it overlap the lower part of the
        // image instead of sitting below it.
        mTitleRect.top = mTitleRect.bottom - mTitleHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mImg.layout(mImgRect.left, mImgRect.top, mImgRect.right, mImgRect.bottom);
        mTitle.layout(mTitleRect.left, mTitleRect.top, mTitleRect.right, mTitleRect.bottom);
    }
}
