/*
 * Reads only the code and msg of a favorite response; code stays 0 when missing.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class FavoriteResult {

    private static final String FIELD_CODE = "code";

    private static final String FIELD_MSG = "msg";

    @JSONField(name = FIELD_CODE)
    public int mCode;
    @JSONField(name = FIELD_MSG)
    public String mMsg;

}
