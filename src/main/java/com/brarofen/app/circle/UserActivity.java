/*
 * Shows one user's forum threads in a pull-to-refresh, load-more list and lets the viewer like,
 * reply to, report or open them. Loads are requested from CircleLogic with this activity's own
 * EventBus. Results arrive through the onEvent overloads, which replace mItems, notify the adapter
 * and set the list's refresh and load-more state from CircleLogic.hasMoreUserForumThreadItems.
 * Like, reply and report buttons on each row share listeners that find their thread in the view
 * tag. Like and reply first check login and otherwise open LoginActivity. A reply
 * (CircleBbsResult) or like (FavoriteResult) triggers a full reload.
 */
package com.brarofen.app.circle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.app.account.LoginActivity;
import com.brarofen.dialog.ItemsDialog;
import com.brarofen.dialog.ItemsDialogLayout.OnListDialogItemClickListener;
import com.brarofen.dialog.ReplyDialog;
import com.brarofen.dialog.ReplyDialogLayout.OnReplyBtnClickListener;
import com.brarofen.global.Setting;
import com.brarofen.items.CircleItemView;
import com.brarofen.items.CirclePostItemView.OnPostItemClickListener;
import com.brarofen.items.CirclePostItemView.OnPostTitleClickListener;
import com.brarofen.logic.CircleLogic;
import com.brarofen.models.CircleBbsResult;
import com.brarofen.models.CircleBbsResult.ForumThreadItem;
import com.brarofen.models.FavoriteResult;
import com.brarofen.models.PostItem;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.support.AccountKeeper;
import com.brarofen.utils.EventBusListContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnStartListener;

public class UserActivity extends TitleBaseWhiteActivity {

    private EventBus mBus;
    
    private ZrcListView mListView;
    private UserCircleAdapter mAdapter;
    
    /**
     * Shared by the event handlers and the adapter; it stays null until the first result arrives,
     * and the adapter then reports zero rows.
     */
    private List<ForumThreadItem> mItems;
    /**
     * User id and name come from the BUNDLE_UID and BUNDLE_USERNAME extras. The id is also the key
     * for CircleLogic.hasMoreUserForumThreadItems.
     */
    private String mUid;
    private String mUserName;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (mBus == null)
        {
            mBus = new EventBus();
        }
        registerEventBus(mBus);
        
        // The title-click listener below sets these same extras when it opens another author's
        // page.
        mUid = getIntent().getStringExtra("BUNDLE_UID");
        mUserName = getIntent().getStringExtra("BUNDLE_USERNAME");
        
        // The messages button appears only when the signed-in user is viewing their own page; with
        // no signed-in user it stays hidden.
        if (Setting.sUserInfo != null && Setting.sUserInfo.mUserId.equals(mUid))
        {
            mRight.setOnClickListener(mRightOnClickListener);
            mRight.setText(R.string.my_message);
            mRight.setVisibility(View.VISIBLE);
        }
        
        setAppTitle(mUserName);
        mListView = new ZrcListView(this);
        setChildContentView(mListView);
        
        mAdapter = new UserCircleAdapter();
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
        
        // The first page is requested directly, and refresh() puts the list into its refreshing
        // state until a result or error event settles it.
        CircleLogic.getUserForumThreadItemsResult(mBus, mUid, mUserName);
        mListView.refresh();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus(mBus);
    }
    
    private View.OnClickListener mRightOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(UserActivity.this, MyMessageActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    };
    
    /**
     * Pull-down reloads from the start. Load-more asks for the next batch, and the paging position
     * is kept by CircleLogic rather than here.
     */
    private OnStartListener mOnRefreshListener = new OnStartListener() {
        @Override
        public void onStart() {
            CircleLogic.getUserForumThreadItemsResult(mBus, mUid, mUserName);
        }
    };

    private OnStartListener mOnLoadMoreListener = new OnStartListener() {
        @Override
        public void onStart() {
            CircleLogic.getMoreUserForumThreadItemsResult(mBus, mUid, mUserName);
        }
    };
    
    /**
     * Tapping a post inside a thread replies to that post, not to the whole thread. Replying
     * requires login; otherwise the login screen opens.
     */
    private OnPostItemClickListener mOnPostItemClickListener = new OnPostItemClickListener() {
        @Override
        public void onItemClick(ForumThreadItem thread, PostItem post) {
            if (AccountKeeper.isLogin(UserActivity.this))
            {
                showCommentDialog(thread, post);
            }else {
                Intent intent = new Intent();
                intent.setClass(UserActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.alpha_out);
            }
        }
    };
    
    /**
     * Opens another UserActivity for the post's author, so profile screens can stack on top of
     * each other.
     */
    private OnPostTitleClickListener mOnPostTitleClickListener = new OnPostTitleClickListener() {
        @Override
        public void onTitleClick(PostItem item) {
            Intent intent = new Intent();
            intent.setClass(UserActivity.this, UserActivity.class);
            intent.putExtra("BUNDLE_UID", item.mAuthorid);
            intent.putExtra("BUNDLE_USERNAME", item.mAuthor);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    };
    
    /**
     * The tag holds the row's thread, set in getView, and only its tid is passed on.
     */
    private View.OnClickListener mAllReplyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ForumThreadItem item = (ForumThreadItem) v.getTag();
            Intent intent = new Intent();
            intent.setClass(UserActivity.this, CircleDetailActivity.class);
            intent.putExtra("BUNDLE_TID", item.mTid);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    };
    
    /**
     * One report dialog is reused. A tap while it is showing is ignored, and each new show
     * replaces the listener so the report targets the thread tapped last. Any item position sends
     * the report.
     */
    private ItemsDialog mItemDialog;
    private View.OnClickListener mOtherOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ForumThreadItem item = (ForumThreadItem) v.getTag();
            
            if (mItemDialog == null)
            {
                mItemDialog = new ItemsDialog(UserActivity.this, R.array.circle_others);
            }else {
                if (mItemDialog.isShowing())
                {
                    return;
                }
            }
            mItemDialog.setItemsColor(Color.RED);
            mItemDialog.setItemListener(new OnListDialogItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    CircleLogic.reportForumThreadItem(mBus, item.mTid);
                }

                @Override
                public void onCancelClick() {
                    mItemDialog.dismiss();
                }
            });
            
            mItemDialog.show();
        }
    };
    
    private View.OnClickListener mFavoriteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Liking requires login; otherwise the login screen opens. The progress dialog is
            // closed by FavoriteResult or BraroFenHttpError.
            if (AccountKeeper.isLogin(UserActivity.this))
            {
                final ForumThreadItem item = (ForumThreadItem) v.getTag();
                CircleLogic.likeForumThreadItem(mBus, item.mTid);
                showProgressDialog(PROGRESS_DIALOG_SEND_REQUEST);
            }else {
                Intent intent = new Intent();
                intent.setClass(UserActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.alpha_out);
            }
        }
    };

    private View.OnClickListener mReplyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AccountKeeper.isLogin(UserActivity.this))
            {
                final ForumThreadItem item = (ForumThreadItem) v.getTag();
                showCommentDialog(item);
            }else {
                Intent intent = new Intent();
                intent.setClass(UserActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.alpha_out);
            }
        }
    };
    
    /**
     * Network errors end both load-more and refresh states so neither indicator keeps spinning.
     */
    public void onEvent(BraroFenHttpError result)
    {
        Toast.makeText(this, R.string.sending_request_error, Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
        mListView.setLoadMoreSuccess();
        mListView.setRefreshFail(getResources().getString(R.string.list_error));
    }
    
    /**
     * A reply result counts as success and triggers a full reload, so the new reply appears.
     */
    public void onEvent(CircleBbsResult result)
    {
        Toast.makeText(this, R.string.replay_success, Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
        CircleLogic.getUserForumThreadItemsResult(mBus, mUid, mUserName);
        mListView.refresh();
    }
    
    /**
     * The like result message is shown and the list reloads so the updated like state is visible.
     */
    public void onEvent(FavoriteResult result)
    {
        Toast.makeText(this, result.mMsg, Toast.LENGTH_SHORT).show();
        CircleLogic.getUserForumThreadItemsResult(mBus, mUid, mUserName);
        mListView.refresh();
        dismissProgressDialog();
    }

    /**
     * A single-thread result replaces the whole list with a one-element list.
     */
    public void onEvent(ForumThreadItem result)
    {
        if (mItems == null)
        {
            mItems = new ArrayList<ForumThreadItem>();
        }else {
            mItems.clear();
        }
        mItems.add(result);
        mAdapter.notifyDataSetChanged();
        
        mListView.setRefreshSuccess(getResources().getString(R.string.list_success));
        
        // The footer's load-more state follows CircleLogic's has-more flag for this uid.
        if (CircleLogic.hasMoreUserForumThreadItems(mUid))
        {
            mListView.startLoadMore();
        }else {
            mListView.stopLoadMore();
        }
    }
    
    /**
     * The incoming list becomes mItems itself, so the adapter reads that same list object.
     */
    public void onEvent(List<ForumThreadItem> result)
    {
        mItems = result;
        mAdapter.notifyDataSetChanged();
        
        mListView.setRefreshSuccess(getResources().getString(R.string.list_success));
        
        if (CircleLogic.hasMoreUserForumThreadItems(mUid))
        {
            mListView.startLoadMore();
        }else {
            mListView.stopLoadMore();
        }
    }
    
    /**
     * BUNDLE_GET_MORE separates load-more from refresh, and size comparison detects whether
     * anything new arrived. For example, with 20 rows shown, a load-more returning 20 stops
     * loading, while one returning 30 adopts the new list. On refresh, an equal size with
     * BUNDLE_ERROR keeps the old rows and reports failure.
     */
    public void onEvent(EventBusListContainer<ForumThreadItem> item)
    {
        int oldSize = 0;
        if (mItems == null)
        {
            oldSize = 0;
        }else {
            oldSize = mItems.size();
        }
        if (item.mBundle.getBoolean("BUNDLE_GET_MORE"))
        {
            if (oldSize == item.mData.size())
            {
                mListView.stopLoadMore();
            }else {
                mItems = item.mData;
                mListView.setLoadMoreSuccess();
            }
        }else {
            if (oldSize == item.mData.size())
            {
                if (item.mBundle.getBoolean("BUNDLE_ERROR"))
                {
                    mListView.setRefreshFail(getResources().getString(R.string.list_error));
                }else {
                    mItems = item.mData;
                    mListView.setRefreshSuccess(getResources().getString(R.string.list_success));
                }
            }else {
                mItems = item.mData;
                mListView.setRefreshSuccess(getResources().getString(R.string.list_success));
            }
        }
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
        
        // This check runs after every branch, so it has the final say on whether load-more stays
        // active.
        if (CircleLogic.hasMoreUserForumThreadItems(mUid))
        {
            mListView.startLoadMore();
        }else {
            mListView.stopLoadMore();
        }
    }
    

    /**
     * Replies to the whole thread. The comment must be longer than 2 characters: "ok!" is sent,
     * while "ok" shows an error and leaves the dialog open for editing.
     */
    private void showCommentDialog(final ForumThreadItem item) 
    {
        final ReplyDialog dialog = new ReplyDialog(UserActivity.this);
        if (item != null)
        {
            // The dialog's comment id is the thread's string tid converted to an int.
            dialog.setCommentId(Integer.valueOf(item.mTid));
            dialog.setTitle("@" + item.mAuthor);
        }else {
            dialog.setCommentId(0);
        }
        dialog.setListener(new OnReplyBtnClickListener() {

            @Override
            public void onSend(int id, String comment) {
                if (!TextUtils.isEmpty(comment) && comment.length() > 2) {
                    CircleLogic.replyForumThreadItem(mBus, item.mTid, comment);
                    showProgressDialog(PROGRESS_DIALOG_SEND_COMMENT);
                    dialog.dismiss();
                }else {
                    Toast.makeText(UserActivity.this, R.string.replay_error, Toast.LENGTH_SHORT).show();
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
     * Replies to one post inside a thread: the thread id comes from threadItem and the post id
     * from item.mPid.
     */
    private void showCommentDialog(final ForumThreadItem threadItem, final PostItem item) 
    {
        final ReplyDialog dialog = new ReplyDialog(UserActivity.this);
        if (item != null)
        {
            dialog.setCommentId(Integer.valueOf(item.mTid));
            dialog.setTitle("@" + item.mAuthor);
        }else {
            dialog.setCommentId(0);
        }
        dialog.setListener(new OnReplyBtnClickListener() {

            @Override
            public void onSend(int id, String comment) {
                if (!TextUtils.isEmpty(comment) && comment.length() > 2) {
                    CircleLogic.replyForumThreadItem(mBus, threadItem.mTid, item.mPid,
                            comment);
                    showProgressDialog(PROGRESS_DIALOG_SEND_COMMENT);
                    dialog.dismiss();
                }else {
                    Toast.makeText(UserActivity.this, R.string.replay_error, Toast.LENGTH_SHORT).show();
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
     * Reads mItems directly, so every handler that replaces mItems must call notifyDataSetChanged,
     * as the handlers above do. Item ids are just positions.
     */
    private class UserCircleAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems == null ? null : mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ForumThreadItem item = (ForumThreadItem) getItem(position);
            
            final CircleItemView ll;
            // Recycled rows are rebound in full below, because a reused view still carries the
            // previous thread's tags.
            if (convertView == null)
            {
                ll = new CircleItemView(UserActivity.this);
            }else {
                ll = (CircleItemView) convertView;
            }
            ll.setForumThread(UserActivity.this, item);
            // Each button is tagged with its thread so the shared listeners know which thread was
            // tapped.
            ll.mBtn1.setTag(item);
            ll.mBtn1.setOnClickListener(mFavoriteOnClickListener);
            ll.mBtn2.setTag(item);
            ll.mBtn2.setOnClickListener(mReplyOnClickListener);
            ll.mBtn3.setTag(item);
            ll.mBtn3.setOnClickListener(mAllReplyOnClickListener);
            ll.mMore.setTag(item);
            ll.mMore.setOnClickListener(mOtherOnClickListener);
            ll.mPosts.setOnPostTitleClickListener(mOnPostTitleClickListener);
            ll.mPosts.setOnPostItemClickListener(mOnPostItemClickListener);
            return ll;
        }
        
    }
}
