package com.bellaza.infashion.lib.publish.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity for one row of the STORY table; the six persisted fields follow the column order in
 * StoryDao.Properties, and nodeList is a lazily loaded to-many relation.
 */
public class Story {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Long id;
	private String json;
	private Long uid;
	private String status;
	private String remote_id;
	private String extra;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient StoryDao myDao;

	private List<Node> nodeList;

	public Story() {
	}

	public Story(Long id) {
		this.id = id;
	}

	/**
	 * The argument order must match the column order StoryDao.readEntity reads, from offset + 0
	 * for id to offset + 5 for extra.
	 */
	public Story(Long id, String json, Long uid, String status, String remote_id, String extra) {
		this.id = id;
		this.json = json;
		this.uid = uid;
		this.status = status;
		this.remote_id = remote_id;
		this.extra = extra;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
        // When a redirect is installed for this method id, the call is dispatched there and the
        // body below is skipped; the other methods follow the same pattern.
        if( PatchProxy.isSupport(new Object[]{daoSession},this,changeQuickRedirect,false, 11067, new Class[]{DaoSession.class}, void.class) ){
            PatchProxy.accessDispatch(new Object[]{daoSession},this,changeQuickRedirect,false, 11067, new Class[]{DaoSession.class}, void.class);
        } else {
            this.daoSession = daoSession;
            // A null session also clears myDao, so delete, update and refresh then throw until the
            // entity is attached again.
            myDao = daoSession != null ? daoSession.getStoryDao() : null;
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

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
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

	/**
	 * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
	 */
	public List<Node> getNodeList() {
        if( PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false, 11068, new Class[0], List.class) ){
            return (List<Node>) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false, 11068, new Class[0], List.class);
        } else {
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is stored and returned, and it stays cached until resetNodeList.
            if ( nodeList == null ) {
                if (daoSession == null) {
                    throw new DaoException("Entity is detached from DAO context");
                }
                List<Node> nodeListNew = daoSession.getNodeDao()._queryStory_NodeList(id);
                synchronized (this) {
                    if ( nodeList == null ) {
                        nodeList = nodeListNew;
                    }
                }
            }
            return nodeList;
        }
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetNodeList() {
		// Synchronized on the same monitor as the assignment in getNodeList, so a reset cannot
		// interleave with the null check there.
		nodeList = null;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
        if( PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false, 11069, new Class[0], void.class) ){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false, 11069, new Class[0], void.class);
        } else {
            // myDao is set only through __setDaoSession, so an entity built with a constructor and
            // never attached always fails here.
            if ( myDao == null ) {
                throw new DaoException("Entity is detached from DAO context");
            }
            myDao.delete(this);
        }
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
        if( PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false, 11070, new Class[0], void.class) ){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false, 11070, new Class[0], void.class);
        } else {
            if ( myDao == null ) {
                throw new DaoException("Entity is detached from DAO context");
            }
            myDao.update(this);
        }
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
        if( PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false, 11071, new Class[0], void.class) ){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false, 11071, new Class[0], void.class);
        } else {
            if ( myDao == null ) {
                throw new DaoException("Entity is detached from DAO context");
            }
            myDao.refresh(this);
        }
	}

}
