/*
 * Starts a login with WeChat, QQ, Sina, Facebook or the app's own account, and forwards activity
 * results to the helpers that need them. Each public login method leads into loginThirdPlatform,
 * which records the platform and callback, then builds a fresh helper for that platform and hands
 * it the callback. init must run first, because the stored Context goes to every helper and toast.
 * finishLoginActivity announces completion app-wide through EventBus.
 */
package com.bellaza.infashion.lib.support;

import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.login.InAppLoginSupport;
import com.bellaza.infashion.lib.login.InFacebookLoginSupport;
import com.bellaza.infashion.lib.login.InQQLoginSupport;
import com.bellaza.infashion.lib.login.InSinaLoginSupport;
import com.bellaza.infashion.lib.login.InWeXinLoginSupport;
import com.bellaza.infashion.lib.login.LoginFinishEvent;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class LoginSupport {
    /**
     * Platform of the most recent login request, overwritten on every call to loginThirdPlatform.
     */
    public InPlatform mPlatform;
    /**
     * Each helper field stays null until its platform's login starts, and a new instance replaces
     * it on every later attempt for that platform.
     */
    private InWeXinLoginSupport mWexinSupport;
    private InQQLoginSupport mLoginSupportQQ;
    private InSinaLoginSupport mLoginSupportSina;
    private InFacebookLoginSupport mLoginSupportFacebook;
    private InAppLoginSupport mLoginSupportInApp;

    /**
     * Callback for the latest login, passed to whichever helper is created next. It is public, so
     * callers can read or replace it between calls.
     */
    public IHandleData mHandleData;
    /**
     * Robust hot-patch hook. When a patch loaded here claims a guarded method, PatchProxy runs the
     * patched code in place of that method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by init. Until then it is null, and helpers and toasts receive null.
     */
    private Context mContext;

    /**
     * Call this before any login method, because every helper is constructed with this Context.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The public login entry points differ only in the platform constant they pass on and in the
     * distinct number each gives to both PatchProxy calls.
     */
    public void wexinLogin(IHandleData handleData) {
        // If a patch claims this method, the patched code runs and the original body is skipped
        // entirely.
        if (PatchProxy.isSupport(new Object[]{handleData}, this, changeQuickRedirect, false, 11724, new Class[]{IHandleData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handleData}, this, changeQuickRedirect, false, 11724, new Class[]{IHandleData.class}, Void.TYPE);
        } else {
            loginThirdPlatform(InPlatform.WEIXIN, handleData);
        }
    }

    public void qqLogin(IHandleData handleData) {
        if (PatchProxy.isSupport(new Object[]{handleData}, this, changeQuickRedirect, false, 11725, new Class[]{IHandleData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handleData}, this, changeQuickRedirect, false, 11725, new Class[]{IHandleData.class}, Void.TYPE);
        } else {
            loginThirdPlatform(InPlatform.QQ, handleData);
        }
    }

    public void sinaLogin(IHandleData handleData) {
        if (PatchProxy.isSupport(new Object[]{handleData}, this, changeQuickRedirect, false, 11726, new Class[]{IHandleData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handleData}, this, changeQuickRedirect, false, 11726, new Class[]{IHandleData.class}, Void.TYPE);
        } else {
            loginThirdPlatform(InPlatform.SINA, handleData);
        }
    }

    public void facebookLogin(IHandleData handleData) {
        if (PatchProxy.isSupport(new Object[]{handleData}, this, changeQuickRedirect, false, 11727, new Class[]{IHandleData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handleData}, this, changeQuickRedirect, false, 11727, new Class[]{IHandleData.class}, Void.TYPE);
        } else {
            loginThirdPlatform(InPlatform.FACEBOOK, handleData);
        }
    }

    public void inAppLogin(IHandleData handleData) {
        if (PatchProxy.isSupport(new Object[]{handleData}, this, changeQuickRedirect, false, 11728, new Class[]{IHandleData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handleData}, this, changeQuickRedirect, false, 11728, new Class[]{IHandleData.class}, Void.TYPE);
        } else {
            loginThirdPlatform(InPlatform.IN, handleData);
        }
    }

    /**
     * Forwards the host's activity result to whichever QQ, Sina and Facebook helpers exist. WeChat
     * and in-app helpers never receive it.
     */
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 11729, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 11729, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            // The null checks skip platforms that were never started. A helper left from an
            // earlier login on another platform still exists, so one result can reach several
            // helpers.
            if (mLoginSupportQQ != null) {
                mLoginSupportQQ.setOnActivityResult(requestCode, resultCode, data);
            }

            if (mLoginSupportSina != null) {
                mLoginSupportSina.setOnActivityResult(requestCode, resultCode, data);
            }

            if (mLoginSupportFacebook != null) {
                mLoginSupportFacebook.setOnActivityResult(requestCode, resultCode, data);
            }

        }
    }

    /**
     * Stores the platform and callback in fields before branching, because the private
     * per-platform methods take no parameters and read mHandleData.
     */
    private void loginThirdPlatform(InPlatform platform, IHandleData handleData) {
        if (PatchProxy.isSupport(new Object[]{platform, handleData}, this, changeQuickRedirect, false, 11730, new Class[]{InPlatform.class, IHandleData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{platform, handleData}, this, changeQuickRedirect, false, 11730, new Class[]{InPlatform.class, IHandleData.class}, Void.TYPE);
        } else {
            mPlatform = platform;
            mHandleData = handleData;
            // A null callback only triggers a toast. The login below still goes ahead, and the
            // helper receives null.
            if (mHandleData == null) {
                ToastUtil.showTextShort(mContext, "没有传入handledata");
            }
            // Only WEIXIN, QQ, FACEBOOK, SINA and IN are handled. Any other InPlatform, such as
            // TWITTER, ends in a toast saying this platform's login is not supported yet.
            if (mPlatform == InPlatform.WEIXIN) {
                wexinLogin();
            } else if (mPlatform == InPlatform.QQ) {
                qqLogin();
            } else if (mPlatform == InPlatform.FACEBOOK) {
                facebookLogin();
            } else if (mPlatform == InPlatform.SINA) {
                sinaLogin();
            } else if (mPlatform == InPlatform.IN) {
                inAppLogin();
            } else {
                ToastUtil.showTextShort(mContext, "暂不支持该平台登录");
            }

        }
    }

    private void wexinLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11731, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11731, new Class[0], Void.TYPE);
        } else {
            // Creates a new helper for each attempt, so the previous WeChat helper is dropped. The
            // other private login methods follow the same pattern.
            mWexinSupport = new InWeXinLoginSupport(mContext);
            mWexinSupport.login(mHandleData);
        }
    }

    private void qqLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11732, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11732, new Class[0], Void.TYPE);
        } else {
            mLoginSupportQQ = new InQQLoginSupport(mContext);
            mLoginSupportQQ.login(mHandleData);
        }
    }

    private void sinaLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11733, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11733, new Class[0], Void.TYPE);
        } else {
            mLoginSupportSina = new InSinaLoginSupport(mContext);
            mLoginSupportSina.login(mHandleData);
        }

    }

    private void facebookLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11734, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11734, new Class[0], Void.TYPE);
        } else {
            mLoginSupportFacebook = new InFacebookLoginSupport(mContext);
            mLoginSupportFacebook.login(mHandleData);
        }

    }

    private void inAppLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11735, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11735, new Class[0], Void.TYPE);
        } else {
            mLoginSupportInApp = new InAppLoginSupport(mContext);
            mLoginSupportInApp.login(mHandleData);
        }
    }

    /**
     * 发送登录完成事件
     */
    public static void finishLoginActivity() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11736, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11736, new Class[0], Void.TYPE);
        } else {
            // Any subscriber to LoginFinishEvent on the default EventBus receives this, so
            // listeners need no reference to a LoginSupport instance.
            EventBus.getDefault().post(new LoginFinishEvent());
        }
    }

}
