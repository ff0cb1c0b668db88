/*
 * Shows up to nine attachment images as thumbnails in a grid whose height follows the image count.
 * setAttach reuses cached ImageViews, loads each URL, sets mRealCount and calls reMeasure.
 * initMeasureParameters turns mRealCount and the view width into cell and view sizes.
 * initLayoutRects places the cells into mImgRects, and onMeasure and onLayout apply those sizes
 * and rects to the children. Tapping a thumbnail opens CirclePicShowActivity with that image's
 * URL.
 */
package com.brarofen.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.brarofen.app.circle.CirclePicShowActivity;
import com.brarofen.models.CircleBbsResult;
import com.brarofen.utils.ImageUtils;
import com.brarofen.view.ManualViewGroup;

/**
 * 图片列表View
 * <ul> 
 * <li>根据图片数量适配当前View高度 </li> 
 * </ul>
 * <p>
 */
public class CircleImgsView extends ManualViewGroup {

	/** 最多显示的图片数量 */
	private int MAX_COUNT = 9;
	/** 实际显示的图片数量 */
	private int mRealCount = 0;

	/** 图片的精确宽度 */
	private int mImgWidth;
	/** 图片的精确高度 */
	private int mImgHeight;
	/** 图片的间隙 */
	private int mPadding;
	/** View 的精确高度 */
	private int mViewHeight;

	/**
	 * One listener serves all thumbnails: it reads the image URL from the clicked view's tag,
	 * which setAttach sets.
	 */
	private OnClickListener mPicOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String url = (String) v.getTag();
			Intent intent = new Intent();
			intent.setClass(mContext, CirclePicShowActivity.class);
			intent.putExtra("BUNDLE_URL", url);
			mContext.startActivity(intent);
		}
	};

	/** 图片列表 视图 */
	private ImageView[] mImgs = new ImageView[MAX_COUNT];
	/**
	 * Filled lazily in setAttach, so every entry below mRealCount is non-null; initLayoutRects
	 * relies on that.
	 */
	private Rect[] mImgRects = new Rect[MAX_COUNT];

	public CircleImgsView(Context context) {
		super(context);
	}

	public void setAttach(CircleBbsResult.AttachItem[] attachItem) {
		if (attachItem != null && attachItem.length != 0) {//有图片
			setVisibility(VISIBLE);
			int count = attachItem.length;
			// Attachments beyond nine are dropped; e.g. 12 items show 9.
			mRealCount = Math.min(count, MAX_COUNT);
			// Clearing first keeps children from an earlier bind from lingering; the cached
			// ImageViews are re-added below rather than recreated.
			removeAllViews();
			for (int i = 0; i < mRealCount; i++) {
				if (mImgs[i] == null) {
					mImgs[i] = new ImageView(mContext);
					mImgs[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				ImageUtils.displayImage(attachItem[i].mUrl, mImgs[i]);
				mImgs[i].setTag(attachItem[i].mUrl);
				mImgs[i].setOnClickListener(mPicOnClickListener);
				addView(mImgs[i]);
				if (mImgRects[i] == null) {
					mImgRects[i] = new Rect();
				}
			}
			reMeasure();
		} else {//无图片
			mRealCount = 0;
			setVisibility(GONE);
		}
	}

	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingLarge;
		if (mRealCount == 0) {
			mImgWidth = 0;
			mImgHeight = 0;
			mViewHeight = 0;
		} else {
			if (mRealCount == 1) {//1个图片
				mImgWidth = mViewWidth - mPadding * 2;
				// A single image spans the width minus both side gaps with a 32:17 aspect; e.g.
				// 960 px wide gives 960*17/32 = 510 px tall.
				mImgHeight = mImgWidth * 17 / 32;
			}
			if (mRealCount > 1) {//多个图片
				// Three square cells share the width with four gaps (two edges, two between); e.g.
				// width 1000 and gap 20 give (1000-80)/3 = 306.
				mImgWidth = (mViewWidth - mPadding * 4) / 3;
				mImgHeight = mImgWidth;
			}
			if (mRealCount <= 3) {//1~3个图片
				mViewHeight = mImgHeight;
			} else if (mRealCount > 3 && mRealCount <= 6) {//4/5/6个图片
				mViewHeight = mImgHeight * 2 + mPadding * 1;
			} else {//7/8/9个图片
				mViewHeight = mImgHeight * 3 + mPadding * 2;
			}
		}
	}

	@Override
	public void createLayoutRects() {
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		int columnCount;
		// Four images use a 2x2 grid instead of 3+1, which still fits the two-row height computed
		// above.
		if (mRealCount == 4) {
			columnCount = 2;
		} else {
			columnCount = 3;
		}
		for (int i = 0; i < mRealCount; i++) {
			int rowIndex = i / columnCount;
			// Row and column come from the index; e.g. i=4 with three columns is row 1, column 1,
			// so left = 20 + (20+306)*1 = 346.
			int column = i - rowIndex * columnCount;
			mImgRects[i].left = mPadding + (mPadding + mImgWidth) * column;
			// Index i - rowIndex*columnCount is the first-row cell in the same column, whose left
			// equals this one's.
			mImgRects[i].right = mImgRects[i - rowIndex * columnCount].left + mImgWidth;
			mImgRects[i].top = (mImgHeight + mPadding) * rowIndex;
			mImgRects[i].bottom = mImgRects[i].top + mImgHeight;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 按item子视图规则 测量item中所有view尺寸
		for (int i = 0; i < mRealCount; i++) {
			mImgs[i].measure(
					MeasureSpec.makeMeasureSpec(mImgWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mImgHeight, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 按item子视图规则布局 item中所有view坐标
		for (int i = 0; i < mRealCount; i++) {
			mImgs[i].layout(mImgRects[i].left, mImgRects[i].top, mImgRects[i].right, mImgRects[i].bottom);
		}
	}
}
