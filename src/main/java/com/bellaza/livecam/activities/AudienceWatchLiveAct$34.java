/*
 * Click listener that opens the live's shop_url as an in-app page through H5AnalyzeUtils.gotoPage.
 */
package com.bellaza.livecam.activities;

import android.text.TextUtils;
import android.view.View;

import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;

/**
 * 小店跳转
 */
final class AudienceWatchLiveAct$34 implements View.OnClickListener {
    final AudienceWatchLiveAct this$0;

    AudienceWatchLiveAct$34(AudienceWatchLiveAct this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onClick(View v) {
        // liveBean is null-checked but its data is read directly, so data must be set whenever
        // liveBean is. A null or empty shop_url makes the click do nothing.
        if (this.this$0.liveBean != null && !TextUtils.isEmpty(this.this$0.liveBean.data.shop_url)) {
            // The base context is used for navigation, and an empty string is passed as the third
            // argument.
            H5AnalyzeUtils.gotoPage(this.this$0.getBaseContext(), this.this$0.liveBean.data.shop_url, "");
        }
    }
}
