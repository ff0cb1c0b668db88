/*
 * Reads a like response whose "result" string is tested against "true".
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class CommentLikeResult {
    private static final String FIELD_RESULT = "result";
    @JSONField(name = FIELD_RESULT)
    public String mResult;

    /**
     * Calls equals on the constant, so a null mResult gives false instead of throwing; "TRUE" or
     * "1" also give false.
     */
    public boolean isSuccess() {
        return "true".equals(mResult);
    }
}
