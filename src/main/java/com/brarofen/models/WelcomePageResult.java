/*
 * Holds a url and an image string parsed from the JSON keys "url" and "img", and carries them
 * across Android components as a Parcelable.
 */
package com.brarofen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * WelcomePage
 */
@JSONType
public class WelcomePageResult implements Parcelable {

    private static final String FIELD_URL = "url";
    private static final String FIELD_IMG = "img";

    @JSONField(name = FIELD_URL)
    public String mUrl;
    @JSONField(name = FIELD_IMG)
    public String mImage;

    public WelcomePageResult() {

    }

    /**
     * The image is read before the url, the reverse of declaration order, matching writeToParcel.
     * Swapping one side only would exchange the two values.
     */
    public WelcomePageResult(Parcel in) {
        mImage = in.readString();
        mUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImage);
        dest.writeString(mUrl);
    }

    /**
     * Static creator that Android looks up to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<WelcomePageResult> CREATOR = new Parcelable.Creator<WelcomePageResult>() {
        @Override
        public WelcomePageResult createFromParcel(Parcel source) {
            return new WelcomePageResult(source);
        }

        @Override
        public WelcomePageResult[] newArray(int size) {
            return new WelcomePageResult[size];
        }
    };
}
