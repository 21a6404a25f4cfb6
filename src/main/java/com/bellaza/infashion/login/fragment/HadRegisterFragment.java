/*
 * Shows an account's name and avatar for a phone number and lets the user either open the account
 * screen or register anyway. The creator fills the public fields first. initView displays them,
 * and onStart wires both buttons to onClick. onClick either posts a LoginEvent for the account
 * screen or sends a forced mobile-register request through HttpLauncher. A "0" reply pops this
 * fragment and posts the fill-information event, other codes show the server's message, and
 * onDestroy detaches the listener so a late reply is dropped.
 */
package com.bellaza.infashion.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.bean.BeanCommon;
import com.bellaza.infashion.login.event.LoginEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * 此手机号已经注册过
 */
public class HadRegisterFragment extends BaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Inflated in onCreateView and read by initView and onStart, which therefore need the view to
     * exist.
     */
    private View mMainView;

    /**
     * Public inputs set by the creator; a null name or image only leaves that view unchanged,
     * while phone, password and code go into the request as they are.
     */
    public String mName;
    public String mImageUrl;
    public String mPhoneNum;
    public String mPwd;
    public String mVerificationCode;

    @Override
    public View inflateFragment(ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14553, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14553, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Shares its layout with HadBindFragment; attachToRoot is false because the fragment
        // manager attaches the returned view.
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_hadregister, container, false);
        return mMainView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14552, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14552, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14555, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14555, new Class[0], Void.TYPE);
            return;
        }
        // A null name keeps the layout's text; unlike HadBindFragment, this initView never
        // relabels the second button.
        if (mName != null) {
            ((TextView) mMainView.findViewById(R.id.login_tv_name)).setText(mName);
        }
        if (mImageUrl != null) {
            // Loads the avatar from the URL with the shared default-avatar image config.
            ImageLoaderHelper.loadImage((CommonAsyncImageView) mMainView.findViewById(R.id.login_iv_head), mImageUrl, ImageLoaderCommonConfig.configAvatarDefault);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14556, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Listeners are attached on each start, and both buttons route to onClick, which switches
        // on the view id.
        View tvLogin = mMainView.findViewById(R.id.login_tv_login);
        tvLogin.setOnClickListener(this);
        View tvRegister = mMainView.findViewById(R.id.login_tv_register);
        tvRegister.setOnClickListener(this);
    }

    /**
     * Held so onDestroy can detach its listener; a second register tap replaces it, leaving the
     * earlier request's listener attached.
     */
    private HttpLauncher httpCore;

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14557, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14557, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Posted only by the login branch; the register branch creates its own event once a reply
        // arrives.
        LoginEvent event = new LoginEvent();
        int id = v.getId();
        if (id == R.id.login_tv_login) {//已有帐号，直接登录
            event.mType = LoginEvent.TYPE_GOTOACCOUNTACTIVITY;
            // Sent under the keys "mPhoneNum" and "mImageUrl", which the receiving side must match
            // exactly.
            event.mParams.put("mPhoneNum", mPhoneNum);
            event.mParams.put("mImageUrl", mImageUrl);
            EventBus.getDefault().post(event);
        } else if (id == R.id.login_tv_register) {
            //否，仍然注册

            ((MainActivity) getActivity()).showLoadingDialog();
            // The loading dialog shown above is hidden again in both callbacks, and the cast
            // requires MainActivity as host. The request sends the stored phone, code and
            // password, with force set to "1".
            httpCore = new HttpLauncher(getActivity(), 1, Global.ipSsl, "client/account/mobileregister");
            httpCore.putParam("mobile", mPhoneNum, false);
            httpCore.putParam("code", mVerificationCode, false);
            httpCore.putParam("password", mPwd, false);
            httpCore.putParam("force", "1", true);
            httpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 14558, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 14558, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    // If the fragment has left its activity before the reply, getActivity() is
                    // null and the reply is dropped without hiding the dialog.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).hideLoadingDialog();
                        BeanCommon bean = (BeanCommon) response;
                        // Saved before the code check, so any reply carrying data updates
                        // LoginPrefs even when the code is not "0".
                        if (bean.data != null) {
                            LoginPrefs.getInstance(getActivity()).setLoginData(bean.data);
                        }
                        String code = bean.code;
                        if ("0".equals(code)) {//成功
                            // Skips the pop when the fragment is no longer attached and has no
                            // fragment manager.
                            FragmentManager fm = getFragmentManager();
                            if (fm != null) {
                                fm.popBackStack();
                            }
                            // Unlike the bind flow, success leads to the fill-information step,
                            // and this event carries no parameters.
                            LoginEvent event = new LoginEvent();
                            event.mType = LoginEvent.TYPE_FILLINFORMATION;
                            EventBus.getDefault().post(event);
                        } else {
                            code = bean.code;
                            String msg = bean.msg;
                            // Uses a local unknown-error string when the reply has no message.
                            if (null == msg) {
                                msg = HadRegisterFragment.this.getString(R.string.login_text_error_unknow);
                            }
                            // "20107" is the one code that also pops this fragment; all other
                            // codes, including unlisted ones, only show the message as a long
                            // toast.
                            if (code.equals("20107")) {
                                getFragmentManager().popBackStack();
                                ToastUtil.showTextLong(getActivity(), msg);
                            } else if (code.equals("20110")) {
                                ToastUtil.showTextLong(getActivity(), msg);
                            } else if (code.equals("20112")) {
                                ToastUtil.showTextLong(getActivity(), msg);
                            } else if (code.equals("20111")) {
                                ToastUtil.showTextLong(getActivity(), msg);
                            } else {
                                ToastUtil.showTextLong(getActivity(), msg);
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int error, String msg) {
                    if (PatchProxy.isSupport(new Object[]{error, msg}, this, changeQuickRedirect, false, 14559, new Class[]{int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error, msg}, this, changeQuickRedirect, false, 14559, new Class[]{int.class, String.class}, Void.TYPE);
                        return;
                    }
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).hideLoadingDialog();
                        // Hands the error number and message to HttpUtil's shared failure handler.
                        HttpUtil.handleHttpFalure(getActivity(), error, msg);
                    }
                }
            });
            // Parsing into BeanCommon is what lets doSuccess cast the response.
            httpCore.excute(BeanCommon.class);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14554, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14554, new Class[0], Void.TYPE);
            return;
        }
        // Null when register was never tapped; detaching the listener keeps a reply that comes
        // after destruction from reaching this fragment.
        if (httpCore != null) {
            httpCore.setOnCompleteListener(null);
        }
        super.onDestroy();
    }
}
