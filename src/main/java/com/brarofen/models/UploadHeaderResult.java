/*
 * Parses a three-level JSON reply into one object per level, using the two static nested classes
 * of this file. The top level holds a numeric code and a message, the result object carries a uid,
 * and inside that an avatar object holds big, small and middle strings.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * UploadHeader
 */
@JSONType
public class UploadHeaderResult {

    private static final String FIELD_CODE = "code";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_RESULT = "result";

    @JSONField(name = FIELD_CODE)
    public int mCode;
    @JSONField(name = FIELD_MSG)
    public String mMsg;
    @JSONField(name = FIELD_RESULT)
    public UploadResult mResult;

    /**
     * Inside this file, the simple name UploadResult means this nested class, not
     * com.brarofen.models.UploadResult.
     */
    @JSONType
    public static class UploadResult {
        private static final String FIELD_UID = "uid";
        private static final String FIELD_AVATAR = "avatar";
        @JSONField(name = FIELD_UID)
        public String mUid;
        @JSONField(name = FIELD_AVATAR)
        public Avatar mAvatar;
    }

    /**
     * Declared beside UploadResult rather than inside it, and reached from the reply through
     * UploadResult.mAvatar.
     */
    @JSONType
    public static class Avatar {
        private static final String FIELD_BIG = "big";
        private static final String FIELD_SMALL = "small";
        private static final String FIELD_MIDDLE = "middle";
        @JSONField(name = FIELD_BIG)
        public String mBig;
        @JSONField(name = FIELD_SMALL)
        public String mSmall;
        @JSONField(name = FIELD_MIDDLE)
        public String mMiddle;
    }

}
