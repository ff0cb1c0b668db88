/*
 * Helpers that write and read booleans, single Parcelables and Parcelable arrays on a Parcel, each
 * writer paired with a reader that expects its layout.
 */
package com.brarofen.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

	/**
	 * Only a byte of 1 reads as true; any other byte reads as false.
	 */
	public static boolean readBoolean(Parcel parcel){
		return parcel.readByte() == 1;
	}
	
	public static void writeBoolean(Parcel parcel, boolean value){
		parcel.writeByte((byte) (value ? 1 : 0));
	}
	
	/**
	 * Expects the marker int written by writeParcelable, where -1 means null and 1 means an object
	 * follows.
	 */
	public static final <T extends Parcelable> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator){
		int content = parcel.readInt();
		if(content < 0){
			return null;
		}
		return creator.createFromParcel(parcel);
	}
	
	public static final <T extends Parcelable> void writeParcelable(Parcel parcel, T value, int parcelableFlags){
		if(value == null){
			parcel.writeInt(-1);
		}else{
			parcel.writeInt(1);
			value.writeToParcel(parcel, parcelableFlags);
		}
	}
	
	/**
	 * Reads the length that writeParcelableArray wrote, with -1 giving null and 0 an empty array,
	 * then rebuilds that many elements in order.
	 */
	public static final <T extends Parcelable> T[] createTypedArray(Parcel parcel, Parcelable.Creator<T> creator){
		int size = parcel.readInt();
		if(size < 0){
			return null;
		}
		T[] result = creator.newArray(size);
		for(int index = 0; index < size; index++){
			result[index] = creator.createFromParcel(parcel);
		}
		return result;
	}

	/**
	 * Writes no per-element marker, so every element must be non-null, and the reader must be
	 * createTypedArray.
	 */
	public static final <T extends Parcelable> void writeParcelableArray(Parcel parcel, T[] value, int parcelableFlags){
		if(value == null){
			parcel.writeInt(-1);
		}else{
			int size = value.length;
			parcel.writeInt(size);
			for(int index = 0; index < size; index++){
				value[index].writeToParcel(parcel, parcelableFlags);
			}
		}
	}
}
