/*
 * Handles the reset-password code step: the typed or supplied code is stored in the inherited
 * verificationCode field and sent with the inherited phone number and password to the
 * resetpassword endpoint. A reply whose succ flag is set shows a success toast and posts a
 * LoginEvent of type 16 carrying the phone number. Any other reply toasts the server message or a
 * generic fallback, and transport failures go to HttpUtil. Unlike the register step, success is
 * judged by bean.succ rather than by the code string, and this page does not pop itself.
 */
package com.bellaza.infashion.login.fragment;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.bean.BeanCommon;
import com.bellaza.infashion.login.event.LoginEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * 忘记密码-&gt;重置密码:第二步，验证码输入页面
 */

public class VerificationCodeFromResetPwdFragment extends VerificationCodeBaseFragment {
    /**
     * Hot-patch slot; each method below runs its else branch only when PatchProxy.isSupport finds
     * no patch for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handleBtnNext(String verificationCode) {
        if (PatchProxy.isSupport(new Object[]{verificationCode}, this, changeQuickRedirect, false, 14684, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{verificationCode}, this, changeQuickRedirect, false, 14684, new Class[]{String.class}, Void.TYPE);
        } else {
            // Written to the field, not a local, so the listener and later code see the same
            // value; a null argument falls back to the text box, while an empty non-null argument
            // is rejected below.
            if (verificationCode != null)
                this.verificationCode = verificationCode;
            else
                this.verificationCode = mEtVerification.getText().toString();
            if (this.verificationCode != null && !this.verificationCode.isEmpty()) {
                ((MainActivity) getActivity()).showLoadingDialog();
                // Same parameter set as registration, with mPwd sent as password; empty codes
                // never get this far.
                mHttpCore = new HttpLauncher(getActivity(), 1, Global.ipSsl, "client/account/resetpassword");
                mHttpCore.putParam("mobile", mPhoneNum, false);
                mHttpCore.putParam("code", this.verificationCode, false);
                mHttpCore.putParam("password", mPwd, false);
                mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doSuccess(Object obj) {
                        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 14685, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 14685, new Class[]{Object.class}, Void.TYPE);
                        } else if (getActivity() != null) {
                            // A detached fragment drops the reply and leaves the dialog as it is;
                            // otherwise the dialog is hidden before either branch runs.
                            BeanCommon bean = (BeanCommon) obj;
                            ((MainActivity) getActivity()).hideLoadingDialog();
                            if (bean.succ) {
                                ToastUtil.showTextLong(getActivity(), R.string.login_text_hint_modify_pwd_success);
                                LoginEvent event = new LoginEvent();
                                event.mParams.put("mPhoneNum", mPhoneNum);
                                // Only the phone number is attached to the event; what happens
                                // after the reset is left to whoever handles type 16.
                                event.mType = 16;
                                EventBus.getDefault().post(event);
                            } else {
                                String errorCode = bean.code;
                                String errorMsg = bean.msg;
                                // Fallback keeps the toast non-empty when the server sends no
                                // message.
                                if (errorMsg == null)
                                    errorMsg = getString(R.string.login_text_error_unknow);
                                ToastUtil.showTextLong(getActivity(), errorMsg);
                            }
                        }
                    }

                    @Override
                    public void doFailure(int errorCode, String exception) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), exception}, this, changeQuickRedirect, false, 14686, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), exception}, this, changeQuickRedirect, false, 14686, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        } else if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideLoadingDialog();
                            HttpUtil.handleHttpFalure(getActivity(), errorCode, exception);
                        }
                    }
                });
                mHttpCore.excute(BeanCommon.class);
            } else {
                ToastUtil.showTextLong(getActivity(), R.string.login_text_hint_please_input_verificationcode);
            }
        }
    }

    @Override
    public void setType() {
        // Variant tag: 2 marks the reset-password page.
        mType = 2;
    }
}
