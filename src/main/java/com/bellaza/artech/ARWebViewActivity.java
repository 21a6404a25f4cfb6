/*
 * Shows a web page in a WebView created at runtime. It loads the URL from the "red_url" extra and
 * closes on the back button or on either of two EventBus events. Each method first asks PatchProxy
 * whether a patch handles the call and, if so, dispatches to it instead of running its own body.
 * onCreate registers with EventBus and inflates the layout; initViews then finds the views, builds
 * the WebView, binds the back button and loads the URL, in that order, because each step uses
 * fields that earlier steps set. Before loading, login cookies are written for the whitelisted
 * domains when the URL's host or path matches.
 */
package com.bellaza.artech;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bellaza.app.camera.R;
import com.bellaza.camera2.camerawebview.JsOperationFuck;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.busevent.RedPacketFinishRedirectAREvent;
import com.bellaza.infashion.lib.busevent.WebViewFinishEvent;
import com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ARWebViewActivity extends BaseActivity {
    /**
     * Static field passed to every PatchProxy check in this class, together with the method's
     * arguments, their types and its return type.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private WebView webView;
    private String redirectUrl;
    private RelativeLayout contentContainer;
    private View backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a patch is reported, the patched code runs in place of the whole body, including the
        // super call.
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2486, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2486, new Class[]{Bundle.class}, Void.TYPE);
        }else{
            super.onCreate(savedInstanceState);
            // EventBus rejects registering the same subscriber twice, so the check guards a
            // repeated onCreate on this instance.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            setContentView(R.layout.activity_ar_web_view);
            initViews();
        }

    }

    /**
     * Order matters: setupWebView adds the WebView to contentContainer found by findViews, and
     * loadRedirectUrl needs webView to be set or showUrl does nothing.
     */
    private void initViews() {
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2487, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2487, new Class[]{}, Void.TYPE);
		}else{
			findViews();
	        setupWebView();
	        bindBackButton();
	        loadRedirectUrl();
		}
    }

    private void findViews() {
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2488, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2488, new Class[]{}, Void.TYPE);
		}else{
	        backButton = findViewById(R.id.ar_web_view_back);
	        this.contentContainer = (RelativeLayout) findViewById(R.id.ar_web_view_content);
		}        
    }
    
    private void bindBackButton() {
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2489, new Class[]{}, Void.TYPE)){
    		PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2489, new Class[]{}, Void.TYPE);
    	}else{
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Here "this" is the anonymous listener, not the activity, so the listener
                	// instance is what PatchProxy receives.
                	if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2500, new Class[]{View.class}, Void.TYPE)){
                		PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2500, new Class[]{View.class}, Void.TYPE);
                	}else{
                		finish();    	
                	}
                }
            });
    	}
    }

    private void loadRedirectUrl() {
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2490, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2490, new Class[]{}, Void.TYPE);
		}else{
			// A missing extra gives null; syncCookies returns early on null or empty before
			// loadUrl receives it.
			redirectUrl = getIntent().getStringExtra("red_url");
	        showUrl(redirectUrl);
		}
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2491, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2491, new Class[]{}, Void.TYPE);
		}else{
			// Created in code and inserted at index 0, so it sits beneath any children the layout
			// already put in the container.
			webView = new WebView(this);
			contentContainer.addView(webView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	        webView.setWebChromeClient(new WebChromeClient() {
	        });
	        webView.setWebViewClient(new WebViewClient() {

	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            	if(PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 2501, new Class[]{WebView.class, String.class}, Boolean.TYPE)){
	            		return (Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 2501, new Class[]{WebView.class, String.class}, Boolean.TYPE);
	            	}else{
	                    // Each navigation is reloaded in this same WebView and reported as
	                    // handled, so links stay inside the activity.
	                    view.loadUrl(url);
	                    return true;                	
	            	}
	            }

	            @Override
	            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	            	if(PatchProxy.isSupport(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 2502, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE)){
	            		PatchProxy.accessDispatch(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 2502, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE);
	            	}else{
	                    // Any SSL error cancels the load rather than going on.
	                    handler.cancel();                	
	            	}
	            }
	        });
	        webView.getSettings().setSupportZoom(true);
	        webView.getSettings().setBuiltInZoomControls(true);
	        webView.setInitialScale(100);
	        // A fully transparent background lets the container show through the page.
	        webView.setBackgroundColor(0x00000000);
	        webView.setVerticalScrollBarEnabled(false);
	        webView.setHorizontalScrollBarEnabled(false);
	        // Wide viewport with overview mode fits wide pages to the screen width.
	        webView.getSettings().setUseWideViewPort(true);
	        webView.getSettings().setLoadWithOverviewMode(true);
	        webView.getSettings().setJavaScriptEnabled(true);    
	        // Exposes the bridge object to page scripts under the name "client"; both callbacks
	        // are empty, so refresh and redirect requests from the page change nothing here.
	        webView.addJavascriptInterface(new JsOperationFuck(this,new JsOperationFuck.JsCallback() {
				@Override
				public void setRefresh(boolean needRefresh) {
				}
				@Override
				public void getRedirect(String redirectUrl) {	
				}
			}), "client");
		}
    }

    @Override
    public void onResume() {
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2492, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2492, new Class[]{}, Void.TYPE);
		}else{
			super.onResume();
		}
    }

    @Override
    public void onPause() {
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2493, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2493, new Class[]{}, Void.TYPE);
		}else{
			super.onPause();
		}
    }

    @Override
    public void onStop() {
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2494, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2494, new Class[]{}, Void.TYPE);
		}else{
			super.onStop();
		}
    }

    @Override
    public void onDestroy() {
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2495, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2495, new Class[]{}, Void.TYPE);
		}else{
			super.onDestroy();
			if (EventBus.getDefault().isRegistered(this)) {
	            EventBus.getDefault().unregister(this);
	        }
	        // The WebView is stopped and detached from the container, and only then destroyed.
	        if (webView != null) {
	            webView.stopLoading();
	            webView.removeAllViews();
	            contentContainer.removeView(webView);
	            webView.destroy();
	        }			
		}
    }

    public void showUrl(String url) {
    	if(PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 2496, new Class[]{String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 2496, new Class[]{String.class}, Void.TYPE);
		}else{
			// Before setupWebView has run, webView is null and the call does nothing.
			if (webView != null) {
	            syncCookies(url);
	            webView.loadUrl(url);
	        }
		}
    }

    /**
     * 为白名单域名设置登录 cookie
     */
    private void syncCookies(String url) {
    	if(PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 2497, new Class[]{String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 2497, new Class[]{String.class}, Void.TYPE);
		}else{
			if (TextUtils.isEmpty(url)) {
	            return;
	        }
	        Uri uri = Uri.parse(url);
	        String host = uri.getHost();
	        String path = uri.getPath();
	        // Checks the host against the six whitelisted domains with isWhiteListHost.
	        boolean hostAllowed = isWhiteListHost(host, WhiteList.WHITE_LIST_1) || isWhiteListHost(host, WhiteList.WHITE_LIST_2)
					|| isWhiteListHost(host, WhiteList.WHITE_LIST_3) || isWhiteListHost(host, WhiteList.WHITE_LIST_4)
					|| isWhiteListHost(host, WhiteList.WHITE_LIST_5) || isWhiteListHost(host, WhiteList.WHITE_LIST_6);
	        // A path containing WHITE_PATH_6 also qualifies, even on a host outside the list.
	        if (hostAllowed
					|| path.contains(WhiteList.WHITE_PATH_6)) {// 关键位置：只允许指定域名的H5请求带上hAuth
	            String cookiestr = HttpInitializer.getAuthCookieStringFromCookies();
	            if (!TextUtils.isEmpty(cookiestr)) {
	                CookieSyncManager.createInstance(this);
	                CookieManager cookieManager = CookieManager.getInstance();
	                cookieManager.setAcceptCookie(true);
	                // The cookie is written for all six whitelisted domains whichever one matched;
	                // the exact host is added only when the host itself matched.
	                cookieManager.setCookie(WhiteList.WHITE_LIST_1, cookiestr + ";" + " domain=" + WhiteList.WHITE_LIST_1);
	                cookieManager.setCookie(WhiteList.WHITE_LIST_2, cookiestr + ";" + " domain=" + WhiteList.WHITE_LIST_2);
	                cookieManager.setCookie(WhiteList.WHITE_LIST_3, cookiestr + ";" + " domain=" + WhiteList.WHITE_LIST_3);
	                cookieManager.setCookie(WhiteList.WHITE_LIST_4, cookiestr + ";" + " domain=" + WhiteList.WHITE_LIST_4);
	                cookieManager.setCookie(WhiteList.WHITE_LIST_5, cookiestr + ";" + " domain=" + WhiteList.WHITE_LIST_5);
	                cookieManager.setCookie(WhiteList.WHITE_LIST_6, cookiestr + ";" + " domain=" + WhiteList.WHITE_LIST_6);

	                if (hostAllowed) {
	                    cookieManager.setCookie(host, cookiestr + ";" + " domain=" + host);
	                }
	            }

	            // When the cookie string was empty, createInstance above was skipped, and sync can
	            // throw IllegalStateException; the catch creates the instance with the application
	            // context and retries.
	            try {
	                CookieSyncManager.getInstance().sync();
	            } catch (IllegalStateException e) {
	                CookieSyncManager.createInstance(getApplicationContext());
	                CookieSyncManager.getInstance().sync();
	            }
	        }
		} 
    }

    /**
     * A domain with a leading dot matches the bare domain or any host ending with it. Otherwise
     * the host must equal the domain or end with "." plus it: for "example.com", "a.example.com"
     * matches but "notexample.com" does not.
     */
    private static boolean isWhiteListHost(String host, String domain) {
        if (domain.startsWith(".")) {
            return host.endsWith(domain) || host.equals(domain.substring(1));
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RedPacketFinishRedirectAREvent event) {
    	if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2498, new Class[]{RedPacketFinishRedirectAREvent.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2498, new Class[]{RedPacketFinishRedirectAREvent.class}, Void.TYPE);
		}else{
			// Hands the event's scene back to the caller with result code 1 before closing.
			Intent intent = new Intent();
            intent.putExtra("scene_id", event.scene);
            setResult(1, intent);
            finish();
		}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewFinishEvent event) {
    	if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2499, new Class[]{WebViewFinishEvent.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2499, new Class[]{WebViewFinishEvent.class}, Void.TYPE);
		}else{
			// Closes the page whenever a WebViewFinishEvent is posted, on the main thread.
			finish();
		}
    }
}
