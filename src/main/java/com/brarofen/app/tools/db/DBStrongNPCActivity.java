/*
 * Shows a pull-to-refresh, load-more list of StrongNPC rows for the URL and title passed in the
 * launching intent. onCreate wires the list's header and footer to two listeners that ask
 * ToolsLogic for a fresh or further page through a private EventBus. It shows a cached list at
 * once when ToolsLogic already holds one for that URL. Replies reach the onEvent handlers, which
 * replace mCategoryItems and drive the list's refresh and load-more indicators. The inner adapter
 * reads that field live, so each replacement needs only a notifyDataSetChanged.
 */
package com.brarofen.app.tools.db;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.items.StrongNPCItemView;
import com.brarofen.logic.ToolsLogic;
import com.brarofen.models.StrongNPC;
import com.brarofen.utils.EventBusListContainer;

import de.greenrobot.event.EventBus;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnStartListener;

public class DBStrongNPCActivity extends TitleBaseWhiteActivity {

	private ZrcListView mListView;
	
	private DataBaseResultAdapter mAdapter;
	/**
	 * Backs the adapter directly; null means nothing has loaded yet, and the adapter then reports
	 * zero rows.
	 */
	private List<StrongNPC> mCategoryItems;
	
	private String mUrl;
	private String mName;
	
	/**
	 * A bus of this instance alone, registered in onCreate, unregistered in onDestroy, and handed
	 * to every ToolsLogic request this screen makes.
	 */
	private EventBus mBus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBus = new EventBus();
		registerEventBus(mBus);
		mUrl = getIntent().getStringExtra("BUNDLE_URL");
		mName = getIntent().getStringExtra("BUNDLE_TITLE");
		setAppTitle(mName);
		
		mListView = new ZrcListView(this);

		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(Color.BLACK);
		header.setCircleColor(getResources().getColor(R.color.dark_blue));
		mListView.setHeadable(header);
		mListView.setOnRefreshStartListener(mOnRefreshListener);

		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(getResources().getColor(R.color.dark_blue));
		mListView.setFootable(footer);
		mListView.setOnLoadMoreStartListener(mOnLoadMoreListener);
		
		setChildContentView(mListView);
		
		mAdapter = new DataBaseResultAdapter();
		mListView.setAdapter(mAdapter);
		
		mCategoryItems = ToolsLogic.getNPCResultCache(mUrl);
		
		// With no cached list, the header spinner is shown and a first request is made; a cache
		// hit only redraws and switches on load-more.
		if (mCategoryItems == null) {
			mListView.refresh();
			ToolsLogic.getNPCResult(mBus, mUrl);
		} else {
			mAdapter.notifyDataSetChanged();
			mListView.startLoadMore(); // 开启LoadingMore功能
		}
	}

	@Override
	protected void onDestroy() {
		unregisterEventBus(mBus);
		super.onDestroy();
	}
	
	public void onEvent(List<StrongNPC> result) {
		mCategoryItems = result;
		mAdapter.notifyDataSetChanged();
		mListView.setRefreshSuccess(getResources().getString(
				R.string.list_success));
		mListView.startLoadMore(); // 开启LoadingMore功能
	}
	
	/**
	 * Handles both refresh and load-more replies, told apart by BUNDLE_GET_MORE, by comparing the
	 * size of the list held now with the size of mData; mData then replaces the list outright
	 * rather than being appended.
	 */
	public void onEvent(EventBusListContainer<StrongNPC> indexItems) {
		int size = mCategoryItems == null ? 0: mCategoryItems.size();
		if (indexItems.mBundle.getBoolean("BUNDLE_GET_MORE")) {
			// Example: with 20 rows held, a load-more reply of 20 rows stops load-more, while one
			// of 40 replaces the list and reports success.
			if (size == indexItems.mData.size()) {// 到达末页
				mListView.stopLoadMore();
			} else {
				mCategoryItems = indexItems.mData;

				mListView.setLoadMoreSuccess();
			}
		} else {
			// On a refresh, the error flag is read only when the size is unchanged; a reply of a
			// different size is treated as success.
			if (size == indexItems.mData.size()) {
				if (indexItems.mBundle.getBoolean("BUNDLE_ERROR")) {
					mListView.setRefreshFail(
							getResources().getString(R.string.list_error));
				} else {
					mCategoryItems = indexItems.mData;

			        
					mListView.setRefreshSuccess(
							getResources().getString(R.string.list_success));
					mListView.startLoadMore(); // 开启LoadingMore功能
				}
			} else {
				mCategoryItems = indexItems.mData;

		        
				mListView.setRefreshSuccess(
						getResources().getString(R.string.list_success));
				mListView.startLoadMore(); // 开启LoadingMore功能
			}
		} 
		
		// Runs after every branch, including the failed and end-of-list ones, so the rows shown
		// follow mCategoryItems.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Closes with the reverse of the right_in/left_out animation used when these screens are
	 * opened.
	 */
	protected void back() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	/**
	 * Field initializers run when the activity object is built, so both listeners exist by the
	 * time onCreate hands them to the list.
	 */
	private OnStartListener mOnRefreshListener = new OnStartListener() {

		@Override
        public void onStart() {
        	ToolsLogic.getNPCResult(mBus, mUrl);
        }
	};
	
	private OnStartListener mOnLoadMoreListener = new OnStartListener() {

		@Override
        public void onStart() {
			ToolsLogic.getMoreNPCResult(mBus, mUrl);
        }
	};
	
	
	private class DataBaseResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCategoryItems == null ? 0: mCategoryItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mCategoryItems == null ? null: mCategoryItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			StrongNPC data = (StrongNPC) getItem(position);

			StrongNPCItemView view;
			// The cast holds because this adapter creates no other row type than
			// StrongNPCItemView.
			if (cv == null) {
				view = new StrongNPCItemView(DBStrongNPCActivity.this);
			} else {
				view = (StrongNPCItemView) cv;
			}
			view.setNPCData(data);
			view.reMeasure();
			view.setTag(data);

			return view;
		}



	}

}
