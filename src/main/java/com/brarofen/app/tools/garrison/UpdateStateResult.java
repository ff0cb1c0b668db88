/*
 * Same reply shape as TaskListResult: fastjson fills mCode, mMsg and mData from the JSON keys
 * State, Msg and Data.
 */
package com.brarofen.app.tools.garrison;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class UpdateStateResult {
	@JSONField(name=FIELD_CODE)
	public int mCode;
	
	@JSONField(name=FIELD_MSG)
	public String mMsg;
	
	@JSONField(name=FIELD_DATA)
	public Map<String, Object> mData;
	
	private final String FIELD_CODE = "State";
	private final String FIELD_MSG = "Msg";
	private final String FIELD_DATA = "Data";
}
