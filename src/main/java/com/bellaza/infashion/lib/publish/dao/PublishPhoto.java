/*
 * Represents one row of the photo publish table: a JSON payload with its publish and common
 * statuses, a required link to its parent Publish row, and three spare text columns. Once its DAO
 * loads or inserts the row, __setDaoSession attaches the session. The lazy getPublish lookup and
 * the delete, update and refresh shortcuts all need that session, and on a detached object they
 * throw DaoException. The parent link is kept twice, as the publish_id key and as a cached Publish
 * object with the key it was loaded for, and the two are reconciled on read.
 */
package com.bellaza.infashion.lib.publish.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.DaoException;

/**
 * 图片表
 */
public class PublishPhoto {
    /**
     * Checked at the top of each patchable method; when PatchProxy reports a patch for the call,
     * the patch runs instead and the rest of the method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Boxed, so it can be null before the row has been inserted.
     */
    private Long id;
    /**
     * Primitive, so it always holds some key and can never be null.
     */
    private long publish_id;
    private String json;//发布json
    private String publish_status;//发布状态
    private String common_status;
    private String extra1;
    private String extra2;
    private String extra3;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PublishPhotoDao myDao;

    private Publish publish;
    /**
     * The key that the cached publish was loaded for; it stays null until the first lookup or the
     * first setPublish call.
     */
    private Long publish__resolvedKey;

    public PublishPhoto() {
    }

    public PublishPhoto(Long id) {
        this.id = id;
    }

    public PublishPhoto(Long id, long publish_id, String json, String publish_status, String common_status, String extra1, String extra2, String extra3) {
        this.id = id;
        this.publish_id = publish_id;
        this.json = json;
        this.publish_status = publish_status;
        this.common_status = common_status;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        if (PatchProxy.isSupport(new Object[]{daoSession}, this, changeQuickRedirect, false, 11038, new Class[]{DaoSession.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{daoSession}, this, changeQuickRedirect, false, 11038, new Class[]{DaoSession.class}, Void.TYPE);
            return;
        }
        this.daoSession = daoSession;
        // Passing null also clears myDao, which detaches the entity, so the active operations
        // start throwing.
        myDao = daoSession != null ? daoSession.getPublishPhotoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPublish_id() {
        return publish_id;
    }

    public void setPublish_id(long publish_id) {
        this.publish_id = publish_id;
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
    public Publish getPublish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11039, new Class[0], Publish.class)) {
            return (Publish) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11039, new Class[0], Publish.class);
        }
        long __key = this.publish_id;
        // Reloads when nothing is cached yet or when publish_id has changed since the cached load.
        // Example: with publish_id 5 and no cache, row 5 is loaded and key 5 is stored; after
        // setPublish_id(7), the next call sees that 5 differs from 7 and loads row 7.
        if (publish__resolvedKey == null || !publish__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PublishDao targetDao = daoSession.getPublishDao();
            // load can return null when no row has that key; the null is then cached for that key
            // and returned.
            Publish publishNew = targetDao.load(__key);
            // The object and the key are swapped together under the entity's lock, so other
            // synchronized code sees them change as a pair.
            synchronized (this) {
                publish = publishNew;
            	publish__resolvedKey = __key;
            }
        }
        return publish;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setPublish(Publish publish) {
        if (PatchProxy.isSupport(new Object[]{publish}, this, changeQuickRedirect, false, 11040, new Class[]{Publish.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{publish}, this, changeQuickRedirect, false, 11040, new Class[]{Publish.class}, Void.TYPE);
            return;
        }
        // A null parent cannot be stored because publish_id is primitive and has no null value.
        if (publish == null) {
            throw new DaoException("To-one property 'publish_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.publish = publish;
            // Taking both the key and the resolved key from the parent's id means the next
            // getPublish returns this object without a database load.
            publish_id = publish.getId();
            publish__resolvedKey = publish_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11041, new Class[0], Void.TYPE);
            return;
        }
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11042, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11042, new Class[0], Void.TYPE);
            return;
        }
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11043, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11043, new Class[0], Void.TYPE);
            return;
        }
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this entity's columns from the database through the same DAO, overwriting any
        // values set locally.
        myDao.refresh(this);
    }

}
