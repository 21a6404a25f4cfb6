/*
 * A greenDAO entity for one IMAGE row, whose node_id links it to a Node. Once its DAO attaches it
 * through __setDaoSession, it can load that Node lazily and cache it until node_id changes. It can
 * also delete, update or refresh itself through ImageDao. Detached entities throw DaoException on
 * those calls.
 */
package com.bellaza.infashion.lib.publish.dao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "IMAGE".
 */
public class Image {

    /**
     * Boxed so it can be null, as it is for an entity built with the no-argument constructor.
     */
    private Long id;
    private String json;
    private String status;
    private String remote_id;
    private String extra;
    /**
     * Primitive, so it is never null. A new Image holds 0 until it is set, and getNode loads with
     * whatever value is here.
     */
    private long node_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ImageDao myDao;

    /**
     * The Node cached by getNode or setNode. It is only trusted while node__resolvedKey matches
     * node_id.
     */
    private Node node;
    /**
     * The key the cached node belongs to. Null means the relation has not been resolved yet.
     */
    private Long node__resolvedKey;


    public Image() {
    }

    public Image(Long id) {
        this.id = id;
    }

    public Image(Long id, String json, String status, String remote_id, String extra, long node_id) {
        this.id = id;
        this.json = json;
        this.status = status;
        this.remote_id = remote_id;
        this.extra = extra;
        this.node_id = node_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getImageDao() : null;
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

    public long getNode_id() {
        return node_id;
    }

    public void setNode_id(long node_id) {
        this.node_id = node_id;
    }

    /** To-one relationship, resolved on first access. */
    public Node getNode() {
        long __key = this.node_id;
        // Example: the node was resolved for id 5 and setNode_id(7) was then called. The next
        // getNode sees 7 differs from 5 and reloads.
        if (node__resolvedKey == null || !node__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NodeDao targetDao = daoSession.getNodeDao();
            // The load runs outside the lock, and only storing the node and its key together is
            // synchronized. If no row matches, null is cached for that key and returned until
            // node_id changes.
            Node nodeNew = targetDao.load(__key);
            synchronized (this) {
                node = nodeNew;
            	node__resolvedKey = __key;
            }
        }
        return node;
    }

    public void setNode(Node node) {
        // node_id is a NOT NULL column, so a null node cannot be represented and is rejected.
        if (node == null) {
            throw new DaoException("To-one property 'node_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.node = node;
            // The id is taken from the given node, so that node should already carry its database
            // id.
            node_id = node.getId();
            node__resolvedKey = node_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, update and refresh all require the entity to be attached to a session first.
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
