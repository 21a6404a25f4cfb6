/*
 * An entity for one photo-comment record: three id strings, three extra strings, and a to-one User
 * that is loaded lazily and cached. Each method with behaviour first passes its arguments to
 * PatchProxy.isSupport with its own numeric id; when that reports a patch, the call goes through
 * PatchProxy.accessDispatch and the body is skipped. __setDaoSession must run before getUser,
 * delete, update or refresh, or they throw DaoException. setUser and getUser keep user,
 * recorduserid and user__resolvedKey in step, so a cached user is only returned for the id it was
 * loaded for.
 */
package com.bellaza.infashion.usercenter.model;

import com.bellaza.infashion.usercenter.dao.DaoSession;
import com.bellaza.infashion.usercenter.dao.UserPhotoCommentDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.DaoException;

public class UserPhotoComment {
    /**
     * Static hook handed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String recordincrementid;
    private String recorduserid;
    private String recordphotoid;
    private String extra1;
    private String extra2;
    private String extra3;
    /**
     * The recorduserid value that user was last loaded or set for; null means nothing has been
     * resolved yet.
     */
    private String user__resolvedKey;
    /**
     * Both transient fields are filled only by __setDaoSession; while they are null the entity
     * counts as detached.
     */
    private transient DaoSession daoSession;
    private transient UserPhotoCommentDao myDao;
    /**
     * Cached result of getUser; only meaningful together with user__resolvedKey.
     */
    private User user;

    public UserPhotoComment() {
    }

    public UserPhotoComment(String recordincrementid) {
        this.recordincrementid = recordincrementid;
    }

    public UserPhotoComment(String recordincrementid, String recorduserid, String recordphotoid, String extra1, String extra2, String extra3) {
        this.recordincrementid = recordincrementid;
        this.recorduserid = recorduserid;
        this.recordphotoid = recordphotoid;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        if (PatchProxy.isSupport(new Object[]{daoSession}, this, changeQuickRedirect, false, 22778, new Class[]{DaoSession.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{daoSession}, this, changeQuickRedirect, false, 22778, new Class[]{DaoSession.class}, Void.TYPE);
            return;
        }
        this.daoSession = daoSession;
        // The DAO follows the session, so passing null detaches the entity for delete, update and
        // refresh as well.
        this.myDao = (daoSession != null ? daoSession.getUser_photo_commentDao() : null);
    }

    public String getRecordincrementid() {
        return this.recordincrementid;
    }

    public void setRecordincrementid(String recordincrementid) {
        this.recordincrementid = recordincrementid;
    }

    public String getRecorduserid() {
        return this.recorduserid;
    }

    public void setRecorduserid(String recorduserid) {
        this.recorduserid = recorduserid;
    }

    public String getRecordphotoid() {
        return this.recordphotoid;
    }

    public void setRecordphotoid(String recordphotoid) {
        this.recordphotoid = recordphotoid;
    }

    public String getExtra1() {
        return this.extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return this.extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return this.extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    /** Loads the user lazily, again whenever recorduserid no longer matches the resolved key. */
    public User getUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22779, new Class[0], User.class)) {
            return (User) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22779, new Class[0], User.class);
        }
        String userId = this.recorduserid;
        if ((this.user__resolvedKey == null) || (this.user__resolvedKey != userId)) {
            // A detached entity throws before any load, even when a user is already cached for an
            // earlier key.
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO mActivity");
            }
            // The load runs outside the lock, and only the pair of assignments is synchronized so
            // user and key change together; if recorduserid is null the key stays null, so every
            // call loads again.
            User loadedUser = this.daoSession.getUserDao().load(userId);
            synchronized (this) {
                this.user = loadedUser;
                this.user__resolvedKey = userId;
            }
        }
        return this.user;
    }

    public void setUser(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 22780, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 22780, new Class[]{User.class}, Void.TYPE);
            return;
        }
        // A null user is rejected before any field changes, leaving the previous link intact.
        if (user == null) {
            throw new DaoException("To-one property 'recorduserid' has not-null constraint; cannot indexAnimatorSet to-one to null");
        }
        // All three fields change under one lock, and the key is set to the new recorduserid, so
        // the next getUser returns this user without a load.
        synchronized (this) {
            this.user = user;
            this.recorduserid = user.getUserid();
            this.user__resolvedKey = this.recorduserid;
        }
    }

    public void delete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22781, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22781, new Class[0], Void.TYPE);
            return;
        }
        // delete, update and refresh all delegate to myDao and need an attached entity first.
        if (this.myDao == null) {
            throw new DaoException("Entity is detached from DAO mActivity");
        }
        this.myDao.delete(this);
    }

    public void update() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22782, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22782, new Class[0], Void.TYPE);
            return;
        }
        if (this.myDao == null) {
            throw new DaoException("Entity is detached from DAO mActivity");
        }
        this.myDao.update(this);
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22783, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22783, new Class[0], Void.TYPE);
            return;
        }
        if (this.myDao == null) {
            throw new DaoException("Entity is detached from DAO mActivity");
        }
        this.myDao.refresh(this);
    }
}
