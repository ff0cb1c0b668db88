/*
 * Shows a photo that fills the whole view, with a title strip laid over its top edge; both views
 * come from an inflated layout resource. initMeasureParameters stores the photo size as the full
 * view size and measures the title for its natural height. onMeasure pins both children to these
 * sizes, and onLayout places them in rects filled by initLayoutRects.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

import uk.co.senab.photoview.PhotoView;

public class PicShowLayout extends ManualViewGroup
{
	private int mPhotoWidth,mPhotoHeight;

	private int mTitleWidth,mTitleHeight;
	
	private Rect mPhotoRect,mTitleRect;

	public PhotoView mPhoto;

	public TextView mTitle;

	public PicShowLayout(Context context)
	{
		super(context);

		LayoutInflater.from(context).inflate(R.layout.pic_show_layout, this);

		mPhoto = findViewById(R.id.photo);
		
		mTitle = findViewById(R.id.title);
	}

	@Override
	public void initMeasureParameters()
	{
		mPhotoWidth = mViewWidth;
		// The photo spans the full view, so the title overlaps it instead of taking space of its
		// own.
		mPhotoHeight = mViewHeight;
		
		mTitleWidth = mViewWidth;

		// An UNSPECIFIED height spec lets the title report its natural height at the full width.
		mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(LayoutParams.MATCH_PARENT,
						MeasureSpec.UNSPECIFIED));

		mTitleHeight =  mTitle.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		mPhoto.measure(MeasureSpec.makeMeasureSpec(mPhotoWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mPhotoHeight,
						MeasureSpec.EXACTLY));
		
		mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth,
				MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mTitleHeight,MeasureSpec.EXACTLY));
		
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects()
	{
		mPhotoRect = new Rect();
		mTitleRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b)
	{
	    mPhotoRect.left = 0;
        mPhotoRect.right = mPhotoRect.left + mPhotoWidth;
        mPhotoRect.top = 0;
        mPhotoRect.bottom = mPhotoRect.top + mPhotoHeight;
		
		mTitleRect.left = 0;
		mTitleRect.right = mTitleRect.left + mTitleWidth;
		mTitleRect.top = 0;
		// The title's rect also starts at the top edge. Which child draws on top follows the child
		// order from the inflated layout, not the order of the layout calls.
		mTitleRect.bottom = mTitleRect.top + mTitleHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		mPhoto.layout(mPhotoRect.left,mPhotoRect.top,mPhotoRect.right,mPhotoRect.bottom);
		
		mTitle.layout(mTitleRect.left,mTitleRect.top,mTitleRect.right,mTitleRect.bottom);
	}

	/**
	 * The constructor takes the children from the inflated resource, so the build, style and
	 * attach hooks have no work.
	 */
	@Override
	public void createChildViews(Context context)
	{
	}

	@Override
	public void initChildViews(Context context)
	{
	}

	@Override
	public void addChildViews()
	{
	}
}
