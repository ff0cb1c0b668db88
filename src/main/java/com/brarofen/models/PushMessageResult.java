/*
 * Models a push message payload as fastjson parses it: a top-level display type, message id, alias
 * and a long random_min value, with a nested body and a nested extra object. MessageBody holds the
 * ticker, text, title, play and after-open settings, and MessageExtra holds the extra keys. All
 * nested values are strings, so callers parse any numbers or flags there themselves.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class PushMessageResult {

	private static final String DISPLAY_TYPE = "display_type";
	private static final String BODY = "body";
	private static final String RANDOM_MIN = "random_min";
	private static final String MSG_ID = "msg_id";
	private static final String ALIAS  = "alias";
	private static final String EXTRA  = "extra";
	
	@JSONField(name = DISPLAY_TYPE)
	public String mDisplayType;
	@JSONField(name = BODY)
	public MessageBody mBody;
	
	/**
	 * This is the only numeric field in the payload; if the key is missing, it keeps the Java
	 * default of 0.
	 */
	@JSONField(name = RANDOM_MIN)
	public long mRandomMin;
	
	@JSONField(name = MSG_ID)
	public String mMsgId;
	@JSONField(name = ALIAS )
	public String mAlias;
	
	@JSONField(name = EXTRA )
	public MessageExtra mExtra;
	@JSONType
	public static class MessageBody{
		
		private static final String TICKER = "ticker";
		private static final String TEXT = "text";
		private static final String TITLE = "title";
		/**
		 * The play_ and after_open values are kept as raw strings, not booleans.
		 */
		private static final String PLAY_VIBRATE = "play_vibrate";
		private static final String PLAY_LIGHTS = "play_lights";
		private static final String PLAY_SOUND = "play_sound";
		private static final String AFTER_OPEN = "after_open";
		private static final String URL = "url";
		private static final String CUSTOM = "custom";
		private static final String ACTIVITY = "activity";
		
		@JSONField(name = TICKER)
		public String mTicker;
		@JSONField(name = TEXT)
		public String mText;
		@JSONField(name = TITLE)
		public String mTitle;
		@JSONField(name = PLAY_VIBRATE)
		public String mPlayVibrate;
		@JSONField(name = PLAY_LIGHTS)
		public String mPlayLights;
		@JSONField(name = PLAY_SOUND)
		public String mPlaySound;
		@JSONField(name = AFTER_OPEN)
		public String mAfterOpen;
		@JSONField(name = URL)
		public String mUrl;
		@JSONField(name = CUSTOM)
		public String mCustom;
		@JSONField(name = ACTIVITY)
		public String mActivity;
	}
	
	@JSONType
	public static class MessageExtra{
		
		private static final String COUNT  = "count";
		private static final String AID = "aid";
		private static final String URL  = "url";
		private static final String TYPE = "type";
		/**
		 * Unlike its neighbours this key is mixed-case; keep the constant exactly as the payload
		 * spells it.
		 */
		private static final String NOTIFICATION_TYPE = "NotificationType";
		private static final String BADGE = "badge";
		
		@JSONField(name = COUNT)
		public String mCount;
		@JSONField(name = AID)
		public String mAid;
		@JSONField(name = URL)
		public String mUrl;
		@JSONField(name = TYPE)
		public String mType;
		@JSONField(name = NOTIFICATION_TYPE)
		public String mNotificationType;
		@JSONField(name = BADGE)
		public String mBadge;
	}
}
