/*
 * Hosts one social login in a short-lived Activity. The caller sets the static sPlatform and
 * sHandleData before starting it, and onCreate builds the matching login support and calls
 * login(sHandleData). The activity finishes when a LoginFinishEvent is posted on EventBus.
 * onActivityResult forwards results to whichever QQ, Sina or Facebook support exists. onDestroy
 * unregisters and clears both statics, so each launch must set them again.
 */
package com.bellaza.infashion.lib.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.support.ThirdPartyLogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialLoginActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static hand-off from the launcher: onCreate reads it and onDestroy resets it to null.
     */
    public static InPlatform sPlatform;
    public static IHandleData sHandleData;

    /**
     * At most one of these is created per activity; the rest stay null, and onActivityResult
     * relies on that to decide where results go.
     */
    private InQQLoginSupport mLoginSupportQQ;
    private InSinaLoginSupport mLoginSupportSina;
    private InFacebookLoginSupport mLoginSupportFacebook;
    private InWeXinLoginSupport mWexinSupport;
    private InAppLoginSupport mLoginSupportInApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10652,
                new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10652,
                    new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        // The guard skips a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ThirdPartyLogUtil.e("tag", "create");
        if (sHandleData == null) {
            ToastUtil.showTextShort(this, "没有传入handledata");
            finish();
        }
        // Platforms are compared by identity; a null platform or any value not listed shows a
        // toast and finishes the activity.
        if (sPlatform == InPlatform.WEIXIN) {
            wexinLogin();
        } else if (sPlatform == InPlatform.QQ) {
            qqLogin();
        } else if (sPlatform == InPlatform.FACEBOOK) {
            facebookLogin();
        } else if (sPlatform == InPlatform.SINA) {
            sinaLogin();
        } else if (sPlatform == InPlatform.IN) {
            inAppLogin();
        } else {
            ToastUtil.showTextShort(this, "暂不支持该平台登录");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10653, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10653, new Class[0], void.class);
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Because both statics are cleared here, an activity recreated by the system finds
        // sHandleData null and has to be given new values.
        sPlatform=null;
        sHandleData = null;
        ThirdPartyLogUtil.e("tag", "destroy");
        super.onDestroy();
    }

    public void wexinLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10654, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10654, new Class[0], void.class);
            return;
        }
        // The activity itself is passed as the context, so the support's callbacks and
        // LoginSupport.finishLoginActivity can act on this screen.
        mWexinSupport = new InWeXinLoginSupport(this);
        mWexinSupport.login(sHandleData);
    }

    public void qqLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10655, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10655, new Class[0], void.class);
            return;
        }
        mLoginSupportQQ = new InQQLoginSupport(this);
        mLoginSupportQQ.login(sHandleData);
    }

    public void sinaLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10656, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10656, new Class[0], void.class);
            return;
        }
        mLoginSupportSina = new InSinaLoginSupport(this);
        mLoginSupportSina.login(sHandleData);
    }

    public void facebookLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10657, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10657, new Class[0], void.class);
            return;
        }
        mLoginSupportFacebook = new InFacebookLoginSupport(this);
        mLoginSupportFacebook.login(sHandleData);
    }

    public void inAppLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10658, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10658, new Class[0], void.class);
            return;
        }
        mLoginSupportInApp = new InAppLoginSupport(this);
        mLoginSupportInApp.login(sHandleData);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginFinishEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10659,
                new Class[]{LoginFinishEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10659,
                    new Class[]{LoginFinishEvent.class}, void.class);
            return;
        }
        // finish leads to onDestroy, which unregisters from EventBus and clears the statics.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                changeQuickRedirect, false, 10660, new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                    changeQuickRedirect, false, 10660, new Class[]{int.class, int.class, Intent.class}, void.class);
            return;
        }
        // Every result goes to each support that exists; nothing here is routed by requestCode,
        // and the WeChat and in-app supports never receive results.
        super.onActivityResult(requestCode, resultCode, data);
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
