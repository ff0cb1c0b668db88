/*
 * Builds one forum post card as a vertical stack: a header row, the message text, an image grid, a
 * reply and rating count line, a CirclePostItemView block, and a row of three buttons with a more
 * icon at its right end. The text and icon views are inflated from a layout. The header, image
 * grid and posts block are created in createChildViews and added in addChildViews. setForumThread
 * pushes one thread into all children and calls reMeasure. initMeasureParameters sizes each child
 * and sums the card height, initLayoutRects stacks rects top to bottom, and onMeasure and onLayout
 * apply them.
 */
package com.brarofen.items;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.models.CircleBbsResult;
import com.brarofen.view.ManualViewGroup;

/**
 * <ul> 
 * <li>header [参照 CircleItemHeadView ]</li> 
 * <li>content</li> 
 * <li>imgs [参照 CircleImgsView ]</li> 
 * <li>count [参照 circle_count]</li> 
 * <li>posts [参照 CirclePostItemView ]</li> 
 * <li>btn1</li> 
 * <li>btn2</li> 
 * <li>btn3</li> 
 * <li>more</li> 
 * </ul>
 * <p>
 */
public class CircleItemView extends ManualViewGroup {

	/**
	 * Allocated once in createLayoutRects and refilled on every initLayoutRects call.
	 */
	private Rect mHeaderRect;
	private Rect mContentRect;
	private Rect mImgsRect;
	private Rect mCountRect;
	private Rect mPostsRect;
	private Rect mBtn1Rect;
	private Rect mBtn2Rect;
	private Rect mBtn3Rect;
	private Rect mMoreRect;

	/**
	 * The header, image and posts children stay null until createChildViews runs.
	 */
	public CircleItemHeadView mHeader;
	public TextView mContent;
	public CircleImgsView mImgs;
	public TextView mCount;
	public CirclePostItemView mPosts;
	public TextView mBtn1;
	public TextView mBtn2;
	public TextView mBtn3;
	public ImageView mMore;

	private int mHeaderWidth;
	private int mHeaderHeight;
	private int mContentWidth;
	private int mContentHeight;
	private int mImgsWidth;
	private int mImgsHeight;
	private int mCountWidth;
	private int mCountHeight;
	private int mPostsWidth;
	private int mPostsHeight;
	private int mBtn1Width;
	private int mBtn1Height;
	private int mBtn2Width;
	private int mBtn2Height;
	private int mBtn3Width;
	private int mBtn3Height;
	private int mMoreWidth;
	private int mMoreHeight;

	private int mPadding;

	public CircleItemView(Context context) {
		super(context);
		// Only the inflated children are looked up here; the three custom children are built in
		// createChildViews instead.
		LayoutInflater.from(context).inflate(R.layout.circle_item_view, this);
		mContent = findViewById(R.id.content);
		mCount = findViewById(R.id.count);
		mBtn1 = findViewById(R.id.btn1);
		mBtn2 = findViewById(R.id.btn2);
		mBtn3 = findViewById(R.id.btn3);
		mMore = findViewById(R.id.more);
	}

	@Override
	public void createChildViews(Context context) {
		mHeader = new CircleItemHeadView(context);
		mImgs = new CircleImgsView(context);
		mPosts = new CirclePostItemView(context);
	}

	@Override
	public void initChildViews(Context context) {
	}

	@Override
	public void addChildViews() {
		addView(mHeader);
		addView(mImgs);
		addView(mPosts);
	}

	/**
	 * Order matters: each child gets its data before reMeasure, so the new text, image count and
	 * posts are what gets measured. The Activity is passed only to the posts block.
	 */
	public void setForumThread(Activity context, CircleBbsResult.ForumThreadItem forumThread) {
		mHeader.setForumThread(forumThread);
		mContent.setText(forumThread.mMessage);
		// A null or empty array hides the grid and makes its computed height 0.
		mImgs.setAttach(forumThread.mAttach);
		// Fills the circle_count format string with the reply count and the rate.
		mCount.setText(getResources().getString(R.string.circle_count, forumThread.mReplies, forumThread.mRate));
		mPosts.setPostItems(context, forumThread);
		reMeasure();
	}

	/* (non-Javadoc)
	 * @see com.brarofen.view.ManualViewGroup#initMeasureParameters()
	 */
	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingLarge;
		// Each full-width child is measured at a fixed width with unconstrained height, and the
		// resulting height is stored for both onMeasure and initLayoutRects.
		mHeaderWidth = mViewWidth;
		mHeader.measure(MeasureSpec.makeMeasureSpec(mHeaderWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeader.getMeasuredHeight();
		mContentWidth = mViewWidth;
		mContent.measure(MeasureSpec.makeMeasureSpec(mContentWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mContentHeight = mContent.getMeasuredHeight();
		mImgsWidth = mViewWidth;
		mImgs.measure(MeasureSpec.makeMeasureSpec(mImgsWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mImgsHeight = mImgs.getMeasuredHeight();
		mCountWidth = mViewWidth;
		mCount.measure(MeasureSpec.makeMeasureSpec(mCountWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mCountHeight = mCount.getMeasuredHeight();
		// The posts block is inset by one gap on each side; e.g. width 1000 and gap 20 give 960,
		// placed at left 20.
		mPostsWidth = mViewWidth - mPadding * 2;
		mPosts.measure(MeasureSpec.makeMeasureSpec(mPostsWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mPostsHeight = mPosts.getMeasuredHeight();
		// The buttons and the more icon are measured unconstrained so they keep their natural
		// size.
		mBtn1.measure(MeasureSpec.makeMeasureSpec(
				LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));
		mBtn1Width = mBtn1.getMeasuredWidth();
		mBtn1Height = mBtn1.getMeasuredHeight();
		mBtn2.measure(MeasureSpec.makeMeasureSpec(
				LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));
		mBtn2Width = mBtn2.getMeasuredWidth();
		mBtn2Height = mBtn2.getMeasuredHeight();
		mBtn3.measure(MeasureSpec.makeMeasureSpec(
				LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));
		mBtn3Width = mBtn3.getMeasuredWidth();
		mBtn3Height = mBtn3.getMeasuredHeight();
		mMore.measure(MeasureSpec.makeMeasureSpec(
				LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));
		mMoreWidth = mMore.getMeasuredWidth();
		// The more icon takes the third button's height rather than its own, so it matches the
		// button row.
		mMoreHeight = mBtn3Height;

		// Card height stacks every section plus four gaps: above the header, above the posts,
		// above the button row, and one left below it. Only btn1's height counts for the row. E.g.
		// 100+60+300+40+200+50 + 4*20 = 830.
		mViewHeight = mHeaderHeight + mContentHeight + mImgsHeight
				+ mCountHeight + mPostsHeight + mBtn1Height + mPadding * 4;
	}

	/* (non-Javadoc)
	 * @see com.brarofen.view.ManualViewGroup#createLayoutRects()
	 */
	@Override
	public void createLayoutRects() {
		mHeaderRect = new Rect();
		mContentRect = new Rect();
		mImgsRect = new Rect();
		mCountRect = new Rect();
		mPostsRect = new Rect();
		mBtn1Rect = new Rect();
		mBtn2Rect = new Rect();
		mBtn3Rect = new Rect();
		mMoreRect = new Rect();
	}

	/* (non-Javadoc)
	 * @see com.brarofen.view.ManualViewGroup#initLayoutRects()
	 */
	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		// Sections from the header through the count line span the full width with no side gap and
		// sit flush one under another.
		mHeaderRect.left = 0;
		mHeaderRect.right = mHeaderRect.left + mHeaderWidth;
		// The first of the four gaps sits above the header.
		mHeaderRect.top = mPadding;
		mHeaderRect.bottom = mHeaderRect.top + mHeaderHeight;

		mContentRect.left = 0;
		mContentRect.right = mContentRect.left + mContentWidth;
		mContentRect.top = mHeaderRect.bottom;
		mContentRect.bottom = mContentRect.top + mContentHeight;

		mImgsRect.left = 0;
		mImgsRect.right = mImgsRect.left + mImgsWidth;
		mImgsRect.top = mContentRect.bottom;
		mImgsRect.bottom = mImgsRect.top + mImgsHeight;

		mCountRect.left = 0;
		mCountRect.right = mCountRect.left + mCountWidth;
		mCountRect.top = mImgsRect.bottom;
		mCountRect.bottom = mCountRect.top + mCountHeight;

		mPostsRect.left = 0 + mPadding;
		mPostsRect.right = mPostsRect.left + mPostsWidth;
		// One gap separates the count line from the posts block.
		mPostsRect.top = mCountRect.bottom + mPadding;
		mPostsRect.bottom = mPostsRect.top + mPostsHeight;

		mBtn1Rect.left = mPadding;
		mBtn1Rect.right = mBtn1Rect.left + mBtn1Width;
		// All buttons share btn1's top, and each next button starts one gap after the previous
		// one's right; e.g. btn1 at 20..140 puts btn2 at 160.
		mBtn1Rect.top = mPostsRect.bottom + mPadding;
		mBtn1Rect.bottom = mBtn1Rect.top + mBtn1Height;

		mBtn2Rect.left = mBtn1Rect.right + mPadding;
		mBtn2Rect.right = mBtn2Rect.left + mBtn2Width;
		mBtn2Rect.top = mBtn1Rect.top;
		mBtn2Rect.bottom = mBtn2Rect.top + mBtn2Height;

		mBtn3Rect.left = mBtn2Rect.right + mPadding;
		mBtn3Rect.right = mBtn3Rect.left + mBtn3Width;
		mBtn3Rect.top = mBtn1Rect.top;
		mBtn3Rect.bottom = mBtn3Rect.top + mBtn3Height;

		// The more icon is anchored one gap in from the right edge, with left computed from right,
		// regardless of the buttons' widths.
		mMoreRect.right = mViewWidth - mPadding;
		mMoreRect.left = mMoreRect.right - mMoreWidth;
		mMoreRect.top = mBtn1Rect.top;
		mMoreRect.bottom = mMoreRect.top + mMoreHeight;
	}

	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Re-measuring every child EXACTLY with the cached sizes makes each child's measured size
		// equal the rect it gets in onLayout; the card reports mViewWidth by mViewHeight.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 按item子视图规则 测量item中所有view尺寸
		mHeader.measure(
				MeasureSpec.makeMeasureSpec(mHeaderWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
		mContent.measure(MeasureSpec.makeMeasureSpec(mContentWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mContentHeight,
				MeasureSpec.EXACTLY));
		mImgs.measure(
				MeasureSpec.makeMeasureSpec(mImgsWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mImgsHeight, MeasureSpec.EXACTLY));
		mCount.measure(MeasureSpec.makeMeasureSpec(mCountWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mCountHeight,
				MeasureSpec.EXACTLY));
		mPosts.measure(MeasureSpec.makeMeasureSpec(mPostsWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mPostsHeight,
				MeasureSpec.EXACTLY));
		mBtn1.measure(MeasureSpec.makeMeasureSpec(mBtn1Width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mBtn1Height,
				MeasureSpec.EXACTLY));
		mBtn2.measure(MeasureSpec.makeMeasureSpec(mBtn2Width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mBtn2Height,
				MeasureSpec.EXACTLY));
		mBtn3.measure(MeasureSpec.makeMeasureSpec(mBtn3Width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mBtn3Height,
				MeasureSpec.EXACTLY));
		mMore.measure(MeasureSpec.makeMeasureSpec(mMoreWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mMoreHeight,
				MeasureSpec.EXACTLY));
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed only from the rects filled in initLayoutRects; the l, t, r, b
		// arguments are not used for them.
		super.onLayout(changed, l, t, r, b);
		// 按item子视图规则布局 item中所有view坐标
		mHeader.layout(mHeaderRect.left, mHeaderRect.top, mHeaderRect.right,
				mHeaderRect.bottom);
		mContent.layout(mContentRect.left, mContentRect.top, mContentRect.right,
				mContentRect.bottom);
		mImgs.layout(mImgsRect.left, mImgsRect.top, mImgsRect.right,
				mImgsRect.bottom);
		mCount.layout(mCountRect.left, mCountRect.top, mCountRect.right,
				mCountRect.bottom);
		mPosts.layout(mPostsRect.left, mPostsRect.top, mPostsRect.right,
				mPostsRect.bottom);
		mBtn1.layout(mBtn1Rect.left, mBtn1Rect.top, mBtn1Rect.right,
				mBtn1Rect.bottom);
		mBtn2.layout(mBtn2Rect.left, mBtn2Rect.top, mBtn2Rect.right,
				mBtn2Rect.bottom);
		mBtn3.layout(mBtn3Rect.left, mBtn3Rect.top, mBtn3Rect.right,
				mBtn3Rect.bottom);
		mMore.layout(mMoreRect.left, mMoreRect.top, mMoreRect.right,
				mMoreRect.bottom);
	}
}
