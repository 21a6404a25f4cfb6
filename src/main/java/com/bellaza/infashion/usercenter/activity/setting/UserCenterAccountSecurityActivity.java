/*
 * Hosts one of three user-center settings fragments on a single screen, picked in onCreate from
 * intent extras: a password-setting fragment, a mobile-binding fragment, or the account-security
 * fragment. Every fragment switch goes through an override that records the new fragment in
 * mCurFragment before delegating to the base activity, and onKeyDown reads that field to decide
 * whether the back key closes the screen. The four third-party login methods each build a fresh
 * LoginSupport and keep it in support, so onActivityResult can forward later results to it. Every
 * method with a body first checks PatchProxy and, if it reports a redirect, dispatches there and
 * skips its own body.
 */
package com.bellaza.infashion.usercenter.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.fragment.setting.UserCenterAccountSecurityFragment;
import com.bellaza.infashion.usercenter.fragment.setting.UserCenterBindMobileFragment;
import com.bellaza.infashion.usercenter.fragment.setting.UserCenterSetPasswordFragment;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouterPath(path = "usercenter/menbindmobile")
public class UserCenterAccountSecurityActivity extends UserCenterBaseActivity {

    /**
     * Latest LoginSupport created by a login method; stays null until one of them runs, which is
     * why onActivityResult checks it before forwarding.
     */
    private LoginSupport support;

    /**
     * Static, so it is shared by all instances; it is passed to the PatchProxy check at the top of
     * each non-empty method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The four fields below hold the raw intent extras and are read again by onKeyDown.
     */
    private String mSetPasswordTag;
    private String mSetBindMobile;
    private String mFromtype;
    private String mFrom;

    /**
     * Last fragment handed to any of the switching overrides below; onKeyDown relies on it being
     * current.
     */
    public Fragment mCurFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a redirect for this call, accessDispatch runs instead and the
        // early return skips the normal setup, including super.onCreate.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21675, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21675, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // With no intent, no fragment is added at all.
        if (getIntent() != null) {
            mSetPasswordTag = getIntent().getStringExtra("password");
            mSetBindMobile = getIntent().getStringExtra("bind_mobile");
            mFromtype = getIntent().getStringExtra("from_type");
            mFrom = getIntent().getStringExtra("from");
            // The "from" value is stored and persisted before a fragment is chosen, and it is
            // written even when the extra is missing and mFrom is null.
            UserCenterInfo.get(this).getUserCenterInfo().menFrom = mFrom;
            UserCenterInfo.get(this).saveDataToPreferences();

            // Precedence is password, then bind_mobile, then the default security fragment; an
            // intent carrying both password="x" and bind_mobile="y" opens the set-password
            // fragment.
            if (!TextUtils.isEmpty(mSetPasswordTag)) {
                Bundle bundle = new Bundle();
                bundle.putString("password", mSetPasswordTag);
                // The password extra travels to the fragment in a Bundle through the redirect
                // variant, while the other two branches use replaceFragmentWithoutBackStack with
                // no Bundle.
                redirectFragmentWithoutBackStack(UserCenterSetPasswordFragment.newInstance(), bundle);
            } else if (!TextUtils.isEmpty(mSetBindMobile)) {
                // from_type wins over bind_mobile as the factory argument: with bind_mobile="1"
                // and from_type="login", the fragment is built with "login".
                if (!TextUtils.isEmpty(mFromtype)) {
                    replaceFragmentWithoutBackStack(UserCenterBindMobileFragment.newInstance(mFromtype));
                } else {
                    replaceFragmentWithoutBackStack(UserCenterBindMobileFragment.newInstance(mSetBindMobile));
                }
            } else {
                replaceFragmentWithoutBackStack(UserCenterAccountSecurityFragment.newInstance());
            }
        }
    }

    /**
     * Like the five overrides after it, this sets mCurFragment before calling the base method, so
     * the field is already updated whatever the base does with the fragment.
     */
    public void replaceFragmentWithoutBackStack(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 21676, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 21676, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        this.mCurFragment = fragment;
        super.replaceFragmentWithoutBackStack(fragment);
    }

    public void redirectFragmentWithoutBackStack(Fragment fragment, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{fragment, bundle}, this, changeQuickRedirect, false, 21677, new Class[]{Fragment.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, bundle}, this, changeQuickRedirect, false, 21677, new Class[]{Fragment.class, Bundle.class}, Void.TYPE);
            return;
        }
        this.mCurFragment = fragment;
        super.redirectFragmentWithoutBackStack(fragment, bundle);
    }

    public void redirectFragmentWithoutBackStack(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 21678, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 21678, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        this.mCurFragment = fragment;
        super.redirectFragmentWithoutBackStack(fragment);
    }

    public void redirectFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 21679, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 21679, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        this.mCurFragment = fragment;
        super.redirectFragment(fragment);
    }

    public void redirectFragment(Fragment fragment, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{fragment, bundle}, this, changeQuickRedirect, false, 21680, new Class[]{Fragment.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, bundle}, this, changeQuickRedirect, false, 21680, new Class[]{Fragment.class, Bundle.class}, Void.TYPE);
            return;
        }
        this.mCurFragment = fragment;
        super.redirectFragment(fragment, bundle);
    }

    public void replaceFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 21681, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 21681, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        this.mCurFragment = fragment;
        super.replaceFragment(fragment);
    }

    public void replaceFragment(Fragment fragment, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{fragment, bundle}, this, changeQuickRedirect, false, 21682, new Class[]{Fragment.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, bundle}, this, changeQuickRedirect, false, 21682, new Class[]{Fragment.class, Bundle.class}, Void.TYPE);
            return;
        }
        this.mCurFragment = fragment;
        super.replaceFragment(fragment, bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 21683, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 21683, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        }
        // Only a back-key press with ACTION_DOWN is intercepted; other keys, other actions and
        // unmatched fragments fall through to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Leaving from the security fragment reports result code 1 to the caller before
            // finishing; no other exit path here sets a result.
            if (mCurFragment instanceof UserCenterAccountSecurityFragment) {
                setResult(1);
                finish();
                return true;
            } else if (mCurFragment instanceof UserCenterSetPasswordFragment && !TextUtils.isEmpty(mSetPasswordTag)) {
                finish();
                return true;
            } else if (mCurFragment instanceof UserCenterBindMobileFragment && !TextUtils.isEmpty(mSetBindMobile)) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initMembers() {
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21684, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21684, new Class[0], Void.TYPE);
            return;
        }
        // The content layout is set only here; the fragment containers used by the switching
        // methods are expected to come from it.
        setContentView(R.layout.usercenter_activity_account_security);
    }

    @Override
    public void setDataToView() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * QQ登录
     */
    public void qqLogin(IHandleData iHandleData) {
        if (PatchProxy.isSupport(new Object[]{iHandleData}, this, changeQuickRedirect, false, 21685, new Class[]{IHandleData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iHandleData}, this, changeQuickRedirect, false, 21685, new Class[]{IHandleData.class}, Void.TYPE);
            return;
        }
        // Each call replaces any earlier LoginSupport, so only the most recent login flow receives
        // forwarded activity results; init(this) runs before the login starts.
        support = new LoginSupport();
        support.init(this);
        support.qqLogin(iHandleData);

    }

    /**
     * 新浪登录
     */
    public void sinaLogin(IHandleData iHandleData) {
        if (PatchProxy.isSupport(new Object[]{iHandleData}, this, changeQuickRedirect, false, 21686, new Class[]{IHandleData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iHandleData}, this, changeQuickRedirect, false, 21686, new Class[]{IHandleData.class}, Void.TYPE);
            return;
        }
        // Same create, init and start sequence as qqLogin, replacing support again.
        support = new LoginSupport();
        support.init(this);
        support.sinaLogin(iHandleData);
    }

    /**
     * Facebook登录
     */
    public void facebookLogin(IHandleData iHandleData) {
        if (PatchProxy.isSupport(new Object[]{iHandleData}, this, changeQuickRedirect, false, 21687, new Class[]{IHandleData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iHandleData}, this, changeQuickRedirect, false, 21687, new Class[]{IHandleData.class}, Void.TYPE);
            return;
        }
        // Same sequence for Facebook; a login started earlier no longer gets results once support
        // is overwritten.
        support = new LoginSupport();
        support.init(this);
        support.facebookLogin(iHandleData);
    }

    /**
     * 微信登录
     */
    public void wexinLogin(IHandleData iHandleData) {
        if (PatchProxy.isSupport(new Object[]{iHandleData}, this, changeQuickRedirect, false, 21688, new Class[]{IHandleData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iHandleData}, this, changeQuickRedirect, false, 21688, new Class[]{IHandleData.class}, Void.TYPE);
            return;
        }
        // Same sequence for the wexinLogin flow.
        support = new LoginSupport();
        support.init(this);
        support.wexinLogin(iHandleData);
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 21689, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 21689, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach LoginSupport only after a login method has run in this activity instance;
        // otherwise only the base class sees them.
        if (support != null) {
            support.setOnActivityResult(requestCode, resultCode, data);
        }
    }
}
