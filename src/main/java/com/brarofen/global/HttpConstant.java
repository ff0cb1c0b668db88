/*
 * Builds the request URLs for the app's servers by joining a domain with path pieces. Every piece
 * is a final String literal, so each composed URL is a compile-time constant and is inlined into
 * the classes that use it. Those classes must be recompiled when a value here changes.
 */
package com.brarofen.global;

public final class HttpConstant {
	public final static String BBS_DOMAIN = "http://bbs.portal.example/";
	public final static String API_DOMAIN = "http://api.portal.example/";
	public final static String APP_DOMAIN = "http://app.portal.example/";
	public final static String OPEN_DOMAIN = "http://open.portal.example/";
	public final static String DB_DOMAIN = "http://db.wow.portal.example/";
	public final static String USER_DOMAIN = "http://user.portal.example/";

	public final static String APP = "app/";
	public final static String SERVER = "wowserver/";
	public final static String WRITER = "writer/";
	/**
	 * Starts with a slash while USER_DOMAIN ends with one, and the two are joined as they stand in
	 * REQUEST_URL_LOGIN.
	 */
	public final static String ACTION = "/api/action.ashx";
	public final static String PLUGIN = "plugin.php";
	public final static String CIRCLE_REPORT = "jvbao";

	// /comment2/api/
	public final static String COMMENT = "comment2/api/";

	public final static String COMMENT_ADD = "commentadd.ashx";

	public final static String NEW_DATA = "newdata.ashx";
	public final static String COUNT = "count.ashx";
	public final static String VOTE = "vote.ashx";

	/**
	 * Ends in action=, so the suffixes list, add and update below become the value of that query
	 * parameter.
	 */
	public final static String YAOSAI = "yaosai/app.ashx?action=";

	// /api/
	public final static String ADD = "api/add.ashx";
	public final static String DATA = "api/data.ashx";
	public final static String GET_ITEM = "api/getitem.ashx";

	/**
	 * Joined as API_DOMAIN then SERVER, giving the api host followed by wowserver/.
	 */
	public final static String REQUEST_URL_SERVER_LIST = API_DOMAIN + SERVER;
	public final static String REQUEST_URL_WRITER = API_DOMAIN + WRITER;

	public final static String REQUEST_URL_CIRCLE_BBS = BBS_DOMAIN + PLUGIN;
	public final static String REQUEST_URL_CIRCLE_REPORT = BBS_DOMAIN
			+ CIRCLE_REPORT;

	public final static String REQUEST_URL_LOGIN = USER_DOMAIN + ACTION;
	/**
	 * The comment URLs all share the app host and the comment2/api/ prefix and differ only in the
	 * handler name, for example count.ashx here.
	 */
	public final static String REQUEST_URL_COMMENT_COUNT = APP_DOMAIN
			+ COMMENT + COUNT;
	public final static String REQUEST_URL_COMMENT_LIKE = APP_DOMAIN + COMMENT
			+ VOTE;
	public final static String REQUEST_URL_SEND_COMMENT = APP_DOMAIN + COMMENT
			+ COMMENT_ADD;
	public final static String REQUEST_URL_GET_COMMENT = APP_DOMAIN + COMMENT
			+ NEW_DATA;

	/**
	 * Spells out the same text as API_DOMAIN + APP, so it will not follow a change to API_DOMAIN.
	 */
	public final static String REQUEST_URL_APP = "http://api.portal.example/app/";

	/**
	 * Both toy URLs use the db host, with api/data.ashx for the list and api/getitem.ashx for a
	 * single item.
	 */
	public final static String REQUEST_URL_TOY_BOX = DB_DOMAIN + DATA;

	public final static String REQUEST_URL_TOY_DETAIL = DB_DOMAIN + GET_ITEM;

	public final static String REQUEST_URL_GARRISON_TASK_LIST = APP_DOMAIN
			+ YAOSAI + "list";
	public final static String REQUEST_URL_GARRISON_BIND_PLAYER = APP_DOMAIN
			+ YAOSAI + "add";
	public final static String REQUEST_URL_GARRISON_CREW_STATE_UPDATE = APP_DOMAIN
			+ YAOSAI + "update";

	/**
	 * Joins the open host with api/add.ashx.
	 */
	public final static String REQUEST_OPEN_EXISTS = OPEN_DOMAIN + ADD;
}
