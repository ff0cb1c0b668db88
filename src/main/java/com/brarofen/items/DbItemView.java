/*
 * Shows a row, inflated from db_item_view, with an icon on the left and one line of text after it.
 * The row's height is the icon size plus a padding above and below, whatever the text height; the
 * text is centered vertically. When the icon isn't shown, its width becomes zero and the text
 * moves left, but the height stays the same.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class DbItemView extends ManualViewGroup {
    public ImageView mIcon;
    public TextView mTxt;

    public DbItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.db_item_view, this);

        mIcon = findViewById(R.id.icon);
        mTxt = findViewById(R.id.txt);
    }

    private int mPadding;
    private int mIconWidth, mIconHeight, mTxtWidth, mTxtHeight;
    
    @Override
    public void initMeasureParameters() {
        mPadding = mPaddingLarge;
        mIconWidth = getResources().getDimensionPixelSize(R.dimen.item_icon_width);
        mIconHeight = mIconWidth;
        // isShown is false if this view or any ancestor isn't VISIBLE. Only the width is zeroed,
        // so the text starts two paddings from the left.
        if(!mIcon.isShown()) {
            mIconWidth=0;
        }
        mTxt.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mTxtWidth = mTxt.getMeasuredWidth();
        mTxtHeight = mTxt.getMeasuredHeight();
        
        // Example: icon 48, padding 16 gives a row 48+32 = 80 tall.
        mViewHeight = mIconHeight + mPadding*2;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mIcon.measure(MeasureSpec.makeMeasureSpec(mIconWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mIconHeight, MeasureSpec.EXACTLY));
        mTxt.measure(MeasureSpec.makeMeasureSpec(mTxtWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTxtHeight, MeasureSpec.EXACTLY));
        
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    private int mViewHeight;
    private Rect mIconRect, mTxtRect;

    @Override
    public void createLayoutRects() {
        mIconRect = new Rect();
        mTxtRect = new Rect();
    }
    
    @Override
    public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
        mIconRect.left = mPadding;
        mIconRect.right = mIconRect.left + mIconWidth;
        mIconRect.top = mPadding;
        mIconRect.bottom = mIconRect.top + mIconHeight;
        
        mTxtRect.left = mIconRect.right + mPadding;
        mTxtRect.right = mTxtRect.left + mTxtWidth;
        // Centers the text vertically. Example: row 80, text 30 gives top (80-30)/2 = 25.
        mTxtRect.top = (mViewHeight - mTxtHeight)/2;
        mTxtRect.bottom = mTxtRect.top + mTxtHeight;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mIcon.layout(mIconRect.left, mIconRect.top, mIconRect.right, mIconRect.bottom);
        mTxt.layout(mTxtRect.left, mTxtRect.top, mTxtRect.right, mTxtRect.bottom);
    }

    /**
     * The children come from the inflated layout, so these hooks are left empty.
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
