/*
 * Parses a reply holding a numeric code, a message and a "result" array. Each array element
 * describes one uploaded file by aid, attachment, size, url and file_name.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * UploadResult
 */
@JSONType
public class UploadResult {

    /**
     * These key constants are public, unlike in most models, so other code can build or read the
     * same keys by name.
     */
    public static final String FIELD_CODE = "code";
    public static final String FIELD_MSG = "msg";
    public static final String FIELD_RESULT = "result";

    @JSONField(name = FIELD_CODE)
    public int mCode;
    @JSONField(name = FIELD_MSG)
    public String mMsg;
    @JSONField(name = FIELD_RESULT)
    public UploadItem[] mResult;

    @JSONType
    public static class UploadItem {
        public static final String FIELD_AID = "aid";
        public static final String FIELD_ATTACHMENT = "attachment";
        public static final String FIELD_FILESIZE = "filesize";
        public static final String FIELD_URL = "url";
        /**
         * The JSON key uses an underscore, "file_name", while the field is camel case.
         */
        public static final String FIELD_FILENAME = "file_name";

        @JSONField(name = FIELD_AID)
        public int mAid;
        @JSONField(name = FIELD_ATTACHMENT)
        public String mAttachment;
        @JSONField(name = FIELD_FILESIZE)
        public int mFilesize;
        @JSONField(name = FIELD_URL)
        public String mUrl;
        @JSONField(name = FIELD_FILENAME)
        public String mFileName;
    }

}
