/*
 * Fetches the server list once on creation and shows one tab per section in a ViewPager, each page
 * a ServerListFragment listing that section's servers. The reply arrives on this screen's own
 * EventBus. onEvent collects the section names and hands them, with the whole reply, to
 * ServerPagerAdapter, which builds the pages. Binding a crew happens inside those fragments, not
 * here.
 */
package com.brarofen.app.tools.garrison;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.models.BraroFenHttpError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServerListActivity extends TitleBaseWhiteActivity {

    private static final String wow_server_list_url = "http://api.portal.example/wowserver/";
    private EventBus mEventBus;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mSlidingTabStrip;
    private List<String> mSectionList = new ArrayList<String>();
    private GarrisonServerResult mResult;
    private ServerPagerAdapter mServerPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppTitle("选择服务器");
        mEventBus = new EventBus();
        registerEventBus(mEventBus);
        setChildContentView(R.layout.garrison_server_list_activity);
        mViewPager = findViewById(R.id.view_pager);
        mSlidingTabStrip = findViewById(R.id.garrison_server_section);
        // The progress dialog stays up until onEvent receives either the server list or an error.
        showProgressDialog(PROGRESS_DIALOG_SEND_REQUEST);
        GarrisonLogic.getServerList(mEventBus);
    }

    public void onEvent(GarrisonServerResult garrisonServerResult) {
        dismissProgressDialog();
        mResult = garrisonServerResult;
        // Each map in data is walked in order and every key becomes a tab title, so the titles
        // follow the order of data and of each map's entries.
        for(int i = 0; i < garrisonServerResult.mData.size(); i++) {
            Map<String, List<String>> map = garrisonServerResult.mData.get(i);
            Log.d("serverListMap", map.toString());
            Set<Map.Entry<String, List<String>>> entries = map.entrySet();
            for(Iterator<Map.Entry<String, List<String>>> iterator = entries.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, List<String>> item = iterator.next();
                String section = item.getKey();
                List<String> serverList = item.getValue();
                mSectionList.add(section);
                Log.d("section", mSectionList.toString());
                Log.d("server", serverList.toString());
            }
        }
        mServerPagerAdapter = new ServerPagerAdapter(getSupportFragmentManager());
        // Adapter and activity share one list object, so mTitleList and mSectionList always hold
        // the same titles.
        mServerPagerAdapter.mTitleList = mSectionList;
        mServerPagerAdapter.mResult = mResult;
        mViewPager.setAdapter(mServerPagerAdapter);
        // setViewPager needs the pager to already have its adapter, hence the order of these two
        // calls.
        mSlidingTabStrip.setViewPager(mViewPager);
    }

    public void onEvent(BraroFenHttpError result) {
        dismissProgressDialog();
        Toast.makeText(this, getResources().getString(R.string.list_error), Toast.LENGTH_SHORT).show();
    }

    public class ServerPagerAdapter extends FragmentPagerAdapter {
        public GarrisonServerResult mResult;
        public List<String> mTitleList = new ArrayList<String>();

        public ServerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        @Override
        public int getCount() {
            return mTitleList == null ? 0 : mTitleList.size();
        }

        @Override
        public Fragment getItem(int i) {
            // Page i reads data element i with title i as its key, which lines up only while every
            // map in data holds exactly one section; e.g. data [{A:[a1]},{B:[b1,b2]}] gives titles
            // A and B, and page 1 lists b1 and b2.
            List<String> serverList = mResult.mData.get(i).get(mTitleList.get(i));
            ServerListFragment serverListFragment = new ServerListFragment();
            serverListFragment.mSection = mSectionList.get(i);
            serverListFragment.mServerList = serverList;
            return serverListFragment;
        }
    }

    @Override
    public void onDestroy() {
        unregisterEventBus(mEventBus);
        super.onDestroy();
    }
}
