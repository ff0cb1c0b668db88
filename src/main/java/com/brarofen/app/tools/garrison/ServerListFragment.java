/*
 * Lists the servers of one section and binds a crew on one of them. Tapping a server opens a name
 * dialog, and confirming with a non-empty name sends GarrisonLogic.bindPlayer on this fragment's
 * own EventBus. A reply with State 1 adds the crew to CrewListManager switched on and closes the
 * activity. The chosen server and the typed name are kept in fields between the request and the
 * reply, because onEvent builds the new entry from them.
 */
package com.brarofen.app.tools.garrison;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.BaseFragment;
import com.brarofen.dialog.EditorDialogFragment;
import com.brarofen.global.DialogID;
import com.brarofen.models.BraroFenHttpError;
import com.umeng.message.UmengRegistrar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ServerListFragment extends 	BaseFragment {
    /**
     * Filled by ServerPagerAdapter before the view is created; onCreateView copies it into the
     * adapter's array once.
     */
    public List<String> mServerList = new ArrayList<String>();
    private ListView mListView;
    private EventBus mEventBus;
    /**
     * Server and name of the most recent bind request, read back by onEvent when the reply
     * succeeds.
     */
    private String mSelectedServer = "";
    private String mPlayer = "";
    public String mSection = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each page gets its own bus, so a bind reply reaches only the fragment that sent the
        // request; onDestroyView unregisters it.
        mEventBus = new EventBus();
        registerEventBus(mEventBus);
        View root = inflater.inflate(R.layout.garrison_server_list_fragment, container, false);
        mListView = root.findViewById(R.id.list_view);
        int size = mServerList.size();
        String[] arr = mServerList.toArray(new String[size]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getLonelyActivity(), android.R.layout.simple_list_item_1, arr);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final EditorDialogFragment dialog = new EditorDialogFragment();
                dialog.setTitle("输入角色名");
                // Recorded at tap time, before the dialog opens, so a later confirm binds the
                // server shown in the dialog's message.
                mSelectedServer = mServerList.get(position);
                dialog.setMessage("服务器：" + mSelectedServer);
                dialog.setCancelBtnTxt(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                dialog.setConfirmBtnTxt(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String player = dialog.mEditText.getText().toString();
                        if(player == null) {
                            player = "";
                        }
                        // An empty name sends no request and only shows a toast.
                        if(player.length() > 0) {
                            String device_token = UmengRegistrar.getRegistrationId(getLonelyActivity());
                            // mPlayer is set only when a request is about to go out, so it matches
                            // the bind that was sent last.
                            mPlayer = player;
                            if (device_token == null) {
                                // A missing registration id is sent as the text "not found".
                                device_token = "not found";
                            }
                            Log.d("device_token", device_token);
                            showProgressDialog(DialogID.PROGRESS_DIALOG_SEND_REQUEST);
                            GarrisonLogic.bindPlayer(mEventBus, player, mSelectedServer, device_token);
                        } else {
                            Toast.makeText(getLonelyActivity(),"请输入角色名", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show(getLonelyActivity().getSupportFragmentManager(), "garrison_tag");
            }
        });

        return root;
    }

    public void onEvent(BindPlayerResult bindPlayerResult) {
        dismissProgressDialog();
        if(bindPlayerResult.mState == 1) {
            Toast.makeText(getLonelyActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
            // The new entry is stored with state on and saved by addCrewListItem; CrewListActivity
            // picks it up in its onResume.
            CrewListManager.manager().addCrewListItem(mSection, mSelectedServer, mPlayer, true);
            // Leaves the server list screen once the crew is bound.
            getLonelyActivity().onBackPressed();
        } else {
            // For any other State the server's Msg is shown and nothing is stored.
            Toast.makeText(getLonelyActivity(), bindPlayerResult.mMsg, Toast.LENGTH_SHORT).show();
        }
    }

    public void onEvent(BraroFenHttpError error) {
        dismissProgressDialog();
        Toast.makeText(getLonelyActivity(), "绑定失败，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Base-class hooks left empty; the views are bound in onCreateView instead.
     */
    @Override
    protected void registerReceiver(Context context) {

    }

    @Override
    protected void unregisterReceiver(Context context) {

    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void doFragmentClear() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus(mEventBus);
    }
}
