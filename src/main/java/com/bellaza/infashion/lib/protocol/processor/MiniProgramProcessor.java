/*
 * Opens a WeChat mini program for the "wxminiprog" link. parseParameters stores the name and path
 * parameters. process then builds a WXLaunchMiniProgram request from them and sends it through an
 * IWXAPI. That IWXAPI is created with the app id from the wechat_app_id_pay string resource.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.lib.in.delegate.R;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@ProtocolPath(path = "wxminiprog")
public class MiniProgramProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect; // Robust patch hook
    private String name;
    private String path;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10855, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10855, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // A new IWXAPI is created on each call, keyed by the app id read from resources.
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id_pay));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = name; // 填小程序原始id
        // A null or empty path leaves req.path unset, so only a non-empty link value is applied.
        if (!TextUtils.isEmpty(path))
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // The type is fixed at 0 whatever the link parameters hold.
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        // The return value of sendReq is not checked, and no activity is started here.
        api.sendReq(req);
    }


    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10856, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10856, new Class[0], Void.TYPE);
            return;
        }
        name = getParameter("name");
        path = getParameter("path");
    }
}
