/*
 * Server-list reply parsed by fastjson, where code is a status number and data is a list of maps,
 * each from a section name to that section's server names.
 */
package com.brarofen.app.tools.garrison;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

public class GarrisonServerResult {
    private static final String FIELD_DATA = "data";
    private static final String FIELD_CODE = "code";

    @JSONField(name = FIELD_DATA)
    public List<Map<String, List<String>>> mData;

    @JSONField(name = FIELD_CODE)
    public int mCode;
}
