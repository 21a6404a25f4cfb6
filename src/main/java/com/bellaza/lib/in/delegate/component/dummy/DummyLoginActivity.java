/*
 * Minimal login screen used by DummyBaseActivity. If LoginPrefs already holds a token, it
 * refreshes app data and returns RESULT_OK at once; otherwise it posts the entered username and
 * password to the login endpoint. A successful login saves the BeanLoginData, calls initAppData
 * and returns RESULT_OK, while pressing back returns RESULT_CANCELED. initAppData fires the
 * initial-data request and alias setup without waiting, and stores the server's initial data in
 * LoginPrefs, which is the same data BuglyUtil reads its qcloud appid from.
 */
package com.bellaza.lib.in.delegate.component.dummy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bellaza.infashion.lib.bean.login.BeanAppInitialInfo;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.CPUTool;
import com.bellaza.infashion.lib.utils.PermissionCheckUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DummyLoginActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    String tag = DummyLoginActivity.class.getSimpleName();
    EditText userNameInput;
    EditText passwordInput;
    // loading dialog
    private ShowSthUtil loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23767, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23767, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.delegate_activity_dummy_login);
            // A stored token counts as already logged in. The UI is never set up on this path, so
            // loadingDialog and the input fields stay null and the activity finishes right away.
            if (LoginPrefs.getInstance(this).getLoginData()._token != null) {
                initAppData();
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // Created only on the login path; login() and both of its callbacks rely on it.
                loadingDialog = new ShowSthUtil(this);
                userNameInput = (EditText) findViewById(R.id.user_name);
                passwordInput = (EditText) findViewById(R.id.password);
            }
        }
    }

    /**
     * The public (View) signature is what an android:onClick attribute in a layout requires. The
     * text of both fields is sent as typed, including empty strings.
     */
    public void onLoginClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 23768, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 23768, new Class[]{View.class}, Void.TYPE);
        } else {
            login(userNameInput.getText().toString(), passwordInput.getText().toString());
        }
    }

    private void login(String userName, String password) {
        if (PatchProxy.isSupport(new Object[]{userName, password}, this, changeQuickRedirect, false, 23769, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userName, password}, this, changeQuickRedirect, false, 23769, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // The dialog is shown before the request and hidden first thing in both doSuccess and
            // doFailure, so every outcome clears it.
            loadingDialog.showLoadingDialog();
            // Login goes to the HTTPS host, while initAppData uses the plain host.
            HttpLauncher launcher = new HttpLauncher(this, 1, Constants.Link.HOST_HTTPS, "client/account/login");
            launcher.putParam("username", userName, false);
            launcher.putParam("password", password, false);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 23772, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 23772, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        loadingDialog.hideLoadingDialog();
                        BeanCommon beanLoginMobile = (BeanCommon) response;
                        // Success needs both the succ flag and non-null data. A true succ with
                        // null data is treated as a failure and toasted with code and msg.
                        if (beanLoginMobile.succ && beanLoginMobile.data != null) {

                            // The login data is saved before initAppData runs, so the token and id
                            // that its callback checks are already present when the initial data
                            // arrives.
                            LoginPrefs.getInstance(DummyLoginActivity.this).setLoginData(beanLoginMobile.data);

                            initAppData();

                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // On a rejected login the activity stays open so the user can retry.
                            String code = beanLoginMobile.code;
                            String msg = beanLoginMobile.msg;
                            ToastUtil.showTextLong(DummyLoginActivity.this, "登录失败 code: " + code + " msg: " + msg);
                        }
                    }
                }

                @Override
                public void doFailure(int errorCode, String failedMessage) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), failedMessage}, this, changeQuickRedirect, false, 23773, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), failedMessage}, this, changeQuickRedirect, false, 23773, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        loadingDialog.hideLoadingDialog();
                        // The screen also stays open here and shows HttpCore's error code and
                        // message.
                        ToastUtil.showTextLong(DummyLoginActivity.this, "请求失败 code: " + errorCode + " response: " + failedMessage);
                    }
                }
            });
            // The response is parsed as BeanCommon, which is why doSuccess casts to it.
            launcher.excute(BeanCommon.class);
        }
    }

    /**
     * Both requests are fire-and-forget. Callers call finish right after, so results land in
     * LoginPrefs or the log after this activity is gone, and nothing waits for them.
     */
    private void initAppData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23770, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23770, new Class[0], Void.TYPE);
        } else {
            HttpLauncher httpLauncher = new HttpLauncher(getApplicationContext(), 0, Constants.Link.HOST, "client/initial");
            LoginPrefs loginPrefs = LoginPrefs.getInstance(this);
            // contacts_permission is 1 only when the user was already asked about contacts and
            // access is granted now. For example, asked but denied gives 0, and never asked gives
            // 0 without checking.
            if (loginPrefs.getAppGuideData().isQueryedContactsUserCenter) {
                httpLauncher.putParam("contacts_permission", "" + (PermissionCheckUtil.checkContactsAccess(this) ? 1 : 0));
            } else {
                httpLauncher.putParam("contacts_permission", "" + 0);
            }

            // The CPU minimum, maximum and current frequencies from CPUTool are sent with the
            // request.
            httpLauncher.putParam("cpumin", CPUTool.getMinCpuFreq());
            httpLauncher.putParam("cpumax", CPUTool.getMaxCpuFreq());
            httpLauncher.putParam("cpucur", CPUTool.getCurCpuFreq());

            HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 23774, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 23774, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanAppInitialInfo initialInfo = (BeanAppInitialInfo) response;
                        LoginPrefs loginPrefs = LoginPrefs.getInstance(getApplicationContext());
                        // Only a succ response with non-null data replaces the stored initial
                        // data; otherwise the previous initial data is kept.
                        if (initialInfo.succ && initialInfo.data != null) {
                            loginPrefs.setInitialData(initialInfo.data);

                            // copy the mobile auth status from the initial data into the stored login data
                            if (loginPrefs.getLoginData()._token != null || loginPrefs.getLoginData().id != null) {
                                // Runs only when a token or id marks a stored user and
                                // task_status_arr exists. auth_mobile comes from the initial data
                                // saved just above, and saveLoginDataToSP persists the change. Any
                                // exception is printed rather than thrown from the callback.
                                try {
                                    if (loginPrefs.getLoginData().task_status_arr != null) {
                                        loginPrefs.getLoginData().task_status_arr.auth_mobile = loginPrefs.getInitialData().auth_mobile;
                                        loginPrefs.saveLoginDataToSP();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int errorCode, String failedMessage) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), failedMessage}, this, changeQuickRedirect, false, 23775, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), failedMessage}, this, changeQuickRedirect, false, 23775, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        // A failed initial-data request is only logged; the stored initial data
                        // and the login result are left unchanged.
                        LogUtil.d(tag, "doFailure " + errorCode + " " + failedMessage);
                    }
                }
            };
            httpLauncher.setOnCompleteListener(listener);
            httpLauncher.excute(BeanAppInitialInfo.class);
            // AliasUtil setup starts alongside the initial-data request; its outcome is only
            // logged.
            AliasUtil.init(getApplicationContext(), new AliasUtil.OnRequestCompleteListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompleted(boolean isSuccess) {

                    if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23776, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23776, new Class[]{Boolean.TYPE}, Void.TYPE);
                    } else {
                        LogUtil.d(tag, "AliasUtil " + isSuccess);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23771, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23771, new Class[0], Void.TYPE);
        } else {
            // RESULT_CANCELED makes DummyBaseActivity finish as well, so backing out of login
            // closes the gated screen.
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
