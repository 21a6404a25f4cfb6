/*
 * Shows a bottom-anchored recharge sheet for one top-up tier, lets the user pick Alipay (selected
 * by default) or WeChat, and on submit requests a payment order from the server. The order
 * response, not the icon state, decides the channel: its sign string is URL-decoded on a
 * background thread and either handed to AliPay or parsed into a WXPayBean for WXPay. While
 * attached to a window the dialog is registered with EventBus, so a successful WXPayEvent closes
 * it; Alipay success closes it directly and posts an AliPayEvent. Each method first offers its
 * call to PatchProxy and skips its own body when a patch handles it.
 */
package com.bellaza.infashion.lib.pay;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.busevent.webview.UpdateWXPayEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.pay.alipay.AliPay;
import com.bellaza.infashion.lib.pay.alipay.OnResponseListener;
import com.bellaza.infashion.lib.pay.wepay.WXPay;
import com.bellaza.infashion.lib.pay.wepay.WXPayBean;
import com.bellaza.infashion.lib.pay.wepay.WXPayEvent;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeClientDialog extends InBaseDialog implements View.OnClickListener {

    /**
     * Static hook read by every PatchProxy check in this class; each anonymous class below
     * declares its own, so their methods are dispatched separately.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These codes serve both ways: they are sent as payment_channel in the request and compared
     * against payment_channel in the order response.
     */
    private static final String CHANNEL_ALI = "1";//支付渠道 alipay
    private static final String CHANNEL_WX = "2";//支付渠道 wxpay

    /**
     * Kept for the request, the pay handlers and the toast; the Alipay path runs only when this is
     * an Activity, and its class name is compared against the browser activity.
     */
    private Context mContext;

    private TextView mTvSubmit;//立刻支付
    private ImageView mIvClose;//关闭窗口

    private ImageView mIvAliPay;//支付宝
    private ImageView mIvWxPay;//微信支付
    private LinearLayout mLlAliPay;//支付宝
    private LinearLayout mLlWxPay;//微信支付


    /**
     * Optional; called only when the close icon is tapped, before dismiss, and not after a
     * successful payment.
     */
    private OnCloseListener mListener;
    private String type;//充值档次id
    /**
     * Only used to build the submit label; the request sends type, not the amount.
     */
    private String value;//充值金额

    /**
     * Lets the host react when the user closes the sheet with the close icon.
     */
    public interface OnCloseListener {
        public void close();
    }

    public RechargeClientDialog(Context context, String type, String value) {
        super(context);
        this.mContext = context;
        this.type = type;
        this.value = value;
        // The layout must be set before initView, which looks up its views by id.
        setContentView(R.layout.dialog_layout_recharge_client);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        initLayoutParams();
        initView();
    }

    private void initLayoutParams() {
        // Patch guard: if a patch claims this call, accessDispatch runs it and the original body
        // is skipped; every method below repeats this pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10714, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10714, new Class[0], Void.TYPE);
            return;
        }
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The full-width change takes effect through setAttributes on the next line.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10715, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10715, new Class[0], Void.TYPE);
            return;
        }
        mTvSubmit = (TextView) findViewById(R.id.tv_recharge_pay_submit);
        mTvSubmit.setOnClickListener(this);

        mLlAliPay = (LinearLayout) findViewById(R.id.ll_recharge_client_alipay);
        mLlAliPay.setOnClickListener(this);

        mLlWxPay = (LinearLayout) findViewById(R.id.ll_recharge_client_wxpay);
        mLlWxPay.setOnClickListener(this);

        mIvAliPay = (ImageView) findViewById(R.id.iv_recharge_client_ali);
        mIvWxPay = (ImageView) findViewById(R.id.iv_recharge_client_wx);
        // Alipay starts selected, so a submit without any tap requests channel 1; the two icons'
        // selected flags are the only record of the chosen channel.
        mIvAliPay.setSelected(true);
        mIvClose = (ImageView) findViewById(R.id.iv_recharge_client_close);
        mIvClose.setOnClickListener(this);

        // Prefixes the amount to the layout's label, e.g. value "30" and label L give "30元 L".
        String text = value + "元 " + mTvSubmit.getText();
        mTvSubmit.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10716, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10716, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Routes the four clickable views by id; every tap except the close icon also logs a
        // statistics event.
        int id = v.getId();
        if (id == R.id.tv_recharge_pay_submit) {
            StatisticsUtil.ALL.onEvent(R.string.um_live_payment_click20);
            fetchOrder();
        } else if (id == R.id.ll_recharge_client_alipay) {
            StatisticsUtil.ALL.onEvent(R.string.um_live_payment_zhifubao20);
            // Selection is exclusive: setting one icon clears the other, and fetchOrder reads only
            // mIvAliPay.isSelected().
            mIvAliPay.setSelected(true);
            mIvWxPay.setSelected(false);
        } else if (id == R.id.ll_recharge_client_wxpay) {
            StatisticsUtil.ALL.onEvent(R.string.um_live_payment_weixin20);

            mIvAliPay.setSelected(false);
            mIvWxPay.setSelected(true);
        } else if (id == R.id.iv_recharge_client_close) {
            // mListener may be unset, hence the null check; the listener runs before dismiss.
            if (mListener != null) {
                mListener.close();
            }
            dismiss();
        }
    }


    /**
     * 生成支付订单
     */
    private void fetchOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10717, new Class[0], Void.TYPE);
            return;
        }
        // Builds a request to the PAYMENT path on the main host, sending the tier id and the
        // channel chosen from the Alipay icon's selected state.
        final HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, PayConstants.API.PAYMENT);
        launcher.putParam(PayConstants.KEY.TYPE, type);
        launcher.putParam(PayConstants.KEY.PAYMENT_CHANNEL, mIvAliPay.isSelected() ? CHANNEL_ALI : CHANNEL_WX);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doFailure(int code, String msg) {
            }

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 10723, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 10723, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The cast matches the BeanPayOrder.class given to excute; nothing happens unless
                // succ is true and data is present, and an unknown channel code also does nothing.
                BeanPayOrder order = (BeanPayOrder) object;
                if (order.succ && order.data != null) {
                    // The server's channel picks the path, e.g. a response with payment_channel
                    // "2" goes to WeChat even if the Alipay icon was selected.
                    if (CHANNEL_ALI.equals(order.data.payment_channel)) {
                        handlerAliPay(order.data.sign);
                    } else if (CHANNEL_WX.equals(order.data.payment_channel)) {
                        // 当前页面为浏览器页面时，同步微信支付信息
                        if (mContext != null && Router.getActivityClassName("component/browser").equals(mContext.getClass().getName())) {
                            // The sign is posted before handlerWxPay starts its thread, and only
                            // when the context's class name equals the class registered for
                            // component/browser.
                            EventBus.getDefault().post(new UpdateWXPayEvent(order.data.sign, true));
                        }

                        handlerWxPay(order.data.sign);
                    }
                }
            }
        });
        // BeanPayOrder.class tells the launcher which bean to parse the response into, matching
        // the cast in doSuccess.
        launcher.excute(BeanPayOrder.class);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10718, new Class[0], Void.TYPE);
            return;
        }
        // Registration is tied to the window, so WXPayEvent reaches this dialog only while it is
        // attached; the check avoids EventBus rejecting a second registration of the same object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10719, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10719, new Class[0], Void.TYPE);
            return;
        }
        // Unregistering on detach stops a dismissed dialog from receiving later events or being
        // held by the bus; the check guards against unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 调用支付宝充值
     */
    private void handlerAliPay(final String sign) {
        if (PatchProxy.isSupport(new Object[]{sign}, this, changeQuickRedirect, false, 10720, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sign}, this, changeQuickRedirect, false, 10720, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The decoding and the pay call run on a new thread, off the main thread.
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10724, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10724, new Class[0], Void.TYPE);
                    return;
                }
                String decodeSign = URLDecoder.decode(sign);
                // The placeholder URL lets Uri parse the decoded sign as a query string, e.g.
                // "out_trade_no=42&return_url=r" gives order_id "42" and return_url "r"; a missing
                // key gives null.
                Uri uri = Uri.parse("http://a?" + decodeSign);
                final String return_url = uri.getQueryParameter("return_url");
                final String order_id = uri.getQueryParameter("out_trade_no");


                // With a non-Activity context nothing happens: no pay call, no event, and the
                // dialog stays open.
                if (mContext instanceof Activity) {
                    // pay receives the whole decoded sign; the two parsed values only feed the
                    // success event.
                    new AliPay((Activity) mContext, new OnResponseListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccessListener(int currStatus) {
                            if (PatchProxy.isSupport(new Object[]{new Integer(currStatus)}, this, changeQuickRedirect, false, 10725, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Integer(currStatus)}, this, changeQuickRedirect, false, 10725, new Class[]{Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            // Only the success callback acts: it closes the dialog if still shown
                            // and posts an AliPayEvent with status 1; cancel, unknown and failure
                            // outcomes leave the dialog open and post nothing.
                            if (isShowing()) {
                                dismiss();
                            }
                            EventBus.getDefault().post(new AliPayEvent(mContext, return_url, order_id, 1, ""));
                        }

                        @Override
                        public void onUserCancel(int currStatus) {
                        }

                        @Override
                        public void onUnKnowListener(int currStatus) {
                        }

                        @Override
                        public void onFailListener(int currStatus, String errorMsg) {
                        }
                    }).pay(decodeSign);
                }

            }
        }).start();
    }

    /**
     * 调用微信充值
     */
    private void handlerWxPay(final String sign) {
        if (PatchProxy.isSupport(new Object[]{sign}, this, changeQuickRedirect, false, 10721, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sign}, this, changeQuickRedirect, false, 10721, new Class[]{String.class}, Void.TYPE);
            return;
        }
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10726, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10726, new Class[0], Void.TYPE);
                    return;
                }
                // Here the decoded sign is JSON, unlike the Alipay query string, and fastjson maps
                // it onto WXPayBean.
                WXPayBean wxPayBean = JSON.parseObject(URLDecoder.decode(sign), WXPayBean.class);
                WXPay mWxPay = new WXPay(mContext);
                // This check runs on the background thread, so the toast is posted to the main
                // looper; when the check fails, the parsed bean is not used.
                if (!mWxPay.isExistAccount()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10727, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10727, new Class[0], Void.TYPE);
                                return;
                            }
                            ToastUtil.showTextShort(mContext, "您还没有安装微信哦");
                        }
                    });
                } else {
                    // This dialog reacts to the outcome only through onEventMainThread below.
                    mWxPay.pay(wxPayBean);
                }
            }
        }).start();
    }

    /**
     * @param event 微信支付信息 返回信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayEvent event) {
        // EventBus delivers this on the main thread; only ERR_OK closes the dialog, while cancel
        // and every other code leave it open.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10722, new Class[]{WXPayEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10722, new Class[]{WXPayEvent.class}, Void.TYPE);
            return;
        }
        BaseResp baseResp = event.getBaseResp();
        // WeChat responses of any type other than a pay command are ignored.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK://支付成功
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://cancel
                default:

                    break;
            }
        }
    }


    /**
     * Replaces any earlier listener; passing null stops close callbacks.
     */
    public void setOnCloseListener(OnCloseListener listener) {
        this.mListener = listener;
    }

}
