/*
 * Stores favorite HomeIndexItem entries in the favorite table of UserDataProvider, keyed by aid.
 * addFavorite asks hasFavoriteItem whether to update the existing row or insert a new one, and
 * stamps each write with the current time in seconds. getFavorites reads the rows back newest
 * first by that stamp, and deleteFavorite removes a row by aid.
 */
package com.brarofen.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.brarofen.db.UserDataProvider;
import com.brarofen.models.HomeIndexItem;

import java.util.ArrayList;

public class FavoriteDao {

    /**
     * A null item is ignored. Both branches write the same columns, and date is currentTimeMillis
     * divided by 1000, so 12,345 ms is stored as 12.
     */
    public static void addFavorite(HomeIndexItem item) {
        if (item == null)
            return;
        if (hasFavoriteItem(item.mAid)) {
            ContentValues values = new ContentValues();
            values.put("aid", item.mAid);
            values.put("title", item.mTitle);
            values.put("writer", item.mWriter);
            values.put("click", item.mClick);
            values.put("description", item.mDescription);
            values.put("litpic", item.mLitPic);
            values.put("url", item.mUrl);
            values.put("murl", item.mMurl);
            values.put("html5", item.mHtml5);
            values.put("timestamp", item.mTimestamp);
            values.put("pubdate", item.mPubDate);
            values.put("type", item.mType);
            values.put("date", System.currentTimeMillis() / 1000);

            // The update matches by aid, so adding a favorite again refreshes its fields and its
            // newer date moves it to the top of getFavorites.
            String where = "aid=" + item.mAid;
            UserDataProvider.update(UserDataProvider.TABLE_FAVORITE, values, where, null);
        } else {
            ContentValues values = new ContentValues();
            values.put("aid", item.mAid);
            values.put("title", item.mTitle);
            values.put("writer", item.mWriter);
            values.put("click", item.mClick);
            values.put("description", item.mDescription);
            values.put("litpic", item.mLitPic);
            values.put("url", item.mUrl);
            values.put("murl", item.mMurl);
            values.put("html5", item.mHtml5);
            values.put("timestamp", item.mTimestamp);
            values.put("pubdate", item.mPubDate);
            values.put("type", item.mType);
            values.put("date", System.currentTimeMillis() / 1000);
            UserDataProvider.insert(UserDataProvider.TABLE_FAVORITE, values);
        }
    }

    /**
     * True when at least one row has this aid; a null cursor counts as absent, and the cursor is
     * closed either way.
     */
    public static boolean hasFavoriteItem(int aid) {
        boolean result = false;
        String[] projections = new String[] { "aid" };
        String where = "aid=" + aid;
        Cursor c = UserDataProvider.query(
                UserDataProvider.TABLE_FAVORITE, projections, where, null, null);
        if (c != null && c.getCount() > 0)
            result = true;
        if (c != null)
            c.close();
        return result;
    }

    public static ArrayList<HomeIndexItem> getFavorites() {
        Cursor cursor = UserDataProvider.query(UserDataProvider.TABLE_FAVORITE,
                null, null, null, "date DESC");
        // Rows arrive sorted by date, newest first. After moveToFirst the loop reads exactly
        // getCount rows, advancing once per row, so an empty table gives an empty list.
        int len = cursor.getCount();
        ArrayList<HomeIndexItem> list = new ArrayList<HomeIndexItem>();
        cursor.moveToFirst();
        for (int i = 0; i < len; i++) {
            HomeIndexItem item = new HomeIndexItem();
            item.mAid = cursor.getInt(cursor.getColumnIndex("aid"));
            item.mTitle = cursor.getString(cursor.getColumnIndex("title"));
            item.mWriter = cursor.getString(cursor.getColumnIndex("writer"));
            item.mClick = cursor.getString(cursor.getColumnIndex("click"));
            item.mDescription = cursor.getString(cursor.getColumnIndex("description"));
            item.mLitPic = cursor.getString(cursor.getColumnIndex("litpic"));
            item.mUrl = cursor.getString(cursor.getColumnIndex("url"));
            item.mMurl = cursor.getString(cursor.getColumnIndex("murl"));
            item.mHtml5 = cursor.getString(cursor.getColumnIndex("html5"));
            item.mTimestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
            item.mPubDate = cursor.getString(cursor.getColumnIndex("pubdate"));
            item.mType = cursor.getString(cursor.getColumnIndex("type"));
            cursor.moveToNext();
            list.add(item);
        }
        cursor.close();
        return list;
    }

    /**
     * No delete is issued for ids of zero or below.
     */
    public static void deleteFavorite(int aid) {
        if (aid > 0) {
            String where = "aid=" + aid;
            UserDataProvider.delete(UserDataProvider.TABLE_FAVORITE, where, null);
        }
    }


}
