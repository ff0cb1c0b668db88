/*
 * Lays out a message row by hand: a round avatar on the left, then a name, the content and a date
 * line stacked in a middle column, and a thread view on the right that spans almost the full row
 * height. The children come from inflating a layout in the constructor, so the child-view hooks
 * stay empty. initMeasureParameters measures the three text views once and caches every size.
 * onMeasure and initLayoutRects read those cached sizes, and onLayout places the children from the
 * rectangles, so initMeasureParameters must run before onMeasure, and createLayoutRects and
 * initLayoutRects must run before onLayout.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageItem extends ManualViewGroup {

	public CircleImageView mHeader;
	
	public TextView mName;
	
	public TextView mContent;
	
	public TextView mDateLine;
	
	public TextView mThread;
	
	private int mPadding;
	
	private int mHeaderHeight;
	
	private int mHeaderWidth;
	
	private int mNameHeight;
	
	private int mNameWidth;
	
	private int mContentHeight;
	
	private int mContentWidth;
	
	private int mDateLineHeight;
	
	private int mDateLineWidth;
	
	private int mThreadHeight;
	
	private int mThreadWidth;
	
	/**
	 * The row's own height, computed from the measured text; onMeasure reports this value and
	 * ignores the incoming height spec.
	 */
	private int mViewHeight;
	
	private Rect mHeaderRect;
	
	private Rect mNameRect;
	
	private Rect mContentRect;
	
	private Rect mDateLineRect;
	
	private Rect mThreadRect;
	
	public MessageItem(Context context) {
		super(context);
		
		// Inflating into this view adds the XML children to it directly, so the lookups below find
		// them and the create and add hooks have nothing to do.
		LayoutInflater.from(context).inflate(R.layout.message_item, this);
		
		mHeader = findViewById(R.id.header);
		mName = findViewById(R.id.name);
		mContent = findViewById(R.id.content);
		mDateLine = findViewById(R.id.date_line);
		mThread = findViewById(R.id.thread);
	}

	@Override
	public void createChildViews(Context context) {
	}

	@Override
	public void initChildViews(Context context) {
	}

	@Override
	public void addChildViews() {
		
	}

	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingMiddle;
		
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.post_header_size);
		mHeaderWidth = mHeaderHeight;
		
		mThreadWidth = mHeaderWidth;
		// The middle column gets whatever the avatar, the thread view (as wide as the avatar) and
		// four paddings leave; e.g. a width of 720, an avatar of 96 and a padding of 16 give 720 -
		// 96 - 96 - 64 = 464.
		mNameWidth = mViewWidth - mHeaderWidth - mThreadWidth - mPadding * 4;
		// The width is fixed and the height left unconstrained, so the measured height is that of
		// the text wrapped at the column width.
		mName.measure(MeasureSpec.makeMeasureSpec(mNameWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mNameHeight = mName.getMeasuredHeight();
		
		mContentWidth = mNameWidth;
		mContent.measure(MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mContentHeight = mContent.getMeasuredHeight();
		
		mDateLineWidth = mNameWidth;
		mDateLine.measure(MeasureSpec.makeMeasureSpec(mDateLineWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mDateLineHeight = mDateLine.getMeasuredHeight();
		
		// One padding above the name, one between each pair of texts and one below the date; e.g.
		// heights of 40, 120 and 30 with a padding of 16 give 64 + 190 = 254.
		mViewHeight = mPadding * 4 + mNameHeight + mContentHeight + mDateLineHeight;
		
		// Leaves one padding above and one below the thread view; with the example above this is
		// 222.
		mThreadHeight = mViewHeight - mPadding * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Every child is measured again with EXACTLY specs built from the cached sizes, so each
		// one takes precisely the space its rectangle will give it.
		mHeader.measure(MeasureSpec.makeMeasureSpec(mHeaderWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
		mName.measure(MeasureSpec.makeMeasureSpec(mNameWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mNameHeight, MeasureSpec.EXACTLY));
		mContent.measure(MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY));
		mDateLine.measure(MeasureSpec.makeMeasureSpec(mDateLineWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mDateLineHeight, MeasureSpec.EXACTLY));
		mThread.measure(MeasureSpec.makeMeasureSpec(mThreadWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mThreadHeight, MeasureSpec.EXACTLY));
		
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		mHeaderRect = new Rect();
		mNameRect = new Rect();
		mContentRect = new Rect();
		mDateLineRect = new Rect();
		mThreadRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mHeaderRect.left = mPadding;
		mHeaderRect.right = mHeaderRect.left + mHeaderWidth;
		mHeaderRect.top = mPadding;
		mHeaderRect.bottom = mHeaderRect.top + mHeaderHeight;
	
		mNameRect.left = mHeaderRect.right + mPadding;
		mNameRect.right = mNameRect.left + mNameWidth;
		mNameRect.top = mPadding;
		mNameRect.bottom = mNameRect.top + mNameHeight;
		
		mContentRect.left = mNameRect.left;
		mContentRect.right = mContentRect.left + mContentWidth;
		mContentRect.top = mNameRect.bottom + mPadding;
		mContentRect.bottom = mContentRect.top + mContentHeight;
		
		mDateLineRect.left = mContentRect.left;
		mDateLineRect.right = mDateLineRect.left + mDateLineWidth;
		mDateLineRect.top = mContentRect.bottom + mPadding;
		mDateLineRect.bottom = mDateLineRect.top + mDateLineHeight;
		
		// The thread view ends one padding short of the row's right edge: 16 + 96 + 16 + 464 + 16
		// + 96 = 704 in a 720 row.
		mThreadRect.left = mNameRect.right + mPadding;
		mThreadRect.right = mThreadRect.left + mThreadWidth;
		// Centres the thread view vertically, which puts its top one padding down, e.g. (254 -
		// 222) / 2 = 16.
		mThreadRect.top = (mViewHeight - mThreadHeight) / 2;
		mThreadRect.bottom = mThreadRect.top + mThreadHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		mHeader.layout(mHeaderRect.left, mHeaderRect.top, mHeaderRect.right, mHeaderRect.bottom);
		mName.layout(mNameRect.left, mNameRect.top, mNameRect.right, mNameRect.bottom);
		mContent.layout(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.bottom);
		mDateLine.layout(mDateLineRect.left, mDateLineRect.top, mDateLineRect.right, mDateLineRect.bottom);
		mThread.layout(mThreadRect.left, mThreadRect.top, mThreadRect.right, mThreadRect.bottom);
	}
	
}
