/*
 * Static accessors for fields of the stored login record. Each getter fetches the LoginPrefs
 * instance for the BaseApplication context and reads one field of getLoginData() on every call,
 * with nothing cached in this class. Every getter except getNumber first asks the Robust
 * PatchProxy whether a patch is registered for it under its own constant. If so, the patched
 * return value is used instead of the stored field.
 */
package com.bellaza.infashion.lib.utils;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserUtil {
	/**
	 * Static patch slot read by every PatchProxy check in this class; it is passed to isSupport
	 * and accessDispatch alongside each method's constant.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public static final String getToken() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12411, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12411, new Class[0], String.class);
        } else {
            // The login record is read afresh on each call, so a token saved after an earlier call
            // is seen by the next one.
            return LoginPrefs.getInstance(BaseApplication.getInstance()).getLoginData()._token;
        }
    }

    public static final String getId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12412, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12412, new Class[0], String.class);
        } else {
            return LoginPrefs.getInstance(BaseApplication.getInstance()).getLoginData().id;
        }
    }

    public static final String getName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12413, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12413, new Class[0], String.class);
        } else {
            return LoginPrefs.getInstance(BaseApplication.getInstance()).getLoginData().name;
        }
    }

    public static final String getVerifiedType() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12414, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12414, new Class[0], String.class);
        } else {
            return LoginPrefs.getInstance(BaseApplication.getInstance()).getLoginData().verified_type;
        }
    }

    public static final String getAvatar() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12415, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12415, new Class[0], String.class);
        } else {
            return LoginPrefs.getInstance(BaseApplication.getInstance()).getLoginData().avatar;
        }
    }

    /** The user's public in-number, as shown on the profile and the watermark. */
    public static final String getNumber() {
        // Unlike the other getters, this one reads the stored record directly, with no PatchProxy
        // check first.
        return LoginPrefs.getInstance(BaseApplication.getInstance()).getLoginData().number;
    }
}
