/*
 * Probes whether the app can read the device contacts by querying the contacts provider, and
 * reports the result to the server through an HTTP request. checkContactsAccess runs a fresh probe
 * on every call, while checkContactsAccess2 probes and reports only once and keeps the answer in
 * the two static flags for later calls. Both reporting paths end in
 * tellServerDoWeHaveContactsPermission, which sends the request from the UI thread and only when
 * the given context is an Activity.
 */
package com.bellaza.infashion.lib.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionCheckUtil {
    /**
     * Hot-patch redirect consulted by PatchProxy at the top of every method here; when
     * PatchProxy.isSupport reports a patch, the call is dispatched to it and the local body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set on the first checkContactsAccess2 call, before the query runs, so later calls use the
     * cached answer even if that first probe threw.
     */
    static boolean hasCheckedPermission = false;
    /**
     * Cached probe result returned by checkContactsAccess2 once hasCheckedPermission is true; its
     * initial true is overwritten on the first probe before anyone reads it.
     */
    static boolean hasPermission = true;

    public static boolean checkContactsAccess(Context context) {

        // When a hot patch is loaded for this method, the patched version's result is returned
        // instead of running the probe below.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12388, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12388, new Class[]{Context.class}, Boolean.TYPE);
        } else {

            ContentResolver cr = context.getContentResolver();
            try {
                // A denied permission usually surfaces here as a SecurityException, which the
                // catch turns into false.
                Cursor localCursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                if (localCursor == null) return false;

                // The probe needs more than one column and at least one row, so a device with
                // permission but no contacts also reports false.
                boolean isGetContactsSuc = localCursor.getColumnCount() > 1;

                isGetContactsSuc = localCursor.moveToFirst() && isGetContactsSuc;
                localCursor.close();
                return isGetContactsSuc;
            } catch (Exception e) {
                // Any failure, including a denied permission, counts as no access.
                e.printStackTrace();
                return false;
            }

        }
    }

    public static boolean checkContactsAccess2(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12389, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12389, new Class[]{Context.class}, Boolean.TYPE);
        } else {

            // After the first call no query and no server report happen again for the life of the
            // process.
            if (hasCheckedPermission) {
                return hasPermission;
            }

            hasCheckedPermission = true;
            ContentResolver cr = context.getContentResolver();
            try {
                Cursor localCursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                boolean isGetContactsSuc = false;
                if (localCursor != null) {
                    isGetContactsSuc = localCursor.getColumnCount() > 1;

                    isGetContactsSuc = localCursor.moveToFirst() && isGetContactsSuc;
                    localCursor.close();
                }

                // The cache is updated before reporting, so a nested or later call sees the same
                // answer that was sent.
                hasPermission = isGetContactsSuc;
                tellServerDoWeHaveContactsPermission(context, isGetContactsSuc);
                return isGetContactsSuc;
            } catch (Exception e) {
                e.printStackTrace();
                hasPermission = false;
                tellServerDoWeHaveContactsPermission(context, false);
                return false;
            }

        }

    }

    /**
     * Unlike checkContactsAccess2, this always probes afresh and reports, and it leaves the cached
     * flags untouched.
     */
    public static void tellServerContactPermission(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12390, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12390, new Class[]{Context.class}, Void.TYPE);
        } else {

            tellServerDoWeHaveContactsPermission(context, checkContactsAccess(context));

        }

    }

    public static void tellServerDoWeHaveContactsPermission(final Context context, final boolean isPerm) {

        if (PatchProxy.isSupport(new Object[]{context, new Byte(isPerm ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12391, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isPerm ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12391, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
        } else {

            // Contexts that are not an Activity send nothing, since the request is posted through
            // Activity.runOnUiThread.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {

                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12392, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12392, new Class[0], Void.TYPE);
                        } else {

                            HttpLauncher httpLauncher = new HttpLauncher(context, 0, Constants.Link.HOST, "/client/user/contactspermission");
                            // The server receives "1" when the probe succeeded and "0" otherwise.
                            httpLauncher.putParam("allow", isPerm ? "1" : "0" + "");
                            httpLauncher.excute();
                        }
                    }
                });
            }
        }
    }

}
