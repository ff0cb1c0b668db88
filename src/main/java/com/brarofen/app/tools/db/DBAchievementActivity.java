/*
 * Shows a pull-to-refresh, load-more list of achievement entries for the URL and title passed in
 * the intent. Requests go through ToolsLogic, which answers by posting events to this activity's
 * own EventBus. The onEvent overload chosen by the event's type stores the data in mCategoryItems
 * and tells the list whether its refresh or page load has ended. The bus is registered in onCreate
 * before any request is made and unregistered in onDestroy. A cached result for the URL is shown
 * at once; without one, a refresh is started.
 */
package com.brarofen.app.tools.db;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.items.AchieveItemView;
import com.brarofen.logic.ToolsLogic;
import com.brarofen.models.DBCategoryItemsResult.DBCategoryItem;
import com.brarofen.utils.EventBusListContainer;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnStartListener;

public class DBAchievementActivity extends TitleBaseWhiteActivity {

	private ZrcListView mListView;
	private DataBaseResultAdapter mAdapter;
	private List<DBCategoryItem> mCategoryItems;
	private String mUrl;
	private String mName;
	private EventBus mBus;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mBus = new EventBus();
		// The bus is registered before the first request below, so any result posted for it
		// already has a subscriber.
		registerEventBus(mBus);
		// mUrl keys both the cache lookup and every later request, so it has to be set before
		// either of them.
		mUrl = getIntent().getStringExtra("BUNDLE_URL");
		mName = getIntent().getStringExtra("BUNDLE_TITLE");
		setAppTitle(mName);
		initListView();
		mAdapter = new DataBaseResultAdapter();
		mListView.setAdapter(mAdapter);
		mCategoryItems = ToolsLogic.getAchievementResultCache(mUrl);
		// On a cache miss, refresh() shows the header spinner, which stays until an onEvent
		// reports success or failure. On a hit, the cached rows are drawn and the footer is armed
		// to fetch the next page.
		if (mCategoryItems == null) {
			mListView.refresh();
			ToolsLogic.getAchievementResult(mBus, mUrl);
		} else {
			mAdapter.notifyDataSetChanged();
			mListView.startLoadMore();
		}
	}

	/**
	 * This method creates mListView, so it must run before setAdapter in onCreate. Pulling the
	 * header starts a full reload, and reaching the footer asks for the next page.
	 */
	private void initListView() {
		mListView = new ZrcListView(this);
		// Listview Header
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(Color.BLACK);
		header.setCircleColor(getResources().getColor(R.color.dark_blue));
		mListView.setHeadable(header);
		mListView.setOnRefreshStartListener(mOnRefreshListener);
		// Listview Footer
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(getResources().getColor(R.color.dark_blue));
		mListView.setFootable(footer);
		mListView.setOnLoadMoreStartListener(mOnLoadMoreListener);

		setChildContentView(mListView);
	}

	@Override
	protected void onDestroy() {
		unregisterEventBus(mBus);
		super.onDestroy();
	}

	private class DataBaseResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCategoryItems == null ? 0 : mCategoryItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mCategoryItems == null ? null : mCategoryItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// getView is only called for positions below getCount, which is 0 while the list is
			// null, so item is never null here.
			DBCategoryItem item = (DBCategoryItem) getItem(position);
			AchieveItemView view = null;
			if (convertView == null) {
				view = new AchieveItemView(DBAchievementActivity.this);
			} else {
				view = (AchieveItemView) convertView;
			}
			view.mTitle.setText(item.mTitle);
			view.mContent.setText(item.mDescription);
			view.mName.setText(item.mReward);
			view.mPoint.setText(item.mPoints);
			view.reMeasure();
			view.setTag(item);
			return view;
		}
	}

	private OnStartListener mOnRefreshListener = new OnStartListener() {

		@Override
		public void onStart() {
			ToolsLogic.getAchievementResult(mBus, mUrl);
		}
	};

	private OnStartListener mOnLoadMoreListener = new OnStartListener() {

		@Override
		public void onStart() {
			ToolsLogic.getMoreAchievementResult(mBus, mUrl);
		}
	};

	/**
	 * A plain list replaces the data outright and always counts as a successful refresh, after
	 * which load-more is enabled again.
	 */
	public void onEvent(List<DBCategoryItem> result) {
		mCategoryItems = result;
		mAdapter.notifyDataSetChanged();
		mListView.setRefreshSuccess(getResources().getString(
				R.string.list_success));
		mListView.startLoadMore();
	}

	/** A category of one achievement: its first page comes from the cache as that one item. */
	public void onEvent(DBCategoryItem result) {
		// Wraps the single item in an unmodifiable one-element list and hands it to the list
		// handler, so the screen shows exactly that one row.
		onEvent(Collections.singletonList(result));
	}

	public void onEvent(EventBusListContainer<DBCategoryItem> indexItems) {
		// The container holds the whole list so far, not just the new page, and comparing sizes
		// decides the outcome. For example, with 20 rows shown, a load-more that returns 20 stops
		// load-more, while one that returns 40 replaces the data and ends the page load
		// successfully. An unchanged size on load-more stops it even if the error flag is set.
		int oldSize = mCategoryItems == null ? 0 : mCategoryItems.size();
		if (indexItems.mBundle.getBoolean("BUNDLE_GET_MORE")) { // get more
			if (oldSize == indexItems.mData.size()) {
				mListView.stopLoadMore();
			} else {
				mCategoryItems = indexItems.mData;
				mListView.setLoadMoreSuccess();
			}
		} else { // get new
			if (oldSize == indexItems.mData.size()) {
				// When a refresh returns the same size with the error flag set, the old rows are
				// kept and the error text is shown. Without the flag, the result is taken as valid
				// and replaces the old rows.
				if (indexItems.mBundle.getBoolean("BUNDLE_ERROR")) { // error
					mListView.setRefreshFail(getResources().getString(
							R.string.list_error));
				} else { // no new data
					mCategoryItems = indexItems.mData;
					mListView.setRefreshSuccess(getResources().getString(
							R.string.list_success));
					mListView.startLoadMore();
				}
			} else {
				mCategoryItems = indexItems.mData;
				mListView.setRefreshSuccess(getResources().getString(
						R.string.list_success));
				mListView.startLoadMore();
			}
		}
		// The rows are redrawn after every branch, including the error branch where the data did
		// not change.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void back() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
