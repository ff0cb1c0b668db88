/*
 * Stand-in for the auto-fit TextView library (com.lb.auto_fit_textview), which no registry
 * serves: written from this app's calls (inflated from XML as @id/description; used through the
 * TextView API, measured with exact sizes).
 *
 * A TextView that shrinks its text size so the whole text fits the space it is measured to
 * (its width, and its height when that is bounded, and its maxLines). The size set in XML or
 * through setTextSize is the largest it uses; it never goes below 8sp.
 */
package com.lb.auto_fit_textview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE_SP = 8;

	private float mMaxTextSize;
	private final float mMinTextSize;
	private final TextPaint mTestPaint = new TextPaint();

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mMaxTextSize = getTextSize();
		mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		mMaxTextSize = getTextSize();
		requestLayout();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// A fixed-size TextView may skip re-measuring on new text; the fit depends on it.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft()
				- getCompoundPaddingRight();
		int height = MeasureSpec.getSize(heightMeasureSpec) - getCompoundPaddingTop()
				- getCompoundPaddingBottom();
		if (mMaxTextSize > 0 && widthMode != MeasureSpec.UNSPECIFIED && width > 0) {
			int maxHeight = heightMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : height;
			float size = fittingSize(getText(), width, maxHeight);
			if (size != getTextSize()) {
				super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** The largest size from mMinTextSize to mMaxTextSize at which the text fits the box. */
	private float fittingSize(CharSequence text, int width, int maxHeight) {
		if (text == null || text.length() == 0 || fits(text, mMaxTextSize, width, maxHeight)) {
			return mMaxTextSize;
		}
		float low = mMinTextSize;
		float high = mMaxTextSize;
		if (low >= high || !fits(text, low, width, maxHeight)) {
			return Math.min(low, high);
		}
		// Halves the range down to half a pixel; low always fits.
		while (high - low > 0.5f) {
			float mid = (low + high) / 2;
			if (fits(text, mid, width, maxHeight)) {
				low = mid;
			} else {
				high = mid;
			}
		}
		return low;
	}

	private boolean fits(CharSequence text, float size, int width, int maxHeight) {
		mTestPaint.set(getPaint());
		mTestPaint.setTextSize(size);
		StaticLayout layout = StaticLayout.Builder
				.obtain(text, 0, text.length(), mTestPaint, width)
				.setAlignment(Layout.Alignment.ALIGN_NORMAL)
				.setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
				.setIncludePad(getIncludeFontPadding())
				.build();
		int maxLines = getMaxLines();
		if (maxLines > 0 && layout.getLineCount() > maxLines) {
			return false;
		}
		return layout.getHeight() <= maxHeight;
	}
}
