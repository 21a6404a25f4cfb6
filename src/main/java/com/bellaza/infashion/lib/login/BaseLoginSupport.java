/*
 * Abstract base for a third-party login flow. The constructor calls the subclass's init, and login
 * is where a subclass stores the IHandleData that results are reported to. The shared
 * handleFailure, handleCancle and handleRefuse methods send a resource string and the platform's
 * ordinal to that IHandleData, then call LoginSupport.finishLoginActivity. They do nothing at all
 * while mHandleData is null. getString resolves text through mContext, which subclasses are
 * expected to set in init.
 */
package com.bellaza.infashion.lib.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.lib.comm.social.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description: base login support
 */
public abstract class BaseLoginSupport {

    /**
     * Read by PatchProxy in the first check of each method of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until a subclass stores it in login. While null, the handle* methods neither report nor
     * finish the login activity.
     */
    protected IHandleData mHandleData;
    /**
     * Assigned by subclasses inside init. getString and the failure handlers depend on it.
     */
    protected Context mContext;

    public BaseLoginSupport(Context context) {
        // init runs inside this super constructor, before the subclass's field initializers and
        // constructor body. A subclass's init must not rely on its own instance fields being set
        // yet.
        init(context);
    }

    public abstract void init(Context context);

    public abstract void login(IHandleData handleData);

    public abstract void handleUnknowException(InLoginException ex);

    public abstract void handleComplete(Object data);

    public abstract void setOnActivityResult(int normalRequestCode, int resultCode, Intent data);

    /**
     * sso填写错误
     */
    public void handleFailure(InPlatform i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, 10602, new Class[]{InPlatform.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, 10602, new Class[]{InPlatform.class}, Void.TYPE);
            return;
        }
        if (this.mHandleData != null) {
            // The ordinal identifies which platform the result belongs to. If mContext is null,
            // getString yields null and that null is what gets reported.
            this.mHandleData.handleFalure(getString(R.string.login_text_sso_wrong), i.ordinal());
            LoginSupport.finishLoginActivity();
        }
    }

    /**
     * 取消SSO登录
     *
     */
    public void handleCancle(InPlatform i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, 10603, new Class[]{InPlatform.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, 10603, new Class[]{InPlatform.class}, Void.TYPE);
            return;
        }
        if (this.mHandleData != null) {
            // The cancel string is reported, then the login activity is finished as in
            // handleFailure.
            this.mHandleData.handleFalure(getString(R.string.login_text_sso_cancel), i.ordinal());
            LoginSupport.finishLoginActivity();
        }
    }

    /**
     * 授权拒绝
     *
     */
    public void handleRefuse(InPlatform i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, 10604, new Class[]{InPlatform.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, 10604, new Class[]{InPlatform.class}, Void.TYPE);
            return;
        }
        if (this.mHandleData != null) {
            this.mHandleData.handleFalure(getString(R.string.login_text_sso_wrong), i.ordinal());
            LoginSupport.finishLoginActivity();
        }
    }

    public String getString(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 10605, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 10605, new Class[]{Integer.TYPE}, String.class);
        }
        // Returns null instead of throwing when no context has been set.
        if (this.mContext != null) {
            return this.mContext.getResources().getString(id);
        }
        return null;
    }

    boolean checkApkExist(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, this, changeQuickRedirect, false, 10606, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName}, this, changeQuickRedirect, false, 10606, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // A null or empty name returns false without asking the PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // Only packages that are currently installed are matched.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing BaseLoginSupport to
     * create it.
     */
    public class InLoginException extends Exception {

        public InLoginException(String message) {
            super(message);
        }

    }

}
