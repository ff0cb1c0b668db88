/*
 * Maps an account response envelope onto plain public fields for fastjson. The top level holds an
 * integer code and a message, and the user record sits under the "data" key in the nested
 * UserInfo. Each field is bound to its JSON key by a @JSONField name taken from a FIELD_ constant,
 * so renaming a Java field leaves the wire format unchanged. UserInfo also builds an avatar
 * address by putting its user id into the HEAD template.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * hope the format of the response data like below: { "code":200,
 * "msg":"ok", "data":{ "token": "0123456789abcdef0123456789abcdef", "userid":"1000",
 * "username":"sampleuser", "litpic":"...", "lastlogintime":"..." } }
 * 
 */
@JSONType
public class AccountResult {

    public static class UserInfo {

        public static final String FIELD_LASTLOGINTIME = "lastlogintime";

        public static final String FIELD_LITPIC = "litpic";

        public static final String FIELD_TOKEN = "token";

        public static final String FIELD_USERID = "userid";

        public static final String FIELD_USERNAME = "username";
        @JSONField(name = FIELD_LASTLOGINTIME)
        public String mLastLoginTime;
        @JSONField(name = FIELD_LITPIC)
        public String mLitPic;
        @JSONField(name = FIELD_TOKEN)
        public String mToken;
        @JSONField(name = FIELD_USERID)
        public String mUserId;
        @JSONField(name = FIELD_USERNAME)
        public String mUserName;

        /**
         * Puts mUserId into the single %s of HEAD. With mUserId "1000" the query ends
         * uid=1000&size=middle, and a null id is formatted as the text "null".
         */
        public String getHeaderUrl() {
            return String.format(HEAD, mUserId);
        }

        /**
         * Joins the five fields with no separator, so "tok" + "1000" + "sampleuser" run together,
         * and any unset field shows up as "null".
         */
        public String toString() {
            return mToken + mUserId + mUserName + mLitPic + mLastLoginTime;

        }
    }

    private static final String FIELD_CODE = "code";

    private static final String FIELD_DATA = "data";

    private static final String FIELD_MSG = "msg";

    @JSONField(name = FIELD_CODE)
    public int mCode;
    @JSONField(name = FIELD_MSG)
    public String mMsg;

    /**
     * Filled from the "data" object; stays null when the response has no such key.
     */
    @JSONField(name = FIELD_DATA)
    public UserInfo mResult;

    /**
     * Format template with exactly one %s slot, filled by getHeaderUrl.
     */
    public static final String HEAD = "http://uc.avatars.example/avatar.php?uid=%s&size=middle";

}
