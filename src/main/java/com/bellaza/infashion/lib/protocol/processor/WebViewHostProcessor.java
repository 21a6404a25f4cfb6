/*
 * Opens a web container screen chosen by the perspective parameter and hands it the page settings
 * taken from the protocol parameters. parseParameters stores every value in fields. process then
 * lets checkSchemeParam remap Router entries when the url asks for it, picks the camera, video or
 * browser activity, fills the extras and launches. Camera pages, and non-video pages with
 * for_result "1", start for a result with request code 10003. Video pages start with a bottom
 * slide animation, and both of these routes need an Activity context. The remaining case uses
 * startActivitySafely.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "webview")
public class WebViewHostProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String btnhidden;// 是否隐藏导航栏右边的图标 1隐藏
    private String perspective;// 容器打开Deeplink的入口（camera、video，其他打开浏览器）
    private String title;// 导航栏标题
    private String url;
    /**
     * scene, id, videoURL and coverImageURL are passed through unchanged as extras of the same
     * names.
     */
    private String scene;
    private String id;
    private String videoURL;
    private String coverImageURL;
    private String refreshString; // 操作完成后是否刷新 1刷新 其他不用
    private String forResult; //1 forResult 非1不执行此逻辑
    /**
     * Holds the source screen. "from_paster_mall" and "from_diaryinrecordactivity" force sharing
     * off whatever btnhidden says.
     */
    private String from;

    @Override
    public void process(Context context) {
        if(PatchProxy.isSupport(new Object[]{context} , this , changeQuickRedirect , false , 10934 , new Class[]{Context.class} , Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context} , this , changeQuickRedirect , false , 10934 , new Class[]{Context.class} , Void.TYPE);
        }else{
            Intent intent = new Intent();
            // 如果存在url且有in_openappdisable=1需要开启容器降级
            checkSchemeParam();
            String showshare = btnhidden;
            if ("camera".equals(perspective)) {
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("camera/camerawebview")));
            } else if ("video".equals(perspective)) {
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("component/videowebview")));
            } else {
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("component/browser")));
            }
            intent.putExtra("webview_title", title);

            // For example, btnhidden "1" gives ifshowshare false, while null or "0" gives true;
            // the from check below can still turn true into false.
            if ("1".equals(showshare)) {
                intent.putExtra("ifshowshare", false);
            } else {
                intent.putExtra("ifshowshare", true);
            }
            // 从贴纸商城或日记页进入时不显示分享
            if("from_paster_mall".equals(from) || "from_diaryinrecordactivity".equals(from)){
                intent.putExtra("ifshowshare", false);
            }
            intent.putExtra("webview_url", url);
            intent.putExtra("scene", scene);
            intent.putExtra("id", id);
            intent.putExtra("videoURL", videoURL);
            intent.putExtra("coverImageURL", coverImageURL);
            if ("1".equals(refreshString)) {// 操作完成后是否刷新 1刷新 其他不用
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
            // perspective is checked before for_result. A camera page therefore always starts for
            // a result, and a video page never does, whatever for_result says.
            if ("camera".equals(perspective)) {
                // With a non-Activity context this branch launches nothing, although any
                // ReloadWebViewEvent above has already been posted.
                if ((context instanceof Activity)) {
                    InLauncher.startActivityForResult(context,intent,10003,null);
                }
            } else if ("video".equals(perspective)) {
                if ((context instanceof Activity)) {
                    InLauncher.startActivity(context, intent);
                    ((Activity) context).overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_bottom_out);
                }
            }else if("1".equals(forResult)){
                if ((context instanceof Activity)) {
                    InLauncher.startActivityForResult(context,intent,10003,null);
                }
            }else {
                startActivitySafely(context, intent);
            }
        }
    }

    /**
     * Reads in_openappdisable from the url's query string. Only the value "1" rebinds the
     * component/browser, component/videowebview and publish2/templateedit keys in Router to fixed
     * class names. An empty url skips parsing, and a url without the parameter leaves Router
     * unchanged.
     */
    private void checkSchemeParam() {
        if(PatchProxy.isSupport(new Object[0] , this , changeQuickRedirect , false , 10935 , new Class[0] , Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0] , this , changeQuickRedirect , false , 10935 , new Class[0] , Void.TYPE);
        }else {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String openAppDisable = uri.getQueryParameter("in_openappdisable");
                if ("1".equals(openAppDisable)) {
                    Router.setActivityClassName("component/browser", "com.bellaza.app.component.webview.BrowserForNativeActivity");
                    Router.setActivityClassName("component/videowebview", "com.bellaza.app.component.webview.VideoWebActivity");
                    Router.setActivityClassName("publish2/templateedit", "com.bellaza.infashion.publish.component.TemplateSplice.TemplateEditAct");
                }
            }
        }
    }

    @Override
    public void parseParameters() {
        if(PatchProxy.isSupport(new Object[0] , this , changeQuickRedirect , false , 10936 , new Class[0] , Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0] , this , changeQuickRedirect , false , 10936 , new Class[0] , Void.TYPE);
        }else {
            // Every value is stored here before process runs, and process reads only these fields,
            // not getParameter.
            btnhidden = getParameter("btnhidden");
            perspective = getParameter("perspective");
            title = getParameter("title");
            url = getParameter("url");
            scene = getParameter("scene");
            id = getParameter("id");
            videoURL = getParameter("videoURL");
            coverImageURL = getParameter("coverImageURL");
            refreshString = getParameter("refresh");
            forResult = getParameter("for_result");
            from = getParameter("from");
        }
    }
}
