/*
 * Builds and shows an AlertDialog from a BeanDataSpecialDialog, using its content lines as the
 * message. left_btn becomes the positive button and right_btn the negative one, each added only
 * when it has text. Clicking either button clears isShowing and opens that button's url through
 * H5AnalyzeUtils when the url is non-empty. When neither button has text, the dialog becomes
 * cancelable so a cancel can clear the flag instead.
 */
package com.bellaza.lib.in.delegate.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.BeanDataSpecialDialog;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SpecialDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static; true while shown and reset by either button, or by a cancel when neither button
     * has text.
     */
    public static boolean isShowing = false;

    public void showDialog(final Activity activity, final BeanDataSpecialDialog dialog) {
        if (PatchProxy.isSupport(new Object[]{activity, dialog}, this, changeQuickRedirect, false, 23833, new Class[]{Activity.class, BeanDataSpecialDialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, dialog}, this, changeQuickRedirect, false, 23833, new Class[]{Activity.class, BeanDataSpecialDialog.class}, Void.TYPE);
            return;
        }
        // A null bean or null content skips the dialog and leaves isShowing as it was.
        if (null != dialog && null != dialog.content) {
            isShowing = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // A null title leaves the dialog without a heading.
            builder.setTitle(dialog.title);
            // Non-cancelable by default, so with at least one button the only exit is a click, and
            // every click resets isShowing.
            builder.setCancelable(false);
            builder.setMessage(joinLines(dialog.content));

            // Captured in a final local so the listener can read its url. The check below reads
            // dialog.left_btn, which is the same reference.
            final BeanDataSpecialDialog.Button leftButton = dialog.left_btn;
            if (leftButton != null && !TextUtils.isEmpty(dialog.left_btn.text)) {
                builder.setPositiveButton(dialog.left_btn.text, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 23835, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 23835, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // The flag is cleared before navigating. AlertDialog closes itself after a
                        // button click, so no dismiss call is needed.
                        isShowing = false;
                        if ( !TextUtils.isEmpty(leftButton.url) ) {
                            H5AnalyzeUtils.gotoPage(activity, leftButton.url, null);
                        }
                    }
                });
            }

            final BeanDataSpecialDialog.Button right_btn = dialog.right_btn;
            // Added as the negative button, so its screen position follows the platform's
            // placement for negative buttons, not the field name.
            if (right_btn != null && !TextUtils.isEmpty(dialog.right_btn.text)) {
                builder.setNegativeButton(dialog.right_btn.text, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 23836, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 23836, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        isShowing = false;
                        if ( !TextUtils.isEmpty(right_btn.url) ) {
                            H5AnalyzeUtils.gotoPage(activity, right_btn.url, null);
                        }
                    }
                });
            }

            // Uses the same emptiness test as the two button checks, so this branch runs exactly
            // when no button was added.
            if ((leftButton == null || TextUtils.isEmpty(leftButton.text))
                    && (right_btn == null || TextUtils.isEmpty(right_btn.text))) {
                // Overrides the earlier setCancelable(false). Without it, a dialog with no buttons
                // could never close or reset the flag.
                builder.setCancelable(true);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isShowing = false;
                    }
                });
            }

            builder.create().show();
        }
    }

    /**
     * Appends every line followed by a newline. For example, ["a","b"] yields "a\nb\n" with a
     * trailing break, and a null or empty list yields "".
     */
    private String joinLines( List<String> lines ) {
        if (PatchProxy.isSupport(new Object[]{lines}, this, changeQuickRedirect, false, 23834, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{lines}, this, changeQuickRedirect, false, 23834, new Class[]{List.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        if ( null != lines && lines.size() > 0 ) {
            for (int i = 0; i < lines.size(); i++) {
                sb.append(lines.get(i)).append("\n");
            }
        }
        return sb.toString();
    }
}
