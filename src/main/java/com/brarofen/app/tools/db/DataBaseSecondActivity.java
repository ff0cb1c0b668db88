/*
 * Shows the second level of the database: the rows for the URL and title passed by
 * DataBaseActivity, with BUNDLE_TYPE telling which category was tapped. It follows the same
 * cache-or-request pattern as the other screens, with a private EventBus handed to ToolsLogic and
 * the reply arriving in onEvent. A tapped row either opens a detail screen chosen from mType and,
 * for strongholds, the row position, passing on the row's URL and name, or shows a toast.
 */
package com.brarofen.app.tools.db;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.items.DbItemView;
import com.brarofen.logic.ToolsLogic;
import com.brarofen.models.DBSecondResult;
import com.brarofen.models.DBSecondResult.CategoryItem;

import de.greenrobot.event.EventBus;

import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnItemClickListener;
import zrc.widget.ZrcListView.OnStartListener;

public class DataBaseSecondActivity extends TitleBaseWhiteActivity {

	/**
	 * Values of mType, matching the row positions of DataBaseActivity.
	 */
	public static final int DB_TYPE_ACHIEVEMENT = 0;
	public static final int DB_TYPE_GOODS = 1;
	public static final int DB_TYPE_STRONGHOLD = 2;
	
	/**
	 * Row positions within the stronghold list, compared in the click handler.
	 */
	public static final int DB_STRONGHOLD_BUILDING = 0;
	public static final int DB_STRONGHOLD_NPC = 1;
	public static final int DB_STRONGHOLD_MISSION = 2;
	
	private ZrcListView mListView;
	
	private DataBaseResultAdapter mAdapter;
	private DBSecondResult mDbSecondResult;
	private String mUrl;
	private int mType;
	private String mName;
	private EventBus mBus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBus = new EventBus();
		registerEventBus(mBus);
		mUrl = getIntent().getStringExtra("BUNDLE_URL");
		// A missing extra gives -1, which matches no type and falls to the toast branch on click.
		mType = getIntent().getIntExtra("BUNDLE_TYPE", -1);
		mName = getIntent().getStringExtra("BUNDLE_TITLE");
		setAppTitle(mName);
		mListView = new ZrcListView(this);

		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(Color.BLACK);
		header.setCircleColor(getResources().getColor(R.color.dark_blue));
		mListView.setHeadable(header);
		mListView.setOnRefreshStartListener(mOnRefreshListener);
		mListView.setOnItemClickListener(mOnItemClickListener);
		setChildContentView(mListView);
		
		mAdapter = new DataBaseResultAdapter();
		mListView.setAdapter(mAdapter);
		// The cache is looked up with this screen's URL; a hit is shown at once with no request.
		mDbSecondResult = ToolsLogic.getDBSecondResultCache(mUrl);
		
		if (mDbSecondResult == null) {
			mListView.refresh();
			ToolsLogic.getDBSecondResult(mBus, mUrl);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterEventBus(mBus);
		super.onDestroy();
	}
	
	/**
	 * Replaces the result whether it came from the first load or a pull-to-refresh, then ends the
	 * header's indicator.
	 */
	public void onEvent(DBSecondResult result) {
		mDbSecondResult = result;
		mAdapter.notifyDataSetChanged();
		mListView.setRefreshSuccess(getResources().getString(
				R.string.list_success));
	}
	
	protected void back() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	private OnStartListener mOnRefreshListener = new OnStartListener() {

		@Override
        public void onStart() {
        	ToolsLogic.getDBSecondResult(mBus, mUrl);
        }
	};
	
	public OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(ZrcListView parent, View view, int position,
				long id) {
			CategoryItem item = (CategoryItem) view.getTag();
			Intent intent = new Intent();
			// Goods, stronghold missions and rows of any other type only show a toast and return
			// before any screen is started.
			switch (mType) {
			case DB_TYPE_ACHIEVEMENT:
				intent.setClass(DataBaseSecondActivity.this, DBAchievementActivity.class);
				break;
			case DB_TYPE_GOODS:
			default:
				Toast.makeText(getApplicationContext(), R.string.unfinshed, Toast.LENGTH_SHORT).show();
				return;
			case DB_TYPE_STRONGHOLD:
				// Example: on a stronghold list, tapping the second row (position 1) opens
				// DBStrongNPCActivity with that row's URL and title.
				switch (position) {
				case DB_STRONGHOLD_BUILDING:
					intent.setClass(DataBaseSecondActivity.this, DBStrongBuildingActivity.class);
					break;
				case DB_STRONGHOLD_NPC:
					intent.setClass(DataBaseSecondActivity.this, DBStrongNPCActivity.class);
					break;
				case DB_STRONGHOLD_MISSION:
				default:
					Toast.makeText(getApplicationContext(), R.string.unfinshed, Toast.LENGTH_SHORT).show();
					return;
				}
				
				break;
			}
			
			// Only the achievement branch and the stronghold building and NPC branches reach here;
			// the row's URL and name become the next screen's BUNDLE_URL and BUNDLE_TITLE.
			intent.putExtra("BUNDLE_URL", item.mUrl);
			intent.putExtra("BUNDLE_TITLE", item.mName);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	};
	
	private class DataBaseResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Category items take precedence: when mDataBaseCategoryItems is non-null its length
			// is used, otherwise the class items; with neither, or no result, the count is zero.
			return mDbSecondResult != null && (mDbSecondResult.mDataBaseCategoryItems != null || mDbSecondResult.mDataBaseClassItems != null) ? 
					(mDbSecondResult.mDataBaseCategoryItems != null ? mDbSecondResult.mDataBaseCategoryItems.length: mDbSecondResult.mDataBaseClassItems.length): 0;
		}

		@Override
		public Object getItem(int position) {
			// Chooses the array by the same rule as getCount so positions line up; entries from
			// either array are cast to CategoryItem in getView.
			return mDbSecondResult != null && (mDbSecondResult.mDataBaseCategoryItems != null || mDbSecondResult.mDataBaseClassItems != null) ? 
					(mDbSecondResult.mDataBaseCategoryItems != null ? mDbSecondResult.mDataBaseCategoryItems[position]: mDbSecondResult.mDataBaseClassItems[position]): null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			CategoryItem data = (CategoryItem) getItem(position);

			DbItemView view;
			if (cv == null) {
				view = new DbItemView(DataBaseSecondActivity.this);
			} else {
				view = (DbItemView) cv;
			}
			view.mTxt.setText(data.mName);
			// Rows here show no icon, so the icon view is hidden before reMeasure runs.
			view.mIcon.setVisibility(View.GONE);
			view.reMeasure();
			view.setTag(data);

			return view;
		}



	}
	
}
