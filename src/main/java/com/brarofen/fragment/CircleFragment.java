/*
 * Shows a pull-to-refresh list of forum threads, with a header row for the signed-in user, the
 * thread and post totals and an unread-message banner. Requests go through CircleLogic with this
 * fragment's private EventBus, and the results come back to the onEvent handlers. Those handlers
 * swap mItems, notify CircleAdapter and settle the refresh or load-more state of the list. Each
 * row's buttons carry their thread as a view tag, so one shared listener per action can open the
 * user, detail or login screens, or send like, report and reply requests. The bus is created and
 * registered in onAttach, before onActivityCreated issues its first request.
 */
package com.brarofen.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.BaseFragment;
import com.brarofen.app.account.LoginActivity;
import com.brarofen.app.circle.CircleDetailActivity;
import com.brarofen.app.circle.MyMessageActivity;
import com.brarofen.app.circle.UserActivity;
import com.brarofen.dialog.ItemsDialog;
import com.brarofen.dialog.ItemsDialogLayout;
import com.brarofen.dialog.ReplyDialog;
import com.brarofen.dialog.ReplyDialogLayout;
import com.brarofen.global.DialogID;
import com.brarofen.items.CircleHeaderView;
import com.brarofen.items.CircleItemView;
import com.brarofen.items.CirclePostItemView;
import com.brarofen.logic.CircleLogic;
import com.brarofen.models.AccountResult;
import com.brarofen.models.CircleBbsResult;
import com.brarofen.models.FavoriteResult;
import com.brarofen.models.PostItem;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.support.AccountKeeper;
import com.brarofen.utils.EventBusListContainer;
import com.brarofen.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 圈子列表
 */
public class CircleFragment extends BaseFragment {
	public static final String TAG = CircleFragment.class.getCanonicalName();
	/**
	 * Request code for CircleDetailActivity; onActivityResult reloads the list whenever that
	 * screen returns, whatever its result code.
	 */
	public static final int ALL_REPLY = 1001;
	/**
	 * Created once in onAttach and passed to every CircleLogic call, so that call's results reach
	 * this fragment's onEvent handlers.
	 */
	private EventBus mBus;
	private ZrcListView mListView;
	private CircleAdapter mAdapter;
	/**
	 * Rows read this list directly; row i shows mItems.get(i - 1) because position 0 is the
	 * header. It may be null before the first load, and getCount handles that case.
	 */
	private List<CircleBbsResult.ForumThreadItem> mItems;
	/**
	 * Built on first demand by the adapter; updateCircleHeader does nothing while it is still
	 * null.
	 */
	private CircleHeaderView mHeaderView;
	/**
	 * Read in onActivityCreated and again on the user-info broadcast; an empty token is treated as
	 * logged out.
	 */
	private AccountResult.UserInfo mUserInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("CircleFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CircleFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list view is the whole fragment view; no layout is inflated.
		mListView = new ZrcListView(getLonelyActivity());
		// A transparent selector keeps rows from showing a press highlight.
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		return mListView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new CircleAdapter();
		mListView.setAdapter(mAdapter);
		SimpleHeader header = new SimpleHeader(getLonelyActivity());
		header.setTextColor(Color.BLACK);
		header.setCircleColor(getResources().getColor(R.color.dark_blue));
		mListView.setHeadable(header);
		mListView.setOnRefreshStartListener(mOnRefreshListener);
		SimpleFooter footer = new SimpleFooter(getLonelyActivity());
		footer.setCircleColor(getResources().getColor(R.color.dark_blue));
		mListView.setFootable(footer);
		mListView.setOnLoadMoreStartListener(mOnLoadMoreListener);
		// A non-empty cache is shown at once and load-more starts from it. With no cache, a fresh
		// fetch is requested and the pull header is shown while it runs.
		mItems = CircleLogic.getForumThreadItemsCache();
		if (null == mItems || 0 == mItems.size()) {
			CircleLogic.getForumThreadItemsResult(mBus);
			mListView.refresh();
		} else {
			mAdapter.notifyDataSetChanged();
			mListView.startLoadMore();
		}
		// Read after the list is set up; updateCircleHeader only has an effect if getView has
		// already created the header row.
		mUserInfo = AccountKeeper.readUserInfo(getLonelyActivity());
		updateCircleHeader();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked; resultCode and data are ignored.
		switch (requestCode) {
		case ALL_REPLY:
			if (ALL_REPLY == requestCode) {
				CircleLogic.getForumThreadItemsResult(mBus);
				mListView.refresh();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * When the user info changes, re-reads it and reloads the list; the header is redrawn when the
	 * list event arrives in onEvent(List).
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.brarofen.wowpartner.intent.action.update_userinfo".equals(action)) {
				mUserInfo = AccountKeeper.readUserInfo(getLonelyActivity());
				CircleLogic.getForumThreadItemsResult(mBus);
				mListView.refresh();
			}
		}

	};

	/**
	 * Picks the avatar, name and click action by whether the token is empty, then fills the totals
	 * from CircleLogic's static fields. The message banner needs both sMsgNum > 0 and a login:
	 * with 3 messages and a login, all three banner views show text formatted with 3; with 0, all
	 * three are hidden.
	 */
	private void updateCircleHeader() {
		if (mHeaderView != null) {
			// Relies on mUserInfo having been read in onActivityCreated or by the receiver.
			if (TextUtils.isEmpty(mUserInfo.mToken)) {
				mHeaderView.mHeader.setImageResource(R.drawable.header_default);
				mHeaderView.mName.setText(R.string.user_default_name);
				mHeaderView.mHeader.setOnClickListener(mLoginClickListener);
			} else {
				ImageUtils.displayImage(mUserInfo.mLitPic, mHeaderView.mHeader);
				mHeaderView.mName.setText(mUserInfo.mUserName);
				mHeaderView.mHeader.setOnClickListener(mHeaderOnClickListener);
			}
			mHeaderView.mContent.setVisibility(View.VISIBLE);
			mHeaderView.mContent.setText(getLonelyActivity().getString(
					R.string.circle_num, CircleLogic.sThreads,
					CircleLogic.sPosts));
			if (0 < CircleLogic.sMsgNum
					&& AccountKeeper.isLogin(getLonelyActivity())) {
				mHeaderView.mMsgBg.setVisibility(View.VISIBLE);
				mHeaderView.mMsgHeader.setVisibility(View.VISIBLE);
				mHeaderView.mMsgTxt.setVisibility(View.VISIBLE);
				mHeaderView.mMsgTxt.setText(getLonelyActivity().getResources()
						.getString(R.string.msg_promote, CircleLogic.sMsgNum));
				ImageUtils
						.displayImage(CircleLogic.sAvatar, mHeaderView.mMsgHeader);
				mHeaderView.mMsgBg.setOnClickListener(mMsgOnClickListener);
			} else {
				mHeaderView.mMsgBg.setVisibility(View.GONE);
				mHeaderView.mMsgHeader.setVisibility(View.GONE);
				mHeaderView.mMsgTxt.setVisibility(View.GONE);
			}
			// Visibility changes alter the header's height, so it is measured again.
			mHeaderView.reMeasure();
		}
	}

	/**
	 * Opens LoginActivity with a slide-up animation; the reply, favorite and post-item handlers
	 * open the same screen when the user is logged out.
	 */
	private OnClickListener mLoginClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getLonelyActivity(), LoginActivity.class);
			getLonelyActivity().startActivity(intent);
			getLonelyActivity().overridePendingTransition(R.anim.push_up_in,
					R.anim.alpha_out);
		}

	};

	private OnClickListener mMsgOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getLonelyActivity(), MyMessageActivity.class);
			startActivity(intent);
			getLonelyActivity().overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		}

	};

	private OnClickListener mHeaderOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getLonelyActivity(), UserActivity.class);
			// Passes the signed-in user's id and name under the same keys the author-click
			// listeners use.
			intent.putExtra("BUNDLE_UID", mUserInfo.mUserId);
			intent.putExtra("BUNDLE_USERNAME", mUserInfo.mUserName);
			startActivity(intent);
			getLonelyActivity().overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		}

	};

	/**
	 * Result of a like: shows the server's message and requests a fresh list without the pull
	 * animation, which also closes the progress dialog that the favorite click opened.
	 */
	public void onEvent(FavoriteResult result) {
		Toast.makeText(getLonelyActivity(), result.mMsg, Toast.LENGTH_SHORT)
				.show();
		CircleLogic.getForumThreadItemsResult(mBus);
		dismissProgressDialog();
	}

	/**
	 * Treated as reply success: closes the sending dialog and reloads the list with the pull
	 * animation.
	 */
	public void onEvent(CircleBbsResult result) {
		Toast.makeText(getLonelyActivity(), R.string.replay_success,
				Toast.LENGTH_SHORT).show();
		dismissProgressDialog();
		CircleLogic.getForumThreadItemsResult(mBus);
		mListView.refresh();
	}

	/**
	 * Any request error ends both the load-more and refresh states, so no spinner is left running,
	 * and shows list_error on the header.
	 */
	public void onEvent(BraroFenHttpError result) {
		Toast.makeText(getLonelyActivity(), R.string.sending_request_error,
				Toast.LENGTH_SHORT).show();
		dismissProgressDialog();
		mListView.setLoadMoreSuccess();
		mListView.setRefreshFail(getResources().getString(R.string.list_error));
	}

	/**
	 * Replaces the list wholesale, redraws the header because the totals may have changed, and
	 * re-arms load-more.
	 */
	public void onEvent(List<CircleBbsResult.ForumThreadItem> result) {
		updateCircleHeader();
		mItems = result;
		mAdapter.notifyDataSetChanged();
		mListView.setRefreshSuccess(getResources()
				.getString(R.string.list_success));
		mListView.startLoadMore();
	}

	/**
	 * One event type serves both paging and refresh, told apart by BUNDLE_GET_MORE. mData replaces
	 * mItems, so it holds the whole list, not one page. With 20 rows shown, a get-more returning
	 * 20 stops paging; one returning 30 replaces the list. A refresh of equal size flagged
	 * BUNDLE_ERROR keeps the old rows and reports failure.
	 */
	public void onEvent(
			EventBusListContainer<CircleBbsResult.ForumThreadItem> indexItems) {
		int count = (null == mItems) ? 0 : mItems.size();
		if (indexItems.mBundle.getBoolean("BUNDLE_GET_MORE")) {
			if (count == indexItems.mData.size()) {
				mListView.stopLoadMore();
			} else {
				mItems = indexItems.mData;
				mListView.setLoadMoreSuccess();
			}
		} else {
			if (count == indexItems.mData.size()) {
				if (indexItems.mBundle.getBoolean("BUNDLE_ERROR")) {
					mListView.setRefreshFail(getResources().getString(
							R.string.list_error));
				} else {
					mItems = indexItems.mData;
					mListView.setRefreshSuccess(getResources().getString(
							R.string.list_success));
					mListView.startLoadMore();
				}
			} else {
				mItems = indexItems.mData;
				mListView.setRefreshSuccess(getResources().getString(
						R.string.list_success));
				mListView.startLoadMore();
			}
		}
		// The bus is registered in onAttach, so an event can arrive before onActivityCreated
		// creates the adapter.
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void bindViews() {
	}

	/**
	 * Fired when the user pulls down; asks for the first page again.
	 */
	private ZrcListView.OnStartListener mOnRefreshListener = new ZrcListView.OnStartListener() {
		@Override
		public void onStart() {
			CircleLogic.getForumThreadItemsResult(mBus);
		}
	};

	/**
	 * Fired when the list reaches its end; asks CircleLogic for more threads.
	 */
	private ZrcListView.OnStartListener mOnLoadMoreListener = new ZrcListView.OnStartListener() {
		@Override
		public void onStart() {
			CircleLogic.getMoreForumThreadItemsResult(mBus);
		}
	};

	/**
	 * Reply to one post inside a thread; it needs a login, like the thread-level reply button.
	 */
	private CirclePostItemView.OnPostItemClickListener mOnPostItemClickListener = new CirclePostItemView.OnPostItemClickListener() {
		@Override
		public void onItemClick(CircleBbsResult.ForumThreadItem threadItem,
				PostItem item) {
			if (AccountKeeper.isLogin(getLonelyActivity())) {
				showCommentDialog(threadItem, item);
			} else {
				Intent intent = new Intent();
				intent.setClass(getLonelyActivity(), LoginActivity.class);
				getLonelyActivity().startActivity(intent);
				getLonelyActivity().overridePendingTransition(
						R.anim.push_up_in, R.anim.alpha_out);
			}
		}
	};

	/**
	 * Opens the profile of the post's author.
	 */
	private CirclePostItemView.OnPostTitleClickListener mOnPostTitleClickListener = new CirclePostItemView.OnPostTitleClickListener() {
		@Override
		public void onTitleClick(PostItem item) {
			Intent intent = new Intent();
			intent.setClass(getLonelyActivity(), UserActivity.class);
			intent.putExtra("BUNDLE_UID", item.mAuthorid);
			intent.putExtra("BUNDLE_USERNAME", item.mAuthor);
			startActivity(intent);
			getLonelyActivity().overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		}
	};

	/**
	 * The tag is the thread set in getView; the screen is started for a result so the list reloads
	 * on return.
	 */
	private OnClickListener mAllReplyOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			CircleBbsResult.ForumThreadItem item = (CircleBbsResult.ForumThreadItem) v
					.getTag();
			Intent intent = new Intent();
			intent.setClass(getLonelyActivity(), CircleDetailActivity.class);
			intent.putExtra("BUNDLE_TID", item.mTid);
			startActivityForResult(intent, ALL_REPLY);
			getLonelyActivity().overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		}

	};

	/**
	 * Shows the circle_others choices in red; whichever item is chosen, the same report request is
	 * sent for the tagged thread.
	 */
	private OnClickListener mOtherOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final CircleBbsResult.ForumThreadItem item = (CircleBbsResult.ForumThreadItem) v
					.getTag();
			final ItemsDialog dialog = new ItemsDialog(getLonelyActivity(),
					R.array.circle_others);
			dialog.setItemsColor(Color.RED);
			dialog.setItemListener(new ItemsDialogLayout.OnListDialogItemClickListener() {

				@Override
				public void onItemClick(int which) {
					CircleLogic.reportForumThreadItem(mBus, item.mTid);
				}

				@Override
				public void onCancelClick() {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

	};

	/**
	 * Shared by the author's name and avatar in each row; opens that thread author's profile.
	 */
	private OnClickListener mUserOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			CircleBbsResult.ForumThreadItem item = (CircleBbsResult.ForumThreadItem) v
					.getTag();
			Intent intent = new Intent();
			intent.setClass(getLonelyActivity(), UserActivity.class);
			intent.putExtra("BUNDLE_UID", item.mAuthorid);
			intent.putExtra("BUNDLE_USERNAME", item.mAuthor);
			startActivity(intent);
			getLonelyActivity().overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		}

	};

	/**
	 * The bus survives detach and re-attach; each attach registers it, and onDetach unregisters
	 * it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (null == mBus) {
			mBus = new EventBus();
		}
		registerEventBus(mBus);
	}

	@Override
	public void onDetach() {
		unregisterEventBus(mBus);
		super.onDetach();
	}

	/**
	 * Sends a like for the tagged thread and shows a progress dialog, which
	 * onEvent(FavoriteResult) or onEvent(BraroFenHttpError) closes.
	 */
	private OnClickListener mFavoriteOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (AccountKeeper.isLogin(getLonelyActivity())) {
				CircleBbsResult.ForumThreadItem item = (CircleBbsResult.ForumThreadItem) v
						.getTag();
				CircleLogic.likeForumThreadItem(mBus, item.mTid);
				// This id has no case in onCreateFragmentDialog, so it is built by the base class.
				showProgressDialog(DialogID.PROGRESS_DIALOG_SEND_REQUEST);
			} else {
				Intent intent = new Intent();
				intent.setClass(getLonelyActivity(), LoginActivity.class);
				getLonelyActivity().startActivity(intent);
				getLonelyActivity().overridePendingTransition(
						R.anim.push_up_in, R.anim.alpha_out);
			}
		}

	};

	/**
	 * Opens the reply dialog for the tagged thread, or the login screen when logged out.
	 */
	private OnClickListener mReplyOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (AccountKeeper.isLogin(getLonelyActivity())) {
				CircleBbsResult.ForumThreadItem item = (CircleBbsResult.ForumThreadItem) v
						.getTag();
				showCommentDialog(item);
			} else {
				Intent intent = new Intent();
				intent.setClass(getLonelyActivity(), LoginActivity.class);
				getLonelyActivity().startActivity(intent);
				getLonelyActivity().overridePendingTransition(
						R.anim.push_up_in, R.anim.alpha_out);
			}
		}

	};

	/**
	 * The comment id is mTid parsed with Integer.valueOf, which throws NumberFormatException on a
	 * non-numeric id.
	 */
	private void showCommentDialog(final CircleBbsResult.ForumThreadItem item) {
		final ReplyDialog dialog = new ReplyDialog(getLonelyActivity());
		if (null != item) {
			dialog.setCommentId(Integer.valueOf(item.mTid));
			dialog.setTitle("@" + item.mAuthor);
		} else {
			dialog.setCommentId(0);
		}
		dialog.setListener(new ReplyDialogLayout.OnReplyBtnClickListener() {
			@Override
			public void onSend(int commentId, String comment) {
				// Text of 0 to 2 characters is refused and the dialog stays open; "ok" is refused
				// and "yes" is sent.
				if (TextUtils.isEmpty(comment) || comment.length() <= 2) {
					Toast.makeText(getLonelyActivity(), R.string.replay_error,
							Toast.LENGTH_SHORT).show();
				} else {
					// The dialog id below is built in onCreateFragmentDialog, and
					// onEvent(CircleBbsResult) or the error handler closes it.
					CircleLogic.replyForumThreadItem(mBus, item.mTid, comment);
					showProgressDialog(DialogID.PROGRESS_DIALOG_SEND_COMMENT);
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

	/**
	 * Same flow as the thread reply, but the request also carries the post's mPid, and the title
	 * names the post's author.
	 */
	private void showCommentDialog(
			final CircleBbsResult.ForumThreadItem threadItem,
			final PostItem item) {
		final ReplyDialog dialog = new ReplyDialog(getLonelyActivity());
		if (null != item) {
			dialog.setCommentId(Integer.valueOf(item.mTid));
			dialog.setTitle("@" + item.mAuthor);
		} else {
			dialog.setCommentId(0);
		}
		dialog.setListener(new ReplyDialogLayout.OnReplyBtnClickListener() {
			@Override
			public void onSend(int commentId, String comment) {
				if (TextUtils.isEmpty(comment) || comment.length() <= 2) {
					Toast.makeText(getLonelyActivity(), R.string.replay_error,
							Toast.LENGTH_SHORT).show();
				} else {
					CircleLogic.replyForumThreadItem(mBus, threadItem.mTid,
							item.mPid, comment);
					showProgressDialog(DialogID.PROGRESS_DIALOG_SEND_COMMENT);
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

	/**
	 * Position 0 is always the header row; the rest are threads shifted by one, so getCount is
	 * size + 1, or 1 while mItems is null.
	 */
	private class CircleAdapter extends BaseAdapter {

		private static final int LIST_ITEM_HEAD = 0;
		private static final int LIST_ITEM_NORMAL = 1;
		private static final int LIST_ITEM_POS_HEADER = 0;

		@Override
		public int getCount() {
			return null == mItems ? 1 : (mItems.size() + 1);
		}

		@Override
		public int getViewTypeCount() {
			// Separate view types keep the header from being recycled into a thread row, which
			// makes the CircleItemView cast in getView hold.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return (position == LIST_ITEM_POS_HEADER) ? LIST_ITEM_HEAD
					: LIST_ITEM_NORMAL;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for the header; thread rows read mItems at position - 1.
			return (position == LIST_ITEM_POS_HEADER) ? null : mItems
					.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			int type = getItemViewType(position);
			switch (type) {
			case LIST_ITEM_HEAD:
				// A single header instance is reused and convertView is ignored for it.
				if (mHeaderView == null) {
					mHeaderView = new CircleHeaderView(getLonelyActivity());
				}
				// Fills the header the first time it exists, since earlier calls found mHeaderView
				// null.
				updateCircleHeader();
				mHeaderView.reMeasure();
				v = mHeaderView;
				break;
			case LIST_ITEM_NORMAL:
				CircleBbsResult.ForumThreadItem item = (CircleBbsResult.ForumThreadItem) getItem(position);
				CircleItemView view;
				if (null == convertView) {
					view = new CircleItemView(getLonelyActivity());
				} else {
					view = (CircleItemView) convertView;
				}
				view.setForumThread(getLonelyActivity(), item);
				// Each clickable view carries its thread so the shared listeners know which row
				// was tapped.
				view.mBtn1.setTag(item);
				view.mBtn1.setOnClickListener(mFavoriteOnClickListener);
				view.mBtn2.setTag(item);
				view.mBtn2.setOnClickListener(mReplyOnClickListener);
				view.mBtn3.setTag(item);
				view.mBtn3.setOnClickListener(mAllReplyOnClickListener);
				view.mHeader.mUserName.setTag(item);
				view.mHeader.mUserName.setOnClickListener(mUserOnClickListener);
				view.mHeader.mHeader.setTag(item);
				view.mHeader.mHeader.setOnClickListener(mUserOnClickListener);
				view.mMore.setTag(item);
				view.mMore.setOnClickListener(mOtherOnClickListener);
				view.mPosts.setOnPostTitleClickListener(mOnPostTitleClickListener);
				view.mPosts.setOnPostItemClickListener(mOnPostItemClickListener);
				v = view;
				break;
			}
			return v;
		}
	}

	/**
	 * Builds the sending-comment progress dialog and passes every other id to the base class.
	 */
	@Override
	protected DialogFragment onCreateFragmentDialog(int id) {
		DialogFragment dialog;
		switch (id) {
		case DialogID.PROGRESS_DIALOG_SEND_COMMENT:
			dialog = getProgressDialog(DialogID.PROGRESS_DIALOG_SEND_COMMENT, R.string.sending_comment, true,
					null);
			break;
		default:
			dialog = super.onCreateFragmentDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void doFragmentClear() {
	}

	@Override
	protected void registerReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brarofen.wowpartner.intent.action.update_userinfo");
		context.registerReceiver(mIntentReceiver, filter);
	}

	@Override
	protected void unregisterReceiver(Context context) {
		context.unregisterReceiver(mIntentReceiver);
	}

}
