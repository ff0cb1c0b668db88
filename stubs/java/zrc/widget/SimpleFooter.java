/*
 * Stand-in for the ZrcListView library's SimpleFooter (package zrc.widget), which no registry
 * serves: written from this app's calls (new SimpleFooter(Context), setCircleColor).
 *
 * The load-more footer of a ZrcListView. Like SimpleHeader it is drawn by the list into a band
 * it reserves at its bottom while a load-more runs: a row of dots that pulse.
 */
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

public class SimpleFooter {

	private static final int DOTS = 3;

	private final int mHeight;
	private final float mDotRadius;
	private final float mGap;
	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SimpleFooter(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mHeight = (int) (48 * density + 0.5f);
		mDotRadius = 4 * density;
		mGap = 16 * density;
		mCirclePaint.setColor(0xff333333);
	}

	public void setCircleColor(int color) {
		mCirclePaint.setColor(color);
	}

	int getHeight() {
		return mHeight;
	}

	/** Draws the loading dots centred in the band [top, top + mHeight). Always animating. */
	boolean draw(Canvas canvas, int left, int top, int width) {
		float cx = left + width / 2f;
		float cy = top + mHeight / 2f;
		int lit = (int) (SystemClock.uptimeMillis() / 300 % DOTS);
		for (int i = 0; i < DOTS; i++) {
			mCirclePaint.setAlpha(i == lit ? 255 : 90);
			canvas.drawCircle(cx + (i - (DOTS - 1) / 2f) * mGap, cy, mDotRadius, mCirclePaint);
		}
		return true;
	}
}
