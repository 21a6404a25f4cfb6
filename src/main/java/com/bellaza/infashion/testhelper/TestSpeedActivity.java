package com.bellaza.infashion.testhelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellaza.infashion.lib.base.activity.BaseActivity;

/**
 * Opens one online speed-test page of the network check in a WebView.
 */
public class TestSpeedActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";

    private WebView mWebView;

    public static Intent getLaunchIntent(Context context, String url) {
        Intent intent = new Intent(context, TestSpeedActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // pages open in this view, not in a browser
        mWebView.setWebViewClient(new WebViewClient());

        String url = getIntent() != null ? getIntent().getStringExtra(EXTRA_URL) : null;
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
