/*
 * Stacks a web view area above a title, inflated from detail_video_view. The web area spans the
 * full width and is half as tall as it is wide. The title sits directly below it at its wrapped
 * height. The web view comes from a LightningView passed to setWebView, which then calls
 * reMeasure. Until then, the web area's height is still counted, so the title sits below empty
 * space.
 */
package com.brarofen.items;

import acr.browser.lightning.LightningView;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class DetailVideoView extends ManualViewGroup {
    public TextView mTitle;
    public WebView mWebView;
    
    public DetailVideoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.detail_video_view, this);
        
        mTitle = findViewById(R.id.title);
    }

    private int mWebViewWidth, mWebViewHeight;
    private int mTitleWidth, mTitleHeight;
    @Override
    public void initMeasureParameters() {
        mWebViewWidth = mViewWidth;
        // A 2:1 area. Example: width 720 gives height 360.
        mWebViewHeight = mWebViewWidth/2;
        
        mTitleWidth = mViewWidth;
        mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY), 
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mTitleHeight = mTitle.getMeasuredHeight();
        // Example: a title 60 tall under a 360 area makes the view 420 tall.
        mViewHeight = mWebViewHeight + mTitleHeight;
    }
    
    public void setWebView(LightningView webview) {
        // The web view is added as a child only while mWebView is still null.
        if(mWebView == null) {
            addView(webview.getWebView());
        }
        mWebView = webview.getWebView();
        
        reMeasure();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Before setWebView there is no web view to measure or lay out; only the title is handled.
        if(mWebView != null) {
            mWebView.measure(MeasureSpec.makeMeasureSpec(mWebViewWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mWebViewHeight, MeasureSpec.EXACTLY));
        }
        mTitle.measure(MeasureSpec.makeMeasureSpec(mTitleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitleHeight, MeasureSpec.EXACTLY));
        
        setMeasuredDimension(mViewWidth, mViewHeight);
    }
    
    private Rect mWebViewRect, mTitleRect;
    private int mViewHeight;

    @Override
    public void createLayoutRects() {
        mWebViewRect = new Rect();
        mTitleRect = new Rect();
    }

    @Override
    public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
        mWebViewRect.left = 0;
        mWebViewRect.right = mWebViewRect.left + mWebViewWidth;
        mWebViewRect.top = 0;
        mWebViewRect.bottom = mWebViewRect.top + mWebViewHeight;
        
        mTitleRect.left = 0;
        mTitleRect.right = mTitleRect.left + mTitleWidth;
        // The title starts at the web area's bottom edge.
        mTitleRect.top = mWebViewRect.bottom;
        mTitleRect.bottom = mTitleRect.top + mTitleHeight;
        
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(mWebView != null) {
            mWebView.layout(mWebViewRect.left, mWebViewRect.top, mWebViewRect.right, mWebViewRect.bottom);
        }
        mTitle.layout(mTitleRect.left, mTitleRect.top, mTitleRect.right, mTitleRect.bottom);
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
