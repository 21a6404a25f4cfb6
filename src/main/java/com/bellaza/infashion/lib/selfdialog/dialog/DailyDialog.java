/*
 * Shows a full-screen daily-task dialog with a count and name taken from the launching Intent's
 * extras. handleIntent builds the dialog and shows it inside initDialog, so the Dialog it returns
 * is already visible. The close button dismisses the dialog, and the "more" button opens a web
 * page and then dismisses. Cancelling or dismissing finishes the host, so the Context passed in
 * must be an Activity or the casts in the listeners fail.
 */
package com.bellaza.infashion.lib.selfdialog.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.selfdialog.IHandleDialog;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.lib.in.delegate.R;

public class DailyDialog implements IHandleDialog {

    private Dialog mDialog;

    @Override
    public Dialog handleIntent(Context context, Intent intent) {

        // getExtras() must be non-null. A missing "daily_coin" extra makes the count show as
        // "+null", because Java string concatenation turns null into that text.
        initDialog(context, intent.getExtras().getString("daily_coin"), intent.getExtras().getString("daily_name"));
        return mDialog;
    }

    private void initDialog(final Context context, String count, String name) {
        mDialog = new Dialog(context, R.style.dialog_style_dark);

        mDialog.setContentView(R.layout.business_toast_daily_task_new);
        // The back key and outside taps cannot close the dialog, so it closes only through its
        // buttons.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // The window is stretched to match the parent in both directions to fill the screen.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().setAttributes(lp);
        TextView close = (TextView) mDialog.findViewById(R.id.business_toast_close);
        TextView countText = (TextView) mDialog.findViewById(R.id.business_toast_count);
        TextView more = (TextView) mDialog.findViewById(R.id.business_toast_more);
        TextView nameText = (TextView) mDialog.findViewById(R.id.business_toast_name);
        countText.setText("+" + count);
        nameText.setText(name);
        countText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mDialog.dismiss();
            }
        });
        // Opens the web page first; the dismiss in goToMore then triggers the dismiss listener,
        // which finishes the Activity.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                goToMore((Activity) context, "");
            }
        });
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((Activity) context).finish();
            }
        });
        // Every dismissal finishes the host Activity, including the close button and goToMore.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((Activity) context).finish();
            }
        });
        VdsAgent.showDialog(mDialog);
    }

    private void goToMore(Activity activity, String url) {
        // The page opens with sharing enabled, an empty url and FLAG_ACTIVITY_SINGLE_TOP.
        LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(activity, H5IntentBuilder.create(activity).setShareEnabled(true),
                "from_diaryinrecordactivity", url, Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mDialog.dismiss();
    }
}
