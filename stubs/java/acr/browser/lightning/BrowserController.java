/*
 * Stand-in for the Lightning browser's BrowserController (acr.browser.lightning), which no
 * registry serves: written from this app's calls. It declares exactly the methods that
 * DetailVideoActivity implements (each with @Override there). A LightningView reports its web
 * page's events to the BrowserController it was created by.
 */
package acr.browser.lightning;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface BrowserController {

	Bitmap getDefaultVideoPoster();

	View getVideoLoadingProgressView();

	void updateHistory(String title, String url);

	void openFileChooser(ValueCallback<Uri> uploadMsg);

	void onCreateWindow(boolean isUserGesture, Message resultMsg);

	Activity getActivity();

	void updateUrl(String url);

	void updateProgress(int n);

	void hideActionBar();

	void showActionBar();

	void onShowCustomView(View view, int requestedOrientation,
			WebChromeClient.CustomViewCallback callback);

	void onHideCustomView();

	void update();

	boolean isIncognito();

	void longClickPage(String url);

	void onLongPress();
}
