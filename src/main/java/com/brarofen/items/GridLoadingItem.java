/*
 * LinearLayout inflated from list_loading_item that exposes its text view, keeps the display width
 * in pixels and builds a rotation animation.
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

public class GridLoadingItem extends LinearLayout {
    public TextView mTxt;
    public int mScreenWidth;

    public GridLoadingItem(Context context) {
        // Delegates to the two-argument constructor with null attributes.
        this(context, null);
    }

    public GridLoadingItem(Context context, AttributeSet attrs) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.list_loading_item, this);

        mTxt = findViewById(R.id.item_text);

        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        
        // Turns from 360 down to 0 degrees around the view's center, one full counterclockwise
        // turn every 500 ms, repeating forever at a constant rate.
        animation = new RotateAnimation(360f, 0f, 
                Animation.RELATIVE_TO_SELF, .5f, 
                Animation.RELATIVE_TO_SELF, .5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
    }
    
    private RotateAnimation animation;
}
