/*
 * Binds a phone number to the logged-in account: the code, phone number and password go to the
 * bindmobile endpoint, and the BeanCommon reply decides what happens. A successful reply with code
 * 20111 opens a confirmation dialog whose right button resends the same data with force set to 1,
 * handled by BindAgainListener. Any other success clears the stored is_guide_phone flag and calls
 * gotoDoSuccess. gotoDoSuccess is the shared end of both paths: it marks the stored login data as
 * having a password and an authenticated mobile, pops this page, then picks the next screen from
 * mIsFromRegister and the stored guide flags.
 */
package com.bellaza.infashion.login.fragment;

import android.content.Intent;
import android.view.View;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.bean.login.BeanTaskStatusArr;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.InLoginPrif;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.activity.GuideActivity;
import com.bellaza.infashion.login.bean.BeanCommon;
import com.bellaza.infashion.login.event.LoginEvent;
import com.bellaza.infashion.login.widget.ShowReportDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机认证:输入验证码
 */

public class VerificationCodeFromSetAccoundPhoneNumFragment extends VerificationCodeBaseFragment {
    /**
     * Hot-patch slot; each method below runs its else branch only when PatchProxy.isSupport finds
     * no patch for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by the caller; when true and the host is MainActivity, gotoDoSuccess continues into the
     * post-registration screens instead of posting a type 0 event.
     */
    public boolean mIsFromRegister;

    @Override
    public void handleBtnNext(String verificationCode) {
        if (PatchProxy.isSupport(new Object[]{verificationCode}, this, changeQuickRedirect, false, 14687, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{verificationCode}, this, changeQuickRedirect, false, 14687, new Class[]{String.class}, Void.TYPE);
        } else {
            // Stored in the field because both the first request and the forced retry in the
            // dialog read it later; an empty non-null argument is rejected below without reading
            // the text box.
            if (verificationCode != null)
                this.verificationCode = verificationCode;
            else
                this.verificationCode = mEtVerification.getText().toString();
            if (this.verificationCode != null && !this.verificationCode.isEmpty()) {
                ((MainActivity) getActivity()).showLoadingDialog();
                // Unlike the forced retry below, this request is built with 0 and uses the
                // two-argument putParam.
                mHttpCore = new HttpLauncher(getActivity(), 0, Global.ipSsl, "client/account/bindmobile");
                mHttpCore.putParam("mobile", mPhoneNum);
                mHttpCore.putParam("code", this.verificationCode);
                mHttpCore.putParam("password", mPwd);
                mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doSuccess(Object obj) {
                        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 14690, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 14690, new Class[]{Object.class}, Void.TYPE);
                        } else if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideLoadingDialog();
                            BeanCommon bean = (BeanCommon) obj;
                            // Success is judged by succ; a succ reply can still carry code 20111,
                            // which leads to a confirmation dialog instead of finishing.
                            if (bean.succ) {
                                if ("20111".equals(bean.code)) {
                                    // Final so the click listener can dismiss it.
                                    final ShowReportDialog dialog = new ShowReportDialog(getActivity());
                                    dialog.setInformation(getString(R.string.login_text_hint_your_phone_had_bind));
                                    dialog.setRightClick(new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14692, new Class[]{View.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14692, new Class[]{View.class}, Void.TYPE);
                                            } else {
                                                // The dialog is dismissed even if the fragment has
                                                // detached, but the retry is sent only while an
                                                // activity exists.
                                                dialog.dismiss();
                                                if (getActivity() != null) {
                                                    ((MainActivity) getActivity()).showLoadingDialog();
                                                    HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 1, Global.ipSsl, "client/account/bindmobile");
                                                    httpLauncher.putParam("mobile", mPhoneNum, false);
                                                    httpLauncher.putParam("code", VerificationCodeFromSetAccoundPhoneNumFragment.this.verificationCode, false);
                                                    httpLauncher.putParam("password", mPwd, false);
                                                    // force is the only parameter the first request
                                                    // lacks; the reply goes to BindAgainListener, which
                                                    // treats code "0" as success rather than the succ
                                                    // flag.
                                                    httpLauncher.putParam("force", "1", false);
                                                    httpLauncher.setOnCompleteListener(new BindAgainListener());
                                                    httpLauncher.excute(BeanCommon.class);
                                                }
                                            }
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    // The guide flag is turned off in memory and written back with
                                    // saveLoginDataToSP only when it was set, so an unchanged
                                    // record is not rewritten.
                                    BeanLoginData loginData = LoginPrefs.getInstance(getActivitySafely()).getLoginData();
                                    if (loginData.is_guide_phone) {
                                        LoginPrefs.getInstance(getActivitySafely()).getLoginData().is_guide_phone = false;
                                        LoginPrefs.getInstance(getActivitySafely()).saveLoginDataToSP();
                                    }
                                    gotoDoSuccess();
                                }
                            } else {
                                // A failed reply only shows the server message or the generic
                                // fallback; this page stays open for another try.
                                String errorCode = bean.code;
                                String errorMsg = bean.msg;
                                if (errorMsg == null)
                                    errorMsg = getString(R.string.login_text_error_unknow);
                                ToastUtil.showTextLong(getActivity(), errorMsg);
                            }
                        }
                    }

                    @Override
                    public void doFailure(int errorCode, String exception) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), exception}, this, changeQuickRedirect, false, 14691, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), exception}, this, changeQuickRedirect, false, 14691, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        } else if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideLoadingDialog();
                            // Transport-level failures go to the shared HttpUtil handler after the
                            // dialog is hidden.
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

    /**
     * Shared finish for a first bind and a forced rebind. The stored login data is changed in
     * place and saved with setLoginData; a missing task_status_arr is created so auth_mobile can
     * be set, e.g. a record with null task_status_arr ends with a new one whose auth_mobile is
     * true.
     */
    private void gotoDoSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14688, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14688, new Class[0], Void.TYPE);
        } else {
            StatisticsUtil.Umeng.onEvent(R.string.um_three_bangphone_next_verify_cg);
            BeanLoginData loginData = LoginPrefs.getInstance(getActivity()).getLoginData();
            loginData.password_set = true;
            BeanTaskStatusArr task_status_arr = loginData.task_status_arr;
            if (task_status_arr == null) {
                task_status_arr = new BeanTaskStatusArr();
            }
            task_status_arr.auth_mobile = true;
            loginData.task_status_arr = task_status_arr;
            LoginPrefs.getInstance(getActivity()).setLoginData(loginData);
            // Any exception from popping, such as a null fragment manager, is printed so the
            // navigation below still runs.
            try {
                getFragmentManager().popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // From registration inside MainActivity there are three outcomes: hasProtocol starts
            // the main screen, else a set is_guide_publish marks the guide finished and posts type
            // 14, else GuideActivity opens. Every other case only posts a type 0 event.
            if (getActivity() instanceof MainActivity && mIsFromRegister) {
                if (((MainActivity) getActivity()).hasProtocol()) {
                    ((MainActivity) getActivity()).startMainActivity(false);
                } else if (LoginPrefs.getInstance(getActivitySafely()).getLoginData().is_guide_publish) {
                    InLoginPrif.setShow300GuideFinish();
                    LoginEvent event = new LoginEvent();
                    event.mType = 14;
                    EventBus.getDefault().post(event);
                } else {
                    Intent intent = new Intent(getActivitySafely(), GuideActivity.class);
                    startActivity(intent);
                }
            } else {
                LoginEvent event = new LoginEvent();
                event.mType = 0;
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void startTimeCountDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14689, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14689, new Class[0], Void.TYPE);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void setType() {
        // Variant tag: 3 marks the phone-binding page.
        mType = 3;
    }

    /**
     * Non-static inner class so it can reach the fragment's activity, fragment manager and
     * gotoDoSuccess when handling the forced rebind reply.
     */
    private class BindAgainListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 14693, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 14693, new Class[]{Object.class}, Void.TYPE);
            } else if (getActivity() != null) {
                ((MainActivity) getActivity()).hideLoadingDialog();
                BeanCommon bean = (BeanCommon) obj;
                // Any data in the reply replaces the stored login data before the code is checked,
                // so it is saved even when the code is an error.
                if (bean.data != null)
                    LoginPrefs.getInstance(getActivity()).setLoginData(bean.data);
                // Success here is code "0", not succ; gotoDoSuccess then updates the data just
                // stored.
                if ("0".equals(bean.code)) {
                    gotoDoSuccess();
                } else {
                    String errorCode = bean.code;
                    String errorMsg = bean.msg;
                    if (errorMsg == null)
                        errorMsg = getString(R.string.login_text_error_unknow);
                    // Only 20107 differs: it pops this page before the toast, while 20110, 20112,
                    // 20111 and all other codes just toast.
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
                                    ToastUtil.showTextLong(getActivity(), errorMsg);
                                } else {
                                    ToastUtil.showTextLong(getActivity(), errorMsg);
                                }
                }
            }
        }

        @Override
        public void doFailure(int errorCode, String exception) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), exception}, this, changeQuickRedirect, false, 14694, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), exception}, this, changeQuickRedirect, false, 14694, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else if (getActivity() != null) {
                ((MainActivity) getActivity()).hideLoadingDialog();
                HttpUtil.handleHttpFalure(getActivity(), errorCode, exception);
            }
        }
    }
}
