/*
 * greenDAO mapping between Publisher and table PUBLISHER with three columns: id, uid and token.
 * Their positions 0 to 2 are shared by Properties, createTable, bindValues and both readEntity
 * methods. AbstractDao runs inserts, updates and loads through these hooks. attachEntity passes
 * the session to each tracked Publisher, which its delete, update and refresh need.
 */
package com.bellaza.infashion.lib.publish.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PUBLISHER".
*/
public class PublisherDao extends AbstractDao<Publisher, Long> {

    public static final String TABLENAME = "PUBLISHER";

    /**
     * Properties of entity Publisher.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position and must match createTable and the cursor
         * offsets. id is the primary key, stored as "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
    };

    /**
     * Set only by the two-argument constructor. With the one-argument form, attached Publishers
     * get a null session and their active methods throw DaoException.
     */
    private DaoSession daoSession;


    public PublisherDao(DaoConfig config) {
        super(config);
    }
    
    public PublisherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets creation run against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLISHER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"TOKEN\" TEXT);"); // 2: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLISHER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Publisher entity) {
        // The statement is reused, so bindings are cleared first. Otherwise a null uid or token
        // would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id stays NULL, so SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        // A null uid or token is left unbound and stored as NULL.
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
    }

    @Override
    protected void attachEntity(Publisher entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Publisher readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; each nullable column is
        // checked before reading.
        Publisher entity = new Publisher( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // token
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Publisher entity, int offset) {
        // Refreshes an existing object in place, field by field, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Publisher entity, long rowId) {
        // Puts the generated rowid on the entity so later update and delete calls can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Publisher entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
