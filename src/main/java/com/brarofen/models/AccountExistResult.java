package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * hope the format of the response data like below:
 * 
 * <pre>
 * {
 * "token": "0123456789abcdef0123456789abcdef",
 * "uid":"1000",
 * "username":"sampleuser"
 * }
 * </pre>
 */
@JSONType
public class AccountExistResult {
	/**
	 * The constants are not what fastjson reads; each annotation below names its key as a literal.
	 */
	public static final String FIELD_TOKEN = "token";
	@JSONField(name = "token")
	public String mToken;
	/**
	 * This constant is private, unlike the token and username constants.
	 */
	private static final String FIELD_UID = "uid";
	@JSONField(name = "uid")
	public String mUid;
	public static final String FIELD_USERNAME = "username";
	@JSONField(name = "username")
	public String mUserName;

}
