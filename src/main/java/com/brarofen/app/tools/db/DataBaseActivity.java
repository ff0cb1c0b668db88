/*
 * Lists the top-level database categories, each with an icon and name, and opens
 * DataBaseSecondActivity for a tapped row. The result comes from ToolsLogic's cache when present.
 * Otherwise onCreate shows the refresh spinner and requests it, and the reply arrives in onEvent
 * on the bus registered through registerEventBus. The adapter reads mDataBaseResult on every call,
 * so replacing that field and notifying the adapter is all a refresh takes.
 */
package com.brarofen.app.tools.db;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.items.DbItemView;
import com.brarofen.logic.ToolsLogic;
import com.brarofen.models.DataBaseResult;
import com.brarofen.models.DataBaseResult.DataBaseItem;
import com.brarofen.utils.ImageUtils;

import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnItemClickListener;
import zrc.widget.ZrcListView.OnStartListener;

public class DataBaseActivity extends TitleBaseWhiteActivity {

	private ZrcListView mListView;
	
	private DataBaseResultAdapter mAdapter;
	private DataBaseResult mDataBaseResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the no-argument registration, unlike the two screens reached from here, which each
		// make a private EventBus.
		registerEventBus();
		setAppTitle(R.string.database);
		mListView = new ZrcListView(this);

		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(Color.BLACK);
		header.setCircleColor(getResources().getColor(R.color.dark_blue));
		mListView.setHeadable(header);
		mListView.setOnRefreshStartListener(mOnRefreshListener);
		setChildContentView(mListView);
		
		mAdapter = new DataBaseResultAdapter();
		mListView.setAdapter(mAdapter);
		mDataBaseResult = ToolsLogic.getDataBaseResultCache();
		
		// When a cached result exists, no refresh runs. The adapter reads mDataBaseResult live, so
		// the list shows the cached data.
		if (mDataBaseResult == null) {
			mListView.refresh();
			ToolsLogic.getDataBaseResult();
		}
		
		mListView.setOnItemClickListener(mOnItemClickListener);
	}
	
	@Override
	protected void onDestroy() {
		unregisterEventBus();
		super.onDestroy();
	}
	
	/**
	 * Also ends the header's refresh indicator, both for the first load and for pull-to-refresh.
	 */
	public void onEvent(DataBaseResult result) {
		mDataBaseResult = result;
		mAdapter.notifyDataSetChanged();
		mListView.setRefreshSuccess(getResources().getString(
				R.string.list_success));
	}
	
	private OnStartListener mOnRefreshListener = new OnStartListener() {

		@Override
        public void onStart() {
			ToolsLogic.getDataBaseResult();
        }
	};
	
	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(ZrcListView parent, View view, int position,
				long id) {
			// The tag holds the DataBaseItem set in getView.
			DataBaseItem item = (DataBaseItem) view.getTag();
			Intent intent = new Intent();
			intent.setClass(DataBaseActivity.this, DataBaseSecondActivity.class);
			// The row position becomes the type that DataBaseSecondActivity switches on, so row
			// order matters: position 0 is read there as achievements, 1 as goods and 2 as
			// stronghold.
			intent.putExtra("BUNDLE_TYPE", position);
			intent.putExtra("BUNDLE_URL", item.mUrl);
			intent.putExtra("BUNDLE_TITLE", item.mName);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	};

	private class DataBaseResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null result and a null item array both count as zero rows, which keeps the list
			// empty before the first load.
			return mDataBaseResult != null && mDataBaseResult.mDataBaseItems != null ? mDataBaseResult.mDataBaseItems.length: 0;
		}

		@Override
		public Object getItem(int position) {
			return mDataBaseResult != null && mDataBaseResult.mDataBaseItems != null ? mDataBaseResult.mDataBaseItems[position]: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			DataBaseItem data = (DataBaseItem) getItem(position);

			DbItemView view;
			// Every row is a DbItemView, so a recycled view is cast back and only its icon, text
			// and tag are reset.
			if (cv == null) {
				view = new DbItemView(DataBaseActivity.this);
			} else {
				view = (DbItemView) cv;
			}
			ImageUtils.displayImage(data.mImage, view.mIcon);
			view.mTxt.setText(data.mName);
			view.setTag(data);

			return view;
		}



	}

}
