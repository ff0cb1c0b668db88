/*
 * Shows a two-column row, inflated from content_item, with the title on the left and the content
 * on the right. The title takes its natural width unless setTitleWidth has fixed one. The content
 * gets the rest of mViewWidth after three paddings: left margin, gap and right margin. The row's
 * height is the taller of the two columns. onMeasure and onLayout replay the sizes and Rects
 * computed beforehand.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class ContentItem extends ManualViewGroup {
    public TextView mTitle;
    public TextView mContent;
    
    public ContentItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.content_item, this);
        
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
    }

    private int mPadding;
    /**
     * Public and written only by initMeasureParameters: either the title's natural width or the
     * fixed width.
     */
    public int mTitleWidth;
    private int mTitleHeight, mContentWidth, mContentHeight;
    private int mViewHeight;
    
    /**
     * A non-zero width is used exactly, so rows given the same value get the same title column.
     * Zero falls back to the natural width. The change takes effect the next time
     * initMeasureParameters runs.
     */
    public void setTitleWidth(int width) {
        mFixedTitleWidth = width;
    }
    private int mFixedTitleWidth;
    @Override
    public void initMeasureParameters() {
        mPadding = mPaddingXLarge;
        if(mFixedTitleWidth == 0) {
            // An unconstrained measure yields the title's natural width and height.
            mTitle.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
            mTitleWidth = mTitle.getMeasuredWidth();
            mTitleHeight = mTitle.getMeasuredHeight();
        }else{ // 动态调整标题宽度
            mTitleWidth = mFixedTitleWidth;
            mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
            mTitleHeight = mTitle.getMeasuredHeight();
        }
        // Example: view 720, title 120, padding 20 gives content 720-120-60 = 540. Then
        // 20+120+20+540 = 700, leaving 20 on the right.
        mContentWidth = mViewWidth - mTitleWidth - 3*mPadding;
        mContent.measure(MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mContentHeight = mContent.getMeasuredHeight();
        // Row height follows the taller of title and content.
        mViewHeight = Math.max(mTitleHeight, mContentHeight);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY));
        mContent.measure(MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY));
        
        setMeasuredDimension(mViewWidth, mViewHeight);
    }
    
    private Rect mTitleRect, mContentRect;
    
    @Override
    public void createLayoutRects() {
        mTitleRect = new Rect();
        mContentRect = new Rect();
    }

    @Override
    public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
        mTitleRect.left = mPadding;
        mTitleRect.right = mTitleRect.left + mTitleWidth;
        mTitleRect.top = 0;
        // Both columns are top-aligned at 0; the shorter one is not centered.
        mTitleRect.bottom = mTitleRect.top + mTitleHeight;
        
        // Content starts one padding right of the title.
        mContentRect.left = mTitleRect.right + mPadding;
        mContentRect.right = mContentRect.left + mContentWidth;
        mContentRect.top = 0;
        mContentRect.bottom = mContentRect.top + mContentHeight;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mTitle.layout(mTitleRect.left, mTitleRect.top, mTitleRect.right, mTitleRect.bottom);
        mContent.layout(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.bottom);
    }

    /**
     * The children come from the layout inflated in the constructor, so these hooks have nothing
     * to create or add.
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
}
