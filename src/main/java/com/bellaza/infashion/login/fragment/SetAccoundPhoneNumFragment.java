/*
 * Lets a user bind a phone number and choose a password, then passes both on to a
 * verification-code step, or lets them skip binding. onStart wires the next button, the title-bar
 * skip text and a show-password check box. initView sets the title and prefills the phone field
 * from mPhoneNum, which the creating code sets before the view is built. A click on next checks
 * the input and pushes a VerificationCodeFromSetAccoundPhoneNumFragment onto MainActivity,
 * carrying the phone, the password and mIsFromRegister. A skip click either finishes into the main
 * screen, opens the guide, or posts a LoginEvent; every method first lets PatchProxy run an
 * installed patch in its place.
 */
package com.bellaza.infashion.login.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.PasswordUtil;
import com.bellaza.infashion.login.InLoginPrif;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.activity.GuideActivity;
import com.bellaza.infashion.login.event.LoginEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * @Describe 绑定手机号，设置手机号和密码
 */
public class SetAccoundPhoneNumFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Patch hook that PatchProxy consults in each method below; when isSupport returns true, the
     * patched code runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText mEtPhoneNum;
    private EditText mEtPwd;
    private HttpCore httpCore;
    /**
     * Optional phone number set by the creating code; initView copies it into the phone field only
     * when it is non-null.
     */
    public String mPhoneNum;

    /**
     * Set by the creating code. It is forwarded to the verification fragment, and on skip it
     * chooses between the register finish path and a plain LoginEvent of type 0.
     */
    public boolean mIsFromRegister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14632, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14632, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14633, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14633, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // The check-box handler below uses mEtPwd, which initView assigns, so initView must have
        // run before the box is toggled.
        mVParent.findViewById(R.id.login_btn_next).setOnClickListener(this);
        CheckBox cb = (CheckBox) mVParent.findViewById(R.id.login_cb_showpwd);
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The boolean is boxed as a Byte of 1 or 0 to fit the PatchProxy argument array.
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14637, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14637, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE);
                    return;
                }
                // Unchecked shows the password as plain text and checked masks it; either way,
                // setSelection puts the cursor back at the end of the text after the input type
                // changes.
                if (!isChecked) {
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtPwd.setSelection(mEtPwd.getText().length());
                } else {
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtPwd.setSelection(mEtPwd.getText().length());
                }
            }
        });

        mVParent.findViewById(R.id.login_tv_title_right).setOnClickListener(this);
    }

    @Override
    public View inflateFragment(ViewGroup parent) {
        // Inflates the set-account layout without attaching it; the parent supplies only the
        // context and the layout params.
        return PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 14634, new Class[]{ViewGroup.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 14634, new Class[]{ViewGroup.class}, View.class) : LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_login_setaccount, parent, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14635, new Class[0], Void.TYPE);
            return;
        }
        // Logs the statistics event for this screen before the views are set up.
        StatisticsUtil.Umeng.onEvent(R.string.um_three_bangphone);
        mTitle.setText(R.string.login_text_title_set_account_and_pwd);
        TextView tvRight = (TextView) mVParent.findViewById(R.id.login_tv_title_right);
        tvRight.setText(R.string.login_text_hint_login_pass);
        // Shows the right title text as the skip action and hides the left title view.
        mVParent.findViewById(R.id.login_tv_title_right).setVisibility(View.VISIBLE);
        mVParent.findViewById(R.id.login_tv_title_left).setVisibility(View.GONE);

        mEtPhoneNum = (EditText) mVParent.findViewById(R.id.login_et_phonenum);
        mEtPwd = (EditText) mVParent.findViewById(R.id.login_et_pwd);

        if (mPhoneNum != null) {
            mEtPhoneNum.setText(mPhoneNum);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14636, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14636, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = view.getId();
        if (id == R.id.login_btn_next) {
            StatisticsUtil.Umeng.onEvent(R.string.um_three_bangphone_next);
            String phoneNum = mEtPhoneNum.getText().toString();
            String pwdStr = mEtPwd.getText().toString();
            // A phone number shorter than three characters, for example "13", is rejected with a
            // toast, while "138" passes. The password must also pass PasswordUtil.checkPassword
            // before anything moves on.
            if (phoneNum == null || phoneNum.length() < 3) {
                ToastUtil.showTextLong(getActivity(), R.string.login_text_hint_please_input_corrct_phone_num);
            } else if (PasswordUtil.checkPassword(pwdStr, getActivity())) {
                // Only a MainActivity host can push the next fragment; under any other host, valid
                // input does nothing here.
                if (getActivity() instanceof MainActivity) {
                    VerificationCodeFromSetAccoundPhoneNumFragment fragment = new VerificationCodeFromSetAccoundPhoneNumFragment();
                    fragment.mPhoneNum = phoneNum;
                    fragment.mPwd = pwdStr;
                    fragment.mIsFromRegister = mIsFromRegister;
                    ((MainActivity) getActivity()).addFragment(fragment);
                }
            }
        } else if (id == R.id.login_tv_title_right) {
            StatisticsUtil.Umeng.onEvent(R.string.um_three_bangphone_jump);
            // Skip from the register flow. When MainActivity has a protocol, or liteMode equals 0,
            // the main screen starts directly. Otherwise is_guide_publish in the stored login data
            // decides: when it is set, the guide is marked finished and a type 14 LoginEvent is
            // posted; when it is not, GuideActivity opens.
            if (getActivity() instanceof MainActivity && mIsFromRegister) {

                int mode = LoginPrefs.getInstance(getActivitySafely()).getSettingData().liteMode;
                boolean isLiteMode = (mode == 0) ? true : false;
                if (((MainActivity) getActivity()).hasProtocol() || isLiteMode) {
                    ((MainActivity) getActivity()).startMainActivity(false);
                } else {
                    BeanLoginData loginData = LoginPrefs.getInstance(getActivitySafely()).getLoginData();
                    if (loginData.is_guide_publish) {
                        InLoginPrif.setShow300GuideFinish();
                        LoginEvent event = new LoginEvent();
                        event.mType = 14;
                        EventBus.getDefault().post(event);
                    } else {
                        Intent intent = new Intent(getActivitySafely(), GuideActivity.class);
                        startActivity(intent);
                    }
                }
            } else {
                // Outside the register flow, or under a host that is not MainActivity, skipping
                // only posts a LoginEvent of type 0 for a subscriber to handle.
                LoginEvent event = new LoginEvent();
                event.mType = 0;
                EventBus.getDefault().post(event);
            }
        }
    }

}
