/*
 * Stand-in for the ZrcListView library's SimpleHeader (package zrc.widget), which no registry
 * serves: written from this app's calls (new SimpleHeader(Context), setTextColor, setCircleColor).
 *
 * The pull-to-refresh header of a ZrcListView. It is not a child view: the list reserves a band
 * at its top and asks the header to draw itself there (a ring of dots turning while a refresh
 * runs, then the result message the caller passed to setRefreshSuccess/setRefreshFail).
 */
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.TypedValue;

public class SimpleHeader {

	static final int STATE_REST = 0;
	static final int STATE_PULL = 1;
	static final int STATE_LOADING = 2;
	static final int STATE_SUCCESS = 3;
	static final int STATE_FAIL = 4;

	private static final int DOTS = 8;

	private final int mHeight;
	private final float mDotRadius;
	private final float mRingRadius;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int mState = STATE_REST;
	private String mMessage;

	public SimpleHeader(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mHeight = (int) (56 * density + 0.5f);
		mDotRadius = 2.5f * density;
		mRingRadius = 10 * density;
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics()));
		mTextPaint.setColor(0xff333333);
		mCirclePaint.setColor(0xff333333);
	}

	public void setTextColor(int color) {
		mTextPaint.setColor(color);
	}

	public void setCircleColor(int color) {
		mCirclePaint.setColor(color);
	}

	int getHeight() {
		return mHeight;
	}

	void setState(int state, String message) {
		mState = state;
		mMessage = message;
	}

	/**
	 * Draws into the band [top, top + shown) of a list of the given width. Returns true while it
	 * animates, so the list keeps redrawing.
	 */
	boolean draw(Canvas canvas, int left, int top, int width, int shown) {
		if (shown <= 0 || mState == STATE_REST) {
			return false;
		}
		canvas.save();
		canvas.clipRect(left, top, left + width, top + shown);
		float cx = left + width / 2f;
		float cy = top + shown - mHeight / 2f;
		boolean animating = false;
		if (mState == STATE_SUCCESS || mState == STATE_FAIL) {
			if (mMessage != null) {
				float base = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
				canvas.drawText(mMessage, cx, base, mTextPaint);
			}
		} else {
			// While pulling the ring fills up with the pull; while loading it turns.
			float fill = mState == STATE_LOADING ? 1f : Math.min(1f, shown / (float) mHeight);
			double turn = mState == STATE_LOADING
					? (SystemClock.uptimeMillis() % 1000) / 1000.0 * 2 * Math.PI : 0;
			int count = Math.max(1, (int) (DOTS * fill));
			for (int i = 0; i < count; i++) {
				double a = turn + i * 2 * Math.PI / DOTS;
				mCirclePaint.setAlpha(mState == STATE_LOADING ? 80 + 175 * i / DOTS : 255);
				canvas.drawCircle(cx + (float) (mRingRadius * Math.sin(a)),
						cy - (float) (mRingRadius * Math.cos(a)), mDotRadius, mCirclePaint);
			}
			animating = mState == STATE_LOADING;
		}
		canvas.restore();
		return animating;
	}
}
