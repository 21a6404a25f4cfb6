/*
 * Watches the media (music) stream volume and shows a short toast when it is at zero. onCreate
 * runs a first check, gated by the shared static flag BigObject.sMuteCheck, then registers a
 * receiver for volume-change broadcasts on the stored context, and every broadcast reruns the same
 * check. onDestroid unregisters that receiver if one was created. Each method other than the
 * constructor first asks PatchProxy whether a redirect is present and, if so, hands the call off
 * and skips its own body.
 */
package com.bellaza.lib.in.delegate.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VolumeHelper {
    /**
     * Passed to every PatchProxy check in the outer class; it is public and static, so one value
     * serves all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fetched once in the constructor and read by both the silent check and getStreamVolume.
     */
    private AudioManager audioManager;
    /**
     * Null until registerVolumeReceiver runs; onDestroid uses null to tell that nothing was
     * registered.
     */
    private VolumeReceiver receiver;
    /**
     * Used to register and unregister the receiver and to show the toast.
     */
    private Context context;

    public VolumeHelper(Context context) {
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 检查静音模式，检查并且注册volume的监听器
     */
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24541, new Class[0], Void.TYPE);
            return;
        }
        // The flag is static on BigObject, so once it is true, later onCreate calls skip this
        // first check and its toast; a false result leaves it false, so the next onCreate checks
        // again.
        if (!BigObject.sMuteCheck) {
            BigObject.sMuteCheck = checkSilentMode();
        }
        // Runs whether or not the check above was skipped.
        registerVolumeReceiver();
    }

    /**
     * 监测是否静音模式，静音时弹出提示
     */
    private boolean checkSilentMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24542, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24542, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Only the music stream is read, so index 0 gives the toast and true, while index 3 gives
        // false.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            ToastUtil.showTextShort(context, "当前手机为静音状态");
            return true;
        }
        return false;
    }

    public int getStreamVolume() {
        // Current music-stream index, the same value checkSilentMode compares with zero.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24543, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24543, new Class[0], Integer.TYPE)).intValue() : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void onDestroid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24544, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24544, new Class[0], Void.TYPE);
        } else if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * 注册Volume的监听器
     */
    private void registerVolumeReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24545, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24545, new Class[0], Void.TYPE);
            return;
        }
        // The reference is kept in the field because onDestroid needs the same object to
        // unregister.
        receiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter holds only this action, and onReceive compares against the same string.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(receiver, filter);
    }

    /**
     * 监听Volume的变化
     */
    private class VolumeReceiver extends BroadcastReceiver {
        /**
         * Separate from the outer class's static field, so the receiver's method has its own
         * redirect slot.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 24546, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 24546, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            // Reruns the outer check with the outer context and AudioManager, not the context
            // passed in; the return value is dropped, so BigObject.sMuteCheck is not updated here.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                checkSilentMode();
            }
        }
    }
}
