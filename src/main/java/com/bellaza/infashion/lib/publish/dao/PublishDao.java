/*
 * Maps Publish entities to rows of the PUBLISH SQLite table through greenDAO's AbstractDao: static
 * methods create or drop the table, bindValues writes entity fields into a statement, and readKey
 * and readEntity read them back from a cursor by the same column positions that Properties
 * declares. The "deep" methods join each PUBLISH row to PUBLISHER on UID = PUBLISHER._id, so one
 * cursor row yields a Publish with its Publisher attached. Those methods go through the DaoSession
 * given to the two-argument constructor. Most methods first ask PatchProxy whether a replacement
 * body is registered and, if so, forward their boxed arguments to it instead of running their own
 * code.
 */
package com.bellaza.infashion.lib.publish.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "PUBLISH".
*/
public class PublishDao extends AbstractDao<Publish, Long> {

    /**
     * Static, so one value serves every instance and the static methods alike; it is passed to
     * each PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "PUBLISH";

    /**
     * Properties of entity Publish.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0 to 7 match the column order in createTable, the bind indexes in
         * bindValues (ordinal + 1, because SQLiteStatement indexes from 1) and the cursor
         * positions in readEntity (offset + ordinal), so adding or reordering a column means
         * changing all of them together. Id is the only primary key and maps to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long, so it can never be null; the UID column is NOT NULL and bindValues binds
         * it without a null check.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Json = new Property(2, String.class, "json", false, "JSON");
        public final static Property Publish_status = new Property(3, String.class, "publish_status", false, "PUBLISH_STATUS");
        public final static Property Common_status = new Property(4, String.class, "common_status", false, "COMMON_STATUS");
        public final static Property Extra1 = new Property(5, String.class, "extra1", false, "EXTRA1");
        public final static Property Extra2 = new Property(6, String.class, "extra2", false, "EXTRA2");
        public final static Property Extra3 = new Property(7, String.class, "extra3", false, "EXTRA3");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * which getSelectDeep and loadCurrentDeep need non-null to reach the Publisher DAO.
     */
    private DaoSession daoSession;


    public PublishDao(DaoConfig config) {
        super(config);
    }
    
    public PublishDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Static method, so PatchProxy gets a null target and the static flag true; the boolean is
        // boxed as a Byte of 1 or 0. If a patch is reported, the table is not created here.
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte)0)}, null, changeQuickRedirect, true, 11023, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte)0)}, null, changeQuickRedirect, true, 11023, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE);
        } else {
            // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS 'PUBLISH' (",
            // so an existing table is left as it is instead of raising an SQLite error.
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            db.execSQL("CREATE TABLE " + constraint + "'PUBLISH' (" + //
                    "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                    "'UID' INTEGER NOT NULL ," + // 1: uid
                    "'JSON' TEXT," + // 2: json
                    "'PUBLISH_STATUS' TEXT," + // 3: publish_status
                    "'COMMON_STATUS' TEXT," + // 4: common_status
                    "'EXTRA1' TEXT," + // 5: extra1
                    "'EXTRA2' TEXT," + // 6: extra2
                    "'EXTRA3' TEXT);"); // 7: extra3
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte)0)}, null, changeQuickRedirect, true, 11024, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte)0)}, null, changeQuickRedirect, true, 11024, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE);
        } else {
            // With ifExists false this is "DROP TABLE 'PUBLISH'", which SQLite rejects with an
            // error when the table does not exist.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUBLISH'";
            db.execSQL(sql);
        }
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, Publish entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 11025, new Class[]{SQLiteStatement.class, Publish.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 11025, new Class[]{SQLiteStatement.class, Publish.class}, Void.TYPE);
        } else {
            // A null field skips its bind below, so clearing first makes that index read as NULL
            // rather than a value bound earlier to the same statement.
            stmt.clearBindings();

            Long id = entity.getId();
            // With a null id index 1 stays NULL, so on insert SQLite picks the rowid for the
            // AUTOINCREMENT _id, and updateKeyAfterInsert then copies it back into the entity.
            if (id != null) {
                stmt.bindLong(1, id);
            }
            stmt.bindLong(2, entity.getUid());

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
    }

    /** @inheritdoc */
    @Override
    public void attachEntity(Publish entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 11026, new Class[]{Publish.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 11026, new Class[]{Publish.class}, Void.TYPE);
        } else {
            super.attachEntity(entity);
            // After the base class attaches the entity, it gets this DAO's session; with the
            // one-argument constructor that session is null.
            entity.__setDaoSession(daoSession);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the key is at offset + 0,
        // and a NULL _id gives a null key instead of 0.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 11027, new Class[]{Cursor.class, int.class}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 11027, new Class[]{Cursor.class, int.class}, Long.class) : cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Publish readEntity(Cursor cursor, int offset) {
        // The arguments follow the Publish constructor order id, uid, json, publish_status,
        // common_status, extra1, extra2, extra3. Every column but uid maps SQL NULL to a Java
        // null; uid is read directly because its column is NOT NULL.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 11028, new Class[]{Cursor.class, int.class}, Publish.class) ? (Publish) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 11028, new Class[]{Cursor.class, int.class}, Publish.class) : new Publish(//
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // json
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // publish_status
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // common_status
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extra1
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extra2
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // extra3
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Publish entity, int offset) {
        // Refreshes an existing instance in place from the same eight positions, using the same
        // null rules as the constructing overload.
        if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 11029, new Class[]{Cursor.class, Publish.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 11029, new Class[]{Cursor.class, Publish.class, int.class}, Void.TYPE);
        } else {
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setUid(cursor.getLong(offset + 1));
            entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
            entity.setPublish_status(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
            entity.setCommon_status(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
            entity.setExtra1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
            entity.setExtra2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
            entity.setExtra3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        }
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(Publish entity, long rowId) {
        if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 11030, new Class[]{Publish.class, long.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 11030, new Class[]{Publish.class, long.class}, Long.class);
        } else {
            // The rowid returned by the insert becomes the entity's id; for example an insert
            // returning 42 sets id to 42 and returns 42 as the key.
            entity.setId(rowId);
            return rowId;
        }
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Publish entity) {
        // A null entity yields a null key instead of a NullPointerException.
        return PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 11031, new Class[]{Publish.class}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 11031, new Class[]{Publish.class}, Long.class) : entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update methods run for this entity.
        return true;
    }
    
    /**
     * Built once on first use by getSelectDeep and reused by every later deep query.
     */
    private String selectDeep;
    
    public String getSelectDeep() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11032, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11032, new Class[0], String.class);
        } else {
            if (selectDeep == null) {
                // Produces "SELECT " followed by this table's columns under alias T, then every
                // PUBLISHER column under alias T0, then "FROM PUBLISH T LEFT JOIN PUBLISHER T0 ON
                // T.'UID'=T0.'_id' ". LEFT JOIN keeps a Publish row even when no Publisher
                // matches, leaving its T0 columns NULL. The trailing space lets callers append a
                // WHERE clause directly.
                StringBuilder builder = new StringBuilder("SELECT ");
                SqlUtils.appendColumns(builder, "T", getAllColumns());
                builder.append(',');
                SqlUtils.appendColumns(builder, "T0", daoSession.getPublisherDao().getAllColumns());
                builder.append(" FROM PUBLISH T");
                builder.append(" LEFT JOIN PUBLISHER T0 ON T.'UID'=T0.'_id'");
                builder.append(' ');
                selectDeep = builder.toString();
            }
            return selectDeep;
        }
    }
    
    public Publish loadCurrentDeep(Cursor cursor, boolean lock) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Byte(lock ? (byte) 1 : (byte)0)}, this, changeQuickRedirect, false, 11033, new Class[]{Cursor.class, boolean.class}, Publish.class)) {
            return (Publish) PatchProxy.accessDispatch(new Object[]{cursor, new Byte(lock ? (byte) 1 : (byte)0)}, this, changeQuickRedirect, false, 11033, new Class[]{Cursor.class, boolean.class}, Publish.class);
        } else {
            // Publish columns come first in getSelectDeep, so they are read from index 0;
            // getAllColumns() has eight entries, so the Publisher columns start at index 8.
            Publish entity = loadCurrent(cursor, 0, lock);
            int offset = getAllColumns().length;
    
            Publisher publisher = loadCurrentOther(daoSession.getPublisherDao(), cursor, offset);
            // When no Publisher is returned, the entity's publisher is not set here.
            if (publisher != null) {
                entity.setPublisher(publisher);
            }
    
            return entity;    
        }
    }
    
    public Publish loadDeep(Long key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 11034, new Class[]{Long.class}, Publish.class)) {
            return (Publish) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 11034, new Class[]{Long.class}, Publish.class);
        } else {
            // A null key returns null without running any query.
            assertSinglePk();
            if (key == null) {
                return null;
            }
    
            // Appends a placeholder condition on T's primary key column, filled by the key as its
            // decimal string, for example "7" for key 7.
            StringBuilder builder = new StringBuilder(getSelectDeep());
            builder.append("WHERE ");
            SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
            String sql = builder.toString();
            
            String[] keyArray = new String[] { key.toString() };
            Cursor cursor = db.rawQuery(sql, keyArray);
            
            try {
                // Zero rows gives null; more than one row, for example two, throws
                // IllegalStateException reporting count 2. In every case the finally block closes
                // the cursor.
                boolean available = cursor.moveToFirst();
                if (!available) {
                    return null;
                } else if (!cursor.isLast()) {
                    throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                }
                // Passes lock true, since no identity-scope lock is held at this point, unlike the
                // loop in loadAllDeepFromCursor.
                return loadCurrentDeep(cursor, true);
            } finally {
                cursor.close();
            }
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Publish objects. */
    public List<Publish> loadAllDeepFromCursor(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 11035, new Class[]{Cursor.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 11035, new Class[]{Cursor.class}, List.class);
        } else {
            // The list is sized to the row count; an empty cursor fails moveToFirst, takes no lock
            // and returns an empty list.
            int count = cursor.getCount();
            List<Publish> list = new ArrayList<Publish>(count);
            
            if (cursor.moveToFirst()) {
                // The identity scope is locked once for the whole loop and room for count entries
                // is reserved; each row is therefore loaded with lock false, and the finally block
                // releases the lock even if a row throws.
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
    }
    
    public List<Publish> loadDeepAllAndCloseCursor(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 11036, new Class[]{Cursor.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 11036, new Class[]{Cursor.class}, List.class);
        } else {
            try {
                // The cursor is closed whether loading succeeds or throws, so the caller must not
                // use it afterwards.
                return loadAllDeepFromCursor(cursor);
            } finally {
                cursor.close();
            }
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Publish> queryDeep(String where, String... selectionArg) {
        if (PatchProxy.isSupport(new Object[]{where, selectionArg}, this, changeQuickRedirect, false, 11037, new Class[]{String.class, String[].class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{where, selectionArg}, this, changeQuickRedirect, false, 11037, new Class[]{String.class, String[].class}, List.class);
        } else {
            // where is appended directly after the SELECT's trailing space, so it must start with
            // its own keyword and use the T and T0 aliases, for example queryDeep("WHERE
            // T.'UID'=?", "5"); selectionArg fills its placeholders in order.
            Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
            return loadDeepAllAndCloseCursor(cursor);
        }
    }
 
}
