/*
 * Holds one video's details parsed from JSON by fastjson and passes them between Android
 * components as a Parcelable. It includes an array of VideoInfo parts under "content" and an array
 * of HomeIndexItem entries under "relevant". writeToParcel and the Parcel constructor walk the
 * fields in the same fixed order, and both arrays go through ParcelUtils with their element
 * creators. getItemType turns the type string into its position in Constant.HOME_INDEX_TYPES.
 */
package com.brarofen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.brarofen.global.Constant;

/**
 * VideoDetailInfo
 */
@JSONType
public class VideoDetailInfo implements Parcelable {

    private static final String FIELD_AID = "aid";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_CLICK = "click";
    private static final String FIELD_WRITER = "writer";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_LITPIC = "litpic";
    private static final String FIELD_URL = "url";
    private static final String FIELD_MURL = "murl";
    private static final String FIELD_HTML5 = "html5";
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_TIMESTAMP = "timestamp";
    private static final String FIELD_PUBDATE = "pubdate";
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
    /**
     * A long rather than an int, parcelled with writeLong and readLong so the full value survives.
     */
    @JSONField(name = FIELD_TIMESTAMP)
    public long mTimestamp;
    @JSONField(name = FIELD_PUBDATE)
    public String mPubDate;
    @JSONField(name = FIELD_TYPE)
    public String mType;
    /**
     * The JSON key is "content" but the field is named mVideoInfo; each element holds one video
     * string and its text.
     */
    @JSONField(name = FIELD_CONTENT)
    public VideoInfo[] mVideoInfo;
    @JSONField(name = FIELD_RELEVANT)
    public HomeIndexItem[] mRelevant;

    public VideoDetailInfo() {

    }

    /**
     * Must read in the exact order writeToParcel writes: the int aid, then eleven strings with the
     * long timestamp between html5 and pubdate, then relevant before video info. Changing the
     * order on only one side shifts every later value into the wrong field.
     */
    public VideoDetailInfo(Parcel in) {
        mAid = in.readInt();
        mTitle = in.readString();
        mClick = in.readString();
        mWriter = in.readString();
        mDescription = in.readString();
        mLitPic = in.readString();
        mUrl = in.readString();
        mMurl = in.readString();
        mHtml5 = in.readString();
        mTimestamp = in.readLong();
        mPubDate = in.readString();
        mType = in.readString();
        // The creator passed must match the element type written in this slot, HomeIndexItem here
        // and VideoInfo next.
        mRelevant = ParcelUtils.createTypedArray(in, HomeIndexItem.CREATOR);
        mVideoInfo = ParcelUtils.createTypedArray(in, VideoInfo.CREATOR);
    }

    /**
     * Linear search that returns the index of the first entry in Constant.HOME_INDEX_TYPES equal
     * to mType, or -1 when none matches. For a list of {"a", "b"} and mType "b", the loop returns
     * 1. Because equals is called on the list entry, a null mType simply yields -1.
     */
    public int getItemType() {
        for (int i = 0, count = Constant.HOME_INDEX_TYPES.length; i < count; i++) {
            String type = Constant.HOME_INDEX_TYPES[i];
            if (type.equals(mType)) {
                return i;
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
        // The arrays go after all scalar fields, in the same order the constructor reads them.
        ParcelUtils.writeParcelableArray(dest, mRelevant, flags);
        ParcelUtils.writeParcelableArray(dest, mVideoInfo, flags);
    }

    public static final Parcelable.Creator<VideoDetailInfo> CREATOR = new Parcelable.Creator<VideoDetailInfo>() {
        @Override
        public VideoDetailInfo createFromParcel(Parcel source) {
            return new VideoDetailInfo(source);
        }

        @Override
        public VideoDetailInfo[] newArray(int size) {
            return new VideoDetailInfo[size];
        }
    };

    /**
     * Part type held in mVideoInfo; it parcels its two strings, video then text, in matching
     * order.
     */
    public static class VideoInfo implements Parcelable {
        private static final String FIELD_VIDEO = "video";
        private static final String FIELD_TEXT = "text";

        @JSONField(name = FIELD_VIDEO)
        public String mVideo;
        @JSONField(name = FIELD_TEXT)
        public String mText;

        public VideoInfo() {

        }

        public VideoInfo(Parcel in) {
            mVideo = in.readString();
            mText = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mVideo);
            dest.writeString(mText);
        }

        public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
            @Override
            public VideoInfo createFromParcel(Parcel source) {
                return new VideoInfo(source);
            }

            @Override
            public VideoInfo[] newArray(int size) {
                return new VideoInfo[size];
            }
        };

    }

}
