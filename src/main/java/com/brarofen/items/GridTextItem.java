/*
 * LinearLayout inflated from list_text_item that exposes its text view and keeps the display width
 * in pixels, read once at construction.
 */
package com.brarofen.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.android.R;

public class GridTextItem extends LinearLayout {
    public TextView mTxt;
    public int mScreenWidth;

    public GridTextItem(Context context) {
        // Delegates with null attributes so both constructors inflate the same layout.
        this(context, null);
    }

    public GridTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.list_text_item, this);

        mTxt = findViewById(R.id.item_text);

        mScreenWidth = getResources().getDisplayMetrics().widthPixels;

    }
}
