/*
 * Stores the signed-in user's fields in one SharedPreferences file and reads them back. A
 * non-empty stored token is what counts as logged in. keepUserInfo writes five string keys in one
 * commit, and readUserInfo rebuilds a UserInfo from the same keys. clear wipes the whole file, so
 * isLogin returns false afterwards. Every method opens the file by the same name, so they all
 * share that state.
 */
package com.brarofen.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brarofen.models.AccountResult;

public class AccountKeeper {

	private static final String PREFERENCES_NAME = "com.brarofen.wowpartner_preferences_account";

    /**
     * True only when the token is neither null nor empty, so a token saved as "" counts as logged
     * out.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(readAccessToken(context));
    }

    public static void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        // commit writes synchronously, so a readAccessToken call right after this already sees the
        // cleared file.
        editor.commit();
    }
	
    public static String readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        // Returns null, not "", when no token was ever saved or after clear.
        return pref.getString("token", null);
    }
    
    public static String readUid(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        return pref.getString("userid", null);
    }
    
    public static void keepUserInfo(Context context, AccountResult.UserInfo userInfo) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // Passing a null value to putString removes the key, so a UserInfo without a token leaves
        // isLogin false.
        editor.putString("token", userInfo.mToken);
        editor.putString("userid", userInfo.mUserId);
        editor.putString("username", userInfo.mUserName);
        editor.putString("litpic", userInfo.mLitPic);
        editor.putString("lastlogintime", userInfo.mLastLoginTime);
        editor.commit();
    }
    
    public static AccountResult.UserInfo readUserInfo(Context context) {
        AccountResult.UserInfo userInfo = new AccountResult.UserInfo();
        
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        // Missing keys become "", so callers of readUserInfo never get null fields, unlike
        // readAccessToken and readUid.
        userInfo.mToken = pref.getString("token", "");
        userInfo.mUserId = pref.getString("userid", "");
        userInfo.mUserName = pref.getString("username", "");
        userInfo.mLitPic = pref.getString("litpic", "");
        userInfo.mLastLoginTime = pref.getString("lastlogintime", "");
        
        return userInfo;
    }
}
