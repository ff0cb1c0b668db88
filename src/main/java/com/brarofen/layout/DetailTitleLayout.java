/*
 * Stacks three bands vertically: a title bar at the top, a content frame filling the middle and a
 * button bar at the bottom, with every child placed by hand. The children come from an inflated
 * XML layout. initMeasureParameters measures the icons and comment views at their natural size and
 * derives the band sizes, giving the content whatever height the two bars leave, and onMeasure
 * forces every child to those sizes. initLayoutRects chains the rectangles top to bottom and right
 * to left, and onLayout applies them. No method here changes visibility, so the bands keep fixed
 * sizes.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class DetailTitleLayout extends ManualViewGroup {

    public ImageView mTitleBg;
    public ImageView mBack;
    public TextView mComment;

    /**
     * Middle band whose height is whatever the title and button bars leave over.
     */
    public FrameLayout mDetailContent;

    public ImageView mButtonBarBg;

    public TextView mSendComment;
    public ImageView mFavorite;
    public ImageView mShare;

    /**
     * Set from the base class's extra-large padding; every gap below is a multiple of it.
     */
    private int mPadding;

    private Rect mTitleBgRect;
    private Rect mBackRect;
    private Rect mCommentRect;
    private Rect mDetailContentRect;
    private Rect mButtonBarBgRect;
    private Rect mSendCommentRect;
    private Rect mFavoriteRect;
    private Rect mShareRect;

    private int mTitleBgWidth;
    private int mTitleBgHeight;
    private int mBackWidth;
    private int mBackHeight;
    private int mCommentWidth;
    private int mCommentHeight;

    private int mDetailContentWidth;
    private int mDetailContentHeight;

    private int mButtonBarBgWidth;
    private int mButtonBarBgHeight;

    private int mSendCommentHeight;
    private int mSendCommentWidth;
    private int mFavoriteHeight;
    private int mFavoriteWidth;
    private int mShareHeight;
    private int mShareWidth;

    public DetailTitleLayout(Context context) {
        super(context);

        // Inflating into this lets findViewById find each child below.
        LayoutInflater.from(context).inflate(R.layout.detail_title_layout, this);

        this.mTitleBg = findViewById(R.id.title_bg);
        this.mBack = findViewById(R.id.back);
        this.mComment = findViewById(R.id.comment);
        this.mDetailContent = findViewById(R.id.detail_content);


        this.mButtonBarBg = findViewById(R.id.button_bar_bg);
        this.mSendComment = findViewById(R.id.send_comment);
        this.mFavorite = findViewById(R.id.favorite);
        this.mShare = findViewById(R.id.share);
    }

    /**
     * The children come from the XML, so this hook and the next two are empty.
     */
    @Override
    public void createChildViews(Context context) {

    }

    @Override
    public void addChildViews() {

    }

    @Override
    public void initChildViews(Context context) {

    }

    @Override
    public void initMeasureParameters() {

        mPadding = mPaddingXLarge;


        // UNSPECIFIED mode gives the back icon's natural size, which is cached and later enforced
        // with EXACTLY specs in onMeasure.
        mBack.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mBackWidth = mBack.getMeasuredWidth();
        mBackHeight = mBack.getMeasuredHeight();

        mTitleBgWidth = mViewWidth;
        mTitleBgHeight = mBackHeight + 2 * mPadding;

        mComment.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mCommentWidth = mComment.getMeasuredWidth();
        mCommentHeight = mComment.getMeasuredHeight();

        mFavorite.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mFavoriteWidth = mFavorite.getMeasuredWidth();
        mFavoriteHeight = mFavorite.getMeasuredHeight();

        mShare.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mShareWidth = mShare.getMeasuredWidth();
        mShareHeight = mShare.getMeasuredHeight();

        // Measured only for its natural height; the width it reports is discarded and replaced by
        // the space the bar has left.
        mSendComment.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        // Width left after one padding before the field, one between it and favorite, two between
        // favorite and share and two after share, e.g. 1080 - 6 * 20 - 48 - 48 = 864.
        mSendCommentWidth = mViewWidth - 6 * mPadding - mShareWidth - mFavoriteWidth;
        mSendCommentHeight = mSendComment.getMeasuredHeight();

        mButtonBarBgWidth = mViewWidth;
        // Only the share icon's height sets the bar height; favorite and the comment field are
        // centred in it by their own heights.
        mButtonBarBgHeight = 2 * mPadding + mShareHeight;

        mDetailContentWidth = mViewWidth;
        // The content takes the rest, e.g. 1920 - 88 - 88 = 1744.
        mDetailContentHeight = (mViewHeight - mTitleBgHeight - mButtonBarBgHeight);
    }

    /**
     * Ignores the incoming specs and reports mViewWidth by mViewHeight; initMeasureParameters must
     * have run so the cached sizes are set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mTitleBg.measure(MeasureSpec.makeMeasureSpec(mTitleBgWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitleBgHeight, MeasureSpec.EXACTLY));

        mBack.measure(MeasureSpec.makeMeasureSpec(mBackWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mBackHeight, MeasureSpec.EXACTLY));

        mComment.measure(MeasureSpec.makeMeasureSpec(mCommentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mCommentHeight, MeasureSpec.EXACTLY));

        mDetailContent.measure(MeasureSpec.makeMeasureSpec(mDetailContentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mDetailContentHeight, MeasureSpec.EXACTLY));

        mButtonBarBg.measure(MeasureSpec.makeMeasureSpec(mButtonBarBgWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mButtonBarBgHeight, MeasureSpec.EXACTLY));

        mSendComment.measure(MeasureSpec.makeMeasureSpec(mSendCommentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mSendCommentHeight, MeasureSpec.EXACTLY));

        mFavorite.measure(MeasureSpec.makeMeasureSpec(mFavoriteWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFavoriteHeight, MeasureSpec.EXACTLY));

        mShare.measure(MeasureSpec.makeMeasureSpec(mShareWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mShareHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(mViewWidth, mViewHeight);
    }


    /**
     * Allocates the rectangles that initLayoutRects fills in place; calling that method first
     * throws a NullPointerException.
     */
    @Override
    public void createLayoutRects() {

        mTitleBgRect = new Rect();
        mBackRect = new Rect();
        mCommentRect = new Rect();
        mDetailContentRect = new Rect();
        mButtonBarBgRect = new Rect();
        mSendCommentRect = new Rect();
        mFavoriteRect = new Rect();
        mShareRect = new Rect();
    }

    /**
     * Coordinates are relative to this view, so the l, t, r and b arguments go unused.
     */
    @Override
    public void initLayoutRects(boolean changed, int l, int t, int r, int b) {

        mTitleBgRect.left = 0;
        mTitleBgRect.right = mTitleBgRect.left + mTitleBgWidth;
        mTitleBgRect.top = 0;
        mTitleBgRect.bottom = mTitleBgRect.top + mTitleBgHeight;

        mBackRect.left = mPadding;
        mBackRect.right = mBackRect.left + mBackWidth;
        mBackRect.top = mPadding;
        mBackRect.bottom = mBackRect.top + mBackHeight;

        // Centres the comment vertically in the title bar and right-aligns it one padding from the
        // edge.
        mCommentRect.top = (mTitleBgHeight - mCommentHeight) / 2;
        mCommentRect.bottom = mCommentRect.top + mCommentHeight;
        mCommentRect.right = mViewWidth - mPadding;
        mCommentRect.left = mCommentRect.right - mCommentWidth;

        // Each band starts at the bottom of the one above, so title must be computed before
        // content and content before the bar; the bar then ends at title + content + bar =
        // mViewHeight.
        mDetailContentRect.top = mTitleBgRect.bottom;
        mDetailContentRect.bottom = mDetailContentRect.top + mDetailContentHeight;
        mDetailContentRect.left = 0;
        mDetailContentRect.right = mDetailContentRect.left + mDetailContentWidth;

        mButtonBarBgRect.left = 0;
        mButtonBarBgRect.right = mButtonBarBgRect.left + mButtonBarBgWidth;
        mButtonBarBgRect.top = mDetailContentRect.bottom;
        mButtonBarBgRect.bottom = mButtonBarBgRect.top + mButtonBarBgHeight;

        // Left-aligned one padding in; with the numbers above it spans 20 to 884, leaving one
        // padding before favorite starts at 904.
        mSendCommentRect.left = mPadding;
        mSendCommentRect.right = mSendCommentRect.left + mSendCommentWidth;
        mSendCommentRect.top = mButtonBarBgRect.top + (mButtonBarBgHeight - mSendCommentHeight) / 2;
        mSendCommentRect.bottom = mSendCommentRect.top + mSendCommentHeight;

        // Share must be placed before favorite, whose right edge comes from share's left edge:
        // share spans 992 to 1040 and favorite 904 to 952.
        mShareRect.right = mViewWidth - 2 * mPadding;
        mShareRect.left = mShareRect.right - mShareWidth;
        mShareRect.top = mButtonBarBgRect.top + (mButtonBarBgHeight - mShareHeight) / 2;
        mShareRect.bottom = mShareRect.top + mShareHeight;

        mFavoriteRect.right = mShareRect.left - 2 * mPadding;
        mFavoriteRect.left = mFavoriteRect.right - mFavoriteWidth;
        mFavoriteRect.top = mButtonBarBgRect.top + (mButtonBarBgHeight - mFavoriteHeight) / 2;
        mFavoriteRect.bottom = mFavoriteRect.top + mFavoriteHeight;
    }

    /**
     * Applies the rectangles from initLayoutRects unchanged to each child.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mTitleBg.layout(mTitleBgRect.left, mTitleBgRect.top, mTitleBgRect.right, mTitleBgRect.bottom);
        mBack.layout(mBackRect.left, mBackRect.top, mBackRect.right, mBackRect.bottom);
        mComment.layout(mCommentRect.left, mCommentRect.top, mCommentRect.right, mCommentRect.bottom);

        mDetailContent.layout(mDetailContentRect.left, mDetailContentRect.top,
                mDetailContentRect.right, mDetailContentRect.bottom);

        mButtonBarBg.layout(mButtonBarBgRect.left, mButtonBarBgRect.top,
                mButtonBarBgRect.right, mButtonBarBgRect.bottom);

        mSendComment.layout(mSendCommentRect.left, mSendCommentRect.top, mSendCommentRect.right, mSendCommentRect.bottom);
        mFavorite.layout(mFavoriteRect.left, mFavoriteRect.top, mFavoriteRect.right, mFavoriteRect.bottom);
        mShare.layout(mShareRect.left, mShareRect.top, mShareRect.right, mShareRect.bottom);
    }
}
