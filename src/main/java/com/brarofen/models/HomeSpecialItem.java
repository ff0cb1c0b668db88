/*
 * Carries one special-section item decoded by fastjson from the keys in the FIELD_ constants and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * mirror each other field by field, mixing writeInt and writeString calls, and CREATOR ties the
 * constructor into Parcel's read path. Adding a field means adding it at the same position in both
 * methods.
 */
package com.brarofen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class HomeSpecialItem implements Parcelable{

	
	/**
	 * These are the JSON keys as the data spells them; the field names below follow these strings,
	 * not the other way round.
	 */
	private static final String FIELD_ID = "id";
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_CLICK = "click";
	private static final String FIELD_POSTS = "posts";
	private static final String FIELD_ZANGS = "zangs";
	private static final String FIELD_ZANG = "zang";
	private static final String FIELD_WRITER = "writer";
	private static final String FIELD_FACE = "face";
	private static final String FIELD_AUTHERID = "autherid";
	private static final String FIELD_AUTHERAPI = "autherapi";
	private static final String FIELD_TYPE = "type";
	private static final String FIELD_LITPIC = "litpic";
	private static final String FIELD_SENDDATE = "senddate";
	private static final String FIELD_DESCRIPTION = "description";
	private static final String FIELD_URL = "url";
	private static final String FIELD_MURL = "murl";
	private static final String FIELD_HTML5 = "html5";
	
	/**
	 * mId, mPosts, mZangs and mAutherId are ints, while the similar-looking mClick and mZang are
	 * strings, so the Parcel calls for them differ.
	 */
	@JSONField(name = FIELD_ID)
	public int mId;
	@JSONField(name = FIELD_TITLE)
	public String mTitle;
	@JSONField(name = FIELD_CLICK)
	public String mClick;
	@JSONField(name = FIELD_POSTS)
	public int mPosts;
	@JSONField(name = FIELD_ZANGS)
	public int mZangs;
	@JSONField(name = FIELD_ZANG)
	public String mZang;
	@JSONField(name = FIELD_WRITER)
	public String mWriter;
	@JSONField(name = FIELD_FACE)
	public String mFace;
	@JSONField(name = FIELD_AUTHERID)
	public int mAutherId;
	@JSONField(name = FIELD_AUTHERAPI)
	public String mAutherApi;
	@JSONField(name = FIELD_TYPE)
	public String mType;
	@JSONField(name = FIELD_LITPIC)
	public String mLitPic;
	@JSONField(name = FIELD_SENDDATE)
	public String mSendDate;
	@JSONField(name = FIELD_DESCRIPTION)
	public String mDescription;
	@JSONField(name = FIELD_URL)
	public String mUrl;
	@JSONField(name = FIELD_MURL)
	public String mMurl;
	@JSONField(name = FIELD_HTML5)
	public String mHtml5;
	
	/**
	 * An empty instance; every field keeps its default until the JSON parse sets it.
	 */
	public HomeSpecialItem() {
		
	}
	
	/**
	 * Reads in the order writeToParcel writes: an int id, two strings, two ints, three strings, an
	 * int author id, then strings to the end. Reading one type where the other was written
	 * corrupts the rest of the stream.
	 */
	public HomeSpecialItem(Parcel source){
		mId = source.readInt();
		mTitle = source.readString();
		mClick = source.readString();
		mPosts = source.readInt();
		mZangs = source.readInt();
		mZang = source.readString();
		mWriter = source.readString();
		mFace = source.readString();
		mAutherId = source.readInt();
		mAutherApi = source.readString();
		mType = source.readString();
		mLitPic = source.readString();
		mSendDate = source.readString();
		mDescription = source.readString();
		mUrl = source.readString();
		mMurl = source.readString();
		mHtml5 = source.readString();
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeString(mTitle);
		dest.writeString(mClick);
		dest.writeInt(mPosts);
		dest.writeInt(mZangs);
		dest.writeString(mZang);
		dest.writeString(mWriter);
		dest.writeString(mFace);
		dest.writeInt(mAutherId);
		dest.writeString(mAutherApi);
		dest.writeString(mType);
		dest.writeString(mLitPic);
		dest.writeString(mSendDate);
		dest.writeString(mDescription);
		dest.writeString(mUrl);
		dest.writeString(mMurl);
		dest.writeString(mHtml5);
		
	}
	
	public static final Parcelable.Creator<HomeSpecialItem> CREATOR = new Creator<HomeSpecialItem>() {
		
		@Override
		public HomeSpecialItem[] newArray(int size) {
			return new HomeSpecialItem[size];
		}
		
		@Override
		public HomeSpecialItem createFromParcel(Parcel source) {
			return  new HomeSpecialItem(source);
		}
	};
}
