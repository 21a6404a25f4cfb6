/*
 * Maps Note entities to rows of the SQLite table NOTE for greenDAO, with id, text, comment and
 * date held in columns _id, TEXT, COMMENT and DATE in that order. createTable and dropTable manage
 * the schema. bindValues writes an entity into an insert or update statement, and readKey and the
 * two readEntity methods read a row back from a cursor. updateKeyAfterInsert copies the new row id
 * onto the entity. The column positions must agree across Properties, the CREATE statement, the
 * bind indexes and the cursor offsets. Every method except the constructors and isEntityUpdateable
 * first lets PatchProxy run a patch registered in changeQuickRedirect.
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

import java.util.Date;

/** 
 * DAO for table "NOTE".
*/
public class NoteDao extends AbstractDao<Note, Long> {

    public static final String TABLENAME = "NOTE";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Properties of entity Note.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position, the same number readEntity adds to offset;
         * ordinal 0 is the primary key in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property Comment = new Property(2, String.class, "comment", false, "COMMENT");
        /**
         * Dates are kept as milliseconds since the epoch in an INTEGER column.
         */
        public final static Property Date = new Property(3, Date.class, "date", false, "DATE");
    };


    public NoteDao(DaoConfig config) {
        super(config);
    }
    
    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The boolean travels in the argument array boxed as a Byte, 1 or 0, while the signature
        // array still lists boolean.class.
        if(PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10968, new Class[]{SQLiteDatabase.class, boolean.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10968, new Class[]{SQLiteDatabase.class, boolean.class}, void.class);
            return;
        }
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "NOTE", so running
        // it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, _id as INTEGER PRIMARY KEY is the rowid, so a row inserted without an id gets
        // one assigned; TEXT must be non-null, while COMMENT and DATE may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEXT\" TEXT NOT NULL ," + // 1: text
                "\"COMMENT\" TEXT," + // 2: comment
                "\"DATE\" INTEGER);"); // 3: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if(PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10969, new Class[]{SQLiteDatabase.class, boolean.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10969, new Class[]{SQLiteDatabase.class, boolean.class}, void.class);
            return;
        }
        // Dropping the table deletes every stored note; with ifExists false, a missing table makes
        // execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, Note entity) {
        if(PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 10970, new Class[]{SQLiteStatement.class, Note.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 10970, new Class[]{SQLiteStatement.class, Note.class}, void.class);
            return;
        }
        // The statement is reused, so any slot not bound below must read as NULL rather than keep
        // the previous entity's value, for example when a null comment follows one that had text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so the property with ordinal p is bound at p + 1; a null id
            // leaves _id NULL so SQLite picks the key.
            stmt.bindLong(1, id);
        }
        // Text is bound without a null check, matching the NOT NULL column; a null text makes
        // bindString throw.
        stmt.bindString(2, entity.getText());
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(3, comment);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // A date 1000 ms after the epoch is stored as 1000 and read back by readEntity as new
            // Date(1000).
            stmt.bindLong(4, date.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
    	if(PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 10971, new Class[]{Cursor.class, int.class}, Long.class)){
            return (Long)PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 10971, new Class[]{Cursor.class, int.class}, Long.class);
        }
        // offset is where this entity's columns begin in the cursor row, so the key is read at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Note readEntity(Cursor cursor, int offset) {
    	if(PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 10972, new Class[]{Cursor.class, int.class}, Note.class)){
            return (Note)PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 10972, new Class[]{Cursor.class, int.class}, Note.class);
        }
        // Each column is read at offset plus its Properties ordinal; text skips the null check
        // because the schema forbids NULL there.
        Note entity = new Note( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // comment
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        if(PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 10973, new Class[]{Cursor.class, Note.class, int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 10973, new Class[]{Cursor.class, Note.class, int.class}, void.class);
            return;
        }
    	// Overwrites all four fields of an existing entity in place, setting them to null where
    	// the columns are NULL.
    	entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.getString(offset + 1));
        entity.setComment(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(Note entity, long rowId) {
    	if(PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 10974, new Class[]{Note.class, long.class}, Long.class)){
            return (Long)PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 10974, new Class[]{Note.class, long.class}, Long.class);
        }
        // The row id SQLite returns equals _id because _id is the INTEGER PRIMARY KEY, so it
        // becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Note entity) {
        if(PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 10975, new Class[]{Note.class}, Long.class)){
            return (Long)PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 10975, new Class[]{Note.class}, Long.class);
        }
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }
    
}
