/*
 * Shows the inherited loading dialog while the screenshot service works, and hides it either when
 * a LOADINGACTION broadcast arrives or after a timeout. showLoadingDialog registers the receiver
 * and sets isRunning, and whichever path runs while isRunning is true hides the dialog and
 * unregisters the receiver.
 */
package com.bellaza.infashion.lib.screenshoot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingDialog extends ShowSthUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Set once the receiver is registered in showLoadingDialog and cleared by the broadcast
     * handler; the handler and the timeout both act only while it is true.
     */
    private boolean isRunning;
    public static final String LOADINGACTION = "loadingaction";
    /**
     * It handles only LOADINGACTION, and only while isRunning is set. It clears the flag first, so
     * a repeated broadcast does nothing.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When PatchProxy reports a replacement for this method, the call is forwarded to it
            // and the body below is skipped; most methods in these files open with the same guard.
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 11381, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 11381, new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if (intent.getAction().equals(LOADINGACTION) && context != null && isRunning) {
                isRunning = false;
                context.unregisterReceiver(this);
                hideLoadingDialog();
            }
        }
    };

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11379, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11379, new Class[]{boolean.class}, Void.TYPE);
        } else {
            super.showLoadingDialog(cancelable);
            IntentFilter intentFilter = new IntentFilter(LOADINGACTION);
            // Registration uses the application context, the same context the timeout path
            // unregisters from.
            context.getApplicationContext().registerReceiver(receiver, intentFilter);
            isRunning = true;
            // 15秒后仍未完成则提示网络不好并停止服务
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11380, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11380, new Class[0], Void.TYPE);
                    } else if (isRunning && context != null) {
                        hideLoadingDialog();
                        ToastUtil.showTextLong(context, "当前网络不好，请重试");
                        context.getApplicationContext().unregisterReceiver(receiver);
                        InLauncher.stopService(context, Router.getServiceClassName("diary/screenshoot"));
                    }
                }
            }, 15 * 1000);
        }
    }
}
