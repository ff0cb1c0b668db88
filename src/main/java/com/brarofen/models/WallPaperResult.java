/*
 * Holds one wallpaper entry parsed from JSON and makes it Parcelable. Three field names differ
 * from their keys: "key" fills mTitle, "img" fills mImage, and "pubdate" fills mUpdateDate as a
 * long.
 */
package com.brarofen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * WallPaperResult
 */
@JSONType
public class WallPaperResult implements Parcelable {

    private static final String FIELD_KEY = "key";
    private static final String FIELD_URL = "url";
    private static final String FIELD_IMG = "img";
    private static final String FIELD_PUBDATE = "pubdate";

    @JSONField(name = FIELD_KEY)
    public String mTitle;
    @JSONField(name = FIELD_URL)
    public String mUrl;
    @JSONField(name = FIELD_IMG)
    public String mImage;
    @JSONField(name = FIELD_PUBDATE)
    public long mUpdateDate;

    public WallPaperResult() {

    }

    /**
     * Reads title, image, url, then date. This is not declaration order but matches writeToParcel,
     * so both sides must change together.
     */
    public WallPaperResult(Parcel in) {
        mTitle = in.readString();
        mImage = in.readString();
        mUrl = in.readString();
        mUpdateDate = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mImage);
        dest.writeString(mUrl);
        dest.writeLong(mUpdateDate);
    }

    /**
     * Android uses this static creator to rebuild instances; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<WallPaperResult> CREATOR = new Parcelable.Creator<WallPaperResult>() {
        @Override
        public WallPaperResult createFromParcel(Parcel source) {
            return new WallPaperResult(source);
        }

        @Override
        public WallPaperResult[] newArray(int size) {
            return new WallPaperResult[size];
        }
    };
}
