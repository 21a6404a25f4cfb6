/*
 * Handles the "inshop" protocol path by opening the url parameter with a VIEW intent in the
 * browsable category, so Android resolves it to an app that can show that URI. An empty or missing
 * url does nothing.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ProtocolPath(path = "inshop")
public class InShopProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10851, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10851, new Class[]{Context.class}, Void.TYPE);
        } else {
            String url = getParameter("url");
            if (!TextUtils.isEmpty(url)) {
                // The string action is the value of Intent.ACTION_VIEW.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Uri.parse does not validate its input, so a malformed url still yields a Uri and
                // is passed to startActivitySafely.
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivitySafely(context, intent);
            }
        }
    }

    @Override
    public void parseParameters() {

    }
}
