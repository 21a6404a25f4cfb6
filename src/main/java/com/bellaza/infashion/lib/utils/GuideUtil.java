/*
 * Reads and writes onboarding-guide flags kept in LoginPrefs: whether the user counts as brand
 * new, whether the camera guide has been dismissed, and whether the photo editor has been entered.
 * Readers return false when the prefs lookup throws. Writers change the setting data returned by
 * getSettingData and then call saveSettingDataToSp. setEnterEditPhoto feeds isBrandNewUser,
 * because entering the editor ends the brand-new state.
 */
package com.bellaza.infashion.lib.utils;

import android.content.Context;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuideUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GuideUtil() {
    }

    public static boolean isBrandNewUser(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, (Object) null, changeQuickRedirect, true, 12353, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, (Object) null, changeQuickRedirect, true, 12353, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if(context == null) {
            return false;
        } else {
            boolean isFirst = false;
            int openTimes = 0;
            boolean enterEditPhoto = false;

            // Any exception while reading prefs leaves the defaults, and those make the result
            // false.
            try {
                isFirst = LoginPrefs.getInstance(context).getLoginData().is_first;
                openTimes = LoginPrefs.getInstance(context).getSettingData().appOpenTimes;
                enterEditPhoto = LoginPrefs.getInstance(context).getSettingData().enterEditPhoto;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // All three conditions must hold: first login, exactly one app open, and editor never
            // entered. A second open (openTimes 2) returns false even if is_first is still true.
            return isFirst && 1 == openTimes && !enterEditPhoto;
        }
    }

    public static boolean isCameraGuideGone(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, (Object) null, changeQuickRedirect, true, 12354, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, (Object) null, changeQuickRedirect, true, 12354, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else {
            boolean isCameraGuideGone = false;

            try {
                // Any exception from the prefs lookup is caught, and the method reports false.
                isCameraGuideGone = LoginPrefs.getInstance(context).getSettingData().isCameraGuideGone;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return isCameraGuideGone;
        }
    }

    public static void setCameraGuideGone(Context context, boolean isCameraGuideGone) {
        if(PatchProxy.isSupport(new Object[]{context, Byte.valueOf(isCameraGuideGone ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, 12355, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, Byte.valueOf(isCameraGuideGone ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, 12355, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
        } else if(context != null) {
            try {
                LoginPrefs.getInstance(context).getSettingData().isCameraGuideGone = isCameraGuideGone;
                // The save call writes the modified setting data out; the assignment alone only
                // changes the object returned by getSettingData.
                LoginPrefs.getInstance(context).saveSettingDataToSp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setEnterEditPhoto(Context context, boolean enter) {
        if(PatchProxy.isSupport(new Object[]{context, Byte.valueOf(enter ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, 12356, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, Byte.valueOf(enter ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, 12356, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
        } else if(context != null) {
            try {
                // Once true is saved, isBrandNewUser returns false for as long as the flag stays
                // set.
                LoginPrefs.getInstance(context).getSettingData().enterEditPhoto = enter;
                LoginPrefs.getInstance(context).saveSettingDataToSp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
