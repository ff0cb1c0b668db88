/*
 * Shows one author's articles in a pull-to-refresh list with two switchable lists, latest and hot,
 * below a header row with the author's picture, counts and a like button. onCreate reads the
 * author id, builds the ZrcListView, and fills it from DetailLogic's cache or starts a request.
 * Every request carries the activity's own EventBus, and replies come back through the onEvent
 * methods. Those methods replace the matching list, end the refresh or load-more indicator, and
 * redraw. The inner adapter reads whichever list mAdapterType selects and puts two fixed rows, the
 * header and the tab bar, in front of the articles.
 */
package com.brarofen.app.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.items.SpecialDetailHeader;
import com.brarofen.items.SpecialDetailItem;
import com.brarofen.items.SpecialTabItem;
import com.brarofen.logic.DetailLogic;
import com.brarofen.models.CommentLikeResult;
import com.brarofen.models.SpecialAuthorInfo;
import com.brarofen.models.SpecialDetailResult;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.utils.ActionUtil;
import com.brarofen.utils.EventBusListContainer;
import com.brarofen.utils.ImageUtils;
import com.brarofen.view.ManualViewGroup;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class DetailSpecialActivity extends TitleBaseWhiteActivity {

    public static final String TAG = DetailSpecialActivity.class.getCanonicalName();

    /**
     * These values are passed to DetailLogic as the list type and come back as "BUNDLE_TYPE" in
     * result bundles, so they must match what DetailLogic uses.
     */
    private static final int TYPE_LAST = 0;
    private static final int TYPE_HOT = 1;

    /**
     * A fresh bus rather than a shared one: it is handed to every DetailLogic request made here,
     * registered in onCreate and unregistered in onDestroy.
     */
    private EventBus mBus;
    
    private TimeLineAdapter mAdapter;
    
    /**
     * Selects the list that the adapter shows and that refresh and load-more request; only the two
     * tab click listeners change it.
     */
    private int mAdapterType = TYPE_LAST;
    private int mAuthorId;
    
    private ZrcListView mListView;
    private SpecialDetailHeader mHeaderView;
    private SpecialTabItem mSpecialTabItem;
    
    /**
     * Both lists stay null until the cache or a result fills them, and each result replaces the
     * whole list rather than appending to it.
     */
    private List<SpecialDetailResult.ArticleItem> mLastestItems;
    private List<SpecialDetailResult.ArticleItem> mHottestItems;
    
    /**
     * May stay null until the cache or a SpecialAuthorInfo event supplies it; updateHeader and the
     * like click check for null.
     */
    private SpecialAuthorInfo mInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBus = new EventBus();
        registerEventBus(mBus);
        
        // -1 marks a missing extra; finish() only schedules the close, so the setup below still
        // runs.
        mAuthorId = getIntent().getIntExtra("BUNDLE_AID", -1);
        if (mAuthorId < 0) {
            finish();
        }
        
        mAdapter = new TimeLineAdapter();
        
        mListView = new ZrcListView(this);
        mListView.setBackgroundColor(Color.WHITE);
        
        // header
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(Color.BLACK);
        header.setCircleColor(getResources().getColor(R.color.dark_blue));
        // Pulling the header runs mOnRefreshListener, and reaching the footer runs
        // mOnLoadMoreListener.
        mListView.setHeadable(header);
        mListView.setOnRefreshStartListener(mOnRefreshListener);
        
        // footer
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(getResources().getColor(R.color.dark_blue));
        mListView.setFootable(footer);
        mListView.setOnLoadMoreStartListener(mOnLoadMoreListener);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        
        setChildContentView(mListView);
        
        // init data
        mLastestItems = DetailLogic.getAuthorSpecialItemsCache(mAuthorId,
                TYPE_LAST);
        mHottestItems = DetailLogic.getAuthorSpecialItemsCache(mAuthorId,
                TYPE_HOT);
        // Only the cached latest list decides the start. Cached rows and the last author info are
        // shown at once and the next page is fetched; otherwise the first page is requested and
        // the refresh spinner shown.
        if (mLastestItems != null && mLastestItems.size() != 0) {
            mInfo = DetailLogic.getAuthorInfoCache(mAuthorId);
            mAdapter.notifyDataSetChanged();
            mListView.startLoadMore();
        } else {
            DetailLogic.getAuthorSpecialItemsResult(mBus, mAuthorId, TYPE_LAST);
            mListView.refresh();
        }
        
        // The header row is created lazily in getView, so this does nothing until that row exists;
        // getView calls updateHeader again when it builds it.
        updateHeader();
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus(mBus);
        super.onDestroy();
    }

    /**
     * The type in the bundle, not mAdapterType, picks the list to update, so a reply for the tab
     * that is not shown still lands in its own list; unknown types are dropped.
     */
    public void onEvent(EventBusListContainer<SpecialDetailResult.ArticleItem> result) {
        int type = result.mBundle.getInt("BUNDLE_TYPE");
        switch (type) {
            case TYPE_LAST:
                onLastDataSuccess(result);
                break;

            case TYPE_HOT:
                onHotDataSuccess(result);
                break;

            default:
                break;
        }
    }

    /**
     * On success the like count is parsed, incremented and turned back into text, e.g. "41"
     * becomes "42", and the button stays disabled. On failure the button that the click disabled
     * is enabled again.
     */
    public void onEvent(CommentLikeResult result) {
        if (result.isSuccess()) {
            mInfo.mZangs = String.valueOf(Integer.valueOf(mInfo.mZangs) + 1);
            updateHeader();
        } else {
            mHeaderView.mLike.setEnabled(true);
        }
    }

    /**
     * The error does not say which request failed, so both the load-more and refresh indicators
     * are ended.
     */
    public void onEvent(BraroFenHttpError error) {
        Toast.makeText(this, R.string.request_error, Toast.LENGTH_SHORT)
                .show();
        mListView.setLoadMoreSuccess();
        mListView.setRefreshFail();
    }

    /**
     * Per greenrobot EventBus, onEventMainThread runs on the main thread, so the header views can
     * be touched directly.
     */
    public void onEventMainThread(SpecialAuthorInfo info) {
        mInfo = info;
        updateHeader();
    }

    /**
     * A refresh requests the first page of whichever list is selected at the moment of the pull.
     */
    private ZrcListView.OnStartListener mOnRefreshListener = new ZrcListView.OnStartListener() {
        @Override
        public void onStart() {
            DetailLogic.getAuthorSpecialItemsResult(mBus, mAuthorId,
                    mAdapterType);
        };
    };

    private ZrcListView.OnStartListener mOnLoadMoreListener = new ZrcListView.OnStartListener() {
        @Override
        public void onStart() {
            DetailLogic.getMoreAuthorSpecialItemsResult(mBus, mAuthorId,
                    mAdapterType);
        };
    };

    /**
     * Only rows whose tag is an ArticleItem (set in getView) react; other rows are ignored.
     */
    private ZrcListView.OnItemClickListener onItemClickListener = new ZrcListView.OnItemClickListener() {

        @Override
        public void onItemClick(ZrcListView parent, View view, int position,
                long id) {
            SpecialDetailResult.ArticleItem item = (SpecialDetailResult.ArticleItem) view
                    .getTag();
            if (item != null) {
                ActionUtil.doAction(DetailSpecialActivity.this, item);
                DetailSpecialActivity.this.overridePendingTransition(R.anim.right_in,  R.anim.left_out);
            }
        }
    };

    /**
     * originSize is the size before this result. A get-more result always replaces the list. A
     * refresh keeps the old list only when the size is unchanged and BUNDLE_ERROR is set. Example:
     * 20 cached items and a failed refresh returning 20 shows the error, but a refresh returning
     * 15 is shown as a success without checking the flag.
     */
    private void onLastDataSuccess(
            EventBusListContainer<SpecialDetailResult.ArticleItem> result) {

        int originSize = mLastestItems == null ? 0 : mLastestItems.size();

        if (result.mBundle.getBoolean("BUNDLE_GET_MORE")) {

            mLastestItems = result.mData;
            // Ends the footer spinner, then disables load-more entirely once DetailLogic reports
            // no further pages.
            mListView.setLoadMoreSuccess();
            if (!DetailLogic.hasMoreAuthorSpecialItems(mAuthorId, mAdapterType)) {
                mListView.stopLoadMore();
            }

        } else {

            if (originSize == result.mData.size()) {
                if (result.mBundle.getBoolean("BUNDLE_ERROR")) {
                    mListView
                            .setRefreshFail(getResources().getString(R.string.list_error));
                } else {
                    mLastestItems = result.mData;
                    mListView.setRefreshSuccess(getResources().getString(
                            R.string.list_success));
                    // After a refresh, load-more is restarted, because an earlier stopLoadMore may
                    // have switched it off.
                    mListView.startLoadMore();
                }

            } else {
                mLastestItems = result.mData;
                mListView.setRefreshSuccess(getResources().getString(
                        R.string.list_success));
                mListView.startLoadMore();
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same rules as onLastDataSuccess, applied to the hot list.
     */
    private void onHotDataSuccess(
            EventBusListContainer<SpecialDetailResult.ArticleItem> result) {
        int originSize = mHottestItems == null ? 0 : mHottestItems.size();

        if (result.mBundle.getBoolean("BUNDLE_GET_MORE")) {

            mHottestItems = result.mData;
            mListView.setLoadMoreSuccess();
            if (!DetailLogic.hasMoreAuthorSpecialItems(mAuthorId, mAdapterType)) {
                mListView.stopLoadMore();
            }
        } else {

            if (originSize == result.mData.size()) {
                if (result.mBundle.getBoolean("BUNDLE_ERROR")) {
                    mListView
                            .setRefreshFail(getResources().getString(
                                    R.string.list_error));
                } else {
                    mHottestItems = result.mData;
                    mListView.setRefreshSuccess(getResources().getString(
                            R.string.list_success));
                    mListView.startLoadMore();
                }
            } else {
                mHottestItems = result.mData;
                mListView.setRefreshSuccess(getResources().getString(
                        R.string.list_success));
                mListView.startLoadMore();
            }
        }
        
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both getView and the info event call this, so whichever of the header row and the author
     * info arrives last fills in the header. The like text formats mZangs into the like_click
     * string.
     */
    private void updateHeader() {
        if (mInfo != null && mHeaderView != null) {
            ImageUtils.displayImage(mInfo.mWallpaper, mHeaderView.mBg);
            ImageUtils.displayImage(mInfo.mLitPic, mHeaderView.mHeader);

            mHeaderView.mUserName.setText(mInfo.mName);
            mHeaderView.mLike.setText(getString(R.string.like_click, mInfo.mZangs));
            mHeaderView.mWatch.setText(getString(R.string.watch, mInfo.mClick));

            mHeaderView.mLike.setOnClickListener(mLikeOnClickListener);
        }
    }

    /**
     * No request is made directly here. The newly selected list comes from memory, and load-more
     * is restarted only if DetailLogic reports more pages for it. notifyDataSetChanged makes
     * getCount and getItem switch lists.
     */
    private void updateTab() {
        if (mSpecialTabItem != null) {
            mSpecialTabItem.mLastest.setSelected(mAdapterType == TYPE_LAST);
            mSpecialTabItem.mHottest.setSelected(mAdapterType == TYPE_HOT);
            
            if (DetailLogic.hasMoreAuthorSpecialItems(mAuthorId, mAdapterType)) {
                mListView.startLoadMore();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The button is disabled first so repeated taps cannot send several requests; only a failed
     * CommentLikeResult re-enables it. If mInfo is null, nothing is sent and the button stays
     * disabled.
     */
    private OnClickListener mLikeOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mHeaderView.mLike.setEnabled(false);
            if (mInfo != null) {
                DetailLogic.likeSpecialAuthor(mBus, mInfo.mZang);
            }
        }
    };

    private OnClickListener mLastOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdapterType = TYPE_LAST;
            updateTab();
        }
    };

    private OnClickListener mHotOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdapterType = TYPE_HOT;
            updateTab();
        }
    };

    /**
     * Positions 0 and 1 are the fixed header and tab rows; articles start at 2. Example: 5 latest
     * items give a count of 7, and position 4 maps to item index 2.
     */
    private class TimeLineAdapter extends BaseAdapter {
        /**
         * Serves both as the number of fixed rows and as the offset subtracted from a position to
         * get an article index.
         */
        private static final int DEFAULT_COUNT = 2;

        private static final int LIST_ITEM_HEAD = 0;
        private static final int LIST_ITEM_TAB = 1;
        private static final int LIST_ITEM_NORMAL = 2;

        private static final int LIST_ITEM_POS_HEADER = 0;
        private static final int LIST_ITEM_POS_TAB = 1;

        
        private SimpleDateFormat mDateFormat;
        /**
         * One array reused by every getDate call instead of allocating a new one per row.
         */
        private String[] mDateArray;
        
        /**
         * The pattern comes from resources, and getDate needs its output to contain a '-'.
         */
        public TimeLineAdapter() {
            String format = getString(R.string.date_formate);
            mDateFormat = new SimpleDateFormat(format);
        }

        @Override
        public int getCount() {
            switch (mAdapterType) {
                case TYPE_LAST: {
                    return mLastestItems == null ? DEFAULT_COUNT
                            : DEFAULT_COUNT + mLastestItems.size();
                }

                case TYPE_HOT: {
                    return mHottestItems == null ? DEFAULT_COUNT
                            : DEFAULT_COUNT + mHottestItems.size();
                }

            }
            // A type other than the two known ones shows only the fixed rows.
            return DEFAULT_COUNT;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the three LIST_ITEM_* values that getItemViewType returns.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            int type = LIST_ITEM_NORMAL;

            if (position == LIST_ITEM_POS_HEADER) {
                type = LIST_ITEM_HEAD;
            } else if (position == LIST_ITEM_POS_TAB) {
                type = LIST_ITEM_TAB;
            }

            return type;
        }

        @Override
        public Object getItem(int position) {
            // The fixed rows have no data item behind them.
            if (position == LIST_ITEM_POS_HEADER
                    || position == LIST_ITEM_POS_TAB) {
                return null;
            }

            Object item = null;
            switch (mAdapterType) {
                case TYPE_LAST:
                    // Example: position 2 is item 0 of the selected list.
                    item = mLastestItems.get(position - DEFAULT_COUNT);
                    break;

                case TYPE_HOT:
                    item = mHottestItems.get(position - DEFAULT_COUNT);
                    break;
            }

            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ManualViewGroup view = null;
            int type = getItemViewType(position);
            switch (type) {
                // The header and tab views are single instances kept in activity fields, so
                // updateHeader and updateTab can change them outside getView; convertView is
                // ignored for them.
                case LIST_ITEM_HEAD: {
                    if (mHeaderView == null) {
                        mHeaderView = new SpecialDetailHeader(
                                DetailSpecialActivity.this);
                    }
                    updateHeader();

                    mHeaderView.reMeasure();
                    view = mHeaderView;
                }
                    break;

                case LIST_ITEM_TAB: {
                    if (mSpecialTabItem == null) {
                        mSpecialTabItem = new SpecialTabItem(
                                DetailSpecialActivity.this);
                    }
                    mSpecialTabItem.mLastest
                            .setSelected(mAdapterType == TYPE_LAST);
                    mSpecialTabItem.mHottest.setSelected(mAdapterType == TYPE_HOT);
                    
                    mSpecialTabItem.mLastest.setOnClickListener(mLastOnClickListener);
                    mSpecialTabItem.mHottest.setOnClickListener(mHotOnClickListener);

                    view = mSpecialTabItem;
                }
                    break;

                case LIST_ITEM_NORMAL: {
                    SpecialDetailResult.ArticleItem item = (SpecialDetailResult.ArticleItem) getItem(position);

                    // Article rows reuse convertView, which for this view type is expected to be a
                    // SpecialDetailItem.
                    SpecialDetailItem itemView =
                            (convertView == null) ? 
                                    (new SpecialDetailItem(DetailSpecialActivity.this)) :
                                        (SpecialDetailItem) convertView;

                    // The result is the shared mDateArray, so both parts are read right away
                    // before the next getDate call overwrites them.
                    String[] date = getDate(item.mSendDate);
                    
                    itemView.mDay.setText(date[0]);
                    itemView.mDate.setText(date[1]);
                    ImageUtils.displayImage(item.mLitPic, itemView.mImage);
                    itemView.mTitle.setText(item.mTitle);
                    itemView.mComment.setText(String.valueOf(item.mPosts));
                    itemView.mWatch.setText(item.mClick);
                    // onItemClickListener reads this tag to find the clicked article.
                    itemView.setTag(item);

                    view = itemView;
                }
                    break;
            }

            return view;
        }
        
        /**
         * The timestamp is a decimal count of seconds, e.g. "1000" becomes 1,000,000 ms. The
         * formatted text is split at its first '-', so "a-b-c" gives "a" and "b-c". Text without a
         * '-' makes substring throw StringIndexOutOfBoundsException, and a non-numeric timestamp
         * makes parseLong throw NumberFormatException.
         */
        private String[] getDate(String timestamp) {
            Date date = new Date(Long.parseLong(timestamp)*1000L);
            String formattedDate = mDateFormat.format(date);
            if (mDateArray == null) {
                mDateArray = new String[2];
            }
            mDateArray[0] = formattedDate.substring(0,formattedDate.indexOf("-"));
            mDateArray[1] = formattedDate.substring(formattedDate.indexOf("-")+1);
            
            return mDateArray;
        }
    }

}
