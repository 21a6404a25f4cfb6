/*
 * Static Android helpers with no state besides the patch hook: they hide or show the soft
 * keyboard, resolve a Uri to a file path, convert between dp and px, test whether a date string
 * lies before today, and match an IM id against configured ids. getPath picks a branch by API
 * level and document authority, using the three authority predicates, and reads the path through
 * getDataColumn. Every method first asks PatchProxy.isSupport whether a patch handles it and, if
 * so, returns the dispatched result instead of running its body.
 */
package com.bellaza.infashion.usercenter.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserCenterUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void hideSoftInput(Activity activity, EditText editText) {
        if (PatchProxy.isSupport(new Object[]{activity, editText}, null, changeQuickRedirect, true, 22830, new Class[]{Activity.class, EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, editText}, null, changeQuickRedirect, true, 22830, new Class[]{Activity.class, EditText.class}, Void.TYPE);
            return;
        }
        // A null activity or edit text is a silent no-op; "input_method" is the
        // Context.INPUT_METHOD_SERVICE name.
        if ((editText == null) || (activity == null)) {
            return;
        }
        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context, EditText editText) {
        if (PatchProxy.isSupport(new Object[]{context, editText}, null, changeQuickRedirect, true, 22831, new Class[]{Context.class, EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, editText}, null, changeQuickRedirect, true, 22831, new Class[]{Context.class, EditText.class}, Void.TYPE);
            return;
        }
        // Same behaviour as the Activity overload for any Context.
        if ((editText == null) || (context == null)) {
            return;
        }
        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, EditText editText) {
        if (PatchProxy.isSupport(new Object[]{context, editText}, null, changeQuickRedirect, true, 22832, new Class[]{Context.class, EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, editText}, null, changeQuickRedirect, true, 22832, new Class[]{Context.class, EditText.class}, Void.TYPE);
            return;
        }
        // Only editText is checked here, so context must be non-null.
        if (editText == null) {
            return;
        }
        ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(editText, 0);
    }

    /** Resolves a content, file or document uri to a file system path, or null. */
    public static String getPath(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, true, 22833, new Class[]{Context.class, Uri.class}, String.class))
            return (String) PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeQuickRedirect, true, 22833, new Class[]{Context.class, Uri.class}, String.class);
        int sdkInt = Build.VERSION.SDK_INT;
        // DocumentsContract exists only from API 19, so older devices and non-document uris take
        // the plain scheme branch at the end.
        if ((sdkInt < 19 ? 0 : 1) != 0 && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // E.g. a document id "primary:DCIM/a.jpg" gives the external storage directory
                // plus "/DCIM/a.jpg"; ids for other volumes fall through to null.
                String[] idParts = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(idParts[0]))
                    return Environment.getExternalStorageDirectory() + "/" + idParts[1];
            } else {
                if (isDownloadsDocument(uri)) {
                    // The downloads document id must be numeric, or Long.valueOf throws
                    // NumberFormatException; it is appended to the public downloads uri as a row
                    // id.
                    long id = Long.valueOf(DocumentsContract.getDocumentId(uri)).longValue();
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id);
                    return getDataColumn(context, uri, null, null);
                }
                if (isMediaDocument(uri)) {
                    // E.g. an id "image:42" queries the external images table with _id=42; types
                    // other than image, video and audio give null.
                    String[] idParts = DocumentsContract.getDocumentId(uri).split(":");
                    String type = idParts[0];
                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri == null)
                        return null;
                    String[] selectionArgs = new String[1];
                    selectionArgs[0] = idParts[1];
                    return getDataColumn(context, contentUri, "_id=?", selectionArgs);
                }
            }
        } else {
            // Scheme checks ignore case: content uris are queried for _data directly, file uris
            // return their path part, and any other scheme gives null.
            if ("content".equalsIgnoreCase(uri.getScheme()))
                return getDataColumn(context, uri, null, null);
            if ("file".equalsIgnoreCase(uri.getScheme()))
                return uri.getPath();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, 22834, new Class[]{Uri.class}, Boolean.TYPE))
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, 22834, new Class[]{Uri.class}, Boolean.TYPE)).booleanValue();
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, 22835, new Class[]{Uri.class}, Boolean.TYPE))
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, 22835, new Class[]{Uri.class}, Boolean.TYPE)).booleanValue();
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, 22836, new Class[]{Uri.class}, Boolean.TYPE))
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, 22836, new Class[]{Uri.class}, Boolean.TYPE)).booleanValue();
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Queries only the _data column and returns the first row's value, or null when the cursor is
     * null or empty.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (PatchProxy.isSupport(new Object[]{context, uri, selection, selectionArgs}, null, changeQuickRedirect, true, 22837, new Class[]{Context.class, Uri.class, String.class, String[].class}, String.class))
            return (String) PatchProxy.accessDispatch(new Object[]{context, uri, selection, selectionArgs}, null, changeQuickRedirect, true, 22837, new Class[]{Context.class, Uri.class, String.class, String[].class}, String.class);
        Cursor cursor = null;
        String[] projection = {"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // _data column; the finally block still closes the cursor.
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                String data = cursor.getString(columnIndex);
                return data;
            }
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public static int dip2px(Context context, float dipValue) {
        if (PatchProxy.isSupport(new Object[]{context, Float.valueOf(dipValue)}, null, changeQuickRedirect, true, 22838, new Class[]{Context.class, Float.TYPE}, Integer.TYPE))
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, Float.valueOf(dipValue)}, null, changeQuickRedirect, true, 22838, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 3 dp
        // at density 1.5 is 4.5 + 0.5 = 5; negative results are truncated toward zero instead.
        return (int) (0.5F + dipValue * density);
    }

    public static int px2dip(Context context, float pxValue) {
        if (PatchProxy.isSupport(new Object[]{context, Float.valueOf(pxValue)}, null, changeQuickRedirect, true, 22839, new Class[]{Context.class, Float.TYPE}, Integer.TYPE))
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, Float.valueOf(pxValue)}, null, changeQuickRedirect, true, 22839, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding for the reverse direction, e.g. 25 px at density 2 is 12.5 + 0.5 = 13 dp.
        return (int) (0.5F + pxValue / density);
    }

    /** Returns true if the given yyyy-MM-dd date lies before today. */
    public static boolean compareDate(String date) {
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, 22840, new Class[]{String.class}, Boolean.TYPE))
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, 22840, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH, hence the +1;
        // month and day are not zero-padded, which the parser still accepts.
        String today = calendar.get(1) + "-" + (1 + calendar.get(2)) + "-" + calendar.get(5);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date givenDate = format.parse(date);
            // Both values go through the same format, so both are midnight and only the calendar
            // dates are compared.
            Date todayDate = format.parse(today);
            // A later date and the same date both return false; only a strictly earlier date
            // returns true.
            if (givenDate.getTime() > todayDate.getTime()) {
                return false;
            } else {
                long givenTime = givenDate.getTime();
                long todayTime = todayDate.getTime();
                if (givenTime < todayTime)
                    return true;
                return false;
            }
        } catch (Exception e) {
            // A null or unparseable date is caught here and yields false.
            e.printStackTrace();
        }
        return false;
    }

    public static boolean checkIfServiceHxid(Context context, String hxid) {
        if (PatchProxy.isSupport(new Object[]{context, hxid}, null, changeQuickRedirect, true, 22841, new Class[]{Context.class, String.class}, Boolean.TYPE))
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, hxid}, null, changeQuickRedirect, true, 22841, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        // The xmas id stays empty unless the login initial data holds a non-empty one, and an
        // empty value never matches.
        String xmasImId = "";
        String serviceId;
        if ((LoginPrefs.getInstance(context).getInitialData() != null) && (!TextUtils.isEmpty(LoginPrefs.getInstance(context).getInitialData().xmas_im_id)))
            xmasImId = LoginPrefs.getInstance(context).getInitialData().xmas_im_id;
        serviceId = UserCenterInfo.get(context).getUserCenterInfo().im_service_id;
        // An empty or null hxid is never a service id, even if both configured ids are empty.
        if (TextUtils.isEmpty(hxid))
            return false;
        // True only when hxid equals the user-center service id, or equals the non-empty xmas id.
        if ((!hxid.equals(serviceId)) && ((TextUtils.isEmpty(xmasImId)) || (!hxid.equals(xmasImId))))
            return false;
        return true;
    }
}
