package com.brarofen.global;

public final class HttpConstant {
	public final static String BBS_DOMIN = "http://bbs.portal.example/";
	public final static String API_DOMIN = "http://api.portal.example/";
	public final static String APP_DOMIN = "http://app.portal.example/";
	public final static String OPEN_DOMIN = "http://open.portal.example/";
	public final static String DB_DOMIN = "http://db.wow.portal.example/";
	public final static String USER_DOMIN = "http://user.portal.example/";

	public final static String APP = "app/";
	public final static String SERVER = "wowserver/";
	public final static String WRITER = "writer/";
	public final static String ACTION = "/api/action.ashx";
	public final static String PLUGIN = "plugin.php";
	public final static String CIRCLE_REPORT = "jvbao";

	// /comment2/api/
	public final static String COMMENT = "comment2/api/";

	public final static String COMMENT_ADD = "commentadd.ashx";

	public final static String NEW_DATA = "newdata.ashx";
	public final static String COUNT = "count.ashx";
	public final static String VOTE = "vote.ashx";

	public final static String YAOSAI = "yaosai/app.ashx?action=";

	// /api/
	public final static String ADD = "api/add.ashx";
	public final static String DATA = "api/data.ashx";
	public final static String GET_ITEM = "api/getitem.ashx";

	public final static String REQUEST_URL_SERVER_LIST = API_DOMIN + SERVER;
	public final static String REQUEST_URL_WRITER = API_DOMIN + WRITER;

	public final static String REQUEST_URL_CIRCLE_BBS = BBS_DOMIN + PLUGIN;
	public final static String REQUEST_URL_CIRCLE_REPORT = BBS_DOMIN
			+ CIRCLE_REPORT;

	public final static String REQUEST_URL_LOGIN = USER_DOMIN + ACTION;
	public final static String REQUEST_URL_COMMENT_COUNT = APP_DOMIN
			+ COMMENT + COUNT;
	public final static String REQUEST_URL_COMMENT_LIKE = APP_DOMIN + COMMENT
			+ VOTE;
	public final static String REQUEST_URL_SEND_COMMENT = APP_DOMIN + COMMENT
			+ COMMENT_ADD;
	public final static String REQUEST_URL_GET_COMMENT = APP_DOMIN + COMMENT
			+ NEW_DATA;

	public final static String REQUEST_URL_APP = "http://api.portal.example/app/";

	public final static String REQUEST_URL_TOY_BOX = DB_DOMIN + DATA;

	public final static String REQUEST_URL_TOY_DETAIL = DB_DOMIN + GET_ITEM;

	public final static String REQUEST_URL_GARRISON_TASK_LIST = APP_DOMIN
			+ YAOSAI + "list";
	public final static String REQUEST_URL_GARRISON_BIND_PLAYER = APP_DOMIN
			+ YAOSAI + "add";
	public final static String REQUEST_URL_GARRISON_CREW_STATE_UPDATE = APP_DOMIN
			+ YAOSAI + "update";

	public final static String REQUEST_OPEN_EXISTS = OPEN_DOMIN + ADD;
}
