/*
 * Lays out one comment by hand: a full-width header with author, like count, body and avatar,
 * followed by a column of reply "floors" drawn over a background image. The column is indented by
 * one seventh of the screen width, and thin divider images separate the floors. setComment grows
 * or hides a reusable pool of floor and divider views to match the reply count, binds the data
 * into them, and then calls reMeasure. initMeasureParameters stores every child size and the total
 * height in fields, and initLayoutRects turns those sizes into Rects. onMeasure and onLayout only
 * replay the stored values. Clicking a floor hands the Reply stored in its tag to mListener.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewDebug;
import android.widget.ImageView;

import com.brarofen.android.R;
import com.brarofen.models.CommentItems;
import com.brarofen.utils.ImageUtils;
import com.brarofen.view.ManualViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Comment;

public class CommentItemView extends ManualViewGroup {
    
    /**
     * Public, so it can be set directly or through setOnVideoCommentReplyClickListener; while it
     * is null, clicks on floors are ignored.
     */
    public OnCommentReplyClickListener mListener;
    public interface OnCommentReplyClickListener {
        public void onReplyClick(CommentItems.Reply reply);
    }
    /**
     * One instance is shared by every floor. bindFloor stores each floor's Reply as the view's
     * tag, and a view with no tag does nothing here.
     */
    private View.OnClickListener mReplyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommentItems.Reply reply = (CommentItems.Reply) v.getTag();
            if(reply != null) {
                if(mListener != null) { mListener.onReplyClick(reply); }
            }
        }};
    
    public CommentItemView(Context context) {
        super(context);
    }
    
    public void setOnVideoCommentReplyClickListener(OnCommentReplyClickListener listener) {
        mListener = listener;
    }
    
    /**
     * Returns the bound CommentItem instead of any tag set through setTag, so whoever reads this
     * view's tag gets the comment last passed to setComment, or null before then.
     */
    @Override
    @ViewDebug.ExportedProperty
    public Object getTag() {
        return mComment;
    }
    
    public void setComments(Comment comment, OnClickListener listener) {
    }

    /**
     * Loaded from R.dimen.padding_middle in initMeasureParameters; every gap, inset and width
     * reduction in this view is a multiple of it.
     */
    private int mPadding;
    /** 头 */
    public CommentHeader mHeader;
    /** 用户评论背景 */
    public ImageView mUserCommentBg;
    /** 评论楼楼层 */
    public List<CommentFloor> mFloors;
    /** 楼层数 */
    private int mFloorNum;
    /** 楼层之间分隔的线 */
    public List<ImageView> mDivides;
    /**
     * Null until setComment runs. setComment(null) shows no floors and leaves the header unbound.
     */
    private CommentItems.CommentItem mComment;
    
    /**
     * Each visible floor is measured at an exact width with its height capped at the screen
     * height. The first divider's measured height then stands for all dividers. The view's height
     * is the header plus three paddings plus the background. Example: padding 10, header 200, two
     * floors of 100 and 80, divider 2: the background is 100+80+1*2 = 182, and the view is
     * 200+30+182 = 412.
     */
    @Override
    public void initMeasureParameters() {
        mPadding = getResources().getDimensionPixelSize(R.dimen.padding_middle);
        
        mHeaderWidth = mScreenWidth;
        mHeader.measure(MeasureSpec.makeMeasureSpec(mHeaderWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mScreenHeight, MeasureSpec.AT_MOST));
        mHeaderHeight = mHeader.getMeasuredHeight();
        
        // Cleared before each pass so that entry i always matches floor i and heights from an
        // earlier binding are not summed again.
        mFloorsHeights.clear();
        // Example: screen 700, padding 10. Floors are 580 wide (700*6/7 - 20) with their left edge
        // at 110. The background starts at 100 and is 600 wide, one padding wider on each side.
        // Dividers are 540 wide, starting at 120.
        mFloorsWidth = mHeaderWidth*6/7 - mPadding*2;
        for (int i = 0; i < mFloorNum; i++) {
            mFloors.get(i).measure(MeasureSpec.makeMeasureSpec(mFloorsWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mScreenHeight, MeasureSpec.AT_MOST));
            mFloorsHeights.add(mFloors.get(i).getMeasuredHeight());
        }
        
        // Dividers are measured only when at least two floors show. With one floor, the
        // (mFloorNum-1)*mDivideHeight term below is zero, so any old divider height has no effect.
        if (mFloorNum - 1 > 0 && mDivides.size() > 0) {
            mDivideWidth = mFloorsWidth - mPadding*4;
            mDivides.get(0).measure(MeasureSpec.makeMeasureSpec(mDivideWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mScreenHeight, MeasureSpec.AT_MOST));
            mDivideHeight = mDivides.get(0).getMeasuredHeight();
        }
        mUserCommentBgWidth = mFloorsWidth + mPadding*2;
        int floorsHeight = 0;
        for (int i = 0; i < mFloorsHeights.size(); i++) {
            floorsHeight += mFloorsHeights.get(i);
        }
        mUserCommentBgHeight = floorsHeight + (mFloorNum-1)*mDivideHeight;
        
        mViewHeight = mHeaderHeight + mPadding*3 + mUserCommentBgHeight;
    }
    
    public void setComment(CommentItems.CommentItem item) {
        mComment = item;
        
        if(mComment == null || mComment.mExt4 == null || mComment.mExt4.length == 0) {
            mFloorNum = 0;
        }else{
            mFloorNum = mComment.mExt4.length;
        }
        
        int len = mFloors.size();
        // Divider i-1 sits above floor i. Example: five pooled floors and three replies: floors
        // 0–2 and dividers 0–1 become visible, while floors 3–4 and dividers 2–3 are set GONE and
        // kept for reuse.
        if(len > mFloorNum) { // 有多余的item，把他消失掉
            for (int i = 0; i < mFloorNum; i++) {
                mFloors.get(i).setVisibility(VISIBLE);
                if(i-1 >= 0) { mDivides.get(i-1).setVisibility(VISIBLE); }
            }
            for (int i = mFloorNum; i < len; i++) {
                CommentFloor floor = mFloors.get(i);
                floor.setVisibility(GONE);
                if(i-1 >= 0) { mDivides.get(i-1).setVisibility(GONE); }
            }
        }else{ // item 不够, 得加item
            // Example: two pooled floors and four replies add two floors. Each new floor gets a
            // matching Rect so mFloorsRect stays index-aligned with mFloors.
            int addLen = mFloorNum - len;
            for (int i = 0; i < addLen; i++) {
                CommentFloor floor = new CommentFloor(mContext);
                mFloors.add(floor);
                mFloorsRect.add(new Rect());
                addView(floor);
            }
            for (int i = 0; i < mFloorNum; i++) {
                mFloors.get(i).setVisibility(VISIBLE);
            }
            
            // Three floors need two dividers. When the pool already has enough, this count is zero
            // or negative and the loop below does not run.
            addLen = mFloorNum - 1 - mDivides.size();
            for (int i = 0; i < addLen; i++) {
                ImageView divide = new ImageView(mContext);
                divide.setImageResource(R.drawable.comment_divide);
                divide.setScaleType(ImageView.ScaleType.FIT_XY);
                mDivides.add(divide);
                mDivideRect.add(new Rect());
                addView(divide);
            }
            for (int i = 0; i < mDivides.size(); i++) {
                mDivides.get(i).setVisibility(VISIBLE);
            }
        }
        
        // With a null comment, the header keeps whatever text and image it showed before.
        if(mComment != null) {
            bindHeader();
        }
        // Floor labels are 1-based, so the first reply shows "1".
        for (int i = 0; i < mFloorNum; i++) {
            bindFloor(mFloors.get(i), item.mExt4[i], i + 1);
        }
        reMeasure();
    }
    
    private void bindHeader() {
        mHeader.mName.setText(mComment.mAuthor);
        mHeader.mGoodCount.setText(mComment.mExt2);
        mHeader.mContent.setText(mComment.mBody);
        
        ImageUtils.displayImage(mComment.mLitpic, mHeader.mHeader);
    }
    
    /**
     * Storing the Reply as the tag is what lets mReplyOnClickListener find it. num is only
     * displayed.
     */
    private void bindFloor(CommentFloor view, CommentItems.Reply reply, int num) {
        view.mName.setText(reply.mAuthor);
        view.mContent.setText(reply.mBody);
        view.mFloorNum.setText(String.valueOf(num));
        view.setTag(reply);
        view.setOnClickListener(mReplyOnClickListener);
    }

    /**
     * Replays the sizes stored by initMeasureParameters as EXACTLY specs. The view reports
     * mViewWidth by mViewHeight whatever specs it receives.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeader.measure(MeasureSpec.makeMeasureSpec(mHeaderWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        for (int i = 0; i < mFloorNum; i++) {
            mFloors.get(i).measure(MeasureSpec.makeMeasureSpec(mFloorsWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mFloorsHeights.get(i), MeasureSpec.EXACTLY));
        }
        for (int i = 0; i < mFloorNum - 1; i++) {
            mDivides.get(i).measure(MeasureSpec.makeMeasureSpec(mDivideWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mDivideHeight, MeasureSpec.EXACTLY));
        }
        mUserCommentBg.measure(MeasureSpec.makeMeasureSpec(mUserCommentBgWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mUserCommentBgHeight, MeasureSpec.EXACTLY));
        
        setMeasuredDimension(mViewWidth, mViewHeight);
    }
    
    private Rect mHeaderRect;
    private List<Rect> mFloorsRect;
    /** 头 */
    private int mHeaderWidth;
    private int mHeaderHeight;
    /** 评论楼层 */
    private int mFloorsWidth;
    /**
     * Filled by initMeasureParameters, one entry per visible floor in floor order; initLayoutRects
     * sums these entries to place each floor.
     */
    private List<Integer> mFloorsHeights = new ArrayList<Integer>();
    /** 楼层分隔符 */
    private int mDivideWidth;
    private int mDivideHeight;
    /**
     * Grows together with mDivides in setComment, one Rect per divider view.
     */
    private List<Rect> mDivideRect;
    /** 用户评论背景 */
    private Rect mUserCommentBgRect;
    private int mUserCommentBgWidth;
    private int mUserCommentBgHeight;

    private int mViewHeight;

    
    /**
     * The floor and divider lists start empty; setComment appends one Rect for each view it
     * creates.
     */
    @Override
    public void createLayoutRects() {
        mHeaderRect = new Rect();
        mFloorsRect = new ArrayList<Rect>();
        mDivideRect = new ArrayList<Rect>();
        mUserCommentBgRect = new Rect();
    }

    /**
     * Vertical example: padding 10, header 200, floors of 100 and 80, divider 2. The header spans
     * 10–210, floor 0 spans 220–320, divider 0 spans 320–322, and floor 1 spans 322–402.
     */
    @Override
    public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
        mHeaderRect.left = 0;
        mHeaderRect.right = mScreenWidth;
        mHeaderRect.top = mPadding;
        mHeaderRect.bottom = mHeaderRect.top + mHeaderHeight;
        
        for (int i = 0; i < mFloorNum; i++) {
            mFloorsRect.get(i).left = mScreenWidth/7 + mPadding;
            mFloorsRect.get(i).right = mFloorsRect.get(i).left + mFloorsWidth;
            int heightAbove = 0;
            for (int j = 0; j < i; j++) {
                heightAbove += mFloorsHeights.get(j);
            }
            // Floor i sits below the i floors and i dividers above it.
            mFloorsRect.get(i).top = mHeaderRect.bottom + mPadding + heightAbove + i * mDivideHeight;
            mFloorsRect.get(i).bottom = mFloorsRect.get(i).top + mFloorsHeights.get(i);
        }
        
        for (int i = 0; i < mFloorNum - 1; i++) {
            mDivideRect.get(i).left = mFloorsRect.get(i).left + mPadding;
            mDivideRect.get(i).right = mDivideRect.get(i).left + mDivideWidth;
            // Each divider starts at the bottom of the floor above it, which is why floor i's top
            // adds i divider heights.
            mDivideRect.get(i).top = mFloorsRect.get(i).bottom;
            mDivideRect.get(i).bottom = mDivideRect.get(i).top + mDivideHeight;
        }
        
        // The background starts one padding left of the floors and shares floor 0's top, so it
        // frames the floors horizontally and runs exactly from the first floor's top to the last
        // floor's bottom.
        mUserCommentBgRect.left = mScreenWidth/7;
        mUserCommentBgRect.right = mUserCommentBgRect.left + mUserCommentBgWidth;
        mUserCommentBgRect.top = mHeaderRect.bottom + mPadding;
        mUserCommentBgRect.bottom = mUserCommentBgRect.top + mUserCommentBgHeight;
    }

    /**
     * Ignores the l, t, r and b arguments and places every child at its precomputed Rect, relative
     * to this view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mHeader.layout(mHeaderRect.left, mHeaderRect.top, mHeaderRect.right, mHeaderRect.bottom);
        for (int i = 0; i < mFloorNum; i++) {
            mFloors.get(i).layout(mFloorsRect.get(i).left, mFloorsRect.get(i).top, 
                    mFloorsRect.get(i).right, mFloorsRect.get(i).bottom);
        }
        for (int i = 0; i < mFloorNum - 1; i++) {
            mDivides.get(i).layout(mDivideRect.get(i).left, mDivideRect.get(i).top, 
                    mDivideRect.get(i).right, mDivideRect.get(i).bottom);
        }
        mUserCommentBg.layout(mUserCommentBgRect.left, mUserCommentBgRect.top, 
                mUserCommentBgRect.right, mUserCommentBgRect.bottom);
    }

    @Override
    public void createChildViews(Context context) {
        mHeader = new CommentHeader(mContext);
        mFloors = new ArrayList<CommentFloor>();
        mDivides = new ArrayList<ImageView>();
        mUserCommentBg = new ImageView(context);
        mUserCommentBg.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void initChildViews(Context context) {
        
    }

    @Override
    public void addChildViews() {
        addView(mHeader);
        // The background is added before any floor or divider, which setComment adds later.
        // Because children draw in index order, floors and dividers draw on top of it.
        addView(mUserCommentBg);
    }

}
