/*
 * Opens the friend screen, resolved through the Router key usercenter/friend, for protocol path
 * "11". When the refresh parameter is "1", it first posts ReloadWebViewEvent, and parseParameters
 * must run before process for that flag to be seen.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "11")
public class UserFriendProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String refreshString; // 操作完成后是否刷新 1刷新 其他不用

    @Override
    public void process(Context context) {
        if(PatchProxy.isSupport(new Object[]{context} , this , changeQuickRedirect , false , 10931 , new Class[]{Context.class} , Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context} , this , changeQuickRedirect , false , 10931 , new Class[]{Context.class} , Void.TYPE);
        }else{
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/friend")));
            // The reload event is posted before the activity is started. Any value other than "1",
            // including a missing one, skips it.
            if ("1".equals(refreshString)) {// 操作完成后是否刷新 1刷新 其他不用
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
            startActivitySafely(context, intent);
        }
    }

    @Override
    public void parseParameters() {
        if(PatchProxy.isSupport(new Object[0] , this , changeQuickRedirect , false , 10932 , new Class[0] , Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0] , this , changeQuickRedirect , false , 10932 , new Class[0] , Void.TYPE);
        }else {
            // Only refresh is stored, since process reads nothing else.
            refreshString = getParameter("refresh");
        }
    }
}
