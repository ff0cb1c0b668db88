/*
 * Plain holder of six author display strings, set only through the constructor and carrying no
 * JSON annotations.
 */
package com.brarofen.models;

public class SpecialAuthorInfo {

	public String mName;
	public String mLitPic;
	public String mZangs;
	public String mZang;
	public String mClick;
	public String mWallpaper;
	
	
	/**
	 * Every parameter is a String, so swapping two arguments compiles without error; pass them in
	 * the declared order.
	 */
	public SpecialAuthorInfo(String name, String litPic, String zangs, String zang, String click, String wallpaper) {
		super();
		mName = name;
		mLitPic = litPic;
		mZangs = zangs;
		mZang = zang;
		mClick = click;
		mWallpaper = wallpaper;
	}

	
}
