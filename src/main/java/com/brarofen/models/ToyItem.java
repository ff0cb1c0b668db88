/*
 * Maps five capitalised JSON keys onto public fields through fastjson. Only the "ID" value is
 * parsed into an int; the rest stay strings.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * ToyItem
 */
@JSONType
public class ToyItem {

    private static final String FIELD_NAME = "Name";
    /**
     * The key is the short form "Des", not "Description" as in ToyDetailItem.
     */
    private static final String FIELD_DES = "Des";
    private static final String FIELD_ICON = "Icon";
    private static final String FIELD_TYPE = "Type";
    private static final String FIELD_ID = "ID";

    @JSONField(name = FIELD_NAME)
    public String mName;
    @JSONField(name = FIELD_DES)
    public String mDes;
    @JSONField(name = FIELD_ICON)
    public String mIcon;
    @JSONField(name = FIELD_TYPE)
    public String mType;
    @JSONField(name = FIELD_ID)
    public int mId;

}
