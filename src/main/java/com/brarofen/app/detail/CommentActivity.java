/*
 * Shows an article's comments in a pull-to-refresh list where the user can like a comment, reply
 * to it, or post a new top-level comment. Every request goes through CommentLogic with this
 * activity's own EventBus, and results come back to the onEvent overloads, chosen by payload type.
 * Those handlers replace mItems, which the adapter reads directly, so each change is followed by
 * notifyDataSetChanged. Each handler then asks CommentLogic.hasMoreComments whether the footer
 * should keep offering load-more. The bus is registered in onCreate and unregistered in onDestroy.
 */
package com.brarofen.app.detail;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.dialog.ItemsDialog;
import com.brarofen.dialog.ItemsDialogLayout;
import com.brarofen.dialog.ReplyDialog;
import com.brarofen.dialog.ReplyDialogLayout;
import com.brarofen.items.CommentItemView;
import com.brarofen.layout.CommentLayout;
import com.brarofen.logic.CommentLogic;
import com.brarofen.models.CommentItems;
import com.brarofen.models.CommentItems.CommentItem;
import com.brarofen.models.CommentLikeResult;
import com.brarofen.models.HomeIndexItem;
import com.brarofen.models.SendCommentResult;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.utils.EventBusListContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class CommentActivity extends TitleBaseWhiteActivity {

	/**
	 * Row indexes in the comment_chooser dialog: row 0 likes the comment and row 1 replies to it,
	 * so reordering that array changes which action each row runs.
	 */
	public static final int POS_GOOD = 0;
	public static final int POS_REPLY = 1;

	private EventBus mBus;
	private CommentLayout mLayout;
	private ZrcListView mListView;
	private CommentAdapter mAdapter;

	private View.OnClickListener mSendCommentOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A null item means a new top-level comment, which showCommentDialog sends with
			// comment id 0.
			showCommentDialog(null);
		}
	};

	private ZrcListView.OnStartListener mOnRefreshListener = new ZrcListView.OnStartListener() {
		@Override
		public void onStart() {
			// Pulling down asks for the first page again; the list arrives later as an event, not
			// as a return value.
			CommentLogic.getComments(mBus, mAid);
		}
	};
	
	private ZrcListView.OnStartListener mOnLoadMoreListener = new ZrcListView.OnStartListener() {
		@Override
		public void onStart() {
			// Asks for the next page; the grown list comes back as an EventBusListContainer with
			// BUNDLE_GET_MORE set.
			CommentLogic.getMoreComments(mBus, mAid);
		}
	};
	
	private ZrcListView.OnItemClickListener mOnItemClickListener = new ZrcListView.OnItemClickListener() {
		@Override
		public void onItemClick(ZrcListView parent, View view,
				int position, long id) {
			// The row view's tag is read as its CommentItem, giving the author for the title and
			// the id for a like or reply.
			final CommentItems.CommentItem item = (CommentItems.CommentItem) view.getTag();
			final ItemsDialog dialog = new ItemsDialog(CommentActivity.this, R.array.comment_chooser);
			dialog.setTitle("@" + item.mAuthor);
			dialog.setItemListener(new ItemsDialogLayout.OnListDialogItemClickListener() {
				@Override
				public void onItemClick(int pos) {
					// The chooser closes first, so a reply dialog opened by row 1 is not shown on
					// top of it.
					dialog.dismiss();
					switch (pos) {
					case POS_GOOD:
						CommentLogic.likeCommentItem(mBus, item.mId);
						break;
					case POS_REPLY:
						showCommentDialog(item);
						break;
					default:
						break;
					}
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
	 * Shared by the event handlers and the adapter; null until the first load, and replaced or
	 * cleared rather than appended to.
	 */
	private List<CommentItems.CommentItem> mItems;
	private int mAid;
	private HomeIndexItem mItem;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mBus = new EventBus();
		registerEventBus(mBus);
		mItem = getIntent().getParcelableExtra("BUNDLE_ITEM");
		mAid = mItem.mAid;
		if (mAid < 0) {
			back();
		}
		mLayout = new CommentLayout(this);
		setChildContentView(mLayout);
		mListView = mLayout.mListView;
		mAdapter = new CommentAdapter();
		mListView.setAdapter(mAdapter);
	
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(Color.BLACK);
		header.setCircleColor(getResources().getColor(R.color.dark_blue));
		mListView.setHeadable(header);
		mListView.setOnRefreshStartListener(mOnRefreshListener);
		
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(getResources().getColor(R.color.dark_blue));
		mListView.setFootable(footer);
		mListView.setOnLoadMoreStartListener(mOnLoadMoreListener);
		mListView.setOnItemClickListener(mOnItemClickListener);
	
		// Cached comments are shown at once and the footer moves to load-more; with no cache the
		// first page is requested and the refresh header is shown while it loads.
		mItems = CommentLogic.getCommentsCache(mAid);
		if (mItems != null && mItems.size() != 0) {
			mAdapter.notifyDataSetChanged();
			mListView.startLoadMore();
		} else {
			CommentLogic.getComments(mBus, mAid);
			mListView.refresh();
		}
		// The bottom bar opens the dialog for a new top-level comment.
		mLayout.mButtom.setOnClickListener(mSendCommentOnClickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterEventBus(mBus);
	}

	/**
	 * Any HTTP failure shows one toast and closes the sending dialog, in case a send was in
	 * progress.
	 */
	public void onEvent(BraroFenHttpError result) {
		Toast.makeText(this, R.string.sending_request_error, Toast.LENGTH_SHORT).show();
		dismissProgressDialog();
	}
	
	public void onEvent(CommentLikeResult result) {
		if (result.isSuccess()) {
			Toast.makeText(getApplicationContext(), R.string.comment_like_success, Toast.LENGTH_SHORT).show();
			// A successful like reloads the first page so the list shows the new state.
			CommentLogic.getComments(mBus, mAid);
			mListView.refresh();
		} else {
			Toast.makeText(getApplicationContext(), R.string.comment_like_error, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * A plain list replaces everything shown and ends the refresh as a success.
	 */
	public void onEvent(List<CommentItems.CommentItem> result) {
		mItems = result;
		mAdapter.notifyDataSetChanged();
		mListView.setRefreshSuccess(getResources().getString(R.string.list_success));
		if (CommentLogic.hasMoreComments(mAid)) {
			mListView.startLoadMore();
		} else {
			mListView.stopLoadMore();
		}
	}

	public void onEvent(CommentItem result) {
		if (mItems == null) {
			mItems = new ArrayList<CommentItem>();
		} else {
			// The existing list is emptied and reused, so after this handler mItems holds exactly
			// the one received comment.
			mItems.clear();
		}
		mItems.add(result);
		mAdapter.notifyDataSetChanged();
		mListView.setRefreshSuccess(getResources().getString(R.string.list_success));
		if (CommentLogic.hasMoreComments(mAid)) {
			mListView.startLoadMore();
		} else {
			mListView.stopLoadMore();
		}
	}
	
	/**
	 * Merges a page result. For load-more, the same size as now (for example 20 and 20) means
	 * nothing new arrived, so the footer stops; a larger list (20 to 40) replaces mItems. For a
	 * refresh, the same size with BUNDLE_ERROR set fails the refresh and keeps the old list; any
	 * other refresh result replaces it. The final hasMoreComments check decides the footer state
	 * last, so it can restart load-more after the stop above.
	 */
	public void onEvent(EventBusListContainer<CommentItem> items) {
		final int size;
		if (mItems == null) {
			size = 0;
		} else {
			size = mItems.size();
		}
		if (items.mBundle.getBoolean("BUNDLE_GET_MORE")) {
			if (size == items.mData.size()) {
				mListView.stopLoadMore();
			} else {
				mItems = items.mData;
				mListView.setLoadMoreSuccess();
			}
		} else {
			if (size == items.mData.size()) {
				if (items.mBundle.getBoolean("BUNDLE_ERROR")) {
					mListView.setRefreshFail(getResources().getString(R.string.list_error));
				} else {
					mItems = items.mData;
					mListView.setRefreshSuccess(getResources().getString(R.string.list_success));
				}
			} else {
				mItems = items.mData;
				mListView.setRefreshSuccess(getResources().getString(R.string.list_success));
			}
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (CommentLogic.hasMoreComments(mAid)) {
			mListView.startLoadMore();
		} else {
			mListView.stopLoadMore();
		}
	}
	
	public void onEvent(SendCommentResult result) {
		dismissProgressDialog();
		if ("true".equals(result.mStatus)) {
			// A sent comment or reply reloads the first page so it appears; the list header is not
			// shown for this reload.
			CommentLogic.getComments(mBus, mAid);
		} else {
			Toast.makeText(this, R.string.sending_comment_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void showCommentDialog(CommentItem item) {
		final ReplyDialog dialog = new ReplyDialog(this);
		if (item != null) {
			// Replies carry the parent comment's id; 0 marks a top-level comment.
			dialog.setCommentId(item.mId);
		} else {
			dialog.setCommentId(0);
		}
		dialog.setListener(new ReplyDialogLayout.OnReplyBtnClickListener() {
			@Override
			public void onSend(int cid, String comment) {
				// Text must be longer than two characters: "ab" is rejected with a toast, "abc" is
				// sent. On rejection the dialog stays open, so the typed text is kept.
				if (!TextUtils.isEmpty(comment) && (comment.length() > 2)) {
					CommentLogic.sendComment(CommentActivity.this, mBus, mItem, cid, comment);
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

	/**
	 * Reads mItems live from the activity, so it has no copy of its own to keep in sync.
	 */
	private class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (mItems == null || mItems.isEmpty()) {
				return 0;
			}
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			if (mItems == null || mItems.isEmpty()) {
				return null;
			}
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentItem item = (CommentItem) getItem(position);
			CommentItemView view;
			if (convertView == null) {
				view = new CommentItemView(CommentActivity.this);
			} else {
				// Recycled rows are cast to CommentItemView, which holds because getView only ever
				// creates that type.
				view = (CommentItemView) convertView;
			}
			view.setComment(item);
			return view;
		}
		
	}
	
}
