/*
 * Shows one tab's list of home index items in a pull-to-refresh list that also pages in more
 * items, for the title and tab position given to newInstance. onActivityCreated fills the list
 * from HomeLogic's cache for the title's URL, or asks HomeLogic to fetch when the cache is empty.
 * The refresh and load-more listeners start further fetches, and onEvent takes the results for
 * this tab, swaps in the new list and tells the list view whether the request succeeded. Tapping a
 * row hands that item to ActionUtil.
 */
package com.brarofen.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarofen.android.R;
import com.brarofen.app.BaseFragment;
import com.brarofen.global.Constant;
import com.brarofen.items.HomeIndexItemView;
import com.brarofen.logic.HomeLogic;
import com.brarofen.models.HomeIndexItem;
import com.brarofen.models.HomeIndexTitles;
import com.brarofen.utils.ActionUtil;
import com.brarofen.utils.EventBusListContainer;
import com.brarofen.utils.ImageUtils;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ConsultNormalFragment extends BaseFragment {
    public static final String TAG = ConsultNormalFragment.class.getCanonicalName();

    private static final String ARG_TITLE_INDEX = "TITLE_INDEX";
    private static final String ARG_POSITION = "POSITION";
    private HomeIndexTitles.HomeIndexTitle mHomeIndexTitle;
    private List<HomeIndexItem> homeIndexItems;
    private HomeIndexItemsAdapter mAdapter;

    private ZrcListView mListView;
    private int mPos;


    /**
     * Stores the title and tab position in the fragment arguments, which Android keeps when it
     * recreates the fragment, so onCreate can always read them back.
     */
    public static ConsultNormalFragment newInstance(HomeIndexTitles.HomeIndexTitle homeIndexTitle, int pos) {
        ConsultNormalFragment f = new ConsultNormalFragment();
        Bundle b = new Bundle();
        b.putParcelable(ARG_TITLE_INDEX, homeIndexTitle);
        b.putInt(ARG_POSITION, pos);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeIndexTitle = getArguments().getParcelable(ARG_TITLE_INDEX);
        mPos = getArguments().getInt(ARG_POSITION);
    }

    @Override
    protected void registerReceiver(Context context) {

    }

    @Override
    protected void unregisterReceiver(Context context) {

    }

    /**
     * Registration here is paired with unregistration in onDetach, so onEvent only runs while the
     * fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerEventBus();
    }

    @Override
    protected void bindViews() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterEventBus();
    }

    @Override
    protected void doFragmentClear() {

    }

    /**
     * The list view is built in code rather than inflated, with a header for pull-to-refresh and a
     * footer for load-more, both wired to the listeners declared below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mListView = new ZrcListView(getLonelyActivity());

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
     * An empty or missing cache starts a fetch and shows the refresh header; a filled cache is
     * shown at once and load-more is enabled. With no title, no adapter is set, but the click
     * listener is still attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mHomeIndexTitle != null) {
            homeIndexItems = HomeLogic.getHomeIndexItemsCache(mHomeIndexTitle.mUrl);
            mAdapter = new HomeIndexItemsAdapter();
            mListView.setAdapter(mAdapter);
            if (homeIndexItems == null || homeIndexItems.size() == 0) {
                HomeLogic.getHomeIndexItems(mHomeIndexTitle.mUrl, mPos);
                mListView.refresh();
            } else {
                mListView.startLoadMore();
            }
        }
        mListView.setOnItemClickListener(mItemClickListener);
    }

    /**
     * Pull-to-refresh fetches the first page for this title and tab position; the reply comes back
     * through onEvent.
     */
    private ZrcListView.OnStartListener mOnRefreshListener = new ZrcListView.OnStartListener() {
        @Override
        public void onStart() {
            HomeLogic.getHomeIndexItems(mHomeIndexTitle.mUrl, mPos);
        }
    };
    /**
     * Reaching the footer asks HomeLogic for more items for the same URL and position.
     */
    private ZrcListView.OnStartListener mOnLoadMoreListener = new ZrcListView.OnStartListener() {
        @Override
        public void onStart() {
            HomeLogic.getMoreHomeIndexItems(mHomeIndexTitle.mUrl, mPos);
        }
    };


    /**
     * Several tabs can receive the same event, so only replies tagged with this fragment's
     * position are handled. The reply's list replaces the shown list wholesale, and the old and
     * new sizes decide the outcome.
     */
    public void onEvent(EventBusListContainer<HomeIndexItem> indexItems) {
        if (indexItems.mBundle.getInt("BUNDLE_POS") == mPos) {
            int length;
            if (homeIndexItems == null) {
                length = 0;
            } else {
                length = homeIndexItems.size();
            }
            // Load-more: the same size means no new items (20 shown, 20 returned), so loading
            // stops; any other size, such as 40, replaces the list.
            if (indexItems.mBundle.getBoolean("BUNDLE_GET_MORE")) {
                if (length == indexItems.mData.size()) {
                    mListView.stopLoadMore();
                } else {
                    homeIndexItems = indexItems.mData;
                    mListView.setLoadMoreSuccess();
                }
            } else {
                // Refresh: an error flag counts only when the size is unchanged, and then the old
                // list stays and a failure is shown. A reply of a different size is accepted even
                // when the flag is set.
                if (length == indexItems.mData.size()) {
                    if (indexItems.mBundle.getBoolean("BUNDLE_ERROR")) {
                        mListView.setRefreshFail(getLonelyActivity().getResources().getString(R.string.list_error));
                    } else {
                        homeIndexItems = indexItems.mData;
                        mListView.setRefreshSuccess(getLonelyActivity().getResources().getString(R.string.list_success));
                        mListView.startLoadMore();
                    }
                } else {
                    homeIndexItems = indexItems.mData;
                    mListView.setRefreshSuccess(getLonelyActivity().getResources().getString(R.string.list_success));
                    mListView.startLoadMore();
                }
            }
            // mAdapter is null until onActivityCreated has run with a title, so an early reply
            // only updates the field.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private class HomeIndexItemsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return homeIndexItems != null ? homeIndexItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return homeIndexItems != null ? homeIndexItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the list offers one, then rebinds every field, because a
         * recycled view still holds the previous item's text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HomeIndexItem item = (HomeIndexItem) getItem(position);
            HomeIndexItemView view;
            if (convertView != null) {
                view = (HomeIndexItemView) convertView;
            } else {
                view = new HomeIndexItemView(getLonelyActivity());
            }

            view.mTitle.setText(item.mTitle);

            view.mDescription.setText(item.mDescription);

            ImageUtils.displayImage(item.mLitPic, view.mImg);

            view.mClick.setText(getClickStr(item.mClick));

            // A negative type hides the label. A non-negative type indexes
            // Constant.HOME_INDEX_NAME, and a negative entry there also hides it; otherwise the
            // entry is used as the string resource.
            int type = item.getItemType();
            if (type >= 0) {
                int rid = Constant.HOME_INDEX_NAME[type];
                if (rid < 0) {
                    view.mType.setVisibility(View.GONE);
                } else {
                    view.mType.setVisibility(View.VISIBLE);
                    view.mType.setText(rid);
                }
            } else {
                view.mType.setVisibility(View.GONE);
            }
            // The click listener reads the item back from this tag.
            view.setTag(item);

            view.reMeasure();
            return view;
        }

    }

    /**
     * The item comes from the view's tag, not from position, so it matches whatever getView last
     * bound to the view.
     */
    private ZrcListView.OnItemClickListener mItemClickListener = new ZrcListView.OnItemClickListener() {
        @Override
        public void onItemClick(ZrcListView parent, View view, int position, long id) {
            final HomeIndexItem item = (HomeIndexItem) view.getTag();
            ActionUtil.doAction(getLonelyActivity(), item.getItemType(), item);
            getLonelyActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    };

    /**
     * Puts the click value into the R.string.click_count format string as its argument.
     */
    private String getClickStr(String click) {
        return getLonelyActivity().getString(R.string.click_count, click);
    }
}
