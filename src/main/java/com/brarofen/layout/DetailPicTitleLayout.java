/*
 * Lays out a full-screen content frame with a title bar drawn over its top and a button bar drawn
 * over its bottom, placing each child by hand instead of through layout params. The children come
 * from an inflated XML layout in the constructor. initMeasureParameters measures the icons and
 * text at their natural size and derives the bar sizes from them; onMeasure then forces every
 * child to those cached sizes, initLayoutRects turns the sizes into pixel rectangles, and onLayout
 * applies the rectangles. The sizes and rectangles are shared fields, so each step relies on the
 * one before it having run. showToolBar, hideToolBar and toggleTitleBar switch both bars and all
 * their controls together.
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

public class DetailPicTitleLayout extends ManualViewGroup {


    /**
     * Content container whose rectangle covers the whole view, so the two bars sit on top of it
     * rather than beside it.
     */
    public FrameLayout mLayout;

    public ImageView mTitleBg;
    public ImageView mBack;
    public TextView mComment;

    public ImageView mButtonBarBg;

    public ImageView mDownload;
    public ImageView mFavorite;
    public ImageView mShare;

    /**
     * Gap used around the icons, copied from the base class's extra-large padding in
     * initMeasureParameters and zero until then.
     */
    private int mPadding;

    private Rect mLayoutRect;

    private Rect mTitleBgRect;
    private Rect mBackRect;
    private Rect mCommentRect;

    private Rect mButtonBarBgRect;

    private Rect mDownloadRect;
    private Rect mFavoriteRect;
    private Rect mShareRect;

    private int mLayoutWidth;
    private int mLayoutHeight;

    private int mTitleBgWidth;
    /**
     * Readable from outside as the title bar height, but only meaningful once
     * initMeasureParameters has run.
     */
    public int mTitleBgHeight;
    private int mBackWidth;
    private int mBackHeight;
    private int mCommentWidth;
    private int mCommentHeight;

    private int mButtonBarBgWidth;
    private int mButtonBarBgHeight;

    private int mDownloadHeight;
    private int mDownloadWidth;
    private int mFavoriteHeight;
    private int mFavoriteWidth;
    private int mShareHeight;
    private int mShareWidth;

    /**
     * Inflating with this as the root attaches the XML children directly to this group, which is
     * what lets findViewById resolve each one below.
     */
    public DetailPicTitleLayout(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.detail_pic_title_layout, this);

        this.mLayout = findViewById(R.id.layout);
        this.mTitleBg = findViewById(R.id.title_bg);
        this.mBack = findViewById(R.id.back);
        this.mComment = findViewById(R.id.comment);
        this.mButtonBarBg = findViewById(R.id.button_bar_bg);
        this.mDownload = findViewById(R.id.download);
        this.mFavorite = findViewById(R.id.favorite);
        this.mShare = findViewById(R.id.share);
    }

    /**
     * The children already exist from the inflated XML, so this hook and the next two have nothing
     * to do.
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

    /**
     * Only visibility changes and the rectangles stay as they are; since the content frame already
     * spans the full view, it keeps its size when the bars appear or vanish.
     */
    public void showToolBar() {

        mTitleBg.setVisibility(VISIBLE);
        mBack.setVisibility(VISIBLE);
        mComment.setVisibility(VISIBLE);

        mButtonBarBg.setVisibility(VISIBLE);
        mDownload.setVisibility(VISIBLE);
        mFavorite.setVisibility(VISIBLE);
        mShare.setVisibility(VISIBLE);
    }

    /**
     * toggleTitleBar detects the hidden state through the button bar background, so that view has
     * to stay in this set.
     */
    public void hideToolBar() {

        mTitleBg.setVisibility(GONE);
        mBack.setVisibility(GONE);
        mComment.setVisibility(GONE);

        mButtonBarBg.setVisibility(GONE);
        mDownload.setVisibility(GONE);
        mFavorite.setVisibility(GONE);
        mShare.setVisibility(GONE);
    }


    @Override
    public void initMeasureParameters() {

        // mPadding must be set first because both bar heights below are derived from it.
        mPadding = mPaddingXLarge;

        // UNSPECIFIED mode lets the back icon report its natural size, which is cached here and
        // later enforced exactly in onMeasure.
        mBack.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mBackWidth = mBack.getMeasuredWidth();
        mBackHeight = mBack.getMeasuredHeight();

        mTitleBgWidth = mViewWidth;
        // The title bar is the back icon plus one padding above and one below, e.g. a 48 px icon
        // with 20 px padding gives 88 px.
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

        mDownload.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mDownloadWidth = mDownload.getMeasuredWidth();
        mDownloadHeight = mDownload.getMeasuredHeight();

        mButtonBarBgWidth = mViewWidth;
        // Only the share icon's height sets the button bar height; favorite and download are later
        // centred in the bar by their own heights.
        mButtonBarBgHeight = 2 * mPadding + mShareHeight;

        mLayoutWidth = mViewWidth;
        mLayoutHeight = mViewHeight;
    }

    /**
     * Ignores the incoming specs and reports mViewWidth by mViewHeight; each child gets an EXACTLY
     * spec built from the sizes cached in initMeasureParameters, which must already have run.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mLayout.measure(MeasureSpec.makeMeasureSpec(mLayoutWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mLayoutHeight, MeasureSpec.EXACTLY));

        mTitleBg.measure(MeasureSpec.makeMeasureSpec(mTitleBgWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitleBgHeight, MeasureSpec.EXACTLY));

        mBack.measure(MeasureSpec.makeMeasureSpec(mBackWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mBackHeight, MeasureSpec.EXACTLY));

        mComment.measure(MeasureSpec.makeMeasureSpec(mCommentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mCommentHeight, MeasureSpec.EXACTLY));

        mButtonBarBg.measure(MeasureSpec.makeMeasureSpec(mButtonBarBgWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mButtonBarBgHeight, MeasureSpec.EXACTLY));

        mDownload.measure(MeasureSpec.makeMeasureSpec(mDownloadWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mDownloadHeight, MeasureSpec.EXACTLY));

        mFavorite.measure(MeasureSpec.makeMeasureSpec(mFavoriteWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFavoriteHeight, MeasureSpec.EXACTLY));

        mShare.measure(MeasureSpec.makeMeasureSpec(mShareWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mShareHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(mViewWidth, mViewHeight);
    }


    /**
     * Allocates the rectangles once; initLayoutRects only writes into their fields, so calling it
     * before this throws a NullPointerException.
     */
    @Override
    public void createLayoutRects() {

        mLayoutRect = new Rect();
        mTitleBgRect = new Rect();
        mBackRect = new Rect();
        mCommentRect = new Rect();
        mButtonBarBgRect = new Rect();
        mDownloadRect = new Rect();
        mFavoriteRect = new Rect();
        mShareRect = new Rect();
    }

    /**
     * Positions are in this view's own coordinates, so the l, t, r and b arguments are not used.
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

        // Centres the comment vertically in the title bar, e.g. (88 - 40) / 2 = 24, and
        // right-aligns it one padding in from the edge.
        mCommentRect.top = (mTitleBgHeight - mCommentHeight) / 2;
        mCommentRect.bottom = mCommentRect.top + mCommentHeight;
        mCommentRect.right = mViewWidth - mPadding;
        mCommentRect.left = mCommentRect.right - mCommentWidth;


        mLayoutRect.top = 0;
        mLayoutRect.bottom = mLayoutRect.top + mLayoutHeight;
        mLayoutRect.left = 0;
        mLayoutRect.right = mLayoutRect.left + mLayoutWidth;

        mButtonBarBgRect.left = 0;
        mButtonBarBgRect.right = mButtonBarBgRect.left + mButtonBarBgWidth;
        // Anchored to the bottom edge: an 88 px bar in a 1920 px view spans 1832 to 1920.
        mButtonBarBgRect.bottom = mViewHeight;
        mButtonBarBgRect.top = mButtonBarBgRect.bottom - mButtonBarBgHeight;

        // Icons are placed right to left, each right edge taken from the left edge of the one
        // before, so share must be computed before favorite and favorite before download; with a
        // 1080 px width, 20 px padding and 48 px icons, share spans 992 to 1040 and favorite ends
        // at 952.
        mShareRect.right = mViewWidth - 2 * mPadding;
        mShareRect.left = mShareRect.right - mShareWidth;
        // Centred in the bar by its own height: 1832 + (88 - 48) / 2 = 1852.
        mShareRect.top = mButtonBarBgRect.top + (mButtonBarBgHeight - mShareHeight) / 2;
        mShareRect.bottom = mShareRect.top + mShareHeight;

        mFavoriteRect.right = mShareRect.left - 2 * mPadding;
        mFavoriteRect.left = mFavoriteRect.right - mFavoriteWidth;
        mFavoriteRect.top = mButtonBarBgRect.top + (mButtonBarBgHeight - mFavoriteHeight) / 2;
        mFavoriteRect.bottom = mFavoriteRect.top + mFavoriteHeight;

        mDownloadRect.right = mFavoriteRect.left - 2 * mPadding;
        mDownloadRect.left = mDownloadRect.right - mDownloadWidth;
        mDownloadRect.top = mButtonBarBgRect.top + (mButtonBarBgHeight - mDownloadHeight) / 2;
        mDownloadRect.bottom = mDownloadRect.top + mDownloadHeight;
    }

    /**
     * Applies the rectangles filled by initLayoutRects unchanged to each child.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mLayout.layout(mLayoutRect.left, mLayoutRect.top, mLayoutRect.right, mLayoutRect.bottom);

        mTitleBg.layout(mTitleBgRect.left, mTitleBgRect.top, mTitleBgRect.right, mTitleBgRect.bottom);
        mBack.layout(mBackRect.left, mBackRect.top, mBackRect.right, mBackRect.bottom);
        mComment.layout(mCommentRect.left, mCommentRect.top, mCommentRect.right, mCommentRect.bottom);

        mButtonBarBg.layout(mButtonBarBgRect.left, mButtonBarBgRect.top,
                mButtonBarBgRect.right, mButtonBarBgRect.bottom);

        mDownload.layout(mDownloadRect.left, mDownloadRect.top, mDownloadRect.right, mDownloadRect.bottom);
        mFavorite.layout(mFavoriteRect.left, mFavoriteRect.top, mFavoriteRect.right, mFavoriteRect.bottom);
        mShare.layout(mShareRect.left, mShareRect.top, mShareRect.right, mShareRect.bottom);
    }

    public void toggleTitleBar() {

        // isShown is true only when the view and every ancestor are visible and it is attached to
        // a window, so a hidden or detached parent sends this call to showToolBar.
        if (mButtonBarBg.isShown()) {
            hideToolBar();
        } else {
            showToolBar();
        }
    }
}
