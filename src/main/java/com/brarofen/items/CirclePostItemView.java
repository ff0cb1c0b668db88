/*
 * Stacks one CircleContentItem per post of a forum thread vertically, each as wide as the view,
 * and forwards taps to two optional listeners. setPostItems binds the data and reuses a growing
 * pool of item views, which has a parallel list of rects. onMeasure sums the item heights,
 * initLayoutRects turns those heights into stacked rects, and onLayout places each item in its
 * rect. mCount is the shared bound: only the first mCount pool entries are attached, measured and
 * laid out.
 */
package com.brarofen.items;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.brarofen.models.CircleBbsResult;
import com.brarofen.models.PostItem;
import com.brarofen.view.ManualViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CirclePostItemView extends ManualViewGroup {
	/**
	 * Number of posts currently shown; it never exceeds mItems.size() because setPostItems grows
	 * the pool first.
	 */
	private int mCount;
	private int mViewHeight;
	/**
	 * Pool of item views and their rects, kept the same length so index i pairs a view with its
	 * rect; entries are only added, never removed, so they are reused across binds.
	 */
	private List<CircleContentItem> mItems;
	private List<Rect> mContentRects;
	private OnPostTitleClickListener mTitleListener;
	private OnPostItemClickListener mItemListener;

	public CirclePostItemView(Context context) {
		super(context);
		mItems = new ArrayList<CircleContentItem>();
		mContentRects = new ArrayList<Rect>();
	}

	public void setPostItems(Activity activity,
			CircleBbsResult.ForumThreadItem item) {
		// A null or empty post list detaches every item and sets mCount to 0, so the view then
		// measures to height 0.
		if (item.mPostlist == null || item.mPostlist.length == 0) {
			removeAllViews();
			mCount = 0;
			return;
		}

		mCount = item.mPostlist.length;
		int current = mItems.size();
		// Both lists grow together; for example, 2 pooled views and 5 posts adds 3 views and 3
		// rects.
		if (current < mCount) {
			int len = mCount - current;
			for (int i = 0; i < len; i++) {
				mItems.add(new CircleContentItem(mContext));
				mContentRects.add(new Rect());
			}
		}

		removeAllViews();
		for (int i = 0; i < mCount; i++) {
			CircleContentItem view = mItems.get(i);
			view.setPostItem(activity, item.mPostlist[i]);
			view.setOnClickListener(new PostItemClickListener(item));
			view.mContent.setOnClickListener(mOnTitleClickListener);
			addView(view);
		}

		reMeasure();
	}

	public void setOnPostTitleClickListener(OnPostTitleClickListener l) {
		mTitleListener = l;
	}

	public void setOnPostItemClickListener(OnPostItemClickListener l) {
		mItemListener = l;
	}

	@Override
	public void initMeasureParameters() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		
		// Height is the sum of the item heights: items of 100, 120 and 80 px give 300, and their
		// rects get tops of 0, 100 and 220.
		mViewHeight = 0;
		for (int i = 0; i < mCount; i++) {
			CircleContentItem view = mItems.get(i);
			view.measure(MeasureSpec.makeMeasureSpec(mViewWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
			mViewHeight += view.getMeasuredHeight();
		}
		
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
	}

	@Override
	public void initLayoutRects(boolean changed, int l,
			int t, int r, int b) {
		int start = 0;
		for (int i = 0; i < mCount; i++) {
			CircleContentItem view = mItems.get(i);
			Rect rect = mContentRects.get(i);
			rect.left = 0;
			rect.right = rect.left + mViewWidth;
			rect.top = start;
			start += view.getMeasuredHeight();
			rect.bottom = rect.top + view.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t,
			int r, int b) {
		super.onLayout(changed, l, t, r, b);
		for (int i = 0; i < mCount; i++) {
			CircleContentItem view = mItems.get(i);
			Rect rect = mContentRects.get(i);
			
			view.layout(rect.left, rect.top, rect.right, rect.bottom);
		}
	}
	
	private View.OnClickListener mOnTitleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PostItem item = (PostItem) v.getTag();
			if (mTitleListener != null) {
				mTitleListener.onTitleClick(item);
			}
		}
	};

	/**
	 * Captures the thread so that a tap reports it together with the tapped post, which is read
	 * from the view's tag.
	 */
	private class PostItemClickListener implements View.OnClickListener {
		private CircleBbsResult.ForumThreadItem mItem;

		public PostItemClickListener(CircleBbsResult.ForumThreadItem mItem) {
			super();
			this.mItem = mItem;
		}

		@Override
		public void onClick(View v) {
			PostItem item = (PostItem) v.getTag();
			if (mItemListener != null) {
				mItemListener.onItemClick(mItem, item);
			}
		}
	}

	public static interface OnPostTitleClickListener {
		public void onTitleClick(PostItem item);
	}

	public static interface OnPostItemClickListener {
		public void onItemClick(CircleBbsResult.ForumThreadItem thread, PostItem post);
	}
}
