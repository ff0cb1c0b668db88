/*
 * Lays out a post's header row: a round avatar on the left, the author name in the middle and the
 * date on the right, each centred vertically. The children come from an inflated layout, and the
 * child-creation hooks are empty. initMeasureParameters measures the date at its natural size and
 * gives the name whatever width remains. initLayoutRects turns those sizes into rects from left to
 * right, and onMeasure and onLayout apply them.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.models.CircleBbsResult;
import com.brarofen.utils.ImageUtils;
import com.brarofen.view.ManualViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * <ul> 
 * <li>headerImage [头像]</li> 
 * <li>userName</li> 
 * <li>date</li> 
 * </ul>
 * <p>
 */
public class CircleItemHeadView extends ManualViewGroup {

	private Rect mHeaderRect;
	private Rect mUserNameRect;
	private Rect mDateRect;

	public CircleImageView mHeader;
	public TextView mUserName;
	public TextView mDate;

	private int mHeaderWidth;
	private int mHeaderHeight;
	private int mUserNameWidth;
	private int mUserNameHeight;
	private int mDateWidth;
	private int mDateHeight;

	private int mPadding;

	private int mViewHeight;

	public CircleItemHeadView(Context context) {
		super(context);
		// Inflating with this view as root attaches the avatar, name and date views directly, and
		// findViewById then picks them up.
		LayoutInflater.from(context).inflate(R.layout.circle_item_head_view, this);

		mHeader = findViewById(R.id.header);
		int borderWidth = getResources().getDimensionPixelSize(R.dimen.header_border);
		mHeader.setBorderWidth(borderWidth);
		mHeader.setBorderColor(getResources().getColor(R.color.trans_gray));
		mUserName = findViewById(R.id.user_name);
		mDate = findViewById(R.id.date);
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

	/**
	 * Binds the avatar URL, author and date text without calling reMeasure;
	 * CircleItemView.setForumThread calls reMeasure after this.
	 */
	public void setForumThread(CircleBbsResult.ForumThreadItem forumThread) {
		ImageUtils.displayImage(forumThread.mAuthorface, mHeader);
		mUserName.setText(forumThread.mAuthor);
		mDate.setText(forumThread.mDateline);
	}

	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingMiddle;
		mHeaderWidth = getResources().getDimensionPixelSize(R.dimen.circle_item_header_size);
		mHeaderHeight = mHeaderWidth;
		// The date is measured unconstrained so it keeps its full text width, and that width is
		// then taken out of the name's share.
		mDate.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mDateWidth = mDate.getMeasuredWidth();
		mDateHeight = mDate.getMeasuredHeight();
		// There are four gaps: the left edge, avatar to name, name to date, and the right edge.
		// E.g. width 1000, date 200, avatar 100 and gap 10 give 1000-200-100-40 = 660.
		mUserNameWidth = mViewWidth - mDateWidth - mHeaderWidth - mPadding * 4;
		mUserName.measure(MeasureSpec.makeMeasureSpec(mUserNameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		mUserNameHeight = mUserName.getMeasuredHeight();

		// Row height is the taller of the avatar and the date; the name's height does not enter
		// it.
		mViewHeight = Math.max(mHeaderHeight, mDateHeight);
	}

	@Override
	public void createLayoutRects() {
		mHeaderRect = new Rect();
		mUserNameRect = new Rect();
		mDateRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mHeaderRect.left = mPadding;
		mHeaderRect.right = mHeaderRect.left + mHeaderWidth;
		// Each child is centred vertically as (row height - child height) / 2; e.g. a row of 100
		// and a date of 40 give top 30.
		mHeaderRect.top = (mViewHeight - mHeaderHeight) / 2;
		mHeaderRect.bottom = mHeaderRect.top + mHeaderHeight;

		mUserNameRect.left = mHeaderRect.right + mPadding;
		mUserNameRect.right = mUserNameRect.left + mUserNameWidth;
		mUserNameRect.top = (mViewHeight - mUserNameHeight) / 2;
		mUserNameRect.bottom = mUserNameRect.top + mUserNameHeight;

		// The date follows the name's derived width, which puts its right edge exactly one gap
		// from the view's right edge.
		mDateRect.left = mUserNameRect.right + mPadding;
		mDateRect.right = mDateRect.left + mDateWidth;
		mDateRect.top = (mViewHeight - mDateHeight) / 2;
		mDateRect.bottom = mDateRect.top + mDateHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 按item子视图规则 测量item中所有view尺寸
		mHeader.measure(
				MeasureSpec.makeMeasureSpec(mHeaderWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
		// Children are re-measured EXACTLY with the cached sizes, so their measured sizes match
		// the rects used in onLayout.
		mUserName.measure(
				MeasureSpec.makeMeasureSpec(mUserNameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mUserNameHeight, MeasureSpec.EXACTLY));
		mDate.measure(
				MeasureSpec.makeMeasureSpec(mDateWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mDateHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 按item子视图规则布局 item中所有view坐标
		mHeader.layout(mHeaderRect.left, mHeaderRect.top, mHeaderRect.right, mHeaderRect.bottom);
		mUserName.layout(mUserNameRect.left, mUserNameRect.top, mUserNameRect.right, mUserNameRect.bottom);
		mDate.layout(mDateRect.left, mDateRect.top, mDateRect.right, mDateRect.bottom);
	}
}
