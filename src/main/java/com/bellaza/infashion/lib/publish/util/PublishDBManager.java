/*
 * Opens the publish database file through a greenDAO DaoMaster.DevOpenHelper and keeps one
 * DaoSession on it. The constructor calls createDB, so each instance already has a session when it
 * returns. getInstance creates a shared instance on first use. getInstanceReset closes the current
 * instance and replaces it, so sessions fetched from the old instance belong to a closed helper.
 */
package com.bellaza.infashion.lib.publish.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.publish.dao.DaoMaster;
import com.bellaza.infashion.lib.publish.dao.DaoSession;
import com.bellaza.infashion.lib.util.ExceptionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishDBManager extends DaoMaster.DevOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and not final; its value at construction time decides which file under
     * BaseApplication.DATABASE_PATH is opened.
     */
    public static String DATABASE_FILENAME = "db_aries_evo.sqlite";
    private static PublishDBManager sInstance;
    private DaoSession mDaoSession;

    public PublishDBManager(Context context) {
        super(context, BaseApplication.DATABASE_PATH + DATABASE_FILENAME, null);
        createDB();
    }

    // 单例
    public static PublishDBManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11211, new Class[]{Context.class}, PublishDBManager.class)) {
            return (PublishDBManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11211, new Class[]{Context.class}, PublishDBManager.class);
        }
        // The context is used only on the first call; later calls return the cached instance
        // whatever context they pass.
        if (sInstance == null) {
            sInstance = new PublishDBManager(context);
        }
        return sInstance;
    }

    /**
     * 重新创建实例
     */
    public static PublishDBManager getInstanceReset(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11212, new Class[]{Context.class}, PublishDBManager.class)) {
            return (PublishDBManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11212, new Class[]{Context.class}, PublishDBManager.class);
        }
        if (sInstance != null) {
            // The old helper is closed before it is replaced, so its database connection is
            // released.
            sInstance.close();
        }
        sInstance = new PublishDBManager(context);
        return sInstance;
    }

    public SQLiteDatabase createDB() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11213, new Class[0], SQLiteDatabase.class)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11213, new Class[0], SQLiteDatabase.class);
        }
        SQLiteDatabase db = null;
        try {
            // getWritableDatabase creates or upgrades the schema through the helper.
            db = getWritableDatabase();
        } catch (Exception e) {
            String filePath = BaseApplication.DATABASE_PATH + DATABASE_FILENAME;
            // On failure, the same file is opened directly through the application context, so the
            // helper's create and upgrade callbacks do not run for this connection; the stack
            // trace is written to the local log.
            db = BaseApplication.getInstance().openOrCreateDatabase(filePath, Context.MODE_PRIVATE, null);
            String errStack = ExceptionUtil.getErrorString(new Throwable(e));
            LogRecorder.instance().recordWidthTime("createDB\n" + errStack);
        }

        // The session is built on whichever database was obtained, and replaces any earlier
        // session on this instance.
        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();
        return db;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public static boolean checkDBFile(Context context) {
        // Ignores its context and returns true.
        return true;
    }
}
