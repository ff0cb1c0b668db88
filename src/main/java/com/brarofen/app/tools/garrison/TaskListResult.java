/*
 * Maps the JSON reply keys State, Msg and Data onto fields through fastjson. TaskListFragment
 * treats State 1 as success and reads two lists from Data.
 */
package com.brarofen.app.tools.garrison;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class TaskListResult {
	private final String FIELD_CODE = "State";
	private final String FIELD_MSG = "Msg";
	private final String FIELD_DATA = "Data";
	
	@JSONField(name=FIELD_CODE)
	public int mCode;
	
	@JSONField(name=FIELD_MSG)
	public String mMsg;
	
	@JSONField(name=FIELD_DATA)
	public Map<String, Object> mData;
}
