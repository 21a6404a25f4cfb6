/*
 * Row entity for a photo record that must point at one PublishPhoto through publish_photo_id, plus
 * a JSON payload, two status strings and three spare text columns. Once a session is handed in
 * through __setDaoSession, it keeps that session and the session's PhotoDao. getPublishPhoto loads
 * the linked row lazily through the session and caches it together with the key it was loaded for.
 * delete, update and refresh pass the entity to the attached PhotoDao and throw DaoException while
 * it is detached.
 */
package com.bellaza.infashion.lib.publish.dao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PHOTO".
 */
public class Photo {

    private Long id;
    /**
     * A primitive long, so it is never null and reads as 0 until it is set or loaded.
     */
    private long publish_photo_id;
    private String json;
    private String publish_status;
    private String common_status;
    private String extra1;
    private String extra2;
    private String extra3;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PhotoDao myDao;

    private PublishPhoto publishPhoto;
    /**
     * Key the cached publishPhoto was loaded for; null means it has not been resolved yet. It is
     * compared with publish_photo_id on every get.
     */
    private Long publishPhoto__resolvedKey;


    public Photo() {
    }

    public Photo(Long id) {
        this.id = id;
    }

    public Photo(Long id, long publish_photo_id, String json, String publish_status, String common_status, String extra1, String extra2, String extra3) {
        this.id = id;
        this.publish_photo_id = publish_photo_id;
        this.json = json;
        this.publish_status = publish_status;
        this.common_status = common_status;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so detaching makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getPhotoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPublish_photo_id() {
        return publish_photo_id;
    }

    public void setPublish_photo_id(long publish_photo_id) {
        this.publish_photo_id = publish_photo_id;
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
    public PublishPhoto getPublishPhoto() {
        long __key = this.publish_photo_id;
        // Reloads when nothing is cached or the id has changed: cached for 5, then
        // setPublish_photo_id(7) gives 5 != 7, so the next call queries again.
        if (publishPhoto__resolvedKey == null || !publishPhoto__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PublishPhotoDao targetDao = daoSession.getPublishPhotoDao();
            // The load runs outside the lock, so two threads may both query. A missing row gives
            // null, which is cached with its key, so there is no repeat query until the id
            // changes.
            PublishPhoto publishPhotoNew = targetDao.load(__key);
            synchronized (this) {
                publishPhoto = publishPhotoNew;
            	publishPhoto__resolvedKey = __key;
            }
        }
        return publishPhoto;
    }

    public void setPublishPhoto(PublishPhoto publishPhoto) {
        if (publishPhoto == null) {
            // The foreign key is a primitive NOT NULL column, so there is no null value to store.
            throw new DaoException("To-one property 'publish_photo_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.publishPhoto = publishPhoto;
            // The target must already have an id; a null id cannot be unboxed into the long field.
            publish_photo_id = publishPhoto.getId();
            publishPhoto__resolvedKey = publish_photo_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
