/*
 * Stand-in for the Umeng social SDK's SocializeException (com.umeng.socialize.exception), which
 * no registry serves: written from this app's calls (ThirdPartyUtils shows getMessage()). A
 * failed sign-in or share.
 */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

	private static final long serialVersionUID = 1L;

	public SocializeException(String message) {
		super(message);
	}
}
