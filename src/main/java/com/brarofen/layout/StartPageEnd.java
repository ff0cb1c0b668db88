/*
 * Lays out a full-page image with a button strip over its lower part, inflated from
 * start_page_end. initMeasureParameters sizes the image to the inherited view width and height,
 * and the button to the full width and a quarter of the height. onMeasure forces those sizes.
 * initLayoutRects anchors the button to the bottom edge, so it overlaps the lowest quarter of the
 * image.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

/**
 * 最后一页
 */
public class StartPageEnd  extends ManualViewGroup {

	public ImageView mImg;
	public ImageView mBtn;
	
	/* 视图测量参数 */

	private int mImgWidth;
	private int mImgHeight; 
	private int mBtnWidth;
	private int mBtnHeight; 

	/* 视图布局RECT */
	private Rect mImgRect;
	private Rect mBtnRect;
	
	public StartPageEnd(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.start_page_end, this);
		mImg = findViewById(R.id.img);
		mBtn = findViewById(R.id.btn);
	}


	/* 初始化测量参数 */
	@Override
	public void initMeasureParameters() {
		
		/* IMG */
		mImgWidth = mViewWidth;
		// The image fills the whole view. This depends on the inherited width and height being
		// known before this method runs.
		mImgHeight = mViewHeight;

		/* BTN */
		mBtnWidth = mImgWidth;
		// Integer division drops any remainder: a 1920 height gives a 480 button.
		mBtnHeight = mViewHeight / 4;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// After the super call, both children and the view get the stored sizes, and the incoming
		// specs are ignored.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		/* IMG */
		mImg.measure(MeasureSpec.makeMeasureSpec(mImgWidth, 
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mImgHeight, 
				MeasureSpec.EXACTLY));
		/* BTN */
		mBtn.measure(MeasureSpec.makeMeasureSpec(mBtnWidth, 
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mBtnHeight, 
				MeasureSpec.EXACTLY));
		
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		// initLayoutRects writes into these objects, so they must exist before it runs.
		mImgRect = new Rect();
		mBtnRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mImgRect.left = 0;
		mImgRect.right = mImgRect.left + mImgWidth;
		mImgRect.top = 0;
		mImgRect.bottom = mImgRect.top + mImgHeight;
		
		mBtnRect.left = 0;
		mBtnRect.right = mBtnRect.left + mBtnWidth;
		mBtnRect.bottom = mViewHeight;
		// The button is anchored to the bottom. With a 1920 height it spans 1440 to 1920, inside
		// the image's 0 to 1920.
		mBtnRect.top = mBtnRect.bottom - mBtnHeight;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mImg.layout(mImgRect.left, mImgRect.top,
				mImgRect.right, mImgRect.bottom);
		mBtn.layout(mBtnRect.left, mBtnRect.top,
				mBtnRect.right, mBtnRect.bottom);
	}	
	
	/**
	 * The three hooks are empty because the constructor already inflated and found both children.
	 */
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
