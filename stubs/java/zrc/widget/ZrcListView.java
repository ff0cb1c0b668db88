/*
 * Stand-in for the ZrcListView library (package zrc.widget), which no registry serves: written
 * from this app's calls. A ListView with a pull-to-refresh header (SimpleHeader) and a load-more
 * footer (SimpleFooter). Neither is a list row: adapter positions are list positions, and the
 * view passed to OnItemClickListener is the row view itself.
 *
 * Refresh:
 *  - refresh() only shows the header (the callers send their own request right before it); it
 *    does not call the refresh listener.
 *  - A pull-down gesture at the top of the list (touch down, drag down by more than the header's
 *    height, lift) shows the header and calls the OnStartListener given to
 *    setOnRefreshStartListener. pullToRefresh() does exactly what the finished gesture does:
 *    tests drive "pull to refresh" with it (or with the MotionEvents of the gesture).
 *  - setRefreshSuccess(msg) / setRefreshFail(msg) end a running refresh; the header shows msg
 *    for a moment, then folds away.
 *
 * Load more:
 *  - startLoadMore() turns the footer on and starts a load at once: when no refresh runs, the
 *    load-more listener (setOnLoadMoreStartListener) is called right after (posted), so the next
 *    page is fetched; stopLoadMore() turns the footer off (no more pages);
 *    setLoadMoreSuccess() ends the running load and leaves the footer on.
 *  - While the footer is on and no refresh or load runs, the load-more listener is also called
 *    when the last row comes on screen: after a scroll that reaches the end, or after a data
 *    change while the end is already on screen (a short list keeps loading until it fills the
 *    screen or stopLoadMore is called).
 *    Reaching the same end again with the same row count does not call it twice in a row (so a
 *    failed load that only calls setLoadMoreSuccess does not loop).
 *  - loadMore() does what reaching the footer does: tests drive "load more" with it, or by
 *    scrolling to the last row (setSelection(getCount() - 1)) and letting the list lay out.
 *  - A running load also ends on startLoadMore(), setRefreshSuccess and setRefreshFail, since
 *    some callers end their load-more results with those.
 *
 * isRefreshing() and isLoadingMore() tell what the header and footer show.
 */
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class ZrcListView extends ListView {

	public interface OnStartListener {
		void onStart();
	}

	public interface OnItemClickListener {
		void onItemClick(ZrcListView parent, View view, int position, long id);
	}

	/** How long the result message stays in the header. */
	private static final int HEADER_RESULT_SHOW_MS = 800;
	private static final int ANIMATION_FRAME_MS = 40;

	private SimpleHeader mHeader;
	private SimpleFooter mFooter;
	private OnStartListener mOnRefreshStartListener;
	private OnStartListener mOnLoadMoreStartListener;
	private OnScrollListener mUserScrollListener;

	private int mBasePaddingTop;
	private int mBasePaddingBottom;
	private int mHeaderBand;
	private int mFooterBand;

	private boolean mRefreshing;
	private boolean mLoadMoreEnabled;
	private boolean mLoadingMore;
	private boolean mLoadMoreArmed = true;
	private int mLastTotal = -1;

	private final int mTouchSlop;
	private float mDownY;
	private boolean mPullTracking;
	private boolean mPulling;

	private final Runnable mHideHeader = new Runnable() {
		@Override
		public void run() {
			if (!mRefreshing) {
				if (mHeader != null) {
					mHeader.setState(SimpleHeader.STATE_REST, null);
				}
				setHeaderBand(0);
			}
		}
	};

	private final Runnable mCheckLoadMore = new Runnable() {
		@Override
		public void run() {
			// A pending layout reports the new positions through onScroll itself.
			if (!isLayoutRequested()) {
				checkLoadMore(getFirstVisiblePosition(), getChildCount(), getCount());
			}
		}
	};

	private final Runnable mCallLoadMore = new Runnable() {
		@Override
		public void run() {
			if (mLoadingMore && mLoadMoreEnabled && mOnLoadMoreStartListener != null) {
				mOnLoadMoreStartListener.onStart();
			}
		}
	};

	public ZrcListView(Context context) {
		this(context, null);
	}

	public ZrcListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public ZrcListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBasePaddingTop = getPaddingTop();
		mBasePaddingBottom = getPaddingBottom();
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mUserScrollListener != null) {
					mUserScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				onListScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
				checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
				if (mUserScrollListener != null) {
					mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
							totalItemCount);
				}
			}
		});
	}

	public void setHeadable(SimpleHeader header) {
		mHeader = header;
		invalidate();
	}

	public void setFootable(SimpleFooter footer) {
		mFooter = footer;
		invalidate();
	}

	public void setOnRefreshStartListener(OnStartListener listener) {
		mOnRefreshStartListener = listener;
	}

	public void setOnLoadMoreStartListener(OnStartListener listener) {
		mOnLoadMoreStartListener = listener;
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(ZrcListView.this, view, position, id);
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mUserScrollListener = listener;
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		mBasePaddingTop = top;
		mBasePaddingBottom = bottom;
		super.setPadding(left, top + mHeaderBand, right, bottom + mFooterBand);
	}

	// ---- refresh ----

	/** Shows the refreshing header. The caller has sent its request; no listener is called. */
	public void refresh() {
		removeCallbacks(mHideHeader);
		mRefreshing = true;
		if (mHeader != null) {
			mHeader.setState(SimpleHeader.STATE_LOADING, null);
			setHeaderBand(mHeader.getHeight());
		}
		invalidate();
	}

	/**
	 * What a finished pull-down gesture does: shows the header and calls the refresh listener.
	 * Returns false (and does nothing) while a refresh runs or when no refresh listener is set.
	 */
	public boolean pullToRefresh() {
		if (mRefreshing || mOnRefreshStartListener == null) {
			return false;
		}
		refresh();
		mOnRefreshStartListener.onStart();
		return true;
	}

	public void setRefreshSuccess() {
		endRefresh(SimpleHeader.STATE_SUCCESS, null);
	}

	public void setRefreshSuccess(String message) {
		endRefresh(SimpleHeader.STATE_SUCCESS, message);
	}

	public void setRefreshFail() {
		endRefresh(SimpleHeader.STATE_FAIL, null);
	}

	public void setRefreshFail(String message) {
		endRefresh(SimpleHeader.STATE_FAIL, message);
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	private void endRefresh(int state, String message) {
		endLoadingMore();
		if (mRefreshing) {
			mRefreshing = false;
			if (mHeader != null) {
				mHeader.setState(state, message);
			}
			invalidate();
			removeCallbacks(mHideHeader);
			postDelayed(mHideHeader, HEADER_RESULT_SHOW_MS);
		}
		scheduleLoadMoreCheck();
	}

	// ---- load more ----

	/** Turns the load-more footer on and starts a load of the next page when one can run. */
	public void startLoadMore() {
		mLoadMoreEnabled = true;
		endLoadingMore();
		if (canLoadMore()) {
			mLoadMoreArmed = false;
			mLoadingMore = true;
			showFooter();
			post(mCallLoadMore);
		} else {
			mLoadMoreArmed = true;
			scheduleLoadMoreCheck();
		}
	}

	/** Turns the footer off: there is nothing more to load. */
	public void stopLoadMore() {
		mLoadMoreEnabled = false;
		endLoadingMore();
	}

	/** Ends the running load; the footer stays on for the next page. */
	public void setLoadMoreSuccess() {
		endLoadingMore();
		scheduleLoadMoreCheck();
	}

	/**
	 * What reaching the footer does: when the footer is on and neither a refresh nor a load runs,
	 * shows the footer's loading state and calls the load-more listener. Returns whether it did.
	 */
	public boolean loadMore() {
		if (!canLoadMore()) {
			return false;
		}
		mLoadMoreArmed = false;
		mLoadingMore = true;
		showFooter();
		mOnLoadMoreStartListener.onStart();
		return true;
	}

	public boolean isLoadingMore() {
		return mLoadingMore;
	}

	private boolean canLoadMore() {
		return mLoadMoreEnabled && !mLoadingMore && !mRefreshing
				&& mOnLoadMoreStartListener != null;
	}

	private void endLoadingMore() {
		removeCallbacks(mCallLoadMore);
		mLoadingMore = false;
		setFooterBand(0);
	}

	private void showFooter() {
		if (mFooter != null) {
			setFooterBand(mFooter.getHeight());
		}
		invalidate();
	}

	private void scheduleLoadMoreCheck() {
		removeCallbacks(mCheckLoadMore);
		post(mCheckLoadMore);
	}

	private void checkLoadMore(int first, int visible, int total) {
		if (total != mLastTotal) {
			mLastTotal = total;
			mLoadMoreArmed = true;
		}
		boolean atEnd = total > 0 && visible > 0 && first + visible >= total;
		if (!atEnd) {
			mLoadMoreArmed = true;
			return;
		}
		if (mLoadMoreArmed && canLoadMore()) {
			mLoadMoreArmed = false;
			mLoadingMore = true;
			showFooter();
			// Called after the layout pass that found the end, not inside it.
			post(mCallLoadMore);
		}
	}

	/** Called on every scroll or layout of the rows; for subclasses. */
	protected void onListScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	// ---- header and footer bands ----

	private void setHeaderBand(int band) {
		if (band != mHeaderBand) {
			mHeaderBand = band;
			super.setPadding(getPaddingLeft(), mBasePaddingTop + mHeaderBand, getPaddingRight(),
					mBasePaddingBottom + mFooterBand);
		}
	}

	private void setFooterBand(int band) {
		if (band != mFooterBand) {
			mFooterBand = band;
			super.setPadding(getPaddingLeft(), mBasePaddingTop + mHeaderBand, getPaddingRight(),
					mBasePaddingBottom + mFooterBand);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		boolean animating = false;
		int width = getWidth();
		if (mHeader != null && mHeaderBand > 0) {
			animating |= mHeader.draw(canvas, 0, mBasePaddingTop, width, mHeaderBand);
		}
		if (mFooter != null && mFooterBand > 0) {
			animating |= mFooter.draw(canvas, 0, getHeight() - mBasePaddingBottom - mFooterBand,
					width);
		}
		if (animating) {
			postInvalidateDelayed(ANIMATION_FRAME_MS);
		}
	}

	// ---- pull gesture ----

	private boolean isAtTop() {
		if (getChildCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0
				&& getChildAt(0).getTop() >= mBasePaddingTop + mHeaderBand;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			mPullTracking = mHeader != null && mOnRefreshStartListener != null && !mRefreshing;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPullTracking) {
				float dy = ev.getY() - mDownY;
				if (!mPulling && dy > mTouchSlop && isAtTop()) {
					mPulling = true;
					// The rows and the list's own scrolling lose this gesture.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				if (mPulling) {
					removeCallbacks(mHideHeader);
					mHeader.setState(SimpleHeader.STATE_PULL, null);
					setHeaderBand(Math.max(0, (int) (dy / 2)));
					invalidate();
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPullTracking = false;
			if (mPulling) {
				mPulling = false;
				boolean far = mHeaderBand >= mHeader.getHeight();
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && far) {
					mHeader.setState(SimpleHeader.STATE_REST, null);
					pullToRefresh();
				} else {
					mHeader.setState(SimpleHeader.STATE_REST, null);
					setHeaderBand(0);
				}
				invalidate();
				return true;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
