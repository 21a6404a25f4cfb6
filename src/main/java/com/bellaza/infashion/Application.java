/*
 * Host Application that, at startup, applies hot-fix patches, wires the router and protocol
 * parsers, starts the ServiceManager and then creates two module Application classes by
 * reflection. attachBaseContext reads the install channel. For channels that HotFixManager
 * enables, it runs startFixFromLocal before onCreate. onCreate later runs startFixFromHttp and
 * EarlierStatistics for the same channel. Both URI parsers delegate to InProtocolParser, and
 * routes with no target lead to RouterNotFoundActivity. currentChannel must be set in
 * attachBaseContext before onCreate reads it.
 */
package com.bellaza.infashion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.bellaza.infashion.jacoco.JacocoUtils;
import com.bellaza.infashion.protocol.InProtocolParser;
import com.bellaza.lib.comm.robust.EarlierStatistics;
import com.bellaza.lib.comm.robust.HotFixManager;
import com.bellaza.protocol.Protocol;
import com.bellaza.router.IProtocolParser;
import com.bellaza.router.Router;
import com.bellaza.router.RouterNotFoundHandler;
import com.bellaza.service.ServiceManager;
import com.meituan.android.walle.WalleChannelReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Host module's Application
 */
public class Application extends MultiDexApplication {

    public static ChangeQuickRedirect changeQuickRedirect;

    String TAG = "HostApplication";
    private String currentChannel;

    @Override
    public void attachBaseContext(Context base) {
        // When a patch replaces this method, the early return skips super.attachBaseContext as
        // well, so the replacement has to call it itself.
        if (PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, 6308, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, 6308, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.attachBaseContext(base);
        // receivers that a host creates before onCreate (JYPushReceiver) read the context here
        ContextProvider.init(this);
        // Walle reads the channel written into the APK; "itugo" is the default returned when none
        // is present.
        currentChannel = WalleChannelReader.getChannel(this, "itugo");
        Log.i(TAG,"current channel: "+currentChannel);
        // The local patch step runs here, before onCreate, so it is done before the router,
        // services and modules are set up.
        if (HotFixManager.getInstance(this).isChannelEnable(currentChannel)) {
            HotFixManager.getInstance(this).startFixFromLocal();
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6309, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6309, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        JacocoUtils.init(this);

        // These run before the module Applications are created below, so those modules find the
        // router, the protocol parser and ServiceManager already configured.
        initRouter();
        initProtocol();
        initService();


        // start and end bracket only the two reflective module inits and report under TAG.
        TimeConsumeStat.start();
        // Modules are created in this order. HostUtils logs a missing class and skips it, so the
        // host still finishes starting.
        HostUtils.initApplication(this, "com.bellaza.lib.in.delegate.InApplication");
        HostUtils.initApplication(this, "com.bellaza.app.camera.Application");
        TimeConsumeStat.end(TAG,"reflect init application");

        // Checked again with the channel saved in attachBaseContext; the HTTP patch step and
        // EarlierStatistics.sendAllDatas run only for enabled channels.
        if (HotFixManager.getInstance(this).isChannelEnable(currentChannel)) {
            HotFixManager.getInstance(this).startFixFromHttp();
            EarlierStatistics.sendAllDatas(this);
        }


    }

    private void initRouter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6310, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6310, new Class[0], Void.TYPE);
            return;
        }
        Router.init(this);
        // Router and Protocol each get their own parser, built on different interfaces, but both
        // map a URI to a path through InProtocolParser.parsePath, so both lookups agree.
        Router.configProtocol(new IProtocolParser() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String parsePath(@NonNull Uri uri) {
                if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 6313, new Class[]{Uri.class}, String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 6313, new Class[]{Uri.class}, String.class);
                } else {
                    return InProtocolParser.parsePath(uri);
                }
            }
        });
        // Fallback for paths with no registered activity: getActivityClassName names
        // RouterNotFoundActivity, and noActivityFound starts that activity directly.
        Router.setNotFoundHandler(new RouterNotFoundHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getActivityClassName(String pathName) {
                if (PatchProxy.isSupport(new Object[]{pathName}, this, changeQuickRedirect, false, 6314, new Class[]{String.class}, String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{pathName}, this, changeQuickRedirect, false, 6314, new Class[]{String.class}, String.class);
                } else {
                    return RouterNotFoundActivity.class.getName();
                }
            }

            @Override
            public void noActivityFound(Context context, String originPathName, String protocol) {
                if (PatchProxy.isSupport(new Object[]{context, originPathName, protocol}, this, changeQuickRedirect, false, 6315, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, originPathName, protocol}, this, changeQuickRedirect, false, 6315, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
                } else {
                    //you can start a new activity
                    Intent intent = new Intent(context, RouterNotFoundActivity.class);
                    // NEW_TASK is required when starting an activity from a non-Activity context
                    // such as the Application; the unresolved path travels in the extra
                    // "pathname".
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("pathname", originPathName);
                    context.startActivity(intent);
                }
            }
        });
    }

    private void initProtocol() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6311, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6311, new Class[0], Void.TYPE);
            return;
        }
        // Fully qualified because com.bellaza.router.IProtocolParser is already imported under the
        // same simple name.
        Protocol.configProtocol(new com.bellaza.protocol.IProtocolParser() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String parsePath(Uri uri) {
                if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 6316, new Class[]{Uri.class}, String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 6316, new Class[]{Uri.class}, String.class);
                } else {
                    return InProtocolParser.parsePath(uri);
                }
            }
        });
    }

    private void initService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6312, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6312, new Class[0], Void.TYPE);
        } else {
            ServiceManager.init(this, true);
        }
    }
}
