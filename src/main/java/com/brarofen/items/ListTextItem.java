/*
 * Inflates a one-text row and fixes its measured size, whatever the parent requests, to the
 * display width by one list row plus top and bottom middle padding.
 */
package com.brarofen.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.android.R;

public class ListTextItem extends LinearLayout {
    public TextView mTxt;
    public int mScreenWidth;
    public ListTextItem(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so the one-argument form passes null attributes to LinearLayout.
     */
    public ListTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.list_text_item, this);
        mTxt = findViewById(R.id.item_text);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int padding = getResources().getDimensionPixelSize(R.dimen.padding_middle);
        final int listHeight = getResources().getDimensionPixelSize(R.dimen.list_height);
        final int viewHeight = listHeight + padding * 2;

        // LinearLayout then measures the inflated children inside this exact size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mScreenWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }
}
