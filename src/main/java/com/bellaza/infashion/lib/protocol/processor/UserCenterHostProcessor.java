/*
 * Turns a user-center protocol request into either a screen launch or an EventBus message.
 * parseParameters copies the refresh and type parameters into fields, and it must run before
 * process, which only reads those fields. process then strips the first character of the inherited
 * path and matches the rest against the subpaths in the annotation. Most branches resolve a target
 * activity through Router. Weibo, weixin and qq binding and the contacts upload post events
 * instead. A refresh value of "1" also posts ReloadWebViewEvent on the editprofile, general
 * accountsecure, contactfriend, weibofriend, addfriend and sysMessList branches.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.GoToBindSinaEvent;
import com.bellaza.infashion.lib.busevent.RefreshWebviewEvent;
import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.busevent.webview.GoBindQQEvent;
import com.bellaza.infashion.lib.busevent.webview.GoToBindWXEvent;
import com.bellaza.infashion.lib.function.ContactsTool;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = {"usercenter", "usercenter/editprofile", "usercenter/accountsecure", "usercenter/contactfriend", "usercenter/weibofriend", "usercenter/addfriend", "usercenter/contactupload", "usercenter/sysMessList"})
public class UserCenterHostProcessor extends AbsProtocolProcessor {
    // When PatchProxy.isSupport accepts this for a method's id, that method forwards its arguments
    // to accessDispatch and none of its own body runs.
    public static ChangeQuickRedirect changeQuickRedirect;

    private String refreshString; // 操作完成后是否刷新 1刷新 其他不用
    // Holds the "type" parameter, and only the accountsecure branch reads it. Null, or any value
    // other than weibo, weixin, qq or phone, selects the general binding page.
    private String type;

    @Override
    public void process(Context context) {
        if(PatchProxy.isSupport(new Object[]{context} , this , changeQuickRedirect , false , 10927 , new Class[]{Context.class} , Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context} , this , changeQuickRedirect , false , 10927 , new Class[]{Context.class} , Void.TYPE);
        }else{
            Intent intent = new Intent();
            // Drops the first character, so "/editprofile" becomes "editprofile", and writes the
            // trimmed value back into the inherited field. An empty or null path is left as is and
            // matches no branch.
            if (!TextUtils.isEmpty(path)) {
                path = path.substring(1, path.length());
            }
            if ("editprofile".equals(path)) {// 编辑个人资料
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/edituserinfo")));
                if ("1".equals(refreshString)) {// 操作完成后是否刷新 1刷新 其他不用
                    EventBus.getDefault().post(new ReloadWebViewEvent());
                }
            } else if ("accountsecure".equals(path)) {// 账号绑定
                // These three bindings are handed to EventBus listeners, and the intent is left
                // without a component.
                if ("weibo".equals(type)) {// 绑定新浪微博
                    EventBus.getDefault().post(new GoToBindSinaEvent());
                } else if ("weixin".equals(type)) {// 绑定微信
                    EventBus.getDefault().post(new GoToBindWXEvent());
                } else if ("qq".equals(type)) {// 绑定qq
                    EventBus.getDefault().post(new GoBindQQEvent());
                } else if ("phone".equals(type)) {// 绑定手机
                    // Opens the same menbindmobile screen as the general page below, told apart
                    // only by the bind_mobile extra. No reload event is posted on this branch.
                    intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/menbindmobile")));
                    intent.putExtra("bind_mobile", "bindmobile");

                } else {// 总的账号绑定页面（没有传type字段）
                    intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/menbindmobile")));
                    if ("1".equals(refreshString)) {// 操作完成后是否刷新 1刷新 其他不用
                        EventBus.getDefault().post(new ReloadWebViewEvent());
                    }
                }
            } else if ("contactfriend".equals(path)) {// 通过通讯录找朋友
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/bindcontact")));
                if ("1".equals(refreshString)) {// 操作完成后是否刷新 1刷新 其他不用
                    EventBus.getDefault().post(new ReloadWebViewEvent());
                }
            } else if ("weibofriend".equals(path)) {// 通过微博找朋友
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/bindsina")));
                if ("1".equals(refreshString)) {// 操作完成后是否刷新 1刷新 其他不用
                    EventBus.getDefault().post(new ReloadWebViewEvent());
                }
            } else if ("addfriend".equals(path)) {// 通过用户名关注页面
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/addfriend")));
                if ("1".equals(refreshString)) {// 操作完成后是否刷新 1刷新 其他不用
                    EventBus.getDefault().post(new ReloadWebViewEvent());
                }
            } else if ("contactupload".equals(path)) {// 通知查找朋友通讯录上传
                ContactsTool contactsTool = new ContactsTool(context, ContactsTool.UPLOAD_TYPE.UPLOAD);
                contactsTool.upload();
                // The listener reports back through RefreshWebviewEvent: code 3 with the given
                // reason on failure, and code 1 with SUCCESS when an UPLOAD completes.
                contactsTool.setOnUploadListener(new ContactsTool.OnUploadListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailed(ContactsTool.FAILED_REASON reason) {
                        if(PatchProxy.isSupport(new Object[]{reason} , this , changeQuickRedirect , false , 10930 , new Class[]{ContactsTool.FAILED_REASON.class} , Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{reason} , this , changeQuickRedirect , false , 10930 , new Class[]{ContactsTool.FAILED_REASON.class} , Void.TYPE);
                        }else{
                            EventBus.getDefault().post(new RefreshWebviewEvent(3, reason));
                        }
                    }

                    @Override
                    public void onOk(ContactsTool.UPLOAD_TYPE type, int uploadCount) {
                        if(PatchProxy.isSupport(new Object[]{type,new Integer(uploadCount)} , this , changeQuickRedirect , false , 10929 , new Class[]{ContactsTool.UPLOAD_TYPE.class,Integer.TYPE} , Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{type,new Integer(uploadCount)} , this , changeQuickRedirect , false , 10929 , new Class[]{ContactsTool.UPLOAD_TYPE.class,Integer.TYPE} , Void.TYPE);
                        }else {
                            // Any other upload type reaching this callback posts nothing.
                            if (type.equals(ContactsTool.UPLOAD_TYPE.UPLOAD)) {
                                EventBus.getDefault().post(new RefreshWebviewEvent(1, ContactsTool.FAILED_REASON.SUCCESS));
                            }
                        }
                    }
                });
                // Posted as soon as the upload has been started, independent of the listener
                // callbacks above.
                EventBus.getDefault().post(new RefreshWebviewEvent(0, ContactsTool.FAILED_REASON.SUCCESS));
            } else if ("sysMessList".equals(path)) {// 系统消息列表
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/mymessage")));
                // The "type" extra is fixed to "comment" here, not taken from the type parameter.
                intent.putExtra("type", "comment");
                if ("1".equals(refreshString)) {// 操作完成后是否刷新 1刷新 其他不用
                    EventBus.getDefault().post(new ReloadWebViewEvent());
                }
            }
            // Every branch reaches this call, including the event-only ones, with whatever
            // component that branch set, if any.
            startActivitySafely(context, intent);
        }
    }

    @Override
    public void parseParameters() {
        if(PatchProxy.isSupport(new Object[0] , this , changeQuickRedirect , false , 10928 , new Class[0] , Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0] , this , changeQuickRedirect , false , 10928 , new Class[0] , Void.TYPE);
        }else {
            refreshString = getParameter("refresh");
            type = getParameter("type");
        }
    }
}
