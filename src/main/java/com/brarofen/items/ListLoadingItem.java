/*
 * Inflates a loading row, gives it the same fixed screen-width size as the other list rows, and
 * builds a rotation animation at construction.
 */
package com.brarofen.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.android.R;

public class ListLoadingItem extends LinearLayout {
    public TextView mTxt;
    public int mScreenWidth;
    private RotateAnimation animation;
    public ListLoadingItem(Context context) {
        this(context, null);
    }

    public ListLoadingItem(Context context, AttributeSet attrs) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.list_loading_item, this);
        mTxt = findViewById(R.id.item_text);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // Rotates from 360 to 0 degrees, that is counter-clockwise, around the view's center at
        // 0.5 of its own width and height.
        animation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        // Repeats without end at one full turn per 500 ms, and the linear interpolator keeps the
        // speed constant through each turn.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int padding = getResources().getDimensionPixelSize(R.dimen.padding_middle);
        final int listHeight = getResources().getDimensionPixelSize(R.dimen.list_height);
        // Height is the list row height plus a middle padding on each side; the width is the
        // display width read in the constructor.
        final int viewHeight = listHeight + padding * 2;

        super.onMeasure(MeasureSpec.makeMeasureSpec(mScreenWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }
}
