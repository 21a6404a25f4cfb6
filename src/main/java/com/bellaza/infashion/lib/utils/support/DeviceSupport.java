/*
 * Chooses at most one device-specific IExecutable through the static get factories and runs it
 * when execute is called. The int factory picks an OPPO notification executor only when DeviceUtil
 * reports an OPPO device. The String factory picks a shortcut executor only for TYPE_SHORTCUT.
 * Otherwise no executor is set and execute does nothing.
 */
package com.bellaza.infashion.lib.utils.support;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.lib.comm.pushcore.utils.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * To support some device's special attribute.
 */
public class DeviceSupport {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by the type constructor or by the String factory; null means there is nothing to
     * run.
     */
    private IExecutable mExecutor;

    public static final String TYPE_SHORTCUT = "shortcut";

    /**
     * The context is unused here; the String factory sets the executor after construction.
     */
    private DeviceSupport(final Context context)  {
    }

    private DeviceSupport(final Context context, int type) {
        // isOppo() is compared with 1, so any other value leaves mExecutor null.
        if (DeviceUtil.OPPO.isOppo() == 1) {
            mExecutor = new OppoNotificationExecutor(context, type);
        }
    }

    public static DeviceSupport get(final Context context, int type) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type)}, null, changeQuickRedirect, true, 12422, new Class[]{Context.class, Integer.TYPE}, DeviceSupport.class)) {
            return (DeviceSupport) PatchProxy.accessDispatch(new Object[]{context, new Integer(type)}, null, changeQuickRedirect, true, 12422, new Class[]{Context.class, Integer.TYPE}, DeviceSupport.class);
        } else {
            return new DeviceSupport(context, type);
        }
    }

    public static DeviceSupport get(final Context context, String type) {
        if (PatchProxy.isSupport(new Object[]{context, type}, null, changeQuickRedirect, true, 12423, new Class[]{Context.class, String.class}, DeviceSupport.class)) {
            return (DeviceSupport) PatchProxy.accessDispatch(new Object[]{context, type}, null, changeQuickRedirect, true, 12423, new Class[]{Context.class, String.class}, DeviceSupport.class);
        }
        DeviceSupport ins = new DeviceSupport(context);
        // TextUtils.equals is false for a null or different type, which leaves the executor unset.
        if (TextUtils.equals(type, TYPE_SHORTCUT)) {
            ins.mExecutor = new ShortcutExecutor(context);
        }
        return ins;
    }

    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12424, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12424, new Class[0], Void.TYPE);
            return;
        }
        if (mExecutor != null)
            mExecutor.execute();
    }
}
