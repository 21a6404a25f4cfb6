/*
 * Asks the user for a new password and sends it to the client/account/setpassword path.
 * onCreateView inflates the layout and keeps the root in mMainView, which initView and onStart
 * then search, so it must run first. onStart wires the skip text, the submit button and a
 * show-password check box. A valid submit shows MainActivity's loading dialog and sends the
 * request through an HttpLauncher kept in mHttpCore; the completion listener hides the dialog,
 * then either records password_set in LoginPrefs and posts a LoginEvent of type 0, or shows the
 * error. onDestroy unhooks that listener, and each method first lets PatchProxy run an installed
 * patch instead.
 */
package com.bellaza.infashion.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.utils.PasswordUtil;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.bean.BeanCommon;
import com.bellaza.infashion.login.event.LoginEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * @Describe 设置密码
 */
public class SetPwdFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Patch hook consulted by PatchProxy at the top of each method; a supported patch replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText mEtPwd;
    /**
     * Holds the latest request so onDestroy can unhook its listener; each submit replaces it, so
     * only the newest request is unhooked.
     */
    private HttpLauncher mHttpCore;
    /**
     * Root view from onCreateView; every later view lookup in this class goes through it.
     */
    private View mMainView;
    public String mPhoneNum;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14638, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14638, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated with the activity's inflater and not attached; the returned view becomes the
        // fragment's content.
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_setpwd, container, false);
        return mMainView;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14639, new Class[0], Void.TYPE);
            return;
        }
        mTitle.setText(R.string.login_text_title_set_pwd);
        TextView tvRight = (TextView) mMainView.findViewById(R.id.login_tv_title_right);
        tvRight.setText(R.string.login_text_hint_login_pass);
        mMainView.findViewById(R.id.login_tv_title_left).setVisibility(View.GONE);//左上角按钮不可见
        mMainView.findViewById(R.id.login_tv_title_right).setVisibility(View.VISIBLE);

        // Only the password field is kept, because onClick and the check-box handler in onStart
        // both read it.
        mEtPwd = (EditText) mMainView.findViewById(R.id.login_et_pwd);

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14640, new Class[0], Void.TYPE);
            return;
        }
        // Passes a null listener so that a response arriving after destruction does not reach the
        // callbacks below; mHttpCore stays null when no submit was ever sent.
        if (mHttpCore != null) {
            mHttpCore.setOnCompleteListener(null);
        }
        super.onDestroy();
    }

    @Override
    public View inflateFragment(ViewGroup parent) {
        // Returns null; this fragment supplies its view through onCreateView instead.
        return null;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14641, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14641, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();

        // Both clicks route to onClick, which tells them apart by view id.
        mMainView.findViewById(R.id.login_tv_title_right).setOnClickListener(this);
        mMainView.findViewById(R.id.login_btn_next).setOnClickListener(this);

        CheckBox cb = (CheckBox) mMainView.findViewById(R.id.login_cb_showpwd);
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14643, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14643, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE);
                    return;
                }
                // Unchecked reveals the password and checked masks it; setSelection puts the
                // cursor back at the end after the input type change.
                if (!isChecked) {
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtPwd.setSelection(mEtPwd.getText().length());
                } else {
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtPwd.setSelection(mEtPwd.getText().length());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14642, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14642, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = view.getId();
        // Skip posts a LoginEvent of type 0 without sending anything to the server.
        if (id == R.id.login_tv_title_right) {
            LoginEvent event = new LoginEvent();
            event.mType = 0;
            EventBus.getDefault().post(event);
        } else if (id == R.id.login_btn_next) {
            String pwd = mEtPwd.getText().toString();
            // Nothing is sent unless PasswordUtil accepts the entry; the cast on the next line
            // requires the host to be a MainActivity.
            if (PasswordUtil.checkPassword(pwd, getActivity())) {
                ((MainActivity) getActivity()).showLoadingDialog();
                // A new launcher is built for each submit, targeting the setpassword path on
                // Global.ipSsl, with the password as its only parameter.
                mHttpCore = new HttpLauncher(getActivity(), 1, Global.ipSsl, "client/account/setpassword");
                mHttpCore.putParam("password", pwd, false);
                mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doSuccess(Object response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 14644, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 14644, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        // The response can arrive after the fragment is detached, when
                        // getActivity() is null; in that case the dialog is not touched and
                        // nothing else happens.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideLoadingDialog();
                            BeanCommon responseBean = (BeanCommon) response;
                            // On success, the cached login data is read, flagged with password_set
                            // and written back before the event is posted, so subscribers see the
                            // updated flag.
                            if (responseBean.succ) {
                                BeanLoginData loginData = LoginPrefs.getInstance(getActivity()).getLoginData();
                                loginData.password_set = true;
                                LoginPrefs.getInstance(getActivity()).setLoginData(loginData);
                                LoginEvent event = new LoginEvent();
                                event.mType = 0;
                                EventBus.getDefault().post(event);
                            } else {
                                String code = responseBean.code;
                                String msg = responseBean.msg;
                                // The server's message is shown when present; when it is null, the
                                // generic unknown-error string is shown instead.
                                if (msg == null) {
                                    msg = getString(R.string.login_text_error_unknow);
                                }
                                ToastUtil.showTextLong(getActivity(), msg);
                            }
                        }
                    }

                    @Override
                    public void doFailure(int errCode, String err) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(errCode), err}, this, changeQuickRedirect, false, 14645, new Class[]{int.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(errCode), err}, this, changeQuickRedirect, false, 14645, new Class[]{int.class, String.class}, Void.TYPE);
                            return;
                        }
                        // Uses the same detach guard as doSuccess; transport failures go to
                        // HttpUtil.handleHttpFalure with the error code and text.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideLoadingDialog();
                            HttpUtil.handleHttpFalure(getActivity(), errCode, err);
                        }
                    }
                });
                // Starts the request; the response is parsed as a BeanCommon, which is what
                // doSuccess casts it to.
                mHttpCore.excute(BeanCommon.class);
            }
        }
    }
}
