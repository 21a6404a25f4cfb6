/*
 * Answers two yes/no questions for callers: whether the stored app initial data holds a non-empty
 * entry for a numbered ad slot, and whether a Context can still be used. Each method first
 * forwards to a registered Robust patch when one exists, then reads the login preferences or
 * inspects the Context itself.
 */
package com.bellaza.lib.in.delegate.util;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogicUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Type 1 checks share_dialog, 2 checks camera_init and 3 checks publish_loading. Any other
     * type returns false, as do a missing context, missing initial data or a missing
     * exposure_banner. For example, type 2 with camera_init set to "" gives false.
     */
    public static boolean isAdExist(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 24478, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 24478, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (ContextProvider.get() == null) {
            return false;
        }
        BeanAppInitialData app = LoginPrefs.getInstance(ContextProvider.get()).getInitialData();

        if (app == null) {
            return false;
        } else if (app.exposure_banner == null) {
            return false;
        } else if ((type == 1 && !TextUtils.isEmpty(app.exposure_banner.share_dialog))
                || (type == 2 && !TextUtils.isEmpty(app.exposure_banner.camera_init))
                || (type == 3 && !TextUtils.isEmpty(app.exposure_banner.publish_loading))) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 检测context对象是否有效,具体检测可根据业务进行添加
     */
    public static boolean checkContextValid(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24479, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24479, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        if (context == null) {
            return false;
        }
        // Only BaseActivity instances are checked for destruction, so any other non-null Context
        // is reported valid.
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isActivityDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
