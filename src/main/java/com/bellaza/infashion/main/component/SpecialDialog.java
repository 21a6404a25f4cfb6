/*
 * Shows a server-described alert whose message is the content lines joined by newlines, with up to
 * two buttons that each may open a page. The static isShowing flag records whether such a dialog
 * is up. When neither button has text, the dialog is made cancelable, so it cannot get stuck on
 * screen, and cancelling it clears the flag.
 */
package com.bellaza.infashion.main.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.BeanDataSpecialDialog;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;

import java.util.List;

public class SpecialDialog {
    /**
     * Static, so it is shared by all instances and read by code outside this class; it is only set
     * here.
     */
    public static boolean isShowing = false;

    public void showDialog(final Activity activity, BeanDataSpecialDialog specialDialog) {
        // Only missing content stops the dialog; the title and both buttons are optional.
        if (specialDialog == null || specialDialog.content == null) {
            return;
        }
        // A button click, or a cancel when there are no buttons, clears this flag.
        isShowing = true;
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        // A null title leaves the dialog without a heading.
        dialog.setTitle(specialDialog.title);
        dialog.setCancelable(false);// 点击空白处不消失
        String tmpString = makeText(specialDialog.content);
        dialog.setMessage(tmpString);
        if (specialDialog.left_btn != null && !TextUtils.isEmpty(specialDialog.left_btn.text)) {
            // The left button becomes the dialog's positive button and the right one its negative
            // button.
            final BeanDataSpecialDialog.Button leftBtn = specialDialog.left_btn;
            dialog.setPositiveButton(specialDialog.left_btn.text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isShowing = false;
                    // A button without a url just clears the flag and closes the dialog.
                    if (!TextUtils.isEmpty(leftBtn.url)) {
                        H5AnalyzeUtils.gotoPage(activity, leftBtn.url, null);
                    }
                }
            });
        }
        if (specialDialog.right_btn != null && !TextUtils.isEmpty(specialDialog.right_btn.text)) {
            final BeanDataSpecialDialog.Button rightBtn = specialDialog.right_btn;
            dialog.setNegativeButton(specialDialog.right_btn.text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isShowing = false;
                    if (!TextUtils.isEmpty(rightBtn.url)) {
                        H5AnalyzeUtils.gotoPage(activity, rightBtn.url, null);
                    }
                }
            });
        }
        // Without any button, setCancelable(false) above would leave no way to close the dialog,
        // so this overrides it and lets the back key cancel it.
        if ((specialDialog.left_btn == null || TextUtils.isEmpty(specialDialog.left_btn.text))
                && (specialDialog.right_btn == null || TextUtils.isEmpty(specialDialog.right_btn.text))) {
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isShowing = false;
                }
            });
        }
        dialog.create().show();
    }

    private String makeText(List<String> content) {
        StringBuilder tmpText = new StringBuilder();
        if (content != null && content.size() > 0) {
            for (int i = 0; i < content.size(); i++) {
                // Each line ends with a newline, so ["A","B"] gives "A\nB\n"; an empty or null
                // list gives an empty message.
                tmpText.append(content.get(i)).append("\n");
            }
        }
        return tmpText.toString();
    }
}
