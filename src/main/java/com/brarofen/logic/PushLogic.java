/*
 * Registers or removes the user's uid as an alias on the push agent under the tag "uid". Each call
 * runs on a background LifoAsyncTask, so the caller's thread does not wait on the agent.
 * Exceptions from the agent are swallowed, so callers get no signal of failure.
 */
package com.brarofen.logic;

import android.content.Context;

import com.brarofen.support.AccountKeeper;
import com.brarofen.task.LifoAsyncTask;
import com.umeng.message.PushAgent;

import org.json.JSONException;

public class PushLogic {

    public static final String ALIAS_TAG = "uid";

    /**
     * 添加push推送alias
     */
    public static void addUserToPush(Context context) {
        // Does nothing when the user is not logged in, so no alias is registered without a login.
        if (AccountKeeper.isLogin(context)) {
            AddUserToPushTask task = new AddUserToPushTask(context);
            task.execute();
        }
    }

    /**
     * 移除push推送alias
     */
    public static void removePushUser(Context context) {
        // No login check: removal uses the uid stored at the time of this call.
        RemoveUserToPushTask task = new RemoveUserToPushTask(context);
        task.execute();
    }

    private static class AddUserToPushTask extends LifoAsyncTask<Void, Void, Void> {

        private Context mContext;

        public AddUserToPushTask(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Both checked exceptions from addAlias are ignored, and the task always returns null.
            try {
                // The uid is read here on the background thread when the task runs, while the
                // remove task reads it in its constructor.
                PushAgent.getInstance(mContext).addAlias(AccountKeeper.readUid(mContext), ALIAS_TAG);
            } catch (com.umeng.message.proguard.I.e e) {
            } catch (JSONException e) {
            }
            return null;
        }
    }

    private static class RemoveUserToPushTask extends LifoAsyncTask<Void, Void, Void> {

        private Context mContext;
        private String mUid;

        public RemoveUserToPushTask(Context context) {
            mContext = context;
            mUid = AccountKeeper.readUid(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Errors are swallowed the same way as in the add task.
                PushAgent.getInstance(mContext).removeAlias(mUid, ALIAS_TAG);
            } catch (com.umeng.message.proguard.I.e e) {
            } catch (JSONException e) {
            }
            return null;
        }
    }

}
