/*
 * Defines intent action names as constants, each formed by appending a lowercase suffix to
 * INTENT_HEADER, so every action reads as the package name followed by .intent.action. and the
 * suffix.
 */
package com.brarofen.global;

public class AppIntent {
	/**
	 * Built from Constant.PACKAGE_NAME, so changing that value renames every action below.
	 */
	public static final String INTENT_HEADER = Constant.PACKAGE_NAME
			+ ".intent.action.";

	public final static class App {
		public final static String INTENT_ACTION_NOTIFY_NETWORK_CHANGE = INTENT_HEADER
				+ "notify_network_change";
		public final static String INTENT_ACTION_UPDATE_USERINFO = INTENT_HEADER
				+ "update_userinfo";
		public final static String INTENT_ACTION_SHOW_AUTH_OK_DIALOG = INTENT_HEADER
				+ "show_auth_ok_dialog";
		public final static String INTENT_ACTION_EXIT_APP = INTENT_HEADER
				+ "exit_app";
		public final static String INTENT_ACTION_NEW_VERSION = INTENT_HEADER
				+ "new_version";
		public final static String INTENT_ACTION_NOTIFY_NETWORK_OK = INTENT_HEADER
				+ "notify_network_ok";
	}
}
