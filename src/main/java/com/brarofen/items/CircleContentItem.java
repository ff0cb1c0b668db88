/*
 * Shows one post as a single styled text: the author's name, an optional " @ " with the replied-to
 * author, then ":" and the message. Both names are clickable spans that open UserActivity for that
 * user; they read the post from the tag setPostItem puts on the text view, so setPostItem must be
 * called before a tap can resolve a user. initMeasureParameters measures the text at the full view
 * width and caches its height, onMeasure and initLayoutRects reuse that cached size, and onLayout
 * places the text at the top-left corner filling the whole item.
 */
package com.brarofen.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.brarofen.android.R;
import com.brarofen.app.circle.UserActivity;
import com.brarofen.models.PostItem;
import com.brarofen.view.ManualViewGroup;
import com.brarofen.view.TextViewFixTouchConsume;

public class CircleContentItem extends ManualViewGroup{
	private int mPadding;
	public TextViewFixTouchConsume mContent;
	private Rect mContentRect;

	private int mViewHeight;
	
	private int mContentHeight;
	private int mContentWidth;
	
    public CircleContentItem(Context context) {
    	super(context);
       
    	
        LayoutInflater inflater =  LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.circle_content_item, this);

        mContent = view.findViewById(R.id.content);
        
        // The comment background is set on the whole item, behind the text.
        setBackgroundResource(R.drawable.comment_bg);
				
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
	
	public void setPostItem(Activity act, PostItem post){
		
		// The text is rebuilt on each call. Both span click handlers read the post back from the
		// widget's tag rather than holding it, so the tag set next must match the text.
		mContent.setText(getReAuthor(act, post));
        mContent.setTag(post);
        // The link movement method from TextViewFixTouchConsume is installed so touches on the
        // text reach the clickable spans.
        mContent.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        // The item itself also carries the post, separately from the text view's tag.
        setTag(post);
	}
	
	  /**
	   * Trace for author "Ann", replied-to "Bob" and message "hi": the builder becomes "Ann @ Bob
	   * :hi", with the author span over "Ann" and the reply span over "Bob" only. A null post
	   * gives empty text; an empty author or replied-to name drops that part and its span.
	   */
	  private Spanned getReAuthor(Activity act, PostItem post){
		  
		  SpannableStringBuilder ssb = new SpannableStringBuilder("");
		  if(post == null){
			  return ssb;
		  }
		  
		  if(!TextUtils.isEmpty(post.mAuthor)){
			  
			  int start = ssb.length();
			  
			  ssb.append(post.mAuthor);
			  
			  ssb.setSpan(new AuthorSpan(act), start, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		  }
		  
		  if(!TextUtils.isEmpty(post.mReAuthor) ){
			  ssb.append(" @ ");
			  
			  int start = ssb.length();
			  ssb.append(post.mReAuthor).append(' ');
			  
			  // The end is length minus one so the space appended after the name stays outside the
			  // clickable range.
			  ssb.setSpan(new ReAuthorSpan(act), start, ssb.length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		  }
		  ssb.append(":" + post.mMsg);
		  
		  return ssb;
	  }
	  
	  /**
	   * Non-static inner class so it can reach the outer view's context and resources.
	   */
	  private class AuthorSpan extends ClickableSpan{
		    private Activity mActivity;
			public AuthorSpan(Activity act){
				mActivity = act;
			}
			@Override
			public void onClick(View widget) {
				PostItem post = (PostItem)widget.getTag();
				
	        	Intent intent = new Intent();
	        	intent.setClass(mContext, UserActivity.class);
	        	// The author's id and name are passed under these two extra keys.
	        	intent.putExtra("BUNDLE_UID", post.mAuthorid);
	        	intent.putExtra("BUNDLE_USERNAME", post.mAuthor);
	        	
	        	mActivity.startActivity(intent);
	        	// The slide animations are swapped in right after startActivity, which is when
	        	// overridePendingTransition takes effect.
	        	mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
			/**
			 * Only the color is set; because super is not called, the default link color and
			 * underline of ClickableSpan are not applied.
			 */
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.dark_blue));
			}
			
		}
		
		/**
		 * Same as AuthorSpan except that the replied-to user's id and name are sent.
		 */
		private class ReAuthorSpan extends ClickableSpan {
			private Activity mActivity;
			public ReAuthorSpan(Activity act){
				mActivity = act;
			}
			@Override
			public void onClick(View widget) {
				PostItem post = (PostItem)widget.getTag();
			    
				Intent intent = new Intent();
	        	intent.setClass(mContext, UserActivity.class);
	        	intent.putExtra("BUNDLE_UID", post.mReAuthorid);
	        	intent.putExtra("BUNDLE_USERNAME", post.mReAuthor);
	        	
	        	mActivity.startActivity(intent);
	        	mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.dark_blue));
			}
		    
		}

	@Override
	public void initMeasureParameters() {
		
		mPadding = mPaddingLarge;
		
		// The text takes the whole width with no side padding, and the item is exactly as tall as
		// the wrapped text.
		mContentWidth = mViewWidth;
		mContent.measure(
				MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED)
				);
		mContentHeight = mContent.getMeasuredHeight();
		
		mViewHeight = mContentHeight;
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		mContent.measure(
				MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY)
				);
		
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	public void createLayoutRects() {
		mContentRect = new Rect();
	}

	@Override
	public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
		mContentRect.left = 0;
		mContentRect.right = mContentRect.left + mContentWidth;
		mContentRect.top = 0;
		mContentRect.bottom = mContentRect.top + mContentHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mContent.layout(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.bottom);
	}
	
 
}
