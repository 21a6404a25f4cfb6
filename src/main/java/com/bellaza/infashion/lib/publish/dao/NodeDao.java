/*
 * Maps Node entities to the NODE table. createTable and dropTable manage the schema, and
 * bindValues and readEntity convert between a Node and its six columns in column order. The key
 * methods keep _id in step with SQLite row ids. The class also serves Story's nodeList relation
 * through a cached parameterised query, and does "deep" loads that LEFT JOIN STORY so each Node
 * comes back with its Story already set. Attaching entities and deep loads both use the DaoSession
 * passed to the two-argument constructor.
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
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "NODE".
*/
public class NodeDao extends AbstractDao<Node, Long> {

    public static final String TABLENAME = "NODE";

    /**
     * Properties of entity Node.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first number is the column index. bindValues uses it plus one, and readEntity uses
         * it as an offset, so reordering columns means changing createTable, bindValues and both
         * readEntity methods together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property Remote_id = new Property(3, String.class, "remote_id", false, "REMOTE_ID");
        public final static Property Extra = new Property(4, String.class, "extra", false, "EXTRA");
        /**
         * Primitive and NOT NULL. The deep join matches it against STORY's _id.
         */
        public final static Property Story_id = new Property(5, long.class, "story_id", false, "STORY_ID");
    };

    /**
     * Null when the one-argument constructor is used. The deep-load methods and attachEntity take
     * the session from here.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and then shared. forCurrentThread gives each calling thread its own copy
     * to set parameters on.
     */
    private Query<Node> story_NodeListQuery;

    public NodeDao(DaoConfig config) {
        super(config);
    }
    
    public NodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid. An insert with no id
        // bound gets a new row id, which updateKeyAfterInsert writes back.
        db.execSQL("CREATE TABLE " + constraint + "\"NODE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"JSON\" TEXT," + // 1: json
                "\"STATUS\" TEXT," + // 2: status
                "\"REMOTE_ID\" TEXT," + // 3: remote_id
                "\"EXTRA\" TEXT," + // 4: extra
                "\"STORY_ID\" INTEGER NOT NULL );"); // 5: story_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NODE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Node entity) {
        // The statement is reused between entities. Nulls are skipped rather than bound, so
        // clearing first is what leaves those columns NULL instead of holding the previous
        // entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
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
        // Always bound because the field is primitive, so it is 0 for a Node whose story was never
        // set.
        stmt.bindLong(6, entity.getStory_id());
    }

    @Override
    protected void attachEntity(Node entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same reader work on joined rows, where the Node columns need not
        // start at index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Node readEntity(Cursor cursor, int offset) {
        // Cursor positions 0 to 5 must follow the column order of createTable and Properties.
        Node entity = new Node( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // json
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remote_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // extra
            cursor.getLong(offset + 5) // story_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Node entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemote_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtra(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStory_id(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Node entity, long rowId) {
        // The row id equals _id because _id is the rowid alias.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Node entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /** Internal query to resolve the "nodeList" to-many relationship of Story. */
    public List<Node> _queryStory_NodeList(long story_id) {
        // The lock only guards building the shared query, and each call then works on its own
        // per-thread copy.
        synchronized (this) {
            if (story_NodeListQuery == null) {
                QueryBuilder<Node> queryBuilder = queryBuilder();
                // The eq(null) is a placeholder. setParameter(0, story_id) fills it on each call;
                // for example, story 12 returns every Node whose STORY_ID is 12.
                queryBuilder.where(Properties.Story_id.eq(null));
                story_NodeListQuery = queryBuilder.build();
            }
        }
        Query<Node> query = story_NodeListQuery.forCurrentThread();
        query.setParameter(0, story_id);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built once and cached. The result has the form "SELECT T.<node cols>,T0.<story cols>
        // FROM NODE T LEFT JOIN STORY T0 ON ... " with a trailing space, so loadDeep and queryDeep
        // can append to it directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getStoryDao().getAllColumns());
            builder.append(" FROM NODE T");
            // The LEFT JOIN keeps Nodes whose STORY_ID matches no story, and their story columns
            // come back NULL.
            builder.append(" LEFT JOIN STORY T0 ON T.\"STORY_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Node loadCurrentDeep(Cursor cursor, boolean lock) {
        Node entity = loadCurrent(cursor, 0, lock);
        // Story columns start right after the Node's own. With six Node columns, the Story is read
        // from index 6 on.
        int offset = getAllColumns().length;

        Story story = loadCurrentOther(daoSession.getStoryDao(), cursor, offset);
         // When the join found no story, the Node's story relation is left as it was.
         if(story != null) {
            entity.setStory(story);
        }

        return entity;    
    }

    public Node loadDeep(Long key) {
        // The WHERE clause built below compares the primary-key columns with a single key value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        // The key is passed as a string argument for the ? placeholder rather than written into
        // the SQL.
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // The lock argument is true because this is a single load outside any batch lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<Node> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor returns an empty list without touching the identity scope.
        int count = cursor.getCount();
        List<Node> list = new ArrayList<Node>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count entries.
            // That is why loadCurrentDeep is called below with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps a failure on one row from leaving the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * The cursor is closed whether or not reading succeeds.
     */
    protected List<Node> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Node> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the trailing space of the deep select. It must
        // therefore begin with its own keyword, such as WHERE, and its ? placeholders are filled
        // from selectionArg in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
