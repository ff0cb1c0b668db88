/*
 * Maps a thread detail response for fastjson: code and msg at the top, and the "result" object
 * parsed into ContentResult. ContentResult holds the thread's own metadata, a list of
 * ForumThreadItem entries taken from CircleBbsResult, and a PostItem array. DetailForumThread
 * models one post, with its author, the author it answers and its rating data. Both nested types
 * reuse AttachItem and RateLogItem from CircleBbsResult, so a change to those classes changes how
 * this response parses. Nearly every value is a string, counts and positions included.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class CircleDetailResult {

    /**
     * One post in a thread, with its number, first-post flag, visibility and status. It also holds
     * the author it answers, read from the underscore keys re_author and re_authorid. Every flag
     * is stored as the string the server sends.
     */
    @JSONType
    public static class DetailForumThread {

        private static final String FIELD_ANONYMOUS = "anonymous";

        private static final String FIELD_ATTACH = "attach";

        private static final String FIELD_AUTHOR = "author";

        private static final String FIELD_AUTHORFACE = "authorface";

        private static final String FIELD_AUTHORID = "authorid";

        private static final String FIELD_BAD = "bad";

        private static final String FIELD_DATELINE = "dateline";

        private static final String FIELD_FIRST = "first";

        private static final String FIELD_GOOD = "good";

        private static final String FIELD_INVISIBLE = "invisible";

        private static final String FIELD_MESSAGE = "message";

        private static final String FIELD_NUMBER = "number";

        private static final String FIELD_PID = "pid";

        private static final String FIELD_RATE = "rate";

        private static final String FIELD_RATELOG = "ratelog";

        private static final String FIELD_RATETIMES = "ratetimes";

        private static final String FIELD_REAUTHOR = "re_author";

        private static final String FIELD_REAUTHORID = "re_authorid";

        private static final String FIELD_REPLIES = "replies";

        private static final String FIELD_STATUS = "status";

        private static final String FIELD_TID = "tid";

        private static final String FIELD_VIDEO = "video";

        @JSONField(name = FIELD_ANONYMOUS)
        public String mAnonymous;
        /**
         * Reuses the board listing's attachment type, so attachments parse the same way in both
         * responses.
         */
        @JSONField(name = FIELD_ATTACH)
        public CircleBbsResult.AttachItem[] mAttach;
        @JSONField(name = FIELD_AUTHOR)
        public String mAuthor;
        @JSONField(name = FIELD_AUTHORFACE)
        public String mAuthorFace;
        @JSONField(name = FIELD_AUTHORID)
        public String mAuthorId;
        @JSONField(name = FIELD_BAD)
        public String mBad;
        @JSONField(name = FIELD_DATELINE)
        public String mDateLine;
        @JSONField(name = FIELD_FIRST)
        public String mFirst;
        @JSONField(name = FIELD_GOOD)
        public String mGood;
        @JSONField(name = FIELD_INVISIBLE)
        public String mInvisible;
        @JSONField(name = FIELD_MESSAGE)
        public String mMessage;
        @JSONField(name = FIELD_NUMBER)
        public String mNumber;
        @JSONField(name = FIELD_PID)
        public String mPid;
        @JSONField(name = FIELD_RATE)
        public String mRate;
        /**
         * Expects a single JSON object under "ratelog", where ForumThreadItem expects an array for
         * the same key.
         */
        @JSONField(name = FIELD_RATELOG)
        public CircleBbsResult.RateLogItem mRateLog;
        @JSONField(name = FIELD_RATETIMES)
        public String mRateTimes;
        @JSONField(name = FIELD_REAUTHOR)
        public String mReAuthor;
        @JSONField(name = FIELD_REAUTHORID)
        public String mReAuthorid;
        @JSONField(name = FIELD_REPLIES)
        public String mReplies;
        @JSONField(name = FIELD_STATUS)
        public String mStatus;
        @JSONField(name = FIELD_TID)
        public String mTid;
        /**
         * String array; null when the post has no "video" key.
         */
        @JSONField(name = FIELD_VIDEO)
        public String[] mVideo;

    }

    /**
     * Content of the "result" object. It combines thread metadata, such as subject, reply count
     * and thumbnail, with the thread and post lists below.
     */
    @JSONType
    public static class ContentResult {

        private static final String FIELD_COUNT = "count";

        private static final String FIELD_DIGEST = "digest";

        private static final String FIELD_DISPLAY_ORDER = "displayorder";

        private static final String FIELD_FID = "fid";

        private static final String FIELD_FORUM_NAME = "forum_name";

        private static final String FIELD_FORUM_THREADLIST = "forum_threadlist";

        private static final String FIELD_MAX_POSITION = "maxposition";

        private static final String FIELD_POSTLIST = "postlist";

        private static final String FIELD_REPLIES = "replies";

        private static final String FIELD_SUBJECT = "subject";

        private static final String FIELD_THUMB = "thumb";

        private static final String FIELD_TID = "tid";

        private static final String FIELD_URL = "url";

        @JSONField(name = FIELD_COUNT)
        public String mCount;
        @JSONField(name = FIELD_DIGEST)
        public String mDigest;
        @JSONField(name = FIELD_DISPLAY_ORDER)
        public String mDisplayOrder;
        @JSONField(name = FIELD_FID)
        public String mFid;
        @JSONField(name = FIELD_FORUM_NAME)
        public String mForumName;
        /**
         * Element type shared with CircleBbs.mForumThreadlist, so entries from a board list and
         * from this response can go through the same code.
         */
        @JSONField(name = FIELD_FORUM_THREADLIST)
        public CircleBbsResult.ForumThreadItem[] mForumThreadlist;
        @JSONField(name = FIELD_POSTLIST)
        public PostItem[] mPostlist;
        /**
         * Kept as a string, so comparing positions needs parsing; as text, "10" sorts before "9".
         */
        @JSONField(name = FIELD_MAX_POSITION)
        public String mMaxPosition;
        @JSONField(name = FIELD_REPLIES)
        public String mReplies;
        @JSONField(name = FIELD_SUBJECT)
        public String mSubject;
        @JSONField(name = FIELD_THUMB)
        public String mThumb;
        @JSONField(name = FIELD_TID)
        public String mTid;
        @JSONField(name = FIELD_URL)
        public String mUrl;
    }

    private static final String FIELD_CODE = "code";

    private static final String FIELD_MSG = "msg";

    private static final String FIELD_RESULT = "result";

    /**
     * 0 when the response omits "code".
     */
    @JSONField(name = FIELD_CODE)
    public int mCode;
    @JSONField(name = FIELD_MSG)
    public String mMsg;
    /**
     * Null if the response has no "result" object.
     */
    @JSONField(name = FIELD_RESULT)
    public ContentResult mResult;
}
