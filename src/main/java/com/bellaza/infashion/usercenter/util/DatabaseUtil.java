/*
 * Reads and writes two greenDAO tables, users and per-photo user comment records, through the
 * shared DatabaseManager, fetching a fresh DaoSession for every call. Each method is synchronized
 * on the DatabaseUtil instance. Calls are therefore serialized only within one instance, not
 * across instances that share the same database. Errors are printed and turned into null, false or
 * no change instead of being thrown.
 */
package com.bellaza.infashion.usercenter.util;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.usercenter.dao.DaoSession;
import com.bellaza.infashion.usercenter.dao.UserDao;
import com.bellaza.infashion.usercenter.dao.UserPhotoCommentDao;
import com.bellaza.infashion.usercenter.model.User;
import com.bellaza.infashion.usercenter.model.UserPhotoComment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.ref.WeakReference;
import java.util.List;

public class DatabaseUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak, so this helper does not keep the caller's context alive. Once the context is
     * collected, DatabaseManager can still be reached if its singleton already exists, since
     * sharedInstance only uses the context on first creation.
     */
    private WeakReference<Context> mWeakReference;

    public DatabaseUtil(Context context) {
        mWeakReference = new WeakReference<Context>(context);
    }

    /**
     * Returns the first user whose Hxid matches. It returns null for an empty id, a collected
     * context, no match or a query error.
     */
    public synchronized User getUserByHXId(String hxid) {
        if (PatchProxy.isSupport(new Object[]{hxid}, this, changeQuickRedirect, false, 22797, new Class[]{String.class}, User.class)) {
            return (User) PatchProxy.accessDispatch(new Object[]{hxid}, this, changeQuickRedirect, false, 22797, new Class[]{String.class}, User.class);
        }
        User user_copy = null;
        if (TextUtils.isEmpty(hxid)) {
            return null;
        }
        if (mWeakReference.get() == null) {
            return user_copy;
        }
        try {
            DaoSession daoSession = DatabaseManager.sharedInstance(mWeakReference.get()).getDaoSession();
            UserDao user_objectDao = daoSession.getUserDao();
            QueryBuilder<User> qb = user_objectDao.queryBuilder();
            qb.where(UserDao.Properties.Hxid.eq(hxid));
            List<User> user_query = qb.list();
            if (user_query != null && user_query.size() > 0) {
                user_copy = user_query.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user_copy;
    }

    /**
     * Returns every comment record for the photo id, which may be an empty list. It returns null
     * for an empty id or on error.
     */
    public synchronized List<UserPhotoComment> getRecordedUserByPhotoId(String photoId) {
        if (PatchProxy.isSupport(new Object[]{photoId}, this, changeQuickRedirect, false, 22798, new Class[]{String.class}, List.class)) {
            return (List<UserPhotoComment>) PatchProxy.accessDispatch(new Object[]{photoId}, this, changeQuickRedirect, false, 22798, new Class[]{String.class}, List.class);
        }
        List<UserPhotoComment> user_query = null;
        if (TextUtils.isEmpty(photoId)) {
            return null;
        }
        try {
            // Unlike getUserByHXId, there is no context check here. A null context only fails when
            // the manager has not been created yet, and that exception is caught below.
            DaoSession daoSession = DatabaseManager.sharedInstance(mWeakReference.get()).getDaoSession();
            UserPhotoCommentDao user_objectDao = daoSession.getUser_photo_commentDao();
            QueryBuilder<UserPhotoComment> qb = user_objectDao.queryBuilder();
            qb.where(UserPhotoCommentDao.Properties.Recordphotoid.eq(photoId));
            user_query = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user_query;
    }

    /**
     * Updates the row when a user with the same Userid already exists, otherwise inserts. True
     * means the update or insert ran without an exception.
     */
    public synchronized boolean insertUser(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 22799, new Class[]{User.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 22799, new Class[]{User.class}, Boolean.TYPE);
        }
        if (user == null) {
            return false;
        }
        try {
            DaoSession daoSession = DatabaseManager.sharedInstance(mWeakReference.get()).getDaoSession();
            UserDao user_objectDao = daoSession.getUserDao();
            QueryBuilder<User> qb = user_objectDao.queryBuilder();
            qb.where(UserDao.Properties.Userid.eq(user.getUserid()));
            List<User> user_query = qb.list();
            if (user_query != null && user_query.size() > 0) {
                // greenDAO's update matches by the entity's key, so the passed user must carry the
                // key of the stored row for the update to reach it.
                user_objectDao.update(user);
            } else {
                user_objectDao.insert(user);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public synchronized void insertUserPhotoComment(UserPhotoComment userComment) {
        if (PatchProxy.isSupport(new Object[]{userComment}, this, changeQuickRedirect, false, 22800, new Class[]{UserPhotoComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userComment}, this, changeQuickRedirect, false, 22800, new Class[]{UserPhotoComment.class}, Void.TYPE);
            return;
        }
        if (userComment == null) {
            return;
        }
        try {
            DaoSession daoSession = DatabaseManager.sharedInstance(mWeakReference.get()).getDaoSession();
            UserPhotoCommentDao user_photo_commentDao = daoSession.getUser_photo_commentDao();
            QueryBuilder<UserPhotoComment> qb = user_photo_commentDao.queryBuilder();
            // Matches records for the same photo and user, oldest first by Recordincrementid, so
            // index 0 is the record with the lowest increment id.
            qb.where(qb.and(UserPhotoCommentDao.Properties.Recordphotoid.eq(userComment.getRecordphotoid()), UserPhotoCommentDao.Properties.Recorduserid.eq(userComment.getRecorduserid()))).orderAsc(UserPhotoCommentDao.Properties.Recordincrementid);
            List<UserPhotoComment> user_photo_comment_query = qb.list();
            // Once a pair has records, each new one replaces the oldest, so the count stays the
            // same. For example, records with increment ids 3 and 7 become 7 plus the new one.
            if (user_photo_comment_query != null && user_photo_comment_query.size() > 0) {
                //删除最早的一条记录，重新添加一条
                user_photo_commentDao.delete(user_photo_comment_query.get(0));
                user_photo_commentDao.insert(userComment);
            } else {
                user_photo_commentDao.insert(userComment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
