/*
 * Inflates a single text row and forces its size to the screen width and a fixed row height,
 * ignoring the parent's measure specs.
 */
package com.brarofen.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.android.R;

public class ListErrorItem extends LinearLayout {
    public TextView mTxt;
    public int mScreenWidth;
    public ListErrorItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.list_error_item, this);
        mTxt = findViewById(R.id.item_text);
        // Read once at construction; this class does not refresh it.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int padding = getResources().getDimensionPixelSize(R.dimen.padding_middle);
        final int listHeight = getResources().getDimensionPixelSize(R.dimen.list_height);
        // One list row plus a middle padding above and below, e.g. 100 + 10 * 2 = 120 px.
        final int viewHeight = listHeight + padding * 2;

        super.onMeasure(MeasureSpec.makeMeasureSpec(mScreenWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }
}
