/*
 * Shows a modal form for binding a phone number: the user requests an SMS code, enters it and
 * confirms, and the result goes back through OnResultListener. show() builds a fresh Dialog each
 * time and wires one shared click listener. The retrieve button calls getCaptcha and locks itself
 * for 30 seconds, while the confirm button calls bindPhoto, which may ask to repeat the request
 * with force set. Each network call posts a SimpleProgressDialogEvent of true to the default
 * EventBus before the request, and each callback posts false. mIsOk ties the success path to the
 * dismiss listener, so a caller gets onOk or onDismiss, not both.
 */
package com.bellaza.infashion.module.paster.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Base_Binded_User;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.event.SimpleProgressDialogEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneDialog {
    /**
     * Robust hot-patch hook. Every method below first asks PatchProxy.isSupport with its own
     * index; when a patch is present, it runs the patched body and skips the original.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private Dialog mDialog;
    private EditText mEtNumber;
    private EditText mEtVerificationCode;
    private TextView mTvRetriveCode;
    /**
     * Lock time for the retrieve button in milliseconds: 1000 * 30 = 30000, so postDelayed
     * re-enables the button 30 seconds after the tap.
     */
    private int mWaitCaptchaTime = 1000 * 30;
    private TextView mTvOk;
    /**
     * Set to true only when binding succeeds, just before mDialog.dismiss(). The dismiss listener
     * reads it to skip onDismiss, and show() clears it again.
     */
    private boolean mIsOk;
    private OnResultListener mOnResultListener;
    /**
     * Created on the first retrieve tap and then reused. A Handler made with no argument posts to
     * the looper of the creating thread, here the thread that handled the click.
     */
    private Handler mCaptchaHandler;

    /**
     * onOk follows a successful bind; onDismiss follows any other way the dialog closes.
     */
    public interface OnResultListener {
        void onDismiss();

        void onOk();
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.mOnResultListener = onResultListener;
    }

    /**
     * Only stores the context. No views exist until show() runs, so show() must come before
     * anything that touches the views.
     */
    public BindPhoneDialog(Context context) {
        mContext = context;
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15407, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15407, new Class[0], Void.TYPE);
            return;
        }
        // Cleared first so that a success from an earlier showing does not stop onDismiss from
        // firing for this one.
        mIsOk = false;
        // initView creates a new Dialog and new listeners on every call and replaces mDialog and
        // the view fields. A dialog from an earlier show() is no longer reachable through them.
        initView();
        initData();
        mDialog.show();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15408, new Class[0], Void.TYPE);
            return;
        }
        mDialog = new Dialog(mContext, R.style.paster_my_dialog);
        mDialog.setContentView(R.layout.paster_dialog_bind_phone);

        mTvOk = (TextView) mDialog.findViewById(R.id.iv_button_confirm);
        mTvOk.setOnClickListener(mOnClickListener);
        mEtNumber = (EditText) mDialog.findViewById(R.id.et_number);
        mEtVerificationCode = (EditText) mDialog.findViewById(R.id.et_verification_code);

        mTvRetriveCode = (TextView) mDialog.findViewById(R.id.tv_retrive_code);
        mTvRetriveCode.setOnClickListener(mOnClickListener);
        mDialog.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15411, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15411, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Dismissing here goes through the dismiss listener below, which reports
                    // onDismiss because mIsOk is still false.
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 15412, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 15412, new Class[]{DialogInterface.class}, Void.TYPE);
                } else {
                    // Runs for every dismissal, including the success path; mIsOk is what tells
                    // them apart.
                    if (!mIsOk && mOnResultListener != null) {
                        mOnResultListener.onDismiss();
                    }
                }
            }
        });
    }


    private void initData() {
    }

    /**
     * Shared by the confirm and retrieve buttons, which are told apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15413, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15413, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = v.getId();
            if (id == R.id.iv_button_confirm) {
                String number = mEtNumber.getText().toString();
                // Only emptiness is checked: any non-empty text, such as "12", is sent as the
                // number, and any rejection comes back through the request callbacks.
                if (TextUtils.isEmpty(number)) {
                    ToastUtil.showTextShort(mContext, R.string.paster_please_input_correct_phone_number);
                    return;
                }
                String verificationCode = mEtVerificationCode.getText().toString();
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtil.showTextShort(mContext, R.string.paster_please_input_captcha);
                    return;
                }
                // Posts the progress-on event; both callbacks of the request post the matching
                // false event.
                EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
                // The first attempt never forces; a forced retry only starts from the confirmation
                // inside bindPhoto.
                bindPhoto(number, verificationCode, false);
            } else if (id == R.id.tv_retrive_code) {
                String number1 = mEtNumber.getText().toString();
                if (TextUtils.isEmpty(number1)) {
                    ToastUtil.showTextShort(mContext, R.string.paster_please_input_correct_phone_number);
                    return;
                }
                EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
                getCaptcha(number1);
                // The button is greyed and locked at once, before the server answers. getCaptcha
                // unlocks it early if sending fails.
                mTvRetriveCode.setBackgroundResource(R.drawable.paster_capsule_gray);

                mTvRetriveCode.setClickable(false);
                //30秒内禁用获取验证码按钮，之后再恢复可点击
                if (mCaptchaHandler == null) {
                    mCaptchaHandler = new Handler();
                }
                // Drops any pending re-enable, so at most one is queued and the 30-second lock
                // counts from this tap.
                mCaptchaHandler.removeCallbacksAndMessages(null);
                Handler handler = mCaptchaHandler;
                // After mWaitCaptchaTime (30000 ms), this restores the green look, the retrieve
                // text and clickability, even if a failed request already did so.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15414, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15414, new Class[0], Void.TYPE);
                        } else {
                            mTvRetriveCode.setBackgroundResource(R.drawable.paster_capsule_green);
                            mTvRetriveCode.setText(R.string.paster_retrive);
                            mTvRetriveCode.setClickable(true);
                        }
                    }
                }, mWaitCaptchaTime);
            }
        }
    };

    /**
     * Requests an SMS code for the given number from GET_CAPTCHA on HOST. The answer is parsed as
     * BaseBean and only its succ flag is read.
     */
    private void getCaptcha(String number) {
        if (PatchProxy.isSupport(new Object[]{number}, this, changeQuickRedirect, false, 15409, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{number}, this, changeQuickRedirect, false, 15409, new Class[]{String.class}, Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, PasterConstants.HOST, PasterConstants.API.GET_CAPTCHA);
        httpLauncher.putParam("mobile", number);
        httpLauncher.excute(BaseBean.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 15415, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 15415, new Class[]{Object.class}, Void.TYPE);
                } else {
                    EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                    BaseBean baseBean = (BaseBean) object;
                    if (baseBean.succ) {
                        ToastUtil.showTextShort(mContext, R.string.paster_captcha_has_sended);
                    } else {
                        // A rejected send unlocks the button right away instead of waiting out the
                        // 30 seconds. The delayed runnable still fires later and sets the same
                        // state again.
                        ToastUtil.showTextShort(mContext, R.string.paster_captcha_fail_sended);
                        mTvRetriveCode.setBackgroundResource(R.drawable.paster_capsule_green);
                        mTvRetriveCode.setText(R.string.paster_retrive);
                        mTvRetriveCode.setClickable(true);
                    }
                }

            }

            @Override
            public void doFailure(int errcode, String errmsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errcode), errmsg}, this, changeQuickRedirect, false, 15416, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errcode), errmsg}, this, changeQuickRedirect, false, 15416, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                    // Failures of the request get the same toast and early unlock as a rejected
                    // send.
                    ToastUtil.showTextShort(mContext, R.string.paster_captcha_fail_sended);
                    mTvRetriveCode.setBackgroundResource(R.drawable.paster_capsule_green);
                    mTvRetriveCode.setText(R.string.paster_retrive);
                    mTvRetriveCode.setClickable(true);
                }
            }
        });
    }

    /**
     * 绑定手机号
     *
     * @param number
     * @param verificationCode
     */
    private void bindPhoto(final String number, final String verificationCode, final boolean isForce) {
        // isForce is boxed as a Byte of 1 or 0 for PatchProxy, and is sent to the server as the
        // string "1" or "0" in the force parameter.
        if (PatchProxy.isSupport(new Object[]{number, verificationCode, new Byte(isForce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15410, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{number, verificationCode, new Byte(isForce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15410, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, PasterConstants.HOST, PasterConstants.API.BIND_PHONE);
        httpLauncher.putParam("mobile", number);
        httpLauncher.putParam("code", verificationCode);
        httpLauncher.putParam("force", isForce ? "1" : "0");
        // The reply is parsed as Bean_Base_Binded_User, whose code and data fields drive the
        // branches below.
        httpLauncher.excute(Bean_Base_Binded_User.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 15417, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 15417, new Class[]{Object.class}, Void.TYPE);
                } else {
                    EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                    Bean_Base_Binded_User baseBean = (Bean_Base_Binded_User) object;
                    if (baseBean.succ) {
                        // A succ reply with code "20111" is not treated as a completed bind: the
                        // dialog stays open and nothing is reported to the listener.
                        if ("20111".equals(baseBean.code)) {
                            // The confirmation is offered only on the unforced attempt with data
                            // present. A forced attempt, or null data, that gets "20111" ends with
                            // no message at all.
                            if (!isForce && baseBean.data != null) {
                                String format = mContext.getString(R.string.paster_phone_has_binded);
                                // The string resource is a format pattern whose first placeholder
                                // receives data.name.
                                String message = String.format(format, baseBean.data.name);
                                AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                        .setTitle(mContext.getString(R.string.paster_tips))
                                        .setMessage(message)
                                        .setPositiveButton(R.string.paster_confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 15419, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 15419, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                                } else {
                                                    // Confirming repeats the same number and code with
                                                    // isForce true and shows progress again. The nested
                                                    // call cannot reach this branch a second time.
                                                    EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
                                                    bindPhoto(number, verificationCode, true);
                                                }
                                            }
                                        })
                                        .setNegativeButton(R.string.paster_cancel, new DialogInterface.OnClickListener() {
                                            // Cancel only closes the alert, as AlertDialog buttons
                                            // do by default; the bind dialog stays open.
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .create();
                                alertDialog.show();
                            }
                        } else {
                            // Order matters here. mIsOk is set before dismiss() so the dismiss
                            // listener skips onDismiss, and onOk runs while the dialog is still
                            // showing.
                            ToastUtil.showTextShort(mContext, R.string.paster_phone_bind_success);
                            mIsOk = true;
                            if (mOnResultListener != null) {
                                mOnResultListener.onOk();
                            }
                            mDialog.dismiss();
                        }
                    } else {
                        // When succ is false, the dialog stays open with both fields still filled,
                        // so the user can try again.
                        ToastUtil.showTextShort(mContext, R.string.paster_phone_bind_failed);
                    }
                }
            }

            @Override
            public void doFailure(int errcode, String errmsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errcode), errmsg}, this, changeQuickRedirect, false, 15418, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errcode), errmsg}, this, changeQuickRedirect, false, 15418, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    // Failure callback: hides progress and shows a toast, leaving the dialog open.
                    EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                    ToastUtil.showTextShort(mContext, R.string.paster_phone_bind_failed);
                }
            }
        });
    }

}
