/*
 * Wipes local data in one call: Glide's disk and memory caches, the publish draft database and its
 * file, the cache folder, and the saved publish and story preferences. It then resets the publish
 * and story helper singletons. The guide-page flag is reset only when resetGuide is true. The
 * disk-cache wipe runs on its own thread, so the method returns before that part finishes.
 */
package com.bellaza.infashion.usercenter.util;

import android.content.Context;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.publish.story.StoryNodeHelper;
import com.bellaza.infashion.lib.publish.util.PublishDBManager;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ClearCacheUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 清除缓存
     *
     * @param context
     * @param resetGuide 是否重置app引导页数据
     */
    public static void clearCache(final Context context, final boolean resetGuide) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(resetGuide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 22790, new Class[]{Context.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(resetGuide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 22790, new Class[]{Context.class, boolean.class}, Void.TYPE);
            return;
        }
        // Glide's disk cache must be cleared off the main thread, hence the separate thread. The
        // rest of the method goes on without waiting for it.
        new Thread() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22791, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22791, new Class[0], Void.TYPE);
                    return;
                }
                GlideApp.get(context).clearDiskCache();
            }
        }.start();
        // Glide's clearMemory must run on the main thread, so clearCache is meant to be called
        // from it.
        GlideApp.get(context).clearMemory();

        //清除发布草稿箱、故事列表、草稿箱中的图片等数据
        PublishDBManager.getInstance(context.getApplicationContext()).getDaoSession().clear();

        //删除草稿箱数据
        FileUtil.delete(BaseApplication.DATABASE_PATH + PublishDBManager.DATABASE_FILENAME);
        //删除图片缓存目录 ，删除模板缓存目录
        FileUtil.deleteFolder(InFolder.FOLDER_IN_CACHE, false);
        //删除发布组件中保存的指定、地点
        PublishHelper.getInstance().resetSharePreference();
        //删除故事相关的临时seq_id
        StoryHelper.getInstance().resetSharePreference();
        StoryNodeHelper.getInstance().resetSharePreference();

        //重置数据
        PublishDBManager.getInstanceReset(context.getApplicationContext());
        // These getInstanceReset calls come after the file deletes and preference resets, so they
        // run once the stored data is already gone.
        StoryHelper.getInstanceReset();
        PublishHelper.getInstanceReset();

        //删除app引导页展示标识
        if (resetGuide) {
            LoginPrefs.getInstance(context).resetAppGuideData();
        }
    }
}
