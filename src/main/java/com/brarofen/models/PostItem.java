/*
 * Describes one post as fastjson reads it from JSON, with each key in the FIELD_ constants bound
 * to a public field. Every field is a String, pid, tid and authorid included, so callers convert
 * values themselves. There is no Parcelable support; the object exists only as parsed JSON data.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class PostItem {

	/**
	 * These are private, so the JSON key names are visible only in this class; other code reads
	 * the fields, not the keys.
	 */
	private static final String FIELD_PID = "pid";
	private static final String FIELD_TID = "tid";
	private static final String FIELD_DATELINE = "dateline";
	private static final String FIELD_INVISIBLE = "invisible";
	private static final String FIELD_FIRST = "first";
	private static final String FIELD_AUTHOR = "author";
	private static final String FIELD_AUTHORID = "authorid";
	private static final String FIELD_ANONYMOUS = "anonymous";
	private static final String FIELD_ATTACHMENTS = "attachments";
	private static final String FIELD_STATUS = "status";
	private static final String FIELD_GOOD = "good";
	private static final String FIELD_AVATAR = "avatar";
	private static final String FIELD_MSG = "msg";
	private static final String FIELD_VIDEO = "video";
	private static final String FIELD_RATE = "rate";
	private static final String FIELD_BAD = "bad";
	private static final String FIELD_RATETIMES = "ratetimes";
	private static final String FIELD_RATELOG = "ratelog";
	/**
	 * Keys with underscores map onto camel-case fields through the annotation, not through name
	 * matching.
	 */
	private static final String FIELD_RE_AUTHOR = "re_author";
	private static final String FIELD_RE_AUTHORID = "re_authorid";

	@JSONField(name = FIELD_PID)
	public String mPid;
	@JSONField(name = FIELD_TID)
	public String mTid;
	@JSONField(name = FIELD_DATELINE)
	public String mDateline;
	@JSONField(name = FIELD_INVISIBLE)
	public String mInvisible;
	@JSONField(name = FIELD_FIRST)
	public String mFirst;
	@JSONField(name = FIELD_AUTHOR)
	public String mAuthor;
	@JSONField(name = FIELD_AUTHORID)
	public String mAuthorid;
	@JSONField(name = FIELD_ANONYMOUS)
	public String mAnonymous;
	@JSONField(name = FIELD_ATTACHMENTS)
	public String mAttachments;
	@JSONField(name = FIELD_STATUS)
	public String mStatus;
	@JSONField(name = FIELD_GOOD)
	public String mGood;
	@JSONField(name = FIELD_AVATAR)
	public String mAvatar;
	@JSONField(name = FIELD_MSG)
	public String mMsg;
	@JSONField(name = FIELD_VIDEO)
	public String mVideo;
	@JSONField(name = FIELD_RATE)
	public String mRate;
	@JSONField(name = FIELD_BAD)
	public String mBad;
	@JSONField(name = FIELD_RATETIMES)
	public String mRatetimes;
	@JSONField(name = FIELD_RATELOG)
	public String mRatelog;
	@JSONField(name = FIELD_RE_AUTHOR)
	public String mReAuthor;
	@JSONField(name = FIELD_RE_AUTHORID)
	public String mReAuthorid;

	/**
	 * An empty instance; every field stays null until the JSON parse sets it.
	 */
	public PostItem() {

	}

}
