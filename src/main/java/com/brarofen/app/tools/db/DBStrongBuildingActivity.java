/*
 * Lists StrongBuilding records for the intent's URL, with pull-to-refresh in the header and paged
 * loading in the footer. ToolsLogic does the fetching and posts results to a private EventBus,
 * which this activity registers on create and unregisters on destroy. The onEvent overload that
 * matches the posted type stores the list in mCategoryItems and settles the state of the list's
 * header or footer. A cached result for the URL replaces the first request. Each row shows five
 * text fields of one StrongBuilding.
 */
package com.brarofen.app.tools.db;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.items.StrongBuildingItemView;
import com.brarofen.logic.ToolsLogic;
import com.brarofen.models.StrongBuilding;
import com.brarofen.utils.EventBusListContainer;

import de.greenrobot.event.EventBus;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnStartListener;

public class DBStrongBuildingActivity extends TitleBaseWhiteActivity {

	private ZrcListView mListView;
	private DataBaseResultAdapter mAdapter;
	private List<StrongBuilding> mCategoryItems;
	private String mUrl;
	private String mName;
	private EventBus mBus;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mBus = new EventBus();
		// The bus is registered ahead of the request below, so the result posted back already has
		// a subscriber.
		registerEventBus(mBus);
		mUrl = getIntent().getStringExtra("BUNDLE_URL");
		mName=getIntent().getStringExtra("BUNDLE_TITLE");
		setAppTitle(mName);
		initListView();
		mAdapter = new DataBaseResultAdapter();
		mListView.setAdapter(mAdapter);
		mCategoryItems=ToolsLogic.getBuildingResultCache(mUrl);
		// With no cache, the header spinner runs until an onEvent calls setRefreshSuccess or
		// setRefreshFail. With a cache, the rows are drawn at once and the footer is armed for the
		// next page.
		if (mCategoryItems == null) {
			mListView.refresh();
			ToolsLogic.getBuildingResult(mBus,mUrl);
		} else {
			mAdapter.notifyDataSetChanged();
			mListView.startLoadMore();
		}
	}

	/**
	 * mListView is created here, so this has to run before setAdapter. The header listener reloads
	 * from the start, and the footer listener fetches the next page.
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
			// getCount returns 0 while the list is null, so getView never runs with a null item.
			StrongBuilding item = (StrongBuilding) getItem(position);
			StrongBuildingItemView view = null;
			if (convertView == null) {
				view = new StrongBuildingItemView(DBStrongBuildingActivity.this);
			} else {
				view = (StrongBuildingItemView) convertView;
			}
			view.mAllianceName.setText(item.mAlliancename);
			view.mTribeName.setText(item.mHordename);
			view.mDescription.setText(item.mBdescription);
			view.mLevel.setText(item.mLvl);
			view.mConsumption.setText(item.mGarrResCost);
			view.reMeasure();
			view.setTag(item);
			return view;
		}
	}

	private OnStartListener mOnRefreshListener=new OnStartListener() {
		
		@Override
		public void onStart() {
			ToolsLogic.getBuildingResult(mBus,mUrl);
		}
	};
	
	private OnStartListener mOnLoadMoreListener=new OnStartListener() {
		
		@Override
		public void onStart() {
			// get more database result
			ToolsLogic.getMoreBuildingResult(mBus, mUrl);
		}
	};
	
	/**
	 * A bare list is always treated as a successful refresh. It replaces the rows and enables
	 * load-more again.
	 */
	public void onEvent(List<StrongBuilding> result) {
		mCategoryItems = result;
		mAdapter.notifyDataSetChanged();
		mListView.setRefreshSuccess(getResources().getString(R.string.list_success));
		mListView.startLoadMore();
	}
	
	public void onEvent(EventBusListContainer<StrongBuilding> indexItems) {
		// mData is the full list so far, so the size before and after decides what happened. For
		// example, if 30 rows are shown, a load-more returning 30 means there are no more pages
		// and the footer stops, while one returning 45 swaps in the new list.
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
				// An unchanged size on refresh with the error flag set keeps the old rows and
				// shows the error text. Without the flag, the result is accepted as a successful
				// refresh.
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
		// The adapter is notified after every branch, so even the stop and fail paths redraw the
		// list.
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
