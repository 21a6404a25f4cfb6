/*
 * Application base whose subclasses choose, through two abstract flags, whether MultiDex is
 * installed while the base context is attached and whether InitApplicationUtil sets up the app in
 * onCreate.
 */
package com.bellaza.lib.in.delegate.component.dummy;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.bellaza.lib.in.delegate.util.InitApplicationUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class DummyBaseApplication extends Application {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected abstract boolean isNeedInitApplication();

    protected abstract boolean isNeedMultiDex();

    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, 23765, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, 23765, new Class[]{Context.class}, Void.TYPE);
        } else {
            super.attachBaseContext(base);
            // MultiDex.install runs after super.attachBaseContext and before onCreate, so classes
            // in secondary dex files can load during initialization.
            if (isNeedMultiDex()) {
                MultiDex.install(this);
            }
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23766, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23766, new Class[0], Void.TYPE);
        } else {
            super.onCreate();
            // Initialization runs after super.onCreate. Returning false skips InitApplicationUtil
            // entirely.
            if (isNeedInitApplication()) {
                InitApplicationUtil.initApplication(this);
            }
        }
    }
}
