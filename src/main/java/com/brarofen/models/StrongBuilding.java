/*
 * Holds six string fields read from JSON keys prefixed "m_" and can travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same six fields
 * in the same order, and that shared order is what puts each value back into the right field.
 */
package com.brarofen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * StrongBuilding
 */
@JSONType
public class StrongBuilding implements Parcelable {

    private static final String FIELD_ID = "m_id";
    private static final String FIELD_ALLIANCENAME = "m_alliancename";
    private static final String FIELD_HORDENAME = "m_hordename";
    private static final String FIELD_BDESCRIPTION = "m_bdescription";
    private static final String FIELD_GARRRESCOST = "m_garrResCost";
    private static final String FIELD_LVL = "m_lvl";

    @JSONField(name = FIELD_ID)
    public String mId;
    @JSONField(name = FIELD_ALLIANCENAME)
    public String mAlliancename;
    @JSONField(name = FIELD_HORDENAME)
    public String mHordename;
    @JSONField(name = FIELD_BDESCRIPTION)
    public String mBdescription;
    @JSONField(name = FIELD_GARRRESCOST)
    public String mGarrResCost;
    @JSONField(name = FIELD_LVL)
    public String mLvl;

    /**
     * Leaves every field null. Because the fields are public, they are then set directly.
     */
    public StrongBuilding() {

    }

    /**
     * Reads in the exact order writeToParcel writes. Inserting or reordering a field on one side
     * only shifts every later value into the wrong field.
     */
    public StrongBuilding(Parcel in) {
        mId = in.readString();
        mAlliancename = in.readString();
        mHordename = in.readString();
        mBdescription = in.readString();
        mGarrResCost = in.readString();
        mLvl = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mAlliancename);
        dest.writeString(mHordename);
        dest.writeString(mBdescription);
        dest.writeString(mGarrResCost);
        dest.writeString(mLvl);
    }

    /**
     * Android rebuilds instances from a Parcel through this static field; newArray only allocates
     * a null-filled array of the given size.
     */
    public static final Creator<StrongBuilding> CREATOR = new Creator<StrongBuilding>() {

        public StrongBuilding createFromParcel(Parcel source) {
            return new StrongBuilding(source);
        }

        public StrongBuilding[] newArray(int size) {
            return new StrongBuilding[size];
        }
    };


}
