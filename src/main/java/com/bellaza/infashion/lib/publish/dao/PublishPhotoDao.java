/*
 * greenDAO mapping between PublishPhoto and table PUBLISH_PHOTO, whose eight columns keep one
 * fixed position order across Properties, createTable, bindValues and both readEntity methods.
 * AbstractDao drives inserts, updates and loads through these hooks, and attachEntity hands the
 * session to each entity it tracks. The deep methods add one query that LEFT JOINs PUBLISH on
 * PUBLISH_ID, so each row yields a PublishPhoto with its Publish already set. They reach
 * PublishDao through daoSession, so they need the two-argument constructor.
 */
package com.bellaza.infashion.lib.publish.dao;

import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PUBLISH_PHOTO".
*/
public class PublishPhotoDao extends AbstractDao<PublishPhoto, Long> {

    public static final String TABLENAME = "PUBLISH_PHOTO";

    /**
     * Properties of entity PublishPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position. It must match the order in
         * createTable and the cursor offsets read below. id is the primary key, stored as "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long backed by a NOT NULL column, so it is always bound and always read
         * without a null check.
         */
        public final static Property Publish_id = new Property(1, long.class, "publish_id", false, "PUBLISH_ID");
        public final static Property Json = new Property(2, String.class, "json", false, "JSON");
        public final static Property Publish_status = new Property(3, String.class, "publish_status", false, "PUBLISH_STATUS");
        public final static Property Common_status = new Property(4, String.class, "common_status", false, "COMMON_STATUS");
        public final static Property Extra1 = new Property(5, String.class, "extra1", false, "EXTRA1");
        public final static Property Extra2 = new Property(6, String.class, "extra2", false, "EXTRA2");
        public final static Property Extra3 = new Property(7, String.class, "extra3", false, "EXTRA3");
    };

    /**
     * Set only by the two-argument constructor; it stays null otherwise. Entities attached then
     * get a null session, and the deep queries need it.
     */
    private DaoSession daoSession;


    public PublishPhotoDao(DaoConfig config) {
        super(config);
    }
    
    public PublishPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS the call can run against a database that already has the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLISH_PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PUBLISH_ID\" INTEGER NOT NULL ," + // 1: publish_id
                "\"JSON\" TEXT," + // 2: json
                "\"PUBLISH_STATUS\" TEXT," + // 3: publish_status
                "\"COMMON_STATUS\" TEXT," + // 4: common_status
                "\"EXTRA1\" TEXT," + // 5: extra1
                "\"EXTRA2\" TEXT," + // 6: extra2
                "\"EXTRA3\" TEXT);"); // 7: extra3
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLISH_PHOTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PublishPhoto entity) {
        // The compiled statement is reused across entities. Clearing first stops a null field from
        // keeping the previous entity's value, because a skipped bind leaves the parameter NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound (NULL), so on insert SQLite assigns a new rowid.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPublish_id());
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(3, json);
        }
 
        String publish_status = entity.getPublish_status();
        if (publish_status != null) {
            stmt.bindString(4, publish_status);
        }
 
        String common_status = entity.getCommon_status();
        if (common_status != null) {
            stmt.bindString(5, common_status);
        }
 
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(6, extra1);
        }
 
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(7, extra2);
        }
 
        String extra3 = entity.getExtra3();
        if (extra3 != null) {
            stmt.bindString(8, extra3);
        }
    }

    @Override
    protected void attachEntity(PublishPhoto entity) {
        super.attachEntity(entity);
        // Passing the session lets the entity resolve relations and run its own delete, update and
        // refresh.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PublishPhoto readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. It is 0 for a plain select and
        // non-zero when these columns follow others.
        PublishPhoto entity = new PublishPhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // publish_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // json
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // publish_status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // common_status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extra1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extra2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // extra3
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PublishPhoto entity, int offset) {
        // Overwrites every field of an existing instance in place instead of building a new one,
        // as refresh needs.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPublish_id(cursor.getLong(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPublish_status(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCommon_status(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtra1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtra2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtra3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PublishPhoto entity, long rowId) {
        // Writes the generated rowid back so the same object can be updated or deleted later.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PublishPhoto entity) {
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
    
    /**
     * Built on first use and reused for the life of this DAO.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Alias T lists PUBLISH_PHOTO's eight columns, then T0 lists PUBLISH's columns.
            // loadCurrentDeep depends on this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPublishDao().getAllColumns());
            builder.append(" FROM PUBLISH_PHOTO T");
            // LEFT JOIN keeps photos that have no matching PUBLISH row; their T0 columns come back
            // NULL.
            builder.append(" LEFT JOIN PUBLISH T0 ON T.\"PUBLISH_ID\"=T0.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PublishPhoto loadCurrentDeep(Cursor cursor, boolean lock) {
        PublishPhoto entity = loadCurrent(cursor, 0, lock);
        // Publish columns start right after this table's columns, so the offset is 8 here.
        int offset = getAllColumns().length;

        // A null result leaves the entity's publish unset rather than clearing it.
        Publish publish = loadCurrentOther(daoSession.getPublishDao(), cursor, offset);
         if(publish != null) {
            entity.setPublish(publish);
        }

        return entity;    
    }

    public PublishPhoto loadDeep(Long key) {
        // Deep load by key only works for an entity with exactly one primary key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds T."_id"=?, and the key is bound below as its string form.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row gives null; more than one row throws IllegalStateException with the count.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true so the identity scope is locked for this single entity.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<PublishPhoto> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PublishPhoto> list = new ArrayList<PublishPhoto>(count);
        
        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop, with room reserved for count entries.
            // Each row then loads with lock false, and the finally unlocks it even if a row
            // throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<PublishPhoto> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether reading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PublishPhoto> queryDeep(String where, String... selectionArg) {
        // where is appended as is after the select and its trailing space. It must start with
        // WHERE and use the T. and T0. aliases. selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
