/*
 * Runs an in-app authorization step: a logged-in user approves a requesting client app in a web
 * page, and the result is sent back to that app. onCreate binds the views and configures the
 * WebView, then authLogicProcess reads the launching intent and the stored login data. It then
 * loads the authorize page, reports a cancel, or hands off to MainActivity to log in, and it runs
 * again from onNewIntent when that screen returns. The page's "oauth" redirect is checked against
 * mStateCode and turned into a BeanAuthResp, which handleAuthResp maps to success, retry or
 * failure. Each outcome except the retry toast passes through onResponse, which addresses the
 * client by the app id kept in InLoginPrif and then finishes the activity.
 */
package com.bellaza.infashion.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.widget.NotOverlayToast;
import com.bellaza.infashion.login.bean.BeanAuthResp;
import com.bellaza.infashion.login.event.LoginAuthEvent;
import com.bellaza.infashion.login.open.InApiConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class LoginAuthActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = LoginAuthActivity.class.getSimpleName();

    /**
     * Sent as the error code for both success and cancel; it matches the "0" case that
     * handleAuthResp treats as success.
     */
    private static final String SUCCESS_ERROR_CODE = "0";

    /**
     * Static Robust hook field read by every PatchProxy check below; the anonymous clients declare
     * their own copies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mBackTv;
    private TextView mRetryTv;
    private ProgressBar mProgressBar;
    /**
     * Hosts the authorize page; destroyed in onDestroy, after which it must not be used.
     */
    private WebView mWebView;

    /**
     * Used only to show the retry message for response code 32103.
     */
    private NotOverlayToast mToast;

    /**
     * Reloaded from LoginPrefs on each authLogicProcess pass; its _token decides isLogined and is
     * sent as the token query parameter.
     */
    private BeanLoginData mLoginData;

    /**
     * Set when the launching intent carries a client app id in "_in_open_auth_req_app_id".
     */
    private boolean mFromSdk;
    /**
     * Set when the launching intent is marked "_activity_from" = "MainActivity"; authLogicProcess
     * then reports a cancel if there is still no login.
     */
    private boolean mFromLoginActivity;
    /**
     * New value on every doH5AuthLogic call; handleUri rejects a callback whose "state" differs,
     * so only the most recently loaded page can complete.
     */
    private String mStateCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a Robust patch supports this method, accessDispatch runs the patched body and the
        // original body is skipped; the same guard opens every method here except isLogined.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14240, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14240, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.activity_login_auth);

        initView();

        // Runs after initView because doH5AuthLogic loads into mWebView and the response paths may
        // use mToast.
        authLogicProcess();
    }

    private void handleIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14241, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14241, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            Log.e(TAG, "intent is null, finish auth");
            finish();
        }
        // The client id is stored in InLoginPrif rather than a field, so later passes launched
        // without this extra, and onResponse, still address the same client.
        String clientAppId = intent.getStringExtra("_in_open_auth_req_app_id");
        if (clientAppId != null) {
            mFromSdk = true;
            InLoginPrif.init(this);
            InLoginPrif.setLastAuthAppId(clientAppId);
        } else {
            // Without a client id, only a launch marked as coming from MainActivity is accepted;
            // any other launch finishes the activity.
            String fromActivity = intent.getStringExtra("_activity_from");
            if("MainActivity".equals(fromActivity)) {
                mFromLoginActivity = true;
            } else {
                Log.e(TAG, "intent has no appid, finish auth");
                finish();
            }
        }
    }

    /**
     * Called from onCreate and from every onNewIntent, so the login state is re-read each time the
     * activity is brought back.
     */
    private void authLogicProcess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14242, new Class[0], Void.TYPE);
            return;
        }
        handleIntent();
        mLoginData = LoginPrefs.getInstance(this).getLoginData();
        // Being logged in takes priority over how the activity was launched. For example,
        // returning from MainActivity with a token loads the page; returning there without a token
        // sends a cancel; an SDK launch without a token goes to login.
        if (isLogined()) {
            doH5AuthLogic();
        } else if (mFromLoginActivity){
            handleBack();
        } else if (mFromSdk) {
            // Sticky, so EventBus keeps the event and delivers it to a subscriber that registers
            // after MainActivity starts.
            EventBus.getDefault().postSticky(new LoginAuthEvent());
            Intent intent = new Intent(this, MainActivity.class);
            // Marks the login screen as launched from here.
            intent.putExtra("_activity_from", "LoginAuthActivity");
            InLauncher.startActivity(this,intent);
        } else {
            // Neither flag is set, so the client receives a failure with code "99999" and a fixed
            // message.
            onResponseFail("99999", "\u672a\u77e5\u9519\u8bef");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14243, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14244, new Class[0], Void.TYPE);
            return;
        }
        // The WebView is released before the activity's own teardown in super.onDestroy.
        destroyWebView();
        super.onDestroy();
    }

    private void destroyWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14245, new Class[0], Void.TYPE);
            return;
        }
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14246, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14246, new Class[0], Void.TYPE);
            return;
        }
        mWebView = (WebView) findViewById(R.id.login_auth_wv_auth);
        mProgressBar = (ProgressBar) findViewById(R.id.login_auth_progress_bar);
        mBackTv = (TextView) findViewById(R.id.login_auth_back);
        mRetryTv = (TextView)findViewById(R.id.login_auth_retry);

        // Both buttons are handled in onClick, which tells them apart by view id.
        mBackTv.setOnClickListener(this);
        mRetryTv.setOnClickListener(this);

        initWebViewConfig();
        mToast = new NotOverlayToast(this);
    }

    private void initWebViewConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14247, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14247, new Class[0], Void.TYPE);
            return;
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays the page out to the screen width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Mirrors page load progress, 0 to 100, into the progress bar.
        mWebView.setWebChromeClient(new WebChromeClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (PatchProxy.isSupport(new Object[]{view, newProgress}, this, changeQuickRedirect, false, 14259, new Class[]{WebView.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, newProgress}, this, changeQuickRedirect, false, 14259, new Class[]{WebView.class, int.class}, Void.TYPE);
                    return;
                }
                super.onProgressChanged(view, newProgress);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageFinished(WebView view, String url) {
                if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 14260, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 14260, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                // Clearing history after each load makes canGoBack mostly false, so onBackPressed
                // reports a cancel instead of stepping back to an earlier page, such as the one
                // shown before a retry.
                mWebView.clearHistory();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 14261, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 14261, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                    return;
                }
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (PatchProxy.isSupport(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 14262, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 14262, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE);
                    return;
                }
                // Cancelling abandons the page whose certificate failed to verify; nothing is sent
                // to the client from here.
                handler.cancel();
                Log.e("onReceivedSslError", "onReceivedSslError");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 14263, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 14263, new Class[]{WebView.class, String.class}, Boolean.TYPE);
                }
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if ("oauth".equals(uri.getHost())) {
                        handleUri(uri);
                        return true;
                    }
                }
                // Every other URL keeps the WebView's default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void handleUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 14248, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 14248, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        Log.d(TAG, "Location uri is " + uri.toString());
        String clientAppId = InLoginPrif.getLastAuthAppId();
        if (uri.getScheme().equals(clientAppId)) {
            Log.w(TAG, getString(R.string.login_auth_client_id_not_fit));
        }
        // The state must match the one sent by the latest doH5AuthLogic; if it is null because no
        // page was built, or if it differs, the client gets failure "99999" and the activity
        // finishes.
        if (mStateCode == null || !mStateCode.equals(uri.getQueryParameter("state"))) {
            onResponseFail("99999", "\u672a\u77e5\u9519\u8bef");
            return;
        }
        BeanAuthResp resp = new BeanAuthResp();
        // err_code is later parsed as an integer by handleAuthResp, and code is the authorization
        // code passed to the client on success.
        resp.code = uri.getQueryParameter("err_code");
        resp.msg = uri.getQueryParameter("err_msg");
        resp.data.code = uri.getQueryParameter("code");
        handleAuthResp(resp);
    }


    /**
     * Also called by the retry button, so each retry sends a fresh state value and invalidates
     * callbacks from pages loaded earlier.
     */
    private void doH5AuthLogic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14249, new Class[0], Void.TYPE);
            return;
        }
        String clientAppId = InLoginPrif.getLastAuthAppId();
        // The host constant is set as an encoded path with no scheme on the builder, so the
        // resulting string begins with the constant itself, followed by the "sdk/authorize"
        // segment and the query.
        Uri uri = new Uri.Builder()
                .encodedPath(InApiConstants.AUTH_HTTP_HOST)
                .appendEncodedPath("sdk/authorize")
                .appendQueryParameter("client_id", clientAppId)
                .appendQueryParameter("token", mLoginData._token)
                .appendQueryParameter("scope", "get_user_info")
                .appendQueryParameter("state", (mStateCode = String.valueOf(System.currentTimeMillis())))
                .build();
        mWebView.loadUrl(uri.toString());
    }

    /**
     * No PatchProxy guard; a non-null token counts as logged in.
     */
    private boolean isLogined() {
        return mLoginData._token != null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 14250, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 14250, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // setIntent must come first, because handleIntent reads getIntent(); without it the pass
        // would classify the old launch intent again.
        setIntent(intent);
        authLogicProcess();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14251, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14251, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.login_auth_back) {
            handleBack();
        } else if (viewId == R.id.login_auth_retry) {
            // Retry rebuilds and reloads the authorize page with a new state.
            doH5AuthLogic();
        }

    }

    private void handleAuthResp(BeanAuthResp resp) {
        if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 14252, new Class[]{BeanAuthResp.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 14252, new Class[]{BeanAuthResp.class}, Void.TYPE);
            return;
        }
        if (resp == null) {
            Log.d(TAG, "resp should not null!");
            return;
        }
        // err_code is parsed as an integer. For example, "0" sends success with the auth code, and
        // "32103" only shows a toast, leaving the page open and the activity running. Any other
        // value, such as "10001", sends failure with that code and err_msg.
        switch (Integer.valueOf(resp.code)) {
            case 0:
                onResponseSuccess(resp.data);
                break;
            case 32103:
                mToast.toastShow(getString(R.string.login_auth_retry_toast), Toast.LENGTH_SHORT);
                break;
            default:
                onResponseFail(resp.code, resp.msg);
                break;
        }
    }

    private void onResponseCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14253, new Class[0], Void.TYPE);
            return;
        }
        // A cancel has status 1, code "0", and no message or data.
        onResponse(1, SUCCESS_ERROR_CODE, null, null);
    }


    private void onResponseFail(String errCode, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 14254, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 14254, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // A failure has status 2 and carries the given code and message both as the extra message
        // and as the auth message.
        onResponse(2, errCode, errMsg, null);
    }

    private void onResponseSuccess(BeanAuthResp.BaseAuthRespData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 14255, new Class[]{BeanAuthResp.BaseAuthRespData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 14255, new Class[]{BeanAuthResp.BaseAuthRespData.class}, Void.TYPE);
            return;
        }
        // Only the success path passes data, whose code onResponse reads.
        onResponse(0, SUCCESS_ERROR_CODE, null, data);
    }

    /**
     * 带回调结果给调用方
     *
     * @param status      状态值, 0 - success, 1 - cancel, 2 - fail
     * @param errCode     错误码
     * @param errMsg      错误信息
     * @param dataForAuth 授权结果实体
     */
    private void onResponse(int status, String errCode, String errMsg, BeanAuthResp.BaseAuthRespData dataForAuth) {
        if (PatchProxy.isSupport(new Object[]{status, errCode, errMsg, dataForAuth}, this, changeQuickRedirect, false, 14256, new Class[]{int.class, String.class, String.class, BeanAuthResp.BaseAuthRespData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status, errCode, errMsg, dataForAuth}, this, changeQuickRedirect, false, 14256, new Class[]{int.class, String.class, String.class, BeanAuthResp.BaseAuthRespData.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent("com.bellaza.infashion.open.LOGIN_AUTH_ACTION");
        // Data of the form "<appId>://" directs the implicit intent to the client app handling
        // that scheme.
        intent.setData(Uri.parse(InLoginPrif.getLastAuthAppId() + "://"));
        intent.putExtra("_in_open_extra_type", 1);
        intent.putExtra("_in_open_extra_code", errCode);
        intent.putExtra("_in_open_extra_message", errMsg);
        // For example, a success adds status 0 with the auth code, while a cancel adds status 1
        // with a null message.
        if (status == 0) {
            intent.putExtra("_in_open_auth_status", 0);
            intent.putExtra("_in_open_auth_code", dataForAuth.code);
        } else {
            intent.putExtra("_in_open_auth_status", status);
            intent.putExtra("_in_open_auth_message", errMsg);
        }
        // If no installed activity matches, startActivity throws ActivityNotFoundException before
        // finish runs; otherwise each result closes this screen.
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14257, new Class[0], Void.TYPE);
            return;
        }
        // Steps back in page history when possible, otherwise reports a cancel to the client.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            handleBack();
        }
    }

    /**
     * Shared by the back button, the system back key and the not-logged-in return from
     * MainActivity; each reports a cancel.
     */
    private void handleBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14258, new Class[0], Void.TYPE);
            return;
        }
        onResponseCancel();
    }
}
