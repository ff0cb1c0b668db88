/*
 * Shows one ToyDetailItem: an icon square at the top left, a background panel beside it holding a
 * stack of text rows, and below them a full-width heading and an HTML text. setToyDetail fills the
 * views, hides the optional parts whose text is empty, and parses the HTML on a task, with
 * embedded images downloaded by mImageGetter. initMeasureParameters derives every size, counts
 * rows that are not shown as zero height, and sums the parts into the view's own height.
 * initLayoutRects stacks the rows by chaining each top to the previous bottom, and onMeasure and
 * onLayout apply the results.
 */
package com.brarofen.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.models.ToyDetailItem;
import com.brarofen.task.LifoAsyncTask;
import com.brarofen.utils.ColorUtils;
import com.brarofen.utils.ImageUtils;
import com.brarofen.view.ManualViewGroup;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ToyDetailLayout extends ManualViewGroup {
	private int mPadding;
	
	/**
	 * Inner padding of the panel's background drawable, refilled in initMeasureParameters; the
	 * rows are inset by its left edge, and their width shrinks by its left plus right.
	 */
	private Rect mPaddingRect;
	
	private Rect mIconRect;
	private Rect mContentBgRect;
	private Rect mNameRect;
	private Rect mLevelRect;
	private Rect mSubClassRect;
	private Rect mReqLevelRect;
	private Rect mSpellRect;
	private Rect mDesRect;
	private Rect mGetTitleRect;
	private Rect mGetRect;

	private int mIconWidth;
	private int mIconHeight;
	private int mContentBgWidth;
	private int mContentBgHeight;
	private int mNameWidth;
	private int mNameHeight;
	private int mLevelWidth;
	private int mLevelHeight;
	private int mSubClassWidth;
	private int mSubClassHeight;
	private int mReqLevelWidth;
	private int mReqLevelHeight;
	private int mSpellWidth;
	private int mSpellHeight;
	private int mDesWidth;
	private int mDesHeight;
	private int mGetTitleWidth;
	private int mGetTitleHeight;
	private int mGetWidth;
	private int mGetHeight;

	// Own height, computed from the children in initMeasureParameters
	private int mViewHeight;
	
	public ImageView mIcon;
	public ImageView mContentBg;
	public TextView mName;
	public TextView mLevel;
	public TextView mSubClass;
	public TextView mReqLevel;
	public TextView mSpell;
	public TextView mDes;
	public TextView mGetTitle;
	public TextView mGet;
	
	public ToyDetailLayout(Context context) {
		super(context);
		// Attaches the XML children to this group so that every lookup below finds its view.
		LayoutInflater.from(context).inflate(R.layout.toy_detail_layout, this);
		mIcon = findViewById(R.id.icon);
		mContentBg = findViewById(R.id.content_bg);
		mName = findViewById(R.id.name);
		mLevel = findViewById(R.id.level);
		mSubClass = findViewById(R.id.sub_class);
		mReqLevel = findViewById(R.id.req_level);
		mSpell = findViewById(R.id.spell);
		mDes = findViewById(R.id.des);
		mGetTitle = findViewById(R.id.get_title);
		mGet = findViewById(R.id.get);
		mPaddingRect = new Rect();
	}

	@Override
	public void createChildViews(Context context) {
		
	}

	@Override
	public void addChildViews() {
		
	}

	@Override
	public void createLayoutRects() {
		mIconRect = new Rect();
		mContentBgRect = new Rect();
		mNameRect = new Rect();
		mLevelRect = new Rect();
		mSubClassRect = new Rect();
		mReqLevelRect = new Rect();
		mSpellRect = new Rect();
		mDesRect = new Rect();
		mGetTitleRect = new Rect();
		mGetRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mIconRect.left = mPadding;
		mIconRect.right = mIconRect.left + mIconWidth;
		mIconRect.top = mPadding;
		mIconRect.bottom = mIconRect.top + mIconHeight;
		
		// The panel starts one padding right of the icon; with padding 20 and icon 140 it begins
		// at x 180.
		mContentBgRect.left = mIconRect.right + mPadding;
		mContentBgRect.right = mContentBgRect.left + mContentBgWidth;
		mContentBgRect.top = mPadding;
		mContentBgRect.bottom = mContentBgRect.top + mContentBgHeight;
		
		// The rows sit inside the panel, inset by its drawable's left padding and one padding down
		// from its top.
		mNameRect.left = mContentBgRect.left + mPaddingRect.left;
		mNameRect.right = mNameRect.left + mNameWidth;
		mNameRect.top = mContentBgRect.top + mPadding;
		mNameRect.bottom = mNameRect.top + mNameHeight;
		
		mLevelRect.left = mNameRect.left;
		mLevelRect.right = mLevelRect.left + mLevelWidth;
		// Each row's top is the previous row's bottom, so a row measured at zero height takes no
		// space and the next row moves up into its place.
		mLevelRect.top = mNameRect.bottom; 
		mLevelRect.bottom = mLevelRect.top + mLevelHeight;
		
		mSubClassRect.left = mLevelRect.left;
		mSubClassRect.right = mSubClassRect.left + mSubClassWidth;
		mSubClassRect.top = mLevelRect.bottom; 
		mSubClassRect.bottom = mSubClassRect.top + mSubClassHeight;
		
		mReqLevelRect.left = mSubClassRect.left;
		mReqLevelRect.right = mReqLevelRect.left + mReqLevelWidth;
		mReqLevelRect.top = mSubClassRect.bottom; 
		mReqLevelRect.bottom = mReqLevelRect.top + mReqLevelHeight;
		
		mSpellRect.left = mReqLevelRect.left;
		mSpellRect.right = mSpellRect.left + mSpellWidth;
		mSpellRect.top = mReqLevelRect.bottom; 
		mSpellRect.bottom = mSpellRect.top + mSpellHeight;
		
		mDesRect.left = mSpellRect.left;
		mDesRect.right = mDesRect.left + mDesWidth;
		mDesRect.top = mSpellRect.bottom; 
		mDesRect.bottom = mDesRect.top + mDesHeight;
		
		// The heading and the text below it span the full width from x 0, starting one padding
		// under the panel.
		mGetTitleRect.left = 0;
		mGetTitleRect.right = mGetTitleRect.left + mGetTitleWidth;
		mGetTitleRect.top = mContentBgRect.bottom + mPadding; 
		mGetTitleRect.bottom = mGetTitleRect.top + mGetTitleHeight;
		
		mGetRect.left = 0;
		mGetRect.right = mGetRect.left + mGetWidth;
		mGetRect.top = mGetTitleRect.bottom; 
		mGetRect.bottom = mGetRect.top + mGetHeight;

	}

	@Override
	public void initChildViews(Context context) {
		
	}
	
	@Override
	public void initMeasureParameters() {
		mPadding = mPaddingXLarge;
		
		// getPadding writes the background's inner padding into mPaddingRect; mContentBg must have
		// a background, since getBackground returns null without one.
		mContentBg.getBackground().getPadding(mPaddingRect);
		
		// The icon is a square a quarter of the width less padding on both sides: 720 / 4 - 2 * 20
		// = 140.
		mIconWidth = mViewWidth / 4 - mPadding * 2;
		mIconHeight = mIconWidth;
				
		// The name width is the panel width less the drawable's side padding: 720 - 60 - 140 - 10
		// - 10 = 500 for side paddings of 10.
		mNameWidth = mViewWidth - mPadding * 3 - mIconWidth - mPaddingRect.left - mPaddingRect.right;
		// An exact width with an unspecified height lets the text wrap and report the height it
		// needs.
		mName.measure(
				MeasureSpec.makeMeasureSpec(mNameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mNameHeight = mName.getMeasuredHeight();
		
		
		// Every row shares the name's width, so all rows line up inside the panel.
		mLevelWidth = mNameWidth;
		mLevel.measure(
				MeasureSpec.makeMeasureSpec(mLevelWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mLevelHeight = mLevel.getMeasuredHeight();
		
		mSubClassWidth = mLevelWidth;
		mSubClass.measure(
				MeasureSpec.makeMeasureSpec(mSubClassWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mSubClassHeight = mSubClass.getMeasuredHeight();
		
		mReqLevelWidth = mSubClassWidth;
		mReqLevel.measure(
				MeasureSpec.makeMeasureSpec(mReqLevelWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mReqLevelHeight = mReqLevel.getMeasuredHeight();
		
		mSpellWidth = mReqLevelWidth;
		mSpell.measure(
				MeasureSpec.makeMeasureSpec(mSpellWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mSpellHeight = mSpell.getMeasuredHeight();
		
		mDesWidth = mSpellWidth;
		mDes.measure(
				MeasureSpec.makeMeasureSpec(mDesWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mDesHeight = mDes.getMeasuredHeight();
		
		// isShown is false for a view that is GONE or INVISIBLE or has a hidden ancestor, and such
		// a row then counts as zero height; setToyDetail makes mDes GONE for an empty description,
		// which drops its row here.
		if ( !mName.isShown() ) {
			mNameHeight = 0;
		}
		if ( !mLevel.isShown() ) {
			mLevelHeight = 0;
		}
		if ( !mSubClass.isShown() ) {
			mSubClassHeight = 0;
		}
		if ( !mReqLevel.isShown() ) {
			mReqLevelHeight = 0;
		}
		if ( !mSpell.isShown() ) {
			mSpellHeight = 0;
		}
		if ( !mDes.isShown() ) {
			mDesHeight = 0;
		}
		
		// The panel height is one padding above and one below plus the rows shown: padding 20 and
		// rows of 40, 30, 30, 30, 30 and 0 give 200.
		mContentBgWidth = mViewWidth - mPadding * 3 - mIconWidth;
		mContentBgHeight = mPadding * 2 + mNameHeight + 
				mLevelHeight + mSubClassHeight + mReqLevelHeight + mSpellHeight + mDesHeight;
		
		mGetTitleWidth = mViewWidth;
		mGetTitle.measure(
				MeasureSpec.makeMeasureSpec(mGetTitleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mGetTitleHeight = mGetTitle.getMeasuredHeight();
		
		mGetWidth = mViewWidth;
		mGet.measure(
				MeasureSpec.makeMeasureSpec(mGetWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mGetHeight = mGet.getMeasuredHeight();
		// Zeroed like the rows above: an empty get text hides both get views.
		if ( !mGetTitle.isShown() ) {
			mGetTitleHeight = 0;
		}
		if ( !mGet.isShown() ) {
			mGetHeight = 0;
		}
		
		// The view's height adds the padding above the panel and the gap below it: a 200 panel,
		// padding 20 and heights of 40 and 100 give 380.
		mViewHeight = mContentBgHeight + mPadding * 2 + mGetTitleHeight + mGetHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The children get the exact sizes derived above, so hidden rows are measured at zero
		// height; the reported height is this class's own mViewHeight.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mIcon.measure(
				MeasureSpec.makeMeasureSpec(mIconWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mIconHeight, MeasureSpec.EXACTLY)
				);
		mContentBg.measure(
				MeasureSpec.makeMeasureSpec(mContentBgWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mContentBgHeight, MeasureSpec.EXACTLY)
				);
		mName.measure(
				MeasureSpec.makeMeasureSpec(mNameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mNameHeight, MeasureSpec.EXACTLY)
				);
		mLevel.measure(
				MeasureSpec.makeMeasureSpec(mLevelWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mLevelHeight, MeasureSpec.EXACTLY)
				);
		mSubClass.measure(
				MeasureSpec.makeMeasureSpec(mSubClassWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mSubClassHeight, MeasureSpec.EXACTLY)
				);
		mReqLevel.measure(
				MeasureSpec.makeMeasureSpec(mReqLevelWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mReqLevelHeight, MeasureSpec.EXACTLY)
				);
		mSpell.measure(
				MeasureSpec.makeMeasureSpec(mSpellWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mSpellHeight, MeasureSpec.EXACTLY)
				);
		mDes.measure(
				MeasureSpec.makeMeasureSpec(mDesWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mDesHeight, MeasureSpec.EXACTLY)
				);
		mGetTitle.measure(
				MeasureSpec.makeMeasureSpec(mGetTitleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mGetTitleHeight, MeasureSpec.EXACTLY)
				);
		mGet.measure(
				MeasureSpec.makeMeasureSpec(mGetWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mGetHeight, MeasureSpec.EXACTLY)
				);
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each child goes to its rectangle from initLayoutRects, in this view's coordinates.
		super.onLayout(changed, l, t, r, b);
		mIcon.layout(mIconRect.left, mIconRect.top,
				mIconRect.right, mIconRect.bottom);
		mContentBg.layout(mContentBgRect.left, mContentBgRect.top,
				mContentBgRect.right, mContentBgRect.bottom);
		mName.layout(mNameRect.left, mNameRect.top,
				mNameRect.right, mNameRect.bottom);
		mLevel.layout(mLevelRect.left, mLevelRect.top,
				mLevelRect.right, mLevelRect.bottom);
		mSubClass.layout(mSubClassRect.left, mSubClassRect.top,
				mSubClassRect.right, mSubClassRect.bottom);
		mReqLevel.layout(mReqLevelRect.left, mReqLevelRect.top,
				mReqLevelRect.right, mReqLevelRect.bottom);
		mSpell.layout(mSpellRect.left, mSpellRect.top,
				mSpellRect.right, mSpellRect.bottom);
		mDes.layout(mDesRect.left, mDesRect.top,
				mDesRect.right, mDesRect.bottom);
		mGetTitle.layout(mGetTitleRect.left, mGetTitleRect.top,
				mGetTitleRect.right, mGetTitleRect.bottom);
		mGet.layout(mGetRect.left, mGetRect.top,
				mGetRect.right, mGetRect.bottom);
	}
	
	public void setToyDetail(ToyDetailItem toyDetail) {
		// The item's icon path is joined to DB_DOMAIN to form the full image address handed to
		// ImageUtils.
		ImageUtils.displayImage(DB_DOMAIN + toyDetail.mIcon, mIcon);
		mName.setText(toyDetail.mTitle);
		// The quality value is mapped to a color resource id, which is resolved to a color here.
		mName.setTextColor(getResources().getColor(
				ColorUtils.getQualityColorRid(mContext, toyDetail.mQuality)
				));
		// The level and the required level are filled into formatted string resources rather than
		// shown bare.
		mLevel.setText(mContext.getString(R.string.object_level, toyDetail.mLevel));
		mSubClass.setText(toyDetail.mClassName);
		mReqLevel.setText(mContext.getString(R.string.require_level, toyDetail.mReqLevel));
		mSpell.setText(toyDetail.mSpell);
		// TextUtils.isEmpty treats null and the empty string alike, so either hides the
		// description row.
		if ( TextUtils.isEmpty(toyDetail.mDescription) ) {
			mDes.setVisibility(View.GONE);
		} else {
			mDes.setVisibility(View.VISIBLE);
			mDes.setText(mContext.getString(R.string.toy_des, toyDetail.mDescription));
		}
		
		if ( TextUtils.isEmpty(toyDetail.mGet) ) {
			mGetTitle.setVisibility(View.GONE);
			mGet.setVisibility(View.GONE);
		} else {
			mGetTitle.setVisibility(View.VISIBLE);
			mGet.setVisibility(View.VISIBLE);
			// Images referenced in the HTML are fetched through mImageGetter while the text is
			// parsed, which the main thread may not do, so the parse runs on a task and the text is
			// set when every download has finished.
			new LifoAsyncTask<String, Void, Spanned>() {
				@Override
				protected Spanned doInBackground(String... html) {
					// html[0] is the single string handed to execute below.
					return Html.fromHtml(html[0], mImageGetter, null);
				}

				@Override
				protected void onPostExecute(Spanned text) {
					// The parsed text is set only here, so until the task finishes mGet keeps
					// whatever text it had before; reMeasure runs again because the new text can
					// change mGet's height.
					mGet.setText(text);
					reMeasure();
				}
			}.execute(toyDetail.mGet);
		}
		// Runs at once for the visibility and plain text set above, and again from onPostExecute
		// once the HTML text is set.
		reMeasure();
	}
	
	// Loads images embedded in the HTML text synchronously over HTTP
	final Html.ImageGetter mImageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// Stays null if the request throws before the drawable is built; the exception is
			// printed and not rethrown.
			Drawable d = null;
			// Each call builds its own client, so no connection is shared between image fetches.
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpResponse resp = client.execute(new HttpGet(source));
				InputStream content = resp.getEntity().getContent();
				
				Bitmap bm = BitmapFactory.decodeStream(content);

				d = new BitmapDrawable(bm);
				// The bounds are set to the bitmap's pixel size, which is the size the parsed text
				// draws the image at.
				d.setBounds(0, 0, bm.getWidth(), bm.getHeight());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the response stream and the connection.
				client.getConnectionManager().shutdown();
			}
			return d;
		}
	};
	
	/**
	 * Prefix joined to the relative icon path in setToyDetail.
	 */
	public static final String DB_DOMAIN = "http://db.toys.example/";
}
