/*
 * Keeps a list of IConfigListener callbacks for camera screens and hands each config-change type
 * to every registered listener. Subclasses register and unregister listeners, and
 * notifyConfigChanged calls each one in the order it was added. Each method first asks PatchProxy
 * whether a loaded patch should run in place of its body.
 */
package com.bellaza.camera2;

import com.bellaza.camera2.callback.IConfigListener;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BaseCameraActivity extends BaseActivity {
	/**
	 * Robust patch hook: when set and PatchProxy.isSupport matches, the patched code runs and the
	 * body below is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 设置
     */
    protected List<IConfigListener> mConfigListeners = new ArrayList<IConfigListener>();


    /**
     * Null listeners and ones already in the list are ignored, so a listener is never called twice
     * for one change.
     */
    public void addConfigListener(IConfigListener configListener) {
        if (PatchProxy.isSupport(new Object[]{configListener}, this, BaseCameraActivity.changeQuickRedirect, false, 3521, new Class[]{IConfigListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{configListener}, this, BaseCameraActivity.changeQuickRedirect, false, 3521, new Class[]{IConfigListener.class}, Void.TYPE);
        } else if (configListener != null && !mConfigListeners.contains(configListener)) {
            mConfigListeners.add(configListener);
        }
    }

    /**
     * Removing a null or unregistered listener does nothing.
     */
    public void removeConfigListener(IConfigListener configListener) {
        if (PatchProxy.isSupport(new Object[]{configListener}, this, BaseCameraActivity.changeQuickRedirect, false, 3522, new Class[]{IConfigListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{configListener}, this, BaseCameraActivity.changeQuickRedirect, false, 3522, new Class[]{IConfigListener.class}, Void.TYPE);
        } else if (configListener != null && mConfigListeners.contains(configListener)) {
            mConfigListeners.remove(configListener);
        }
    }

    /**
     * Listeners must not add or remove listeners from inside onConfigChanged, because the for-each
     * over the ArrayList would then throw ConcurrentModificationException.
     */
    public void notifyConfigChanged(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, BaseCameraActivity.changeQuickRedirect, false, 3523, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, BaseCameraActivity.changeQuickRedirect, false, 3523, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        for (IConfigListener listener : mConfigListeners) {
            listener.onConfigChanged(type);
        }
    }

    /**
     * Always returns false here.
     */
    public boolean onCloseClick() {
        return false;
    }

    @Override
    public boolean enableLoadingPage() {
        return false;
    }
}
