/*
 * Builds and holds the seven DAOs of the publish database on one SQLite connection. The
 * constructor takes a shared map of per-DAO configs and clones each one. It gives each clone an
 * identity scope of the requested type, then creates each DAO on its config and registers it under
 * its entity class. Callers get DAOs through the getters, and clear() empties every identity scope
 * so that later loads no longer return cached entity objects.
 */
package com.bellaza.infashion.lib.publish.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {
    /**
     * Set by the Robust hot-fix library; when a patch is installed, PatchProxy routes the guarded
     * method to it and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final DaoConfig publisherDaoConfig;
    private final DaoConfig publishDaoConfig;
    private final DaoConfig publishPhotoDaoConfig;
    private final DaoConfig photoDaoConfig;
    private final DaoConfig storyDaoConfig;
    private final DaoConfig nodeDaoConfig;
    private final DaoConfig imageDaoConfig;

    private final PublisherDao publisherDao;
    private final PublishDao publishDao;
    private final PublishPhotoDao publishPhotoDao;
    private final PhotoDao photoDao;
    private final StoryDao storyDao;
    private final NodeDao nodeDao;
    private final ImageDao imageDao;

    /**
     * The map must hold a config for each of the seven DAO classes; a missing entry makes get
     * return null, and the clone call then fails with a NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope created next on this session's own copy, so sessions
        // built from the same map do not share cached entities.
        publisherDaoConfig = daoConfigMap.get(PublisherDao.class).clone();
        publisherDaoConfig.initIdentityScope(type);

        publishDaoConfig = daoConfigMap.get(PublishDao.class).clone();
        publishDaoConfig.initIdentityScope(type);

        publishPhotoDaoConfig = daoConfigMap.get(PublishPhotoDao.class).clone();
        publishPhotoDaoConfig.initIdentityScope(type);

        photoDaoConfig = daoConfigMap.get(PhotoDao.class).clone();
        photoDaoConfig.initIdentityScope(type);

        storyDaoConfig = daoConfigMap.get(StoryDao.class).clone();
        storyDaoConfig.initIdentityScope(type);

        nodeDaoConfig = daoConfigMap.get(NodeDao.class).clone();
        nodeDaoConfig.initIdentityScope(type);

        imageDaoConfig = daoConfigMap.get(ImageDao.class).clone();
        imageDaoConfig.initIdentityScope(type);

        // The configs must be ready before this point, because each DAO is built on its config and
        // keeps a reference to this session.
        publisherDao = new PublisherDao(publisherDaoConfig, this);
        publishDao = new PublishDao(publishDaoConfig, this);
        publishPhotoDao = new PublishPhotoDao(publishPhotoDaoConfig, this);
        photoDao = new PhotoDao(photoDaoConfig, this);
        storyDao = new StoryDao(storyDaoConfig, this);
        nodeDao = new NodeDao(nodeDaoConfig, this);
        imageDao = new ImageDao(imageDaoConfig, this);

        // Registration maps each entity class to its DAO, which the base session uses for its
        // generic calls that take an entity class or an entity object.
        registerDao(Publisher.class, publisherDao);
        registerDao(Publish.class, publishDao);
        registerDao(PublishPhoto.class, publishPhotoDao);
        registerDao(Photo.class, photoDao);
        registerDao(Story.class, storyDao);
        registerDao(Node.class, nodeDao);
        registerDao(Image.class, imageDao);
    }
    
    public void clear() {
        // When a patch is active, the identity scopes are left as they are and the patch decides
        // what clear does.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10950, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10950, new Class[0], Void.TYPE);
            return;
        }
        publisherDaoConfig.getIdentityScope().clear();
        publishDaoConfig.getIdentityScope().clear();
        publishPhotoDaoConfig.getIdentityScope().clear();
        photoDaoConfig.getIdentityScope().clear();
        storyDaoConfig.getIdentityScope().clear();
        nodeDaoConfig.getIdentityScope().clear();
        imageDaoConfig.getIdentityScope().clear();
    }

    public PublisherDao getPublisherDao() {
        return publisherDao;
    }

    public PublishDao getPublishDao() {
        return publishDao;
    }

    public PublishPhotoDao getPublishPhotoDao() {
        return publishPhotoDao;
    }

    public PhotoDao getPhotoDao() {
        return photoDao;
    }

    public StoryDao getStoryDao() {
        return storyDao;
    }

    public NodeDao getNodeDao() {
        return nodeDao;
    }

    public ImageDao getImageDao() {
        return imageDao;
    }

}
