/*
 * Offers a dialog that lets the user add the camera feature as a home-screen shortcut. execute()
 * first records in the "shortcut" SpStore that the guide has been shown. It then builds an
 * InAlertDialog through DialogManager: the positive action calls addShortcut, and the negative
 * action only posts a click event with type "0". An exposure event follows the show() call.
 * addShortcut posts type "1" and asks ShortcutUtil for the shortcut; it shows a second dialog with
 * the success layout only if that request returns true.
 */
package com.bellaza.infashion.lib.utils.support;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.bellaza.lib.in.delegate.util.ShortcutUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShortcutExecutor implements IExecutable {
    /**
     * Checked by every PatchProxy.isSupport call in this class. When that call returns true, the
     * method body is skipped in favour of accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context mContext;

    public ShortcutExecutor(Context context) {
        this.mContext = context;
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12437, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12437, new Class[0], Void.TYPE);
            return;
        }
        // show_guide is written true before the dialog is built, so it is set whichever button the
        // user picks, and also if the dialog is closed some other way.
        SpStore spStore = new SpStore(mContext, "shortcut");
        spStore.putBoolean("show_guide", true);

        DialogManager.createInAlertDialog(mContext).setTitle("最in实验室")
                .setContent("您可将相机功能直接添加至手机桌面\n首批体验特权，快试试吧")
                .setPositive("试试", new InAlertDialog.OnActionClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onActionClicked(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12440, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12440, new Class[]{View.class}, Void.TYPE);
                        } else {
                            addShortcut();
                        }
                    }
                }).setNegative("放弃", new InAlertDialog.OnActionClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActionClicked(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12439, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12439, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Type "0" marks a decline. addShortcut posts the same event id with "1", so both
                // choices are counted under one event.
                ContentValues values = new ContentValues();
                values.put("type", "0");
                StatisticsUtil.ALL.onEvent(R.string.um_client_shortcuts_pop_status_click, values);
            }
        }).build().show();
        // Posted after show() on every execute call, whatever the user chooses later.
        StatisticsUtil.ALL.onEvent(R.string.um_client_shortcuts_pop_status_expo);
    }

    private void addShortcut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12438, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12438, new Class[0], Void.TYPE);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("type", "1");
        StatisticsUtil.ALL.onEvent(R.string.um_client_shortcuts_pop_status_click, values);
        // A false result ends the flow quietly: no success dialog and no further event.
        boolean shortcutSuccess = ShortcutUtil.requestPanShortcut(mContext);
        if (shortcutSuccess){
            // Built through the same DialogManager builder, but its content view is replaced by
            // the success layout before it is shown.
            final InAlertDialog dialog = DialogManager.createInAlertDialog(mContext).build();
            dialog.setContentView(R.layout.dialog_shortcut_succ);
            dialog.show();
        }
    }
}
