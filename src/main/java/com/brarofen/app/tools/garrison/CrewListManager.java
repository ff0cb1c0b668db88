/*
 * Holds the bound crews in one static list, loaded once from Reservoir under a fixed key and
 * written back whole after each change. Because both the list and the instance are static, every
 * screen using manager() works on the same list object. Code that edits entries directly must call
 * saveCrewList itself, while the add methods save on their own. Each entry is a string map with
 * player, server, section and state keys, with state being "on" or "off".
 */
package com.brarofen.app.tools.garrison;

import android.util.Log;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirPutCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrewListManager {
    public static CrewListManager mCrewListManager;
    private final static String mKey = "garrison_crew_list";
    /**
     * Set only by init from the loaded list; the add methods leave it unchanged.
     */
    public static int mSize;
    public static List<Map<String, String>> mCrewListItems = new ArrayList<Map<String, String>>();

    public static void init() {
        if(mCrewListManager == null) {
            mCrewListManager = new CrewListManager();
            try {
                // If reading throws, the empty ArrayList from the field initializer stays in place
                // and mSize is 0.
                mCrewListItems = Reservoir.get(mKey, List.class);
                mSize = mCrewListItems.size();
            } catch (Exception ex) {
                mSize = 0;
            }
        }
    }

    public static CrewListManager manager() {
        if(mCrewListManager == null) {
            init();
        }
        Log.d("crew list ",mCrewListItems.toString());
        return mCrewListManager;
    }

    public void addCrewListItem(Map<String, String> item) {
        mCrewListItems.add(item);
        saveCrewList();
    }

    public void addCrewListItem(String section, String server, String player, boolean state) {
        Map<String, String> item = new HashMap<String, String>();
        item.put("player", player);
        item.put("server", server);
        item.put("state", state ? "on" : "off");
        item.put("section", section);
        mCrewListItems.add(item);
        saveCrewList();
    }

    public void saveCrewList() {
        // The write runs asynchronously and only logs its outcome, so callers are not told when it
        // fails.
        Reservoir.putAsync(mKey, mCrewListItems, new ReservoirPutCallback() {
            @Override
            public void onSuccess() {
                Log.d("save crewList", "success");
            }

            @Override
            public void onFailure(Exception e) {
                Log.d("save crewList", "failed");
            }
        });
    }
}
