/*
 * Drives the account-and-password login screen and the third-party login callbacks, and reports
 * each outcome through EventBus LoginEvents and statistics calls. initView reads the stored login
 * data to prefill the account field, then wires the click and text listeners. Those listeners keep
 * mHasName and mHasPwd current, so the login button is enabled only when both fields hold text.
 * login() posts the credentials and branches on the server's succ flag and error code; handleData
 * and handleFalure process the answer from QQ, Weibo, WeChat or Facebook authorization. Every
 * network callback checks getActivity() before touching the UI, because the reply can arrive after
 * the fragment is detached.
 */
package com.bellaza.infashion.login.fragment;

import android.content.ContentValues;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.bean.login.BeanThirdParty;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.LoginStat;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.bean.BeanCommon;
import com.bellaza.infashion.login.bean.BeanGuideData;
import com.bellaza.infashion.login.bean.BeanUserQQ;
import com.bellaza.infashion.login.event.LoginEvent;
import com.bellaza.infashion.login.widget.LoginNetWorkWarnDialog;
import com.bellaza.infashion.login.widget.ShowReportDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 账号登录
 */
public class AccountLoginFragment extends BaseFragment implements View.OnClickListener, IHandleData {
    private EditText mEtName;
    private EditText mEtPwd;
    private TextView mTvLogin;
    private View mQuickMen;
    private View mQuickWomen;
    private View mQuickQa;
    private ImageView mIvEye;
    private ImageView mIvClear;
    /**
     * Set by the password TextWatcher; true while the password field is non-empty. Together with
     * mHasName it decides whether checkLoginBtn enables the login button.
     */
    private boolean mHasPwd;
    /**
     * Set by the account TextWatcher in afterTextChanged; true while the account field is
     * non-empty.
     */
    private boolean mHasName;
    /**
     * Re-entry guard for login(): set before the request starts and cleared in both HTTP callbacks
     * and in each early validation return, so a second tap while a request is pending does
     * nothing.
     */
    private boolean mIsLoading;
    /**
     * Created in initView; it shows and hides the loading dialog around the password login request
     * only. The third-party flows use MainActivity's dialog instead.
     */
    private ShowSthUtil mShowSthUtil;
    /**
     * Public so it can be set before the view is built; initView fills it from stored login data
     * only while it is still null, then copies it into the account field.
     */
    public String mPhoneNum;
    /**
     * Counts wrong-password replies (codes 20103 or 20108) for the life of the fragment. The first
     * one gives 1 and a plain hint dialog; the second gives 2 > 1 and the dialog with a
     * forgot-password action. Nothing in this class resets it, so every later wrong password also
     * gets that dialog.
     */
    private int mPwdWrongCount;//密码错误的次数，第二次会弹出反馈

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes this class's entry from the PageTracer singleton when the view goes away, keyed
        // by the fully qualified class name.
        PageTracer.instance().remove(AccountLoginFragment.class.getName());
    }

    @Override
    public void initView() {
        // Stops setup when there is no host activity, it is finishing, or the fragment is
        // detached, so none of the view lookups below run against a dead screen.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        mEtName = (EditText) mVParent.findViewById(R.id.login_et_login_name);
        mEtPwd = (EditText) mVParent.findViewById(R.id.login_et_login_password);
        mTvLogin = (TextView) findViewById(R.id.login_tv_login);
        mIvEye = (ImageView) findViewById(R.id.login_iv_login_password_eye);
        mIvClear = (ImageView) findViewById(R.id.login_iv_login_name_clear);
        EditTextUtil.setHintSize(mEtName, getString(R.string.login_username_hint), 14);
        EditTextUtil.setHintSize(mEtPwd, getString(R.string.login_password_hint), 14);

        // The stored login data decides whether a previous account can be offered in the name
        // field.
        BeanLoginData loginData = LoginPrefs.getInstance(getActivity()).getLoginData();

        // "89".contains(current_type) accepts "8", "9" and also "89", and isEmpty excludes the
        // empty string, which contains would otherwise accept. With "9" the number field is used;
        // with "8" the mobile field; with "89" the check passes but neither branch assigns, so
        // mPhoneNum stays null.
        if (loginData.id != null && !TextUtils.isEmpty(loginData.current_type) && "89".contains(loginData.current_type)) {//判断当前用户账户
            // A value already set on mPhoneNum from outside takes precedence over the stored one.
            if (mPhoneNum == null) {
                if ("9".equals(loginData.current_type)) {
                    mPhoneNum = loginData.number;
                } else if ("8".equals(loginData.current_type)) {
                    mPhoneNum = loginData.mobile;
                }
            }
        }
        // Runs before any listener exists, while both flags are still false, so the button starts
        // disabled.
        checkLoginBtn();
        mShowSthUtil = new ShowSthUtil(getActivitySafely());
        // The listeners must be attached before the setText below; otherwise prefilling the name
        // would not set mHasName or show the clear icon.
        setListener();
        if (mPhoneNum != null) {
            // This setText fires the name watcher, which sets mHasName to true and shows the clear
            // icon. Focus then moves to the password field, since the account is already filled.
            mEtName.setText(mPhoneNum);
            mEtPwd.requestFocus();
        }
    }

    private void setListener() {
        // One shared handler (onClick) serves the four third-party buttons, login, register,
        // forgot password, close, the password eye and the name clear icon.
        mVParent.findViewById(R.id.login_tv_qq_btn).setOnClickListener(this);
        mVParent.findViewById(R.id.login_tv_weixin_btn).setOnClickListener(this);
        mVParent.findViewById(R.id.login_tv_facebook_btn).setOnClickListener(this);
        mVParent.findViewById(R.id.login_tv_sina_btn).setOnClickListener(this);
        mVParent.findViewById(R.id.login_tv_login).setOnClickListener(this);
        mVParent.findViewById(R.id.login_tv_register).setOnClickListener(this);
        mVParent.findViewById(R.id.login_tv_forget_password).setOnClickListener(this);
        mVParent.findViewById(R.id.login_tv_close).setOnClickListener(this);
        mVParent.findViewById(R.id.login_iv_login_password_eye).setOnClickListener(this);
        mVParent.findViewById(R.id.login_iv_login_name_clear).setOnClickListener(this);

        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged is used here, and the icon visibility is changed only when it
                // differs, so typing does not reset an already correct state. Example: going from
                // "a" to "" sets mHasName false and hides the clear icon.
                if (!TextUtils.isEmpty(s)) {
                    mHasName = true;
                    if (mIvClear.getVisibility() != View.VISIBLE) {
                        mIvClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    mHasName = false;
                    if (mIvClear.getVisibility() != View.GONE) {
                        mIvClear.setVisibility(View.GONE);
                    }
                }
                checkLoginBtn();
            }
        });

        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher does its work in onTextChanged instead of afterTextChanged; the
                // effect is the same. A non-empty password shows the eye toggle, an empty one
                // hides it and disables login.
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
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void checkLoginBtn() {
        // Both fields must be non-empty: a name with an empty password, or the reverse, leaves the
        // button disabled.
        if (mHasName && mHasPwd) {
            mTvLogin.setEnabled(true);
        } else {
            mTvLogin.setEnabled(false);
        }
    }

    /**
     * @param viewId 当前点击事件的viewId
     */
    private boolean checkNetWorkEnable(int viewId) {

        // Offline, it shows LoginNetWorkWarnDialog with the clicked view's id and returns false so
        // the caller aborts. The id decides which statistic fires: the plain login button counts
        // as a login attempt, every other id as a quick-login attempt.
        if (!HttpUtils.isNetworkConnected(getActivitySafely())) {
            new LoginNetWorkWarnDialog(getActivitySafely(), viewId).show();
            if (viewId == R.id.login_tv_login) {
                StatisticsUtil.Umeng.onEvent(R.string.um_nonetwork_login_appear);
                StatisticsUtil.post(getActivity(), R.string.um_nonetwork_login_appear);
            } else {
                StatisticsUtil.Umeng.onEvent(R.string.um_nonetwork_rapidlogin_appear);
                StatisticsUtil.post(getActivity(), R.string.um_nonetwork_rapidlogin_appear);
            }
            return false;
        }
        return true;
    }

    @Override
    public View inflateFragment(ViewGroup parent) {
        // attachToRoot is false, so the inflated view is returned rather than added to parent
        // here.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_login_account_login, parent, false);
    }

    @Override
    public void onClick(View v) {
        // One LoginEvent is created per click; each branch that posts it sets its own mType and
        // parameters first.
        LoginEvent event = new LoginEvent();
        int viewId = v.getId();
        // Forgot password and register work offline. Every other click, including the eye toggle,
        // the clear icon and close, first passes the connectivity check and is dropped when it
        // fails.
        if (viewId != R.id.login_tv_forget_password && viewId != R.id.login_tv_register && !checkNetWorkEnable(v.getId())) {
            return;
        }

        // Button click is counted first, then login() does its own validation and statistics.
        if (viewId == R.id.login_tv_login) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_login_loginclick_30);
            StatisticsUtil.post(getActivity(), R.string.um_client_login_loginclick_30);
            login();
        } else if (viewId == R.id.login_tv_forget_password) {
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_client_login_problemclick_30);//忘记密码
            StatisticsUtil.post(getActivity(), R.string.um_client_login_problemclick_30);
            // Type 13 carries the typed account as mPhoneNum only when EditTextUtil.isMobileNO
            // accepts it, so an account number that is not a phone number is not passed on.
            event.mType = 13;
            String mName = mEtName.getText().toString();
            if (mName != null && EditTextUtil.isMobileNO(mName)) {
                event.mParams.put("mPhoneNum", mName);
            }
            EventBus.getDefault().post(event);
        } else if (viewId == R.id.login_tv_qq_btn) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_login_otherloginclick_30);//QQ
            ContentValues values = new ContentValues();
            values.put("name", "qq");
            // The ContentValues "name" entry tells the shared third-party click statistic which
            // platform was chosen: "qq", "wx", "sina" or "fb".
            StatisticsUtil.post(getActivitySafely(), R.string.um_client_login_otherloginclick_30, values);
            // Each third-party button posts its own type (1 QQ, 2 WeChat, 3 Weibo, 21 Facebook)
            // and attaches this fragment as mIHandleData, the interface whose handleData and
            // handleFalure below process the platform's answer.
            event.mType = 1;
            event.mIHandleData = this;
            EventBus.getDefault().post(event);
        } else if (viewId == R.id.login_tv_weixin_btn) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_login_otherloginclick_30);//微信
            ContentValues values = new ContentValues();
            values.put("name", "wx");
            StatisticsUtil.post(getActivitySafely(), R.string.um_client_login_otherloginclick_30, values);
            event.mType = 2;
            event.mIHandleData = this;
            EventBus.getDefault().post(event);
        } else if (viewId == R.id.login_tv_sina_btn) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_login_otherloginclick_30);
            ContentValues values = new ContentValues();
            values.put("name", "sina");
            StatisticsUtil.post(getActivitySafely(), R.string.um_client_login_otherloginclick_30, values);
            event.mType = 3;
            event.mIHandleData = this;
            EventBus.getDefault().post(event);
        } else if (viewId == R.id.login_tv_facebook_btn) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_login_otherloginclick_30);
            ContentValues values = new ContentValues();
            values.put("name", "fb");
            StatisticsUtil.post(getActivitySafely(), R.string.um_client_login_otherloginclick_30, values);
            event.mType = 21;
            event.mIHandleData = this;
            EventBus.getDefault().post(event);
        } else if (viewId == R.id.login_tv_register) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_login_rapidregistclick_30);// 注册
            StatisticsUtil.post(getActivity(), R.string.um_client_login_rapidregistclick_30);
            // Register posts type 6, with the same rule as forgot password: mPhoneNum is added
            // only if the field holds a mobile number.
            event.mType = 6;
            String mName1 = mEtName.getText().toString();
            if (mName1 != null && EditTextUtil.isMobileNO(mName1)) {
                event.mParams.put("mPhoneNum", mName1);
            }
            EventBus.getDefault().post(event);
        } else if (viewId == R.id.login_tv_close) {
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_client_login_closeclick_30);// 退出
            StatisticsUtil.post(getActivity(), R.string.um_client_login_closeclick_30);
            // Close posts type 25 with no parameters.
            event.mType = 25;
            EventBus.getDefault().post(event);
        } else if (viewId == R.id.login_iv_login_password_eye) {
            // The eye's selected state is the source of truth: selected means the password is
            // shown as plain text, unselected means it is masked.
            mIvEye.setSelected(!mIvEye.isSelected());
            if (mIvEye.isSelected()) {
                mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Re-places the cursor after the last character once the input type has changed,
                // in both branches.
                mEtPwd.setSelection(mEtPwd.getText().length());
            } else {
                mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEtPwd.setSelection(mEtPwd.getText().length());
            }
        } else if (viewId == R.id.login_iv_login_name_clear) {
            // Clearing triggers the name watcher, which sets mHasName false, hides the clear icon
            // and disables the login button.
            mEtName.setText("");
        }
    }

    private void login() {
        // Returns at once while a request is in flight.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;

        final String mName = mEtName.getText().toString();
        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_Login_page_mobile_login20);//统计:用户登录
        // Exactly eleven digits counts as a phone login, anything else as an account-number login.
        // Example: "12345678901" takes the phone branch, while "1234567" or "abc12345678" take the
        // other one.
        if (mName.matches("[0-9]{11}")) {
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_mobile_20);//统计:用户使用手机号登录
            StatisticsUtil.post(getActivity(), R.string.um_login_mobile_20);
        } else {
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_innumber_20);//统计:用户使用IN号登录
            StatisticsUtil.post(getActivity(), R.string.um_login_innumber_20);
        }
        final String mPwd = mEtPwd.getText().toString();
        // The disabled button normally prevents an empty name; this check still stops the request,
        // and mIsLoading must be cleared before returning or later taps would be ignored.
        if (mName == null || mName.isEmpty()) {
            ToastUtil.showTextShort(getActivity(), "请输入手机号或in号");//统计:用户使用错误账号登录
            if (mName.matches("[0-9]{11}")) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_mobile_falseaccount20);
                StatisticsUtil.post(getActivity(), R.string.um_login_mobile_falseaccount20);
            } else {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_innumber_falseaccount20);
                StatisticsUtil.post(getActivity(), R.string.um_login_innumber_falseaccount20);
            }
            mIsLoading = false;
            return;
        }
        // Same pattern for an empty password: a toast, a statistic chosen by the phone pattern,
        // and the loading flag cleared.
        if (mPwd == null || mPwd.isEmpty()) {
            ToastUtil.showTextShort(getActivity(), "请输入密码");//统计:用户使用错误密码登录
            if (mName.matches("[0-9]{11}")) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_mobile_uncorrectpassword20);
                StatisticsUtil.post(getActivity(), R.string.um_login_mobile_uncorrectpassword20);
            } else {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_innumber_uncorrectpassword20);
                StatisticsUtil.post(getActivity(), R.string.um_login_innumber_uncorrectpassword20);
            }
            mIsLoading = false;
            return;
        }

        // The loading dialog opens before the request; each callback hides it, but only once it is
        // known the fragment is still attached.
        mShowSthUtil.showLoadingDialog();
        // Posts username and password to client/account/login on the Global.ipSsl host; the reply
        // is parsed into BeanCommon by excute at the end.
        HttpLauncher launcher = new HttpLauncher(getActivity(), 1, Global.ipSsl, "client/account/login");
        launcher.putParam("username", mName, false);
        launcher.putParam("password", mPwd, false);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object obj) {
                // Cleared before the attachment check, so the guard is released even when the
                // reply arrives after the fragment has left its activity.
                mIsLoading = false;
                BeanCommon result = (BeanCommon) obj;
                // A reply with succ false is recorded through LoginStat. Any exception it throws
                // is swallowed so recording cannot stop the UI handling below.
                if (result != null && !result.succ) {
                    try {
                        LoginStat.record(true, result.code);
                    } catch (Exception e) {
                    }
                }

                // No host activity means no dialog, toast or preferences to update, so the reply
                // is dropped after recording.
                if (getActivity() == null) {
                    return;
                }
                mShowSthUtil.hideLoadingDialog();
                BeanCommon common = (BeanCommon) obj;
                // Success requires both succ and a data payload; a succ reply without data falls
                // into the error branch.
                if (common.succ && common.data != null) {
                    BeanLoginData loginData = common.data;
                    LoginPrefs loginPrefs = LoginPrefs.getInstance(getActivity());
                    // Login data is stored before any event is posted, so whatever reacts to the
                    // event can already read it from LoginPrefs.
                    loginPrefs.setLoginData(loginData);

                    // mName is the value captured when the request started, not the field's
                    // current text, so edits made during the request do not change which statistic
                    // fires.
                    if (mName.matches("[0-9]{11}")) {//统计:用户使用手机号登录成功
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_mobile_success_20);
                        StatisticsUtil.post(getActivity(), R.string.um_login_mobile_success_20);
                    } else {//统计:用户使用IN号登录成功
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_innumber_success_20);
                        StatisticsUtil.post(getActivity(), R.string.um_login_innumber_success_20);
                    }

                    // Without password_set, type 12 is posted with avatar_large, the user name and
                    // the linked third-party names instead of the plain success event.
                    if (!loginData.password_set) {
                        LoginEvent event = new LoginEvent();
                        event.mType = 12;
                        event.mParams.put("avatar", common.data.user_info.avatar_large);
                        event.mParams.put("name", common.data.user_info.name);
                        List<BeanThirdParty> thirdparty = common.data.thirdparty;
                        if (thirdparty != null) {
                            // Maps each linked account's type to a key: "1" weibo, "2" qq, "3"
                            // weixin, "4" facebook. Two entries of the same type leave the later
                            // real_name in the map.
                            for (int i = 0; i < thirdparty.size(); i++) {
                                if ((thirdparty.get(i).type).equals("1")) {
                                    event.mParams.put("weibo", thirdparty.get(i).real_name);
                                }
                                if ((thirdparty.get(i).type).equals("2")) {
                                    event.mParams.put("qq", thirdparty.get(i).real_name);
                                }
                                if ((thirdparty.get(i).type).equals("3")) {
                                    event.mParams.put("weixin", thirdparty.get(i).real_name);
                                }
                                if ((thirdparty.get(i).type).equals("4")) {
                                    event.mParams.put("facebook", thirdparty.get(i).real_name);
                                }
                            }
                        }
                        EventBus.getDefault().post(event);
                    } else {
                        // Only an account with a password set triggers the opening-screen preload
                        // and the type 0 event built by LoginEvent(0).
                        perloadAdInfo();
                        LoginEvent event = new LoginEvent(0);
                        EventBus.getDefault().post(event);
                    }
                    // The overall login-success statistic fires in both success branches, after
                    // the event is posted.
                    StatisticsUtil.Umeng.onEvent(R.string.um_start_login_success_new);
                    StatisticsUtil.post(getActivity(), R.string.um_start_login_success_new);
                } else {
                    // The server's msg is shown to the user; when it is null the localized
                    // unknown-error string is used.
                    String code = common.code;
                    String message = common.msg;
                    if (message == null) {
                        message = getString(R.string.login_text_error_unknow);
                    }
                    // contains means the code only has to include the digits. Example: "20102" or
                    // "E20102" both land here, post type 11 with the current text of the account
                    // field, and show the message in a long toast.
                    if (code.contains("20102")) {//统计:错误账号登录
                        if (mName.matches("[0-9]{11}")) {
                            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_mobile_falseaccount20);
                            StatisticsUtil.post(getActivity(), R.string.um_login_mobile_falseaccount20);
                        } else {
                            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_innumber_falseaccount20);
                            StatisticsUtil.post(getActivity(), R.string.um_login_innumber_falseaccount20);
                        }
                        LoginEvent event = new LoginEvent();
                        event.mType = 11;
                        event.mParams.put("mPhoneNum", mEtName.getText().toString());
                        EventBus.getDefault().post(event);
                        ToastUtil.showTextLong(getActivity(), message);

                    } else if (code.contains("20104")) {

                        // Code 20104 also posts type 12. Here avatar_large falls back to avatar
                        // when null, user_info may be absent, and only linked types "1" to "3" are
                        // mapped.
                        LoginEvent event = new LoginEvent();
                        event.mType = 12;
                        if (common.data.user_info != null) {
                            String avatarUrl = common.data.user_info.avatar_large;
                            if (avatarUrl == null) {
                                avatarUrl = common.data.user_info.avatar;
                            }
                            event.mParams.put("avatar", avatarUrl);
                            event.mParams.put("name", common.data.user_info.name);
                        }
                        List<BeanThirdParty> thirdparty = common.data.thirdparty;
                        if (thirdparty != null) {
                            for (int i = 0; i < thirdparty.size(); i++) {
                                if ((thirdparty.get(i).type).equals("1")) {
                                    event.mParams.put("weibo", thirdparty.get(i).real_name);
                                }
                                if ((thirdparty.get(i).type).equals("2")) {
                                    event.mParams.put("qq", thirdparty.get(i).real_name);
                                }
                                if ((thirdparty.get(i).type).equals("3")) {
                                    event.mParams.put("weixin", thirdparty.get(i).real_name);
                                }
                            }
                        }
                        EventBus.getDefault().post(event);
                        ToastUtil.showTextLong(getActivity(), message);
                    } else if (code.contains("20103")
                            || code.contains("20108")) {//统计:密码错误
                        // 20103 and 20108 share this branch: the wrong-password statistic is split
                        // by the phone pattern, then a dialog is chosen by the running count.
                        if (mName.matches("[0-9]{11}")) {
                            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_mobile_uncorrectpassword20);
                            StatisticsUtil.post(getActivity(), R.string.um_login_mobile_uncorrectpassword20);
                        } else {
                            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_innumber_uncorrectpassword20);
                            StatisticsUtil.post(getActivity(), R.string.um_login_innumber_uncorrectpassword20);
                        }
                        // Incremented before the test, so the first wrong password makes it 1 and
                        // goes to the else branch.
                        mPwdWrongCount++;
                        if (mPwdWrongCount > 1) {
                            // From the second wrong password on, the dialog's right button posts
                            // type 13 and dismisses itself.
                            final ShowReportDialog dialog = new ShowReportDialog(getActivity());
                            dialog.setRightClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoginEvent event = new LoginEvent();
                                    event.mType = 13;
                                    // This local mName shadows the captured one and reads the
                                    // field at click time; mPhoneNum is added only if that text is
                                    // a mobile number.
                                    String mName = mEtName.getText().toString();
                                    if (EditTextUtil.isMobileNO(mName)) {
                                        event.mParams.put("mPhoneNum", mName);
                                    }
                                    EventBus.getDefault().post(event);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            // The first wrong password gets a dialog with the fixed
                            // account-or-password-wrong hint, not the server's message.
                            ShowReportDialog dialog = new ShowReportDialog(getActivity(), getString(R.string.login_text_hint_account_or_pwd_wrong));
                            dialog.show();
                        }

                    } else {
                        // Any other code is counted as a wrong-account attempt and the message is
                        // shown as a toast.
                        if (mName.matches("[0-9]{11}")) {
                            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_mobile_falseaccount20);
                            StatisticsUtil.post(getActivity(), R.string.um_login_mobile_falseaccount20);
                        } else {
                            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_innumber_falseaccount20);
                            StatisticsUtil.post(getActivity(), R.string.um_login_innumber_falseaccount20);
                        }
                        ToastUtil.showTextLong(getActivity(), message);
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, final String errorMsg) {
                // Transport failures clear the guard first, then record the numeric error code
                // through LoginStat with its exceptions swallowed.
                mIsLoading = false;
                try {
                    LoginStat.record(false, String.valueOf(errorCode));
                } catch (Exception e) {
                }

                if (getActivity() == null) {
                    return;
                }
                mShowSthUtil.hideLoadingDialog();
                LogUtil.e("请求失败      ", errorMsg);
                // The failure statistic is split by the same eleven-digit test as the other login
                // statistics.
                if (mName.matches("[0-9]{11}")) {
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_mobile_fail2020);
                    StatisticsUtil.post(getActivity(), R.string.um_login_mobile_fail2020);
                } else {
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_innumber_fail20);
                    StatisticsUtil.post(getActivity(), R.string.um_login_innumber_fail20);
                }

                // Reporting the failure to the user is handed to HttpUtil.handleHttpFalure with
                // the code and message.
                HttpUtil.handleHttpFalure(getActivity(), errorCode, errorMsg);
            }
        });
        // The request starts only here, after the listener is attached, and the reply is parsed as
        // BeanCommon.
        launcher.excute(BeanCommon.class);
    }

    /**
     * 处理第三方授权返回的数据
     */
    @Override
    public void handleData(String data, int platform) {
        // Called with the platform's JSON payload and an InPlatform ordinal; platform 0 is
        // ignored, and each other ordinal has its own request below.
        if (getActivity() == null) {
            return;
        }
        if (0 == platform) {
            return;
        }
        // QQ is the only branch that opens MainActivity's loading dialog itself; the other three
        // only hide it in their callbacks.
        if (InPlatform.QQ.ordinal() == platform) {
            HashMap<String, Object> parseObject = JSONObject.parseObject(data, new TypeReference<HashMap<String, Object>>() {
            });
            // The casts to String assume these keys hold strings in the payload; a missing key
            // gives null, which is passed on as is.
            String openId = (String) parseObject.get("openid");
            String accessToken = (String) parseObject.get("access_token");
            String expiresIn = (String) parseObject.get("expires_in");

            if (getActivity() != null) {
                ((MainActivity) getActivity()).showLoadingDialog();
            }

            BeanUserQQ qqUserInfo = new BeanUserQQ();

            // Missing profile fields become "" rather than null, so the serialized user_info
            // always contains every key.
            qqUserInfo.nickname = (parseObject.get("nickname") == null ? "" : parseObject.get("nickname").toString());
            qqUserInfo.gender = (parseObject.get("gender") == null ? "" : parseObject.get("gender").toString());
            qqUserInfo.figureurl = (parseObject.get("figureurl") == null ? "" : parseObject.get("figureurl").toString());
            qqUserInfo.figureurl_1 = (parseObject.get("figureurl_1") == null ? "" : parseObject.get("figureurl_1").toString());
            qqUserInfo.figureurl_2 = (parseObject.get("figureurl_2") == null ? "" : parseObject.get("figureurl_2").toString());
            qqUserInfo.figureurl_qq_1 = (parseObject.get("figureurl_qq_1") == null ? "" : parseObject.get("figureurl_qq_1").toString());
            qqUserInfo.figureurl_qq_2 = (parseObject.get("figureurl_qq_2") == null ? "" : parseObject.get("figureurl_qq_2").toString());
            // The "verified" value from the payload is stored in the vip field.
            qqUserInfo.vip = (parseObject.get("verified") == null ? "" : parseObject.get("verified").toString());
            String userInfo = JSON.toJSONString(qqUserInfo);
            // Posts open_id, access_token and expires_in with the flag true and the JSON user_info
            // with false to client/account/authqq on Global.ip.
            HttpLauncher launcher = new HttpLauncher(getActivity(), 1, Global.ip, "client/account/authqq");
            launcher.putParam("open_id", openId, true);
            launcher.putParam("access_token", accessToken, true);
            launcher.putParam("expires_in", expiresIn, true);
            launcher.putParam("user_info", userInfo, false);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object obj) {
                    BeanCommon result = (BeanCommon) obj;
                    // record3rd arguments here: true for a request made after authorization, "QQ"
                    // as the platform tag, true because the server answered, and the server's
                    // code.
                    if (result != null && !result.succ) {
                        LoginStat.record3rd(true, "QQ", true, result.code);
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    // This success statistic fires for every reply that passes the attachment
                    // check, before the succ flag is tested.
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_qq_success_20);//统计:QQ登录成功
                    StatisticsUtil.post(getActivity(), R.string.um_login_qq_success_20);
                    ((MainActivity) getActivity()).hideLoadingDialog();
                    BeanCommon common = (BeanCommon) obj;
                    if (common.succ && common.data != null) {
                        BeanLoginData loginData = common.data;
                        LoginPrefs loginPrefs = LoginPrefs.getInstance(getActivity());
                        loginPrefs.setLoginData(loginData);

                        // is_first selects type 9, which carries the avatar (avatar_large, else
                        // avatar), name, gender and logintype "third"; returning users get type 0.
                        if (common.data.is_first) {
                            LoginEvent event = new LoginEvent();
                            String avatarUrl = common.data.avatar_large;
                            if (avatarUrl == null) {
                                avatarUrl = common.data.avatar;
                            }
                            event.mParams.put("avatar_large", avatarUrl);
                            event.mParams.put("name", common.data.name);
                            event.mParams.put("gender",   common.data.gender);//性别
                            event.mType = 9;
                            event.mParams.put("logintype", "third");
                            EventBus.getDefault().post(event);
                        } else {
                            LoginEvent event = new LoginEvent();
                            event.mType = 0;
                            EventBus.getDefault().post(event);
                        }
                        StatisticsUtil.Umeng.onEvent(R.string.um_start_login_success_new);
                        StatisticsUtil.post(getActivity(), R.string.um_start_login_success_new);
                    } else {
                        // On a server-side failure only the message is shown, with the
                        // unknown-error string when msg is null.
                        String message = common.msg;
                        if (message == null) {
                            message = getString(R.string.login_text_error_unknow);
                        }
                        ToastUtil.showTextLong(getActivity(), message);
                    }
                }

                @Override
                public void doFailure(int errorCode, String errorMsg) {
                    // Transport failure is recorded with false for the server-answered flag and
                    // the numeric code as text.
                    LoginStat.record3rd(true, "QQ", false, String.valueOf(errorCode));
                    if (getActivity() == null) {
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_qq_fail20);//统计:QQ登录失败
                    StatisticsUtil.post(getActivity(), R.string.um_login_qq_fail20);
                    ((MainActivity) getActivity()).hideLoadingDialog();
                    HttpUtil.handleHttpFalure(getActivity(), errorCode, errorMsg);
                }
            });
            launcher.excute(BeanCommon.class);

            // Counted right after the request is started, without waiting for its reply.
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_qq_in_request);//统计:QQ登录网络请求中
            StatisticsUtil.post(getActivity(), R.string.um_login_qq_in_request);
        } else if (InPlatform.SINA.ordinal() == platform) {
            // Weibo sends uid, token and expires, with "refresh" used for remind_in when present.
            HashMap<String, Object> parseObject = JSONObject.parseObject(data, new TypeReference<HashMap<String, Object>>() {
            });
            String uid = (String) parseObject.get("uid");
            String token = (String) parseObject.get("token");
            String expiresIn = (String) parseObject.get("expires");
            String remindIn = (String) parseObject.get("refresh");

            // Unlike QQ, this request uses mode 0 and the two-argument putParam.
            HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Global.ip, "client/account/authweibo");
            launcher.putParam("weibo_uid", uid);
            launcher.putParam("access_token", token);
            launcher.putParam("expires_in", expiresIn);
            // When "refresh" is missing, remind_in repeats expires_in. Example: expires "3600"
            // with no refresh sends remind_in "3600".
            launcher.putParam("remind_in", remindIn == null ? expiresIn : remindIn);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object obj) {
                    BeanCommon result = (BeanCommon) obj;
                    if (result != null && !result.succ) {
                        // Weibo replies are recorded under the tag "SN".
                        LoginStat.record3rd(true, "SN", true, result.code);
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_weibo_success_20);//统计:微博成功登录
                    StatisticsUtil.post(getActivity(), R.string.um_login_weibo_success_20);
                    ((MainActivity) getActivity()).hideLoadingDialog();
                    BeanCommon common = (BeanCommon) obj;
                    if (common.succ && common.data != null) {
                        BeanLoginData loginData = common.data;
                        LoginPrefs loginPrefs = LoginPrefs.getInstance(getActivity());
                        loginPrefs.setLoginData(loginData);
                        // Same first-login split as QQ, except logintype is "weibo".
                        if (common.data.is_first) {
                            LoginEvent event = new LoginEvent();
                            String avatarUrl = common.data.avatar_large;
                            if (avatarUrl == null) {
                                avatarUrl = common.data.avatar;
                            }
                            event.mParams.put("avatar_large", avatarUrl);
                            event.mParams.put("name", common.data.name);
                            event.mParams.put("logintype", "weibo");
                            event.mParams.put("gender", common.data.gender);//性别
                            event.mType = 9;
                            EventBus.getDefault().post(event);
                        } else {
                            LoginEvent event = new LoginEvent();
                            event.mType = 0;
                            EventBus.getDefault().post(event);
                        }
                        StatisticsUtil.Umeng.onEvent(R.string.um_start_login_success_new);
                        StatisticsUtil.post(getActivity(), R.string.um_start_login_success_new);
                    } else {
                        // code is read but only msg decides what is shown.
                        String code = common.code;
                        String message = common.msg;
                        if (message == null) {
                            message = getString(R.string.login_text_error_unknow);
                        }
                        ToastUtil.showTextLong(getActivity(), message);
                    }
                }

                @Override
                public void doFailure(int errorCode, String errorMsg) {
                    // Transport failure for Weibo, recorded under "SN" with the numeric code.
                    LoginStat.record3rd(true, "SN", false, String.valueOf(errorCode));
                    if (getActivity() == null) {
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_weibo_fail20);//统计:微博登录失败
                    StatisticsUtil.post(getActivity(), R.string.um_login_weibo_fail20);
                    ((MainActivity) getActivity()).hideLoadingDialog();
                    HttpUtil.handleHttpFalure(getActivity(), errorCode, errorMsg);
                }
            });
            launcher.excute(BeanCommon.class);
        } else if (InPlatform.WEIXIN.ordinal() == platform) {
            // WeChat sends the payload's uid as open_id, together with token and expires, to
            // client/account/authweixin.
            HashMap<String, Object> parseObject = JSONObject.parseObject(data, new TypeReference<HashMap<String, Object>>() {
            });
            String uid = (String) parseObject.get("uid");
            String token = (String) parseObject.get("token");
            String expiresIn = (String) parseObject.get("expires");

            HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Global.ip, "client/account/authweixin");
            launcher.putParam("open_id", uid);
            launcher.putParam("access_token", token);
            launcher.putParam("expires_in", expiresIn);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object obj) {
                    BeanCommon result = (BeanCommon) obj;
                    if (result != null && !result.succ) {
                        // WeChat replies are recorded under the tag "WX".
                        LoginStat.record3rd(true, "WX", true, result.code);
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_wechat_success_20);//统计:微信成功登录
                    StatisticsUtil.post(getActivity(), R.string.um_login_wechat_success_20);
                    ((MainActivity) getActivity()).hideLoadingDialog();
                    BeanCommon common = (BeanCommon) obj;
                    if (common.succ && common.data != null) {
                        BeanLoginData loginData = common.data;
                        LoginPrefs loginPrefs = LoginPrefs.getInstance(getActivity());
                        loginPrefs.setLoginData(loginData);

                        // First WeChat login posts type 9 with logintype "third"; otherwise type
                        // 0.
                        if (common.data.is_first) {
                            LoginEvent event = new LoginEvent();
                            String avatarUrl = common.data.avatar_large;
                            if (avatarUrl == null) {
                                avatarUrl = common.data.avatar;
                            }
                            event.mParams.put("avatar_large", avatarUrl);
                            event.mParams.put("name", common.data.name);
                            event.mParams.put("logintype", "third");
                            event.mParams.put("gender", common.data.gender);//性别
                            event.mType = 9;
                            EventBus.getDefault().post(event);
                        } else {
                            LoginEvent event = new LoginEvent();
                            event.mType = 0;
                            EventBus.getDefault().post(event);
                        }
                        StatisticsUtil.Umeng.onEvent(R.string.um_start_login_success_new);
                        StatisticsUtil.post(getActivity(), R.string.um_start_login_success_new);
                    } else {
                        String code = common.code;
                        String message = common.msg;
                        if (message == null) {
                            message = getString(R.string.login_text_error_unknow);
                        }
                        ToastUtil.showTextLong(getActivity(), message);
                    }
                }

                @Override
                public void doFailure(int errorCode, String errorMsg) {
                    // Transport failure for WeChat, recorded under "WX".
                    LoginStat.record3rd(true, "WX", false, String.valueOf(errorCode));
                    if (getActivity() == null) {
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_wechat_fail20);//统计:微信登录失败
                    StatisticsUtil.post(getActivity(), R.string.um_login_wechat_fail20);
                    ((MainActivity) getActivity()).hideLoadingDialog();
                    HttpUtil.handleHttpFalure(getActivity(), errorCode, errorMsg);
                }
            });
            launcher.excute(BeanCommon.class);

            // Like QQ, the in-request statistic fires once the request is started.
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_wechat_in_request);//统计:微信登录网络请求
            StatisticsUtil.post(getActivity(), R.string.um_login_wechat_in_request);
        } else if (InPlatform.FACEBOOK.ordinal() == platform) {
            // Facebook sends only token and expires, to client/account/authFb.
            HashMap<String, Object> parseObject = JSONObject.parseObject(data, new TypeReference<HashMap<String, Object>>() {
            });
            String token = (String) parseObject.get("token");
            String expiresIn = (String) parseObject.get("expires");

            // This is the only branch that targets Global.facebookIp instead of Global.ip.
            HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Global.facebookIp, "client/account/authFb");
            launcher.putParam("access_token", token);
            launcher.putParam("expires_in", expiresIn);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object obj) {
                    BeanCommon result = (BeanCommon) obj;
                    if (result != null && !result.succ) {
                        // Facebook replies are recorded under the tag "FB".
                        LoginStat.record3rd(true, "FB", true, result.code);
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_facebook_success_20);//统计:Facebook成功登录
                    StatisticsUtil.post(getActivity(), R.string.um_login_facebook_success_20);
                    ((MainActivity) getActivity()).hideLoadingDialog();
                    BeanCommon common = (BeanCommon) obj;
                    if (common.succ && common.data != null) {
                        BeanLoginData loginData = common.data;
                        LoginPrefs loginPrefs = LoginPrefs.getInstance(getActivity());
                        loginPrefs.setLoginData(loginData);
                        // First Facebook login posts type 9 with logintype "third"; otherwise type
                        // 0.
                        if (common.data.is_first) {
                            LoginEvent event = new LoginEvent();
                            String avatarUrl = common.data.avatar_large;
                            if (avatarUrl == null) {
                                avatarUrl = common.data.avatar;
                            }
                            event.mParams.put("avatar_large", avatarUrl);
                            event.mParams.put("name", common.data.name);
                            event.mParams.put("logintype", "third");
                            event.mParams.put("gender", common.data.gender);//性别
                            event.mType = 9;
                            EventBus.getDefault().post(event);
                        } else {
                            LoginEvent event = new LoginEvent();
                            event.mType = 0;
                            EventBus.getDefault().post(event);
                        }
                        StatisticsUtil.Umeng.onEvent(R.string.um_start_login_success_new);
                        StatisticsUtil.post(getActivity(), R.string.um_start_login_success_new);
                    } else {
                        String code = common.code;
                        String message = common.msg;
                        if (message == null) {
                            message = getString(R.string.login_text_error_unknow);
                        }
                        ToastUtil.showTextLong(getActivity(), message);
                    }
                }

                @Override
                public void doFailure(int errorCode, String errorMsg) {
                    // Transport failure for Facebook, recorded under "FB".
                    LoginStat.record3rd(true, "FB", false, String.valueOf(errorCode));
                    if (getActivity() == null) {
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_fb_fail20);//统计:Facebook登录失败
                    StatisticsUtil.post(getActivity(), R.string.um_login_fb_fail20);
                    ((MainActivity) getActivity()).hideLoadingDialog();
                    HttpUtil.handleHttpFalure(getActivity(), errorCode, errorMsg);
                }
            });
            launcher.excute(BeanCommon.class);
        }
    }

    @Override
    public void handleFalure(String message, int platform) {
        // Authorization failures are recorded with false as the first argument, before any request
        // was made. Messages containing "取消" (cancel) are not recorded, and an empty or null
        // message skips recording.
        if (!TextUtils.isEmpty(message) && !message.contains("取消")) {

            if (platform == InPlatform.QQ.ordinal()) {
                LoginStat.record3rd(false, "QQ", false, message);
            } else if (platform == InPlatform.SINA.ordinal()) {
                LoginStat.record3rd(false, "SN", false, message);
            } else if (platform == InPlatform.WEIXIN.ordinal()) {
                LoginStat.record3rd(false, "WX", false, message);
            } else if (platform == InPlatform.FACEBOOK.ordinal()) {
                LoginStat.record3rd(false, "FB", false, message);
            }
        }
        // The attachment check comes after recording, so detached fragments still report the
        // failure.
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).hideLoadingDialog();
        // Replacing null before the contains checks below keeps them from failing; the fallback
        // text decides cancel versus error like any other message.
        if (message == null) {
            message = getString(R.string.login_text_error_unknow);
        }
        // A message containing "取消" counts as a cancel for that platform, anything else as an
        // error; an unknown platform ordinal skips both statistics.
        if (platform == InPlatform.QQ.ordinal()) {
            if (message.contains("取消")) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_qq_cancel20);// QQ取消登录
                StatisticsUtil.post(getActivity(), R.string.um_login_qq_cancel20);
            } else {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_qq_error20);// QQ登陆失败
                StatisticsUtil.post(getActivity(), R.string.um_login_qq_error20);
            }
        } else if (platform == InPlatform.SINA.ordinal()) {
            if (message.contains("取消")) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_weibo_cancel20);// 微博取消登录
                StatisticsUtil.post(getActivity(), R.string.um_login_weibo_cancel20);
            } else {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_weibo_error20);// 微博登陆失败
                StatisticsUtil.post(getActivity(), R.string.um_login_weibo_error20);
            }
        } else if (platform == InPlatform.WEIXIN.ordinal()) {
            if (message.contains("取消")) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_wechat_cancel20);// 微信取消登录
                StatisticsUtil.post(getActivity(), R.string.um_login_wechat_cancel20);
            } else {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_wechat_error20);// 微信登陆失败
                StatisticsUtil.post(getActivity(), R.string.um_login_wechat_error20);
            }
        } else if (platform == InPlatform.FACEBOOK.ordinal()) {
            if (message.contains("取消")) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_fb_cancel20);// Facebook取消登录
                StatisticsUtil.post(getActivity(), R.string.um_login_fb_cancel20);
            } else {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_fb_error20);// Facebook登陆失败
                StatisticsUtil.post(getActivity(), R.string.um_login_fb_error20);
            }
        }

        // The message is shown even for a cancel.
        ToastUtil.showTextLong(getActivity(), message);
    }

    /**
     * 预加载欢迎获取页数据
     */
    private void perloadAdInfo() {
        // Uses the application context so the request does not hold on to the activity. It fetches
        // client/openingscreen/refresh, and the reply is parsed as BeanGuideData.
        HttpLauncher launcher = new HttpLauncher(getActivity().getApplicationContext(), 0, Global.ip, "client/openingscreen/refresh");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                // Dropped when the fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }
                // Collects one download per guide entry with a usable URL; an entry with no URL is
                // skipped.
                BeanGuideData bean = (BeanGuideData) obj;
                if (bean.data != null) {
                    BatchFileDownLoader fileDownLoader = new BatchFileDownLoader();
                    List<BatchFileDownLoader.DownloadItem> list = new ArrayList<>();
                    for (BeanGuideData.BeanGuideInfo beanGuideInfo : bean.data) {
                        // Entries whose media_type is "video" download video_url. The file name
                        // comes from getPasterMd5NameFromUrlToVideo inside FOLDER_GUIDE_PICTURE,
                        // and the URL is passed as both of the first two DownloadItem arguments.
                        if (!TextUtils.isEmpty(beanGuideInfo.media_type) && "video".equals(beanGuideInfo.media_type)) {
                            if (!TextUtils.isEmpty(beanGuideInfo.video_url))
                                list.add(new BatchFileDownLoader.DownloadItem(beanGuideInfo.video_url, beanGuideInfo.video_url, InFolder.FOLDER_GUIDE_PICTURE + File.separator + ImageUtils.getPasterMd5NameFromUrlToVideo(beanGuideInfo.video_url)));
                        } else {
                            // Any other media type, including an empty one, downloads image_url
                            // named by getPasterMd5NameFromUrl. Null and "" are both rejected.
                            if (beanGuideInfo.image_url != null && !"".equals(beanGuideInfo.image_url))
                                list.add(new BatchFileDownLoader.DownloadItem(beanGuideInfo.image_url, beanGuideInfo.image_url, InFolder.FOLDER_GUIDE_PICTURE + File.separator + ImageUtils.getPasterMd5NameFromUrl(beanGuideInfo.image_url)));
                        }
                    }

                    // Nothing is downloaded, and no listener is attached, when no entry had a URL.
                    if (list.size() != 0) {
                        fileDownLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailed(List<BatchFileDownLoader.DownloadItem> failedItems) {
                                // Each failed item's file is deleted if it exists, so an
                                // incomplete download is not left at the target path.
                                for (BatchFileDownLoader.DownloadItem item : failedItems) {
                                    String fullName = item.fileFullName;
                                    if (fullName != null) {
                                        File file = new File(fullName);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                }
                            }
                        });
                        // Checked again because the activity can be gone by now; the downloader
                        // also gets the application context.
                        if (getActivity() != null) {
                            fileDownLoader.download(getActivity().getApplicationContext(), list);
                        }
                    }
                }
            }

            // A failed preload is ignored; login has already succeeded and been reported.
            @Override
            public void doFailure(int errorCode, String errorMsg) {
            }
        });
        // The request starts only after the listener is attached.
        launcher.excute(BeanGuideData.class);
    }
}
