/*
 * Holds one NODE row as a greenDAO entity, with a to-one link to a Story through story_id and a
 * to-many list of the Image rows whose NODE_ID points at this node. Once __setDaoSession gives it
 * a session, getStory and getImageList load the related rows on demand and cache them, and delete,
 * update and refresh forward to the NodeDao taken from that session. Without a session those calls
 * throw DaoException. Methods with a PatchProxy check let an installed Robust patch run in place
 * of their body.
 */
package com.bellaza.infashion.lib.publish.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class Node {


    private Long id;
    private String json;
    private String status;
    private String remote_id;
    private String extra;
    private long story_id;

    /**
     * Transient so Java serialization does not write the session; a deserialized node must be
     * reattached before its relations or DAO shortcuts work.
     */
    private transient DaoSession daoSession;

    private Story story;
    /**
     * The story_id value that the cached story was loaded for; null means no story has been
     * resolved yet.
     */
    private Long story__resolvedKey;


    /**
     * Null until getImageList first loads it, and again after resetImageList.
     */
    private List<Image> imageList;


    /**
     * Derived from daoSession in __setDaoSession; null means the node is detached.
     */
    private transient NodeDao myDao;

    public static ChangeQuickRedirect changeQuickRedirect;

    public Node() {
    }

    public Node(Long id) {
        this.id = id;
    }

    public Node(Long id, String json, String status, String remote_id, String extra, long story_id) {
        this.id = id;
        this.json = json;
        this.status = status;
        this.remote_id = remote_id;
        this.extra = extra;
        this.story_id = story_id;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        if (PatchProxy.isSupport(new Object[]{daoSession}, this, changeQuickRedirect, false, 10973, new Class[]{DaoSession.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{daoSession}, this, changeQuickRedirect, false, 10973, new Class[]{DaoSession.class}, Void.TYPE);
        } else {
            this.daoSession = daoSession;
            // Passing null detaches the node by clearing both the session and the DAO.
            myDao = daoSession != null ? daoSession.getNodeDao() : null;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemote_id() {
        return remote_id;
    }

    public void setRemote_id(String remote_id) {
        this.remote_id = remote_id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getStory_id() {
        return story_id;
    }

    public void setStory_id(long story_id) {
        this.story_id = story_id;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Story getStory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10974, new Class[0], Story.class)) {
            return (Story) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10974,
                    new Class[0], Story.class);
        }
        long storyKey = this.story_id;
        // The cached story is reused only while story_id still equals the key it was loaded for:
        // with story_id 7 and resolved key 7 no query runs, but after setStory_id(9) the next call
        // loads story 9.
        if (story__resolvedKey == null || !story__resolvedKey.equals(storyKey)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, and the result and its key are then stored together
            // under the lock so a reader never sees one updated without the other.
            Story storyNew = daoSession.getStoryDao().load(storyKey);
            synchronized (this) {
                story = storyNew;
                story__resolvedKey = storyKey;
            }
        }
        return story;
    }

    public void setStory(Story story) {
        if (PatchProxy.isSupport(new Object[]{story}, this, changeQuickRedirect, false, 10975, new Class[]{Story.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{story}, this, changeQuickRedirect, false, 10975, new Class[]{Story.class}, Void.TYPE);
        } else {
            // Null is refused because story_id is a primitive long backed by a NOT NULL column, so
            // there is no key to store for no story.
            if (story == null) {
                throw new DaoException(
                        "To-one property 'story_id' has not-null constraint; cannot set to-one to null");
            }
            synchronized (this) {
                this.story = story;
                // Copying the story's id into story_id and the resolved key keeps getStory from
                // reloading what was just set.
                story_id = story.getId();
                story__resolvedKey = story_id;
            }
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Image> getImageList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10976, new Class[0], List.class)) {
            return (List<Image>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10976,
                    new Class[0], List.class);
        }
        if (imageList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, selecting images whose NODE_ID equals this node's
            // id.
            List<Image> imageListNew = daoSession.getImageDao()._queryNode_ImageList(id);
            synchronized (this) {
                // Checked again under the lock: if another thread stored a list first, that list
                // is kept and this result is dropped.
                if (imageList == null) {
                    imageList = imageListNew;
                }
            }
        }
        return imageList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetImageList() {
        // Only the cached list is cleared; the database is untouched until the next getImageList
        // queries again.
        imageList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10977, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10977, new Class[0], Void.TYPE);
        } else {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // delete, update and refresh all require a session, set through __setDaoSession, to
            // have supplied myDao.
            myDao.delete(this);
        }
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10978, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10978, new Class[0], Void.TYPE);
        } else {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            myDao.update(this);
        }
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10979, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10979, new Class[0], Void.TYPE);
        } else {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            myDao.refresh(this);
        }
    }

}
