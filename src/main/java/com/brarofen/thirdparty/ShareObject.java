/*
 * Holds a share's title, body text and link in public, mutable fields.
 */
package com.brarofen.thirdparty;

public class ShareObject {
	
	public ShareObject (String title, String content, String url) {
		mTitle = title;
		mContent = content;
		mUrl = url;
	}
	
	public String mTitle;
	public String mContent;
	public String mUrl;
	
}
