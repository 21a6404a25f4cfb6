/*
 * Keeps invitation and request records in a local SQLite table, one row per record, keyed by an
 * autoincrement id and tagged with the other party's id in the username column. Every instance
 * shares one open helper, so all of them use the same database file. The only operation removes
 * all rows of one party.
 */
package com.bellaza.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 会话的邀请、请求记录，按对方的环信 id 保存在本地库中。Deleting a conversation deletes its
 * records.
 */
public class InviteMessgeDao {
    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_FROM = "username";
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_STATUS = "status";

    private final DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 删除与 from 的记录
     */
    public void deleteMessage(String from) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Removes every row whose username equals from, passed as a bound argument rather than
            // spliced into the SQL; a party with no rows changes nothing.
            db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;
        private static DbOpenHelper sInstance;

        private DbOpenHelper(Context context) {
            super(context, "im_invite.db", null, DATABASE_VERSION);
        }

        /**
         * Synchronized so two callers cannot build two helpers; the application context is kept so
         * the singleton does not hold on to an activity.
         */
        static synchronized DbOpenHelper getInstance(Context context) {
            if (sInstance == null) {
                sInstance = new DbOpenHelper(context.getApplicationContext());
            }
            return sInstance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_NAME_FROM + " TEXT, "
                    + COLUMN_NAME_TIME + " INTEGER, "
                    + COLUMN_NAME_REASON + " TEXT, "
                    + COLUMN_NAME_STATUS + " INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
