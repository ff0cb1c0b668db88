/*
 * Holds the server's reply to a bind-player request; fastjson fills the three public fields from
 * the JSON keys State, Msg and Data named by the constants.
 */
package com.brarofen.app.tools.garrison;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class BindPlayerResult {
    private static final String FIELD_STATE = "State";
    private static final String FIELD_MSG = "Msg";
    private static final String FIELD_DATA = "Data";

    @JSONField(name = FIELD_STATE)
    public int mState;

    @JSONField(name = FIELD_MSG)
    public String mMsg;

    @JSONField(name = FIELD_DATA)
    public String mData;
}
