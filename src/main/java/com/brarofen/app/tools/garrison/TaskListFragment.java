/*
 * Loads and lists one kind of garrison entry, chosen by the title argument: either tasks with
 * remaining time, or orders with ready and pending counts. onCreateView reads the arguments,
 * creates and registers its own EventBus, sets up pull-to-refresh, and fires the first request
 * with a progress dialog; onDestroyView unregisters that bus. Replies arrive as a TaskListResult
 * or a BraroFenHttpError, each handled by the onEvent method taking that type. A good reply
 * replaces mList, which the inner adapter reads on every call. A failed or empty reply shows a
 * dialog whose button leaves the screen.
 */
package com.brarofen.app.tools.garrison;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.BaseFragment;
import com.brarofen.dialog.MessageDialogFragment;
import com.brarofen.global.DialogID;
import com.brarofen.models.BraroFenHttpError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class TaskListFragment extends BaseFragment {
	public String mPlayer;
	public String mServer;
	public String mTitle;
	
	private EventBus mEventBus;
	private ZrcListView mListView;
	private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> otherList = new ArrayList<Map<String, Object>>();
	private TaskListAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mTitle = (String)this.getArguments().get("title");
		mPlayer = this.getArguments().getString("player");
		mServer = this.getArguments().getString("server");
		
		// The bus is handed to every getTaskList call below, so replies come back only to this
		// fragment's handlers.
		mEventBus = new EventBus();
		this.registerEventBus(mEventBus);
		
		View view = inflater.inflate(R.layout.garrison_task_list_fragment, container, false);
		mListView = view.findViewById(R.id.list_view);
		// set header
		SimpleHeader header = new SimpleHeader(getLonelyActivity());
		header.setTextColor(Color.BLACK);
		header.setCircleColor(getResources().getColor(R.color.dark_blue));
		mListView.setHeadable(header);

		mListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				GarrisonLogic.getTaskList(mEventBus, mPlayer, mServer);
			}
		});
		
		// replaces the listener set above
		mListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// A refresh also shows the progress dialog; both onEvent handlers dismiss it and
				// end the refresh animation.
				showProgressDialog(DialogID.PROGRESS_DIALOG_SEND_REQUEST);
				GarrisonLogic.getTaskList(mEventBus, mPlayer, mServer);
			}
		});
		
		mAdapter = new TaskListAdapter();
		mListView.setAdapter(mAdapter);
		
		showProgressDialog(DialogID.PROGRESS_DIALOG_SEND_REQUEST);
		GarrisonLogic.getTaskList(mEventBus, mPlayer, mServer);
		
		return view;
	}

	/**
	 * A state other than 1, a missing data map, or both lists empty all lead to the same dialog,
	 * whose confirm button calls onBackPressed to leave the screen.
	 */
	public void onEvent(TaskListResult result) {
		dismissProgressDialog();
		mListView.setRefreshSuccess(getLonelyActivity().getResources().getString(R.string.list_success));
		
		if (result.mCode != 1) {
			MessageDialogFragment dialogFragment = new MessageDialogFragment();
			dialogFragment.setTitle("提示");
			dialogFragment.setMessage("该角色没有要塞任务和订单，请配合兔玩PC端要塞插件使用或者检查服务器和角色名是否正确");
			dialogFragment.setCancelBtnTxt(R.string.confirm, new DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getLonelyActivity().onBackPressed();
				}

			});
			dialogFragment.show(getLonelyActivity().getSupportFragmentManager(), "task_tag");
		} else {
			if (result.mData == null) {
				MessageDialogFragment dialogFragment = new MessageDialogFragment();
				dialogFragment.setTitle("提示");
				dialogFragment.setMessage("该角色没有要塞任务和订单，请配合兔玩PC端要塞插件使用或者检查服务器和角色名是否正确");
				dialogFragment.setCancelBtnTxt(R.string.confirm, new DialogInterface.OnClickListener(){
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getLonelyActivity().onBackPressed();
					}

				});
				dialogFragment.show(getLonelyActivity().getSupportFragmentManager(), "task_tag");
				return;
			}
			// The task page takes "ysdata" as its own list and "dddata" as the other, and the
			// order page swaps them. The other list serves only the both-empty check below.
			if (mTitle.equals("要塞任务")) {
				mList = (List<Map<String, Object>>)result.mData.get("ysdata");
				otherList = (List<Map<String, Object>>)result.mData.get("dddata");
			}
			else  {
				otherList = (List<Map<String, Object>>)result.mData.get("ysdata");
				mList = (List<Map<String, Object>>)result.mData.get("dddata");
			}
			
			// The dialog appears only when both kinds are empty. If only this page's list is
			// empty, the adapter is refreshed to show no rows and a toast names the missing kind
			// instead.
			if (mList.size() <= 0 && otherList.size() <= 0) {
				MessageDialogFragment dialogFragment = new MessageDialogFragment();
				dialogFragment.setTitle("提示");
				dialogFragment.setMessage("该角色没有要塞任务和订单，请配合兔玩PC端要塞插件使用或者检查服务器和角色名是否正确");
				dialogFragment.setCancelBtnTxt(R.string.confirm, new DialogInterface.OnClickListener(){
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getLonelyActivity().onBackPressed();
					}

				});
				dialogFragment.show(getLonelyActivity().getSupportFragmentManager(), "task_tag");
				return;
			}
			
			// The adapter reads the mList field directly, so reassigning it above and then making
			// this call is enough to redraw.
			mAdapter.notifyDataSetChanged();
			if (mList.size() == 0) {
				Toast.makeText(getLonelyActivity(), "该角色没有进行中的" + mTitle, Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	/**
	 * On a network failure the refresh header shows the error text and a toast appears, while the
	 * list keeps whatever it held before.
	 */
	public void onEvent(BraroFenHttpError error) {
		dismissProgressDialog();
		mListView.setRefreshSuccess(getLonelyActivity().getResources().getString(R.string.list_error));
		
		Toast.makeText(getLonelyActivity(), R.string.task_list_empty_alert, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void bindViews() {
		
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
	public void onDestroyView() {
		super.onDestroyView();
		this.unregisterEventBus(mEventBus);
	}
	
	/**
	 * Backed by whatever list mList currently points to; item ids are simply positions.
	 */
	private class TaskListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> obj = mList.get(position);
			Log.d("item", obj.toString());
			TaskItemView itemView = null;
			// Reusing recycled rows by casting relies on every row this adapter creates being a
			// TaskItemView.
			if (convertView != null) {
				itemView = (TaskItemView)convertView;
			}
			else {
				itemView = new TaskItemView(getLonelyActivity());
			}
			
			if (mTitle.equals("要塞任务")) {
				Log.d("task", obj.get("Task").toString());
				Log.d("section", obj.get("OverSecond").toString());
				// OverSecond is the remaining time in seconds, and 0 means finished. For example,
				// 3725 seconds gives hour 1 and minute 2 (125 / 60), shown as hours and minutes.
				// An hour count appears only when it is above zero, and 59 seconds shows as 0
				// minutes.
				int second = Integer.valueOf(obj.get("OverSecond").toString());
				String timeStr = "";
				if (second == 0) {
					timeStr = "已完成";
				}
				else {
					int hour = second / 3600;
					int minute = second % 3600 / 60;
					String tmp = hour > 0? String.valueOf(hour) + "小时" + String.valueOf(minute) + "分钟" :
						String.valueOf(minute) + "分钟";
					timeStr = "剩余 " + tmp;
				}
				itemView.mTask.setText(obj.get("Task").toString());
				itemView.mTime.setText(timeStr);
			}
			else {
				// Order rows show the Build name and a Ready/Pending count, for example 3/5.
				itemView.mTask.setText(obj.get("Build").toString());
				itemView.mTime.setText("已完成: " + obj.get("Ready").toString() + "/" 
						+ obj.get("Pending").toString());
			}
			
			return itemView;
		}
	}

}
