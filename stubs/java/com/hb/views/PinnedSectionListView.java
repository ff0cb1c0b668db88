/*
 * Stand-in for the PinnedSectionListView library (com.hb.views), which no registry serves:
 * written from this app's calls. This build of it is a zrc.widget.ZrcListView (its library R,
 * com.hb.views.pinnedsection.R, carries the ZrcAbsListView styleable, and DetailVideoActivity
 * passes it a ZrcListView.OnItemClickListener).
 *
 * The adapter marks section rows by view type (PinnedSectionListAdapter.isItemViewTypePinned).
 * Once the section row of the rows on screen has scrolled above the top, a copy of it (built
 * with the adapter's getView) is drawn pinned at the top of the list; the next section row pushes
 * it up as it arrives. A tap on the pinned copy is an item click on that section row.
 */
package com.hb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import zrc.widget.ZrcListView;

public class PinnedSectionListView extends ZrcListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private View mPinnedView;
	private int mPinnedPosition = -1;
	private int mPinnedOffset;
	private int mPinnedTotal;
	private final Rect mPinnedRect = new Rect();
	private boolean mPinnedTouch;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean isPinned(ListAdapter adapter, int position) {
		return adapter instanceof PinnedSectionListAdapter
				&& ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(
						adapter.getItemViewType(position));
	}

	@Override
	protected void onListScrolled(int first, int visible, int total) {
		updatePinned(first, visible, total);
	}

	private void updatePinned(int first, int visible, int total) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || visible == 0 || total == 0 || first >= adapter.getCount()) {
			clearPinned();
			return;
		}
		// The section the top row belongs to.
		int section = -1;
		for (int i = first; i >= 0; i--) {
			if (isPinned(adapter, i)) {
				section = i;
				break;
			}
		}
		// A section row that is itself on screen and not yet past the top needs no copy.
		int top = getPaddingTop();
		if (section < 0 || (section == first && getChildAt(0).getTop() >= top)) {
			clearPinned();
			return;
		}
		// Rebound when the section changes or the data does.
		if (section != mPinnedPosition || mPinnedView == null || total != mPinnedTotal) {
			bindPinned(adapter, section);
			mPinnedTotal = total;
		}
		// The next section row on screen pushes the copy up.
		mPinnedOffset = 0;
		int height = mPinnedView.getMeasuredHeight();
		for (int i = 1; i < visible && first + i < adapter.getCount(); i++) {
			if (isPinned(adapter, first + i)) {
				int nextTop = getChildAt(i).getTop() - top;
				if (nextTop < height) {
					mPinnedOffset = nextTop - height;
				}
				break;
			}
		}
		invalidate();
	}

	private void bindPinned(ListAdapter adapter, int position) {
		View recycled = mPinnedView != null && mPinnedPosition >= 0
				&& adapter.getItemViewType(mPinnedPosition) == adapter.getItemViewType(position)
				? mPinnedView : null;
		View view = adapter.getView(position, recycled, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int heightSpec;
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
				heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		mPinnedView = view;
		mPinnedPosition = position;
	}

	private void clearPinned() {
		if (mPinnedPosition >= 0) {
			mPinnedPosition = -1;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mPinnedPosition >= 0 && mPinnedView != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
			canvas.clipRect(0, 0, mPinnedView.getWidth(), mPinnedView.getHeight());
			mPinnedView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mPinnedPosition >= 0 && mPinnedView != null) {
			int left = getPaddingLeft();
			int top = getPaddingTop() + mPinnedOffset;
			mPinnedRect.set(left, top, left + mPinnedView.getWidth(),
					top + mPinnedView.getHeight());
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN
					&& mPinnedRect.contains((int) ev.getX(), (int) ev.getY())) {
				mPinnedTouch = true;
				return true;
			}
			if (mPinnedTouch) {
				if (action == MotionEvent.ACTION_UP) {
					mPinnedTouch = false;
					if (mPinnedRect.contains((int) ev.getX(), (int) ev.getY())) {
						ListAdapter adapter = getAdapter();
						performItemClick(mPinnedView, mPinnedPosition,
								adapter.getItemId(mPinnedPosition));
					}
				} else if (action == MotionEvent.ACTION_CANCEL) {
					mPinnedTouch = false;
				}
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
