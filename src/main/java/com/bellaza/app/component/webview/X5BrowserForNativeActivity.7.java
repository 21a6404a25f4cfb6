package com.bellaza.app.component.webview;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.BeanWxPay;
import com.bellaza.infashion.lib.busevent.RefreshWebviewPayEvent;
import com.bellaza.infashion.lib.busevent.ShareResultEvent;
import com.bellaza.infashion.lib.busevent.WebViewRefrshH5infoEvent;
import com.bellaza.infashion.lib.busevent.paster.H5ToCustomPasterRefreshEvent;
import com.bellaza.infashion.lib.constant.WebViewConstants;
import com.bellaza.infashion.lib.http.core.HtmlCore;
import com.bellaza.infashion.lib.pay.AliPayEvent;
import com.bellaza.infashion.lib.pay.PayEvent;
import com.bellaza.infashion.lib.pay.alipay.AliPay;
import com.bellaza.infashion.lib.pay.alipay.OnResponseListener;
import com.bellaza.infashion.lib.pay.wepay.WXPay;
import com.bellaza.infashion.lib.pay.wepay.WXPayEvent;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.smtt.sdk.WebView;
import java.net.URLDecoder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts an X5 WebView for H5 pages that start native payment or sharing, and reports each result
 * back to the page, either by loading a result URL or by calling a JavaScript callback. All event
 * handlers subscribe on the EventBus main thread.
 */
public class X5BrowserForNativeActivity extends BaseActivity implements View.OnClickListener,IHandleData {

    /**
     * While this is null, every PatchProxy.isSupport guard below falls through to the real method
     * body. When it is set, the matching accessDispatch call runs instead and the body is skipped.
     * The integer in each guard identifies its method, so each one must stay unique.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = X5BrowserForNativeActivity.class.getSimpleName();
    private WebView webView;

    private TextView titleView2;
    private TextView subtitleView;


    private ProgressDialog progressDialog;

    private ImageView imageView;

    private String downUrl = "";
    private String jsInterfaceName = "";
    private String cachedTitle;
    private ShowSthUtil showSthUtil;


    private String apUrl;
    /**
     * This flag is consumed once by the WXPayEvent handler. When it is true, the next result only
     * reloads the page, and the flag is cleared.
     */
    private boolean isVisible;
    private View contentView2;

    /**
     * While this is true, every WXPayEvent is dropped before any handling.
     */
    private boolean isPayPending;




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RefreshWebviewPayEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 508, new Class[]{RefreshWebviewPayEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 508, new Class[]{RefreshWebviewPayEvent.class}, Void.TYPE);
            return;
        }
        if(event == null || event.context== null || !event.context.equals(this)){
            return;
        }

        final X5BrowserForNativeActivity activity = this;

        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 541, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 541, new Class[]{}, Void.TYPE);
                    return;
                }

                // A missing type becomes "", which falls into the final branch and shows
                // CODE=20001.
                String type = "";
                if(!TextUtils.isEmpty(event.type)){
                    type = event.type;
                }

                String apss = event.apss;
                // An empty apss does nothing at all: there is no toast and no payment.
                if (!TextUtils.isEmpty(apss)) {
                    // The decoded string is kept in apUrl. The WXPayEvent handler later parses it
                    // as BeanWxPay to find return_url and out_trade_no, so for "wp" it has to be
                    // JSON.
                    apUrl = URLDecoder.decode(apss);
                    if("wp".equals(type)){
                        com.bellaza.infashion.lib.pay.wepay.WXPayBean wxPayBean = JSON.parseObject(apUrl, com.bellaza.infashion.lib.pay.wepay.WXPayBean.class);
                        WXPay mWXPay = new WXPay(activity);
                        // Without WeChat installed, only a toast is shown and the page gets no
                        // result.
                        if (!mWXPay.isExistAccount()) {
                            runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 542, new Class[]{}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 542, new Class[]{}, Void.TYPE);
                                        return;
                                    }
                                    ToastUtil.showTextShort(X5BrowserForNativeActivity.this, "您没有安装微信哦");
                                }
                            });
                        } else {
                            mWXPay.pay(wxPayBean);
                        }
                    }else if("ap".equals(type)){
                        // the order string is a query string, parsed behind a dummy url
                        Uri uri = Uri.parse("http://a?" + apUrl);
                        // For example, apUrl "a=1&out_trade_no=T9" gives out_trade_no "T9". A key
                        // that is absent yields null here.
                        final String return_url = uri.getQueryParameter("return_url");
                        final String out_trade_no = uri.getQueryParameter("out_trade_no");
                        // The listener maps success to status 1, failure to 0 with its message,
                        // and unknown to 2. A user cancel reports nothing to the page.
                        AliPay pay = new AliPay(X5BrowserForNativeActivity.this, new OnResponseListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccessListener(int signType) {
                                if (PatchProxy.isSupport(new Object[]{signType}, this, changeQuickRedirect, false, 543, new Class[]{int.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{signType}, this, changeQuickRedirect, false, 543, new Class[]{int.class}, Void.TYPE);
                                    return;
                                }

                                handlePayResult(return_url, out_trade_no, 1, "");
                            }

                            @Override
                            public void onFailListener(int errorCode, String message) {
                                if (PatchProxy.isSupport(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 544, new Class[]{int.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 544, new Class[]{int.class, String.class}, Void.TYPE);
                                    return;
                                }

                                handlePayResult(return_url, out_trade_no, 0, message);
                            }

                            @Override
                            public void onUserCancel(int cancelType) {
                            }

                            @Override
                            public void onUnKnowListener(int code) {
                                if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, 545, new Class[]{int.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, 545, new Class[]{int.class}, Void.TYPE);
                                    return;
                                }

                                handlePayResult(return_url, out_trade_no, 2, "");
                            }
                        });
                        boolean isAliSdkError = true;
                        if (!TextUtils.isEmpty(apss)) {
                            // The SDK receives the still-encoded apss, not the decoded apUrl.
                            pay.pay(apss);
                            isAliSdkError = false;
                        }

                        if(isAliSdkError){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 546, new Class[]{}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 546, new Class[]{}, Void.TYPE);
                                        return;
                                    }

                                    ToastUtil.showTextShort(activity, "未知错误 CODE=20002");
                                }
                            });
                        }

                    }else{
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 547, new Class[]{}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 547, new Class[]{}, Void.TYPE);
                                    return;
                                }

                                ToastUtil.showTextShort(activity, "未知错误 CODE=20001");
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Asks HtmlCore to build the final URL from url, then reports the result on the main thread.
     * Status 1 means success and 0 means failure, with code shown in the toast; any other value is
     * treated as unknown. The result page is loaded only when both the generated URL and orderId
     * are non-empty; otherwise only the toast appears. Only status 1 sends succ=1, and every other
     * status sends succ=0.
     */
    private void handlePayResult(final String url, final String orderId, final int status, final String code){
        if (PatchProxy.isSupport(new Object[]{url, orderId, status, code}, this, changeQuickRedirect, false, 509, new Class[]{String.class, String.class, int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, orderId, status, code}, this, changeQuickRedirect, false, 509, new Class[]{String.class, String.class, int.class, String.class}, Void.TYPE);
            return;
        }

        final X5BrowserForNativeActivity activity = this;

        new HtmlCore(this, url, new HtmlCore.OnUrlGeneratedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGenerated(boolean success, final String new_after_url) {

                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new_after_url}, this, changeQuickRedirect, false, 548, new Class[]{boolean.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new_after_url}, this, changeQuickRedirect, false, 548, new Class[]{boolean.class, String.class}, Void.TYPE);
                    return;
                }
                if (status == 1) {
                    // The WebView and toasts are touched only from the main looper, whatever
                    // thread onGenerated is called on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 549, new Class[]{}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 549, new Class[]{}, Void.TYPE);
                                return;
                            }
                            ToastUtil.showTextShort(activity, "支付成功");
                            if (!TextUtils.isEmpty(new_after_url) && !TextUtils.isEmpty(orderId)) {
                                String jointSign = "&";
                                if (!new_after_url.contains("?")) {
                                    jointSign = "?";
                                }
                                StringBuilder builder = new StringBuilder();
                                builder.append(new_after_url);
                                builder.append(jointSign);
                                builder.append("orderid=");
                                builder.append(orderId);
                                builder.append("&succ=");
                                builder.append("1");
                                webView.loadUrl(builder.toString());
                                LogUtil.e("WXPayEvent", "url:" + builder.toString());
                            }
                        }
                    });
                }else if (status == 0){
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 550, new Class[]{}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 550, new Class[]{}, Void.TYPE);
                                return;
                            }
                            ToastUtil.showTextShort(activity, "支付失败: " + code);
                            if (!TextUtils.isEmpty(new_after_url) && !TextUtils.isEmpty(orderId)) {
                                String jointSign = "&";
                                if (!new_after_url.contains("?")) {
                                    jointSign = "?";
                                }
                                webView.loadUrl(new_after_url + jointSign + "orderid=" + orderId + "&succ=0");
                            }
                        }
                    });
                }else{
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 551, new Class[]{}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 551, new Class[]{}, Void.TYPE);
                                return;
                            }
                            ToastUtil.showTextShort(activity, "未知错误 CODE=20004");
                            if (!TextUtils.isEmpty(new_after_url) && !TextUtils.isEmpty(orderId)) {
                                String jointSign = "&";
                                if (!new_after_url.contains("?")) {
                                    jointSign = "?";
                                }
                                webView.loadUrl(new_after_url + jointSign + "orderid=" + orderId + "&succ=0");
                            }
                        }
                    });
                }
            }
        }).generateUrl();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AliPayEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 510, new Class[]{AliPayEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 510, new Class[]{AliPayEvent.class}, Void.TYPE);
            return;
        }
        // This compares references, so only the exact activity that started the payment reacts.
        if(event == null || event.context!= this || webView == null ){
            return;
        }

        // Without a return URL there is nothing to report to, so the page is simply reloaded.
        if(!TextUtils.isEmpty(event.return_url) ) {
            handlePayResult(event.return_url, event.order_id, event.status, event.code);
            return;
        }

        webView.reload();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 511, new Class[]{PayEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 511, new Class[]{PayEvent.class}, Void.TYPE);
            return;
        }
        if(event == null || event.context!= this || webView == null ){
            return;
        }

        // This follows the same rule as AliPayEvent, using callbackUrl and orderId.
        if(!TextUtils.isEmpty(event.callbackUrl) ) {
            handlePayResult(event.callbackUrl, event.orderId, event.status, event.code);
            return;
        }

        webView.reload();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WXPayEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 512, new Class[]{WXPayEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 512, new Class[]{WXPayEvent.class}, Void.TYPE);
            return;
        }

        // The response is read before any of the early returns below.
        final BaseResp resp = event.getBaseResp();

        if(isPayPending){
            return;
        }

        if (isVisible && webView != null) {
            isVisible = false;
            webView.reload();
            return;
        }

        isVisible = false;
        // If no order data was stored, a reload is the only feedback.
        if (TextUtils.isEmpty(apUrl)) {
            webView.reload();
            return;
        }

        BeanWxPay beanWxPay = null;
        // A parse failure reloads the page and clears apUrl, so later results also fall back to a
        // reload. A successful parse leaves apUrl set.
        try {
            beanWxPay = JSON.parseObject(apUrl, BeanWxPay.class);
        } catch (Exception e) {
            webView.reload();
            apUrl = null;
            return;
        }

        String return_url = beanWxPay.return_url;
        String out_trade_no = beanWxPay.out_trade_no;
        handleWxPayResult(resp.getType(), resp.errCode, return_url, out_trade_no);
    }


    /**
     * Only responses of type 5 are acted on. errCode 0 reports success. Codes -1 to -5 report
     * failure, with the number as text, so -2 makes the toast end in "-2". Any other type or
     * errCode leaves the page untouched.
     */
    private void handleWxPayResult(int type, int errCode, String return_url, String out_trade_no){
        if (PatchProxy.isSupport(new Object[]{type, errCode,return_url,out_trade_no}, this, changeQuickRedirect, false, 513, new Class[]{int.class, int.class,String.class,String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, errCode,return_url,out_trade_no}, this, changeQuickRedirect, false, 513, new Class[]{int.class, int.class,String.class,String.class}, Void.TYPE);
            return;
        }

        if (type == 5) {
            switch (errCode){
                case -5:
                    handlePayResult(return_url, out_trade_no, 0, "-5");
                    break;
                case -4:
                    handlePayResult(return_url, out_trade_no, 0, "-4");
                    break;
                case -3:
                    handlePayResult(return_url, out_trade_no, 0, "-3");
                    break;
                case -2:
                    handlePayResult(return_url, out_trade_no, 0, "-2");
                    break;
                case -1:
                    handlePayResult(return_url, out_trade_no, 0, "-1");
                    break;
                case 0:
                    handlePayResult(return_url, out_trade_no, 1, "0");
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final H5ToCustomPasterRefreshEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 514, new Class[]{H5ToCustomPasterRefreshEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 514, new Class[]{H5ToCustomPasterRefreshEvent.class}, Void.TYPE);
            return;
        }

        showSthUtil.showLoadingDialog();
        injectShareParams();

        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 552, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 552, new Class[]{}, Void.TYPE);
                    return;
                }


                showSthUtil.hideLoadingDialog();
                // A null s or an empty cachedTitle stops here, after the dialog has already been
                // hidden.
                if(event.s == null || TextUtils.isEmpty(cachedTitle) ){
                    return;
                }

                // cachedTitle is parsed as a URL here.
                Uri cacheUri = Uri.parse(cachedTitle);
                String host = cacheUri.getHost();

                String sign = cacheUri.getQueryParameter("sign");
                String path = cacheUri.getPath();
                // Appending "" turns a null path into "null", so contains() below cannot throw.
                path = path+"";

                // Only URLs with no sign parameter whose host is whitelisted, or whose path
                // contains the whitelisted path, are passed through HtmlCore first. All others get
                // the parameters appended directly.
                if(TextUtils.isEmpty(sign) && (isWhiteListHost(host, WebViewConstants.WhiteList.WHITE_LIST_1) || isWhiteListHost(host, WebViewConstants.WhiteList.WHITE_LIST_2) ||
                        isWhiteListHost(host, WebViewConstants.WhiteList.WHITE_LIST_3) || isWhiteListHost(host, WebViewConstants.WhiteList.WHITE_LIST_4) || isWhiteListHost(host, WebViewConstants.WhiteList.WHITE_LIST_5) || path.contains(WebViewConstants.WhiteList.WHITE_PATH_6))){
                    final StringBuilder builder = new StringBuilder();
                    new HtmlCore(X5BrowserForNativeActivity.this, cachedTitle, new HtmlCore.OnUrlGeneratedListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onGenerated(boolean success, String new_after_url) {
                            if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new_after_url}, this, changeQuickRedirect, false, 553, new Class[]{boolean.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new_after_url}, this, changeQuickRedirect, false, 553, new Class[]{boolean.class, String.class}, Void.TYPE);
                                return;
                            }
                            Log.e("onGenerated"," after url: "+new_after_url);
                            // The generated URL is always joined with "&", so it is expected to
                            // carry a query already. For example, ".../p?k=1" becomes
                            // ".../p?k=1&diy_id=7&s=x".
                            builder.append(new_after_url)
                                    .append("&")
                                    .append("diy_id")
                                    .append("=")
                                    .append(event.diy_id)
                                    .append("&")
                                    .append("s")
                                    .append("=")
                                    .append(event.s);
                            webView.loadUrl(builder.toString());
                        }
                    }).generateUrl();
                } else {

                    StringBuilder builder = new StringBuilder();
                    if(cachedTitle.contains("?")){
                        builder.append(cacheUri)
                                .append("&")
                                .append("diy_id")
                                .append("=")
                                .append(event.diy_id)
                                .append("&")
                                .append("s")
                                .append("=")
                                .append(event.s);
                        LogUtil.d(TAG, "newurl: "+builder.toString());

                    }else {
                        builder.append(cacheUri)
                                .append("?")
                                .append("diy_id")
                                .append("=")
                                .append(event.diy_id)
                                .append("&")
                                .append("s")
                                .append("=")
                                .append(event.s);
                    }
                    webView.loadUrl(builder.toString());
                }

            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareResultEvent


                                          event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 515, new Class[]{ShareResultEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 515, new Class[]{ShareResultEvent.class}, Void.TYPE);
            return;
        }

        if ("succ".equals(event.type)) {
            if (!TextUtils.isEmpty(jsInterfaceName)) {
                webView.loadUrl("javascript:window." + jsInterfaceName + ".succ()");
            }
        } else if ("cancel".equals(event.type)) {
            if (!TextUtils.isEmpty(jsInterfaceName)) {
                webView.loadUrl("javascript:window." + jsInterfaceName + ".cancel()");
            }
        } else if ("error".equals(event.type)) {
            if (!TextUtils.isEmpty(jsInterfaceName)) {
                webView.loadUrl("javascript:window." + jsInterfaceName + ".error()");
            }
        }
    }

    /**
     * Case-insensitive host match, and an empty host or entry never matches. An entry with a
     * leading dot matches the bare domain and any subdomain: ".b.com" matches "b.com" and
     * "a.b.com" but not "ab.com". An entry without a leading dot matches exactly or as a parent
     * domain: "b.com" matches "b.com" and "x.b.com" but not "xb.com".
     */
    private static boolean isWhiteListHost(String host, String entry) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(entry)) {
            return false;
        }
        String h = host.toLowerCase();
        String e = entry.toLowerCase();
        if (e.startsWith(".")) {
            return h.endsWith(e) || h.equals(e.substring(1));
        }
        return h.equals(e) || h.endsWith("." + e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewRefrshH5infoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 516, new Class[]{WebViewRefrshH5infoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 516, new Class[]{WebViewRefrshH5infoEvent.class}, Void.TYPE);
            return;
        }
        injectShareParams();
    }

}
