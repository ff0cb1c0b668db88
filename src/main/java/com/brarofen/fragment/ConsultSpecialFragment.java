/*
 * Shows the special-topic list in a pull-to-refresh list that also loads more items, and opens a
 * detail screen for the row the user taps. The fragment creates its own EventBus while attached
 * and passes it to every HomeLogic request, so replies for this list arrive on that bus. onEvent
 * replaces the shown list with each reply and reports success or failure to the list view.
 * onActivityCreated uses HomeLogic's cache when it has items and fetches otherwise.
 */
package com.brarofen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarofen.android.R;
import com.brarofen.app.BaseFragment;
import com.brarofen.app.detail.DetailSpecialActivity;
import com.brarofen.items.HomeSpecialItemView;
import com.brarofen.logic.HomeLogic;
import com.brarofen.models.HomeSpecialItem;
import com.brarofen.utils.EventBusListContainer;
import com.brarofen.utils.ImageUtils;
import com.brarofen.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ConsultSpecialFragment extends BaseFragment {
    public static final String TAG = ConsultSpecialFragment.class.getCanonicalName();
    private List<HomeSpecialItem> mHomeSpecialItems;
    private HomeSpecialItemsAdapter mAdapter;
    private ZrcListView mListView;
    /**
     * Private bus, created in onAttach and cleared in onDetach. Because it belongs only to this
     * fragment, onEvent does not need to check a position the way the normal tab does.
     */
    private EventBus mSpecialBus;


    public static ConsultSpecialFragment newInstance() {
        return new ConsultSpecialFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void registerReceiver(Context context) {

    }

    @Override
    protected void unregisterReceiver(Context context) {

    }

    /**
     * Reuses the existing bus if there is one, otherwise creates a new one, and registers this
     * fragment on it before any request can be made with it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mSpecialBus == null) {
            mSpecialBus = new EventBus();
        }
        registerEventBus(mSpecialBus);
    }

    @Override
    protected void bindViews() {
    }

    /**
     * Unregisters and drops the bus. A later attach creates a fresh bus, so requests still pending
     * on the old one no longer reach this fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        unregisterEventBus(mSpecialBus);
        mSpecialBus = null;
    }

    @Override
    protected void doFragmentClear() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Row dividers are removed by setting both their height and their drawable.
        mListView = new ZrcListView(getLonelyActivity());
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        SimpleHeader header = new SimpleHeader(getLonelyActivity());
        header.setTextColor(Color.BLACK);
        header.setCircleColor(getResources().getColor(R.color.dark_blue));
        mListView.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(getLonelyActivity());
        footer.setCircleColor(getResources().getColor(R.color.dark_blue));
        mListView.setFootable(footer);

        mListView.setOnRefreshStartListener(mOnRefreshListener);
        mListView.setOnLoadMoreStartListener(mOnLoadMoreListener);

        return mListView;
    }

    /**
     * Sets the adapter and click listener first, then either fetches with the refresh header shown
     * or displays the cached items and enables load-more.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHomeSpecialItems = HomeLogic.getHomeSpecialItemsCache();
        mAdapter = new HomeSpecialItemsAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        if (mHomeSpecialItems == null || mHomeSpecialItems.size() == 0) {
            HomeLogic.getHomeSpecialItems(mSpecialBus);
            mListView.refresh();
        } else {
            mListView.startLoadMore();
        }
    }

    /**
     * Both listeners pass the current private bus, so the reply goes to onEvent.
     */
    private ZrcListView.OnStartListener mOnRefreshListener = new ZrcListView.OnStartListener() {
        @Override
        public void onStart() {
            HomeLogic.getHomeSpecialItems(mSpecialBus);
        }
    };
    private ZrcListView.OnStartListener mOnLoadMoreListener = new ZrcListView.OnStartListener() {
        @Override
        public void onStart() {
            HomeLogic.getMoreHomeSpecialItems(mSpecialBus);
        }
    };


    /**
     * Each reply carries the full list to show. Load-more with an unchanged size stops loading;
     * any other size replaces the list. On refresh, an unchanged size with the error flag keeps
     * the old list and shows the failure text; otherwise the reply is accepted and load-more is
     * enabled again.
     */
    public void onEvent(EventBusListContainer<HomeSpecialItem> indexItems) {
        int length;
        if (mHomeSpecialItems == null) {
            length = 0;
        } else {
            length = mHomeSpecialItems.size();
        }
        if (indexItems.mBundle.getBoolean("BUNDLE_GET_MORE")) {
            if (length == indexItems.mData.size()) {
                mListView.stopLoadMore();
            } else {
                mHomeSpecialItems = indexItems.mData;
                mListView.setLoadMoreSuccess();
            }
        } else {
            if (length == indexItems.mData.size()) {
                if (indexItems.mBundle.getBoolean("BUNDLE_ERROR")) {
                    mListView.setRefreshFail(getLonelyActivity().getResources().getString(R.string.list_error));
                } else {
                    mHomeSpecialItems = indexItems.mData;
                    mListView.setRefreshSuccess(getLonelyActivity().getResources().getString(R.string.list_success));
                    mListView.startLoadMore();
                }
            } else {
                mHomeSpecialItems = indexItems.mData;
                mListView.setRefreshSuccess(getLonelyActivity().getResources().getString(R.string.list_success));
                mListView.startLoadMore();
            }
        }
        // mAdapter is only created in onActivityCreated, so the check covers a reply that arrives
        // before it.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class HomeSpecialItemsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHomeSpecialItems != null ? mHomeSpecialItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mHomeSpecialItems != null ? mHomeSpecialItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HomeSpecialItem item = (HomeSpecialItem) getItem(position);
            HomeSpecialItemView view;
            if (convertView != null) {
                view = (HomeSpecialItemView) convertView;
            } else {
                view = new HomeSpecialItemView(getLonelyActivity());
            }
            view.mTitle.setText(item.mTitle);
            ImageUtils.displayImage(item.mLitPic, view.mImg);
            ImageUtils.displayImage(item.mFace, view.mHeader);
            view.mWriterName.setText(item.mWriter);
            // mSendDate is parsed as seconds and multiplied by 1000 to get milliseconds, so "2"
            // becomes 2000. Text that is not a number makes parseLong throw NumberFormatException.
            view.mDate.setText(TimeUtils.getDate(Long.parseLong(item.mSendDate) * 1000));
            view.reMeasure();
            // The click listener reads the item back from this tag.
            view.setTag(item);
            return view;
        }

    }

    /**
     * Rows without an item tag are ignored. Otherwise the item's mAutherId is passed to
     * DetailSpecialActivity under the key BUNDLE_AID, with the same slide animation the normal tab
     * uses.
     */
    private ZrcListView.OnItemClickListener onItemClickListener = new ZrcListView.OnItemClickListener() {
        @Override
        public void onItemClick(ZrcListView parent, View view, int position, long id) {
            HomeSpecialItem item = (HomeSpecialItem) view.getTag();
            if (item != null) {
                Intent intent = new Intent();
                intent.setClass(getLonelyActivity(), DetailSpecialActivity.class);
                intent.putExtra("BUNDLE_AID", item.mAutherId);
                getLonelyActivity().startActivity(intent);
                getLonelyActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        }
    };
}
