/*
 * Maps a reply holding an int code, a message and a nested result with tid and pid strings, bound
 * by fastjson through the field annotations.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

public class SendPostResult {

	/**
	 * These constants are public, unlike those in the other models, so other code can refer to
	 * these JSON keys.
	 */
	public static final String FIELD_CODE = "code";
	public static final String FIELD_MSG = "msg";
	public static final String FIELD_RESULT = "result";
	
	
	@JSONField(name = FIELD_CODE)
	public int  mCode;
	
	@JSONField(name = FIELD_MSG)
	public String mMsg;
	
	@JSONField(name = FIELD_RESULT)
	public PostResult mResult;
	
	@JSONType
	public static class PostResult{
		
		public static final String FIELD_TID = "tid";
		public static final String FIELD_PID = "pid";
		
		@JSONField(name = FIELD_TID)
		public String mTid;
		@JSONField(name = FIELD_PID)
		public String mPid;
	}
	
	
}
