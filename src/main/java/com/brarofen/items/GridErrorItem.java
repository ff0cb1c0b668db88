/*
 * LinearLayout inflated from list_error_item that exposes its text view and keeps the display
 * width in pixels.
 */
package com.brarofen.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.android.R;

public class GridErrorItem extends LinearLayout {
    public TextView mTxt;
    public int mScreenWidth;

    public GridErrorItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.list_error_item, this);

        mTxt = findViewById(R.id.item_text);

        // Read once, at construction, from the display metrics.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;

    }
}
