/*
 * Holds one PUBLISH row as a plain entity, plus a to-one link to a Publisher found through the uid
 * field and loaded on first access. A DAO attaches the entity through __setDaoSession, which
 * stores the session and its PublishDao; getPublisher then loads through that session, and delete,
 * update and refresh forward to the stored PublishDao. Calling any of these before attachment, or
 * after __setDaoSession(null), throws DaoException. Each method beyond plain field access first
 * lets PatchProxy redirect the call.
 */
package com.bellaza.infashion.lib.publish.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.DaoException;

/** 
 * Entity mapped to table PUBLISH.
 */
public class Publish {
	/**
	 * Static redirect slot read by the PatchProxy checks at the start of the session, relation and
	 * active-entity methods.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

    private Long id;
    /**
     * Serves both as a column and as the Publisher key read by getPublisher; changing it through
     * setUid makes the next getPublisher load again.
     */
    private long uid;
    private String json;
    private String publish_status;
    private String common_status;
    private String extra1;
    private String extra2;
    private String extra3;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PublishDao myDao;

    private Publisher publisher;
    /**
     * Holds the uid value the cached publisher was loaded for, or null when nothing has been
     * loaded; getPublisher compares it with uid to decide whether the cached value is stale.
     */
    private Long publisher__resolvedKey;


    public Publish() {
    }

    public Publish(Long id) {
        this.id = id;
    }

    /**
     * Takes the fields in column order but leaves daoSession and myDao unset, so the entity stays
     * detached until __setDaoSession is called.
     */
    public Publish(Long id, long uid, String json, String publish_status, String common_status, String extra1, String extra2, String extra3) {
        this.id = id;
        this.uid = uid;
        this.json = json;
        this.publish_status = publish_status;
        this.common_status = common_status;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
    	if (PatchProxy.isSupport(new Object[]{daoSession}, this, changeQuickRedirect, false, 11017, new Class[]{DaoSession.class}, Void.TYPE)) {
    		PatchProxy.accessDispatch(new Object[]{daoSession}, this, changeQuickRedirect, false, 11017, new Class[]{DaoSession.class}, Void.TYPE);
    		return;
    	}
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null and later relation or active
        // calls throw.
        myDao = daoSession != null ? daoSession.getPublishDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getPublish_status() {
        return publish_status;
    }

    public void setPublish_status(String publish_status) {
        this.publish_status = publish_status;
    }

    public String getCommon_status() {
        return common_status;
    }

    public void setCommon_status(String common_status) {
        this.common_status = common_status;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    /** To-one relationship, resolved on first access. */
    public Publisher getPublisher() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11018, new Class[0], Publisher.class)) {
    		return (Publisher) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11018, new Class[0], Publisher.class);
    	}
        // Example: uid 7 with publisher__resolvedKey 7 returns the cached publisher with no query;
        // after setUid(9) the keys differ and Publisher 9 is loaded. If no such row exists, null
        // is cached for that key. The load runs outside the lock, and only the two assignments are
        // synchronized so the value and its key change together.
        long __key = this.uid;
        if (publisher__resolvedKey == null || !publisher__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Publisher publisherNew = daoSession.getPublisherDao().load(__key);
            synchronized (this) {
                publisher = publisherNew;
            	publisher__resolvedKey = __key;
            }
        }
        return publisher;
    }

    public void setPublisher(Publisher publisher) {
    	if (PatchProxy.isSupport(new Object[]{publisher}, this, changeQuickRedirect, false, 11019, new Class[]{Publisher.class}, Void.TYPE)) {
    		PatchProxy.accessDispatch(new Object[]{publisher}, this, changeQuickRedirect, false, 11019, new Class[]{Publisher.class}, Void.TYPE);
    		return;
    	}
        // A null publisher is refused because uid is a primitive long with no way to express a
        // missing link; otherwise uid takes the publisher's id and the cached key is set to match,
        // so getPublisher returns this object without loading.
        if (publisher == null) {
            throw new DaoException("To-one property 'uid' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.publisher = publisher;
            uid = publisher.getId();
            publisher__resolvedKey = uid;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11020, new Class[0], Void.TYPE)) {
    		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11020, new Class[0], Void.TYPE);
    		return;
    	}
        // myDao is set only by __setDaoSession, so an entity built with new and never attached
        // fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11021, new Class[0], Void.TYPE)) {
    		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11021, new Class[0], Void.TYPE);
    		return;
    	}
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11022, new Class[0], Void.TYPE)) {
    		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11022, new Class[0], Void.TYPE);
    		return;
    	}
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Reloads this entity's fields from the stored row with the same key, replacing any
        // unsaved changes.
        myDao.refresh(this);
    }

}
