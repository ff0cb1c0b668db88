/*
 * Shows the crews held by CrewListManager. Tapping a row opens that crew's task list, and a long
 * press deletes the crew. The row toggle switches the crew's state, and the title button opens
 * ServerListActivity to bind a new crew. Delete and toggle both send GarrisonLogic.updateState on
 * this screen's own EventBus and remember the target row in updateIndex and updateState. The
 * shared list changes only when onEvent gets a reply with code 1, and is then saved. A failed or
 * rejected reply rebinds the rows so the toggles show the stored state again.
 */
package com.brarofen.app.tools.garrison;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.dialog.MessageDialogFragment;
import com.brarofen.models.BraroFenHttpError;
import com.umeng.message.UmengRegistrar;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class CrewListActivity extends TitleBaseWhiteActivity {
    private ListView mListView;
    private EventBus mEventBus;
    private CrewListManager mCrewListManager;
    private CrewListAdapter mAdapter;
    /**
     * Row of the update request awaiting its reply; -1 means none, and a successful reply arriving
     * while it is -1 changes no row.
     */
    private int updateIndex = -1;
    /**
     * Value the pending request applies to its row: "on", "off", or "delete" for a long-press
     * removal.
     */
    private String updateState;
    private SimpleAdapter mSimpleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bus private to this screen, so update replies and request errors reach only this
        // activity's onEvent methods.
        mEventBus = new EventBus();
        registerEventBus(mEventBus);
        setAppTitle("角色列表");

        // The adapter reads the manager's static list directly, so rows added from other screens
        // show up here once the adapter is notified.
        mCrewListManager = CrewListManager.manager();
        if(mCrewListManager.mCrewListItems.size() == 0) {
            Toast.makeText(this, "还未绑定角色，点击右上角按钮绑定", Toast.LENGTH_LONG).show();
        }
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setChildContentView(mListView);

        mRight.setOnClickListener(mRightOnClickListener);
        mRight.setText("添加角色");
        mRight.setVisibility(View.VISIBLE);

        mAdapter = new CrewListAdapter();
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.d("click item at index", String.valueOf(position));
                Intent intent = new Intent();
                intent.setClass(CrewListActivity.this, TaskListActivity.class);
                Map<String, String> item = mCrewListManager.mCrewListItems.get(position);
                intent.putExtra("player", item.get("player"));
                intent.putExtra("server", item.get("server"));
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {

                Log.d("click item at index", String.valueOf(position));

                MessageDialogFragment dialogFragment = new MessageDialogFragment();
                dialogFragment.setTitle("提示");
                dialogFragment.setMessage("删除这个角色");
                dialogFragment.setCancelBtnTxt(R.string.cancel, null);
                dialogFragment.setConfirmBtnTxt(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Map<String, String> item = mCrewListManager.mCrewListItems.get(position);
                        String device_token = UmengRegistrar.getRegistrationId(CrewListActivity.this);
                        // Without a push registration id the text "not found" is sent as the
                        // token.
                        if (device_token == null) {
                            device_token = "not found";
                        }
                        Log.d("device_token", device_token);
                        showProgressDialog(PROGRESS_DIALOG_SEND_REQUEST);
                        updateIndex = position;
                        updateState = "delete";
                        // Deletion is sent to the server as state "off"; the row stays in the list
                        // until the reply comes back with code 1.
                        GarrisonLogic.updateState(mEventBus, item.get("player"), item.get("server"), "off", device_token);
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "update state dialog");

                // Returning true consumes the long press, so the item click that opens the task
                // list does not also fire.
                return true;
            }
        });

    }

    private View.OnClickListener mRightOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(CrewListActivity.this, ServerListActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    };

    /**
     * Delivered through mEventBus when a delete or toggle request fails; the stored list is left
     * unchanged.
     */
    public void onEvent(BraroFenHttpError error) {
        dismissProgressDialog();
        Toast.makeText(this, R.string.request_error, Toast.LENGTH_SHORT).show();
        // Rebinding the rows puts a flipped toggle back to the stored state.
        mAdapter.notifyDataSetChanged();
    }

    public void onEvent(UpdateStateResult result) {
        dismissProgressDialog();
        // Code 1 is the only value this screen treats as success.
        String message = result.mCode == 1 ? "设置成功" : "设置失败，请重试";
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        if(result.mCode == 1 && updateIndex > -1) {
            if(updateState.equals("delete")) {
                // Removing shifts later rows up by one, e.g. deleting index 1 of 3 moves the old
                // index 2 to 1; notifyDataSetChanged rebinds every visible row, which also gives
                // each toggle listener its new position.
                mCrewListManager.mCrewListItems.remove(updateIndex);
                mAdapter.notifyDataSetChanged();
            } else {
                // The toggle already shows the new state, so only the stored map is updated,
                // without rebinding the rows.
                Map<String, String> item = mCrewListManager.mCrewListItems.get(updateIndex);
                item.put("state", updateState);
            }
            mCrewListManager.saveCrewList();
            updateIndex = -1;
        } else {
            // Rebinding the rows puts a flipped toggle back to the stored state.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus(mEventBus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("CrewList", mCrewListManager.mCrewListItems.toString());
        // Crews bound in ServerListFragment are added to the same static list, so notifying here
        // shows them after returning from the server list.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Reads the shared list on every call rather than a copy, so any change to that list must be
     * followed by notifyDataSetChanged.
     */
    private class CrewListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCrewListManager.mCrewListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mCrewListManager.mCrewListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Map<String, String> item = mCrewListManager.mCrewListItems.get(position);
            Log.d("item", item.toString());
            CrewListItemView crewListItemView;
            if(convertView != null) {
                crewListItemView = (CrewListItemView) convertView;
            } else {
                crewListItemView = new CrewListItemView(CrewListActivity.this);
            }
            Log.d("player", item.get("player"));
            Log.d("section", item.get("section"));
            Log.d("server", item.get("server"));
            Log.d("state", item.get("state"));
            crewListItemView.mPlayer.setText(item.get("player"));
            crewListItemView.mServer.setText(item.get("section") + " " + item.get("server"));

            // a recycled row still carries the listener of its previous item
            crewListItemView.mState.setOnCheckedChangeListener(null);
            // setChecked calls an attached listener when the value changes, which would send an
            // update request just for binding the row; clearing the listener first prevents that.
            // Any state other than "on" shows the toggle off.
            if(item.get("state").equals("on")) {
                crewListItemView.mState.setChecked(true);
            } else {
                crewListItemView.mState.setChecked(false);
            }

            crewListItemView.mState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    String device_token = UmengRegistrar.getRegistrationId(CrewListActivity.this);
                    if (device_token == null) {
                        device_token = "not found";
                    }
                    Log.d("device_token", device_token);
                    showProgressDialog(PROGRESS_DIALOG_SEND_REQUEST);
                    // The listener captures this row's position and map; the user's flip is sent
                    // at once and written to the list only when onEvent gets code 1.
                    updateIndex = position;
                    updateState = isChecked ? "on" : "off";
                    GarrisonLogic.updateState(mEventBus, item.get("player"), item.get("server"), updateState, device_token);
                }
            });

            return crewListItemView;
        }
    }

}
