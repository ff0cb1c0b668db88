/*
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which no registry serves:
 * written from this app's calls (getInstance, enable, setNotificationClickHandler, addAlias,
 * removeAlias). Push is a service that is not rebuilt: enable() makes this device's token
 * (UmengRegistrar), and the aliases are kept in the app's preferences, one per alias type,
 * instead of being sent to a push server. addAlias/removeAlias throw I.e when push is not
 * enabled or the alias or type is empty. getAlias(type) and getNotificationClickHandler() let a
 * test see the alias the app set and deliver a notification click.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.proguard.I;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAgent {

	private static final String KEY_ENABLED = "enabled";
	private static final String KEY_ALIAS_PREFIX = "alias_";

	private static PushAgent sInstance;

	private final Context mContext;
	private UmengNotificationClickHandler mClickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
			sInstance = new PushAgent(context);
		}
		return sInstance;
	}

	public void enable() {
		UmengRegistrar.register(mContext);
		prefs().edit().putBoolean(KEY_ENABLED, true).commit();
	}

	private boolean isEnabled() {
		return prefs().getBoolean(KEY_ENABLED, false);
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		mClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return mClickHandler;
	}

	/** Binds alias (e.g. a user id) of the given type to this device; replaces the old one. */
	public boolean addAlias(String alias, String type) throws I.e, JSONException {
		JSONObject record = aliasRecord(alias, type);
		prefs().edit().putString(KEY_ALIAS_PREFIX + type, record.toString()).commit();
		return true;
	}

	/** Unbinds alias of the given type; false when that alias was not the bound one. */
	public boolean removeAlias(String alias, String type) throws I.e, JSONException {
		aliasRecord(alias, type);
		String stored = prefs().getString(KEY_ALIAS_PREFIX + type, null);
		if (stored == null || !alias.equals(new JSONObject(stored).getString("alias"))) {
			return false;
		}
		prefs().edit().remove(KEY_ALIAS_PREFIX + type).commit();
		return true;
	}

	/** The alias bound for the type, or null. */
	public String getAlias(String type) {
		String stored = prefs().getString(KEY_ALIAS_PREFIX + type, null);
		try {
			return stored == null ? null : new JSONObject(stored).getString("alias");
		} catch (JSONException e) {
			return null;
		}
	}

	private JSONObject aliasRecord(String alias, String type) throws I.e, JSONException {
		String token = UmengRegistrar.getRegistrationId(mContext);
		if (!isEnabled() || token == null) {
			throw new I.e("push is not enabled");
		}
		if (alias == null || alias.length() == 0 || type == null || type.length() == 0) {
			throw new I.e("alias and type must not be empty");
		}
		JSONObject record = new JSONObject();
		record.put("alias", alias);
		record.put("type", type);
		record.put("device_token", token);
		return record;
	}

	private SharedPreferences prefs() {
		return UmengRegistrar.prefs(mContext);
	}
}
