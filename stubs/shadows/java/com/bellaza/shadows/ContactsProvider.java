package com.bellaza.shadows;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Stands in for the device's address book (the "com.android.contacts" provider, ContactsContract),
 * which Robolectric does not have. Its data rows (raw_contact_id, mimetype, display_name, data1,
 * data2, data_version) live in an in-memory SQLite table; ContactsContract.Data.CONTENT_URI queries
 * and inserts them, ContactsContract.Contacts.CONTENT_URI lists one row per contact.
 * A test registers it with {@code Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY)}
 * and adds its contacts with {@link #addPhone}.
 */
public class ContactsProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id TEXT, contact_id TEXT,"
                + " mimetype TEXT, display_name TEXT, data1 TEXT, data2 INTEGER, data_version INTEGER DEFAULT 1)");
        return true;
    }

    /** Adds a contact with one phone number (a row of ContactsContract.Data). */
    public static void addPhone(android.content.Context context, String id, String name, String number) {
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", id);
        v.put("contact_id", id);
        v.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        v.put("display_name", name);
        v.put("data1", number);
        v.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
    }

    private static boolean contacts(Uri uri) {
        return "contacts".equals(uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (contacts(uri)) {
            return db.rawQuery("SELECT contact_id AS _id, MAX(display_name) AS display_name, 1 AS has_phone_number"
                    + " FROM data GROUP BY contact_id", null);
        }
        return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("data", null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("data", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("data", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
