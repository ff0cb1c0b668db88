/*
 * Holds a picture article's detail: the same scalar fields as HomeIndexItem, plus an array of
 * pic/text pairs and an array of related HomeIndexItem entries, all bound from JSON by fastjson.
 * As a Parcelable it writes the scalars, then the related array, then the picture array through
 * ParcelUtils, and the Parcel constructor reads them back in that same order. PicInfo is the
 * element type of the picture array and has its own CREATOR for that path.
 */
package com.brarofen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class PicDetailInfo implements Parcelable {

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
	private static final String FIELD_CONTENT = "content";
	private static final String FIELD_RELEVANT = "relevant";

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
	/**
	 * JSON key "content" fills the picture list and "relevant" the related list; in the Parcel
	 * they appear in the reverse order of these declarations.
	 */
	@JSONField(name = FIELD_CONTENT)
	public PicInfo[] mPicInfos;
	@JSONField(name = FIELD_RELEVANT)
	public HomeIndexItem[] mRelevant;

	public PicDetailInfo() {
	}

	/**
	 * The scalar reads mirror writeToParcel one for one; the two arrays come last, related items
	 * before pictures to match the write order, and each comes back null if it was written as
	 * null.
	 */
	public PicDetailInfo(Parcel source) {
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
		mRelevant = ParcelUtils.createTypedArray(source, HomeIndexItem.CREATOR);
		mPicInfos = ParcelUtils.createTypedArray(source, PicInfo.CREATOR);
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
		// Swapping these two lines without swapping the reads would make createTypedArray rebuild
		// related items from picture data.
		ParcelUtils.writeParcelableArray(dest, mRelevant, flags);
		ParcelUtils.writeParcelableArray(dest, mPicInfos, flags);

	}

	public static final Parcelable.Creator<PicDetailInfo> CREATOR = new Creator<PicDetailInfo>() {

		@Override
		public PicDetailInfo[] newArray(int size) {
			return new PicDetailInfo[size];
		}

		@Override
		public PicDetailInfo createFromParcel(Parcel source) {

			return new PicDetailInfo(source);
		}
	};

	/**
	 * Holds the strings under JSON keys "pic" and "text", parcelled as two strings in that order.
	 */
	public static class PicInfo implements Parcelable {

		private static final String FIELD_PIC = "pic";
		private static final String FIELD_TEXT = "text";

		@JSONField(name = FIELD_PIC)
		public String mPic;
		@JSONField(name = FIELD_TEXT)
		public String mText;

		public PicInfo() {

		}

		public PicInfo(Parcel source) {
			mPic = source.readString();
			mText = source.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mPic);
			dest.writeString(mText);
		}

		/**
		 * Used by createTypedArray when the outer object is rebuilt from a Parcel.
		 */
		public static final Parcelable.Creator<PicInfo> CREATOR = new Creator<PicInfo>() {

			@Override
			public PicInfo[] newArray(int size) {
				return new PicInfo[size];
			}

			@Override
			public PicInfo createFromParcel(Parcel source) {
				return new PicInfo(source);
			}
		};
	}
}
