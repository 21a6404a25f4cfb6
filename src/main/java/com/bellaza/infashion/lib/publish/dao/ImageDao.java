/*
 * Maps Image entities to the SQLite table IMAGE for greenDAO. It creates and drops the table,
 * binds entity fields to statement parameters and reads cursor rows back into entities, with
 * columns in the order _id, JSON, STATUS, REMOTE_ID, EXTRA, NODE_ID. It also builds a deep select
 * that LEFT JOINs each image to its NODE row, so loadDeep, queryDeep and the cursor loaders return
 * images with their Node attached. The DaoSession given to the two-argument constructor is handed
 * to attached entities and supplies the NodeDao used for the joined columns. Most methods first
 * ask the Robust PatchProxy whether a patch handles the call and, if so, return the patch's result
 * instead of running the body.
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
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ImageDao extends AbstractDao<Image, Long> {
    public static final String TABLENAME = "IMAGE";

    /**
     * Each Property's ordinal is its column index in a cursor row read at offset 0 and one less
     * than its bind index in bindValues; only Id is flagged as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property Remote_id = new Property(3, String.class, "remote_id", false, "REMOTE_ID");
        public final static Property Extra = new Property(4, String.class, "extra", false, "EXTRA");
        /**
         * Primitive long, matching the NOT NULL column, so an Image always carries a node id.
         */
        public final static Property Node_id = new Property(5, long.class, "node_id", false, "NODE_ID");
    };

    /**
     * Set only by the two-argument constructor; attachEntity passes it to entities and
     * getSelectDeep uses it to reach the NodeDao.
     */
    private DaoSession daoSession;
    /**
     * Built once on first use by _queryNode_ImageList and reused for every node id after that.
     */
    private Query<Image> node_ImageListQuery;
    /**
     * Cached SQL prefix of the joined select, built on first call to getSelectDeep.
     */
    private String selectDeep;
    /**
     * Checked by every PatchProxy call in this class; while it is null, or a patch declines a
     * method, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageDao(DaoConfig config) {
        super(config);
    }

    public ImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When an installed patch supports this method, accessDispatch runs it and the table is
        // not created here; the boolean reaches the patch boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{db, new Byte
                (ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10957, new Class[]
                {SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 10957, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // The trailing space keeps the SQL well formed, giving CREATE TABLE IF NOT EXISTS
            // "IMAGE" (...) when true and CREATE TABLE "IMAGE" (...) when false.
            String constraint = ifNotExists ? "IF NOT EXISTS " : "";
            // The column order here must stay the same as the Properties ordinals, the bind
            // indexes in bindValues and the cursor offsets in readEntity.
            db.execSQL("CREATE TABLE " + constraint + "\"IMAGE\" (" +
                    "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                    "\"JSON\" TEXT," + // 1: json
                    "\"STATUS\" TEXT," + // 2: status
                    "\"REMOTE_ID\" TEXT," + // 3: remote_id
                    "\"EXTRA\" TEXT," + // 4: extra
                    "\"NODE_ID\" INTEGER NOT NULL );"); // 5: node_id
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte
                (ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10958, new Class[]
                {SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 10958, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // With ifExists false this is DROP TABLE "IMAGE", which makes SQLite raise an error if
            // the table is absent.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE\"";
            db.execSQL(sql);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Image entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false,
                10959, new Class[]{SQLiteStatement.class, Image.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 10959, new
                    Class[]{SQLiteStatement.class, Image.class}, Void.TYPE);
        } else {
            // Clearing first matters because the statement may be reused: a null field below is
            // skipped, so without this it would keep the previous entity's value instead of
            // becoming NULL.
            stmt.clearBindings();

            Long id = entity.getId();
            if (id != null) {
                // When the id is null the _id parameter stays NULL, so on insert SQLite assigns a
                // new rowid for the INTEGER PRIMARY KEY column.
                stmt.bindLong(1, id);
            }

            String json = entity.getJson();
            if (json != null) {
                stmt.bindString(2, json);
            }

            String status = entity.getStatus();
            if (status != null) {
                stmt.bindString(3, status);
            }

            String remote_id = entity.getRemote_id();
            if (remote_id != null) {
                stmt.bindString(4, remote_id);
            }

            String extra = entity.getExtra();
            if (extra != null) {
                stmt.bindString(5, extra);
            }
            // Bound unconditionally because the value is a primitive and NODE_ID is NOT NULL.
            stmt.bindLong(6, entity.getNode_id());
        }
    }

    @Override
    public void attachEntity(Image entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false,
                10960, new Class[]{Image.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 10960, new Class[]{Image
                    .class}, Void.TYPE);
        } else {
            // After the base class handles the entity, it is given the session so its relation
            // getters can load related rows.
            super.attachEntity(entity);
            entity.__setDaoSession(daoSession);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; a NULL there yields a null key rather than 0.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this,
                changeQuickRedirect, false, 10961, new Class[]{Cursor.class, Integer.TYPE}, Long.class) ? (Long)
                PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false,
                        10961, new Class[]{Cursor.class, Integer.TYPE}, Long.class) : cursor.isNull(offset + 0) ? null
                : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Image readEntity(Cursor cursor, int offset) {
        // The offset lets the same code read Image columns from a joined row where they do not
        // start at 0; node_id is read without an isNull check because the column is NOT NULL.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this,
                changeQuickRedirect, false, 10962, new Class[]{Cursor.class, Integer.TYPE}, Image.class) ? (Image)
                PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false,
                        10962, new Class[]{Cursor.class, Integer.TYPE}, Image.class) : new Image(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // json
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remote_id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // extra
                cursor.getLong(offset + 5) // node_id
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Image entity, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)},
                this, changeQuickRedirect, false, 10963, new Class[]{Cursor.class, Image.class, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect,
                    false, 10963, new Class[]{Cursor.class, Image.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Overwrites every field of an existing instance in place instead of creating a new
            // Image, with the same column mapping as the other readEntity.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
            entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
            entity.setRemote_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
            entity.setExtra(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
            entity.setNode_id(cursor.getLong(offset + 5));
        }
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(Image entity, long rowId) {
        if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this,
                changeQuickRedirect, false, 10964, new Class[]{Image.class, Long.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect,
                    false, 10964, new Class[]{Image.class, Long.TYPE}, Long.class);
        } else {
            // Because _id is an INTEGER PRIMARY KEY it is the SQLite rowid, so the row id returned
            // by the insert is the entity's key.
            entity.setId(rowId);
            return rowId;
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Image entity) {
        // A null entity yields a null key rather than throwing.
        return PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect,
                false, 10965, new Class[]{Image.class}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 10965, new Class[]{Image.class}, Long.class) : (entity != null ? entity.getId() : null);
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing IMAGE rows.
        return true;
    }

    /** Internal query to resolve the "imageList" to-many relationship of Node. */
    public List<Image> _queryNode_ImageList(long node_id) {
        if (PatchProxy.isSupport(new Object[]{new Long(node_id)}, this,
                changeQuickRedirect, false, 10966, new Class[]{Long.TYPE}, List.class)) {
            return (List<Image>) PatchProxy.accessDispatch(new Object[]{new Long(node_id)}, this,
                    changeQuickRedirect, false, 10966, new Class[]{Long.TYPE}, List.class);
        }
        // The lock ensures only one thread builds the shared query; later calls skip the build.
        synchronized (this) {
            if (node_ImageListQuery == null) {
                QueryBuilder<Image> queryBuilder = queryBuilder();
                // eq(null) only creates a parameter slot in the WHERE clause; the real node id is
                // set per call by setParameter(0, ...) below.
                queryBuilder.where(Properties.Node_id.eq(null));
                node_ImageListQuery = queryBuilder.build();
            }
        }

        // forCurrentThread gives this thread its own copy of the shared query, so setting the
        // parameter does not clash with calls on other threads.
        Query<Image> query = node_ImageListQuery.forCurrentThread();
        query.setParameter(0, node_id);
        return query.list();
    }

    public String getSelectDeep() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 10967, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 10967, new Class[0], String.class);
        }
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Image columns (alias T) come first and Node columns (alias T0) follow;
            // loadCurrentDeep depends on this order to find where the Node columns start.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getNodeDao().getAllColumns());
            builder.append(" FROM IMAGE T");
            builder.append(" LEFT JOIN NODE T0 ON T.\"NODE_ID\"=T0.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /** Reads the entity from the current cursor row, loading the joined Node as well. */
    public Image loadCurrentDeep(Cursor cursor, boolean lock) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Byte(lock ? (byte) 1 : (byte)
                0)}, this, changeQuickRedirect, false, 10968, new Class[]{Cursor.class, Boolean.TYPE}, Image.class))
            return (Image) PatchProxy.accessDispatch(new Object[]{cursor, new Byte(lock ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 10968, new Class[]{Cursor.class, Boolean.TYPE}, Image.class);
        Image entity = loadCurrent(cursor, 0, lock);

        // Node columns begin right after all Image columns: with the six Image columns here, the
        // Node is read from cursor index 6 onward.
        int offset = getAllColumns().length;

        Node node = loadCurrentOther(daoSession.getNodeDao(), cursor, offset);
        // A LEFT JOIN row with no matching node makes loadCurrentOther return null, and the image
        // is then returned without a Node set.
        if (node != null) {
            entity.setNode(node);
        }

        return entity;
    }

    public Image loadDeep(Long key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect,
                false, 10969, new Class[]{Long.class}, Image.class)) return (Image) PatchProxy.accessDispatch(new
                Object[]{key}, this, changeQuickRedirect, false, 10969, new Class[]{Long.class}, Image.class);
        // This lookup binds exactly one key value, so the DAO must have a single-column primary
        // key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the _id column of alias T as a column equals ? condition, bound by the
        // one-element argument array below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[1];
        // rawQuery takes only string arguments, so the key is passed as its decimal text.
        keyArray[0] = key.toString();
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) { throw new IllegalStateException("Expected unique result, but count was " +
                    cursor.getCount()); }
            // lock is true because this single load does not already hold the identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the no-row and duplicate-row exits.
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new Image entities. */
    public List<Image> loadAllDeepFromCursor(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect,
                false, 10970, new Class[]{Cursor.class}, List.class)) {
            return (List<Image>) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect,
                    false, 10970, new Class[]{Cursor.class}, List.class);
        }
        // The list is presized to the row count so adding rows does not resize it.
        int count = cursor.getCount();
        ArrayList<Image> list = new ArrayList<Image>(count);

        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and given room for all rows,
            // instead of locking per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // lock is false because the scope lock, if any, is already held above.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The lock is released in finally so an exception while reading a row does not
                // leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor yields an empty list; this method leaves the cursor open for the caller.
        return list;
    }

    public List<Image> loadDeepAllAndCloseCursor(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect,
                false, 10971, new Class[]{Cursor.class}, List.class)) {
            return (List<Image>) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect,
                    false, 10971, new Class[]{Cursor.class}, List.class);
        }
        try {
            // Same loading as loadAllDeepFromCursor, but the cursor is always closed afterwards,
            // even when loading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Image> queryDeep(String where, String... selectionArg) {
        if (PatchProxy.isSupport(new Object[]{where, selectionArg}, this,
                changeQuickRedirect, false, 10972, new Class[]{String.class, String[].class}, List.class)) {
            return (List<Image>) PatchProxy.accessDispatch(new Object[]{where, selectionArg}, this,
                    changeQuickRedirect, false, 10972, new Class[]{String.class, String[].class}, List.class);
        }
        // The clause is appended straight after the deep select, so it must start with a keyword,
        // for example where "WHERE T.\"STATUS\"=?" with arguments "done"; columns need the T or T0
        // alias because both tables are joined.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
