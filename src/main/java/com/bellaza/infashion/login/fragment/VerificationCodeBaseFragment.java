/*
 * Drives the phone-verification step of the login flow: when the view is set up it requests an SMS
 * code, and a 45-second countdown gates the resend link. When no code arrives, a menu offers a
 * voice-call code, a help-and-feedback screen, or an upstream SMS path. On that path the app
 * fetches a code and a target number, opens the SMS app prefilled, watches the SMS store for a
 * message whose address matches that number, then polls the server until it confirms. Shared
 * fields link these steps: SmsObserver sets mStartWaitServer, onResume starts the polling, and
 * polling hands the confirmed code to the subclass's handleBtnNext.
 */
package com.bellaza.infashion.login.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.bean.BeanSmsAccessInfo;
import com.bellaza.infashion.lib.bean.BeanSmsCodeInfo;
import com.bellaza.infashion.lib.bean.BeanSmsMessageInfo;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.utils.PasswordUtil;
import com.bellaza.infashion.lib.widget.inmenu.InMenuAdapterCantReceiveSmsCode;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Abstract base for the verification screens; subclasses decide what the next step does with the
 * entered or server-confirmed code (handleBtnNext) and implement setType.
 */
public abstract class VerificationCodeBaseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Values for mType; only VERIFICATION_TYPE_REGISTER is tested here, to decide whether a resend
     * is reported to statistics.
     */
    public static final int VERIFICATION_TYPE_REGISTER = 1;
    public static final int VERIFICATION_TYPE_RESETPWD = 2;
    public static final int VERIFICATION_TYPE_SETACCOUNDPHONENUM = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
    protected View mMainView;
    protected TextView mTvResendCode;
    protected EditText mEtVerification;
    public String mPhoneNum;
    public String mPwd;
    /**
     * Seconds left before a resend is allowed; the handler counts it down and resets it to 45 when
     * it passes zero.
     */
    protected int mCountTime = 45;
    /**
     * Starts false, so the resend link is refused until the first countdown has run out.
     */
    protected boolean mCanRegetCode;
    protected int mType;
    protected HttpLauncher mHttpCore;
    /**
     * Remaining smsaccess polls, taken from the server's loop_count; it is decremented before each
     * poll, so a value of 3 allows three requests.
     */
    private int mLoopCount;
    /**
     * Created once and reused; registered while the upstream SMS is being composed, unregistered
     * on a match, on return from the SMS app, or in onDestroy.
     */
    private SmsObserver mSmsObserver;
    /**
     * Set by SmsObserver when a matching message shows up; onResume consumes and clears it so
     * polling starts once the user is back on this screen.
     */
    private boolean mStartWaitServer;
    /**
     * Voice-code prompt text from the last successful getsmscode reply; empty or null makes
     * getVoiceVerification use its built-in text.
     */
    private String mDialogContent;
    /**
     * Built lazily on the first tap of the can't-receive link and reused afterwards.
     */
    protected InMenuAdapterCantReceiveSmsCode mMenu;
    /**
     * Code, target number, pf_code and loop count from getupcode; read by the observer and by each
     * smsaccess poll.
     */
    private BeanSmsMessageInfo.BeanSmsMessageData mSmsMessageData;
    protected String verificationCode;
    /**
     * Runs the resend countdown through message 1; it also serves as the observer's Handler and
     * the queue for the delayed poll retry, so clearing it in onDestroy stops all of these.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Every method here opens with the same guard: when PatchProxy.isSupport reports a
            // replacement for this method id, accessDispatch runs it and the body below is
            // skipped.
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 14663, new Class[]{Message.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 14663, new Class[]{Message.class}, void.class);
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                // countdown tick for the resend button
                case 1:
                    // Pre-decrement: starting from 45 the first tick shows 44, the tick that shows
                    // 0 reschedules once more, and the next one drops to -1, which enables resend
                    // and restores 45 without queuing another tick.
                    if (--mCountTime < 0) {
                        mCanRegetCode = true;
                        mCountTime = 45;
                        mEtVerification.clearComposingText();
                        mTvResendCode.setText(R.string.login_text_login_btn_re_get);
                    } else {
                        // Each tick queues the next one second later, so one chain runs until the
                        // count goes negative.
                        sendEmptyMessageDelayed(1, 1000);
                        mTvResendCode.setText(mCountTime + "");
                    }
                    break;
            }
        }

        ;
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14650, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14650, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Keeps the inflated root in mMainView because initView and onStart look up child views
        // through it.
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_verification, container, false);
        return mMainView;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14651, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Assumes initView has already looked up mTvResendCode; otherwise this would dereference
        // null.
        mTvResendCode.setOnClickListener(this);
        mMainView.findViewById(R.id.login_btn_next).setOnClickListener(this);
        mMainView.findViewById(R.id.login_tv_cant_get_sms_code).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14652, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14652, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Reached after returning from the SMS app once the observer has seen a matching message;
        // the flag is cleared so a later resume does not start a second polling chain.
        if (mStartWaitServer) {
            waitServiceVerification();
            StatisticsUtil.Umeng.onEvent(R.string.um_login_chang_msg_sure20);
            mStartWaitServer = false;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14653, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14653, new Class[0], Void.TYPE);
            return;
        }
        // Detaching the listener keeps a late response from calling back into a destroyed
        // fragment.
        if (mHttpCore != null) {
            mHttpCore.setOnCompleteListener(null);
        }
        if (handler != null) {
            // A null token removes every pending countdown tick and any queued poll retry.
            handler.removeCallbacksAndMessages(null);
        }
        // Unregisters the observer in case no match and no activity result happened before
        // destruction.
        if (getActivity() != null && mSmsObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(mSmsObserver);
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14654, new Class[0], Void.TYPE);
            return;
        }
        mTitle.setText(R.string.login_text_title_verification);
        // The phone number comes from the "mobile" argument; without it mPhoneNum stays as it was
        // and the number label is left untouched.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPhoneNum = bundle.getString("mobile");
        }
        if (mPhoneNum != null) {
            ((TextView) mMainView.findViewById(R.id.login_tv_phonenum)).setText(mPhoneNum);
        }
        mTvResendCode = (TextView) mMainView.findViewById(R.id.login_tv_re_get);
        mEtVerification = (EditText) mMainView.findViewById(R.id.login_et_verification_code);
        // The first code is requested as soon as the views are bound, so entering this screen
        // alone sends an SMS.
        getSmsCode();
    }

    private void getSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14655, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14655, new Class[0], Void.TYPE);
            return;
        }
        //加载获取手机验证码
        ((MainActivity) getActivity()).showLoadingDialog();
        // Same getsmscode endpoint as reSendSmsCode, but here the countdown starts only when a
        // response arrives.
        HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, Global.ip, "client/account/getsmscode");
        httpLauncher.putParam("mobile", mPhoneNum);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 14666, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 14666, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The activity may be gone by the time the response arrives; every callback in
                // this file bails out in that case before touching UI.
                if (getActivity() == null) return;
                // The countdown starts on any parsed response, including one with no data, so the
                // resend link still unlocks after 45 seconds.
                startTimeCountDown();
                ((MainActivity) getActivity()).hideLoadingDialog();
                BeanSmsCodeInfo beanSmsCodeInfo = (BeanSmsCodeInfo) data;
                // A null data block means the server refused; its msg is shown, or a generic error
                // string when msg is null as well.
                if (beanSmsCodeInfo.data != null) {
                    mDialogContent = beanSmsCodeInfo.data.voice_code_text;
                } else {
                    String msg = beanSmsCodeInfo.msg;
                    if (msg == null) {
                        msg = getString(R.string.login_text_error_unknow);
                    }
                    ToastUtil.showTextLong(getActivity(), msg);
                }
            }

            @Override
            public void doFailure(int httpCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(httpCode), errorMsg}, this, changeQuickRedirect, false, 14667, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(httpCode), errorMsg}, this, changeQuickRedirect, false, 14667, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).hideLoadingDialog();
                HttpUtil.handleHttpFalure(getActivity(), httpCode, errorMsg);
            }
        });
        httpLauncher.excute(BeanSmsCodeInfo.class);
    }

    public void startTimeCountDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14656, new Class[0], Void.TYPE);
            return;
        }
        // Sends the first tick at once; if a second call came while a chain was running, the count
        // would drop twice per second, which is why resend only restarts it after mCanRegetCode
        // shows the previous chain ended.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14657, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14657, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = view.getId();
        // The next button passes null because the code is read from the input field by the
        // subclass; only the polling path passes a server code.
        if (id == R.id.login_btn_next) {
            handleBtnNext(null);
        } else if (id == R.id.login_tv_re_get) {
            // While the countdown runs the tap only shows a wait-and-retry toast; otherwise the
            // flag is cleared so a second tap cannot fire another request.
            if (mCanRegetCode) {
                reSendSmsCode();
                mCanRegetCode = false;
                if (mType == VERIFICATION_TYPE_REGISTER) {
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_registered_Received_no_verification_code20);
                }
            } else {
                ToastUtil.showTextShort(getActivity(), R.string.login_text_wait_and_retry);
            }
        } else if (id == R.id.login_tv_cant_get_sms_code) {
            // The three actions are built once; their order in the list (message, voice, feedback)
            // is the order handed to the menu adapter.
            if (mMenu == null) {
                ArrayList<Runnable> list = new ArrayList<>();
                Runnable feedback = new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14668, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14668, new Class[0], Void.TYPE);
                            return;
                        }
                        StatisticsUtil.Umeng.onEvent(R.string.um_login_chang_feedback20);
                        // Feedback is opened only when the host is MainActivity, passing the phone
                        // number under the key phoneNum.
                        if (getActivity() instanceof MainActivity) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("phoneNum", mPhoneNum);
                            ((MainActivity) getActivity()).startHelpAndFeedbackActivity(map);
                        }
                    }
                };
                Runnable msg = new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14669, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14669, new Class[0], Void.TYPE);
                            return;
                        }
                        StatisticsUtil.Umeng.onEvent(R.string.um_login_chang_msg20);
                        getSmsMessageAndSendMessage();
                    }
                };
                Runnable voiceMsg = new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14670, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14670, new Class[0], Void.TYPE);
                            return;
                        }
                        StatisticsUtil.Umeng.onEvent(R.string.um_login_chang_voicemsg20);
                        getVoiceVerification();
                    }
                };
                list.add(msg);
                list.add(voiceMsg);
                list.add(feedback);
                mMenu = new InMenuAdapterCantReceiveSmsCode(getActivity(), list);
            }
            // The menu is shown on every tap; only its construction is cached.
            InMenuOptimized.getInstance().showMenu(mMenu);
            if (getActivity() instanceof MainActivity) {
                StatisticsUtil.Umeng.onEvent(R.string.um_verify_no_receive);
            }
            StatisticsUtil.Umeng.onEvent(R.string.um_login_chang20);
        }
    }

    private void getSmsMessageAndSendMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14658, new Class[0], Void.TYPE);
            return;
        }
        //请求短信内容
        ((MainActivity) getActivity()).showLoadingDialog();
        HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, Global.ip, "client/account/getupcode");
        httpLauncher.putParam("mobile", mPhoneNum);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 14671, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 14671, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                if (getActivity() == null) return;
                BeanSmsMessageInfo beanSmsMessageInfo = (BeanSmsMessageInfo) data;
                // Data present means the server issued an upstream code; otherwise its msg or a
                // generic error is shown and nothing is registered.
                mSmsMessageData = beanSmsMessageInfo.data;
                if (mSmsMessageData != null) {
                    try {
                        // loop_count arrives as a string; if it does not parse, mLoopCount keeps
                        // its previous value (0 the first time), so the first poll check fails at
                        // once.
                        mLoopCount = Integer.parseInt(mSmsMessageData.loop_count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mSmsObserver == null) {
                        mSmsObserver = new SmsObserver(handler);
                    }
                    getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mSmsObserver);
                    try {
                        // The smsto URI targets pf_number and sms_body prefills the code, so the
                        // user only has to press send; request code 1 is matched in
                        // onActivityResult.
                        Uri smsToUri = Uri.parse("smsto:" + mSmsMessageData.pf_number);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        intent.putExtra("sms_body", mSmsMessageData.code);
                        startActivityForResult(intent, 1);
                    } catch (ActivityNotFoundException e) {
                        // With no app able to send SMS, a dialog shows the code through the
                        // sms_not_found format string, passed twice as its two arguments; the
                        // observer stays registered.
                        DialogManager.createInAlertDialog(getActivity())
                                .setTitle(getString(R.string.sms_send))
                                .setContent(String.format(getString(R.string.sms_not_found), mSmsMessageData.code, mSmsMessageData.code))
                                .setNegative(getString(R.string.sms_cancel), null)
                                .setPositive(getString(R.string.sms_sure), null)
                                .build()
                                .show();
                    }
                } else {
                    String msg = beanSmsMessageInfo.msg;
                    if (msg == null) {
                        msg = getString(R.string.login_text_error_unknow);
                    }
                    ToastUtil.showTextLong(getActivity(), msg);
                }
                ((MainActivity) getActivity()).hideLoadingDialog();
            }

            @Override
            public void doFailure(int httpCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(httpCode), errorMsg}, this, changeQuickRedirect, false, 14672, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(httpCode), errorMsg}, this, changeQuickRedirect, false, 14672, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }

                if (getActivity() == null) return;
                HttpUtil.handleHttpFalure(getActivity(), httpCode, errorMsg);
                ((MainActivity) getActivity()).hideLoadingDialog();
            }
        });
        httpLauncher.excute(BeanSmsMessageInfo.class);
    }

    private void getVoiceVerification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14659, new Class[0], Void.TYPE);
            return;
        }
        // Prefers the server's voice prompt from the last getsmscode reply, falling back to fixed
        // text when it is null or empty.
        String tempContent = mDialogContent;
        if (TextUtils.isEmpty(tempContent)) {
            tempContent = "你将会收到来自in(400-000-0000)含有语音验证码的电话";
        }
        DialogManager.createInAlertDialog(getActivity())
                .setTitle("获取语音验证码")
                .setContent(tempContent)
                .setNegative("取消", null)
                .setPositive("确定", new InAlertDialog.OnActionClickListener() {
                    @Override
                    public void onActionClicked(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14673, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14673, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        StatisticsUtil.Umeng.onEvent(R.string.um_login_chang_voicemsg_sure20);
                        ((MainActivity) getActivity()).showLoadingDialog();
                        // The voice-code request is sent only after the user confirms the dialog;
                        // cancelling does nothing.
                        HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, Global.ip, "client/account/getvoicecode");
                        httpLauncher.putParam("mobile", mPhoneNum);
                        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                            @Override
                            public void doSuccess(Object data) {
                                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 14674, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 14674, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }

                                if (getActivity() == null) return;
                                BaseBean beanSmsCodeInfo = (BaseBean) data;
                                // A parsed reply with succ false shows the server's msg; on
                                // success no toast appears and the call itself is what the user
                                // waits for.
                                if (!beanSmsCodeInfo.succ) {
                                    ToastUtil.showTextShort(getActivity(), "服务器拒绝 " + beanSmsCodeInfo.msg);
                                }
                                ((MainActivity) getActivity()).hideLoadingDialog();
                            }

                            @Override
                            public void doFailure(int httpCode, String errorMsg) {
                                if (PatchProxy.isSupport(new Object[]{new Integer(httpCode), errorMsg}, this, changeQuickRedirect, false, 14675, new Class[]{int.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{new Integer(httpCode), errorMsg}, this, changeQuickRedirect, false, 14675, new Class[]{int.class, String.class}, Void.TYPE);
                                    return;
                                }
                                if (getActivity() == null) return;
                                HttpUtil.handleHttpFalure(getActivity(), httpCode, errorMsg);
                                ((MainActivity) getActivity()).hideLoadingDialog();
                            }
                        });
                        httpLauncher.excute(BaseBean.class);
                    }
                })
                .build()
                .show();
    }

    /**
     * Created with this fragment's handler, so onChange is delivered through that handler's
     * looper.
     */
    public class SmsObserver extends ContentObserver {
        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (PatchProxy.isSupport(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14679, new Class[]{boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14679, new Class[]{boolean.class}, Void.TYPE);
                return;
            }
            // Queries the whole SMS store and inspects at most the first three rows in the
            // provider's order.
            Cursor cursor = getActivity().getContentResolver().query(Uri.parse("content://sms"), null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < 3; i++) {
                        String address = "false";
                        try {
                            address = cursor.getString(cursor.getColumnIndex("address"));
                            // Only the last three characters of the address are compared; if
                            // reading or cutting the address throws, the string keeps its initial
                            // value of false.
                            address = address.substring(address.length() - 3);
                        } catch (Exception e) {

                        }
                        // Example: address 10690001234 becomes 234, which matches when pf_number
                        // contains 234; on a match the observer unregisters itself so later SMS
                        // changes do not fire again.
                        if (mSmsMessageData.pf_number.contains(address)) {
                            ((MainActivity) getActivity()).showLoadingDialog();
                            getActivity().getContentResolver().unregisterContentObserver(mSmsObserver);
                            // Polling is not started here but deferred to onResume, so it begins
                            // when the user is back on this screen.
                            mStartWaitServer = true;// picked up in onResume
                            cursor.close();
                            return;
                        }
                        // Stops early when the store holds fewer than three messages.
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * Posted to the handler after a not-yet-confirmed poll so the next attempt runs two seconds
     * later; removed in onDestroy.
     */
    Runnable mRunableWaitServiceVerification = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14678, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14678, new Class[0], Void.TYPE);
                return;
            }
            waitServiceVerification();
        }
    };

    private void waitServiceVerification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14660, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14660, new Class[0], Void.TYPE);
            return;
        }
        // Each call spends one unit of mLoopCount; when the count goes negative, or no upstream
        // data exists, polling ends with a failure toast.
        if ((mSmsMessageData != null && --mLoopCount >= 0)) {
            HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, Global.ip, "client/account/smsaccess");
            httpLauncher.putParam("mobile", mPhoneNum);
            httpLauncher.putParam("pf_code", mSmsMessageData.pf_code);
            httpLauncher.putParam("pf_number", mSmsMessageData.pf_number);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 14676, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 14676, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    if (getActivity() == null) return;
                    BeanSmsAccessInfo info = (BeanSmsAccessInfo) data;
                    // succ true means the server received the upstream SMS; its code goes to
                    // handleBtnNext just as if it had been typed.
                    if (info.succ) {
                        ((MainActivity) getActivity()).hideLoadingDialog();

                        if (info.data != null) {
                            handleBtnNext(info.data.code);
                            StatisticsUtil.Umeng.onEvent(R.string.um_login_chang_msg_success20);
                        } else {
                            ToastUtil.showTextShort(getActivity(), "验证失败:服务器返回空");
                        }
                    } else {
                        // succ false means not received yet; the loading dialog stays up and
                        // another poll is scheduled, limited by mLoopCount.
                        handler.postDelayed(mRunableWaitServiceVerification, 2000);
                    }
                }

                @Override
                public void doFailure(int httpCode, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(httpCode), errorMsg}, this, changeQuickRedirect, false, 14677, new Class[]{int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(httpCode), errorMsg}, this, changeQuickRedirect, false, 14677, new Class[]{int.class, String.class}, Void.TYPE);
                        return;
                    }

                    if (getActivity() == null) return;
                    // A transport failure ends polling at once instead of retrying.
                    HttpUtil.handleHttpFalure(getActivity(), httpCode, errorMsg);
                    ((MainActivity) getActivity()).hideLoadingDialog();
                }
            });
            httpLauncher.excute(BeanSmsAccessInfo.class);
        } else {
            ((MainActivity) getActivity()).hideLoadingDialog();
            ToastUtil.showTextShort(getActivity(), "验证失败");
        }
    }

    private void reSendSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14661, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14661, new Class[0], Void.TYPE);
            return;
        }
        String phoneNum = mPhoneNum;
        String pwd = mPwd;
        // Numbers shorter than five characters are rejected before any request is sent.
        if (phoneNum == null || phoneNum.length() < 5) {
            ToastUtil.showTextLong(getActivity(), R.string.login_text_hint_please_input_corrct_phone_num);
            return;
        }
        // The stored password must also pass PasswordUtil, which presumably reports the problem
        // itself, since nothing is shown here when it fails.
        if (!PasswordUtil.checkPassword(pwd, getActivity())) {
            return;
        }

        ((MainActivity) getActivity()).showLoadingDialog();
        HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, Global.ip, "client/account/getsmscode");
        httpLauncher.putParam("mobile", phoneNum);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 14664, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 14664, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).hideLoadingDialog();
                BeanSmsCodeInfo beanSmsCodeInfo = (BeanSmsCodeInfo) data;
                if (beanSmsCodeInfo.data != null) {
                    // Refreshes the voice prompt text and confirms the resend with a toast.
                    mDialogContent = beanSmsCodeInfo.data.voice_code_text;
                    ToastUtil.showTextShort(getActivity(), R.string.login_text_send_verification_succ);
                } else {
                    String msg = beanSmsCodeInfo.msg;
                    if (msg == null) {
                        msg = getString(R.string.login_text_error_unknow);
                    }
                    ToastUtil.showTextLong(getActivity(), msg);
                }
            }

            @Override
            public void doFailure(int httpCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(httpCode), errorMsg}, this, changeQuickRedirect, false, 14665, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(httpCode), errorMsg}, this, changeQuickRedirect, false, 14665, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).hideLoadingDialog();
                HttpUtil.handleHttpFalure(getActivity(), httpCode, errorMsg);
            }
        });
        httpLauncher.excute(BeanSmsCodeInfo.class);
        // Unlike getSmsCode, the countdown restarts right after the request is queued, without
        // waiting for the reply.
        startTimeCountDown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 14662, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 14662, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the SMS composer; when the user returns, the observer is removed, so
        // only a match seen while composing sets mStartWaitServer.
        if (requestCode == 1 && getActivity() != null && mSmsObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(mSmsObserver);
        }
    }

    /**
     * Receives null from the next button, or the server-confirmed code from upstream polling.
     */
    public abstract void handleBtnNext(String code);

    /**
     * Declared for subclasses; it is not called anywhere in this class.
     */
    public abstract void setType();
}
