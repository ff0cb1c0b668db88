/*
 * Shows one forum thread and its replies in a pull-to-refresh list, and lets the user like, reply
 * to or report them. onCreate and the refresh and load-more listeners call CircleLogic with the
 * activity's own EventBus, and the onEvent handlers take the results. A CircleDetailResult
 * replaces mResult, which the inner adapter reads directly, while a like or reply result triggers
 * a new detail request. The adapter puts the thread itself at position 0 and the replies after it,
 * and tags clickable views with their item so that shared click listeners can read it back.
 * Actions that change data first check login and otherwise open LoginActivity.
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
import com.brarofen.dialog.ItemsDialogLayout;
import com.brarofen.dialog.ReplyDialog;
import com.brarofen.dialog.ReplyDialogLayout;
import com.brarofen.items.CircleItemView;
import com.brarofen.items.CommentHeader;
import com.brarofen.logic.CircleLogic;
import com.brarofen.models.CircleBbsResult;
import com.brarofen.models.CircleBbsResult.ForumThreadItem;
import com.brarofen.models.CircleDetailResult;
import com.brarofen.models.FavoriteResult;
import com.brarofen.models.PostItem;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.support.AccountKeeper;
import com.brarofen.utils.ImageUtils;
import com.brarofen.view.ManualViewGroup;

import de.greenrobot.event.EventBus;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

//顶帖详情界面
public class CircleDetailActivity extends TitleBaseWhiteActivity {
    /**
     * Indexes of the choices in the R.array.comment_chooser dialog opened when a reply row is
     * tapped; the switch in mItemClickListener maps them to actions, so they must follow that
     * array's order.
     */
    public static final int POS_FAVORITE = 0;
    public static final int POS_REPLY = 1;

    /**
     * Null until a cache hit or the first detail response; while it is null the adapter reports no
     * rows at all.
     */
    private CircleDetailResult mResult; //返回的顶帖的详情信息
    private String mTid;
    private ZrcListView mListView;
    private CircleDetailAdapter mAdapter; //adapter
    private EventBus mBus;
    /**
     * Created on the first tap on a reply row and reused for every later one; see
     * mItemClickListener.
     */
    private ItemsDialog mItemDialog;

    //下拉刷新
    private ZrcListView.OnStartListener mOnRefreshListener = new ZrcListView.OnStartListener() {
        @Override
        public void onStart() {
            // The cached detail is assigned here without notifying the adapter;
            // notifyDataSetChanged only runs once onEvent(CircleDetailResult) receives the
            // server's answer.
            mResult = CircleLogic.getForumThreadDetailCache(mTid); //获取顶帖缓存
            //请求服务器获取顶帖详细信息
            CircleLogic.getForumThreadDetailResult(mBus, mTid);
        }
    };

    //加载更多
    private ZrcListView.OnStartListener mOnLoadMoreListener = new ZrcListView.OnStartListener() {
        // Only the thread id is sent, so what counts as the next page is left to CircleLogic; any
        // CircleDetailResult then replaces mResult whole and decides whether load-more stays on.
        @Override
        public void onStart() {
            //请求服务器获取顶帖评论列表
            CircleLogic.getMoreForumThreadDetailResult(mBus, mTid);
        }
    };

    private View.OnClickListener mOtherOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For the header row, getView sets this tag to the thread item.
            final ForumThreadItem item = (ForumThreadItem) v.getTag();
            // Report menu for the header's "more" button.
            final ItemsDialog dialog = new ItemsDialog(CircleDetailActivity.this, R.array.circle_others);
            dialog.setItemsColor(Color.RED);
            dialog.setItemListener(new ItemsDialogLayout.OnListDialogItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // onItemClick ignores the index, so every entry in the menu reports the
                    // thread.
                    CircleLogic.reportForumThreadItem(mBus, item.mTid);//举报
                }

                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    };

    private View.OnClickListener mUserOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ForumThreadItem item = (ForumThreadItem) v.getTag();
            Intent intent = new Intent();
            // Opens the author's profile with a slide-in transition, unlike the push-up transition
            // used for the login screen.
            intent.setClass(CircleDetailActivity.this, UserActivity.class);
            intent.putExtra("BUNDLE_UID", item.mAuthorid);
            intent.putExtra("BUNDLE_USERNAME", item.mAuthor);
            startActivity(intent);
            CircleDetailActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);//切换动画
        }
    };

    private View.OnClickListener mFavoriteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Liking needs a logged-in account; without one the login screen opens instead and no
            // request is sent.
            if (AccountKeeper.isLogin(CircleDetailActivity.this)) {
                final ForumThreadItem item = (ForumThreadItem) v.getTag();
                CircleLogic.likeForumThreadItem(mBus, item.mTid);//顶帖
                // The progress dialog stays up until onEvent(FavoriteResult) or
                // onEvent(BraroFenHttpError) dismisses it.
                showProgressDialog(PROGRESS_DIALOG_SEND_REQUEST);
            } else {
                Intent intent = new Intent();
                intent.setClass(CircleDetailActivity.this, LoginActivity.class);
                startActivity(intent);
                CircleDetailActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.alpha_out);
            }
        }
    };

    private View.OnClickListener mReplyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same login gate as liking; a logged-in tap opens a reply dialog addressed to the
            // thread itself.
            if (AccountKeeper.isLogin(CircleDetailActivity.this)) {
                final ForumThreadItem item = (ForumThreadItem) v.getTag();
                showCommentDialog(item);
            } else {
                Intent intent = new Intent();
                intent.setClass(CircleDetailActivity.this, LoginActivity.class);
                startActivity(intent);
                CircleDetailActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.alpha_out);
            }
        }
    };

    //点击item事件
    private ZrcListView.OnItemClickListener mItemClickListener = new ZrcListView.OnItemClickListener() {
        @Override
        public void onItemClick(ZrcListView parent, View view, int position, long id) {
            // Position 0 is the thread header built from mForumThreadlist, not a PostItem; the
            // header's own buttons handle it, and the cast below would fail for it.
            if (position == 0) return;  //第一个是顶帖部分
            // Positions from 1 map to mPostlist[position - 1] in the adapter, so position 3 gives
            // mPostlist[2].
            final PostItem item = (PostItem) mAdapter.getItem(position);

            // A single dialog is kept; a tap while it is already showing is ignored, so the open
            // dialog's listener is not swapped for another row's.
            if (mItemDialog == null) {
                mItemDialog = new ItemsDialog(CircleDetailActivity.this, R.array.comment_chooser);
            } else if (mItemDialog.isShowing()) {
                return;
            }

            mItemDialog.setTitle("@" + item.mAuthor);
            // The listener is replaced on each use so that its choices act on the row that was
            // just tapped.
            mItemDialog.setItemListener(new ItemsDialogLayout.OnListDialogItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    switch (index) {
                        case POS_FAVORITE:
                            if (AccountKeeper.isLogin(CircleDetailActivity.this)) {
                                // Likes using the reply's own mTid, through the same call that the
                                // header's like button uses.
                                CircleLogic.likeForumThreadItem(mBus, item.mTid);
                                showProgressDialog(PROGRESS_DIALOG_SEND_REQUEST);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(CircleDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                                CircleDetailActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.alpha_out);
                            }
                            break;

                        case POS_REPLY:
                            if (AccountKeeper.isLogin(CircleDetailActivity.this)) {
                                // Calls the PostItem overload, which replies to this comment by
                                // its pid within the thread.
                                showCommentDialog(item); //回复
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(CircleDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                                CircleDetailActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.alpha_out);
                            }
                            break;
                    }
                }

                @Override
                public void onCancelClick() {
                    mItemDialog.dismiss();
                }
            });
            mItemDialog.show();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBus == null) {
            mBus = new EventBus();
        }
        // Registration happens before the first request below, since EventBus drops events that
        // have no registered subscriber.
        registerEventBus(mBus);

        mTid = getIntent().getStringExtra("BUNDLE_TID");//获取顶帖详情所需要的id：tid

        mListView = new ZrcListView(this);
        setChildContentView(mListView);  //把listview设置为内容视图
        mAdapter = new CircleDetailAdapter();
        mListView.setAdapter(mAdapter);
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(Color.BLACK); //黑色文字
        header.setCircleColor(getResources().getColor(R.color.dark_blue)); //转圈的颜色
        mListView.setHeadable(header);
        mListView.setOnRefreshStartListener(mOnRefreshListener); //下拉刷新
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(getResources().getColor(R.color.dark_blue));
        mListView.setFootable(footer);
        mListView.setOnLoadMoreStartListener(mOnLoadMoreListener); //加载更多
        mListView.setOnItemClickListener(mItemClickListener); //设置点击事件监听

        // The cache is read first so that the adapter, which reads mResult, can show cached rows
        // while the server request runs.
        mResult = CircleLogic.getForumThreadDetailCache(mTid); //用mTid获取缓存结果储存在mResult中
        //去服务器拿数据
        CircleLogic.getForumThreadDetailResult(mBus, mTid);
        // refresh() puts the header into its refreshing state, which setRefreshSuccess or
        // setRefreshFail in the event handlers ends.
        mListView.refresh();  //listview显示正在刷新
    }

    //点赞成功的返回
    public void onEvent(FavoriteResult result) {
        // The server's message is shown as it arrived; refetching the detail then updates the
        // counts on screen.
        Toast.makeText(this, result.mMsg, Toast.LENGTH_SHORT).show();
        CircleLogic.getForumThreadDetailResult(mBus, mTid);//点赞成功后，重新请求服务器，刷新list
        mListView.refresh();
        dismissProgressDialog();
        // Whichever screen started this one for a result receives code 1001 after a successful
        // like, and also after a reply below.
        this.setResult(1001);
    }

    //请求失败的返回
    public void onEvent(BraroFenHttpError result) {
        Toast.makeText(this, R.string.sending_request_error, Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
        // Both list states are reset because the failed request may have been a refresh or a
        // load-more, and this handler cannot tell which.
        mListView.setLoadMoreSuccess();
        mListView.setRefreshFail(getResources().getString(R.string.list_error));
    }

    //回复成功后的返回
    public void onEvent(CircleBbsResult result) {
        // The content of the CircleBbsResult is not read; its arrival alone is treated as a
        // successful reply.
        Toast.makeText(this, R.string.replay_success, Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
        CircleLogic.getForumThreadDetailResult(mBus, mTid); //重新请求服务器，刷新list
        mListView.refresh();
        this.setResult(1001);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate, so the bus no longer delivers events to a
        // destroyed activity.
        unregisterEventBus(mBus);
    }

    public void onEvent(CircleDetailResult result) {
        mResult = result;
        mAdapter.notifyDataSetChanged();  //刷新adapter
        mListView.setRefreshSuccess(getResources().getString(R.string.list_success));
        // mReplies is a numeric string (Integer.valueOf throws on anything else). With 25 replies
        // and 10 loaded, load-more stays on; with 10 replies and 10 loaded, it stops.
        if (Integer.valueOf(mResult.mResult.mReplies) <= mResult.mResult.mPostlist.length) {
            mListView.stopLoadMore(); //加载结束
        } else {
            mListView.startLoadMore(); //可以继续加载
        }
    }

    /**
     * Reply to the thread itself; item.mTid must parse as an int for setCommentId.
     */
    private void showCommentDialog(final ForumThreadItem item) {
        final ReplyDialog dialog = new ReplyDialog(this);
        if (item != null) {
            dialog.setCommentId(Integer.valueOf(item.mTid));
            dialog.setTitle("@" + item.mAuthor);
        } else {
            dialog.setCommentId(0);
        }
        dialog.setListener(new ReplyDialogLayout.OnReplyBtnClickListener() {
            @Override
            public void onSend(int index, String reply) {
                // A reply needs more than two characters: "ok" is rejected with a toast and the
                // dialog stays open, while "nice" is sent and the dialog closes.
                if (!TextUtils.isEmpty(reply) && reply.length() > 2) {
                    CircleLogic.replyForumThreadItem(mBus, item.mTid, reply);
                    showProgressDialog(PROGRESS_DIALOG_SEND_COMMENT);
                    dialog.dismiss();
                } else {
                    Toast.makeText(CircleDetailActivity.this, R.string.replay_error, Toast.LENGTH_SHORT).show();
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
     * Reply to one comment: it sends the thread tid from mResult plus the comment's pid, and
     * mResult is always loaded by then, because a row can only be tapped once data exists.
     */
    private void showCommentDialog(final PostItem item) {
        final ReplyDialog dialog = new ReplyDialog(this);
        if (item != null) {
            dialog.setCommentId(Integer.valueOf(item.mTid));
            dialog.setTitle("@" + item.mAuthor);
        } else {
            dialog.setCommentId(0);
        }
        dialog.setListener(new ReplyDialogLayout.OnReplyBtnClickListener() {
            @Override
            public void onSend(int index, String reply) {
                if (!TextUtils.isEmpty(reply) && reply.length() > 2) {
                    //评论postItem对应的comment（总的顶帖的tid,该顶帖中的各评论的pid，评论内容）
                    CircleLogic.replyForumThreadItem(mBus, mResult.mResult.mTid, item.mPid, reply);
                    showProgressDialog(PROGRESS_DIALOG_SEND_COMMENT);
                    dialog.dismiss();
                } else {
                    Toast.makeText(CircleDetailActivity.this, R.string.replay_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //顶帖详情的adapter
    private class CircleDetailAdapter extends BaseAdapter {
        /**
         * LIST_ITEM_POS_HEADER shares the value 0 with LIST_ITEM_HEAD but names a list position,
         * while the other two name view types.
         */
        private static final int LIST_ITEM_HEAD = 0;
        private static final int LIST_ITEM_NORMAL = 1;
        private static final int LIST_ITEM_POS_HEADER = 0;

        @Override
        public int getCount() {
            // One row per reply plus one for the thread header, so 4 replies give 5 rows.
            return mResult == null ? 0 : mResult.mResult.mPostlist.length + 1;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make the list recycle CircleItemView and CommentHeader separately,
            // which the casts of convertView in getView rely on.
            return 2;
        }

        //得到item的类型
        @Override
        public int getItemViewType(int position) {
            return position == LIST_ITEM_POS_HEADER ? LIST_ITEM_HEAD : LIST_ITEM_NORMAL;
        }

        //获得item的内容
        @Override
        public Object getItem(int position) {
            // Position 0 returns the first entry of mForumThreadlist; any position p from 1 up
            // returns mPostlist[p - 1].
            return position == LIST_ITEM_POS_HEADER ? mResult.mResult.mForumThreadlist[0]
                    : mResult.mResult.mPostlist[position - 1];
        }

        //获得item的id
        @Override
        public long getItemId(int position) {
            return position;
        }

        //获得item的视图
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ManualViewGroup view = null;
            switch (type) {

                case LIST_ITEM_HEAD:
                    // The thread item is tagged onto each button and onto the author name because
                    // the shared listeners read it back with getTag; the third button is hidden.
                    final ForumThreadItem item = (ForumThreadItem) getItem(position);

                    if (convertView == null) {
                        view = new CircleItemView(CircleDetailActivity.this);
                    } else {
                        view = (CircleItemView) convertView;
                    }

                    ((CircleItemView) view).setForumThread(CircleDetailActivity.this, item);
                    ((CircleItemView) view).mBtn1.setTag(item);
                    ((CircleItemView) view).mBtn1.setOnClickListener(mFavoriteOnClickListener);
                    ((CircleItemView) view).mBtn2.setTag(item);
                    ((CircleItemView) view).mBtn2.setOnClickListener(mReplyOnClickListener);
                    ((CircleItemView) view).mBtn3.setVisibility(View.GONE);
                    ((CircleItemView) view).mHeader.mUserName.setTag(item);
                    ((CircleItemView) view).mHeader.mUserName.setOnClickListener(mUserOnClickListener);
                    ((CircleItemView) view).mMore.setTag(item);
                    ((CircleItemView) view).mMore.setOnClickListener(mOtherOnClickListener);
                    return view;

                case LIST_ITEM_NORMAL:
                    // Reply rows show author, rating count, message and avatar and carry no button
                    // listeners, so taps on them go through mItemClickListener.
                    final PostItem pItem = (PostItem) getItem(position);

                    if (convertView == null) {
                        view = new CommentHeader(CircleDetailActivity.this);
                    } else {
                        view = (CommentHeader) convertView;
                    }

                    ((CommentHeader) view).mName.setText(pItem.mAuthor);
                    ((CommentHeader) view).mGoodCount.setText(pItem.mRatetimes);

                    ((CommentHeader) view).mContent.setText(pItem.mMsg);
                    ImageUtils.displayImage(pItem.mAvatar,
                            ((CommentHeader) view).mHeader);
                    return view;
            }

            // Reached only for a view type other than 0 or 1, which getItemViewType never returns.
            return view;
        }
    }
}
