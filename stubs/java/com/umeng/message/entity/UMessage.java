/*
 * Stand-in for the Umeng push SDK's UMessage (com.umeng.message.entity), which no registry
 * serves: written from this app's calls (the public fields App's notification click handler
 * reads). One push message.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

	public String msg_id;
	public String alias;
	public String display_type;
	public long random_min;

	public String title;
	public String ticker;
	public String text;
	/** What a click does: "go_app", "go_url", "go_activity" or "go_custom". */
	public String after_open;
	public String url;
	public String activity;
	public String custom;

	public Map<String, String> extra = new HashMap<String, String>();

	public UMessage() {
	}
}
