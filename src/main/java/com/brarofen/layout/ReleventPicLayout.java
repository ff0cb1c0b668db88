/*
 * Tiles five picture items in three rows below a title bar. The first and third rows hold two
 * half-width tiles each, and the middle row holds one full-width tile. The children are built in
 * createChildViews. initMeasureParameters derives one shared tile height from the inherited view
 * size, padding and title bar height. onMeasure forces those sizes on every tile, and
 * initLayoutRects stacks the rows from mTitleBarHeight down into Rects that onLayout applies.
 * createLayoutRects must run before initLayoutRects.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Rect;

import com.brarofen.items.ReleventPicItem;
import com.brarofen.view.ManualViewGroup;

public class ReleventPicLayout extends ManualViewGroup {
	public ReleventPicItem mPic0;
	public ReleventPicItem mPic1;
	public ReleventPicItem mPic2;
	public ReleventPicItem mPic3;
	public ReleventPicItem mPic4;

	private int mTitleBarHeight;

	public ReleventPicLayout(Context context, int titleBarHeight) {
		super(context);

		// Stored height reserved at the top; every tile row is offset by it and the tile height
		// excludes it.
		mTitleBarHeight = titleBarHeight;
	}

	private int mPic0Width;
	private int mPic0Height;

	private int mPic1Width;
	private int mPic1Height;

	private int mPic2Width;
	private int mPic2Height;

	private int mPic3Width;
	private int mPic3Height;

	private int mPic4Width;
	private int mPic4Height;

	public void initMeasureParameters() {
		// Splits the remaining height into three equal rows. Example: view 1000, mPaddingLarge 20,
		// title bar 80 gives (1000 - 20 - 80) / 3 = 300, leaving 20 plus any division remainder
		// unused below the last row.
		mPic0Height = (mViewHeight - mPaddingLarge - mTitleBarHeight) / 3;
		// With a view width of 720 each half tile is 360; for an odd width the integer division
		// leaves one pixel unused at the right edge.
		mPic0Width = mViewWidth / 2;

		mPic1Width = mPic0Width;
		mPic2Width = mViewWidth;
		mPic3Width = mPic0Width;
		mPic4Width = mPic0Width;

		mPic1Height = mPic0Height;
		mPic2Height = mPic0Height;
		mPic3Height = mPic0Height;
		mPic4Height = mPic0Height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mPic0.measure(MeasureSpec.makeMeasureSpec(mPic0Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mPic0Height, MeasureSpec.EXACTLY));
		mPic1.measure(MeasureSpec.makeMeasureSpec(mPic1Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mPic1Height, MeasureSpec.EXACTLY));
		mPic2.measure(MeasureSpec.makeMeasureSpec(mPic2Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mPic2Height, MeasureSpec.EXACTLY));
		mPic3.measure(MeasureSpec.makeMeasureSpec(mPic3Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mPic3Height, MeasureSpec.EXACTLY));
		mPic4.measure(MeasureSpec.makeMeasureSpec(mPic4Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mPic4Height, MeasureSpec.EXACTLY));

		// Every tile is sized exactly from the cached values, and the view reports mViewWidth by
		// mViewHeight regardless of the parent's specs.
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	private Rect mPic0Rect;
	private Rect mPic1Rect;
	private Rect mPic2Rect;
	private Rect mPic3Rect;
	private Rect mPic4Rect;

	public void createLayoutRects() {
		mPic0Rect = new Rect();
		mPic1Rect = new Rect();
		mPic2Rect = new Rect();
		mPic3Rect = new Rect();
		mPic4Rect = new Rect();
	}

	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mPic0Rect.left = 0;
		mPic0Rect.right = mPic0Rect.left + mPic0Width;
		// With the 80-pixel title bar and 300-pixel tiles, the rows span 80 to 380, 380 to 680 and
		// 680 to 980.
		mPic0Rect.top = mTitleBarHeight;
		mPic0Rect.bottom = mPic0Rect.top + mPic0Height;

		mPic1Rect.left = mPic0Rect.right;
		mPic1Rect.right = mPic1Rect.left + mPic1Width;
		mPic1Rect.top = mTitleBarHeight;
		mPic1Rect.bottom = mPic1Rect.top + mPic1Height;

		mPic2Rect.left = 0;
		mPic2Rect.right = mPic2Rect.left + mPic2Width;
		// The full-width tile starts where the first row ends.
		mPic2Rect.top = mPic0Rect.bottom;
		mPic2Rect.bottom = mPic2Rect.top + mPic2Height;

		mPic3Rect.left = 0;
		mPic3Rect.right = mPic3Rect.left + mPic3Width;
		mPic3Rect.top = mPic2Rect.bottom;
		mPic3Rect.bottom = mPic3Rect.top + mPic3Height;

		mPic4Rect.left = mPic3Rect.right;
		mPic4Rect.right = mPic4Rect.left + mPic4Width;
		// The fifth tile shares the fourth's top, completing the bottom row to the right of it.
		mPic4Rect.top = mPic3Rect.top;
		mPic4Rect.bottom = mPic4Rect.top + mPic4Height;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Positions come only from the Rects filled by initLayoutRects; the layout arguments are
		// not used for placement.
		mPic0.layout(mPic0Rect.left, mPic0Rect.top, mPic0Rect.right, mPic0Rect.bottom);
		mPic1.layout(mPic1Rect.left, mPic1Rect.top, mPic1Rect.right, mPic1Rect.bottom);
		mPic2.layout(mPic2Rect.left, mPic2Rect.top, mPic2Rect.right, mPic2Rect.bottom);
		mPic3.layout(mPic3Rect.left, mPic3Rect.top, mPic3Rect.right, mPic3Rect.bottom);
		mPic4.layout(mPic4Rect.left, mPic4Rect.top, mPic4Rect.right, mPic4Rect.bottom);
	}

	@Override
	public void createChildViews(Context context) {
		mPic0 = new ReleventPicItem(context);
		mPic1 = new ReleventPicItem(context);
		mPic2 = new ReleventPicItem(context);
		mPic3 = new ReleventPicItem(context);
		mPic4 = new ReleventPicItem(context);
	}

	@Override
	public void initChildViews(Context context) {

	}

	@Override
	public void addChildViews() {
		addView(mPic0);
		addView(mPic1);
		addView(mPic2);
		addView(mPic3);
		addView(mPic4);
	}
}
