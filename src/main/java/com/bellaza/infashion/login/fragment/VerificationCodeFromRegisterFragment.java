/*
 * Runs the register flow's code-entry step: when the user confirms, the typed or supplied code is
 * sent with the inherited phone number and password to the mobileregister endpoint, and the parsed
 * BeanCommon reply decides the next screen. A reply with code "0" and non-null data stores the
 * login data, pops this page and opens FillInformationFragment. Other codes show the server
 * message, and some also pop this page or post a LoginEvent. Every network callback first checks
 * that the fragment still has an activity, then hides the loading dialog that handleBtnNext
 * opened. onStart only records an analytics event.
 */
package com.bellaza.infashion.login.fragment;

import android.support.v4.app.FragmentManager;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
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
 * 注册，第二步，验证码输入页面
 */

public class VerificationCodeFromRegisterFragment extends VerificationCodeBaseFragment {
    /**
     * Hot-patch slot checked at the top of each method here: when PatchProxy.isSupport reports a
     * patch for that method, accessDispatch runs it and the normal body in the else branch is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14680, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14680, new Class[0], Void.TYPE);
        } else {
            // The superclass starts first; the same analytics event then goes both to Umeng and to
            // the app's own statistics post.
            super.onStart();
            StatisticsUtil.Umeng.onEvent(R.string.um_start_sendcode_new);
            StatisticsUtil.post(getActivity(), R.string.um_start_sendcode_new);
        }
    }

    @Override
    public void handleBtnNext(final String verificationCode) {
        if (PatchProxy.isSupport(new Object[]{verificationCode}, this, changeQuickRedirect, false, 14681, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{verificationCode}, this, changeQuickRedirect, false, 14681, new Class[]{String.class}, Void.TYPE);
        } else {
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_registered_Verify_next_step20);
            StatisticsUtil.Umeng.onEvent(R.string.um_start_regfin_new);
            StatisticsUtil.post(getActivity(), R.string.um_start_regfin_new);
            // Kept in a final local rather than a field so the anonymous listener below can
            // capture it and send it back in the 20111 event. A non-null argument wins even when
            // it is empty; the text box is then not read and the empty check below rejects it.
            final String mVerificationCode;
            if (verificationCode != null)
                mVerificationCode = verificationCode;
            else
                mVerificationCode = mEtVerification.getText().toString();
            // Empty input never reaches the server: only a prompt toast is shown and no loading
            // dialog is opened.
            if (mVerificationCode != null && !mVerificationCode.isEmpty()) {
                ((MainActivity) getActivity()).showLoadingDialog();
                // The launcher is kept in the inherited mHttpCore field; phone number and password
                // come from inherited fields, not from this page's input.
                mHttpCore = new HttpLauncher(getActivity(), 1, Global.ipSsl, "client/account/mobileregister");
                mHttpCore.putParam("mobile", mPhoneNum, false);
                mHttpCore.putParam("code", mVerificationCode, false);
                mHttpCore.putParam("password", mPwd, false);
                mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doSuccess(Object obj) {
                        // A reply can arrive after the fragment is detached; then getActivity() is
                        // null and the reply is dropped, including the step that hides the dialog.
                        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 14682, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 14682, new Class[]{Object.class}, Void.TYPE);
                        } else if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideLoadingDialog();
                            // The launcher was run with BeanCommon.class, so the reply object is
                            // cast to that type.
                            BeanCommon bean = (BeanCommon) obj;
                            // Success needs both code "0" and non-null data; a "0" with null data
                            // falls into the error branch and is shown as a message.
                            if ("0".equals(bean.code) && bean.data != null) {
                                LoginPrefs.getInstance(getActivity()).setLoginData(bean.data);
                                // This page is popped first, then FillInformationFragment is added
                                // through MainActivity; with no fragment manager the pop is
                                // skipped but the next page still opens.
                                FragmentManager fmg = getFragmentManager();
                                if (fmg != null) {
                                    fmg.popBackStack();//最后成功注册后回到之前界面
                                }
                                FillInformationFragment mFillInformationFragment = new FillInformationFragment();
                                mFillInformationFragment.mInType = "8";//注册逻辑
                                ((MainActivity) getActivity()).addFragment(mFillInformationFragment);
                            } else {
                                String errorCode = bean.code;
                                String errorMsg = bean.msg;
                                // A missing message falls back to a generic unknown-error string,
                                // so every branch below has text to toast.
                                if (errorMsg == null)
                                    errorMsg = getString(R.string.login_text_error_unknow);
                                // Codes 20110, 20112 and any unlisted code only toast; 20107 also
                                // pops this page, and 20111 pops it and posts an event.
                                if (errorCode.equals("20107")) {
                                    getFragmentManager().popBackStack();
                                    ToastUtil.showTextLong(getActivity(), errorMsg);
                                } else
                                    if (errorCode.equals("20110")) {
                                        ToastUtil.showTextLong(getActivity(), errorMsg);
                                    } else
                                        if (errorCode.equals("20112")) {
                                            ToastUtil.showTextLong(getActivity(), errorMsg);
                                        } else
                                            if (errorCode.equals("20111")) {
                                                FragmentManager manager = getFragmentManager();
                                                if (manager != null) {
                                                    manager.popBackStack();
                                                }
                                                // The type 15 event carries the phone number,
                                                // password and code used for this request, plus the
                                                // name and avatar read from bean.data.
                                                LoginEvent event = new LoginEvent();
                                                event.mType = 15;
                                                event.mParams.put("mPhoneNum", mPhoneNum);
                                                event.mParams.put("mName", bean.data.name);
                                                event.mParams.put("mImageUrl", bean.data.avatar);
                                                event.mParams.put("mPwd", mPwd);
                                                event.mParams.put("mVerificationCode", mVerificationCode);
                                                EventBus.getDefault().post(event);
                                                ToastUtil.showTextLong(getActivity(), errorMsg);
                                            } else {
                                                ToastUtil.showTextLong(getActivity(), errorMsg);
                                            }
                            }
                        }
                    }

                    @Override
                    public void doFailure(int errorCode, String exception) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), exception}, this, changeQuickRedirect, false, 14683, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), exception}, this, changeQuickRedirect, false, 14683, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        } else if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideLoadingDialog();
                            // Transport-level failures go to the shared HttpUtil handler after the
                            // dialog is hidden.
                            HttpUtil.handleHttpFalure(getActivity(), errorCode, exception);
                        }
                    }
                });
                // Starts the request; the result reaches this page only through the listener
                // above.
                mHttpCore.excute(BeanCommon.class);
            } else {
                ToastUtil.showTextLong(getActivity(), R.string.login_text_hint_please_input_verificationcode);
            }
        }
    }

    @Override
    public void setType() {
        // Variant tag in the inherited mType: 1 here, 2 for the reset-password page, 3 for the
        // phone-binding page.
        mType = 1;
    }
}
