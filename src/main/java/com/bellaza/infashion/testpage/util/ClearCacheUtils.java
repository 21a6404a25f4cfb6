/*
 * A debug helper that wipes local state: the memory and disk caches of both image loaders, the
 * publish database session and file, the cache folder, and the publish, story and node
 * preferences. It then resets the helper singletons, and it clears guide data only when asked.
 */
package com.bellaza.infashion.testpage.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.dao.DaoSession;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.publish.story.StoryNodeHelper;
import com.bellaza.infashion.lib.publish.util.PublishDBManager;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.FileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 清理缓存调试工具类
 */
public final class ClearCacheUtils {

    /**
     * 清理内存缓存、磁盘缓存
     */
    public static void clearCache(final Context context, boolean isClearGuideCache) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // Glide's disk clear runs on a new thread because it may not run on the main thread, while
        // clearMemory below must run on it.
        new Thread() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }.start();
        Glide.get(context).clearMemory();

        DaoSession daoSession = PublishDBManager.getInstance(context.getApplicationContext()).getDaoSession();
        // Empties the session's cached entities before the database file underneath is deleted.
        daoSession.clear();

        //清除数据库
        FileUtil.delete(BaseApplication.DATABASE_PATH + PublishDBManager.DATABASE_FILENAME);
        //清除缓存目录
        FileUtil.deleteFolder(InFolder.FOLDER_IN_CACHE, false);
        //帖子已发生的数据
        PublishHelper.getInstance().resetSharePreference();
        //story已发生的数据
        StoryHelper.getInstance().resetSharePreference();
        //Node的序列号
        StoryNodeHelper.getInstance().resetSharePreference();
        // These resets come after the files and preferences are removed, so any new instances
        // start from the cleared state.
        PublishDBManager.getInstanceReset(context.getApplicationContext());
        StoryHelper.getInstanceReset();
        PublishHelper.getInstanceReset();

        // Guide data survives unless the caller passes true.
        if (isClearGuideCache) {
            LoginPrefs.getInstance(context).resetAppGuideData();
        }
    }

}
