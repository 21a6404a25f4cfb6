/*
 * Shows a dialog warning about the network that can be closed by back press or an outside touch.
 * The id names the button that led here, and each of the dialog's two buttons uses it to choose
 * which statistics event to send: one for the login button, one for register, and one for any
 * other id. The cancel button then dismisses the dialog, while the other button opens
 * NetworkWarnActivity.
 */
package com.bellaza.infashion.login.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.login.activity.NetworkWarnActivity;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 弹出dialog给予网络提醒
 */
public class LoginNetWorkWarnDialog extends InBaseDialog {

    public LoginNetWorkWarnDialog(final Context context, final int id) {
        super(context, R.style.in_base_dialog_style);
        setContentView(R.layout.dialog_network_setting);
        setCancelable(true);
        // Closing by back press or outside touch sends no event; only the two buttons below report
        // one.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.dialog_report_cancel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14786, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14786, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Each event goes to both StatisticsUtil.Umeng.onEvent and StatisticsUtil.post
                // with the same string resource; any id other than the two login-screen ones, 0
                // included, is counted under the rapidlogin event.
                if (id == R.id.login_tv_login) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_nonetwork_login_close_click);
                    StatisticsUtil.post(context, R.string.um_nonetwork_login_close_click);
                } else if (id == R.id.login_tv_register) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_nonetwork_zhuce_close_click);
                    StatisticsUtil.post(context, R.string.um_nonetwork_zhuce_close_click);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_nonetwork_rapidlogin_close_click);
                    StatisticsUtil.post(context, R.string.um_nonetwork_rapidlogin_close_click);
                }
                dismiss();
            }
        });

        findViewById(R.id.dialog_report_ok).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14787, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14787, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Same three-way choice as the cancel button, using the look-click events instead.
                if (id == R.id.login_tv_login) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_nonetwork_login_look_click);
                    StatisticsUtil.post(context, R.string.um_nonetwork_login_look_click);
                } else if (id == R.id.login_tv_register) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_nonetwork_zhuce_look_click);
                    StatisticsUtil.post(context, R.string.um_nonetwork_zhuce_look_click);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_nonetwork_rapidlogin_look_click);
                    StatisticsUtil.post(context, R.string.um_nonetwork_rapidlogin_look_click);
                }

                // Started from the context given to the constructor, which this listener captures.
                Intent intent = new Intent(context, NetworkWarnActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
