/*
 * Base activity that wraps content in a TitleBaseLayout with left text, title and right text.
 * Subclasses fill the content frame with setChildContentView and set the heading with setAppTitle.
 * The left text and an unrepeated back key both lead to back(), which closes with a fade and
 * push-up animation. back(int) instead shows a toast and slides out.
 */
package com.brarofen.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.layout.TitleBaseLayout;

public class TitleBarActivity extends BaseActivity {

    protected TextView mLeftText;
    protected TextView mTitle;
    protected TextView mRightText;
    private FrameLayout mContent;
    protected TitleBaseLayout mTitleBaseLayout;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mTitleBaseLayout = new TitleBaseLayout(this);
        setContentView(mTitleBaseLayout);

        // These references are null until onCreate runs, so subclasses must call super.onCreate
        // before using them.
        mContent = mTitleBaseLayout.mContent;
        mTitle = mTitleBaseLayout.mTitle;
        mLeftText = mTitleBaseLayout.mTitleLeft;
        mRightText = mTitleBaseLayout.mTitleRight;
        mLeftText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Replaces any earlier content. The child fills the frame. Inflating with a null root drops
     * the layout's own root params.
     */
    protected void setChildContentView(int layoutResID) {
        mContent.removeAllViews();

        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        mContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same replace-and-fill rule as the resource version. Android's addView throws if the view
     * already has a parent.
     */
    protected void setChildContentView(View v) {
        mContent.removeAllViews();

        mContent.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void setAppTitle(int titleId) {
        mTitle.setText(titleId);
    }

    protected void setAppTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the message briefly before closing. The application context
     * lets the toast stay up after this activity ends.
     */
    protected void back(int strId) {
        Toast.makeText(getApplicationContext(), strId, Toast.LENGTH_SHORT).show();
        finish();
        // The animation is set right after finish() so that it applies to this exit.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    protected void back() {
        finish();
        // This uses a different animation pair from back(int), which slides with
        // left_in/right_out.
        overridePendingTransition(R.anim.alpha_out, R.anim.push_up_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // A repeat count of 0 means a held back key closes the screen only once. Returning true
        // consumes the key, so the default back handling does not also run.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getRepeatCount() == 0)) {
            back();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
