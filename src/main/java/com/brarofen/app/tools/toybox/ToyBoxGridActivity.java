/*
 * Shows toy items as tabbed pages of four-column grids, with one tab for all items plus one tab
 * per distinct item type. onCreate takes the item list from the ToolsLogic cache when it is
 * present; otherwise it asks ToolsLogic to load the list through a private EventBus, and onEvent
 * picks it up. Both paths run genToyTypes, refresh the pager adapter, then bind the tab strip.
 * Each page gets its own ToyItemAdapter over the shared mToyItems list, and tapping a cell opens
 * ToyDetailActivity for that item's id.
 */
package com.brarofen.app.tools.toybox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.astuetz.PagerSlidingTabStrip;
import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.items.ToyItemView;
import com.brarofen.logic.ToolsLogic;
import com.brarofen.models.ToyItem;
import com.brarofen.utils.ImageUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ToyBoxGridActivity extends TitleBaseWhiteActivity {

    public static final String DB_DOMAIN = "http://db.game.example/";

    private ToyBoxPagerAdapter mAdapter;
    private PagerSlidingTabStrip mSlidingTabStrip;
    private ViewPager mPager;
    private EventBus mBus;

    private List<ToyItem> mToyItems;
    /**
     * Tab labels in display order, with the localized all label at index 0. It stays null until
     * genToyTypes runs with a non-empty item list, so getCount reports zero pages before data
     * arrives.
     */
    private List<ToyType> mToyTypes;

    /**
     * Reads the ToyItem that getView stored as the cell's tag, so no adapter position lookup is
     * needed, and cells without a tag are ignored. The id goes under BUNDLE_AID, the key
     * ToyDetailActivity reads.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ToyItem tag = (ToyItem) view.getTag();
            if (tag != null) {
                Intent intent = new Intent();
                intent.setClass(ToyBoxGridActivity.this, ToyDetailActivity.class);
                intent.putExtra("BUNDLE_AID", tag.mId);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bus is created and registered before ToolsLogic is handed it, so a result posted on
        // it can reach onEvent.
        mBus = new EventBus();
        registerEventBus(mBus);

        setChildContentView(R.layout.toy_box_layout);
        mPager = findViewById(R.id.viewPager);
        mSlidingTabStrip = findViewById(R.id.box_title);
        setAppTitle(R.string.toybox);

        mAdapter = new ToyBoxPagerAdapter();
        mPager.setAdapter(mAdapter);
        // A non-null cache means the tabs can be built at once; otherwise the load is started and
        // the same steps run later in onEvent.
        mToyItems = ToolsLogic.getToyItemCache();
        if (mToyItems == null) {
            ToolsLogic.getToolToyItems(mBus);
        } else {
            genToyTypes();
            mAdapter.notifyDataSetChanged();
            // Bound only after the adapter has pages, since the strip builds its tabs from the
            // adapter's page titles.
            mSlidingTabStrip.setViewPager(mPager);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps later results from reaching this destroyed
        // activity.
        unregisterEventBus(mBus);
        super.onDestroy();
    }

    /**
     * Receives the loaded list posted on mBus and repeats the cached path's steps: build the tabs,
     * refresh the pages, rebind the strip.
     */
    public void onEvent(List<ToyItem> result) {
        mToyItems = result;
        genToyTypes();
        mAdapter.notifyDataSetChanged();
        mSlidingTabStrip.setViewPager(mPager);
    }

    /**
     * Builds the all label first, then each item's mType the first time it appears, in list order;
     * items typed A, B, A give [all, A, B]. It returns early on a null or empty list, and once
     * mToyTypes exists it is never rebuilt.
     */
    private void genToyTypes() {
        if (mToyItems == null || mToyItems.isEmpty() || mToyTypes != null)
            return;
        mToyTypes = new ArrayList<ToyType>();
        mToyTypes.add(new ToyType(getString(R.string.all)));
        for (ToyItem item : mToyItems) {
            boolean hasType = false;
            for (ToyType type : mToyTypes) {
                if (item.mType.equals(type.mType))
                    hasType = true;
            }
            if (!hasType)
                mToyTypes.add(new ToyType(item.mType));
        }
    }

    private class ToyBoxPagerAdapter extends PagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            return mToyTypes.get(position).mType;
        }

        @Override
        public int getCount() {
            return mToyTypes == null ? 0 : mToyTypes.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead of
            // keeping stale grids.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the GridView itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new grid with its own filtered adapter, and destroyItem removes it
            // again.
            GridView gridView = new GridView(ToyBoxGridActivity.this);
            gridView.setNumColumns(4);
            ToyType type = mToyTypes.get(position);
            ToyItemAdapter adapter = new ToyItemAdapter(type);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(mOnItemClickListener);
            container.addView(gridView);
            return gridView;
        }

    }

    private class ToyItemAdapter extends BaseAdapter {

        private ToyType mType;
        private List<ToyItem> mData;

        public ToyItemAdapter(ToyType type) {
            mType = type;
            mData = new ArrayList<ToyItem>();
            // The all tab is recognized by its label, shares mToyItems itself and shows every
            // item. Other tabs copy only the matches, using ToyType.equals, which compares the
            // item's mType with the tab label.
            if (type.mType.equals(getString(R.string.all)))
                mData = mToyItems;
            else {
                for (ToyItem item : mToyItems) {
                    if (mType.equals(item))
                        mData.add(item);
                }
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the click listener uses the view tag instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ToyItem item = (ToyItem) getItem(position);
            ToyItemView view;
            // A recycled cell is reused, and its tag is reset on every call so it matches the item
            // now shown.
            if (convertView == null)
                view = new ToyItemView(ToyBoxGridActivity.this);
            else
                view = (ToyItemView) convertView;

            // The item's icon path is appended to DB_DOMAIN to form the image address.
            ImageUtils.displayImage(DB_DOMAIN + item.mIcon, view.mIcon);
            view.mTitle.setText(item.mName);
            view.setTag(item);

            return view;
        }

    }

    private class ToyType {

        private String mType;

        public ToyType(String type) {
            mType = type;
        }

        /**
         * Against a ToyItem, this is equal when the item's mType matches this label; any other
         * argument falls back to Object.equals identity.
         */
        @Override
        public boolean equals(Object o) {
            boolean equals = false;
            if (o instanceof ToyItem) {
                ToyItem item = (ToyItem) o;
                equals = item.mType.equals(mType);
            } else
                equals = super.equals(o);
            return equals;
        }

    }

}
