/*
 * Shows one player's garrison entries on one server as two swipeable tabs. onCreate takes the
 * player and server strings from the launching intent and titles the screen "player@server". It
 * attaches a two-page adapter to the view pager before binding the tab strip, so the strip can
 * read the page titles. Each page is a new TaskListFragment whose arguments carry its title,
 * player and server. The fragment uses that title to decide which half of the server reply it
 * lists.
 */
package com.brarofen.app.tools.garrison;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;

public class TaskListActivity extends TitleBaseWhiteActivity {
	private String mPlayer;
	private String mServer;
	private ViewPager mViewPager;
	private TaskPagerAdapter mPagerAdapter;
	private PagerSlidingTabStrip mSlidingTabStrip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		mPlayer = (String)intent.getSerializableExtra("player");
		mServer = (String)intent.getSerializableExtra("server");
		
		this.setAppTitle(mPlayer + "@" + mServer);
		mPagerAdapter = new TaskPagerAdapter(this.getSupportFragmentManager());
		this.setChildContentView(R.layout.task_list_activity);
		
		mViewPager = findViewById(R.id.view_pager);
		mViewPager.setAdapter(mPagerAdapter);
		mSlidingTabStrip = findViewById(R.id.task_section);
		mSlidingTabStrip.setViewPager(mViewPager);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public class TaskPagerAdapter extends FragmentPagerAdapter {

		public TaskPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			TaskListFragment fragment = new TaskListFragment();
			
			Bundle bundle = new Bundle();
			// Position 0 gets the first title and every other position gets the second. These
			// strings must stay equal to getPageTitle and to the exact string TaskListFragment
			// compares against when it chooses task or order data.
			bundle.putString("title", position == 0 ? "要塞任务" : "要塞订单");
			// The fragment reads player and server from its arguments, which the framework keeps
			// when it recreates the page without calling getItem.
			bundle.putString("player", mPlayer);
			bundle.putString("server", mServer);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return position == 0? "要塞任务" : "要塞订单";
		}
	}
}
