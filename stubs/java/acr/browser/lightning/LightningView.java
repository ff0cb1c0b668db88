/*
 * Stand-in for the Lightning browser's LightningView (acr.browser.lightning), which no registry
 * serves: written from this app's calls (new LightningView(Activity, String url), getWebView,
 * loadUrl, getUrl, pauseTimers, resumeTimers, onDestroy).
 *
 * One browser tab around a WebView. The activity that creates it must be a BrowserController;
 * the page's events go to it: page start (updateUrl), page finished (updateHistory), progress
 * (updateProgress), title (update), full-screen video (onShowCustomView / onHideCustomView,
 * getDefaultVideoPoster, getVideoLoadingProgressView), file inputs (openFileChooser), new
 * windows (onCreateWindow), scrolling the page down/up (hideActionBar / showActionBar) and long
 * presses (longClickPage with a link's address, else onLongPress). The tab opens the given url.
 */
package acr.browser.lightning;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LightningView {

	private final BrowserController mController;
	private final WebView mWebView;
	private final GestureDetector mGestureDetector;

	@SuppressLint("SetJavaScriptEnabled")
	public LightningView(Activity activity, String url) {
		mController = (BrowserController) activity;
		mWebView = new WebView(activity);
		mWebView.setFocusable(true);
		mWebView.setFocusableInTouchMode(true);

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setMediaPlaybackRequiresUserGesture(false);
		settings.setSupportMultipleWindows(true);
		if (mController.isIncognito()) {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
				mController.updateUrl(pageUrl);
			}

			@Override
			public void onPageFinished(WebView view, String pageUrl) {
				if (!mController.isIncognito()) {
					mController.updateHistory(view.getTitle(), pageUrl);
				}
				mController.update();
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mController.updateProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				mController.update();
			}

			@Override
			public Bitmap getDefaultVideoPoster() {
				return mController.getDefaultVideoPoster();
			}

			@Override
			public View getVideoLoadingProgressView() {
				return mController.getVideoLoadingProgressView();
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				mController.onShowCustomView(view,
						mController.getActivity().getRequestedOrientation(), callback);
			}

			@Override
			public void onHideCustomView() {
				mController.onHideCustomView();
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
					Message resultMsg) {
				mController.onCreateWindow(isUserGesture, resultMsg);
				return true;
			}

			@Override
			public boolean onShowFileChooser(WebView webView,
					final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
				// The controller picks one file; the page gets it as a one-item list.
				mController.openFileChooser(new ValueCallback<Uri>() {
					@Override
					public void onReceiveValue(Uri value) {
						filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
					}
				});
				return true;
			}
		});

		mGestureDetector = new GestureDetector(activity,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
						// Reading on (scrolling the page up) hides the bar; going back shows it.
						if (dy > 0) {
							mController.hideActionBar();
						} else if (dy < 0) {
							mController.showActionBar();
						}
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {
						WebView.HitTestResult result = mWebView.getHitTestResult();
						String extra = result == null ? null : result.getExtra();
						if (extra != null && (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE
								|| result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
							mController.longClickPage(extra);
						} else {
							mController.onLongPress();
						}
					}
				});
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				// The page gets every touch as well.
				return false;
			}
		});

		if (url != null && url.length() > 0) {
			mWebView.loadUrl(url);
		}
	}

	public WebView getWebView() {
		return mWebView;
	}

	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	public String getUrl() {
		return mWebView.getUrl();
	}

	/** Pauses this page and the timers of all web views (e.g. a playing video) while hidden. */
	public void pauseTimers() {
		mWebView.onPause();
		mWebView.pauseTimers();
	}

	public void resumeTimers() {
		mWebView.resumeTimers();
		mWebView.onResume();
	}

	public void onDestroy() {
		mWebView.stopLoading();
		mWebView.onPause();
		if (mWebView.getParent() instanceof android.view.ViewGroup) {
			((android.view.ViewGroup) mWebView.getParent()).removeView(mWebView);
		}
		mWebView.removeAllViews();
		mWebView.destroy();
	}
}
