/*
 * Shows a bottom-anchored payment dialog where the user picks WeChat Pay or Alipay. It then
 * fetches a signed order from the pay host and hands the signature to the matching payment SDK.
 * show() stores the price and detail, bumps payId and resets the controls. Tapping submit runs
 * requestPay, which puts the UI into its busy state through notifyPayResult(0) and sends an HTTP
 * request; a valid response starts startWechatPay or startAliPay on a background thread. WeChat
 * results come back through the EventBus subscriber and Alipay results through an
 * OnResponseListener. Both paths finish by calling notifyPayResult and responseListener, and most
 * of them also save the platform used as the next default.
 */
package com.bellaza.lib.in.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.pay.alipay.AliPay;
import com.bellaza.infashion.lib.pay.alipay.OnResponseListener;
import com.bellaza.infashion.lib.pay.wepay.WXPay;
import com.bellaza.infashion.lib.pay.wepay.WXPayBean;
import com.bellaza.infashion.lib.pay.wepay.WXPayEvent;
import com.bellaza.lib.in.widget.button.InCheckBox;
import com.bellaza.lib.in.widget.button.StatesButton;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PayService so callers can configure it through chained setters that each return this.
 * It is also the click listener for both platform rows, both checkboxes and the submit button.
 */
public class PayDialog extends InBaseDialog implements View.OnClickListener, PayServiceManager.PayService {
    /**
     * Static hook read by PatchProxy.isSupport at the top of most methods. When isSupport reports
     * a replacement, accessDispatch runs that replacement and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "InPay";
    /**
     * Base URL for the signature request. Only setDebug assigns it, choosing between the test host
     * and the online host, so it stays null until setDebug has been called.
     */
    private String payHost;
    /**
     * 微信点击布局
     */
    private View radioGroup1;
    /**
     * 支付宝点击布局
     */
    private View radioGroup2;
    /**
     * 微信支付的选择框
     */
    private InCheckBox wechatCheckBox;
    /**
     * 支付宝支付的选择框
     */
    private InCheckBox alipayCheckBox;
    /**
     * 确认支付按钮
     */
    private StatesButton submitButton;
    /**
     * Passed to every signature request as the business_party parameter, as given to the
     * constructor.
     */
    private String businessParty;
    /**
     * 订单金额
     */
    private String orderPrice;
    /**
     * 订单描述
     */
    private String orderDetail;
    /**
     * 支付回调的监听器
     */
    private OnResponseListener responseListener;
    /**
     * Receives the platform code (1 for WeChat, 2 for Alipay) after a usable signature arrives and
     * before the SDK is started. It may be null.
     */
    private OnPrePayListener prePayListener;
    /**
     * 支付进度条
     */
    private ProgressBar progressBar;
    /**
     * 状态显示
     */
    private TextView statusText;
    /**
     * Holds the remembered platform. The constructor and syncPlatformSelection read it, and the
     * WeChat and Alipay result handlers write 1 or 2 to it.
     */
    private SharedPreferences preferences;
    /**
     * Read only by initViews: 1 preselects WeChat and any other value preselects Alipay. Later
     * syncs read the store directly instead.
     */
    private int defaultPlatform = 1;
    /**
     * 是否显示支付默认的提醒提示框
     */
    private boolean payShowRemind = false;
    /**
     * Turns on Log.e output and, through setDebug, selects the test host.
     */
    private boolean debug;
    /**
     * Generation counter advanced on each show(). requestPay captures it, and a signature response
     * is acted on only if the value has not moved since. This keeps a reply to an earlier showing
     * from starting a payment.
     */
    private int payId = 0;

    /**
     * The order of steps matters. The preferences and defaultPlatform must be loaded before
     * initViews, which reads defaultPlatform to preselect a checkbox. setContentView must also
     * come before initWindow and initViews so that the window attributes and findViewById calls
     * act on the inflated layout.
     */
    public PayDialog(Context context, String businessParty) {
        super(context);
        this.businessParty = businessParty;
        preferences = PayPlatformStore.getSharedPreferences(context);
        defaultPlatform = PayPlatformStore.getDefaultPlatform(preferences);
        setContentView(R.layout.layout_dialog_pay);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        initWindow();
        initViews();
    }

    private void initWindow() {
        // When PatchProxy supports a replacement for this method, the call is forwarded and the
        // body below is skipped. The same guard opens most methods in this class.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24824, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24824, new Class[0], Void.TYPE);
        } else {
            Window window = getWindow();
            // Pins the dialog to the bottom of the screen with a slide animation. The width is
            // then widened to MATCH_PARENT so the sheet spans the full screen.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.widget_dialog_slide_anim_style);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24825, new Class[0], Void.TYPE);
        } else {
            // Hidden at first and shown only while a request is running (payment state 0).
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.GONE);
            radioGroup1 = findViewById(R.id.radio_group_1);
            radioGroup2 = findViewById(R.id.radio_group_2);
            wechatCheckBox = (InCheckBox) findViewById(R.id.checkbox_wechat);
            alipayCheckBox = (InCheckBox) findViewById(R.id.checkbox_alipay);
            wechatCheckBox.setHasPressedState(true);
            alipayCheckBox.setHasPressedState(true);
            // Both the row and its checkbox go to onClick, so tapping either one selects that
            // platform.
            radioGroup1.setOnClickListener(this);
            radioGroup2.setOnClickListener(this);
            wechatCheckBox.setOnClickListener(this);
            alipayCheckBox.setOnClickListener(this);
            // Exactly one checkbox starts selected. onClick and syncPlatformSelection then keep
            // the pair mutually exclusive, like a radio group.
            if (defaultPlatform == 1) {
                wechatCheckBox.setSelected(true);
            } else {
                alipayCheckBox.setSelected(true);
            }
            statusText = (TextView) findViewById(R.id.tv_submit);
            submitButton = (StatesButton) findViewById(R.id.submit_pay);
            // All three button states get the same colour, so the button looks the same whether it
            // is enabled, pressed or disabled.
            submitButton.setUnableBackgroundColor(getContext().getResources().getColor(R.color.global_ffff4338));
            submitButton.setNormalBackgroundColor(getContext().getResources().getColor(R.color.global_ffff4338));
            submitButton.setPressedBackgroundColor(getContext().getResources().getColor(R.color.global_ffff4338));
            submitButton.setHalfHeight(true);
            submitButton.setOnClickListener(this);
            // orderPrice is still null while the constructor runs, because only show() sets it.
            // The visible label therefore normally comes from restoreSubmitState.
            if (!TextUtils.isEmpty(orderPrice)) {
                statusText.setText("确认支付￥" + orderPrice);
            }
        }
    }

    /**
     * Selecting a platform clears the other checkbox, and tapping the one already selected changes
     * nothing. Submit sends "wechatpay" when the WeChat box is selected and "alipay" otherwise, so
     * Alipay is the fallback.
     */
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 24826, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 24826, new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == R.id.radio_group_1 || view.getId() == R.id.checkbox_wechat) {
            if (!wechatCheckBox.isSelected()) {
                alipayCheckBox.setSelected(false);
                wechatCheckBox.setSelected(true);
            }
        } else if (view.getId() == R.id.radio_group_2 || view.getId() == R.id.checkbox_alipay) {
            if (!alipayCheckBox.isSelected()) {
                alipayCheckBox.setSelected(true);
                wechatCheckBox.setSelected(false);
            }
        } else if (view.getId() == R.id.submit_pay) {
            requestPay(wechatCheckBox.isSelected() ? "wechatpay" : "alipay");
        }
    }

    /**
     * Does nothing when no pre-pay listener has been set.
     */
    private void notifyPrePay(int platform) {
        if (PatchProxy.isSupport(new Object[]{new Integer(platform)}, this, changeQuickRedirect, false, 24827, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(platform)}, this, changeQuickRedirect, false, 24827, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (prePayListener != null) {
            prePayListener.onPrePay(platform);
        }
    }

    /**
     * Asks the server to sign the order. It posts payment_channel, business_party and order_detail
     * to SIGNATURE_PATH on payHost and expects the reply to parse as BeanPaySignature.
     */
    private void requestPay(String payType) {
        if (PatchProxy.isSupport(new Object[]{payType}, this, changeQuickRedirect, false, 24828, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payType}, this, changeQuickRedirect, false, 24828, new Class[]{String.class}, Void.TYPE);
        } else {
            // Busy state first: the controls are disabled before the request starts, so a second
            // tap cannot send a second request while this one is running.
            notifyPayResult(0);
            // Snapshot of the current generation. It is compared with payId again when the reply
            // arrives, and any show() in between makes the reply stale.
            final int requestPayId = payId;
            HttpLauncher launcher = new HttpLauncher(mContextBase, 0, payHost, PayConstants.SIGNATURE_PATH);
            launcher.putParam("payment_channel", payType);
            launcher.putParam("business_party", businessParty);
            if (debug) {
                if (!TextUtils.isEmpty(orderDetail)) {
                    Log.e(TAG, "orderDetail:" + orderDetail);
                } else {
                    Log.e(TAG, "orderDetail is null");
                }
            }
            // Sent even when orderDetail is null or empty. The debug branch above only logs which
            // of those cases applies.
            launcher.putParam("order_detail", orderDetail);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 24841, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 24841, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        if (PayDialog.this.debug) {
                            Log.e(PayDialog.TAG, "currentPayId:" + requestPayId);
                        }
                        // The reply is used only if no show() has happened since the tap, the
                        // dialog is still visible, and the result is a non-null BeanPaySignature.
                        // Otherwise it is dropped without any change of state.
                        if (requestPayId == PayDialog.this.payId && PayDialog.this.isShowing() && result != null && (result instanceof BeanPaySignature)) {
                            BeanPaySignature signature = (BeanPaySignature) result;
                            // A usable signature needs succ to be true, a non-null data and a
                            // non-empty sign. Anything else sets the failure state 2.
                            if (signature.succ && signature.data != null && !TextUtils.isEmpty(signature.data.sign)) {
                                // The platform is read from the checkboxes when the reply arrives
                                // rather than when submit was tapped. setControlsEnabled(false)
                                // stopped taps on both of them in between, so the two readings
                                // agree.
                                PayDialog.this.notifyPrePay(PayDialog.this.alipayCheckBox.isSelected() ? 2 : 1);
                                if (PayDialog.this.wechatCheckBox.isSelected()) {
                                    PayDialog.this.startWechatPay(signature.data.sign);
                                } else if (PayDialog.this.alipayCheckBox.isSelected()) {
                                    PayDialog.this.startAliPay(signature.data.sign);
                                }
                            } else {
                                PayDialog.this.notifyPayResult(2);
                            }
                        }
                    }
                }

                // Every transport or HTTP failure leads to state 2, whatever the status code or
                // message.
                public void doFailure(int statuscode, String msg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(statuscode), msg}, this, changeQuickRedirect, false, 24842, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(statuscode), msg}, this, changeQuickRedirect, false, 24842, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        PayDialog.this.notifyPayResult(2);
                    }
                }
            });
            launcher.excute(BeanPaySignature.class);
        }
    }

    /**
     * Maps a payment state to the UI. State 0 means running: controls off, progress shown and the
     * running text set. Any other value restores the submit state. State 2, the failure state,
     * also shows a toast when payShowRemind is on. States 1 (success) and 3 (cancel) only restore.
     */
    private void notifyPayResult(int payState) {
        if (PatchProxy.isSupport(new Object[]{new Integer(payState)}, this, changeQuickRedirect, false, 24829, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(payState)}, this, changeQuickRedirect, false, 24829, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (isShowing() && submitButton != null) {
            final int i = payState;
            // Posting to submitButton runs the view changes on the main thread, whichever thread
            // calls this. Callers include the HTTP callback, the Alipay listener and a posted
            // runnable.
            submitButton.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24843, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24843, new Class[0], Void.TYPE);
                    } else if (i == 0) {
                        PayDialog.this.setControlsEnabled(false);
                        PayDialog.this.progressBar.setVisibility(View.VISIBLE);
                        PayDialog.this.statusText.setText(PayDialog.this.mContextBase.getString(R.string.pay_status_running));
                    } else {
                        if (PayDialog.this.payShowRemind && i == 2) {
                            Toast.makeText(PayDialog.this.mContextBase, R.string.pay_failed_warning, 0).show();
                        }
                        PayDialog.this.restoreSubmitState();
                    }
                }
            });
        }
    }

    /**
     * Returns the dialog to its idle state and rebuilds the label from orderPrice. For example, a
     * price of "99.00" gives the pay_sure text followed by "￥99.00"; a null or empty price gives
     * the pay_sure text alone.
     */
    private void restoreSubmitState() {
        String statusTxt;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24830, new Class[0], Void.TYPE);
            return;
        }
        setControlsEnabled(true);
        progressBar.setVisibility(View.GONE);
        String payTxt = mContextBase.getString(R.string.pay_sure);
        if (TextUtils.isEmpty(orderPrice)) {
            statusTxt = payTxt;
        } else {
            statusTxt = payTxt + "￥" + orderPrice;
        }
        statusText.setText(statusTxt);
    }

    /**
     * The rows and the submit button are switched with setEnabled and the checkboxes with
     * setClickable. Together this stops taps on all five inputs while a payment is in progress.
     */
    private void setControlsEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 24831, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 24831, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        radioGroup2.setEnabled(enabled);
        radioGroup1.setEnabled(enabled);
        submitButton.setEnabled(enabled);
        alipayCheckBox.setClickable(enabled);
        wechatCheckBox.setClickable(enabled);
    }

    /**
     * Treats the signature as URL-encoded JSON for a WXPayBean. It decodes and parses it with
     * fastjson on a new thread, then calls WXPay.pay. The payment result arrives later as a
     * WXPayEvent in onEventMainThread.
     */
    private void startWechatPay(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 24832, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 24832, new Class[]{String.class}, Void.TYPE);
            return;
        }
        final String weChatJson = json;
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24844, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24844, new Class[0], Void.TYPE);
                } else if (PayDialog.this.isShowing()) {
                    WXPayBean wxPayBean = (WXPayBean) JSON.parseObject(URLDecoder.decode(weChatJson), WXPayBean.class);
                    WXPay wxPay = new WXPay(PayDialog.this.mContextBase);
                    // When isExistAccount returns false, the not-installed toast and the failure
                    // state are posted to the main thread through wechatCheckBox. This toast
                    // ignores payShowRemind.
                    if (wxPay.isExistAccount()) {
                        wxPay.pay(wxPayBean);
                    } else {
                        PayDialog.this.wechatCheckBox.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24845, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24845, new Class[0], Void.TYPE);
                                    return;
                                }
                                Toast.makeText(PayDialog.this.mContextBase, R.string.pay_not_install_weixin, 0).show();
                                PayDialog.this.notifyPayResult(2);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Subscribes to WXPayEvent while the dialog window is attached. The isRegistered check matters
     * because EventBus throws if the same subscriber registers twice.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24833, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24833, new Class[0], Void.TYPE);
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * After detach this subscriber is unregistered, so a WXPayEvent posted once the dialog is gone
     * does not reach it.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24834, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24834, new Class[0], Void.TYPE);
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. First it sets the UI state: a null event
     * or null response gives 2. For a response of type 5, errCode 0 gives 1 (with the success
     * toast if enabled), -2 gives 3, and any other code gives 2. The switch below then informs
     * responseListener, using platform code 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayEvent payEvent) {
        if (PatchProxy.isSupport(new Object[]{payEvent}, this, changeQuickRedirect, false, 24835, new Class[]{WXPayEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payEvent}, this, changeQuickRedirect, false, 24835, new Class[]{WXPayEvent.class}, Void.TYPE);
        } else if (payEvent == null) {
            notifyPayResult(2);
        } else {
            BaseResp resp = payEvent.getBaseResp();
            if (resp == null) {
                notifyPayResult(2);
            } else if (resp.getType() == 5) {
                if (resp.errCode == 0) {
                    if (this.payShowRemind) {
                        Toast.makeText(mContextBase, R.string.pay_success_warning, 0).show();
                    }
                    notifyPayResult(1);
                } else if (resp.errCode == -2) {
                    notifyPayResult(3);
                } else {
                    notifyPayResult(2);
                }
                if (debug) {
                    Log.e(TAG, "wechat pay errorcode:" + resp.errCode);
                }
                // Codes -1, -3, -4 and -5 save WeChat as the default and report onFailListener
                // with the code as a string, for example -3 becomes "-3". Code -2 reports a cancel
                // without saving. Code 0 dismisses the dialog, saves WeChat and reports success.
                // Any other code, for example -6, only got the failure UI state above.
                switch (resp.errCode) {
                    case -5:
                    case -4:
                    case -3:
                    case -1:
                        PayPlatformStore.saveDefaultPlatform(preferences, 1);
                        if (responseListener != null) {
                            responseListener.onFailListener(1, String.valueOf(resp.errCode));
                            return;
                        }
                        return;
                    case -2:
                        if (responseListener != null) {
                            responseListener.onUserCancel(1);
                            return;
                        }
                        return;
                    case 0:
                        if (isShowing()) {
                            dismiss();
                        }
                        PayPlatformStore.saveDefaultPlatform(preferences, 1);
                        if (responseListener != null) {
                            responseListener.onSuccessListener(1);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Decodes the sign once and passes the decoded string to AliPay.pay on a new thread. The Uri
     * is built only for the debug log. No payment starts unless mContextBase is an Activity, which
     * the AliPay constructor takes and the callbacks need for runOnUiThread.
     */
    private void startAliPay(String sign) {
        if (PatchProxy.isSupport(new Object[]{sign}, this, changeQuickRedirect, false, 24836, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sign}, this, changeQuickRedirect, false, 24836, new Class[]{String.class}, Void.TYPE);
            return;
        }
        final String aliPaySign = sign;
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24846, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24846, new Class[0], Void.TYPE);
                    return;
                }
                String decodedSign = URLDecoder.decode(aliPaySign);
                // The fixed prefix lets the decoded string parse as the query part of a URI, which
                // is then logged in debug mode.
                Uri uri = Uri.parse("http://a?" + decodedSign);
                if (PayDialog.this.debug && uri != null) {
                    Log.e(PayDialog.TAG, "alipay uri:" + uri.toString());
                }
                if (PayDialog.this.mContextBase instanceof Activity) {
                    new AliPay((Activity) PayDialog.this.mContextBase, new OnResponseListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // On success the dialog is closed first and then given state 1. The toast,
                        // the saved default and the listener call run on the UI thread.
                        public void onSuccessListener(int paytype) {
                            if (PatchProxy.isSupport(new Object[]{new Integer(paytype)}, this, changeQuickRedirect, false, 24847, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Integer(paytype)}, this, changeQuickRedirect, false, 24847, new Class[]{Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            if (PayDialog.this.isShowing()) {
                                PayDialog.this.dismiss();
                            }
                            PayDialog.this.notifyPayResult(1);
                            if (PayDialog.this.mContextBase != null) {
                                final int i = paytype;
                                ((Activity) PayDialog.this.mContextBase).runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24851, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24851, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        if (PayDialog.this.payShowRemind) {
                                            Toast.makeText(PayDialog.this.mContextBase, R.string.pay_success_warning, 0).show();
                                        }
                                        // Alipay is saved as the next default, so
                                        // syncPlatformSelection preselects it on the next hidden
                                        // show().
                                        PayPlatformStore.saveDefaultPlatform(PayDialog.this.preferences, 2);
                                        if (PayDialog.this.responseListener != null) {
                                            PayDialog.this.responseListener.onSuccessListener(i);
                                        }
                                    }
                                });
                            }
                        }

                        // On failure the state becomes 2, Alipay is saved as the default, and the
                        // original paytype and errCode are forwarded on the UI thread. In debug
                        // mode the failure is also logged.
                        public void onFailListener(int paytype, final String errCode) {
                            if (PatchProxy.isSupport(new Object[]{new Integer(paytype), errCode}, this, changeQuickRedirect, false, 24848, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Integer(paytype), errCode}, this, changeQuickRedirect, false, 24848, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                return;
                            }
                            PayDialog.this.notifyPayResult(2);
                            if (PayDialog.this.mContextBase != null) {
                                final int i = paytype;
                                ((Activity) PayDialog.this.mContextBase).runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24852, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24852, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        PayPlatformStore.saveDefaultPlatform(PayDialog.this.preferences, 2);
                                        if (PayDialog.this.responseListener != null) {
                                            PayDialog.this.responseListener.onFailListener(i, errCode);
                                        }
                                    }
                                });
                            }
                            if (PayDialog.this.debug) {
                                Log.e(PayDialog.TAG, "pay fail,platform:" + paytype + "code" + errCode);
                            }
                        }

                        // On cancel the state becomes 3 and the listener is told on the UI thread.
                        // Unlike the success, failure and unknown cases, no default platform is
                        // saved.
                        public void onUserCancel(int paytype) {
                            if (PatchProxy.isSupport(new Object[]{new Integer(paytype)}, this, changeQuickRedirect, false, 24849, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Integer(paytype)}, this, changeQuickRedirect, false, 24849, new Class[]{Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            PayDialog.this.notifyPayResult(3);
                            if (PayDialog.this.mContextBase != null) {
                                final int i = paytype;
                                ((Activity) PayDialog.this.mContextBase).runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24853, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24853, new Class[0], Void.TYPE);
                                        } else if (PayDialog.this.responseListener != null) {
                                            PayDialog.this.responseListener.onUserCancel(i);
                                        }
                                    }
                                });
                            }
                        }

                        // An unknown outcome is shown like a failure (state 2), but the listener
                        // is told through onUnKnowListener. Alipay is still saved as the default.
                        public void onUnKnowListener(int paytype) {
                            if (PatchProxy.isSupport(new Object[]{new Integer(paytype)}, this, changeQuickRedirect, false, 24850, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Integer(paytype)}, this, changeQuickRedirect, false, 24850, new Class[]{Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            PayDialog.this.notifyPayResult(2);
                            if (PayDialog.this.mContextBase != null) {
                                // Like the other callbacks, the listener is called on the main thread.
                                final int i = paytype;
                                ((Activity) PayDialog.this.mContextBase).runOnUiThread(new Runnable() {
                                    public void run() {
                                        PayPlatformStore.saveDefaultPlatform(PayDialog.this.preferences, 2);
                                        if (PayDialog.this.responseListener != null) {
                                            PayDialog.this.responseListener.onUnKnowListener(i);
                                        }
                                    }
                                });
                            }
                            if (PayDialog.this.debug) {
                                Log.e(PayDialog.TAG, "pay fail,platform:" + paytype);
                            }
                        }
                    }).pay(decodedSign);
                }
            }
        }).start();
    }

    /**
     * Price and detail must be stored before resetState, because restoreSubmitState builds the
     * button label from orderPrice. Calling this while the dialog is already showing refreshes the
     * price and payId but keeps the current platform selection.
     */
    public void show(PayServiceManager.PayParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 24837, new Class[]{PayServiceManager.PayParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 24837, new Class[]{PayServiceManager.PayParams.class}, Void.TYPE);
            return;
        }
        this.orderPrice = params.orderPrice;
        this.orderDetail = params.orderDetail;
        resetState();
        super.show();
    }

    /**
     * Advances payId and wraps it to 0 at Integer.MAX_VALUE instead of overflowing to a negative
     * value. For example, 5 becomes 6 and MAX_VALUE becomes 0. The returned value is the one
     * already stored in payId.
     */
    private int nextPayId() {
        if (this.payId == Integer.MAX_VALUE) {
            this.payId = 0;
        } else {
            this.payId++;
        }
        return this.payId;
    }

    /**
     * The new payId makes any signature reply still in flight stale, and the controls return to
     * idle. The selection is re-read from storage only when the dialog is not already visible.
     */
    private void resetState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24838, new Class[0], Void.TYPE);
            return;
        }
        this.payId = nextPayId();
        restoreSubmitState();
        if (!isShowing()) {
            syncPlatformSelection();
        }
    }

    /**
     * A stored 1 selects WeChat and a stored 2 selects Alipay. Any other value leaves the current
     * checkboxes unchanged.
     */
    private void syncPlatformSelection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24839, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24839, new Class[0], Void.TYPE);
            return;
        }
        int temp = PayPlatformStore.getDefaultPlatform(preferences);
        if (temp == 1 && !wechatCheckBox.isSelected()) {
            alipayCheckBox.setSelected(false);
            wechatCheckBox.setSelected(true);
        }
        if (temp == 2 && !alipayCheckBox.isSelected()) {
            alipayCheckBox.setSelected(true);
            wechatCheckBox.setSelected(false);
        }
    }

    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24840, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24840, new Class[0], Void.TYPE);
        } else {
            super.dismiss();
        }
    }

    /**
     * Must be called before the first submit, since this is the only place payHost gets a value.
     * Returns this so calls can be chained.
     */
    public PayServiceManager.PayService setDebug(boolean isDebug) {
        this.debug = isDebug;
        this.payHost = this.debug ? PayConstants.PAY_HOST.TEST_HOST : PayConstants.PAY_HOST.ONLINE_HOST;
        return this;
    }

    /**
     * Controls the payment success and failure toasts only. The WeChat not-installed toast is
     * shown either way.
     */
    public PayServiceManager.PayService setPayShowRemind(boolean isShow) {
        this.payShowRemind = isShow;
        return this;
    }

    /**
     * Receives the final outcome. WeChat results always carry platform code 1, while Alipay
     * results pass on the paytype that AliPay reported.
     */
    public PayServiceManager.PayService setResponseListener(OnResponseListener listener) {
        this.responseListener = listener;
        return this;
    }

    /**
     * Optional. It is called once per usable signature, just before the chosen SDK is started.
     */
    public PayServiceManager.PayService setPrePayListener(OnPrePayListener listener) {
        this.prePayListener = listener;
        return this;
    }
}
