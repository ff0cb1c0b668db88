/*
 * Lays out one setting row as an icon, a title and a trailing arrow in a line. All three come from
 * the setting_item_view layout inflated into this group and are filled from the constructor's icon
 * resource and title. The creation hooks are empty because inflation supplies the children.
 * initMeasureParameters gives the icon and arrow their natural sizes and the title the remaining
 * width, and onMeasure, initLayoutRects and onLayout reuse those cached sizes.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class SettingItemView extends ManualViewGroup {
    public ImageView mIcon;
    public TextView mTitle;
    public ImageView mArrow;

    /**
     * Public so SettingBlock can inset its dividers to where the title starts; it stays 0 until
     * initMeasureParameters runs.
     */
    public int mIconWidth;
    private int mIconHeight;
    private int mTitleWidth;
    private int mTitleHeight;
    private int mArrowWidth;
    private int mArrowHeight;
    private int mPadding;
    private Rect mIconRect;
    private Rect mTitleRect;
    private Rect mArrowRect;
    private int mViewHeight;

    public SettingItemView(Context context, int icon, String title) {
        super(context);

        // The inflated layout needs views with ids icon, title and arrow of the field types; a
        // missing one leaves a null field and the setters below throw.
        LayoutInflater.from(context).inflate(R.layout.setting_item_view, this);

        mIcon = findViewById(R.id.icon);
        mTitle = findViewById(R.id.title);
        mArrow = findViewById(R.id.arrow);

        mIcon.setImageResource(icon);
        mTitle.setText(title);

        setBackgroundColor(Color.WHITE);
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
        mPadding = mPaddingXLarge;
        mIcon.measure(MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mIconWidth = mIcon.getMeasuredWidth();
        mIconHeight = mIcon.getMeasuredHeight();
        mArrow.measure(MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mArrowWidth = mArrow.getMeasuredWidth();
        mArrowHeight = mArrow.getMeasuredHeight();
        // Four paddings surround the three children: left edge, icon-to-title, title-to-arrow and
        // right edge. Example: width 1080, padding 48, icon 64 and arrow 32 give 1080 - 192 - 64 -
        // 32 = 792.
        mTitleWidth = mViewWidth - mPadding*4 - mIconWidth - mArrowWidth;
        mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mTitleHeight = mTitle.getMeasuredHeight();
        // Row height is the taller of title and icon plus one padding above and below; the arrow's
        // height is not counted.
        mViewHeight = mPadding*2 + Math.max(mTitleHeight, mIconHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mIcon.measure(MeasureSpec.makeMeasureSpec(mIconWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mIconHeight, MeasureSpec.EXACTLY));
        mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY));
        mArrow.measure(MeasureSpec.makeMeasureSpec(mArrowWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mArrowHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    public void createLayoutRects() {
        mIconRect = new Rect();
        mTitleRect = new Rect();
        mArrowRect = new Rect();
    }

    @Override
    public void initLayoutRects(boolean changed, int left, int top, int right, int bottom) {
        mIconRect.left = mPadding;
        mIconRect.right = mIconRect.left + mIconWidth;
        mIconRect.top = (mViewHeight-mIconHeight)/2;
        mIconRect.bottom = mIconRect.top + mIconHeight;
        // In the example the icon spans 48..112, the title 160..952 and the arrow 1000..1032,
        // leaving 48 at the right edge. Each child is centred vertically by halving the spare
        // height.
        mTitleRect.left = mIconRect.right + mPadding;
        mTitleRect.right = mTitleRect.left + mTitleWidth;
        mTitleRect.top = (mViewHeight-mTitleHeight)/2;
        mTitleRect.bottom = mTitleRect.top + mTitleHeight;
        mArrowRect.left = mTitleRect.right + mPadding;
        mArrowRect.right = mArrowRect.left + mArrowWidth;
        mArrowRect.top = (mViewHeight-mArrowHeight)/2;
        mArrowRect.bottom = mArrowRect.top + mArrowHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mIcon.layout(mIconRect.left, mIconRect.top, mIconRect.right, mIconRect.bottom);
        mTitle.layout(mTitleRect.left, mTitleRect.top, mTitleRect.right, mTitleRect.bottom);
        mArrow.layout(mArrowRect.left, mArrowRect.top, mArrowRect.right, mArrowRect.bottom);
    }
}
