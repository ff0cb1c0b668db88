/*
 * Shows a pull-to-refresh list of tool wallpapers, each row an image with its update date; tapping
 * a row opens the garrison, database or toy-box screen according to its position. The list starts
 * from ToolsLogic's cache. When there is no cache, or on pull-down, ToolsLogic.getToolWallPaper is
 * asked to post a fresh List<WallPaperResult> on the fragment's private EventBus. onEvent swaps in
 * that list, redraws the adapter and ends the refresh animation. The bus is created on attach and
 * discarded on detach, so each attachment gets a new one.
 */
package com.brarofen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarofen.android.R;
import com.brarofen.app.BaseFragment;
import com.brarofen.app.tools.db.DataBaseActivity;
import com.brarofen.app.tools.garrison.CrewListActivity;
import com.brarofen.app.tools.toybox.ToyBoxGridActivity;
import com.brarofen.items.ToolWallPaper;
import com.brarofen.logic.ToolsLogic;
import com.brarofen.models.WallPaperResult;
import com.brarofen.utils.ImageUtils;
import com.brarofen.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ToolsFragment extends BaseFragment{
	public static final String TAG=ToolsFragment.class.getCanonicalName();
	private ZrcListView mListView;
	private WallPaperAdapter mAdapter;
	/**
	 * Null until the cache or a fetch supplies data; the adapter reports zero rows while it is
	 * null.
	 */
	private List<WallPaperResult> mPaperResults;
	private EventBus mBus;
	
	/**
	 * Pull-down starts a fetch on mBus; the spinner stops when onEvent calls setRefreshSuccess.
	 */
	private ZrcListView.OnStartListener mOnRefreshListener=new ZrcListView.OnStartListener() {
		@Override
		public void onStart() {
			ToolsLogic.getToolWallPaper(mBus);
		}
	};

	private ZrcListView.OnItemClickListener mOnItemClickListener=new ZrcListView.OnItemClickListener() {

		@Override
		public void onItemClick(ZrcListView parent, View view, int position,
				long id) {
			Intent intent=new Intent();
			// Row positions match WallPaperAdapter's constants: 0 garrison, 1 database, 2 toy box.
			switch(position){
			case WallPaperAdapter.WALL_PAGE_DB:
				intent.setClass(getLonelyActivity(), DataBaseActivity.class);
				break;
			case WallPaperAdapter.WALL_PAGE_GARRISON:
				intent.setClass(getLonelyActivity(), CrewListActivity.class);
				break;
			case WallPaperAdapter.WALL_PAGE_TOY_BOX:
				intent.setClass(getLonelyActivity(), ToyBoxGridActivity.class);
				break;
			}
			getLonelyActivity().startActivity(intent);
			getLonelyActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
			
		}
	};
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mListView=new ZrcListView(getLonelyActivity());
		mListView.setDividerHeight(0);
		
        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(getLonelyActivity());
        header.setTextColor(Color.BLACK);
        header.setCircleColor(getResources().getColor(R.color.dark_blue));
        // Without a header, pull-down refresh is not possible.
        mListView.setHeadable(header);

        // 设置下拉刷新监听器
        mListView.setOnRefreshStartListener(mOnRefreshListener);
        return mListView;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ToolsFragment"); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ToolsFragment");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(mBus==null){
			mBus = new EventBus();
		}
		registerEventBus(mBus);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		unregisterEventBus(mBus);
		// Nulling mBus after unregistering makes the next onAttach build a new bus.
		mBus = null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPaperResults=ToolsLogic.getToolWallPaperCache();
		mAdapter=new WallPaperAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		// With no cached list, this starts a fetch and calls refresh() to show the header's
		// loading state until onEvent reports success.
		if(mPaperResults==null){
			ToolsLogic.getToolWallPaper(mBus);
			mListView.refresh();
		}
	}

	/**
	 * Receives the fetched list from the bus and replaces the current one wholesale, then ends the
	 * pull-down state with a success message.
	 */
	public void onEvent(List<WallPaperResult> paperResults){
		mPaperResults=paperResults;
		mAdapter.notifyDataSetChanged();
		mListView.setRefreshSuccess(getLonelyActivity().getResources().getString(R.string.list_success));
	}

	private class WallPaperAdapter extends BaseAdapter{
		public static final int WALL_PAGE_GARRISON=0;
		public static final int WALL_PAGE_DB = 1;
		public static final int WALL_PAGE_TOY_BOX=2;
		@Override
		public int getCount() {
			// Zero rows while nothing is loaded, so getView is never asked for a row of a null
			// list.
			return mPaperResults==null ? 0 : mPaperResults.size();
		}

		@Override
		public Object getItem(int position) {
			return mPaperResults==null ? null:mPaperResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ToolWallPaper toolWallPaper;
			// Not null here, because getView is only called for positions below getCount, which is
			// 0 while the list is null.
			WallPaperResult paperResult=(WallPaperResult) getItem(position);
			if(convertView==null){
				toolWallPaper=new ToolWallPaper(getLonelyActivity());
			}else{
				toolWallPaper=(ToolWallPaper)convertView;
			}
			
			ImageUtils.displayImage(paperResult.mImage, toolWallPaper.mImage);
			// mUpdateDate is multiplied by 1000 as a long before formatting, so 1500 becomes
			// 1500000.
			toolWallPaper.mDate.setText(getDateStr(paperResult.mUpdateDate*1000l));
			return toolWallPaper;
		}
		
		private String getDateStr(long date){
			// Formats the date with the update_date_formate pattern, then inserts it into the
			// update_date string.
			return getLonelyActivity().getResources().getString(R.string.update_date, 
					TimeUtils.getDate(date, getLonelyActivity().getResources().getString(R.string.update_date_formate)));
		}
	}


	@Override
	protected void registerReceiver(Context context) {
	}


	@Override
	protected void unregisterReceiver(Context context) {
	}


	@Override
	protected void doFragmentClear() {
	}


	@Override
	protected void bindViews() {
	}
	
}
