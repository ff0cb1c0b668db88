/*
 * Hosts a tab strip over a ViewPager of news tabs whose titles come from HomeIndexTitles, either
 * from HomeLogic's cache or requested and then delivered to onEvent(HomeIndexTitles). Each path
 * builds TitleIndexFragmentPagerAdapter once. After that, new titles only resize its fragment
 * cache and notify it. The adapter shows one more tab than there are titles: a fixed special tab
 * sits at position 2, and the titles after it are shifted around it. Request errors only show a
 * toast.
 */
package com.brarofen.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.brarofen.android.R;
import com.brarofen.app.BaseFragment;
import com.brarofen.logic.HomeLogic;
import com.brarofen.models.HomeIndexTitles;
import com.brarofen.models.BraroFenHttpError;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

public class ConsultFragment extends BaseFragment {

    public static final String TAG = ConsultFragment.class.getCanonicalName();

    private View mLayout;
    private PagerSlidingTabStrip mTitleIndex;
    private ViewPager mViewPager;
    private HomeIndexTitles mHomeIndexTitles;

    private TitleIndexFragmentPagerAdapter mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here and unregistering in onDetach bound the span in which the onEvent
        // handlers can receive anything.
        registerEventBus();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics calls
        // pair up.
        MobclickAgent.onPageStart("ConsultFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ConsultFragment");
    }

    /**
     * Maps tab positions to titles around the inserted special tab. With four titles, getCount is
     * 5: positions 0 and 1 use titles 0 and 1, position 2 is the special tab, and positions 3 and
     * 4 use titles 2 and 3 (position - 1).
     */
    private class TitleIndexFragmentPagerAdapter extends FragmentPagerAdapter {

        public static final int POS_NEWS = 0;
        public static final int POS_SPECIAL = 2;

        /**
         * Sized from mHomeIndexTitles when the adapter is built, so mHomeIndexTitles must already
         * be non-null at construction. Later titles resize it (onEvent(HomeIndexTitles)).
         */
        private BaseFragment[] mFragments = new BaseFragment[mHomeIndexTitles.mHomeIndexTitles.length + 1];

        public TitleIndexFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == POS_SPECIAL ? getLonelyActivity().getString(R.string.title_special) : position < POS_SPECIAL ? mHomeIndexTitles.mHomeIndexTitles[position].mTitle : mHomeIndexTitles.mHomeIndexTitles[position - 1].mTitle;
        }

        /**
         * Fragments are created lazily once per position and kept in mFragments, so repeated calls
         * return the same instance. Position 0 gets the latest-news fragment, position 2 the
         * special one, and every other position a normal list fragment for its shifted title.
         */
        @Override
        public Fragment getItem(int position) {
            if (mFragments[position] == null) {
                if (position == POS_NEWS) {
                    HomeIndexTitles.HomeIndexTitle title = mHomeIndexTitles.mHomeIndexTitles[position];
                    mFragments[position] = ConsultLatestFragment.newInstance(title, position);
                } else if (position == POS_SPECIAL) {
                    mFragments[position] = ConsultSpecialFragment.newInstance();
                } else {
                    HomeIndexTitles.HomeIndexTitle title = mHomeIndexTitles.mHomeIndexTitles[position < POS_SPECIAL ? position : position - 1];
                    mFragments[position] = ConsultNormalFragment.newInstance(title, position);
                }
            }
            return mFragments[position];
        }

        @Override
        public int getCount() {
            // Zero while no titles are known, which leaves the pager empty.
            return mHomeIndexTitles != null && mHomeIndexTitles.mHomeIndexTitles != null ? mHomeIndexTitles.mHomeIndexTitles.length + 1 : 0;
        }
    }

    @Override
    protected void doFragmentClear() {
    }

    public void onEvent(BraroFenHttpError err) {
        Toast.makeText(getLonelyActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The first delivery of titles builds and attaches the adapter; later deliveries keep that
     * adapter and only resize it.
     */
    public void onEvent(HomeIndexTitles indexTitles) {
        mHomeIndexTitles = indexTitles;
        if (mAdapter == null) {
            mAdapter = new TitleIndexFragmentPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);
            mTitleIndex.setViewPager(mViewPager);
        } else {
            // Resizes the fragment cache to the new tab count. Fragments at positions still in
            // range are kept, new positions are null and get built by getItem, and surplus ones
            // are dropped when fewer titles arrive.
            mAdapter.mFragments = Arrays.copyOf(mAdapter.mFragments, mAdapter.getCount());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = LayoutInflater.from(getLonelyActivity()).inflate(R.layout.fragment_consult, null);
        return mLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached titles build the pager at once; otherwise a request is made and the pager waits
        // for onEvent(HomeIndexTitles). Either path needs mViewPager and mTitleIndex already
        // bound.
        mHomeIndexTitles = HomeLogic.getHomeIndexTitleCache();
        if (mHomeIndexTitles == null) {
            HomeLogic.getHomeIndexTitle();
        } else {
            mAdapter = new TitleIndexFragmentPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);
            mTitleIndex.setViewPager(mViewPager);
        }
    }

    @Override
    protected void registerReceiver(Context context) {
    }

    @Override
    protected void unregisterReceiver(Context context) {
    }

    @Override
    protected void bindViews() {
        mTitleIndex = mLayout.findViewById(R.id.index_title);
        mViewPager = mLayout.findViewById(R.id.pager);
    }

}
