/*
 * Lists the user's messages in a pull-to-refresh list and opens the related thread when a message
 * is tapped. onCreate and pull-to-refresh ask MessageLogic for the newest messages, and load-more
 * asks for those before the last shown message's id, all on the activity's own EventBus. A
 * received list replaces mMessages, and MessageLogic.hasMoreMessages decides whether load-more
 * stays on; a single MessageResult replaces the list with just that one message. The adapter tags
 * each row with its message so the click listener can read it back.
 */
package com.brarofen.app.circle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.items.MessageItem;
import com.brarofen.logic.MessageLogic;
import com.brarofen.models.MessageResult;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.utils.ImageUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MyMessageActivity extends TitleBaseWhiteActivity {
    /**
     * Null until the first result; within this class it only receives a non-empty list or a single
     * message, so the load-more listener can always read its last entry.
     */
    private List<MessageResult> mMessages;
    private ZrcListView mListView;
    private MessageAdapter mAdapter;
    private EventBus mBus;

    //下拉刷新
    private ZrcListView.OnStartListener mOnRefreshListener = new ZrcListView.OnStartListener() {
        @Override
        public void onStart() {
            //请求服务器获取消息
            MessageLogic.getMessages(getApplicationContext(), mBus);
        }
    };

    //加载更多
    private ZrcListView.OnStartListener mOnLoadMoreListener = new ZrcListView.OnStartListener() {
        @Override
        public void onStart() {
            // With no messages yet there is no last id to page from, so a full fetch is made
            // instead.
            if (mMessages != null) {
                //请求服务器，获取当前列表的最后一条item消息的id之前的消息
                MessageLogic.getMoreMessages(getApplicationContext(), mBus, mMessages.get(mMessages.size() - 1).mId);
            } else {
                MessageLogic.getMessages(getApplicationContext(), mBus);
            }
        }
    };

    private ZrcListView.OnItemClickListener mItemClickListener = new ZrcListView.OnItemClickListener() {
        @Override
        public void onItemClick(ZrcListView parent, View view, int position, long id) {
            // The tag is the MessageResult set in the adapter's getView; a row without one is
            // ignored.
            MessageResult msg = (MessageResult) view.getTag();
            if (msg != null) {

                // 从接口地址中取出数字作为tid
                Pattern pt = Pattern.compile("[^0-9]");
                // Every non-digit is removed and the remaining digits are joined, so
                // "thread/45?page=2" gives "452"; only a URL whose sole digits are the tid yields
                // the right id.
                String outStr = pt.matcher(msg.mApiUrl).replaceAll("");

                Intent intent = new Intent();
                intent.setClass(MyMessageActivity.this, CircleDetailActivity.class);
                // CircleDetailActivity reads this "BUNDLE_TID" extra in its onCreate.
                intent.putExtra("BUNDLE_TID", outStr);
                startActivity(intent);
                MyMessageActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBus == null) {
            mBus = new EventBus();
        }
        registerEventBus(mBus);

        mListView = new ZrcListView(this);
        setChildContentView(mListView);
        setAppTitle(R.string.message);
        mAdapter = new MessageAdapter();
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
        mListView.setOnItemClickListener(mItemClickListener);
        // First fetch; the refresh() after it shows the header as refreshing until a handler calls
        // setRefreshSuccess or setRefreshFail.
        MessageLogic.getMessages(getApplicationContext(), mBus);
        mListView.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus(mBus);
    }

    public void onEvent(BraroFenHttpError result) {
        Toast.makeText(this, R.string.sending_request_error, Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
        // Both list states are reset because the failed call may have been a refresh or a
        // load-more.
        mListView.setLoadMoreSuccess();
        mListView.setRefreshFail(getResources().getString(R.string.list_error));
    }

    public void onEvent(MessageResult message) {
        if (message != null) {
            // A single message replaces everything shown, and load-more is switched off.
            if (mMessages == null) {
                mMessages = new ArrayList<>();
            } else {
                // clear() empties the list object in place, so if it is the list received by
                // onEvent(List), that object is emptied too.
                mMessages.clear();
            }

            mMessages.add(message);
            mAdapter.notifyDataSetChanged();
            mListView.setRefreshSuccess(getResources().getString(R.string.list_success));
            mListView.stopLoadMore();
        }
    }

    /**
     * The received list becomes the adapter's data by reference. A null or empty list keeps the
     * rows shown and only ends the refresh, with nothing more to load.
     */
    public void onEvent(List<MessageResult> messages) {
        if (messages != null && messages.size() != 0) {
            mMessages = messages;
            mAdapter.notifyDataSetChanged();
            mListView.setRefreshSuccess(getResources().getString(R.string.list_success));

            // Whether another page exists is decided by MessageLogic, not by the size of the list
            // here.
            if (MessageLogic.hasMoreMessages()) {
                mListView.startLoadMore();
            } else {
                mListView.stopLoadMore();
            }
        } else {
            mListView.setRefreshSuccess(getResources().getString(R.string.list_success));
            mListView.stopLoadMore();
        }
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages != null ? mMessages.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mMessages != null ? mMessages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The item is never null here, because getCount is 0 while mMessages is null.
            MessageResult item = (MessageResult) getItem(position);

            MessageItem view;
            if (convertView == null) {
                view = new MessageItem(MyMessageActivity.this);
            } else {
                view = (MessageItem) convertView;
            }

            ImageUtils.displayImage(item.mAvatar, view.mHeader);
            view.mName.setText(item.mUserName);
            view.mContent.setText(item.mNote);
            view.mDateLine.setText(item.mDateline);
            view.mThread.setText(item.mThread.mMessage);
            // The tag lets mItemClickListener read the message back from the tapped view.
            view.setTag(item);
            // reMeasure runs after every text is set, so it works on this row's content rather
            // than that of a recycled row.
            view.reMeasure();

            return view;
        }
    }
}
