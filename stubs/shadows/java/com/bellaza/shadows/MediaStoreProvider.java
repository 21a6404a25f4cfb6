package com.bellaza.shadows;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stands in for the device's media library (the "media" content provider, MediaStore), which
 * Robolectric does not have. Images and videos are rows of two tables in an in-memory SQLite
 * database (MediaStore.Files, content://media/external/file, is a view over both, with their
 * media_type); query and insert take the columns, selection and order the caller passes.
 * A test or run registers it with {@code Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY)}
 * and inserts the files it has put on the host's external storage.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
            + " bucket_id TEXT, bucket_display_name TEXT, width INTEGER, height INTEGER, orientation INTEGER, duration INTEGER,"
            + " latitude REAL, longitude REAL)";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images " + COLUMNS);
        db.execSQL("CREATE TABLE video " + COLUMNS);
        db.execSQL("CREATE VIEW file AS SELECT *, " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " AS media_type FROM images"
                + " UNION ALL SELECT *, " + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + " AS media_type FROM video");
        return true;
    }

    /** content://media/external/images/media[/id], content://media/external/video/media[/id], content://media/external/file. */
    private static String table(Uri uri) {
        return uri.getPathSegments().contains("video") ? "video" : uri.getPathSegments().contains("file") ? "file" : "images";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().size() > 3) {
            selection = "_id=?" + (selection == null ? "" : " AND (" + selection + ")");
            String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
            args[0] = String.valueOf(ContentUris.parseId(uri));
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            selectionArgs = args;
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "video".equals(table(uri)) ? "video/*" : "image/*";
    }
}
