/*
 * Holds one compile-time debug flag, set to false here.
 */
package com.brarofen.thirdparty.global;

public class Constant {
	//正式发布版本时要将它设为false
	public static final boolean DEBUG = false ;
	
}
