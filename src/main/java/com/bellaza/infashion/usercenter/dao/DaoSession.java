/*
 * Builds a greenDAO session over one SQLiteDatabase that holds a DAO for User and one for
 * UserPhotoComment. The constructor copies each shared DaoConfig from the map, gives the copy an
 * identity scope of the requested type, builds the DAO on it, and registers the DAO under its
 * entity class. clear() then empties both identity scopes, which are the in-memory entity caches,
 * and leaves the database rows as they are.
 */
package com.bellaza.infashion.usercenter.dao;

import android.database.sqlite.SQLiteDatabase;

import com.bellaza.infashion.usercenter.model.User;
import com.bellaza.infashion.usercenter.model.UserPhotoComment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
	
	public static ChangeQuickRedirect changeQuickRedirect;

    private final DaoConfig userDaoConfig;
    private final DaoConfig user_photo_commentDaoConfig;

    private final UserDao userDao;
    private final UserPhotoCommentDao user_photo_commentDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, apart from other sessions built from
        // the same map. If the map has no entry for the class, get returns null and clone throws.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        user_photo_commentDaoConfig = daoConfigMap.get(UserPhotoCommentDao.class).clone();
        user_photo_commentDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        user_photo_commentDao = new UserPhotoCommentDao(user_photo_commentDaoConfig, this);

        // Registering by entity class lets the base session's generic calls, such as
        // insert(entity), find the matching DAO.
        registerDao(User.class, userDao);
        registerDao(UserPhotoComment.class, user_photo_commentDao);
    }
    
    public void clear() {
    	// When PatchProxy reports a replacement for this method, the call is dispatched to it and
    	// the body below is skipped; the same guard opens the other methods.
    	if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22052, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22052, new Class[]{}, void.class);
		} else {
	        // Only cached instances are dropped, so later loads read fresh objects from the
	        // database.
	        userDaoConfig.getIdentityScope().clear();
	        user_photo_commentDaoConfig.getIdentityScope().clear();
		}
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserPhotoCommentDao getUser_photo_commentDao() {
        return user_photo_commentDao;
    }

}
