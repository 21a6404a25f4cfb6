package com.bellaza.lib.in.delegate.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortcutUtil {
    /**
     * Each method in this class starts with a PatchProxy guard on this field. When the guard
     * reports support, the method returns the dispatched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 请求为本应用创建桌面快捷方式
     *
     * @param context
     * @return 是否成功
     */
    public static boolean requestPanShortcut(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24506, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24506, new Class[]{Context.class}, Boolean.TYPE);
        }
        // Returns false only when the launcher cannot accept shortcuts at all; every later path
        // either requests a shortcut or finds one already present.
        if (!isRequestPinShortcutSupported(context)) {
            return false;
        }
        // The dynamic shortcut (id in_camera_dynamic) is separate from the pinned one. It is
        // published at most once, and its boolean result is ignored here.
        if (android.os.Build.VERSION.SDK_INT >= 25 && !isDynamicShortcutAdded(context)) {
            //动态快捷方式
            publishDynamicShortcut(context);
        }

        // On this path the caller gets false whenever a pin is requested, because
        // pinShortcutWithManager returns false. Confirmation comes asynchronously through
        // ShortCutReceiver.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isPinnedShortcutAdded(context)) {
                return pinShortcutWithManager(context);
            }
        } else if (android.os.Build.VERSION.SDK_INT >= 25) {
            if (!isPinnedShortcutAdded(context)) {
                return sendInstallShortcutBroadcast(context);
            }
        } else {
            if (!hasAddShortcut(context)) {
                return sendInstallShortcutBroadcast(context);
            }
        }


        // Reached when a matching shortcut already exists; for example, on API 26 with in_camera
        // already pinned, nothing is requested and true is returned.
        return true;
    }


    /**
     * 判断版本是否支持创建桌面快捷方式
     *
     * @param context
     * @return
     */
    public static boolean isRequestPinShortcutSupported(@NonNull Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24507, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24507, new Class[]{Context.class}, Boolean.TYPE);
        }
        // API 26 and up asks the platform directly. Older versions need the install permission
        // granted to this app and at least one receiver for the install action.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getSystemService(ShortcutManager.class).isRequestPinShortcutSupported();
        } else {
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (ContextCompat.checkSelfPermission(context, "com.android.launcher.permission.INSTALL_SHORTCUT") == 0) {
                //允许安装快捷方式
                List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(new Intent(
                        "com.android.launcher.action.INSTALL_SHORTCUT"), 0);
                // A receiver qualifies if it demands no permission or exactly the install
                // permission. An empty list, meaning no launcher handles the action, falls through
                // to false.
                for (ResolveInfo resolveInfo : list) {
                    String permission = resolveInfo.activityInfo.permission;
                    if (TextUtils.isEmpty(permission) || "com.android.launcher.permission.INSTALL_SHORTCUT".equals(permission)) {
                        return true;
                    }
                }
                //不允许安装快捷方式
                return false;
            } else {
                //不允许安装快捷方式
                return false;
            }
        }
    }


    @RequiresApi(Build.VERSION_CODES.O)
    private static boolean pinShortcutWithManager(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24508, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24508, new Class[]{Context.class}, Boolean.TYPE);
        }

        // The id in_camera must match the id that isPinnedShortcutAdded searches for; otherwise
        // every call would request the pin again.
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, "in_camera");

        Icon icon = Icon.createWithResource(context, R.mipmap.app_in_icon);
        builder.setIcon(icon);
        builder.setDisabledMessage("In相机快捷图标禁用");
        builder.setShortLabel("In相机");
        builder.setLongLabel("In相机");

        Intent intent = createLaunchIntent(context);
        //默认获取MainActivity的意图，重新设定
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Must run before builder.setIntent, which requires the intent to carry an action.
        intent.setAction(Intent.ACTION_VIEW);
        builder.setIntent(intent);
        ShortcutInfo shortcutInfo = builder.build();


        // 创建一个广播接收器，用于处理添加成功的操作事件
        Intent mIntent = new Intent(context, ShortCutReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls. The
        // system sends it to ShortCutReceiver only after the pin is actually created.
        PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        manager.requestPinShortcut(shortcutInfo, shortcutCallbackIntent.getIntentSender());

        // requestPinShortcut only starts the request, so this false means the shortcut is not yet
        // pinned, not that the request failed.
        return false;
    }


    private static boolean sendInstallShortcutBroadcast(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24509, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24509, new Class[]{Context.class}, Boolean.TYPE);
        }


        //默认获取MainActivity的意图
        Intent intent = createLaunchIntent(context);
        // 设置它的属性
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_VIEW);

        // Legacy launcher protocol: the launcher reads the name, target intent and icon resource
        // from these extras, and duplicate=false asks it not to add a second icon with the same
        // name.
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent).
                putExtra(Intent.EXTRA_SHORTCUT_NAME, "In相机");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.mipmap.app_shortcut_icon));
        // Fire-and-forget: there is no callback, so the result cannot be confirmed here.
        context.sendBroadcast(shortcutIntent);
        // True means the broadcast was sent, not that any launcher created the shortcut.
        return true;
    }


    /**
     * sdk25以上创建动态快捷方式
     *
     * @param context
     */
    @RequiresApi(api = 25)
    private static boolean publishDynamicShortcut(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24510, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24510, new Class[]{Context.class}, Boolean.TYPE);
        }
        Intent intent = createLaunchIntent(context);
        // 设置它的属性
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_VIEW);

        //设置属性
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, "in_camera_dynamic")
                .setShortLabel("In相机")
                .setLongLabel("In相机")
                .setIcon(Icon.createWithResource(context, R.mipmap.app_shortcut_icon))
                .setIntent(intent)
                .build();

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // Replaces this app's entire dynamic shortcut list with this single entry. The returned
        // boolean is false when the call is rate-limited.
        return shortcutManager.setDynamicShortcuts(Arrays.asList(shortcutInfo));
    }


    /**
     * 判断已经添加桌面快捷方式
     *
     * @param context
     * @return
     */
    @RequiresApi(api = 25)
    private static boolean isPinnedShortcutAdded(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24511, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24511, new Class[]{Context.class}, Boolean.TYPE);
        }
        // Only a pin with id in_camera counts; both a null list and a list with no match yield
        // false.
        List<ShortcutInfo> pinnedShortcuts = context.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        if (pinnedShortcuts != null) {
            for (ShortcutInfo pinnedShortcutInfo : pinnedShortcuts) {
                if (TextUtils.equals(pinnedShortcutInfo.getId(), "in_camera")) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    public static boolean hasAddShortcut(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24512, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24512, new Class[]{Context.class}, Boolean.TYPE);
        }
        boolean isInstallShortcut = false;
        // Any exception, such as a missing provider or a denied query, leaves the result false.
        try {
            final ContentResolver cr = context.getContentResolver();
            String AUTHORITY = "";

            // The launcher settings authority is picked by SDK level. At 25 and up the content
            // query is skipped entirely and ShortcutManager is consulted instead.
            if (android.os.Build.VERSION.SDK_INT < 8) {
                AUTHORITY = "com.android.launcher.settings";
            } else if (android.os.Build.VERSION.SDK_INT < 19) {
                AUTHORITY = "com.android.launcher2.settings";
            } else if (android.os.Build.VERSION.SDK_INT < 25) {
                AUTHORITY = "com.android.launcher3.settings";
            } else if (android.os.Build.VERSION.SDK_INT >= 25) {
                return isPinnedShortcutAdded(context);
            }

            final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");

            // Rows are matched by title against the same label that sendInstallShortcutBroadcast
            // uses as the shortcut name, so the two strings must change together. A null cursor
            // counts as not installed.
            Cursor c = cr.query(CONTENT_URI, null, "title=?",
                    new String[]{"In相机"}, null);
            if (c != null && c.getCount() > 0) {
                isInstallShortcut = true;
            }
            // Closed on every non-null result, whether or not a row matched.
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            isInstallShortcut = false;
        }
        return isInstallShortcut;

    }


    /**
     * 判断动态快捷方式是否已经存在
     *
     * @param context
     * @return
     */
    @RequiresApi(api = 25)
    private static boolean isDynamicShortcutAdded(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24513, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24513, new Class[]{Context.class}, Boolean.TYPE);
        }
        // Same search as isPinnedShortcutAdded, but over dynamic shortcuts and with id
        // in_camera_dynamic. A null list or no match gives false.
        List<ShortcutInfo> dynamicShortcuts = context.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        if (dynamicShortcuts != null) {
            for (ShortcutInfo dynamicShortcutInfo : dynamicShortcuts) {
                if (TextUtils.equals(dynamicShortcutInfo.getId(), "in_camera_dynamic")) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * 创建启动快捷方式的意图
     *
     * @param context
     * @return
     */
    private static Intent createLaunchIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24514, new Class[]{Context.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24514, new Class[]{Context.class}, Intent.class);
        }
        Class clazz = null;
        try {
            // Loaded by class name, so this module compiles without a reference to that activity.
            clazz = Class.forName("com.bellaza.infashion.login.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        final Intent launchIntent = new Intent(context, clazz);
        // Each of the three shortcut kinds carries this data URI and the shortcut=true extra on
        // its launch intent.
        Uri uri = Uri.parse("in://camera");
        launchIntent.putExtra("shortcut", true);
        launchIntent.setData(uri);
        return launchIntent;
    }


    /**
     * 创建一个广播接收器，用于处理添加成功的操作事件
     */
    public static class ShortCutReceiver extends BroadcastReceiver {

        /**
         * Read by the PatchProxy guard in onReceive, the same way the outer class's field guards
         * the static methods.
         */
        public static ChangeQuickRedirect changeQuickRedirect; // 热修改标记

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 24515, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 24515, new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else {
                // Uses the default EventBus, so subscribers react to the completed pin without
                // holding a reference to this receiver or to the PendingIntent.
                EventBus.getDefault().post(new AddShortCutEvent());
            }
        }
    }

    /**
     * Carries no data; its type alone signals that the pin request completed.
     */
    public static class AddShortCutEvent {
    }
}
