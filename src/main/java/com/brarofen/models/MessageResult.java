/*
 * Maps one message entry from JSON onto public string fields plus a nested thread object that
 * holds a message text and a picture. It is plain JSON-bound data, with no Parcelable support and
 * no behaviour of its own.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class MessageResult {

	private static final String ID = "id";
	private static final String TID = "tid";
	private static final String TYPE = "type";
	private static final String DATE_LINE = "dateline";
	private static final String UID = "uid";
	private static final String USERNAME = "username";
	private static final String AVATAR = "avatar";
	private static final String APIURL = "apiurl";
	private static final String THREAD = "thread";
	private static final String NOTE = "note";

	/**
	 * Every value, ids and dateline included, is kept as a string.
	 */
	@JSONField(name = ID)
	public String mId;

	@JSONField(name = TID)
	public String mTid;

	@JSONField(name = TYPE)
	public String mType;

	@JSONField(name = DATE_LINE)
	public String mDateline;

	@JSONField(name = UID)
	public String mUid;

	@JSONField(name = USERNAME)
	public String mUserName;

	@JSONField(name = AVATAR)
	public String mAvatar;

	@JSONField(name = APIURL)
	public String mApiUrl;

	/**
	 * Inside this class the name Thread means the nested class below, not java.lang.Thread; code
	 * here that needs the latter must use the qualified name.
	 */
	@JSONField(name = THREAD)
	public Thread mThread;

	@JSONField(name = NOTE)
	public String mNote;

	@JSONType
	public static class Thread {

		private static final String MESSAGE = "message";
		private static final String PIC = "pic";

		@JSONField(name = MESSAGE)
		public String mMessage;
		@JSONField(name = PIC)
		public String mPic;

	}

}
