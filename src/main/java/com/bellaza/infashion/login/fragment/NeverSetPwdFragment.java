/*
 * Screen for an account that exists but has no password set. It shows the account's name, its
 * avatar and the third-party accounts linked to it, all read from the public mNames map. The user
 * can sign in through one of those accounts or go on to set a password. The caller fills mNames
 * and mPhoneNum before initView, and buttons for providers missing from the map are hidden. Taps
 * become LoginEvents on the default EventBus, and every method first lets PatchProxy redirect the
 * call.
 */
package com.bellaza.infashion.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.login.event.HandleThirdLoginData;
import com.bellaza.infashion.login.event.LoginEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class NeverSetPwdFragment extends BaseFragment implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View mMainView;
    private HttpLauncher mHttpCore;
    /**
     * initView reads these keys: "weibo", "weixin", "qq" and "facebook" for button labels, plus
     * "name" and "avatar".
     */
    public HashMap<String, String> mNames;

    /**
     * Given to each third-party handler and, on the set-password tap, copied into the event's
     * params.
     */
    public String mPhoneNum;

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14577, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14577, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14578, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14578, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_neversetpwd, container, false);
        return mMainView;
    }

    @Override
    public View inflateFragment(ViewGroup parent) {
        return null;
    }


    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14579, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14579, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Logs the password-not-set page view on every onStart.
        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_Password_is_not_set20);

        mMainView.findViewById(R.id.login_tv_sina_btn).setOnClickListener(this);
        mMainView.findViewById(R.id.login_tv_qq_btn).setOnClickListener(this);
        mMainView.findViewById(R.id.login_tv_weixin_btn).setOnClickListener(this);
        mMainView.findViewById(R.id.login_tv_facebook_btn).setOnClickListener(this);
        // The set-password button also gets this same listener in initView; the later call simply
        // replaces the earlier one.
        mMainView.findViewById(R.id.login_tv_setpwd).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14580, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14580, new Class[0], Void.TYPE);
            return;
        }
        if (mHttpCore != null) {
            mHttpCore.setOnCompleteListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14581, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14581, new Class[0], Void.TYPE);
            return;
        }
        // When mNames is null the whole block is skipped, and the buttons, name and avatar keep
        // their layout defaults.
        if (mNames != null) {
            String weibo = mNames.get("weibo");
            String weixin = mNames.get("weixin");
            String qq = mNames.get("qq");
            String facebook = mNames.get("facebook");
            // A key mapped to null counts as missing, and the button is hidden. Example: a map
            // holding only "qq" and "name" leaves the QQ button visible with that value as its
            // label and hides the other three.
            if (weibo != null) {
                ((TextView) mMainView.findViewById(R.id.login_tv_sina_btn)).setText(mNames.get("weibo"));
            } else {
                mMainView.findViewById(R.id.login_tv_sina_btn).setVisibility(View.GONE);
            }
            if (weixin != null) {
                ((TextView) mMainView.findViewById(R.id.login_tv_weixin_btn)).setText(mNames.get("weixin"));
            } else {
                mMainView.findViewById(R.id.login_tv_weixin_btn).setVisibility(View.GONE);
            }
            if (qq != null) {
                ((TextView) mMainView.findViewById(R.id.login_tv_qq_btn)).setText(mNames.get("qq"));
            } else {
                mMainView.findViewById(R.id.login_tv_qq_btn).setVisibility(View.GONE);
            }
            if (facebook != null) {
                ((TextView) mMainView.findViewById(R.id.login_tv_facebook_btn)).setText(mNames.get("facebook"));
            } else {
                mMainView.findViewById(R.id.login_tv_facebook_btn).setVisibility(View.GONE);
            }

            ((TextView) mMainView.findViewById(R.id.login_tv_in_name)).setText(mNames.get("name"));
            // Loads the "avatar" value into the head image view, using the shared default-avatar
            // configuration.
            ImageLoaderHelper.loadImage(((CommonAsyncImageView) mMainView.findViewById(R.id.login_iv_head)), mNames.get("avatar"), ImageLoaderCommonConfig.configAvatarDefault);
        }
        mTitle.setText(R.string.login_text_title_never_set_psd);
        mMainView.findViewById(R.id.login_tv_setpwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14582, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14582, new Class[]{View.class}, Void.TYPE);
            return;
        }
        LoginEvent loginEvent = new LoginEvent();
        int id = v.getId();
        // As in NeverRegisterFragment, the provider branches differ only in mType (1, 2, 3 and 21)
        // and each carries a HandleThirdLoginData.
        if (id == R.id.login_tv_qq_btn) {//qq登录
            loginEvent.mType = 1;
            loginEvent.mIHandleData = new HandleThirdLoginData(getActivity(), mPhoneNum);
            EventBus.getDefault().post(loginEvent);

        } else if (id == R.id.login_tv_weixin_btn) {//微信登录
            loginEvent.mType = 2;
            loginEvent.mIHandleData = new HandleThirdLoginData(getActivity(), mPhoneNum);
            EventBus.getDefault().post(loginEvent);

        } else if (id == R.id.login_tv_sina_btn) {//新浪微博登录
            loginEvent.mType = 3;
            loginEvent.mIHandleData = new HandleThirdLoginData(getActivity(), mPhoneNum);
            EventBus.getDefault().post(loginEvent);

        } else if (id == R.id.login_tv_facebook_btn) {//facebook
            loginEvent.mType = 21;
            loginEvent.mIHandleData = new HandleThirdLoginData(getActivity(), mPhoneNum);
            EventBus.getDefault().post(loginEvent);

        } else if (id == R.id.login_tv_setpwd) {//直接设置密码
            // Unlike the register branch in NeverRegisterFragment, this branch puts the number
            // under "mPhoneNum" with no check, so the value may be null.
            loginEvent.mType = 13;
            loginEvent.mParams.put("mPhoneNum", mPhoneNum);
            EventBus.getDefault().post(loginEvent);

        }
    }

}
