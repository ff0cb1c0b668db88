/*
 * Base activity that hosts content inside a blue-styled TitleBarLayout with a title and a back
 * image. Subclasses put their body into the content frame through setChildContentView and set the
 * heading through setAppTitle. The back image and an unrepeated back key both end in back(), which
 * finishes with a fade and push-up animation.
 */
package com.brarofen.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.layout.TitleBarLayout;

public class TitleBaseBlueActivity extends BaseActivity {

    protected TitleBarLayout mTitleBarLayout;
    protected TextView mTitle;
    protected ImageView mBack;
    private FrameLayout mContent;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The type constant selects the blue variant of the shared title bar. The white activity
        // builds the same layout with its own constant.
        mTitleBarLayout = new TitleBarLayout(this, TitleBarLayout.TITLE_BAR_TYPE_BLUE);
        setContentView(mTitleBarLayout);

        mContent = mTitleBarLayout.mContent;
        mTitle = mTitleBarLayout.mTitle;
        mBack = mTitleBarLayout.mBack;
        // The listener field is assigned during construction, before onCreate, so it is already
        // non-null here.
        mBack.setOnClickListener(mBackOnClickListener);
    }

    /**
     * Replaces any earlier content. The child fills the frame.
     */
    protected void setChildContentView(int layoutResID) {
        mContent.removeAllViews();

        // Inflating with a null root drops the layout's own root params, so the frame supplies
        // MATCH_PARENT params explicitly.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        mContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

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

    protected void back() {
        finish();
        overridePendingTransition(R.anim.alpha_out, R.anim.push_up_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Only the first down event of a held back key acts. Returning true keeps the default
        // handling from finishing the activity a second time.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getRepeatCount() == 0)) {
            back();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private View.OnClickListener mBackOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();
        }
    };

}
