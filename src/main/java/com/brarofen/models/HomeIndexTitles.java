/*
 * Groups a titled set of key/value title entries parsed by fastjson, and makes both the group and
 * each entry Parcelable. The outer object writes its title and then the entry array through
 * ParcelUtils, which prefixes the array with its length or -1 for null, and the Parcel constructor
 * reads them back in that order. Each nested HomeIndexTitle writes only its two strings.
 */
package com.brarofen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class HomeIndexTitles implements Parcelable{

	/**
	 * Here the JSON key "key" maps to the whole array of entries, while inside HomeIndexTitle the
	 * same key maps to an entry's title.
	 */
	private  static final String FIELD_TITLE = "title";
	private static final String FIELD_KEY = "key";
	
	@JSONField(name = FIELD_TITLE)
	public String mTitle;
	
	@JSONField(name = FIELD_KEY)
	public HomeIndexTitle[] mHomeIndexTitles;
	
	
	
	
	public HomeIndexTitle[] getmHomeIndexTitles() {
		return mHomeIndexTitles;
	}

	public void setmHomeIndexTitles(HomeIndexTitle[] mHomeIndexTitles) {
		this.mHomeIndexTitles = mHomeIndexTitles;
	}

	public HomeIndexTitles() {
		
	}
	
	
	public HomeIndexTitles(Parcel source) {
		mTitle = source.readString();
		// Yields null when the writer recorded -1 for a null array, and an empty array when the
		// length was 0.
		mHomeIndexTitles = ParcelUtils.createTypedArray(source, HomeIndexTitle.CREATOR);
		
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		ParcelUtils.writeParcelableArray(dest, mHomeIndexTitles, flags);
	}



	@JSONType
	public static class HomeIndexTitle implements Parcelable{

		
		
		private static final String FIELD_KEY = "key";
		private static final String FIELD_VALUE = "value";
		
		/**
		 * JSON "key" fills mTitle and "value" fills mUrl.
		 */
		@JSONField(name = FIELD_KEY)
		public String mTitle;
		@JSONField(name = FIELD_VALUE)
		public String mUrl;
		/**
		 * Has no JSON annotation and is not written to the Parcel, so an entry rebuilt from a
		 * Parcel starts with false.
		 */
		public boolean mHasRefreshed;
		public HomeIndexTitle() {
			
		}
		
		public HomeIndexTitle(Parcel source){
			mTitle = source.readString();
			mUrl = source.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mTitle);
			dest.writeString(mUrl);
		}
		
		public static final Parcelable.Creator<HomeIndexTitle> CREATOR = new Creator<HomeIndexTitle>() {
			
			@Override
			public HomeIndexTitle[] newArray(int size) {
				return new HomeIndexTitle[size];
			}
			
			@Override
			public HomeIndexTitle createFromParcel(Parcel source) {
				return new HomeIndexTitle(source);
			}
			
		};
	}
	
	
	

	public static final Parcelable.Creator<HomeIndexTitles> CREATOR = new Creator<HomeIndexTitles>() {
		
		@Override
		public HomeIndexTitles[] newArray(int size) {
			return new HomeIndexTitles[size];
		}
		
		@Override
		public HomeIndexTitles createFromParcel(Parcel source) {
			return new HomeIndexTitles(source);
		}
	};
}
