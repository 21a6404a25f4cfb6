package com.bellaza.app.component.webview;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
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
import com.bellaza.infashion.lib.pay.wepay.WXPayBean;
import com.bellaza.infashion.lib.pay.wepay.WXPayEvent;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import java.net.URLDecoder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专门为native处理事件的浏览器类
 */
@RouterPath(path = "component/browser")
public class BrowserForNativeActivity extends BaseActivity implements View.OnClickListener, IHandleData {

    /**
     * Every PatchProxy.isSupport check below consults this hook. When it holds a patch for a
     * method, the patched body runs instead of the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = BrowserForNativeActivity.class.getSimpleName();

    private ShowSthUtil dialogHelper;
    private View rootView;
    private WebView webView;
    private ProgressDialog progressDialog;

	/** 支付参数（URL解码后） */
    private String apUrl;


    private boolean isCachedFlag;

	/** 收到微信支付回调时是否直接刷新页面 */
	private boolean reloadOnPayResult;
	/** 分享结果回调的JS对象名 */
	private String shareCallbackName = "";
	private ImageView imageView;
	private String currentUrl;/**当前页面URL*/



    private String defaultText = "";
    private TextView titleView2;
    private TextView actionText;




    /**
     * APP发起支付
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RefreshWebviewPayEvent event) {
        // A matching patch replaces the whole handler, so none of the checks below run.
        if(PatchProxy.isSupport(new Object[]{event},this,changeQuickRedirect,false, 333,new Class[] {RefreshWebviewPayEvent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 333,new Class[] {RefreshWebviewPayEvent.class}, Void.TYPE);
            return;
        }
        // Only the activity instance that the event names handles the payment, so other open
        // browsers ignore it.
        if (event != null && event.context != null && event.context.equals(this)) {
        	final BrowserForNativeActivity mContext = this;

        	// Decoding, parsing and launching the payment run off the main thread. Every toast
        	// from inside must therefore be posted back through runOnUiThread or a main-looper
        	// Handler.
        	new Thread(new Runnable() {

				private String type = "";
				//支付返回的参数
				private String objectString;


				@Override
				public void run() {
                    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false, 366,new Class[0],Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 366,new Class[0], Void.TYPE);
                        return;
                    }
					// An empty event.type leaves type as "", which falls through to the CODE=20001
					// branch.
					if(!TextUtils.isEmpty(event.type)) {
						type = event.type;
					}

					objectString = event.apss;

					// With empty payment parameters nothing happens at all: no payment and no
					// toast.
					if(!TextUtils.isEmpty(objectString)) {
						// apUrl is written here on the worker thread and read later on the main
						// thread by the WeChat result handler. That handler parses it again for
						// return_url and out_trade_no.
						apUrl = URLDecoder.decode(objectString);
						//微信支付
						if("wp".equals(type)) {
							//解析数据
							WXPayBean wxPayBean = JSON.parseObject(apUrl, WXPayBean.class);
							//拉起微信支付
							WXPay wxPay = new WXPay(mContext);
							if(wxPay.isExistAccount()) {
								wxPay.pay(wxPayBean);
							} else {
								runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,367,new Class[0],Void.TYPE)){
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        ToastUtil.showTextShort(BrowserForNativeActivity.this, "\u60a8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\u54e6");
                                    }
                                });
							}

							//支付宝支付
						} else if("ap".equals(type)) {
							Uri uri = Uri.parse("http://a?" + apUrl);
							final String return_url = uri.getQueryParameter("return_url");
							final String out_trade_no = uri.getQueryParameter("out_trade_no");

							// The callbacks map to the status codes of loadPayResultUrl: success
							// 1, failure 0, unknown 2. A user cancel does nothing.
							AliPay aliPay = new AliPay(mContext, new OnResponseListener() {
								@Override
								public void onUserCancel(int result) {

								}

								@Override
								public void onSuccessListener(int result) {
                                    if(PatchProxy.isSupport(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, 368, new Class[]{Integer.TYPE}, Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, 368, new Class[]{Integer.TYPE}, Void.TYPE);
                                        return;
                                    }
									loadPayResultUrl(return_url, out_trade_no, 1, "");
								}

								@Override
								public void onFailListener(final int result, final String resultString) {
                                    if(PatchProxy.isSupport(new Object[]{new Integer(result), resultString}, this, changeQuickRedirect, false, 369, new Class[]{Integer.TYPE, String.class}, Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[]{new Integer(result), resultString}, this, changeQuickRedirect, false, 369, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                        return;
                                    }
									loadPayResultUrl(return_url, out_trade_no, 0, resultString);
								}

								@Override
								public void onUnKnowListener(int result) {
                                    if(PatchProxy.isSupport(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, 370, new Class[]{Integer.TYPE}, Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, 370, new Class[]{Integer.TYPE}, Void.TYPE);
                                        return;
                                    }
									loadPayResultUrl(return_url, out_trade_no, 2, "");
								}
							});
							boolean isPaySuccess = false;
							if(!TextUtils.isEmpty(objectString)) {
								// AliPay gets the still-encoded objectString, not the decoded
								// apUrl that was used to read return_url and out_trade_no.
								aliPay.pay(objectString);
								isPaySuccess = true;
							}
							if(!isPaySuccess) {
								//未知错误(支付参数为空)
								new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,371,new Class[0],Void.TYPE)){
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 371, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        ToastUtil.showTextShort(mContext, "\u672a\u77e5\u9519\u8bef CODE=20002");
                                    }
                                });
							}
							//非法数据
						} else {
							// Any type other than "wp" or "ap" is treated as invalid data and only
							// shows a toast.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,372,new Class[0],Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 372, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    ToastUtil.showTextShort(mContext, "\u672a\u77e5\u9519\u8bef CODE=20001");
                                }
                            });
						}
					}
				}
			}).start();
        }
    }


    /**
     * 加载支付结果的Url
     * @param status 0：失败，1：成功，2：状态不明
     */
	private void loadPayResultUrl(String return_url, final String out_trade_no, final int status, final String message) {
	    // Here the patched path is taken through else instead of an early return, with the same
	    // effect.
	    if(PatchProxy.isSupport(new Object[]{return_url, out_trade_no, new Integer(status), message},this,changeQuickRedirect,false, 334,new Class[] {String.class, String.class, Integer.TYPE, String.class},Void.TYPE)){
	        PatchProxy.accessDispatch(new Object[]{return_url, out_trade_no, new Integer(status), message}, this, changeQuickRedirect, false, 334,new Class[] {String.class, String.class, Integer.TYPE, String.class}, Void.TYPE);
        }else{
			final Context context = this;
            // HtmlCore turns return_url into the final page URL and reports it through
            // onGenerated. Each branch posts to the main looper, so the WebView is touched only
            // there, whatever thread the callback arrives on.
            HtmlCore htmlCore = new HtmlCore(this, return_url, new HtmlCore.OnUrlGeneratedListener() {
                @Override
                public void onGenerated(boolean isSuccess, final String url) {
                    if(PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), url},this,changeQuickRedirect,false,373,new Class[] {Boolean.TYPE, String.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 373, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
                    }else{
                        // Only 1 counts as success. 0 is failure, and every other value, including
                        // 2 and any status passed through from events, takes the unknown branch.
                        // That branch still loads the page with succ=0.
                        if(status == 1) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,374,new Class[0],Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 374, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    ToastUtil.showTextShort(context, "\u652f\u4ed8\u6210\u529f");
									// The toast always shows. The result page loads only when both
									// the generated URL and the order number are present, because
									// isSuccess is not checked.
									if (TextUtils.isEmpty(url) || TextUtils.isEmpty(out_trade_no)) {
										return;
									}
									String suffix = url.contains("?") ? "&" : "?";
									StringBuilder sb = new StringBuilder();
									sb.append(url).append(suffix).append("orderid=").append(out_trade_no).append("&succ=1");
									webView.loadUrl(sb.toString());
									LogUtil.e("WXPayEvent", "url:" + sb.toString());
                                }
                            });
                        } else if(status == 0) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,375,new Class[0],Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 375, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    ToastUtil.showTextShort(context, "\u652f\u4ed8\u5931\u8d25: " + message);
									if (TextUtils.isEmpty(url) || TextUtils.isEmpty(out_trade_no)) {
										return;
									}
									String suffix = url.contains("?") ? "&" : "?";
									webView.loadUrl(url + suffix + "orderid=" + out_trade_no + "&succ=0");
                                }
                            });
                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,376,new Class[0],Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 376, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    ToastUtil.showTextShort(context, "\u672a\u77e5\u9519\u8bef CODE=20004");
									if (TextUtils.isEmpty(url) || TextUtils.isEmpty(out_trade_no)) {
										return;
									}
									String suffix = url.contains("?") ? "&" : "?";
									webView.loadUrl(url + suffix + "orderid=" + out_trade_no + "&succ=0");
                                }
                            });
                        }
                    }
                }
            });
            // This only starts URL generation. The result pages are loaded from onGenerated above.
            htmlCore.generateUrl();
		}

    }

    /**
     * APP发起支付——支付宝支付结果
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AliPayEvent event) {
        if(PatchProxy.isSupport(new Object[]{event},this,changeQuickRedirect,false, 335,new Class[] {AliPayEvent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 335,new Class[] {AliPayEvent.class}, Void.TYPE);
            return;
        }
        if (event != null && event.context == this && webView != null) {
			// Without a return URL there is no result page to build, so the current page is
			// reloaded.
			if (!TextUtils.isEmpty(event.return_url)) {
				// event.status is passed straight through, so any value other than 0 or 1 shows
				// CODE=20004.
				loadPayResultUrl(event.return_url, event.order_id, event.status, event.code);
			} else {
				webView.reload();
			}
        }
    }

	/**
	 * APP发起支付——支付结果
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final PayEvent event) {
        if(PatchProxy.isSupport(new Object[]{event},this,changeQuickRedirect,false,336,new Class[] {PayEvent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 336,new Class[] {PayEvent.class}, Void.TYPE);
            return;
        }
		if (event != null && event.context == this && webView!= null) {
			// Same rule as the Alipay result: with no callback URL the page is simply reloaded.
			if (!TextUtils.isEmpty(event.callbackUrl)) {
				loadPayResultUrl(event.callbackUrl, event.orderId, event.status, event.code);
			} else {
				webView.reload();
			}
		}
	}

    /**
     * APP发起支付——微信支付
     * @param event 微信返回回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayEvent event) {
        if(PatchProxy.isSupport(new Object[]{event},this,changeQuickRedirect,false, 337,new Class[] {WXPayEvent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 337,new Class[] {WXPayEvent.class}, Void.TYPE);
            return;
        }
        // The response is read before the isCachedFlag check but is used only on the parse path.
        BaseResp resp = event.getBaseResp();

        // While isCachedFlag is set, WeChat results are dropped entirely, and reloadOnPayResult
        // keeps its value.
        if (isCachedFlag) {
            return;
        }

        // reloadOnPayResult is one-shot. It is cleared on both paths, so only the next result
        // after it was set triggers a plain reload.
        if (reloadOnPayResult && webView != null) {
            reloadOnPayResult = false;
            webView.reload();

        } else {

            reloadOnPayResult = false;
            if (TextUtils.isEmpty(apUrl)) {
                webView.reload();
            } else {
                BeanWxPay beanWxPay;
                try {
                    // When apUrl does not parse as BeanWxPay JSON, the page just reloads. apUrl is
                    // cleared so later results take the plain reload path.
                    beanWxPay = JSON.parseObject(apUrl, BeanWxPay.class);
                } catch (Exception e) {
                    webView.reload();
                    apUrl = null;
                    return;
                }
                String return_url = beanWxPay.return_url;
                String out_trade_no = beanWxPay.out_trade_no;
                // apUrl is not cleared on this path, so a later WeChat result reuses the same
                // return_url and order number.
                handleWxPayResult(resp.getType(), resp.errCode, return_url, out_trade_no);
            }
        }
    }

    private void handleWxPayResult(int type, int errCode, String return_url, String out_trade_no) {
        if(PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(errCode), return_url, out_trade_no},this,changeQuickRedirect,false, 338,new Class[] {Integer.TYPE, Integer.TYPE, String.class, String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(errCode), return_url, out_trade_no}, this, changeQuickRedirect, false, 338,new Class[] {Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        //5：微信支付的回调类型
        if (type == 5) {
            switch (errCode) {
                case 0:
                    //1是支付成功,0是失败
                    loadPayResultUrl(return_url, out_trade_no, 1, "0");
                    break;
                case -1:
                    loadPayResultUrl(return_url, out_trade_no, 0, "-1");
                    break;
                case -2:
                    loadPayResultUrl(return_url, out_trade_no, 0, "-2");
                    break;
                case -3:
                    loadPayResultUrl(return_url, out_trade_no, 0, "-3");
                    break;
                case -4:
                    loadPayResultUrl(return_url, out_trade_no, 0, "-4");
                    break;
                case -5:
                    loadPayResultUrl(return_url, out_trade_no, 0, "-5");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 收到事件后延迟重新加载当前页面，并在URL后追加 diy_id,s 参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5ToCustomPasterRefreshEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 339, new Class[]{H5ToCustomPasterRefreshEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 339, new Class[]{H5ToCustomPasterRefreshEvent.class}, Void.TYPE);
        } else {
            // The loading dialog stays up until the delayed reload below hides it.
            dialogHelper.showLoadingDialog();
            injectShareParams();

            // The reload waits 1000 ms after the share parameters are injected. new Handler()
            // binds to the main looper because this subscriber runs on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 377, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 377, new Class[0], Void.TYPE);
                    } else {
                        dialogHelper.hideLoadingDialog();
                        // With a null s or no current URL only the dialog is hidden and nothing is
                        // reloaded.
                        if (event.s != null && !TextUtils.isEmpty(currentUrl)) {
                            Uri uri = Uri.parse(currentUrl);
                            String hostName = uri.getHost();
                            String originSign = uri.getQueryParameter("sign");
                            StringBuilder mStringBuilder;
                            // The "" + prefix turns a null path into the string "null", so
                            // contains never throws.
                            String uriPath = "" + uri.getPath();
                            // Only pages without a "sign" parameter, on a whitelisted host or
                            // path, get their URL regenerated through HtmlCore. All others get the
                            // parameters appended directly.
                            if (TextUtils.isEmpty(originSign)
                                    && (isHostInDomain(hostName, WebViewConstants.WhiteList.WHITE_LIST_1)
                                    || isHostInDomain(hostName, WebViewConstants.WhiteList.WHITE_LIST_2)
                                    || isHostInDomain(hostName, WebViewConstants.WhiteList.WHITE_LIST_3)
                                    || isHostInDomain(hostName, WebViewConstants.WhiteList.WHITE_LIST_4)
                                    || isHostInDomain(hostName, WebViewConstants.WhiteList.WHITE_LIST_5)
                                    || uriPath.contains(WebViewConstants.WhiteList.WHITE_PATH_6))) {
                                mStringBuilder = new StringBuilder();
                                HtmlCore mHtmlCore = new HtmlCore(BrowserForNativeActivity.this, currentUrl, new HtmlCore.OnUrlGeneratedListener() {
                                    @Override
                                    public void onGenerated(boolean success, String url) {
                                        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 378, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 378, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
                                        } else {
                                            Log.e("onGenerated", " after url: " + url);
                                            // The generated URL is always joined with "&", unlike
                                            // the other branch, which chooses between "?" and "&".
                                            mStringBuilder.append(url).append("&").append("diy_id").append("=").append(event.diy_id).append("&").append("s").append("=").append(event.s);
                                            webView.loadUrl(mStringBuilder.toString());
                                        }
                                    }
                                });
                                mHtmlCore.generateUrl();
                            } else {
                                mStringBuilder = new StringBuilder();
                                if (currentUrl.contains("?")) {
                                    mStringBuilder.append(uri).append("&").append("diy_id").append("=").append(event.diy_id).append("&").append("s").append("=").append(event.s);
                                    LogUtil.d(TAG, "newurl: " + mStringBuilder.toString());
                                } else {
                                    mStringBuilder.append(uri).append("?").append("diy_id").append("=").append(event.diy_id).append("&").append("s").append("=").append(event.s);
                                }

                                webView.loadUrl(mStringBuilder.toString());
                            }

                        }
                    }
                }
            }, 1000);
        }

    }

    /**
     * The match ignores case. A domain with a leading dot, such as ".example.com", matches
     * "a.example.com" and "example.com". Without the dot, "example.com" matches itself and
     * "a.example.com". "badexample.com" never matches because the suffix check includes the dot.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase();
        String d = domain.toLowerCase();
        if (d.startsWith(".")) {
            return h.endsWith(d) || h.equals(d.substring(1));
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareResultEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 340, new Class[]{ShareResultEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 340, new Class[]{ShareResultEvent.class}, Void.TYPE);
            return;
        }
        String type = event.type;
        // The page callback runs only for "succ", "cancel" or "error", and only when a callback
        // object name is set. The default name is "", which skips the call.
        if ("succ".equals(type)) {
            if (!TextUtils.isEmpty(shareCallbackName))
                webView.loadUrl("javascript:window." + shareCallbackName + ".succ()");
        } else if ("cancel".equals(type)) {
            if (!TextUtils.isEmpty(shareCallbackName))
                webView.loadUrl("javascript:window." + shareCallbackName + ".cancel()");
        } else if ("error".equals(type)) {
            if (!TextUtils.isEmpty(shareCallbackName))
                webView.loadUrl("javascript:window." + shareCallbackName + ".error()");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewRefrshH5infoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 341, new Class[]{WebViewRefrshH5infoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 341, new Class[]{WebViewRefrshH5infoEvent.class}, Void.TYPE);
        } else {
            // This only re-injects the share parameters and does not reload the page.
            injectShareParams();
        }
    }

}
