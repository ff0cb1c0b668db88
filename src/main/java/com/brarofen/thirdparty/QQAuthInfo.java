/*
 * Carries the profile fields and access token of a QQ login through a Parcel, for example as an
 * Intent extra. writeToParcel and the Parcel constructor handle the same five strings, and Android
 * rebuilds instances through CREATOR.
 */
package com.brarofen.thirdparty;

import android.os.Parcel;
import android.os.Parcelable;

public class QQAuthInfo implements Parcelable {
	public String profile_image_url;
	public String gender;
	public String screen_name;
	public String access_token;
	public String openid;
	
	public QQAuthInfo() {
	}
	
	public QQAuthInfo(Parcel in) {
		// Parcel reads by position, so this order must match writeToParcel exactly, and a new
		// field must be added at the same spot in both.
		profile_image_url = in.readString();
		gender = in.readString();
		screen_name = in.readString();
		access_token = in.readString();
		openid = in.readString();		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(profile_image_url);
		dest.writeString(gender);
		dest.writeString(screen_name);
		dest.writeString(access_token);
		dest.writeString(openid);
	}
	
	public static final Parcelable.Creator<QQAuthInfo> CREATOR = new Parcelable.Creator<QQAuthInfo>() {

		@Override
		public QQAuthInfo createFromParcel(Parcel source) {
			return new QQAuthInfo(source);
		}

		@Override
		public QQAuthInfo[] newArray(int size) {
			return new QQAuthInfo[size];
		}
	};

}
