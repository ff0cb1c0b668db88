/*
 * Arranges a post editor: a full-width text field with a row of four equal square image slots
 * under it. All five views come from an inflated layout, so the child creation and adding hooks
 * have nothing to do. initMeasureParameters measures the text field's height and derives the slot
 * size from the inherited width and padding. onMeasure and initLayoutRects then reuse those cached
 * numbers, and onLayout applies the Rects. createLayoutRects must run before initLayoutRects.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class SendPostLayout extends ManualViewGroup {
	public EditText mEdit;
	public ImageView mImg1;
    public ImageView mImg2;
    public ImageView mImg3;
    public ImageView mImg4;
	
	public SendPostLayout(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the field and images as children, so the lookups
		// below resolve within this view.
		inflater.inflate(R.layout.send_post_layout, this);
		mEdit = findViewById(R.id.edit);
		mImg1 = findViewById(R.id.img1);
		mImg2 = findViewById(R.id.img2);
		mImg3 = findViewById(R.id.img3);
		mImg4 = findViewById(R.id.img4);
	}

	/**
	 * These cached sizes are filled only by initMeasureParameters; onMeasure and initLayoutRects
	 * read them and see 0 before it runs.
	 */
	private int mPadding;
	private int mEditWidth;
	private int mEditHeight;
	private int mImgWidth;
	private int mImgHeight;
	private int mViewHeight;

	public void initMeasureParameters() {
		mPadding = mPaddingXLarge;
		mEditWidth = mViewWidth;
		// The width is fixed to the view width while the height is left unconstrained, so
		// mEditHeight is the field's natural height for that width.
		mEdit.measure(MeasureSpec.makeMeasureSpec(mEditWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED));
		mEditHeight = mEdit.getMeasuredHeight();
		// The four slots share the width left after five paddings: one before each slot and one
		// after the last. Example: width 720 with padding 20 gives (720 - 100) / 4 = 155.
		mImgWidth = (mViewWidth - mPadding * 5) / 4;
		mImgHeight = mImgWidth;
		// The height covers the field, one padding gap and one slot row, with no padding below the
		// images.
		mViewHeight = mEditHeight + mPadding + mImgHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		mEdit.measure(MeasureSpec.makeMeasureSpec(mEditWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mEditHeight, MeasureSpec.EXACTLY));
		mImg1.measure(MeasureSpec.makeMeasureSpec(mImgWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mImgHeight, MeasureSpec.EXACTLY));
		mImg2.measure(MeasureSpec.makeMeasureSpec(mImgWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mImgHeight, MeasureSpec.EXACTLY));
		mImg3.measure(MeasureSpec.makeMeasureSpec(mImgWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mImgHeight, MeasureSpec.EXACTLY));
		mImg4.measure(MeasureSpec.makeMeasureSpec(mImgWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mImgHeight, MeasureSpec.EXACTLY));
					    
		// The parent's specs do not influence the result; the cached sizes are forced on children
		// and on this view.
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	private Rect mEditRect;
	private Rect mImg1Rect;
	private Rect mImg2Rect;
	private Rect mImg3Rect;
	private Rect mImg4Rect;
	
	public void createLayoutRects() {
		mEditRect = new Rect();
		mImg1Rect = new Rect();
		mImg2Rect = new Rect();
		mImg3Rect = new Rect();
		mImg4Rect = new Rect();
	}

	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mEditRect.left = 0;
		mEditRect.right = mEditRect.left + mEditWidth;
		mEditRect.top = 0;
		mEditRect.bottom = mEditRect.top + mEditHeight;
	
		mImg1Rect.left = mPadding;
	    mImg1Rect.right = mImg1Rect.left + mImgWidth;
	    // Each slot sits one padding below the field. With the 155-pixel example the slots span x
	    // 20 to 175, 195 to 350, 370 to 525 and 545 to 700, leaving a 20-pixel right margin.
	    mImg1Rect.top = mEditRect.bottom + mPadding;
	    mImg1Rect.bottom = mImg1Rect.top + mImgHeight;
	    
	    mImg2Rect.left = mImg1Rect.right + mPadding;
	    mImg2Rect.right = mImg2Rect.left + mImgWidth;
	    mImg2Rect.top = mEditRect.bottom + mPadding;
	    mImg2Rect.bottom = mImg2Rect.top + mImgHeight;
	    
	    mImg3Rect.left = mImg2Rect.right + mPadding;
	    mImg3Rect.right = mImg3Rect.left + mImgWidth;
	    mImg3Rect.top = mEditRect.bottom + mPadding;
	    mImg3Rect.bottom = mImg3Rect.top + mImgHeight;
	    
	    mImg4Rect.left = mImg3Rect.right + mPadding;
	    mImg4Rect.right = mImg4Rect.left + mImgWidth;
	    mImg4Rect.top = mEditRect.bottom + mPadding;
	    mImg4Rect.bottom = mImg4Rect.top + mImgHeight;	
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Only the Rects from initLayoutRects decide placement; the arguments passed to onLayout
		// do not.
		mEdit.layout(mEditRect.left, mEditRect.top, mEditRect.right, mEditRect.bottom);
		mImg1.layout(mImg1Rect.left, mImg1Rect.top, mImg1Rect.right, mImg1Rect.bottom);
		mImg2.layout(mImg2Rect.left, mImg2Rect.top, mImg2Rect.right, mImg2Rect.bottom);
		mImg3.layout(mImg3Rect.left, mImg3Rect.top, mImg3Rect.right, mImg3Rect.bottom);
		mImg4.layout(mImg4Rect.left, mImg4Rect.top, mImg4Rect.right, mImg4Rect.bottom);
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
}
