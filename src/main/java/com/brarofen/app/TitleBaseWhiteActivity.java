/*
 * Base activity that hosts content inside a white-styled TitleBarLayout with a title, a right-side
 * text view and a back image. Subclasses fill the content frame with setChildContentView and set
 * the heading with setAppTitle. The back image and an unrepeated back key both call back(), which
 * finishes with a left_in/right_out slide. It also extends the inherited progress-dialog factory
 * with one extra case and passes all other ids up to BaseActivity.
 */
package com.brarofen.app;

import android.app.Dialog;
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

public class TitleBaseWhiteActivity extends BaseActivity {

    protected TitleBarLayout mTitleBarLayout;
    protected TextView mTitle;
    protected TextView mRight;
    protected ImageView mBack;
    private FrameLayout mContent;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mTitleBarLayout = new TitleBarLayout(this, TitleBarLayout.TITLE_BAR_TYPE_WHITE);
        setContentView(mTitleBarLayout);

        mContent = mTitleBarLayout.mContent;
        mTitle = mTitleBarLayout.mTitle;
        // Exposed only for subclasses. Nothing in this class reads it or sets it.
        mRight = mTitleBarLayout.mRight;
        mBack = mTitleBarLayout.mBack;
        mBack.setOnClickListener(mBackOnClickListener);
    }

    /**
     * Replaces any earlier content. The child fills the frame.
     */
    protected void setChildContentView(int layoutResID) {
        mContent.removeAllViews();

        // With a null root the inflated view loses its layout's root params, and the params passed
        // to addView take their place.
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

    /**
     * This slides out, unlike the blue variant, which fades and pushes up.
     */
    protected void back() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Repeats are ignored, so holding the key closes the screen once. The true result stops
        // the key from also reaching the default handler.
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

    /**
     * PROGRESS_DIALOG_SEND_REQUEST gives the "sending request" progress dialog. Every other id is
     * left to BaseActivity.
     */
    @Override
    protected Dialog onCreateProgressDialog(int which) {
        Dialog dialog = null;

        switch (which) {
        case PROGRESS_DIALOG_SEND_REQUEST:
            // Builds the dialog from the sending_request string through the inherited
            // getProgressDialog helper.
            dialog = getProgressDialog(R.string.sending_request, true, null);
            break;
        default:
            // Any id other than PROGRESS_DIALOG_SEND_REQUEST gets whatever BaseActivity returns
            // for it.
            dialog = super.onCreateProgressDialog(which);
            break;
        }

        return dialog;
    }
}
