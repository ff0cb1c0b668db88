/*
 * Shows one news tab: a pull-to-refresh list whose first row is an auto-advancing picture carousel
 * and whose other rows are items for the tab's title URL. The title and tab position arrive as
 * arguments. On start it reads cached items and pictures from HomeLogic and requests whichever is
 * missing. Item results come back through onEvent(EventBusListContainer), filtered by tab
 * position, and carousel pictures through onEvent(List). A handler message advances the carousel
 * every PAGE_CHANGE_DURATION ms, and the timer restarts whenever the page changes or new pictures
 * arrive.
 */
package com.brarofen.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.BaseFragment;
import com.brarofen.global.MessageID;
import com.brarofen.items.HomeIndexItemView;
import com.brarofen.items.HomeIndexPic;
import com.brarofen.logic.HomeLogic;
import com.brarofen.models.HomeIndexItem;
import com.brarofen.models.HomeIndexTitles;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.utils.ActionUtil;
import com.brarofen.utils.EventBusListContainer;
import com.brarofen.utils.ImageUtils;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ConsultLatestFragment extends BaseFragment {

    public static final String TAG = ConsultLatestFragment.class.getCanonicalName();

    private ZrcListView mListView;

    private static final String ARG_TITLE_INDEX = "TITLE_INDEX";
    private static final String ARG_POSITION = "POSITION";
    private HomeIndexTitles.HomeIndexTitle mHomeIndexTitle;
    private int mPos;

    private HomeIndexItemsAdapter mAdapter;
    private HomeIndexPicPageAdapter mPageAdapter;
    private HomeIndexViewPager mIndexViewPager;
    private List<HomeIndexItem> mHomeIndexItems;
    private List<HomeIndexItem> mHomeIndexPicItems;
    /**
     * Label resources indexed by HomeIndexItem.getItemType(). Type 0 shows the picture label and 1
     * the video label. Type 2 maps to -1, which hides the label just as a negative type does.
     */
    private int[] HOME_INDEX_NAME = {
            R.string.index_item_type_pic,
            R.string.index_item_type_video,
            -1
    };

    /**
     * Stores the title and tab position in the argument bundle, which onCreate reads back, so they
     * survive the fragment being recreated.
     */
    public static ConsultLatestFragment newInstance(HomeIndexTitles.HomeIndexTitle homeIndexTitle, int pos) {
        ConsultLatestFragment fragment = new ConsultLatestFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TITLE_INDEX, homeIndexTitle);
        args.putInt(ARG_POSITION, pos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pull-to-refresh reloads both the list items and the carousel pictures; load-more only
     * requests further items for this title.
     */
    private ZrcListView.OnStartListener mOnRefreshListener = new ZrcListView.OnStartListener() {

        @Override
        public void onStart() {
            HomeLogic.getHomeIndexItems(mHomeIndexTitle.mUrl, mPos);
            HomeLogic.getHomeIndexPic();
        }
    };

    private ZrcListView.OnStartListener mOnLoadMoreListener = new ZrcListView.OnStartListener() {

        @Override
        public void onStart() {
            HomeLogic.getMoreHomeIndexItems(mHomeIndexTitle.mUrl, mPos);
        }
    };

    private ZrcListView.OnItemClickListener mItemClickListener = new ZrcListView.OnItemClickListener() {

        @Override
        public void onItemClick(ZrcListView parent, View view, int position, long id) {
            // The tag is the HomeIndexItem set on the row in getView, so the clicked item is read
            // without the carousel's one-row offset.
            HomeIndexItem item = (HomeIndexItem) view.getTag();
            ActionUtil.doAction(getLonelyActivity(), item.getItemType(), item);
            getLonelyActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    };

    /**
     * Milliseconds between automatic carousel advances.
     */
    private static final int PAGE_CHANGE_DURATION = 6000;

    /**
     * MESSAGE_PAGE_NEXT is the carousel tick. It removes pending ticks so only one is queued,
     * advances one page, and re-posts itself every PAGE_CHANGE_DURATION ms.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MessageID.MESSAGE_PAGE_NEXT:
                mHandler.removeMessages(MessageID.MESSAGE_PAGE_NEXT);
                if (mIndexViewPager != null) {
                    mIndexViewPager.setCurrentItem(mIndexViewPager.getCurrentItem() + 1, true);
                }
                mHandler.sendEmptyMessageDelayed(MessageID.MESSAGE_PAGE_NEXT, PAGE_CHANGE_DURATION);
                break;
            default:
                break;
        }
    }

    private ViewPager.OnPageChangeListener mHomePageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int scrollState) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Any page change, whether by hand or by the timer, drops the queued tick and starts a
            // full interval again, so a swiped page stays for six seconds.
            mHandler.removeMessages(MessageID.MESSAGE_PAGE_NEXT);
            mHandler.sendEmptyMessageDelayed(MessageID.MESSAGE_PAGE_NEXT, PAGE_CHANGE_DURATION);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeIndexTitle = getArguments().getParcelable(ARG_TITLE_INDEX);
        mPos = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerEventBus();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterEventBus();
    }

    /**
     * Carousel pager whose height follows its width at a 12:7 ratio; a width of 1080 px gives 1080
     * * 7 / 12 = 630 px.
     */
    private class HomeIndexViewPager extends ViewPager {

        public HomeIndexViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = w * 7 / 12;
            setMeasuredDimension(w, h);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code, with header and footer indicators and both start listeners,
        // so there is no layout to inflate and nothing for bindViews to bind.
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
     * Row 0 is the carousel and item rows start at 1, so positions shift by one: getCount adds 1
     * and getItem reads position - 1. With no items, the list still shows the carousel row.
     */
    private class HomeIndexItemsAdapter extends BaseAdapter {

        public static final int LIST_ITEM_TYPE_NORMAL = 0;
        public static final int LIST_ITEM_TYPE_VIEW_PAGE = 1;
        public static final int HOME_INDEX_PIC_POS = 0;

        @Override
        public int getCount() {
            return mHomeIndexItems != null ? mHomeIndexItems.size() + 1 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Two view types keep the list from passing the carousel back as convertView for an item
         * row, or the reverse.
         */
        @Override
        public int getItemViewType(int position) {
            return position == HOME_INDEX_PIC_POS ? LIST_ITEM_TYPE_VIEW_PAGE : LIST_ITEM_TYPE_NORMAL;
        }

        @Override
        public Object getItem(int position) {
            return mHomeIndexItems != null ? mHomeIndexItems.get(position - 1) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            final int type = getItemViewType(position);
            switch (type) {
                case LIST_ITEM_TYPE_NORMAL:
                    HomeIndexItemView itemView = null;
                    HomeIndexItem item = (HomeIndexItem) getItem(position);
                    if (convertView != null) {
                        itemView = (HomeIndexItemView) convertView;
                    } else {
                        itemView = new HomeIndexItemView(getLonelyActivity());
                    }
                    itemView.mTitle.setText(item.mTitle);
                    itemView.mDescription.setText(item.mDescription);
                    ImageUtils.displayImage(item.mLitPic, itemView.mImg);
                    itemView.mClick.setText(getClickStr(item.mClick));
                    int itemType = item.getItemType();
                    // Negative item types, and types whose HOME_INDEX_NAME entry is -1, hide the
                    // type label.
                    if (itemType >= 0) {
                        int rid = HOME_INDEX_NAME[itemType];
                        if (rid < 0) {
                            itemView.mType.setVisibility(View.GONE);
                        } else {
                            itemView.mType.setVisibility(View.VISIBLE);
                            itemView.mType.setText(rid);
                        }
                    } else {
                        itemView.mType.setVisibility(View.GONE);
                    }
                    itemView.setTag(item);
                    itemView.reMeasure();
                    view = itemView;
                    break;
                case LIST_ITEM_TYPE_VIEW_PAGE:
                    // The carousel pager is built once and reused for row 0. Its start position,
                    // Integer.MAX_VALUE / 2 = 1073741823, leaves room to swipe in either
                    // direction.
                    if (mIndexViewPager == null) {
                        mIndexViewPager = new HomeIndexViewPager(getLonelyActivity());
                        if (mPageAdapter == null) {
                            mPageAdapter = new HomeIndexPicPageAdapter();
                            mIndexViewPager.setAdapter(mPageAdapter);
                            mIndexViewPager.setOnPageChangeListener(mHomePageChangeListener);
                        }
                        mIndexViewPager.setCurrentItem(Integer.MAX_VALUE / 2, false);
                    }
                    view = mIndexViewPager;
                    break;
            }
            return view;
        }

    }

    private String getClickStr(String click) {
        return getLonelyActivity().getString(R.string.click_count, click);
    }

    /**
     * Endless carousel: getCount is Integer.MAX_VALUE and each position maps to a picture by
     * modulo. With five pictures, the start position 1073741823 gives index 3.
     */
    private class HomeIndexPicPageAdapter extends PagerAdapter {

        public int getCurrIndex(int position) {
            // Returns -1 when there are no pictures, which instantiateItem turns into a
            // placeholder page with no title and no tag.
            return mHomeIndexPicItems != null && mHomeIndexPicItems.size() != 0 ? (position % mHomeIndexPicItems.size()) : -1;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so pictures delivered later replace the placeholder pages.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private View.OnClickListener mOnPicClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HomeIndexItem item = (HomeIndexItem) v.getTag();
                // A page built before the pictures arrived (or with none) has no item to open.
                if (item != null) {
                    ActionUtil.doAction(getLonelyActivity(), item.getItemType(), item);
                    getLonelyActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        };

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = getCurrIndex(position);
            HomeIndexPic pic = new HomeIndexPic(getLonelyActivity());
            HomeIndexItem item = null;
            if (index >= 0) {
                item = mHomeIndexPicItems.get(index);
            }
            if (item != null) {
                pic.mTitle.setVisibility(View.VISIBLE);
                ImageUtils.displayImage(item.mLitPic, pic.mImg);
                pic.mTitle.setText(item.mTitle);
                // mOnPicClickListener reads this tag to open the picture's item.
                pic.mImg.setTag(item);
            } else {
                pic.mTitle.setVisibility(View.GONE);
            }
            pic.mImg.setOnClickListener(mOnPicClickListener);
            container.addView(pic);
            return pic;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a title from the arguments nothing is set up, and the list view stays without an
        // adapter.
        if (mHomeIndexTitle != null) {
            mHomeIndexItems = HomeLogic.getHomeIndexItemsCache(mHomeIndexTitle.mUrl);
            mAdapter = new HomeIndexItemsAdapter();
            mHomeIndexPicItems = HomeLogic.getHomeIndexPicCache();
            // Removing any pending tick first keeps a single tick queued if this runs again.
            mHandler.removeMessages(MessageID.MESSAGE_PAGE_NEXT);
            mHandler.sendEmptyMessageDelayed(MessageID.MESSAGE_PAGE_NEXT, PAGE_CHANGE_DURATION);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(mItemClickListener);
            // Empty caches trigger requests and the refresh indicator; when pictures are cached,
            // the list starts load-more instead.
            if (mHomeIndexItems == null || mHomeIndexItems.size() == 0) {
                HomeLogic.getHomeIndexItems(mHomeIndexTitle.mUrl, mPos);
                mListView.refresh();
            }
            if (mHomeIndexPicItems == null || mHomeIndexPicItems.size() == 0) {
                HomeLogic.getHomeIndexPic();
                mListView.refresh();
            } else {
                mListView.startLoadMore();
            }
        }
    }

    public void onEvent(BraroFenHttpError err) {
        Toast.makeText(getLonelyActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();
        mListView.setLoadMoreSuccess();
        mListView.setRefreshFail();
    }

    public void onEvent(EventBusListContainer<HomeIndexItem> data) {
        // Results carry the requesting tab's position, and results for any other position are
        // ignored.
        if (data.mBundle.getInt("BUNDLE_POS") == mPos) {
            boolean noChange = true;

            // Change is judged by list size alone. For example, if 20 items are shown and
            // load-more returns 20, load-more stops; if it returns 40, the list is replaced.
            int dataSize = mHomeIndexItems == null ? 0 : mHomeIndexItems.size();

            if (data.mBundle.getBoolean("BUNDLE_GET_MORE")) {
                noChange = dataSize == data.mData.size();
                if (!noChange) {
                    mHomeIndexItems = data.mData;
                    mListView.setLoadMoreSuccess();
                } else {
                    mListView.stopLoadMore();
                }
            } else {
                noChange = dataSize == data.mData.size();
                if (!noChange) {
                    mHomeIndexItems = data.mData;
                    mListView.setRefreshSuccess(getLonelyActivity().getResources().getString(R.string.list_success));
                    mListView.startLoadMore();
                } else {
                    // An unchanged refresh counts as failed only when the result is flagged as an
                    // error; otherwise the list is still replaced and shown as refreshed.
                    if (data.mBundle.getBoolean("BUNDLE_ERROR")) {
                        mListView.setRefreshFail(getLonelyActivity().getResources().getString(R.string.list_error));
                    } else {
                        mHomeIndexItems = data.mData;
                        mListView.setRefreshSuccess(getLonelyActivity().getResources().getString(R.string.list_success));
                        mListView.startLoadMore();
                    }
                }
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the carousel pictures, rebuilds the carousel pages and restarts the timer so the
     * rebuilt page stays for a full interval.
     */
    public void onEvent(List<HomeIndexItem> data) {
        mHomeIndexPicItems = data;
        if (mPageAdapter != null) {
            mPageAdapter.notifyDataSetChanged();
        }
        mHandler.removeMessages(MessageID.MESSAGE_PAGE_NEXT);
        mHandler.sendEmptyMessageDelayed(MessageID.MESSAGE_PAGE_NEXT, PAGE_CHANGE_DURATION);
    }

    @Override
    protected void doFragmentClear() {
    }

    @Override
    protected void registerReceiver(Context context) {
    }

    @Override
    protected void unregisterReceiver(Context context) {
    }

    @Override
    protected void bindViews() {
    }

}
