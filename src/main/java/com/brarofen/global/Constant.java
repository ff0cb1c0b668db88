/*
 * Holds app-wide constants. They include the package name, which builds intent actions and is used
 * to look up the installed version, and the key strings for Bundle extras. They also hold resource
 * id tables for the home list types and the start pages.
 */
package com.brarofen.global;

import com.brarofen.android.R;

public final class Constant {
	public static final String PACKAGE_NAME = "com.brarofen.wowpartner";
	public static final boolean DEBUG = false;
	public static final int EXIT_CODE = 0;
	public static final String BUNDLE_USERNAME = "BUNDLE_USERNAME";
	public static final String BUNDLE_ERROR = "BUNDLE_ERROR";
	/**
	 * The key string is BUNDLE_POS, which differs from the field name, so senders and readers must
	 * both use this constant.
	 */
	public static final String BUNDLE_POSTION = "BUNDLE_POS";
	public static final String BUNDLE_URL = "BUNDLE_URL";
	public static final String BUNDLE_PATH = "BUNDLE_PATH";
	public static final String BUNDLE_RESET = "BUNDLE_RESET";
	public static final int VERSION_CODE = 1;
	public static final String BUNDLE_TYPE = "BUNDLE_TYPE";
	public static final String BUNDLE_GET_MORE = "BUNDLE_GET_MORE";
	public static final String BUNDLE_ITEM = "BUNDLE_ITEM";
	public static final String BUNDLE_UID = "BUNDLE_UID";
	public static final String BUNDLE_TID = "BUNDLE_TID";
	public static final String BUNDLE_TITLE = "BUNDLE_TITLE";
	public static final String BUNDLE_AID = "BUNDLE_AID";

	// Index
	public static final String[] HOME_INDEX_TYPES = { "pic", "video",
			"all" };
	/**
	 * Parallel to HOME_INDEX_TYPES by position: pic and video map to string resources, and the all
	 * entry has -1 in place of a resource id.
	 */
	public static int[] HOME_INDEX_NAME = { R.string.index_item_type_pic,
			R.string.index_item_type_video, -1 };

	/**
	 * These codes match positions in HOME_INDEX_TYPES and HOME_INDEX_NAME: 0 is pic, 1 is video
	 * and 2 is all.
	 */
	public static final int ACTION_TYPE_PIC = 0;
	public static final int ACTION_TYPE_VIDEO = 1;
	public static final int ACTION_TYPE_ALL = 2;

	/**
	 * Seven drawable ids, given in the order the start pages show them.
	 */
	public static final int[] START_PAGE_IMGS = { R.drawable.welcome_wow_1,
			R.drawable.welcome_wow_2, R.drawable.welcome_wow_3,
			R.drawable.welcome_wow_4, R.drawable.welcome_wow_5,
			R.drawable.welcome_wow_6, R.drawable.welcome_wow_7 };
}
