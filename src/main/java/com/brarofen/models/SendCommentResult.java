/*
 * Holds the single status string that fastjson reads from the JSON key "status".
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class SendCommentResult {

	private static final String FIELD_STATUS = "status";

	@JSONField(name = FIELD_STATUS)
	public String mStatus;

}
