/*
 * Base activity that wraps every detail screen in a DetailTitleLayout and copies its title-bar
 * views (comment count, favorite, send, share, back) into protected fields for subclasses.
 * Subclasses add their body to the layout's content frame. Every exit, including the back arrow,
 * goes through finish() and gets the same slide animation.
 */
package com.brarofen.app;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.layout.DetailTitleLayout;

public class TitleBackActivity extends BaseActivity {

    protected DetailTitleLayout mLayout;
    protected FrameLayout mContent;
    protected TextView mCommentCount;
    protected ImageView mFavorite;
    protected TextView mCommentSend;
    protected ImageView mShare;
    protected ImageView mBack;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The fields below are copied only after the layout exists, so subclasses must call
        // super.onCreate before touching any of them.
        mLayout = new DetailTitleLayout(this);
        setContentView(mLayout);

        mContent = mLayout.mDetailContent;
        mCommentCount = mLayout.mComment;
        mFavorite = mLayout.mFavorite;
        mCommentSend = mLayout.mSendComment;
        mShare = mLayout.mShare;
        mBack = mLayout.mBack;

        mBack.setOnClickListener(mBackClickListener);
    }

    protected void setChildContent(View view) {
        // Nothing is removed first, so each call stacks another child into the frame.
        mContent.addView(view);
    }

    protected void setCommentCount(int count) {
        // The count view becomes visible only from the first call onward.
        mCommentCount.setVisibility(View.VISIBLE);
        mCommentCount.setText(getString(R.string.comment_count, count));
        // 重新测量
        mLayout.reMeasure();
    }

    @Override
    public void finish() {
        super.finish();

        // Because this sits in finish(), the back arrow and any other finish call all play
        // left_in/right_out.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private View.OnClickListener mBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
