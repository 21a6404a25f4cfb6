/*
 * Maps Photo entities to the PHOTO table through greenDAO's AbstractDao, and adds "deep" loading
 * that joins each row with its PUBLISH_PHOTO row. createTable and dropTable manage the schema.
 * bindValues writes an entity into a statement, and readKey and the readEntity methods read it
 * back from a cursor, all using the column order given in Properties. The deep path starts at
 * queryDeep or loadDeep, which build SQL from the cached getSelectDeep text; loadCurrentDeep then
 * reads the Photo columns first and the PublishPhoto columns after them from the same cursor row.
 * Most methods first ask PatchProxy whether to redirect the call, and return through it when it
 * does.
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
 * DAO for table PHOTO.
*/
public class PhotoDao extends AbstractDao<Photo, Long> {
	/**
	 * Static redirect slot read by every PatchProxy check in this class; while it holds no
	 * redirect for a method, PatchProxy.isSupport returns false and the method's own body runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String TABLENAME = "PHOTO";

	/**
	* Properties of entity Photo.<br/>
	* Can be used for QueryBuilder and for referencing column names.
	*/
	public static class Properties {
		/**
		 * Ordinals 0 to 7 are the positions used by bindValues (ordinal plus one, since SQLite
		 * bind indexes start at 1) and by both readEntity methods (offset plus ordinal), so
		 * reordering these entries means changing those methods and the CREATE TABLE column list
		 * together.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Publish_photo_id = new Property(1, long.class, "publish_photo_id", false, "PUBLISH_PHOTO_ID");
		public final static Property Json = new Property(2, String.class, "json", false, "JSON");
		public final static Property Publish_status = new Property(3, String.class, "publish_status", false, "PUBLISH_STATUS");
		public final static Property Common_status = new Property(4, String.class, "common_status", false, "COMMON_STATUS");
		public final static Property Extra1 = new Property(5, String.class, "extra1", false, "EXTRA1");
		public final static Property Extra2 = new Property(6, String.class, "extra2", false, "EXTRA2");
		public final static Property Extra3 = new Property(7, String.class, "extra3", false, "EXTRA3");
	}

	/**
	 * Left null by the single-argument constructor; attachEntity hands it to each entity, and the
	 * deep-query methods take the PublishPhotoDao from it.
	 */
	private DaoSession daoSession;

	/**
	 * Built by getSelectDeep on first use and then reused for every deep query; it ends with a
	 * space so a WHERE clause can be appended directly.
	 */
	private String selectDeep;


	public PhotoDao(DaoConfig config) {
		super(config);
	}

	public PhotoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// The boolean is boxed as a Byte, 1 for true and 0 for false, so it can travel in the
		// Object[] argument array given to the redirect.
		if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11002, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, 11002, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE);
			return;
		}
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
		// a database that already has PHOTO does nothing instead of failing.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// _id is the AUTOINCREMENT key whose new values come back through updateKeyAfterInsert;
		// PUBLISH_PHOTO_ID is NOT NULL, and the remaining text columns accept NULL.
		db.execSQL("CREATE TABLE " + constraint + "'PHOTO' (" + //
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'PUBLISH_PHOTO_ID' INTEGER NOT NULL ," + // 1: publish_photo_id
				"'JSON' TEXT," + // 2: json
				"'PUBLISH_STATUS' TEXT," + // 3: publish_status
				"'COMMON_STATUS' TEXT," + // 4: common_status
				"'EXTRA1' TEXT," + // 5: extra1
				"'EXTRA2' TEXT," + // 6: extra2
				"'EXTRA3' TEXT);"); // 7: extra3
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11003, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, 11003, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE);
			return;
		}
		// With ifExists false, dropping a missing table makes execSQL throw; with true the
		// statement is skipped quietly.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PHOTO'";
		db.execSQL(sql);
	}

	@Override
	public void bindValues(SQLiteStatement stmt, Photo entity) {
		if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 11004, new Class[]{SQLiteStatement.class, Photo.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 11004, new Class[]{SQLiteStatement.class, Photo.class}, Void.TYPE);
			return;
		}
		// Clearing first matters because a null field below is simply not bound; without this a
		// reused statement would keep the previous entity's value for that slot instead of NULL.
		stmt.clearBindings();

		Long id = entity.getId();
		// Leaving _id unbound when the id is null lets SQLite assign the next AUTOINCREMENT value
		// on insert.
		if (id != null) {
			stmt.bindLong(1, id);
		}
		// Bound without a null check, matching the NOT NULL column.
		stmt.bindLong(2, entity.getPublish_photo_id());
 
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
	public void attachEntity(Photo entity) {
		if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 11005, new Class[]{Photo.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 11005, new Class[]{Photo.class}, Void.TYPE);
			return;
		}
		// Runs the base attach first, then gives the entity this DAO's session so it can resolve
		// its own relations.
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Returns null for a NULL _id at column offset, the first of this entity's eight columns
		// in the cursor row.
		return PatchProxy.isSupport(new Object[]{cursor, offset}, this, changeQuickRedirect, false, 11006, new Class[]{Cursor.class, Integer.TYPE}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{cursor, offset}, this, changeQuickRedirect, false, 11006, new Class[]{Cursor.class, Integer.TYPE}, Long.class) : cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Photo readEntity(Cursor cursor, int offset) {
		// Builds a new Photo from eight consecutive columns starting at offset; offset is nonzero
		// when the row also holds another table's columns. Each nullable column turns SQL NULL
		// into Java null, while publish_photo_id is read directly since its column is NOT NULL.
		return PatchProxy.isSupport(new Object[]{cursor, offset}, this, changeQuickRedirect, false, 11007, new Class[]{Cursor.class, Integer.TYPE}, Photo.class) ? (Photo) PatchProxy.accessDispatch(new Object[]{cursor, offset}, this, changeQuickRedirect, false, 11007, new Class[]{Cursor.class, Integer.TYPE}, Photo.class) : new Photo(//
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getLong(offset + 1), // publish_photo_id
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
	public void readEntity(Cursor cursor, Photo entity, int offset) {
		if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 11008, new Class[]{Cursor.class, Photo.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 11008, new Class[]{Cursor.class, Photo.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		// Overwrites every field of the given entity in place, using the same column order as the
		// constructor-based readEntity above.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setPublish_photo_id(cursor.getLong(offset + 1));
		entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setPublish_status(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setCommon_status(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setExtra1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setExtra2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setExtra3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
	}

	/** @inheritdoc */
	@Override
	public Long updateKeyAfterInsert(Photo entity, long rowId) {
		if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 11009, new Class[]{Photo.class, Long.TYPE}, Long.class)) {
			return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 11009, new Class[]{Photo.class, Long.TYPE}, Long.class);
		}
		// Copies the row id SQLite returned from the insert into the entity, so the object now
		// carries its own _id.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(Photo entity) {
		// A null entity yields a null key rather than an exception.
		return PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 11010, new Class[]{Photo.class}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 11010, new Class[]{Photo.class}, Long.class) : entity != null ? entity.getId() : null;
	}

	@Override
	public boolean isEntityUpdateable() {
		return true;
	}
	

    public String getSelectDeep() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11011, new Class[0], String.class)) {
    		return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11011, new Class[0], String.class);
    	}
        // Built on the first call and cached in selectDeep; the text depends only on fixed column
        // lists, so every later call returns the same string.
        if (selectDeep == null) {
            // Result columns come as all PHOTO columns under alias T, then all PUBLISH_PHOTO
            // columns under T0; loadCurrentDeep relies on this order. The LEFT JOIN keeps photos
            // with no matching PUBLISH_PHOTO row and leaves their T0 columns NULL.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPublishPhotoDao().getAllColumns());
            builder.append(" FROM PHOTO T");
            builder.append(" LEFT JOIN PUBLISH_PHOTO T0 ON T.'PUBLISH_PHOTO_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    public Photo loadCurrentDeep(Cursor cursor, boolean lock) {
    	if (PatchProxy.isSupport(new Object[]{cursor, new Byte(lock ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11012, new Class[]{Cursor.class, Boolean.TYPE}, Photo.class)) {
    		return (Photo) PatchProxy.accessDispatch(new Object[]{cursor, new Byte(lock ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11012, new Class[]{Cursor.class, Boolean.TYPE}, Photo.class);
    	}
        // loadDeep passes lock true for a single row, while loadAllDeepFromCursor passes false
        // because it already holds the identity-scope lock for its whole loop.
        Photo entity = loadCurrent(cursor, 0, lock);
        // Example: PHOTO has eight columns, so the joined PublishPhoto fields start at cursor
        // column 8.
        int offset = getAllColumns().length;

        PublishPhoto publishPhoto = loadCurrentOther(daoSession.getPublishPhotoDao(), cursor, offset);
        // A null result, as for a photo whose LEFT JOIN found no match, leaves the photo's
        // relation untouched.
        if(publishPhoto != null) {
            entity.setPublishPhoto(publishPhoto);
        }

        return entity;    
    }

    public Photo loadDeep(Long key) {
    	if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 11013, new Class[]{Long.class}, Photo.class)) {
    		return (Photo) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 11013, new Class[]{Long.class}, Photo.class);
    	}
        // assertSinglePk fails unless the table has exactly one key column, because only one key
        // value is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality with a ? placeholder for each key column of alias T; keyArray
        // supplies the key as text for that placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null and more than one row raises IllegalStateException with the
            // count; the finally closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Photo objects. */
    public List<Photo> loadAllDeepFromCursor(Cursor cursor) {
    	if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 11014, new Class[]{Cursor.class}, List.class)) {
    		return (List) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 11014, new Class[]{Cursor.class}, List.class);
    	}
        // The list is presized to the row count; an empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<Photo> list = new ArrayList<Photo>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once around the whole loop and room is reserved for
            // count entries, which is why each row loads with lock false; the finally releases the
            // lock even if reading a row throws.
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
    
    public List<Photo> loadDeepAllAndCloseCursor(Cursor cursor) {
    	if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 11015, new Class[]{Cursor.class}, List.class)) {
    		return (List) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 11015, new Class[]{Cursor.class}, List.class);
    	}
        // The cursor is closed whether loading succeeds or throws, so the caller must not use it
        // afterwards.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Photo> queryDeep(String where, String... selectionArg) {
    	if (PatchProxy.isSupport(new Object[]{where, selectionArg}, this, changeQuickRedirect, false, 11016, new Class[]{String.class, String[].class}, List.class)) {
    		return (List) PatchProxy.accessDispatch(new Object[]{where, selectionArg}, this, changeQuickRedirect, false, 11016, new Class[]{String.class, String[].class}, List.class);
    	}
        // where is appended straight after the cached SELECT, so it has to start with a clause
        // keyword and name columns through alias T or T0; for example queryDeep("WHERE T._id=?",
        // "5") loads photo 5 with its PublishPhoto filled in.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
    
}
