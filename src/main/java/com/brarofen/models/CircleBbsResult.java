/*
 * Describes how fastjson reads a forum board response: a top-level code and msg, plus a "result"
 * object parsed into CircleBbs, which carries board totals and an array of ForumThreadItem
 * entries. Each thread entry nests arrays of AttachItem and RateLogItem, and a PostItem array
 * under "postlist". The nested classes are public static, so the parser can create them without an
 * outer instance. CircleDetailResult reuses AttachItem, RateLogItem and ForumThreadItem, so
 * changes here alter both responses. Almost every value arrives as a string, so numeric counts
 * need explicit parsing.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * This is the result of the bbs request.
 * 
 */
@JSONType
public class CircleBbsResult {

    /**
     * One attachment of a thread. Every value, the "isimage" flag included, is kept as the raw
     * string from the server, so any test on it must parse or compare text rather than read a
     * boolean.
     */
    @JSONType
    public static class AttachItem {

        private static final String FIELD_AID = "aid";

        private static final String FIELD_ATTACHMENT = "attachment";

        private static final String FIELD_FILENAME = "filename";

        private static final String FIELD_ISIMAGE = "isimage";

        private static final String FIELD_URL = "url";
        @JSONField(name = FIELD_AID)
        public String mAid;
        @JSONField(name = FIELD_ATTACHMENT)
        public String mAttachment;
        @JSONField(name = FIELD_FILENAME)
        public String mFilename;
        @JSONField(name = FIELD_ISIMAGE)
        public String mIsImage;
        @JSONField(name = FIELD_URL)
        public String mUrl;
    }

    /**
     * A single rating entry. Score and dateline are strings, so summing or sorting ratings needs
     * parsing first; as text, "10" sorts before "9".
     */
    @JSONType
    public static class RateLogItem {

        private static final String FIELD_DATELINE = "dateline";

        private static final String FIELD_REASON = "reason";

        private static final String FIELD_SCORE = "score";

        private static final String FIELD_UID = "uid";

        private static final String FIELD_USERNAME = "username";

        @JSONField(name = FIELD_DATELINE)
        public String mDateline;
        @JSONField(name = FIELD_REASON)
        public String mReason;
        @JSONField(name = FIELD_SCORE)
        public String mScore;
        @JSONField(name = FIELD_UID)
        public String mUid;
        @JSONField(name = FIELD_USERNAME)
        public String mUsername;
    }

    /**
     * One thread in a board listing. Its FIELD_ constants are private and serve only as annotation
     * values, so the JSON key names are fixed inside this class.
     */
    @JSONType
    public static class ForumThreadItem {

        private static final String FIELD_AUTHORID = "authorid";

        private static final String FIELD_ATTACH = "attach";

        private static final String FIELD_AUTHOR = "author";

        private static final String FIELD_AUTHORFACE = "authorface";

        private static final String FIELD_BAD = "bad";

        private static final String FIELD_CUT = "cut";

        private static final String FIELD_DATELINE = "dateline";

        private static final String FIELD_DIGEST = "digest";

        private static final String FIELD_DISPLAYORDER = "displayorder";

        private static final String FIELD_GOOD = "good";

        private static final String FIELD_LASTPOST = "lastpost";

        private static final String FIELD_MESSAGE = "message";

        private static final String FIELD_POSTLIST = "postlist";

        private static final String FIELD_RATE = "rate";

        private static final String FIELD_RATELOG = "ratelog";

        private static final String FIELD_RATETIMES = "ratetimes";

        private static final String FIELD_REPLIES = "replies";

        private static final String FIELD_SUBJECT = "subject";

        private static final String FIELD_TID = "tid";

        private static final String FIELD_URL = "url";

        private static final String FIELD_VIEWS = "views";
        /**
         * Null when the thread JSON has no "attach" key, and zero-length when it is an empty JSON
         * array, so readers must handle both.
         */
        @JSONField(name = FIELD_ATTACH)
        public AttachItem[] mAttach;
        @JSONField(name = FIELD_AUTHOR)
        public String mAuthor;
        @JSONField(name = FIELD_AUTHORFACE)
        public String mAuthorface;
        @JSONField(name = FIELD_AUTHORID)
        public String mAuthorid;
        @JSONField(name = FIELD_BAD)
        public String mBad;
        @JSONField(name = FIELD_CUT)
        public String mCut;
        @JSONField(name = FIELD_DATELINE)
        public String mDateline;
        @JSONField(name = FIELD_DIGEST)
        public String mDigest;
        @JSONField(name = FIELD_DISPLAYORDER)
        public String mDisplayorder;
        @JSONField(name = FIELD_GOOD)
        public String mGood;
        @JSONField(name = FIELD_LASTPOST)
        public String mLastpost;
        @JSONField(name = FIELD_MESSAGE)
        public String mMessage;
        @JSONField(name = FIELD_RATE)
        public String mRate;
        /**
         * An array here, while DetailForumThread maps the same "ratelog" key to a single
         * RateLogItem, so the two classes expect different JSON shapes for that key.
         */
        @JSONField(name = FIELD_RATELOG)
        public RateLogItem[] mRatelog;
        /**
         * Same key and element type as ContentResult.mPostlist, so posts parsed from either
         * response share one type.
         */
        @JSONField(name = FIELD_POSTLIST)
        public PostItem[] mPostlist;
        @JSONField(name = FIELD_RATETIMES)
        public String mRatetimes;
        @JSONField(name = FIELD_REPLIES)
        public String mReplies;
        @JSONField(name = FIELD_SUBJECT)
        public String mSubject;
        @JSONField(name = FIELD_TID)
        public String mTid;
        @JSONField(name = FIELD_URL)
        public String mUrl;
        @JSONField(name = FIELD_VIEWS)
        public String mViews;

    }

    /**
     * Board-level data under the top-level "result" key. The counters posts, threads and
     * todayposts are strings, while messages is an int.
     */
    @JSONType
    public static class CircleBbs {

        private static final String FIELD_APIURL = "apiurl";

        private static final String FIELD_AVATAR = "avatar";

        private static final String FIELD_FORUM_NAME = "forum_name";

        private static final String FIELD_FORUM_THREADLIST = "forum_threadlist";

        private static final String FIELD_MESSAGES = "messages";

        private static final String FIELD_POSTS = "posts";

        private static final String FIELD_SUBLIST = "sublist";

        private static final String FIELD_THREADS = "threads";

        private static final String FIELD_TODAY_POSTS = "todayposts";

        private static final String FIELD_TYPE = "type";

        @JSONField(name = FIELD_APIURL)
        public String mApiUrl;
        @JSONField(name = FIELD_AVATAR)
        public String mAvatar;
        @JSONField(name = FIELD_FORUM_NAME)
        public String mForumName;
        /**
         * Thread entries in the order the JSON array lists them; null when the key is absent.
         */
        @JSONField(name = FIELD_FORUM_THREADLIST)
        public ForumThreadItem[] mForumThreadlist;
        /**
         * Parsed as int, so a missing key leaves 0, which cannot be told apart from a real zero.
         */
        @JSONField(name = FIELD_MESSAGES)
        public int mMessages;
        @JSONField(name = FIELD_POSTS)
        public String mPosts;
        @JSONField(name = FIELD_SUBLIST)
        public String[] mSublist;
        @JSONField(name = FIELD_THREADS)
        public String mThreads;
        @JSONField(name = FIELD_TODAY_POSTS)
        public String mTodayPosts;
        @JSONField(name = FIELD_TYPE)
        public String[] mType;
    }

    private static final String FIELD_CODE = "code";

    private static final String FIELD_MSG = "msg";

    private static final String FIELD_RESULT = "result";

    /**
     * Status code of the envelope; 0 when absent, since an int cannot be null.
     */
    @JSONField(name = FIELD_CODE)
    public int mCode;
    @JSONField(name = FIELD_MSG)
    public String mMsg;
    /**
     * Null when "result" is missing, so check it before reading any board field.
     */
    @JSONField(name = FIELD_RESULT)
    public CircleBbs mResult;

}
