/*
 * Reads one integer under "count" from a JSON response; it stays 0 when the key is absent.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class CommentCount {
    private static final String FIELD_COUNT = "count";
    @JSONField(name = FIELD_COUNT)
    public int mCount;

}
