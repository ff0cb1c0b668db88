/*
 * Wraps each garrison request: each method builds RequestParams and passes them to HttpUtils
 * together with the caller's EventBus and the class the reply is parsed into. The calls return at
 * once, and callers receive the parsed result through an onEvent method for that class on the same
 * bus.
 */
package com.brarofen.app.tools.garrison;

import com.loopj.android.http.RequestParams;
import com.brarofen.global.HttpConstant;
import com.brarofen.utils.HttpUtils;

import de.greenrobot.event.EventBus;

public class GarrisonLogic {
    public static void init() {

    }

    public static void getServerList(EventBus eventBus) {
        RequestParams requestParams = new RequestParams();
        HttpUtils.doJsonHttpGet(eventBus, HttpConstant.REQUEST_URL_SERVER_LIST, requestParams, GarrisonServerResult.class, null);
    }

    public static void bindPlayer(EventBus eventBus, String player, String server, String device_token) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("player", player);
        requestParams.add("server", server);
        // token is the push registration id looked up by the caller, or the text "not found" when
        // there is none.
        requestParams.add("token", device_token);
        // Binding and state updates go out as POST, while the server and task lists use GET.
        HttpUtils.doHttpPost(eventBus, HttpConstant.REQUEST_URL_GARRISON_BIND_PLAYER, requestParams, BindPlayerResult.class, null);
    }

    public static void getTaskList(EventBus eventBus, String player, String server) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("player", player);
        requestParams.add("server", server);
        requestParams.add("t", "1");
        HttpUtils.doJsonHttpGet(eventBus, HttpConstant.REQUEST_URL_GARRISON_TASK_LIST, requestParams, TaskListResult.class, null);
    }

    public static void updateState(EventBus eventBus, String player, String server, String state, String device_token) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("player", player);
        requestParams.add("server", server);
        // State is sent as "1" for "on" and "0" for any other string, e.g. "off" gives 0.
        requestParams.add("state", state.equals("on") ? "1" : "0");
        requestParams.add("token", device_token);
        HttpUtils.doHttpPost(eventBus, HttpConstant.REQUEST_URL_GARRISON_CREW_STATE_UPDATE, requestParams, UpdateStateResult.class, null);
    }

}
