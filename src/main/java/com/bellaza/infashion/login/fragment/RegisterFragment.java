/*
 * Runs the sign-up screen. onCreateView inflates the layout, and initView binds the name and
 * password fields, wires the click targets and text watchers, and prefills mPhoneNum if a caller
 * set it. The two watchers keep mHasName and mHasPwd in step with the fields and call
 * checkLoginBtn, so the register button is enabled only while both fields hold text. onClick
 * checks network, agreement box, phone length and password before handing the credentials to a
 * verification-code fragment; other buttons post a LoginEvent on the default EventBus or open the
 * agreement page. Each method first lets a PatchProxy replacement run instead of its body.
 */
package com.bellaza.infashion.login.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.PasswordUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.event.HandleThirdLoginData;
import com.bellaza.infashion.login.event.LoginEvent;
import com.bellaza.infashion.login.widget.LoginNetWorkWarnDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout. initView and setListener look up views from it, so they must
     * run after onCreateView has assigned it.
     */
    private View mMainView;

    /**
     * True while the name field holds text. Only the name watcher writes it, and checkLoginBtn
     * reads it.
     */
    private boolean mHasName;
    /**
     * True while the password field holds text. It is written from the password watcher's
     * onTextChanged.
     */
    private boolean mHasPwd;
    private EditText mEtName;
    private EditText mEtPwd;
    private ImageView mIvEye;
    private ImageView mIvClear;

    private TextView mTvRegister;
    private CheckBox mCheckBox;
    /**
     * Phone number to prefill. It is read only in initView and only when non-null, so it must be
     * assigned before the view is built.
     */
    public String mPhoneNum;

    /**
     * Hook passed to every PatchProxy guard in this class, which uses it to find a registered
     * replacement for the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // If a replacement is registered for this method, its view is returned and the inflation
        // below never runs.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14618, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14618, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_register, container, false);
        return mMainView;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14619, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14619, new Class[0], Void.TYPE);
            return;
        }
        mEtName = (EditText) mMainView.findViewById(R.id.login_et_login_name);
        mEtPwd = (EditText) mMainView.findViewById(R.id.login_et_login_password);
        mIvEye = (ImageView) findViewById(R.id.login_iv_login_password_eye);
        mIvClear = (ImageView) findViewById(R.id.login_iv_login_name_clear);
        mTvRegister = (TextView) findViewById(R.id.login_tv_register);
        mCheckBox = (CheckBox) findViewById(R.id.login_ck_register_agreement);
        EditTextUtil.setHintSize(mEtName, getString(R.string.login_text_hint_please_input_phonenum), 14);
        EditTextUtil.setHintSize(mEtPwd, getString(R.string.login_text_hint_please_input_password), 14);

        // This runs before any watcher is attached and while both flags are still false, so the
        // register button starts disabled.
        checkLoginBtn();
        setListener();

        // The prefill comes after setListener, so setText fires the name watcher. For example,
        // "12345" sets mHasName, shows the clear icon and rechecks the button.
        if (mPhoneNum != null) {
            mEtName.setText(mPhoneNum);
        }

    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14620, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14620, new Class[0], Void.TYPE);
            return;
        }
        // These six targets are looked up in this fragment's own layout.
        mMainView.findViewById(R.id.login_tv_register).setOnClickListener(this);
        mMainView.findViewById(R.id.login_tv_register_agreement).setOnClickListener(this);
        mMainView.findViewById(R.id.login_iv_login_password_eye).setOnClickListener(this);
        mMainView.findViewById(R.id.login_iv_login_name_clear).setOnClickListener(this);
        mMainView.findViewById(R.id.login_tv_close).setOnClickListener(this);
        mMainView.findViewById(R.id.login_tv_login).setOnClickListener(this);
        // The four third-party buttons are looked up in mVParent, which comes from the base class,
        // not in mMainView.
        mVParent.findViewById(R.id.login_tv_qq_btn).setOnClickListener(this);
        mVParent.findViewById(R.id.login_tv_weixin_btn).setOnClickListener(this);
        mVParent.findViewById(R.id.login_tv_facebook_btn).setOnClickListener(this);
        mVParent.findViewById(R.id.login_tv_sina_btn).setOnClickListener(this);
        mEtName.addTextChangedListener(new TextWatcher() {

            // Each anonymous class has its own patch hook, so its methods are guarded apart from
            // the fragment's.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 14624, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 14624, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // TextUtils.isEmpty treats null and zero length alike. Deleting the last character
                // therefore clears mHasName and hides the clear icon.
                if (!TextUtils.isEmpty(s)) {
                    mHasName = true;
                    // Visibility is written only when it moves between empty and non-empty states,
                    // not on every keystroke.
                    if (mIvClear.getVisibility() != View.VISIBLE) {
                        mIvClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    mHasName = false;
                    if (mIvClear.getVisibility() != View.GONE) {
                        mIvClear.setVisibility(View.GONE);
                    }
                }
                // This runs on every edit, so the register button follows the field at once.
                checkLoginBtn();
            }
        });

        // The password watcher reacts in onTextChanged rather than afterTextChanged. Both
        // callbacks see the new text, so the flag ends up the same either way.
        mEtPwd.addTextChangedListener(new TextWatcher() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 14625, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 14625, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // A non-empty password shows the eye toggle and an empty one hides it. The toggle
                // therefore vanishes when the field is cleared.
                if (!TextUtils.isEmpty(s)) {
                    mHasPwd = true;
                    if (mIvEye.getVisibility() != View.VISIBLE) {
                        mIvEye.setVisibility(View.VISIBLE);
                    }
                } else {
                    mHasPwd = false;
                    if (mIvEye.getVisibility() != View.GONE) {
                        mIvEye.setVisibility(View.GONE);
                    }
                }
                checkLoginBtn();
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
    }

    /**
     * Enables the register button only when both flags are true. For example, name "12345" with an
     * empty password leaves it disabled until one character is typed.
     */
    private void checkLoginBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14621, new Class[0], Void.TYPE);
            return;
        }
        if (mHasName && mHasPwd) {
            mTvRegister.setEnabled(true);
        } else {
            mTvRegister.setEnabled(false);
        }
    }

    /**
     * Returns true when a connection exists. Otherwise it shows a warning dialog built with the
     * clicked view's id, records a statistics event and returns false, so the caller stops.
     */
    private boolean checkNetWorkEnable(final int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 14622, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 14622, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (!HttpUtils.isNetworkConnected(getActivitySafely())) {
            LoginNetWorkWarnDialog dialog = new LoginNetWorkWarnDialog(getActivitySafely(), id);
            dialog.show();
            // The same event id is reported through both StatisticsUtil.Umeng and
            // StatisticsUtil.post.
            StatisticsUtil.Umeng.onEvent(R.string.um_onetwork_zhuce_appear);
            StatisticsUtil.post(getActivity(), R.string.um_onetwork_zhuce_appear);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14623, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14623, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // One LoginEvent is created per click, but only the branches that post it fill in mType.
        final int id = view.getId();
        LoginEvent event = new LoginEvent();
        // Checks run in a fixed order: network, agreement box, phone length, then password. The
        // first failure ends the click.
        if (id == R.id.login_tv_register) {
            if (checkNetWorkEnable(id)) {
                // An unchecked agreement box shows a toast and stops before the fields are even
                // read.
                if (!mCheckBox.isChecked()) {
                    ToastUtil.showTextLong(getActivity(), R.string.login_text_hint_please_check_protocol);
                    return;
                }
                String login_phone_num = mEtName.getText().toString();
                String pwd = mEtPwd.getText().toString();
                // Only length is checked. "1234" is rejected, "12345" passes, and no digit check
                // is made here.
                if (login_phone_num == null || login_phone_num.length() < 5) {
                    ToastUtil.showTextLong(getActivity(), R.string.login_text_hint_please_input_corrct_phone_num);
                    return;
                }

                // PasswordUtil.checkPassword decides whether the password is acceptable. The flow
                // continues only when it returns true.
                if (PasswordUtil.checkPassword(pwd, getActivity())) {
                    // The click statistic is recorded only after every check has passed.
                    StatisticsUtil.Umeng.onEvent(R.string.um_client_register_registclick_30);
                    StatisticsUtil.post(getActivitySafely(), R.string.um_client_register_registclick_30);
                    // The next step is pushed only when the host is MainActivity. Phone and
                    // password reach the new fragment through its public fields, not a Bundle.
                    if (getActivity() instanceof MainActivity) {
                        VerificationCodeFromRegisterFragment fragment = new VerificationCodeFromRegisterFragment();
                        fragment.mPhoneNum = login_phone_num;
                        fragment.mPwd = pwd;
                        ((MainActivity) getActivity()).addFragment(fragment);
                    }
                }
            }
        } else if (id == R.id.login_tv_register_agreement) {
            // The agreement URL is Global.ip plus a fixed path. It opens in the in-app web view
            // with sharing turned off and the agreement title set.
            H5IntentBuilder builder = H5IntentBuilder.create(getActivity()).setUrl(Global.ip + "/static/agreement.html").setShareEnabled(false)
                    .setTitle(getString(R.string.login_text_title_user_agreement));
            LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(getActivity(), builder);
        } else if (id == R.id.login_tv_close) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_register_close_30);
            StatisticsUtil.post(getActivitySafely(), R.string.um_client_register_close_30);
            // Close does nothing here besides statistics. Whatever listens for the posted event
            // acts on mType.
            event.mType = 25;
            EventBus.getDefault().post(event);
        } else if (id == R.id.login_tv_login) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_register_rapidloginclick_30);
            StatisticsUtil.post(getActivity(), R.string.um_client_register_rapidloginclick_30);
            // Quick login works the same way as close, with a different mType.
            event.mType = 16;
            EventBus.getDefault().post(event);
        } else if (id == R.id.login_iv_login_password_eye) {
            // The eye icon's selected state serves as the toggle. Selected means the password is
            // shown.
            mIvEye.setSelected(!mIvEye.isSelected());
            if (mIvEye.isSelected()) {
                // visible password text
                mEtPwd.setInputType(0x90);
                // The cursor is put at the end after the type change so typing carries on after
                // the existing characters.
                mEtPwd.setSelection(mEtPwd.getText().length());
            } else {
                // masked password text
                mEtPwd.setInputType(0x81);
                mEtPwd.setSelection(mEtPwd.getText().length());
            }
        } else if (id == R.id.login_iv_login_name_clear) {
            // Clearing the text fires the name watcher, which hides this icon and disables the
            // register button.
            mEtName.setText("");
        } else if (id == R.id.login_tv_qq_btn) {
            // Each third-party branch records the same event with a "name" extra. It then posts a
            // LoginEvent with its own mType and a HandleThirdLoginData built from the context and
            // null.
            StatisticsUtil.Umeng.onEvent(R.string.um_client_register_otherregistclick_30);
            ContentValues values = new ContentValues();
            values.put("name", "sina");
            StatisticsUtil.post(getActivitySafely(), R.string.um_client_register_otherregistclick_30, values);
            event.mType = 1;
            event.mIHandleData = new HandleThirdLoginData(getContext(), null);
            EventBus.getDefault().post(event);
        } else if (id == R.id.login_tv_weixin_btn) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_register_otherregistclick_30);
            ContentValues values = new ContentValues();
            values.put("name", "sina");
            StatisticsUtil.post(getActivitySafely(), R.string.um_client_register_otherregistclick_30, values);
            // This follows the branch above with a different mType.
            event.mType = 2;
            event.mIHandleData = new HandleThirdLoginData(getContext(), null);
            EventBus.getDefault().post(event);
        } else if (id == R.id.login_tv_sina_btn) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_register_otherregistclick_30);
            ContentValues values = new ContentValues();
            values.put("name", "sina");
            StatisticsUtil.post(getActivitySafely(), R.string.um_client_register_otherregistclick_30, values);
            // Same flow again with its own mType.
            event.mType = 3;
            event.mIHandleData = new HandleThirdLoginData(getContext(), null);
            EventBus.getDefault().post(event);
        } else if (id == R.id.login_tv_facebook_btn) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_register_otherregistclick_30);
            ContentValues values = new ContentValues();
            values.put("name", "sina");
            StatisticsUtil.post(getActivitySafely(), R.string.um_client_register_otherregistclick_30, values);
            // Last third-party branch. Only mType differs from the three above.
            event.mType = 21;
            event.mIHandleData = new HandleThirdLoginData(getContext(), null);
            EventBus.getDefault().post(event);
        }
    }

}
