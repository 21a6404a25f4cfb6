/*
 * Maps Story entities to and from the SQLite table STORY for greenDAO's AbstractDao base class.
 * Column order 0 to 5 must match in Properties, createTable, bindValues and both readEntity
 * methods. Statement parameters are one higher than column indexes, because SQLite counts them
 * from 1, and cursor reads add the caller's offset. Most methods first ask PatchProxy whether to
 * redirect the call with the given arguments; if so, the result comes from accessDispatch and the
 * body below is skipped. When built with a DaoSession, attachEntity hands that session to each
 * Story so its own delete, update, refresh and node list lookups can work.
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

/**
 * DAO for table "STORY".
 */
public class StoryDao extends AbstractDao<Story, Long> {

	public static final String TABLENAME = "STORY";
	/**
	 * Static hook passed to every PatchProxy check in this class, including those in the static
	 * table methods.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Properties of entity Story.<br/> Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The first argument is the column's cursor position, and only Id is flagged as the
		 * primary key. The last argument must match the quoted column names in createTable.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Json = new Property(1, String.class, "json", false, "JSON");
		public final static Property Uid = new Property(2, Long.class, "uid", false, "UID");
		public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
		public final static Property Remote_id = new Property(4, String.class, "remote_id", false, "REMOTE_ID");
		public final static Property Extra = new Property(5, String.class, "extra", false, "EXTRA");
	}

	/**
	 * Set only by the two-argument constructor. With the one-argument constructor it stays null,
	 * so attachEntity gives each Story a null session and its delete, update and refresh then
	 * throw DaoException.
	 */
	private DaoSession daoSession;

	public StoryDao(DaoConfig config) {
		super(config);
	}

	public StoryDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The boolean is boxed as a Byte, 1 or 0, for the argument array. The call passes null for
        // the instance and true for the static flag because this method is static.
        if( PatchProxy.isSupport(new Object[]{db,new Byte(ifNotExists?(byte)1:(byte)0)},null,changeQuickRedirect,true, 11072, new Class[]{SQLiteDatabase.class,boolean.class}, void.class) ){
            PatchProxy.accessDispatch(new Object[]{db,new Byte(ifNotExists?(byte)1:(byte)0)},null,changeQuickRedirect,true, 11072, new Class[]{SQLiteDatabase.class,boolean.class}, void.class);
        } else {
            // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "STORY" (, so
            // running it against an existing table is a no-op instead of an error.
            String constraint = ifNotExists ? "IF NOT EXISTS " : "";
            // In SQLite an INTEGER PRIMARY KEY column aliases the rowid, so inserting with a null
            // id gets a generated key.
            db.execSQL("CREATE TABLE " + constraint + "\"STORY\" (" + //
                    "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                    "\"JSON\" TEXT," + // 1: json
                    "\"UID\" INTEGER," + // 2: uid
                    "\"STATUS\" TEXT," + // 3: status
                    "\"REMOTE_ID\" TEXT," + // 4: remote_id
                    "\"EXTRA\" TEXT);"); // 5: extra
        }
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if( PatchProxy.isSupport(new Object[]{db,new Byte(ifExists?(byte)1:(byte)0)},null,changeQuickRedirect,true, 11073, new Class[]{SQLiteDatabase.class,boolean.class}, void.class) ){
            PatchProxy.accessDispatch(new Object[]{db,new Byte(ifExists?(byte)1:(byte)0)},null,changeQuickRedirect,true, 11073, new Class[]{SQLiteDatabase.class,boolean.class}, void.class);
        } else {
            // With ifExists false this is DROP TABLE "STORY", which SQLite rejects if the table
            // does not exist.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORY\"";
            db.execSQL(sql);
        }
	}

	@Override
	public void bindValues(SQLiteStatement stmt, Story entity) {
        if( PatchProxy.isSupport(new Object[]{stmt,entity},this,changeQuickRedirect,false, 11074, new Class[]{SQLiteStatement.class,Story.class}, void.class) ){
            PatchProxy.accessDispatch(new Object[]{stmt,entity},this,changeQuickRedirect,false, 11074, new Class[]{SQLiteStatement.class,Story.class}, void.class);
        } else {
            // Null fields are skipped rather than bound. Without clearing, a reused statement
            // would keep the previous entity's value in that slot; a cleared parameter binds as
            // NULL.
            stmt.clearBindings();

            Long id = entity.getId();
            if ( id != null ) {
                // Parameter 1 is column 0. A null id leaves the parameter NULL, so SQLite picks
                // the row id.
                stmt.bindLong(1, id);
            }

            String json = entity.getJson();
            if ( json != null ) {
                stmt.bindString(2, json);
            }

            Long uid = entity.getUid();
            if ( uid != null ) {
                stmt.bindLong(3, uid);
            }

            String status = entity.getStatus();
            if ( status != null ) {
                stmt.bindString(4, status);
            }

            String remote_id = entity.getRemote_id();
            if ( remote_id != null ) {
                stmt.bindString(5, remote_id);
            }

            String extra = entity.getExtra();
            if ( extra != null ) {
                stmt.bindString(6, extra);
            }
        }
	}

	@Override
	public void attachEntity(Story entity) {
        if( PatchProxy.isSupport(new Object[]{entity},this,changeQuickRedirect,false, 11075, new Class[]{Story.class}, void.class) ){
            PatchProxy.accessDispatch(new Object[]{entity},this,changeQuickRedirect,false, 11075, new Class[]{Story.class}, void.class);
        } else {
            // The base attach runs first, then the session is pushed into the entity.
            super.attachEntity(entity);
            entity.__setDaoSession(daoSession);
        }
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset + 0. A NULL id yields a null key, not 0.
        return PatchProxy.isSupport(new Object[]{cursor,new Integer(offset)},this,changeQuickRedirect,false, 11076, new Class[]{Cursor.class,int.class}, Long.class)?(Long)PatchProxy.accessDispatch(new Object[]{cursor,new Integer(offset)},this,changeQuickRedirect,false, 11076, new Class[]{Cursor.class,int.class}, Long.class):cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Story readEntity(Cursor cursor, int offset) {
        // Columns are read starting at offset, so the entity can come from a cursor where other
        // columns precede it. For example, offset 3 reads id from column 3 and extra from column
        // 8. The isNull checks turn NULL columns into null fields rather than numeric or empty
        // defaults.
        return PatchProxy.isSupport(new Object[]{cursor,new Integer(offset)},this,changeQuickRedirect,false, 11077, new Class[]{Cursor.class,int.class}, Story.class)?(Story)PatchProxy.accessDispatch(new Object[]{cursor,new Integer(offset)},this,changeQuickRedirect,false, 11077, new Class[]{Cursor.class,int.class}, Story.class):new Story(//
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // json
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // uid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remote_id
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // extra
        );
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Story entity, int offset) {
        if( PatchProxy.isSupport(new Object[]{cursor,entity,new Integer(offset)},this,changeQuickRedirect,false, 11078, new Class[]{Cursor.class,Story.class,int.class}, void.class) ){
            PatchProxy.accessDispatch(new Object[]{cursor,entity,new Integer(offset)},this,changeQuickRedirect,false, 11078, new Class[]{Cursor.class,Story.class,int.class}, void.class);
        } else {
            // Overwrites every field of an existing instance, setting it to null where the column
            // is NULL. The cached nodeList is left as it was.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
            entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
            entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
            entity.setRemote_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
            entity.setExtra(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        }
	}

	/** @inheritdoc */
	@Override
	public Long updateKeyAfterInsert(Story entity, long rowId) {
        if( PatchProxy.isSupport(new Object[]{entity,new Long(rowId)},this,changeQuickRedirect,false, 11079, new Class[]{Story.class,long.class}, Long.class) ){
            return (Long) PatchProxy.accessDispatch(new Object[]{entity,new Long(rowId)},this,changeQuickRedirect,false, 11079, new Class[]{Story.class,long.class}, Long.class);
        } else {
            // The row id returned by the insert becomes the entity's id and its key. For example,
            // an insert that returns 42 leaves getId() equal to 42.
            entity.setId(rowId);
            return rowId;
        }
	}

	/** @inheritdoc */
	@Override
	public Long getKey(Story entity) {
        if( PatchProxy.isSupport(new Object[]{entity},this,changeQuickRedirect,false, 11080, new Class[]{Story.class}, Long.class) ){
            return (Long) PatchProxy.accessDispatch(new Object[]{entity},this,changeQuickRedirect,false, 11080, new Class[]{Story.class}, Long.class);
        } else {
            // A null entity yields a null key instead of a NullPointerException.
            if ( entity != null ) {
                return entity.getId();
            } else {
                return null;
            }
        }
	}

	/** @inheritdoc */
	@Override
	public boolean isEntityUpdateable() {
		// Returning true marks Story rows as updatable through the base class's update path, which
		// Story.update relies on.
		return true;
	}


}
