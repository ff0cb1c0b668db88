/*
 * Resolves the Uri of a picked image to a filesystem path string. getPath chooses one of three
 * routes. A document Uri, checked only on KitKat and later, goes to getDocumentPath, which maps
 * three provider authorities either to a path or to a media-store row. Any other content Uri is
 * queried directly for its _data column through getDataColumn, and a file Uri gives its own path.
 * A route that finds nothing yields null, which getPath turns into an empty string.
 */
package com.brarofen.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked image Uri (a file, a media content Uri or a KitKat document Uri) into a file
 * path.
 */
public class PickKitkatUtil {

	/**
	 * Never returns null: a Uri that names no file gives "", whose File does not exist.
	 */
	public static String getPath(Context context, Uri uri) {
		String path = null;
		if (uri != null) {
			// The SDK test comes first because DocumentsContract.isDocumentUri only exists from
			// KitKat on, and && skips the call on older systems.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					&& DocumentsContract.isDocumentUri(context, uri)) {
				path = getDocumentPath(context, uri);
			} else if ("content".equalsIgnoreCase(uri.getScheme())) {
				path = getDataColumn(context, uri, null, null);
			} else if ("file".equalsIgnoreCase(uri.getScheme())) {
				path = uri.getPath();
			}
		}
		return path == null ? "" : path;
	}

	private static String getDocumentPath(Context context, Uri uri) {
		String docId = DocumentsContract.getDocumentId(uri);
		String authority = uri.getAuthority();
		// Only the primary volume is mapped; an id for any other volume, or one without a colon,
		// falls through to null.
		if ("com.android.externalstorage.documents".equals(authority)) {
			// "primary:DCIM/a.jpg"
			String[] split = docId.split(":");
			if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
		} else if ("com.android.providers.downloads.documents".equals(authority)) {
			try {
				// Download document ids are numeric row ids appended to the public downloads Uri;
				// a non-numeric id returns null instead of throwing.
				Uri contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
				return getDataColumn(context, contentUri, null, null);
			} catch (NumberFormatException e) {
				return null;
			}
		} else if ("com.android.providers.media.documents".equals(authority)) {
			// "image:42"
			String[] split = docId.split(":");
			if (split.length > 1) {
				Uri contentUri;
				// The prefix before the colon picks the media table, with every prefix other than
				// video or audio looked up among images; split[1] is matched against _id.
				if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				}
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// Only the _data column is requested, and the first row is the one read.
			cursor = context.getContentResolver().query(uri, new String[] { "_data" },
					selection, selectionArgs, null);
			// An empty cursor or a missing column gives null, any exception from the query is
			// swallowed and also gives null, and finally closes the cursor on every path.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("_data");
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
