/*
 * Shows one article in an embedded WebView under a title bar with comment count, favorite, share
 * and write-comment controls. The article arrives either as a parcelable HomeIndexItem, whose
 * html5 URL is loaded, or as an aid string, from which a URL is built and a minimal item made. The
 * comment count, and for the aid-only case the article detail, are requested over this activity's
 * own EventBus and handled by the onEvent overloads. mItem is the shared state the share,
 * favorite, comment-list and send actions read, so a detail event that replaces it changes what
 * they use.
 */
package com.brarofen.app.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brarofen.android.R;
import com.brarofen.app.TitleBackActivity;
import com.brarofen.dao.FavoriteDao;
import com.brarofen.dialog.ReplyDialog;
import com.brarofen.dialog.ReplyDialogLayout;
import com.brarofen.global.Constant;
import com.brarofen.global.Setting;
import com.brarofen.logic.CommentLogic;
import com.brarofen.logic.DetailLogic;
import com.brarofen.models.CommentCount;
import com.brarofen.models.HomeIndexItem;
import com.brarofen.models.PicDetailInfo;
import com.brarofen.models.SendCommentResult;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.thirdparty.ShareObject;
import com.brarofen.thirdparty.ShareUtils;

import de.greenrobot.event.EventBus;

@SuppressLint("SetJavaScriptEnabled") 
public class DetailAllActivity extends TitleBackActivity {

	/**
	 * Template filled with the article aid (%d) and Setting.version (%s).
	 */
	private static final String URL = "http://api.news.example/app/?class=html5&aid=%d&ver=%s";
	private WebView mWebView;
	private int mAid;
	private EventBus mBus;
	private String mUrl;
	private HomeIndexItem mItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBus = new EventBus();
		mItem = getIntent().getParcelableExtra("BUNDLE_ITEM");
		String aid = getIntent().getStringExtra("BUNDLE_AID");
		if (mItem != null) {
			mAid = mItem.mAid;
			mUrl = mItem.mHtml5;
		} else if (!TextUtils.isEmpty(aid)) {
			// Integer.valueOf throws NumberFormatException for a non-numeric aid string.
			mAid = Integer.valueOf(aid);
			mUrl = String.format(URL, mAid, Setting.version);
			// Opened by aid alone (a push): the item holds what is known of the article until its
			// detail fills it in (onEvent(PicDetailInfo)).
			mItem = new HomeIndexItem();
			mItem.mAid = mAid;
			mItem.mUrl = mItem.mHtml5 = mUrl;
			mItem.mType = Constant.HOME_INDEX_TYPES[2];
		}
		// The WebView is built on the application context instead of the activity.
		mWebView = new WebView(getApplicationContext());
		setChildContent(mWebView);
		setWebView();
		mWebView.loadUrl(mUrl);
		registerEventBus(mBus);

		// Requests only go out for a positive aid; with neither extra present mAid stays 0 and
		// nothing is fetched.
		if (mAid > 0) {
			CommentLogic.getCommentCount(mBus, mAid);
			// Reads the intent again because mItem is no longer null when the aid-only branch has
			// created it.
			if (getIntent().getParcelableExtra("BUNDLE_ITEM") == null) {
				DetailLogic.getPicDetailInfo(mBus, mAid);
			}
		}
		mCommentCount.setOnClickListener(mCommentOnClickListener);
		mFavorite.setOnClickListener(mFavoriteOnClickListener);
		this.updateFavorite();
		mShare.setOnClickListener(mShareOnClickListener);
		mCommentSend.setOnClickListener(mSendCommentOnClickListener);
	}
	
	private void updateFavorite() {
		// The star's selected state mirrors whether FavoriteDao holds this aid, and is recomputed
		// after each toggle.
		mFavorite.setSelected(FavoriteDao.hasFavoriteItem(mAid));
	}
	
	/**
	 * Ends the sending dialog. On success the title bar count is fetched again.
	 */
	public void onEvent(SendCommentResult result) {
		dismissProgressDialog();
		if ("true".equals(result.mStatus)) {
			CommentLogic.getCommentCount(mBus, mAid);
		} else {
			Toast.makeText(this, R.string.sending_comment_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only requested when opened by aid alone. The article's item (title, description, views,
	 * picture, date) is taken from its detail; the page already loading keeps its aid-only URL.
	 */
	public void onEvent(PicDetailInfo info) {
		// The detail is copied field by field through a JSON round trip into a new HomeIndexItem,
		// so values set on the aid-only item stay only where the detail JSON carries a matching
		// name.
		mItem = JSON.parseObject(JSON.toJSONString(info), HomeIndexItem.class);
	}

	public void onEvent(CommentCount count) {
		this.setCommentCount(count.mCount);
	}
	
	public void onEvent(BraroFenHttpError result) {
		Toast.makeText(this, R.string.sending_request_error, Toast.LENGTH_SHORT).show();
		dismissProgressDialog();
	}

	private View.OnClickListener mSendCommentOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showCommentDialog();
		}
	};
	
	private View.OnClickListener mShareOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The item URL is passed twice to ShareObject, after the title.
			ShareUtils.share(DetailAllActivity.this, R.drawable.icon, new ShareObject(
					mItem.mTitle, mItem.mUrl, mItem.mUrl));
		}
	};
	
	private View.OnClickListener mCommentOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(DetailAllActivity.this, CommentActivity.class);
			// Hands the current mItem on, which CommentActivity uses to get the aid.
			intent.putExtra("BUNDLE_ITEM", mItem);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	};
	
	private View.OnClickListener mFavoriteOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Toggles: an existing favorite is deleted by aid, otherwise the whole current item is
			// stored.
			if (FavoriteDao.hasFavoriteItem(mAid)) {
				FavoriteDao.deleteFavorite(mAid);
				Toast.makeText(DetailAllActivity.this, R.string.remove_favorite_success, Toast.LENGTH_SHORT).show();
			} else {
				FavoriteDao.addFavorite(mItem);
				Toast.makeText(DetailAllActivity.this, R.string.add_favorite_success, Toast.LENGTH_SHORT).show();
			}
			updateFavorite();
		}
	};
	
	private void setWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// A cached copy of a page is used whenever one exists, even an expired one; the network is
		// used only otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.setWebViewClient(new MonitorWebClient());
	}
	
	private class MonitorWebClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Toast toast = Toast.makeText(getBaseContext(), description, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			try {
				mWebView.stopLoading();
			} catch (Exception e) {
			}
			try {
				mWebView.clearView();
			} catch (Exception e) {
			}

			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
		};
		// Keep navigation inside this WebView
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			view.loadUrl(url);
			return true;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// pauseTimers pauses JavaScript timers and layout for every WebView in the process, not
		// only this one, which is why onResume resumes them.
		mWebView.pauseTimers();
		mWebView.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		mWebView.resumeTimers();
		mWebView.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterEventBus(mBus);
		// Child views are removed before destroy(); the bus is unregistered first so no event
		// reaches the destroyed view.
		mWebView.removeAllViews();
		mWebView.destroy();
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history before the activity handles it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showCommentDialog() {
		final ReplyDialog dialog = new ReplyDialog(this);
		// This screen only writes top-level comments, so the comment id is always 0.
		dialog.setCommentId(0);
		dialog.setListener(new ReplyDialogLayout.OnReplyBtnClickListener() {
			@Override
			public void onSend(int cid, String comment) {
				// Same length rule as the comment list: more than two characters, otherwise a
				// toast and the dialog stays open.
				if (!TextUtils.isEmpty(comment) && (comment.length() > 2)) {
					CommentLogic.sendComment(DetailAllActivity.this, mBus, mItem, cid, comment);
					showProgressDialog(PROGRESS_DIALOG_SEND_COMMENT);
					dialog.dismiss();
				} else {
					Toast.makeText(getApplicationContext(), R.string.replay_error, Toast.LENGTH_SHORT)
					.show();
				}
			}
			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	protected Dialog onCreateProgressDialog(int id) {
		switch (id) {
		case PROGRESS_DIALOG_SEND_COMMENT:
			return getProgressDialog(R.string.sending_comment, false);
		default:
			break;
		}
		return super.onCreateProgressDialog(id);
	}
	
}
