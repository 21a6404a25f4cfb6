/*
 * Shows an update dialog built from BeanDataAppUpdate that cannot be dismissed by tapping outside;
 * its single button opens the update url, shows a downloading toast, and tries to keep the dialog
 * on screen. isProcessing is set to true when the dialog is shown and is never cleared in this
 * class.
 */
package com.bellaza.infashion.main.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bellaza.infashion.R;
import com.bellaza.infashion.lib.bean.BeanDataAppUpdate;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;

import java.lang.reflect.Field;
import java.util.List;

public class ForceUpdate {
    /*** 是否正在处理 */
    public static boolean isProcessing = false;

    public void showDialog(final Activity activity, final BeanDataAppUpdate updateInfo) {
        // Title, button text and url must be non-empty and content non-null; otherwise nothing is
        // shown and isProcessing keeps its old value.
        if (updateInfo == null || TextUtils.isEmpty(updateInfo.title) || TextUtils.isEmpty(updateInfo.button) || updateInfo.content == null
                || TextUtils.isEmpty(updateInfo.url)) {
            return;
        }
        isProcessing = true;
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(updateInfo.title);
        dialog.setCancelable(false);// 点击空白处不消失
        dialog.setPositiveButton(updateInfo.button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                H5AnalyzeUtils.gotoPage(activity, updateInfo.url, null);
                ToastUtil.showTextShort(activity, "正在下载中...");

                // 通过反射让对话框在点击按钮后保持显示
                try {
                    // The field is looked up on the superclass of the dialog's runtime class; if
                    // that lookup or the write fails, the trace is printed and the button's usual
                    // dismissal goes ahead.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        String tmpString = makeText(updateInfo.content);
        dialog.setMessage(activity.getString(R.string.business_text_app_version_update_content) + "\n" + tmpString);
        dialog.create().show();
    }

    private String makeText(List<String> content) {
        StringBuilder tmpText = new StringBuilder();
        if (content != null && content.size() > 0) {
            for (int i = 0; i < content.size(); i++) {
                // Each line is its 1-based index followed straight by the text, with no separator:
                // ["Fix","New"] gives "1Fix\n2New\n".
                tmpText.append(i + 1).append(content.get(i)).append("\n");
            }
        }
        return tmpText.toString();
    }
}
