/*
 * Builds the SQLite schema for the User and UserPhotoComment tables through greenDAO and creates
 * sessions over an open database. The constructor registers both DAO classes into daoConfigMap,
 * which each newSession call hands to a new DaoSession, so registration must finish before a
 * session is made. OpenHelper creates the tables on a new database. DevOpenHelper handles an
 * upgrade by dropping and recreating them, which discards all stored rows.
 */
package com.bellaza.infashion.usercenter.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellaza.infashion.lib.function.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster; an older stored version such as 999
     * makes the helper call onUpgrade(db, 999, 1000).
     */
    public static final int SCHEMA_VERSION = 1000;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 22046, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 22046, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
			return;
		}

        // Tables are created in this order and dropped in the same order below; with ifNotExists
        // false an existing table makes the create statement fail.
        UserDao.createTable(db, ifNotExists);
        UserPhotoCommentDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 22047, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 22047, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
			return;
		}

        UserDao.dropTable(db, ifExists);
        UserPhotoCommentDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {
		public static ChangeQuickRedirect changeQuickRedirect;
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
			if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 22051, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 22051, new Class[]{SQLiteDatabase.class}, Void.TYPE);
				return;
			}

            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate only runs for a database with no stored version yet,
            // where the tables are not expected to exist.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
		public static ChangeQuickRedirect changeQuickRedirect;
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 22050, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 22050, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
				return;
			}

            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop succeed even when a table is missing, and onCreate then
            // rebuilds the empty schema at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserPhotoCommentDao.class);
    }
    
    @Override
    public DaoSession newSession() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22048, new Class[0], DaoSession.class)) {
			return (DaoSession) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22048, new Class[0], DaoSession.class);
		}

        // Session scope gives each session its own identity cache, so entities loaded in one
        // session are not shared with another.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
		if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 22049, new Class[]{IdentityScopeType.class}, DaoSession.class)) {
			return (DaoSession) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 22049, new Class[]{IdentityScopeType.class}, DaoSession.class);
		}

        return new DaoSession(db, type, daoConfigMap);
    }
    
}
