/*
 * Collects a phone number and a new password for a reset, then passes them to a verification-code
 * fragment. onCreateView inflates the layout, initView sets the title, binds both fields and
 * applies any mPhoneNum prefill, and onStart attaches the next-button and show-password listeners
 * each time the fragment starts. onClick checks the phone length and the password before pushing
 * VerificationCodeFromResetPwdFragment onto MainActivity. Each method first lets a registered
 * PatchProxy replacement run instead of its body.
 */
package com.bellaza.infashion.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.PasswordUtil;
import com.bellaza.infashion.login.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResetPwdFragment extends BaseFragment implements View.OnClickListener {
    private View mMainView;

    /**
     * Phone number to prefill. It is read only in initView and only when non-null, so it must be
     * set before the view is built.
     */
    public String mPhoneNum;
    private EditText mEtPhoneNum;
    private EditText mEtPwd;
    /**
     * Checked in onDestroy, so its completion listener is dropped together with the fragment.
     */
    private HttpLauncher mHttpCore;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14626, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14626, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_resetpwd, container, false);
        return mMainView;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14627, new Class[0], Void.TYPE);
            return;
        }
        // mTitle is inherited from BaseFragment, and the reset title is set on every initView.
        mTitle.setText(R.string.login_text_title_reset_pwd);
        mEtPhoneNum = (EditText) mMainView.findViewById(R.id.login_et_phonenum);
        mEtPwd = (EditText) mMainView.findViewById(R.id.login_et_pwd);

        // With no prefill the phone field keeps whatever the layout gives it.
        if (mPhoneNum != null) {
            mEtPhoneNum.setText(mPhoneNum);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14628, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14628, new Class[0], Void.TYPE);
            return;
        }
        // When mHttpCore exists, its completion listener is detached before the base teardown, so
        // its completion no longer calls back into this fragment. When it is null, nothing is
        // detached.
        if (mHttpCore != null) {
            mHttpCore.setOnCompleteListener(null);
        }
        super.onDestroy();
    }

    /**
     * Returns no view here; the layout comes from onCreateView instead.
     */
    @Override
    public View inflateFragment(final ViewGroup parent) {
        return null;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14629, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14629, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Listeners are set in onStart, so they are set again on every start. Each setter replaces
        // the earlier listener rather than adding another.
        mMainView.findViewById(R.id.login_btn_next).setOnClickListener(this);
        ((CheckBox) mMainView.findViewById(R.id.login_cb_showpwd)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The boolean reaches the guard boxed as a Byte of 1 or 0.
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14631, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14631, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (!isChecked) {
                    // visible password text
                    mEtPwd.setInputType(0x90);
                    // After each input-type change the cursor is moved to the end of the current
                    // text.
                    mEtPwd.setSelection(mEtPwd.getText().length());
                } else {
                    // masked password text
                    mEtPwd.setInputType(0x81);
                    mEtPwd.setSelection(mEtPwd.getText().length());
                }
            }
        });
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14630, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14630, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view.getId() == R.id.login_btn_next) {
            String phonenum = mEtPhoneNum.getText().toString();
            String pwd = mEtPwd.getText().toString();
            // Same rule as registration: fewer than 5 characters is rejected with a toast, and the
            // password is not checked.
            if (phonenum == null || phonenum.length() < 5) {
                ToastUtil.showTextLong(getActivity(), R.string.login_text_hint_please_input_corrct_phone_num);
                return;
            }
            // The flow continues only when PasswordUtil.checkPassword returns true for the entered
            // password.
            if (PasswordUtil.checkPassword(pwd, getActivity())) {
                if (getActivity() instanceof MainActivity) {
                    VerificationCodeFromResetPwdFragment fragment = new VerificationCodeFromResetPwdFragment();
                    // Both values reach the verification fragment through its public fields before
                    // it is added to MainActivity.
                    fragment.mPhoneNum = phonenum;
                    fragment.mPwd = pwd;
                    ((MainActivity) getActivity()).addFragment(fragment);
                }
            }
        }
    }

}
