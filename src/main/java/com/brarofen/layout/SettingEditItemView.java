/*
 * Lays out one setting row with a title label on the left and a text input filling the rest of the
 * width; both views come from the setting_edit_item_view layout inflated into this group. The
 * child-creation hooks are empty because inflation supplies the children. initMeasureParameters
 * fixes the title at its natural width and gives the input the remaining width, and onMeasure,
 * initLayoutRects and onLayout then reuse those cached sizes.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class SettingEditItemView extends ManualViewGroup{
    public TextView mTitle;
    public EditText mEdit;

    private int mTitleWidth;
    private int mEditWidth;
    private int mTitleHeight;
    private int mEditHeight;
    private int mPadding;
    private Rect mTitleRect;
    private Rect mEditRect;
    private int mViewHeight;

    public SettingEditItemView(Context context, String title, String hint) {
        super(context);
        // The inflated layout must contain views with ids title and edit of the field types; if
        // either is missing, findViewById returns null and the setters below throw.
        LayoutInflater.from(context).inflate(R.layout.setting_edit_item_view, this);

        mTitle = findViewById(R.id.title);
        mEdit = findViewById(R.id.edit);

        mTitle.setText(title);
        mEdit.setHint(hint);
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
        mTitle.measure(MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mTitleWidth = mTitle.getMeasuredWidth();
        mTitleHeight = mTitle.getMeasuredHeight();
        // The input takes whatever the title leaves after one extra-large padding on each side.
        // For example, width 1080, padding 48 and title 200 give 784, so the input ends 48 short
        // of the right edge.
        mEditWidth = mViewWidth - mPadding*2 - mTitleWidth;
        mEdit.measure(MeasureSpec.makeMeasureSpec(mEditWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mEditHeight = mEdit.getMeasuredHeight();
        // The vertical margin uses mPaddingLarge while the horizontal margins use mPaddingXLarge;
        // the taller of the two children sets the row height.
        mViewHeight = mPaddingLarge*2 + Math.max(mEditHeight, mTitleHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY));
        mEdit.measure(MeasureSpec.makeMeasureSpec(mEditWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mEditHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    public void createLayoutRects() {
        mTitleRect = new Rect();
        mEditRect = new Rect();
    }

    @Override
    public void initLayoutRects(boolean changed, int left, int top, int right, int bottom) {
        mTitleRect.left = mPadding;
        mTitleRect.right = mTitleRect.left + mTitleWidth;
        mTitleRect.top = (mViewHeight-mTitleHeight)/2;
        mTitleRect.bottom = mTitleRect.top + mTitleHeight;
        // The input starts exactly where the title ends, with no gap. Both children are centred
        // vertically; e.g. a height of 120 and a title height of 40 put the title at 40..80.
        mEditRect.left = mTitleRect.right;
        mEditRect.right = mEditRect.left + mEditWidth;
        mEditRect.top = (mViewHeight-mEditHeight)/2;
        mEditRect.bottom = mEditRect.top + mEditHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mTitle.layout(mTitleRect.left, mTitleRect.top, mTitleRect.right, mTitleRect.bottom);
        mEdit.layout(mEditRect.left, mEditRect.top, mEditRect.right, mEditRect.bottom);
    }
}
