/*
 * Keeps the favorite and message tables in one SQLite database and serves them two ways: static
 * methods that take a table index, and ContentProvider overrides that turn a uri into the same
 * index with UriMatcher and then call those static methods. Both paths share the one static helper
 * set in onCreate. getTable turns an index into a table name and throws for any other value.
 */
package com.brarofen.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 用户本地数据（收藏、消息）。The DAOs call the static methods with a table index:
 * 0 favorites, 2 messages. The provider's onCreate runs before Application.onCreate, so the
 * database helper is ready before any DAO call. Content uris map to the same indexes.
 */
public class UserDataProvider extends ContentProvider {

    /**
     * Authority for the uris registered below and part of the MIME type that getType builds.
     */
    public static final String AUTHORITY = "com.brarofen.wowpartner.userdata";

    /**
     * Used both as table indexes and as UriMatcher codes; 1 is not mapped, so passing 1 throws
     * IllegalArgumentException.
     */
    public static final int TABLE_FAVORITE = 0;
    public static final int TABLE_MESSAGE = 2;

    private static final String DB_NAME = "userdata.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a larger value makes it
     * call onUpgrade with both numbers.
     */
    private static final int DB_VERSION = 1;

    /**
     * Filled once in the static block; any other path matches as NO_MATCH.
     */
    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sMatcher.addURI(AUTHORITY, "favorite", TABLE_FAVORITE);
        sMatcher.addURI(AUTHORITY, "message", TABLE_MESSAGE);
    }

    /**
     * Static so the static methods can reach it; it stays null until onCreate, so a static call
     * before that throws NullPointerException.
     */
    private static DatabaseHelper sHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Runs only when the database file does not exist yet, on the first getReadableDatabase or
         * getWritableDatabase call, not in the constructor.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // 收藏：aid 为逻辑主键，date 为收藏时间（秒）
            db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "aid INTEGER, title TEXT, writer TEXT, click TEXT, description TEXT, "
                    + "litpic TEXT, url TEXT, murl TEXT, html5 TEXT, timestamp INTEGER, "
                    + "pubdate TEXT, type TEXT, date INTEGER)");
            // 消息：字段同 MessageResult
            db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "id TEXT, tid TEXT, type TEXT, dateline TEXT, uid TEXT, username TEXT, "
                    + "avatar TEXT, apiurl TEXT, note TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The uri paths and the table names are the same words, so this one switch serves both paths.
     */
    private static String getTable(int table) {
        switch (table) {
            case TABLE_FAVORITE:
                return "favorite";
            case TABLE_MESSAGE:
                return "message";
            default:
                throw new IllegalArgumentException("Unknown table " + table);
        }
    }

    public static Cursor query(int table, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // groupBy and having are passed as null; the caller owns the returned cursor and must
        // close it.
        return sHelper.getReadableDatabase().query(getTable(table), projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    public static long insert(int table, ContentValues values) {
        // Returns the new row id, or -1 on failure; with a null nullColumnHack, an empty values
        // set fails.
        return sHelper.getWritableDatabase().insert(getTable(table), null, values);
    }

    public static int update(int table, ContentValues values, String selection,
            String[] selectionArgs) {
        // Returns the count of changed rows; a null selection updates every row.
        return sHelper.getWritableDatabase().update(getTable(table), values, selection,
                selectionArgs);
    }

    public static int delete(int table, String selection, String[] selectionArgs) {
        // A null selection deletes every row and returns how many were removed.
        return sHelper.getWritableDatabase().delete(getTable(table), selection, selectionArgs);
    }

    @Override
    public boolean onCreate() {
        // Building the helper opens no database; the file is created or opened on first use.
        sHelper = new DatabaseHelper(getContext());
        return true;
    }

    private static int match(Uri uri) {
        int table = sMatcher.match(uri);
        // Unknown uris fail here, before any database call.
        if (table == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return query(match(uri), projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Example: the message uri gives
        // vnd.android.cursor.dir/vnd.com.brarofen.wowpartner.userdata.message.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + getTable(match(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = insert(match(uri), values);
        // A failed insert (-1) returns null; a new favorite row 5 returns the favorite uri with /5
        // appended.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return delete(match(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return update(match(uri), values, selection, selectionArgs);
    }
}
