/*
 * Shows one video article as a list: a first row holding an embedded web player, a pinned header
 * row, then one row per related video. The article id comes from a parcelable item or a string
 * extra. onCreate and resetData send comment-count and detail requests on a private EventBus, and
 * the onEvent handlers take the results, fill mInfo and mItem, load the video URL and refresh the
 * adapter. The title-bar comment, share and send buttons need mItem and show a toast while it is
 * null. The activity also acts as the web view's BrowserController, with mostly empty callbacks.
 */
package com.brarofen.app.detail;

import acr.browser.lightning.BrowserController;
import acr.browser.lightning.LightningView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.views.PinnedSectionListView;
import com.alibaba.fastjson.JSON;
import com.brarofen.android.R;
import com.brarofen.app.TitleBackActivity;
import com.brarofen.dao.FavoriteDao;
import com.brarofen.dialog.ReplyDialog;
import com.brarofen.dialog.ReplyDialogLayout;
import com.brarofen.items.DetailVideoView;
import com.brarofen.items.HomeIndexItemView;
import com.brarofen.logic.CommentLogic;
import com.brarofen.logic.DetailLogic;
import com.brarofen.models.CommentCount;
import com.brarofen.models.HomeIndexItem;
import com.brarofen.models.SendCommentResult;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.models.VideoDetailInfo;
import com.brarofen.thirdparty.ShareObject;
import com.brarofen.thirdparty.ShareUtils;
import com.brarofen.utils.ImageUtils;

import de.greenrobot.event.EventBus;

import zrc.widget.ZrcListView;

@SuppressLint("SetJavaScriptEnabled")
public class DetailVideoActivity extends TitleBackActivity implements
		BrowserController {
	/**
	 * Created per activity and handed to every logic request, so the onEvent methods below receive
	 * the results; it is unregistered in onDestroy.
	 */
	private EventBus mBus;

	private PinnedSectionListView mListView;
	private VideoDetailAdapter mAdapter;
	private DetailVideoView mVideoView;

	/**
	 * Built lazily by the first detail event and reused afterwards, so it is null until then; the
	 * lifecycle methods check for that.
	 */
	private LightningView mWebView;
	/**
	 * Stays 0 when neither extra is given, and then no request is sent.
	 */
	private int mAid;
	/**
	 * Latest detail received; while it is null the adapter reports zero rows.
	 */
	private VideoDetailInfo mInfo;
	/**
	 * Item that share, comment, send and adding a favorite act on.
	 */
	private HomeIndexItem mItem;

	private ZrcListView.OnItemClickListener mOnItemClickListener = new ZrcListView.OnItemClickListener() {

		@Override
		public void onItemClick(ZrcListView parent, View view,
				int position, long id) {
			// Positions 0 and 1 are the player and the header and do nothing when tapped; position
			// 2 maps to mRelevant[0].
			switch (mAdapter.getItemViewType(position)) {
			case VideoDetailAdapter.LIST_ITEM_RELEVENT:
				HomeIndexItem item = (HomeIndexItem) mAdapter.getItem(position);
				// The tapped related video replaces the current one inside this activity rather
				// than opening a new screen.
				resetData(item);
				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener mSendCommentOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opened by id alone, mItem is null until the detail arrives; a comment waits for it.
			if (null == mItem) {
				Toast.makeText(DetailVideoActivity.this,
						R.string.getting_detail_data, Toast.LENGTH_SHORT).show();
			} else {
				showCommentDialog();
			}
		}
	};

	private View.OnClickListener mShareOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (null == mItem) {
				Toast.makeText(DetailVideoActivity.this,
						R.string.getting_detail_data, Toast.LENGTH_SHORT).show();
			} else {
				ShareUtils.share(DetailVideoActivity.this, R.drawable.icon,
						new ShareObject(mItem.mTitle, mItem.mUrl, mItem.mUrl));
			}
		};
	};
	
	private View.OnClickListener mCommentOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (null == mItem) {
				Toast.makeText(DetailVideoActivity.this,
						R.string.getting_detail_data, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent=new Intent();
			intent.setClass(DetailVideoActivity.this, CommentActivity.class);
			intent.putExtra("BUNDLE_ITEM", mItem);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	};
	
	private View.OnClickListener mFavoriteOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Removing works from mAid alone, even before the detail arrives, but adding needs
			// mItem. Either way updateFavorite then syncs the button's selected state.
			if(FavoriteDao.hasFavoriteItem(mAid)){
				FavoriteDao.deleteFavorite(mAid);
				Toast.makeText(DetailVideoActivity.this, R.string.remove_favorite_success, Toast.LENGTH_SHORT).show();
			}else if(null == mItem){
				Toast.makeText(DetailVideoActivity.this, R.string.getting_detail_data, Toast.LENGTH_SHORT).show();
			}else{
				FavoriteDao.addFavorite(mItem);
				Toast.makeText(DetailVideoActivity.this, R.string.add_favorite_success, Toast.LENGTH_SHORT).show();
			}
			updateFavorite();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBus = new EventBus();
		// Registration comes before the requests below so that no result is posted while the
		// activity has no subscriber.
		registerEventBus(mBus);
		mItem= getIntent().getParcelableExtra("BUNDLE_ITEM");
		String aidStr = getIntent().getStringExtra("BUNDLE_AID");
		if (mItem != null) {
			mAid = mItem.mAid;
		} else if (!TextUtils.isEmpty(aidStr)) {
			// A non-numeric string makes Integer.valueOf throw NumberFormatException.
			mAid = Integer.valueOf(aidStr);
		}
		mListView = new PinnedSectionListView(this);
		mListView.setBackgroundColor(Color.WHITE);
		mVideoView = new DetailVideoView(this);
		mAdapter = new VideoDetailAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		setChildContent(mListView);
		// With no usable id, the list stays empty and the title-bar buttons only show their
		// waiting toast.
		if (mAid > 0) {
			CommentLogic.getCommentCount(mBus, mAid);
			DetailLogic.getVideoDetailInfo(mBus, mAid);
		}
		// These title-bar views are fields of TitleBackActivity.
		mCommentCount.setOnClickListener(mCommentOnClickListener);
		mFavorite.setOnClickListener(mFavoriteOnClickListener);
		updateFavorite();
		mShare.setOnClickListener(mShareOnClickListener);
		mCommentSend.setOnClickListener(mSendCommentOnClickListener);
	}

	/**
	 * mInfo keeps the previous detail until the new one arrives, so the old rows stay visible
	 * meanwhile.
	 */
	private void resetData(HomeIndexItem item) {
		mItem= item;
		mAid = mItem.mAid;
		if (mAid > 0) {
			CommentLogic.getCommentCount(mBus, mAid);
			DetailLogic.getVideoDetailInfo(mBus, mAid);
		}
		updateFavorite();
	}

	private void updateFavorite() {
		// The selected state mirrors whether FavoriteDao holds the current mAid.
		mFavorite.setSelected(FavoriteDao.hasFavoriteItem(mAid));		
	}


	/**
	 * Every HTTP error lands here, including a failed comment send, so the sending dialog is
	 * closed as well.
	 */
	public void onEvent(BraroFenHttpError result) {
		Toast.makeText(this, R.string.sending_request_error, Toast.LENGTH_SHORT)
				.show();
		dismissProgressDialog();
	}

	public void onEvent(VideoDetailInfo info) {
		mInfo = info;
		// Opened by aid alone (a push): the article's item is taken from its detail.
		if (mItem == null) {
			// The fastjson round trip copies the detail's fields into a HomeIndexItem by matching
			// names.
			mItem = JSON.parseObject(JSON.toJSONString(info), HomeIndexItem.class);
		}
		// Only the first detail builds the view; later details, such as those after resetData,
		// just load a new URL into it.
		if (mWebView == null) {
			mWebView = new LightningView(this, info.mVideoInfo[0].mVideo);
			mVideoView.setWebView(mWebView);
		}
		mWebView.loadUrl(mInfo.mVideoInfo[0].mVideo);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Ends the sending dialog. On success the title bar count is fetched again.
	 */
	public void onEvent(SendCommentResult result) {
		dismissProgressDialog();
		// Comparing from the literal keeps a null status from throwing; any value other than
		// "true" counts as a failure.
		if ("true".equals(result.mStatus)) {
			CommentLogic.getCommentCount(mBus, mAid);
		} else {
			Toast.makeText(this, R.string.sending_comment_error, Toast.LENGTH_SHORT).show();
		}
	}

	public void onEvent(CommentCount count) {
		// Updates the count shown in the title bar, for example after a successful send.
		setCommentCount(count.mCount);
	}

	/**
	 * Fixed layout: row 0 is the player, row 1 is the pinned header, and every later row is a
	 * related video.
	 */
	private class VideoDetailAdapter extends BaseAdapter implements
			PinnedSectionListView.PinnedSectionListAdapter {

		public static final int LIST_ITEM_WEBVIEW = 0;
		public static final int LIST_ITEM_TAG = 1;
		public static final int LIST_ITEM_RELEVENT = 2;

		public static final int LIST_WEBVIEW_POS = 0;
		public static final int LIST_TAG_POS = LIST_WEBVIEW_POS + 1;

		@Override
		public int getCount() {
			// Two extra rows for the player and the header; for example, 3 related videos give 5
			// rows.
			return mInfo == null ? 0 : mInfo.mRelevant.length + 2;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Every position from 2 onward is a related-video row.
			return position == 0 ? LIST_ITEM_WEBVIEW
					: LIST_TAG_POS == position ? LIST_ITEM_TAG
							: LIST_ITEM_RELEVENT;
		}

		@Override
		public Object getItem(int position) {
			// Subtracting 2 maps the list position to the array index; for example, position 4
			// gives mRelevant[2].
			return position == LIST_WEBVIEW_POS || position == LIST_TAG_POS ? null
					: mInfo.mRelevant[position - LIST_TAG_POS - 1];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			switch (type) {
			case LIST_ITEM_WEBVIEW:
				// A fresh row loads the video. A recycled row reloads only when the shown URL is
				// non-empty and differs from the current detail, which avoids restarting playback
				// on every rebind. The title always follows the current detail.
				if (convertView == null) {
					mWebView.loadUrl(mInfo.mVideoInfo[0].mVideo);
				} // 更新数据 切换webview地址
				mVideoView.mTitle.setText(mInfo.mTitle);
				if (!TextUtils.isEmpty(mWebView.getUrl())
						&& !mWebView.getUrl().equals(mInfo.mVideoInfo[0].mVideo))
					mWebView.loadUrl(mInfo.mVideoInfo[0].mVideo);
				mVideoView.reMeasure();
				return mVideoView;
			case LIST_ITEM_TAG:
				TextView textView;
				if (convertView == null) {
					textView = (TextView) LayoutInflater.from(
							DetailVideoActivity.this).inflate(
							R.layout.txt_item, null);
				} else {
					textView = (TextView) convertView;
				}
				textView.setText(R.string.relevent_video);
				return textView;
			case LIST_ITEM_RELEVENT:
				// The cast holds because this view type only occurs at positions 2 and above.
				HomeIndexItem item = (HomeIndexItem) getItem(position);
				HomeIndexItemView itemView;
				if (convertView == null) {
					itemView = new HomeIndexItemView(
							DetailVideoActivity.this);
				} else {
					itemView = (HomeIndexItemView) convertView;
				}
				itemView.mTitle.setText(item.mTitle);
				itemView.mDescription.setText(item.mDescription);
				ImageUtils.displayImage(item.mLitPic, itemView.mImg);
				// Puts the raw click string into the click_count format resource.
				itemView.mClick.setText(getClickStr(item.mClick));
				// The type label is hidden in related rows.
				itemView.mType.setVisibility(View.GONE);
				itemView.reMeasure();
				return itemView;
			default:
				break;
			}
			return null;
		}

		private String getClickStr(String click) {
			return getString(R.string.click_count, click);
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Only the "related videos" header stays pinned while the list scrolls.
			return viewType == LIST_ITEM_TAG;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mWebView != null) {
			// Paused here and resumed in onResume, so the player's timers do not run while the
			// screen is in the background.
			mWebView.pauseTimers();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.resumeTimers();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			// Lets the web view release its resources before the bus is unregistered.
			mWebView.onDestroy();
		}
		unregisterEventBus(mBus);
	}

	private void showCommentDialog() {
		final ReplyDialog dialog = new ReplyDialog(this);
		dialog.setCommentId(0);
		dialog.setListener(new ReplyDialogLayout.OnReplyBtnClickListener() {

			@Override
			public void onSend(int commentId, String content) {
				// Content must have more than two characters; for example, "ok" is rejected and
				// "yes" is sent.
				if (TextUtils.isEmpty(content) || content.length() <= 2) {
					Toast.makeText(getApplicationContext(),
							R.string.replay_error, Toast.LENGTH_SHORT).show();
				} else {
					// The result arrives as a SendCommentResult or a BraroFenHttpError, and both
					// handlers close the progress dialog shown next.
					CommentLogic.sendComment(DetailVideoActivity.this, mBus, mItem, commentId,
							content);
					showProgressDialog(PROGRESS_DIALOG_SEND_COMMENT);
					dialog.dismiss();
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
		Dialog dialog;
		switch (id) {
		case PROGRESS_DIALOG_SEND_COMMENT:
			// The false argument is passed to the base class's getProgressDialog, whose meaning is
			// defined there.
			dialog = getProgressDialog(R.string.sending_comment, false);
			break;
		default:
			// Every other id is handled by TitleBackActivity.
			dialog = super.onCreateProgressDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		return null;
	}

	@Override
	public View getVideoLoadingProgressView() {
		return null;
	}

	@Override
	public void updateHistory(String title, String url) {

	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {

	}

	@Override
	public void onCreateWindow(boolean isUserGesture, Message resultMsg) {

	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void updateUrl(String url) {

	}

	@Override
	public void updateProgress(int n) {

	}

	@Override
	public void hideActionBar() {

	}

	@Override
	public void showActionBar() {

	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation,
			WebChromeClient.CustomViewCallback callback) {

	}

	@Override
	public void onHideCustomView() {

	}

	@Override
	public void update() {

	}
	
	@Override
	public boolean isIncognito() {
		return false;
	}

	@Override
	public void longClickPage(String url) {
		
	}

	@Override
	public void onLongPress() {
		
	}

}
