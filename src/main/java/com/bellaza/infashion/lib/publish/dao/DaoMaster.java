/*
 * Entry point to the greenDAO schema at version 1. Static helpers create or drop all seven tables
 * in a fixed order. OpenHelper creates them when a database file is first opened, and
 * DevOpenHelper rebuilds them on upgrade. A DaoMaster built on an open database registers the
 * seven DAO classes, so newSession can hand their configurations to each DaoSession.
 */
package com.bellaza.infashion.lib.publish.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to SQLiteOpenHelper. Raising it makes Android call onUpgrade on existing databases,
     * which in DevOpenHelper drops every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, CREATE fails on a table that already exists. onCreate relies on
        // running only against a new database.
        PublisherDao.createTable(db, ifNotExists);
        PublishDao.createTable(db, ifNotExists);
        PublishPhotoDao.createTable(db, ifNotExists);
        PhotoDao.createTable(db, ifNotExists);
        StoryDao.createTable(db, ifNotExists);
        NodeDao.createTable(db, ifNotExists);
        ImageDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        PublisherDao.dropTable(db, ifExists);
        PublishDao.dropTable(db, ifExists);
        PublishPhotoDao.dropTable(db, ifExists);
        PhotoDao.dropTable(db, ifExists);
        StoryDao.dropTable(db, ifExists);
        NodeDao.dropTable(db, ifExists);
        ImageDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because SQLiteOpenHelper's onUpgrade is left for subclasses to define.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All rows in all seven tables are lost. Passing true lets the drop skip tables that
            // are missing, and onCreate then rebuilds the schema at the current version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds that DAO's configuration to daoConfigMap, which newSession passes
        // on. A DAO not registered here has no configuration in any session.
        registerDaoClass(PublisherDao.class);
        registerDaoClass(PublishDao.class);
        registerDaoClass(PublishPhotoDao.class);
        registerDaoClass(PhotoDao.class);
        registerDaoClass(StoryDao.class);
        registerDaoClass(NodeDao.class);
        registerDaoClass(ImageDao.class);
    }
    
    public DaoSession newSession() {
        // The Session identity scope caches loaded entities, so within one session the same key
        // yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets callers choose another scope, such as IdentityScopeType.None to turn off caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
