/*
 * Stand-in for the PagerSlidingTabStrip library (com.astuetz), which no registry serves: written
 * from this app's calls (inflated from XML; setViewPager(ViewPager)).
 *
 * A horizontally scrolling row of text tabs, one per page of the ViewPager's adapter, titled with
 * its getPageTitle. The selected tab is drawn in a darker colour over an indicator line and kept
 * in view; it follows the pager as it is swiped, and a click on a tab switches the pager to that
 * page. The tabs are rebuilt when the adapter's data changes (notifyDataSetChanged) and on every
 * setViewPager call. When the tabs are narrower than the strip they share its width.
 */
package com.astuetz;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps one text tab per page of the attached ViewPager's adapter, with the selected tab
 * highlighted, kept near the centre and marked by an indicator line that slides during swipes; a
 * tab click switches the page. Pager and adapter listeners feed either notifyDataSetChanged, which
 * rebuilds the tabs, or the position and offset that scrolling and onDraw read.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int TEXT_COLOR = 0xff666666;
	private static final int SELECTED_TEXT_COLOR = 0xff1a1a1a;
	private static final int INDICATOR_COLOR = 0xff2a7ad6;
	private static final int UNDERLINE_COLOR = 0x1a000000;

	private final LinearLayout mTabsContainer;
	private final Paint mRectPaint = new Paint();
	private final int mTabPadding;
	private final int mIndicatorHeight;
	private final int mUnderlineHeight;
	private final float mTextSize;

	private ViewPager mPager;
	private PagerAdapter mObservedAdapter;
	private int mTabCount;
	private int mCurrentPosition;
	private float mCurrentOffset;

	private final DataSetObserver mAdapterObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}
	};

	private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mCurrentPosition = position;
			mCurrentOffset = positionOffset;
			scrollToTab(position, positionOffset);
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			setSelected(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
				mCurrentPosition = mPager.getCurrentItem();
				mCurrentOffset = 0;
				scrollToTab(mCurrentPosition, 0);
				invalidate();
			}
		}
	};

	private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
		@Override
		public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter,
				PagerAdapter newAdapter) {
			notifyDataSetChanged();
		}
	};

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		// Style attributes in attrs are never read, so colours, sizes and padding are fixed here,
		// unlike the library, which takes them from XML.
		float density = getResources().getDisplayMetrics().density;
		mTabPadding = (int) (16 * density + 0.5f);
		mIndicatorHeight = (int) (3 * density + 0.5f);
		mUnderlineHeight = Math.max(1, (int) (density + 0.5f));
		mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics());
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		if (mPager != pager) {
			if (mPager != null) {
				mPager.removeOnPageChangeListener(mPageListener);
				mPager.removeOnAdapterChangeListener(mAdapterChangeListener);
			}
			mPager = pager;
			if (pager != null) {
				// Added next to the pager's other listeners, unlike the library, which replaces
				// the pager's one listener through setOnPageChangeListener.
				pager.addOnPageChangeListener(mPageListener);
				pager.addOnAdapterChangeListener(mAdapterChangeListener);
			}
		}
		// A pager without an adapter gives an empty strip here, unlike the library, which throws
		// IllegalStateException from setViewPager.
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the pager's adapter. */
	public void notifyDataSetChanged() {
		PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
		if (adapter != mObservedAdapter) {
			if (mObservedAdapter != null) {
				mObservedAdapter.unregisterDataSetObserver(mAdapterObserver);
			}
			mObservedAdapter = adapter;
			if (adapter != null) {
				adapter.registerDataSetObserver(mAdapterObserver);
			}
		}
		mTabsContainer.removeAllViews();
		mTabCount = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < mTabCount; i++) {
			addTab(i, adapter.getPageTitle(i));
		}
		mCurrentPosition = mPager == null ? 0 : mPager.getCurrentItem();
		mCurrentOffset = 0;
		setSelected(mCurrentPosition);
		requestLayout();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		tab.setPadding(mTabPadding, 0, mTabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPager != null) {
					mPager.setCurrentItem(position);
				}
			}
		});
		mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void setSelected(int position) {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? SELECTED_TEXT_COLOR : TEXT_COLOR);
		}
		if (mCurrentOffset == 0) {
			mCurrentPosition = position;
		}
		scrollToTab(mCurrentPosition, mCurrentOffset);
		invalidate();
	}

	private void scrollToTab(int position, float offset) {
		if (position < 0 || position >= mTabsContainer.getChildCount()) {
			return;
		}
		View tab = mTabsContainer.getChildAt(position);
		int target = tab.getLeft() + (int) (offset * tab.getWidth());
		// Keeps the tab roughly centred.
		target -= (getWidth() - tab.getWidth()) / 2;
		scrollTo(Math.max(0, target), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Tabs first take their own width; when together they are narrower than the strip they
		// share it evenly instead.
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabsContainer
					.getChildAt(i).getLayoutParams();
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.weight = 0;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int used = 0;
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			used += mTabsContainer.getChildAt(i).getMeasuredWidth();
		}
		if (mTabsContainer.getChildCount() > 0 && used < available) {
			for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabsContainer
						.getChildAt(i).getLayoutParams();
				lp.width = 0;
				lp.weight = 1;
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollToTab(mCurrentPosition, mCurrentOffset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int childCount = mTabsContainer.getChildCount();
		mRectPaint.setColor(UNDERLINE_COLOR);
		canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height,
				mRectPaint);
		if (childCount == 0 || mCurrentPosition < 0 || mCurrentPosition >= childCount) {
			return;
		}
		View tab = mTabsContainer.getChildAt(mCurrentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Slides between this tab and the next while the pager is between pages.
		if (mCurrentOffset > 0 && mCurrentPosition < childCount - 1) {
			View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
			left += mCurrentOffset * (next.getLeft() - left);
			right += mCurrentOffset * (next.getRight() - right);
		}
		mRectPaint.setColor(INDICATOR_COLOR);
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mRectPaint);
	}
}
