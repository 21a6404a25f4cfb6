/*
 * Drives the screen that confirms a phone number with a one-time code before the account's mobile
 * is changed through client/account/changemobile. On setup it requests an SMS code for the number
 * passed in the "mobile" argument. It also runs a 45-step countdown on mHandler that keeps the
 * get-code button disabled until setRedo enables it again. The code comes either from the text
 * field (Next button) or from an upstream-SMS path: the user texts a server-supplied body,
 * SmsObserver watches the SMS provider for a message to that number, and onResume then polls
 * client/account/smsaccess up to loop_count times and feeds the returned code to gotoNext.
 * mHandler carries both the countdown and the polling runnables, and onDestroy clears them
 * together with the SMS observer.
 */
package com.bellaza.infashion.usercenter.fragment.setting;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.BeanSmsAccessInfo;
import com.bellaza.infashion.lib.bean.BeanSmsCodeInfo;
import com.bellaza.infashion.lib.bean.BeanSmsMessageInfo;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.lib.widget.inmenu.InMenuAdapterCantReceiveSmsCode;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterAccountSecurityActivity;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseUserCenterChangeMobile;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.LoginOutUtil;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class UserCenterAuthCodeFragment extends UserCenterBaseFragment {
    /**
     * Checked by every PatchProxy guard in this file; when PatchProxy reports support for a
     * method's call, the guard dispatches the call there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "UserCenterAuthCodeFragment";
    /**
     * 轮询的间隔
     */
    private static final int LOOP_INTERVAL = 45;
    /**
     * The get-code button doubles as the countdown display. Its click listener is attached only in
     * setRedo and removed in setDo, so it accepts taps only while no countdown is running.
     */
    private TextView  mTvGetAuthCodeBtn, mTvNextBtn;
    /**
     * Remaining countdown steps; setRedo puts it back to 45 so the next countdown starts full.
     */
    private int mCountdown = 45;
    private EditText mEtAuthCode;
    /**
     * Starts as "" so checks and request parameters see an empty string until setDataToView reads
     * the arguments. Bundle.getString there can still store null when the key is absent.
     */
    private String mCurPhoneNumber = "";
    /**
     * Code sent to changemobile; gotoNext sets it either from the input field or from the code in
     * the smsaccess reply.
     */
    private String mCurAuthCode = "";
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. Both runnables below run on it, and onDestroy clears all of them at once.
     */
    private Handler mHandler = new Handler();
    /**
     * One countdown step: decrements mCountdown, shows it as "Ns" and reposts itself 1200 ms
     * later; at zero it calls setRedo instead. Example: setDo posts it after 100 ms, the first run
     * shows "44s", the 45th shows "0s", and the run after that restores the button. If the button
     * view is null, the step still decrements but stops rescheduling.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22693, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22693, new Class[0], Void.TYPE);
                return;
            }
            if (mCountdown > 0) {
                mCountdown--;
                if (mTvGetAuthCodeBtn != null) {
                    mTvGetAuthCodeBtn.setText(mCountdown + "s");
                    mHandler.postDelayed(mRunnable, 1200);
                }
            } else {
                setRedo();
            }
        }
    };

    /**
     * 标志位，表示正在等待服务端验证，
     * true:已发送验证短信,正在等待服务端验证中
     * false:未发送短信
     */
    private boolean mStartWaitServer;

    /**
     * Reply data from client/account/getupcode: the number to text, the body to send, pf_code for
     * polling and the poll limit. It stays null until that request succeeds, and
     * waitServiceVerification will not poll without it.
     */
    private BeanSmsMessageInfo.BeanSmsMessageData mSmsMessageData;
    /**
     * Created once and reused. It is registered each time the upstream-SMS flow starts, and
     * unregistered on a match, on return from the SMS app (request code 1) and in onDestroy.
     */
    private SmsObserver mSmsObserver;
    /**
     * Built on first use and kept, so later calls only reformat its content.
     */
    private InAlertDialog mBindMobileDialog;
    /**
     * The voice_code_text from the getsmscode reply; getVoiceVerification shows it and falls back
     * to built-in text when it is empty.
     */
    private String mDialogcontent;
    private ImageView mIvBack;
    private TextView mTvTile;
    private TextView mTvPhoneNumber;
    /**
     * Polls left; parsed from loop_count and pre-decremented before each smsaccess request.
     */
    private int mLoopCount;
    /**
     * Built on the first tap of the can't-get-code link and reused on later taps.
     */
    private InMenuAdapterCantReceiveSmsCode mMenu;

    /**
     * Creates the fragment with no arguments. A Bundle holding a "mobile" string must be set
     * before setDataToView runs; otherwise the number stays empty and gotoNext refuses to
     * continue.
     */
    public static UserCenterAuthCodeFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22670, new Class[0], UserCenterAuthCodeFragment.class)) {
            return (UserCenterAuthCodeFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22670, new Class[0], UserCenterAuthCodeFragment.class);
        }
        UserCenterAuthCodeFragment fragment = new UserCenterAuthCodeFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22671, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22671, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22672, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22672, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Polling starts here rather than in SmsObserver, so it runs once the user is back from
        // the SMS app. Clearing the flag keeps a later resume from starting a second polling
        // chain.
        if (mStartWaitServer) {
            waitServiceVerification();
            StatisticsUtil.Umeng.onEvent(R.string.um_login_chang_msg_sure20);
            mStartWaitServer = false;
        }
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 22673, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 22673, new Class[]{ViewGroup.class}, View.class);
        }
        return mInflater.inflate(R.layout.usercenter_fragment_auth_code, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22674, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22674, new Class[0], Void.TYPE);
            return;
        }
        mIvBack = mVParent.findViewById(R.id.iv_usercenter_setting_back);
        mTvTile = mVParent.findViewById(R.id.tv_usercenter_setting_title);
        mTvPhoneNumber = mVParent.findViewById(R.id.tv_auth_code_phone_number);
        mEtAuthCode = mVParent.findViewById(R.id.et_usercenter_input_auth_code);
        mTvGetAuthCodeBtn = mVParent.findViewById(R.id.tv_usercenter_get_auth_code);
        mTvNextBtn = mVParent.findViewById(R.id.tv_usercenter_bind_mobile_next_btn);
        // Rounded backgrounds for the input, get-code and next views; the get-code colour matches
        // the idle colour that setRedo restores.
        InViewUtil.setRoundBtnBg(getActivity(), mEtAuthCode, R.color.rcolor_ffffff_100);
        InViewUtil.setRoundBtnBg(getActivity(), mTvGetAuthCodeBtn, R.color.rcolor_b2b2b2_80);
        InViewUtil.setRoundBtnBg(getActivity(), mTvNextBtn, R.color.rcolor_ec584d_100);
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22675, new Class[0], Void.TYPE);
            return;
        }
        // The get-code button gets no listener here; setRedo attaches it once the first countdown
        // ends or a request is refused.
        mIvBack.setOnClickListener(this);
        mTvNextBtn.setOnClickListener(this);
        mVParent.findViewById(R.id.usercenter_tv_cant_get_sms_code).setOnClickListener(this);
        // Requests the first code as soon as listeners are set, which also starts the countdown.
        // The number sent is whatever mCurPhoneNumber holds at this moment.
        gotoGetAuthCode();
    }

    @Override
    public void initMembers() {

    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22676, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22676, new Class[0], Void.TYPE);
            return;
        }
        mTvTile.setText(R.string.usercenter_auth_code_title);
        // A missing bundle leaves mCurPhoneNumber as "". A bundle without the key sets it to null.
        // TextUtils.isEmpty treats both the same, here and in gotoNext.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCurPhoneNumber = bundle.getString("mobile");

            if (!TextUtils.isEmpty(mCurPhoneNumber)) {
                mTvPhoneNumber.setText(mCurPhoneNumber);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22677, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22677, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_usercenter_setting_back) {
            goBack();
        } else if (id == R.id.tv_usercenter_get_auth_code) {
            // menFrom only chooses which statistics event is logged; the code request that follows
            // is the same for every source.
            String menfrom = UserCenterInfo.get(getActivity()).getUserCenterInfo().menFrom;
            if (!TextUtils.isEmpty(menfrom) && "from_comment".equals(menfrom)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_comment_auth_nextverify_man);
            } else if (!TextUtils.isEmpty(menfrom) && "from_chat".equals(menfrom)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_centre_sl_auth_nextverify_man);
            }
            gotoGetAuthCode();
        } else if (id == R.id.tv_usercenter_bind_mobile_next_btn) {
            // Passing null makes gotoNext read the code from the input field.
            gotoNext(null);
        } else if (id == R.id.usercenter_tv_cant_get_sms_code) {
            // Builds the menu once. The three tasks are added in the order SMS upload, voice call,
            // feedback page, and the adapter receives the list in that order.
            if (mMenu == null) {
                ArrayList<Runnable> runableList = new ArrayList<>();
                Runnable smsTask = new Runnable() {
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22691, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22691, new Class[0], Void.TYPE);
                            return;
                        }
                        StatisticsUtil.Umeng.onEvent(R.string.um_login_chang_msg20);
                        getSmsMessageAndSendMessage();
                    }
                };

                Runnable voiceTask = new Runnable() {
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22692, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22692, new Class[0], Void.TYPE);
                            return;
                        }
                        StatisticsUtil.Umeng.onEvent(R.string.um_login_chang_voicemsg20);
                        getVoiceVerification();
                    }
                };

                Runnable feedbackTask = new Runnable() {
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22690, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22690, new Class[0], Void.TYPE);
                            return;
                        }
                        StatisticsUtil.Umeng.onEvent(R.string.um_login_chang_feedback20);
                        // Opens the feedback web page with the current number appended as the
                        // mobile query parameter and sharing turned off.
                        H5IntentBuilder intentBuilder = H5IntentBuilder.create(getActivity())
                                .setUrl(Constants.Link.HOST + "webview/feedback?sharebtnhidden=1&_fr=sms&mobile=" + mCurPhoneNumber)
                                .setShareEnabled(false);
                        LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(getActivity(), intentBuilder);
                    }
                };
                runableList.add(smsTask);
                runableList.add(voiceTask);
                runableList.add(feedbackTask);

                mMenu = new InMenuAdapterCantReceiveSmsCode(getActivity(), runableList);
            }
            // Shows the cached menu on every tap, including the first one.
            InMenuOptimized.getInstance().showMenu(mMenu);
            StatisticsUtil.Umeng.onEvent(R.string.um_login_chang20);
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22678, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22678, new Class[0], Void.TYPE);
            return;
        }
        getFragmentManager().popBackStack();
    }

    /**
     * Starts the countdown before the request goes out, so the button is disabled while the
     * request is in flight. GetSMSCodeListener calls setRedo if the server answers with succ
     * false.
     */
    private void gotoGetAuthCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22679, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22679, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_set_Re_acquisition);
        setDo();
        mShowSthUtil.showLoadingDialog();
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/account/getsmscode");
        launcher.putParam("mobile", mCurPhoneNumber);
        launcher.setOnCompleteListener(new GetSMSCodeListener());
        launcher.excute(BeanSmsCodeInfo.class);
    }

    /**
     * Checks the number, then the code, before calling changemobile. A null argument means the
     * user pressed Next and the field is read; a non-null one is the code from the smsaccess poll.
     * Each failed check shows a toast and nothing is sent.
     */
    private void gotoNext(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, 22680, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, 22680, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(mCurPhoneNumber)) {
            toastShort(mActivity.getString(R.string.usercenter_bind_mobile_phone_number_null_hint));
        } else {
            if (code == null) {
                mCurAuthCode = mEtAuthCode.getText().toString();
            } else {
                mCurAuthCode = code;
            }
            if (TextUtils.isEmpty(mCurAuthCode))
                toastShort(mActivity.getString(R.string.usercenter_auth_code_null_hint));
            else {
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_set_down);
                // Always passes force as "0"; startChangeMobileTask forwards whatever string it is
                // given.
                startChangeMobileTask("0");
            }
        }
    }

    /**
     * button 进入倒计时
     */
    private void setDo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22681, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22681, new Class[0], Void.TYPE);
            return;
        }
        // Posts the first step after 100 ms and detaches the click listener, so taps cannot start
        // a second countdown chain until setRedo attaches it again.
        mHandler.postDelayed(mRunnable, 100);
        mTvGetAuthCodeBtn.setOnClickListener(null);
        InViewUtil.setRoundBtnBg(mActivity, mTvGetAuthCodeBtn, R.color.uc_bind_phone_code_waiting);
    }

    /**
     * 获取验证码 倒计时结束 获取状态，
     */
    private void setRedo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22682, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22682, new Class[0], Void.TYPE);
            return;
        }
        // Restores the idle text and colour, refills mCountdown and reattaches the listener.
        // Removing any pending mRunnable stops a countdown still in progress, which matters when a
        // refused reply calls this partway through the count.
        mTvGetAuthCodeBtn.setText(mActivity.getString(R.string.usercenter_auth_code_get_again));
        InViewUtil.setRoundBtnBg(mActivity, mTvGetAuthCodeBtn, R.color.rcolor_b2b2b2_80);
        mCountdown = 45;
        mTvGetAuthCodeBtn.setOnClickListener(this);
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Sends the number, the current code and force to changemobile with the loading dialog shown;
     * ChangeMobileListener hides it and handles the reply.
     */
    private void startChangeMobileTask(String force) {
        if (PatchProxy.isSupport(new Object[]{force}, this, changeQuickRedirect, false, 22683, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{force}, this, changeQuickRedirect, false, 22683, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mShowSthUtil.showLoadingDialog();
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/account/changemobile");
        launcher.putParam("mobile", mCurPhoneNumber);
        launcher.putParam("code", mCurAuthCode);
        launcher.putParam("force", force);
        launcher.setOnCompleteListener(new ChangeMobileListener());
        launcher.excute(BeanBaseUserCenterChangeMobile.class);
    }

    /**
     * Shows the dialog raised when changemobile answers with code 20111. The template is read
     * fresh on each call and then formatted with name, so reusing the cached dialog never formats
     * text that was already formatted. Its positive action logs the user out through LoginOutUtil.
     */
    private void showChangeMobileDialog(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 22684, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 22684, new Class[]{String.class}, Void.TYPE);
            return;
        }
        String message = mActivity.getString(R.string.usercenter_phone_bind_failed_content);
        if (mBindMobileDialog == null) {
            mBindMobileDialog = new InAlertDialog.Builder(mActivity)
                    .setTitle(mActivity.getString(R.string.user_center_phone_unbind))
                    .setContent(message)
                    .setNegative(mActivity.getString(R.string.in_dialog_cancle), null)
                    .setPositive(mActivity.getString(R.string.in_dialog_goto_login), new InAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22694, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22694, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            LoginOutUtil.out(mActivity, "手机解绑失败", 0);
                        }
                    })
                    .build();
        }
        // String.format fills the template's format specifiers with name; extra arguments are
        // ignored, so a template with no specifiers is left unchanged.
        message = String.format(message, name);
        mBindMobileDialog.setContent(message);
        mBindMobileDialog.show();
    }

    /**
     * 获取短信通道的短信内容
     */
    private void getSmsMessageAndSendMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22685, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22685, new Class[0], Void.TYPE);
            return;
        }
        mShowSthUtil.showLoadingDialog();

        HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/account/getupcode");
        launcher.putParam("mobile", mCurPhoneNumber);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22695, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22695, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                // The reply supplies pf_number (where to text), code (the body to send), pf_code
                // for the later smsaccess poll, and loop_count, the poll limit.
                mSmsMessageData = ((BeanSmsMessageInfo) result).data;
                if (mSmsMessageData != null) {
                    try {
                        // A loop_count that does not parse leaves mLoopCount at its previous
                        // value. On first use that value is 0, so the first poll check already
                        // ends in failure.
                        mLoopCount = Integer.parseInt(mSmsMessageData.loop_count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mSmsObserver == null) {
                        mSmsObserver = new SmsObserver(mHandler);
                    }
                    getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mSmsObserver);

                    // A SENDTO intent pre-filled with the server number and body. Request code 1
                    // is what onActivityResult checks before it unregisters the observer.
                    Uri smsToUri = Uri.parse("smsto:" + mSmsMessageData.pf_number);
                    Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    mIntent.putExtra("sms_body", mSmsMessageData.code);

                    startActivityForResult(mIntent, 1);
                } else {
                    // Without data, the server's msg is shown, or a generic error text if msg is
                    // null.
                    String msg = ((BeanSmsMessageInfo) result).msg;
                    if (msg == null) {
                        msg = getString(R.string.login_text_error_unknow);
                    }
                    ToastUtil.showTextLong(getActivity(), msg);
                }
                mShowSthUtil.hideLoadingDialog();
            }

            @Override
            public void doFailure(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 22696, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 22696, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                HttpUtil.handleHttpFalure(getActivity(), code, message);
                mShowSthUtil.hideLoadingDialog();
            }
        });
        launcher.excute(BeanSmsMessageInfo.class);

    }

    /**
     * Asks for confirmation before calling client/account/getvoicecode; nothing is requested if
     * the user cancels. Only a reply with succ false shows a toast with the server's msg, while a
     * successful reply just hides the loading dialog.
     */
    private void getVoiceVerification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22686, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22686, new Class[0], Void.TYPE);
            return;
        }
        String message = mDialogcontent;
        if (TextUtils.isEmpty(message)) {
            // Used when no getsmscode reply has supplied voice_code_text.
            message = "你将会收到来自in(400-000-0000)含有语音验证码的电话";
        }
        InAlertDialog dialog = DialogManager.createInAlertDialog(getActivitySafely())
                .setTitle("获取语音验证码")
                .setContent(message)
                .setPositive("确定", new InAlertDialog.OnActionClickListener() {

                    @Override
                    public void onActionClicked(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22697, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22697, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        StatisticsUtil.Umeng.onEvent(R.string.um_login_chang_voicemsg_sure20);
                        mShowSthUtil.showLoadingDialog();

                        HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/account/getvoicecode");
                        launcher.putParam("mobile", mCurPhoneNumber);
                        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                            @Override
                            public void doSuccess(Object result) {
                                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22698, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22698, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                if (getActivity() == null) {
                                    return;
                                }
                                if (!((BaseBean) result).succ) {
                                    ToastUtil.showTextShort(getActivity(), "服务器拒绝 " + ((BaseBean) result).msg);
                                }
                                mShowSthUtil.hideLoadingDialog();
                            }

                            @Override
                            public void doFailure(int code, String message) {
                                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 22699, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 22699, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                    return;
                                }
                                if (getActivity() == null) {
                                    return;
                                }
                                HttpUtil.handleHttpFalure(getActivity(), code, message);
                                mShowSthUtil.hideLoadingDialog();
                            }
                        });
                        launcher.excute(BaseBean.class);
                    }
                })
                .setNegative("取消", null)
                .build();
        dialog.show();
    }

    /**
     * 按服务端给的次数，每2s重新请求一次是否已验证
     */
    private void waitServiceVerification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22687, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22687, new Class[0], Void.TYPE);
            return;
        }
        // The pre-decrement makes loop_count the exact number of requests. With 3, the checks see
        // 2, 1 and 0 and send three polls; a fourth check sees -1 and ends with a failure toast.
        // Without mSmsMessageData there is no pf_code to send, so it fails at once.
        if (mSmsMessageData != null && --mLoopCount >= 0) {
            HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/account/smsaccess");
            launcher.putParam("mobile", mCurPhoneNumber);
            launcher.putParam("pf_code", mSmsMessageData.pf_code);
            launcher.putParam("pf_number", mSmsMessageData.pf_number);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22700, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22700, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    BeanSmsAccessInfo beanSmsAccessInfo = ((BeanSmsAccessInfo) result);
                    boolean succeed = beanSmsAccessInfo.succ;
                    // succ ends polling, and the returned code goes through gotoNext exactly as a
                    // typed code would. Any other reply schedules the next poll 2000 ms later, so
                    // at most one smsaccess request is in flight at a time.
                    if (succeed) {
                        mShowSthUtil.hideLoadingDialog();
                        if (beanSmsAccessInfo.data != null) {
                            gotoNext(beanSmsAccessInfo.data.code);
                            StatisticsUtil.Umeng.onEvent(R.string.um_login_chang_msg_success20);
                        } else {
                            // The loading dialog is already hidden on this path, so only the toast
                            // remains.
                            ToastUtil.showTextShort(getActivity(), "验证失败:服务器返回空");
                        }
                    } else {
                        mHandler.postDelayed(mRunableWaitServiceVerification, 2000);
                    }
                }

                @Override
                public void doFailure(int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 22701, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 22701, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    // A transport failure ends the chain without retrying, even if polls are left.
                    HttpUtil.handleHttpFalure(getActivity(), code, message);
                    mShowSthUtil.hideLoadingDialog();
                }
            });
            launcher.excute(BeanSmsAccessInfo.class);
        } else {
            mShowSthUtil.hideLoadingDialog();
            ToastUtil.showTextShort(getActivity(), "验证失败");
        }
    }

    /**
     * Re-enters waitServiceVerification from mHandler. The delay between polls comes from the
     * postDelayed call in the smsaccess reply handler, and onDestroy removes this runnable with
     * every other callback.
     */
    Runnable mRunableWaitServiceVerification = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22702, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22702, new Class[0], Void.TYPE);
            } else {
                waitServiceVerification();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 22688, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 22688, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the SMS app launched by getSmsMessageAndSendMessage. Returning from it
        // stops observing SMS changes, so only messages written while that app was open can set
        // mStartWaitServer. Activity results arrive before onResume, which is where the flag is
        // acted on.
        if (requestCode == 1) {
            getActivity().getContentResolver().unregisterContentObserver(mSmsObserver);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22689, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22689, new Class[0], Void.TYPE);
            return;
        }
        if (mHandler != null) {
            // Removing every callback and message stops both the countdown and any pending poll,
            // which would otherwise run after the fragment is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Covers the user leaving while the observer is still registered.
        if (getActivity() != null && mSmsObserver != null)
            getActivity().getContentResolver().unregisterContentObserver(mSmsObserver);
        super.onDestroy();
    }

    //短信监听
    public class SmsObserver extends ContentObserver {

        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (PatchProxy.isSupport(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22707, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22707, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            Cursor cursor = getActivity().getContentResolver().query(Uri.parse("content://sms"), null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // 只检查最近的3条短信
                    for (int i = 0; i < 3; i++) {
                        // If the address is null or shorter than three characters, the lookup
                        // throws inside the try and this stays "false". That text is then what
                        // gets searched for in pf_number.
                        String msg_phoneNumber = "false";
                        try {
                            String tempAddress = cursor.getString(cursor.getColumnIndex("address"));
                            // Only the last three characters are compared: an address ending in
                            // 789 matches any pf_number that contains 789.
                            msg_phoneNumber = tempAddress.substring(tempAddress.length() - 3);
                        } catch (Exception e) {

                        }
                        // On a match the observer unregisters itself and sets mStartWaitServer.
                        // The loading dialog stays up until polling started in onResume hides it.
                        if (mSmsMessageData.pf_number.contains(msg_phoneNumber)) {
                            mShowSthUtil.showLoadingDialog();
                            getActivity().getContentResolver().unregisterContentObserver(mSmsObserver);
                            mStartWaitServer = true;
                            cursor.close();
                            return;
                        } else {
                            // Ends the scan early when fewer than three rows exist.
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * Handles the getsmscode reply: any server msg is toasted, voice_code_text is kept for the
     * voice dialog, and succ false ends the countdown so the user can ask again.
     */
    private class GetSMSCodeListener implements HttpCore.OnCompleteListener {
        @Override
        public void doSuccess(Object result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22705, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22705, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // With no activity or a null result, the handler returns before the loading dialog is
            // hidden.
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                return;
            }

            mShowSthUtil.hideLoadingDialog();
            BeanSmsCodeInfo beanSmsCodeInfo = (BeanSmsCodeInfo) result;
            if (!TextUtils.isEmpty(beanSmsCodeInfo.msg)) {
                toastShort(beanSmsCodeInfo.msg);
            }
            if (beanSmsCodeInfo.data != null) {
                mDialogcontent = beanSmsCodeInfo.data.voice_code_text;
            }
            if (!beanSmsCodeInfo.succ) {
                setRedo();
            }
        }

        @Override
        public void doFailure(int code, String message) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 22706, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 22706, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // A transport failure only hides the loading dialog; the countdown keeps running until
            // it expires.
            mShowSthUtil.hideLoadingDialog();
        }
    }

    private class ChangeMobileListener implements HttpCore.OnCompleteListener {

        @Override
        public void doSuccess(Object result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22703, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22703, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // The dialog is hidden before the null check, so a null result still clears it.
            mShowSthUtil.hideLoadingDialog();
            if (result == null) {
                return;
            }
            BeanBaseUserCenterChangeMobile bean = (BeanBaseUserCenterChangeMobile) result;
            if (!TextUtils.isEmpty(bean.msg)) {
                toastShort(bean.msg);
            }

            // succ false also resets the get-code button, so a new code can be requested straight
            // away.
            if (!bean.succ) {
                setRedo();
            } else {
                // Code 20111 with data shows the dialog filled with the reply's name; with data
                // null nothing further happens.
                if (!TextUtils.isEmpty(bean.code) && "20111".equals(bean.code)) {
                    if (bean.data != null) {
                        showChangeMobileDialog(bean.data.name);
                    }
                } else {
                    String menfrom = UserCenterInfo.get(getActivity()).getUserCenterInfo().menFrom;
                    if (!TextUtils.isEmpty(menfrom) && "from_comment".equals(menfrom)) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_comment_auth_nextverify_cg_man);
                    } else if (!TextUtils.isEmpty(menfrom) && "from_chat".equals(menfrom)) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_centre_sl_auth_nextverify_cg_man);
                    }

                    // Marks the mobile-auth task as done in the stored login data and saves it
                    // before leaving this screen.
                    LoginPrefs.getInstance(mActivity).getLoginData().task_status_arr.auth_mobile = true;
                    LoginPrefs.getInstance(mActivity).saveLoginDataToSP();
                    // Hides the keyboard, then swaps in the account-security screen. The host must
                    // be a UserCenterAccountSecurityActivity, because mActivity is cast to that
                    // type.
                    CommentUtil.hideKeyboard(mActivity);
                    ((UserCenterAccountSecurityActivity) mActivity).replaceFragment(UserCenterAccountSecurityFragment.newInstance());
                }
            }
        }

        @Override
        public void doFailure(int code, String message) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 22704, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 22704, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // A transport failure only hides the loading dialog and leaves the button state as it
            // is.
            mShowSthUtil.hideLoadingDialog();
        }
    }

}
