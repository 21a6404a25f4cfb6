/*
 * Shows a blocking app-update alert built from a BeanDataAppUpdate. showDialog goes ahead only
 * when title, button text and url are non-empty and content is non-null. It then sets the static
 * isProcessing flag and builds a non-cancelable AlertDialog. The message is a fixed update string
 * followed by the numbered content. Its single button opens the url through H5AnalyzeUtils, shows
 * a downloading toast and keeps the dialog on screen.
 */
package com.bellaza.lib.in.delegate.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.BeanDataAppUpdate;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.List;

public class ForceUpdate {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true when a dialog is built. Nothing in this class sets it back to false.
     */
    public static boolean isProcessing = false;

    public void showDialog(final Activity activity, final BeanDataAppUpdate update) {
        if (PatchProxy.isSupport(new Object[]{activity, update}, this, changeQuickRedirect, false, 23830, new Class[]{Activity.class, BeanDataAppUpdate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, update}, this, changeQuickRedirect, false, 23830, new Class[]{Activity.class, BeanDataAppUpdate.class}, Void.TYPE);
            return;
        }

        // If any required field is missing, no dialog appears and isProcessing keeps its previous
        // value.
        if (null != update && !TextUtils.isEmpty(update.title) && !TextUtils.isEmpty(update.button) && null != update.content && !TextUtils.isEmpty(update.url)) {
            isProcessing = true;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(update.title);
            builder.setCancelable(false);
            builder.setPositiveButton(update.button, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 23832, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 23832, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }

                    H5AnalyzeUtils.gotoPage(activity, update.url, null);
                    ToastUtil.showTextShort(activity, "正在下载中...");

                    try {
                        // Sets the private mShowing field of the dialog class's superclass to
                        // false by reflection. Android's Dialog dismiss returns early when that
                        // flag is false, so the automatic close after a button click leaves the
                        // alert up. Any reflection failure is only printed.
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // content may be an empty list, which leaves only the fixed heading and a newline as
            // the message.
            String content = formatNumberedList( update.content );
            builder.setMessage(activity.getString(R.string.business_text_app_version_update_content) + "\n" + content);
            builder.create().show();
        }
    }

    /**
     * Prefixes each entry with its 1-based index and no separator, and ends every entry with a
     * newline. For example, ["Fix","New"] gives "1Fix\n2New\n", and a null or empty list gives "".
     */
    private String formatNumberedList(List<String> contents) {
        if (PatchProxy.isSupport(new Object[]{contents}, this, changeQuickRedirect, false, 23831, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{contents}, this, changeQuickRedirect, false, 23831, new Class[]{List.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        if ( null != contents && contents.size() > 0 ) {
            for (int i = 0; i < contents.size(); i++) {
                sb.append(i + 1).append(contents.get(i)).append("\n");
            }
        }
        return sb.toString();
    }
}
