/*
 * Lazily built filter tool singleton. init(context) queues work on InstanceLoader's worker that
 * reads the live_filter_keys string array from resources and builds a KtImageFilterTools from the
 * context and those keys. getValue blocks until that work has run, and it returns null if the work
 * threw.
 */
package com.bellaza.imageprocessor.init;

import android.content.Context;

import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.lib.core.imageprocessor.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 单例滤镜工具
 */
public class SingtonFilterTool extends LazyInitializer<KtImageFilterTools> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The instance comes from a nested holder class, which is created when INSTANCE is first
     * called.
     */
    public static SingtonFilterTool INSTANCE() {
        return SingletonInstance.instance;
    }

    public void init(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6101, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6101, new Class[]{Context.class}, Void.TYPE);
        } else {
            super.init(new IInitAction<KtImageFilterTools>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public KtImageFilterTools invoke() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6102, new Class[0], KtImageFilterTools.class)) {
                        return (KtImageFilterTools) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6102, new Class[0], KtImageFilterTools.class);
                    }
                    // Resources are read on the worker thread, not the caller's, so init returns
                    // before the keys are loaded.
                    String[] keys = context.getResources().getStringArray(R.array.live_filter_keys);
                    return new KtImageFilterTools(context, keys);
                }
            });
        }
    }

    private static class SingletonInstance {
        static SingtonFilterTool instance = new SingtonFilterTool();
    }
}
