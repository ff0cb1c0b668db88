/*
 * Holds one home-index entry that fastjson fills from the JSON keys named by the FIELD_ constants,
 * and that Android can pass between components as a Parcelable. The Parcel constructor, reached
 * through CREATOR, reads fields back in exactly the order writeToParcel writes them, so the two
 * lists must change together. getItemType maps the type string onto a position in
 * Constant.HOME_INDEX_TYPES.
 */
package com.brarofen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.brarofen.global.Constant;

@JSONType
public class HomeIndexItem implements Parcelable{

	/**
	 * Each constant is the JSON key for the field annotated with it; changing a constant's value
	 * changes which key fastjson binds to that field.
	 */
	private static final String FIELD_AID = "aid";
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_CLICK = "click";
	private static final String FIELD_WRITER = "writer";
	private static final String FIELD_DESCRIPTION = "description";
	private static final String FIELD_LITPIC = "litpic";
	private static final String FIELD_URL = "url";
	private static final String FIELD_MURL = "murl";
	private static final String FIELD_HTML5 = "html5";
	private static final String FIELD_TIMESTAMP = "timestamp";
	private static final String FIELD_PUBDATE = "pubdate";
	private static final String FIELD_TYPE = "type";
	
	@JSONField(name = FIELD_AID)
	public int mAid;
	@JSONField(name = FIELD_TITLE)
	public String mTitle;
	@JSONField(name = FIELD_CLICK)
	public String mClick;
	@JSONField(name = FIELD_WRITER)
	public String mWriter;
	@JSONField(name = FIELD_DESCRIPTION)
	public String mDescription;
	@JSONField(name = FIELD_LITPIC)
	public String mLitPic;
	@JSONField(name = FIELD_URL)
	public String mUrl;
	@JSONField(name = FIELD_MURL)
	public String mMurl;
	@JSONField(name = FIELD_HTML5)
	public String mHtml5;
	@JSONField(name = FIELD_TIMESTAMP)
	public long mTimestamp;
	@JSONField(name = FIELD_PUBDATE)
	public String mPubDate;
	@JSONField(name = FIELD_TYPE)
	public String mType;
	
	
	
	public HomeIndexItem() {
		super();
	}
	
	/**
	 * Reads an int, then strings, then a long, then strings, in the same sequence writeToParcel
	 * uses; any mismatch would shift every later value into the wrong field.
	 */
	public HomeIndexItem(Parcel source){
		mAid = source.readInt();
		mTitle = source.readString();
		mClick = source.readString();
		mWriter = source.readString();
		mDescription = source.readString();
		mLitPic = source.readString();
		mUrl = source.readString();
		mMurl = source.readString();
		mHtml5 = source.readString();
		mTimestamp = source.readLong();
		mPubDate = source.readString();
		mType = source.readString();
	}
	
	/**
	 * Linear search that returns the first index whose entry equals mType, so an mType matching
	 * the third entry gives 2; with no match, including a null mType against non-null entries, it
	 * returns -1.
	 */
	public int getItemType(){
		int length = Constant.HOME_INDEX_TYPES.length;
		for(int index = 0; index < length; index++){
			if(Constant.HOME_INDEX_TYPES[index].equals(mType)){
				return index;
			}
		}
		return -1;
	}
	
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mAid);
		dest.writeString(mTitle);
		dest.writeString(mClick);
		dest.writeString(mWriter);
		dest.writeString(mDescription);
		dest.writeString(mLitPic);
		dest.writeString(mUrl);
		dest.writeString(mMurl);
		dest.writeString(mHtml5);
		dest.writeLong(mTimestamp);
		dest.writeString(mPubDate);
		dest.writeString(mType);
	}
	
	/**
	 * Lets Parcel rebuild single items and arrays of them; ParcelUtils.createTypedArray uses it
	 * for the related list in PicDetailInfo.
	 */
	public static final Parcelable.Creator<HomeIndexItem> CREATOR = new Creator<HomeIndexItem>() {
		
		@Override
		public HomeIndexItem[] newArray(int size) {
			return new HomeIndexItem[size];
		}
		
		@Override
		public HomeIndexItem createFromParcel(Parcel source) {
			
			return new HomeIndexItem(source);
		}
	};
	
	
}
