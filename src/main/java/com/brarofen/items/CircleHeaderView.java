/*
 * Builds a circle page header by hand: a full-width cover image, a round avatar at its lower right
 * hanging below the cover edge, a name to the avatar's left along the cover bottom, full-width
 * content text below, and an optional centered message bubble (background, small icon and text)
 * under that. initMeasureParameters derives and caches every size from mViewWidth, dimension
 * resources and the bubble's visibility; onMeasure forces each child to those sizes;
 * initLayoutRects converts them into rectangles that onLayout applies. Measuring must come first,
 * and a change to the bubble's visibility only counts after initMeasureParameters runs again.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

public class CircleHeaderView extends ManualViewGroup {

	public ImageView mHeaderImg;
	public TextView mName;
	public CircleImageView mHeader;
	public TextView mContent;
	public ImageView mMsgBg;
	public ImageView mMsgHeader;
	public TextView mMsgTxt;
	
	private Rect mHeaderImgRect;
	private Rect mNameRect;
	private Rect mHeaderRect;
	private Rect mContentRect;
	private Rect mMsgBgRect;
	private Rect mMsgHeaderRect;
	private Rect mMsgTxtRect;
	
	private int mPadding;
	private int mViewHeight;
	
	private int mHeaderImgHeight;
	private int mHeaderImgWidth;
	private int mNameHeight;
	private int mNameWidth;
	private int mContentHeight;
	private int mContentWidth;
	private int mHeaderHeight;
	private int mHeaderWidth;
	private int mMsgBgHeight;
	private int mMsgBgWidth;
	private int mMsgHeaderHeight;
	private int mMsgHeaderWidth;
	private int mMsgTxtHeight;
	private int mMsgTxtWidth;
	
	public CircleHeaderView(Context context) {
		super(context);
		
		inflate(context, R.layout.circle_header_view, this);
		mHeaderImg = findViewById(R.id.header_img);
		mName = findViewById(R.id.name);
		mHeader = findViewById(R.id.header);
		// The avatar's border width comes from a dimension resource in pixels.
		int border = getResources().getDimensionPixelSize(R.dimen.header_border);
		mHeader.setBorderWidth(border);
		mContent = findViewById(R.id.content);
		mMsgBg = findViewById(R.id.msg_bg);
		mMsgHeader = findViewById(R.id.msg_header);
		mMsgTxt = findViewById(R.id.msg_promote);
		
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

	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingLarge;
		
		mHeaderImgWidth = mViewWidth;
		// The cover keeps an 8:5 ratio; a 1080 width gives 675 in integer math.
		mHeaderImgHeight = mHeaderImgWidth * 5 / 8;
		
		mHeaderWidth = getResources().getDimensionPixelSize(R.dimen.post_header_size);
		mHeaderHeight = mHeaderWidth;
		
		// The name gets what is left after the avatar and three paddings: right edge, between
		// avatar and name, and left edge.
		mNameWidth = mViewWidth - mPadding * 3 - mHeaderWidth;
		mName.measure(
				MeasureSpec.makeMeasureSpec(mNameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mNameHeight = mName.getMeasuredHeight();
		
		mContentWidth = mViewWidth;
		mContent.measure(
				MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mContentHeight = mContent.getMeasuredHeight();
		
		// isShown is true only when the bubble and all its ancestors are visible, so the bubble
		// sizes are computed only then; otherwise the heights are zeroed so the bubble collapses.
		if(mMsgBg.isShown()){
			mMsgHeaderWidth = getResources().getDimensionPixelSize(R.dimen.circle_msg_header_size);
			mMsgHeaderHeight = mMsgHeaderWidth;
			// The text row is the icon plus a padding above and below; with padding 30 and icon 60
			// it is 120 tall. Its width is whatever the text needs at that fixed height.
			mMsgTxtHeight = mMsgHeaderHeight + mPadding * 2;
			mMsgTxt.measure(
					MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED), 
					MeasureSpec.makeMeasureSpec(mMsgTxtHeight, MeasureSpec.EXACTLY));
			mMsgTxtWidth = mMsgTxt.getMeasuredWidth();
			// Width adds one padding left of the icon, two between icon and text and one right of
			// the text: 60 + 120 + text width in the same example.
			mMsgBgWidth = mMsgHeaderWidth + mPadding * 4 
					+ mMsgTxtWidth;
			mMsgBgHeight = mMsgTxtHeight;
		}else{
			mMsgBgHeight = 0;
			mMsgHeaderHeight = 0;
			mMsgTxtHeight = 0;
		}
		
		// Height is cover, content and one padding; when the bubble shows it adds the bubble
		// height and two more paddings, the first padding then serving as the gap above the
		// bubble, whose top is content bottom plus padding.
		mViewHeight = mHeaderImgHeight + mContentHeight + mPadding + 
				(mMsgBg.isShown() ? mPadding * 2 + mMsgBgHeight : 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		mHeaderImg.measure(
				MeasureSpec.makeMeasureSpec(mHeaderImgWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mHeaderImgHeight, MeasureSpec.EXACTLY)
				);
		
		mName.measure(
				MeasureSpec.makeMeasureSpec(mNameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mNameHeight, MeasureSpec.EXACTLY)
				);
		
		mHeader.measure(
				MeasureSpec.makeMeasureSpec(mHeaderWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY)
				);
		
		mContent.measure(
				MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY)
				);
		
		mMsgBg.measure(
				MeasureSpec.makeMeasureSpec(mMsgBgWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mMsgBgHeight, MeasureSpec.EXACTLY)
				);
		
		mMsgTxt.measure(
				MeasureSpec.makeMeasureSpec(mMsgTxtWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mMsgTxtHeight, MeasureSpec.EXACTLY)
				);
		
		mMsgHeader.measure(
				MeasureSpec.makeMeasureSpec(mMsgHeaderWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mMsgHeaderHeight, MeasureSpec.EXACTLY)
				);
		
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		mHeaderImgRect = new Rect();
		mNameRect = new Rect();
		mHeaderRect = new Rect();
		mContentRect = new Rect();
		mMsgBgRect = new Rect();
		mMsgHeaderRect = new Rect();
		mMsgTxtRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mHeaderImgRect.left = 0;
		mHeaderImgRect.right = mHeaderImgRect.left + mHeaderImgWidth;
		mHeaderImgRect.top = 0;
		mHeaderImgRect.bottom = mHeaderImgRect.top + mHeaderImgHeight;
		
		// The avatar sits one padding from the right, its bottom two paddings below the cover's
		// bottom, so it straddles the cover edge when taller than that.
		mHeaderRect.right = mViewWidth - mPadding;
		mHeaderRect.left = mHeaderRect.right - mHeaderWidth;
		mHeaderRect.bottom = mHeaderImgRect.bottom + mPadding * 2;
		mHeaderRect.top = mHeaderRect.bottom - mHeaderHeight;
		
		mNameRect.right = mHeaderRect.left - mPadding;
		mNameRect.left = mNameRect.right - mNameWidth;
		// The name's bottom rests on the cover's bottom edge, so it overlays the cover's lower
		// strip beside the avatar.
		mNameRect.bottom = mHeaderImgRect.bottom;
		mNameRect.top = mNameRect.bottom - mNameHeight;
		
		mContentRect.left = 0;
		mContentRect.right = mContentRect.left + mContentWidth;
		mContentRect.top = mHeaderImgRect.bottom;
		mContentRect.bottom = mContentRect.top + mContentHeight;
		
		// Centered horizontally; integer division leaves an odd pixel on the right.
		mMsgBgRect.left = (mViewWidth - mMsgBgWidth) / 2;
		mMsgBgRect.right = mMsgBgRect.left + mMsgBgWidth;
		mMsgBgRect.top = mContentRect.bottom + mPadding;
		mMsgBgRect.bottom = mMsgBgRect.top + mMsgBgHeight;
		
		mMsgHeaderRect.left = mMsgBgRect.left + mPadding;
		mMsgHeaderRect.right = mMsgHeaderRect.left + mMsgHeaderWidth;
		// With the bubble exactly icon plus two paddings tall, one padding above centers the icon
		// vertically.
		mMsgHeaderRect.top = mMsgBgRect.top + mPadding;
		mMsgHeaderRect.bottom = mMsgHeaderRect.top + mMsgHeaderHeight;
		
		mMsgTxtRect.left = mMsgHeaderRect.right + mPadding * 2;
		mMsgTxtRect.right = mMsgTxtRect.left + mMsgTxtWidth;
		// Computed as a centering offset; with the two heights set equal in initMeasureParameters
		// it comes to zero.
		mMsgTxtRect.top = mMsgBgRect.top + (mMsgBgHeight - mMsgTxtHeight) / 2;
		mMsgTxtRect.bottom = mMsgTxtRect.top + mMsgTxtHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mHeaderImg.layout(mHeaderImgRect.left, mHeaderImgRect.top, 
				mHeaderImgRect.right, mHeaderImgRect.bottom);
		mName.layout(mNameRect.left, mNameRect.top, mNameRect.right, mNameRect.bottom);
		mHeader.layout(mHeaderRect.left, mHeaderRect.top, mHeaderRect.right, mHeaderRect.bottom);
		mContent.layout(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.bottom);
		mMsgBg.layout(mMsgBgRect.left, mMsgBgRect.top, mMsgBgRect.right, mMsgBgRect.bottom);
		mMsgHeader.layout(mMsgHeaderRect.left, mMsgHeaderRect.top, 
				mMsgHeaderRect.right, mMsgHeaderRect.bottom);
		mMsgTxt.layout(mMsgTxtRect.left, mMsgTxtRect.top, 
				mMsgTxtRect.right, mMsgTxtRect.bottom);
	}

}
