/*
 * Supplies the current user's id to callers of UserInfoService, and the class is marked with
 * @ServiceImpl. A Robust patch can replace getCurrentUserId; otherwise the id is read from the
 * login data held by LoginPrefs.
 */
package com.bellaza.app.login.serviceimpl;

import android.content.Context;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.lib.in.service.login.UserInfoService;
import com.bellaza.service.annotation.ServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ServiceImpl
public class UserInfoServiceImpl implements UserInfoService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getCurrentUserId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 611, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 611, new Class[]{Context.class}, String.class);
        }
        // Nothing is cached, so every call reads the stored login data again.
        return LoginPrefs.getInstance(context).getLoginData().id;
    }
}
