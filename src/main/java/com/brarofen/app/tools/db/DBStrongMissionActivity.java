/*
 * Shows StrongBuilding records for the intent's URL and title in a list that can be refreshed and
 * paged. The records are fetched through ToolsLogic's building cache, its building request and its
 * more-building request, all keyed by that URL. Results arrive as events on a private EventBus
 * that lives from onCreate to onDestroy. The onEvent overload for the posted type updates
 * mCategoryItems and ends the pending refresh or page load. Each row binds five text fields of one
 * StrongBuilding.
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

public class DBStrongMissionActivity extends TitleBaseWhiteActivity {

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
		// Registering before the request below means a posted result is not missed for lack of a
		// subscriber.
		registerEventBus(mBus);
		mUrl = getIntent().getStringExtra("BUNDLE_URL");
		mName=getIntent().getStringExtra("BUNDLE_TITLE");
		setAppTitle(mName);
		initListView();
		mAdapter = new DataBaseResultAdapter();
		mListView.setAdapter(mAdapter);
		mCategoryItems = ToolsLogic.getBuildingResultCache(mUrl);
		// On a cache miss, refresh() starts the header spinner, which an onEvent later ends. On a
		// hit, the cached rows are shown and load-more is armed.
		if (mCategoryItems == null) {
			mListView.refresh();
			ToolsLogic.getBuildingResult(mBus, mUrl);
		} else {
			mAdapter.notifyDataSetChanged();
			mListView.startLoadMore();
		}
	}

	/**
	 * mListView is built here, so this must precede setAdapter. The header triggers a full reload
	 * and the footer fetches the next page.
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
			// getView runs only for positions below getCount, which is 0 while the list is null,
			// so item is non-null here.
			StrongBuilding item = (StrongBuilding) getItem(position);
			StrongBuildingItemView view = null;
			if (convertView == null) {
				view = new StrongBuildingItemView(DBStrongMissionActivity.this);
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

	private OnStartListener mOnRefreshListener = new OnStartListener() {

		@Override
		public void onStart() {
			ToolsLogic.getBuildingResult(mBus, mUrl);
		}
	};

	private OnStartListener mOnLoadMoreListener = new OnStartListener() {

		@Override
		public void onStart() {
			// get more database result
			ToolsLogic.getMoreBuildingResult(mBus, mUrl);
		}
	};
	
	/**
	 * A plain list is taken as a successful refresh. It replaces the rows and enables load-more
	 * again.
	 */
	public void onEvent(List<StrongBuilding> result) {
		mCategoryItems = result;
		mAdapter.notifyDataSetChanged();
		mListView.setRefreshSuccess(getResources().getString(R.string.list_success));
		mListView.startLoadMore();
	}
	
	public void onEvent(EventBusListContainer<StrongBuilding> indexItems) {
		// Because mData holds the complete list, the outcome is read from the size change. For
		// example, with 10 rows shown, a load-more returning 10 stops paging, and one returning 25
		// replaces the data and ends the page load successfully.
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
				// An unchanged size with the error flag set keeps the current rows and shows the
				// error text. An unchanged size without the flag is accepted as a successful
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
		// The redraw happens after every branch, whether the data changed or not.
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
