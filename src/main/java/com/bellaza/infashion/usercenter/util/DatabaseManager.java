/*
 * Opens a bundled SQLite database for greenDAO. On first use, db/INJYIMDB.sqlite is copied from
 * assets into the app's files directory, then opened with openOrCreateDatabase and wrapped in a
 * new DaoSession. sharedInstance gives one shared manager built on the application context.
 * getDaoSession calls openDb, and openDb calls checkDBFile before opening, so the copy always
 * comes before the first open. The open database is kept in mSQLiteDatabase and reused while it
 * stays open.
 */
package com.bellaza.infashion.usercenter.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.usercenter.dao.DaoMaster;
import com.bellaza.infashion.usercenter.dao.DaoSession;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 重写一下DB初始化
 */
public class DatabaseManager extends DaoMaster.DevOpenHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DATABASE_PATH_ASSETS = "db/";
    public static final String DATABASE_FILENAME = "INJYIMDB.sqlite";
    /**
     * Computed once when the class loads, from BaseApplication.getInstance(), so this class must
     * not be touched before the application instance exists. The value ends with a separator, so
     * the file name is appended directly.
     */
    public static final String DATABASE_PATH = BaseApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator;
    /**
     * Static and replaced on every getDaoSession call, so it holds the most recent session from
     * any instance.
     */
    public static DaoSession mDaoSession;
    private Context mContext;
    private SQLiteDatabase mSQLiteDatabase;
    private static DatabaseManager sInstance;

    /**
     * Lazily creates the singleton without locking. The context is only used on the first call.
     */
    public static DatabaseManager sharedInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 22792, new Class[]{Context.class}, DatabaseManager.class)) {
            return (DatabaseManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 22792, new Class[]{Context.class}, DatabaseManager.class);
        }
        if (sInstance == null) {
            sInstance = new DatabaseManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public DatabaseManager(Context context) {
        // The full absolute path is given as the helper's database name.
        super(context, DATABASE_PATH + DATABASE_FILENAME, null);
        mContext = context;
    }

    public static boolean hasSDCard() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22793, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22793, new Class[0], Boolean.TYPE);
        }
        String status = Environment.getExternalStorageState();
        // Returns true only for MEDIA_MOUNTED, so a read-only mount counts as absent.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    public DaoSession getDaoSession() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22794, new Class[0], DaoSession.class)) {
            return (DaoSession) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22794, new Class[0], DaoSession.class);
        }
        // The file lives in the app's internal files directory, so it opens whether or not
        // external storage is mounted.
        openDb();
        // A new DaoMaster and session are built on each call while the underlying database is
        // reused. Entities cached by an earlier session are not shared with this one.
        DaoMaster daoMaster = new DaoMaster(mSQLiteDatabase);
        mDaoSession = daoMaster.newSession();
        return mDaoSession;
    }

    public void openDb() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22795, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22795, new Class[0], Void.TYPE);
            return;
        }
        // The file check runs on every open, but copying happens only while the file is missing.
        checkDBFile(mContext);
        // Reopens only when there is no handle yet or the previous one was closed.
        if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
            mSQLiteDatabase = mContext.openOrCreateDatabase(DATABASE_PATH + DATABASE_FILENAME, Context.MODE_PRIVATE, null);
        }
    }

    /**
     * 检查本地SQLite文件，如果没拷贝到目录则复制过去
     */
    public static boolean checkDBFile(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 22796, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 22796, new Class[]{Context.class}, Boolean.TYPE);
        }
        boolean isSuccess = true;
        File dir = new File(DATABASE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File dbFile = new File(DATABASE_PATH + DATABASE_FILENAME);
        // An existing file is never overwritten, so a newer asset does not replace a copy already
        // on disk.
        if (!dbFile.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getAssets().open(
                        DATABASE_PATH_ASSETS + DATABASE_FILENAME);
                fos = new FileOutputStream(dbFile);
                byte[] buffer = new byte[8192];
                int count = -1;
                // read returns -1 at end of stream, which ends the loop. Each pass writes exactly
                // the count read; for example, 20000 bytes go out as 8192, 8192 and 3616.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (Exception e) {
                isSuccess = false;
            } finally {
                // The streams may already be closed by the lines above. Closing a Closeable again
                // has no effect under its contract.
                closeQuietly(fos);
                closeQuietly(is);
            }
            if (!isSuccess) {
                // A partial copy is removed so the next check copies again instead of treating a
                // truncated file as present.
                dbFile.delete();
            }
        }
        return isSuccess;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Null until openDb has run.
     */
    public SQLiteDatabase getDb() {
        return mSQLiteDatabase;
    }

}
