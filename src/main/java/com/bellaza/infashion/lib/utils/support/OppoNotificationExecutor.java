/*
 * Prompts the user to turn on notifications, once per scene, for one of four scene codes given to
 * the constructor. execute() passes the code to its handler. Each handler reads a guide flag from
 * LoginPrefs and returns unless that flag is still true and notifications are off. It then shows
 * an InSimpleActionDialog whose button opens this app's system settings page, and clears and saves
 * the flag. The first-enter and first-publish scenes both use oppoFirstPublishPicture: the
 * first-enter prompt sets it false while it is open, and its dismiss listener sets it true again.
 * shouldExecuteFirstPublish lets callers test the publish conditions, including the OPPO device
 * check, without building an executor.
 */
package com.bellaza.infashion.lib.utils.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.dialog.InSimpleActionDialog;
import com.bellaza.lib.comm.pushcore.utils.DeviceUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * OPPO手机通知权限请求流程
 */
public class OppoNotificationExecutor implements IExecutable {
    /**
     * Passed to every PatchProxy.isSupport call in this class. When that call returns true, the
     * method's work goes to PatchProxy.accessDispatch and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to build the dialogs, post statistics and start the settings screen. The prefs and the
     * notification check use its application context.
     */
    private Context mContext;
    /**
     * One of the SCENES_* codes, fixed at construction.
     */
    private int mScenes;
    /**
     * Scene codes matched in execute(). Each selects one handler and its own guide flag, except
     * that the enter and publish scenes both change oppoFirstPublishPicture.
     */
    public static final int SCENES_FIRST_ENTER = 1;
    public static final int SCENES_FIRST_PUBLISH = 2;
    public static final int SCENES_FIRST_COMMENT = 3;
    public static final int SCENES_FIRST_READ_MESSAGE = 4;

    public OppoNotificationExecutor(Context context, int scenes) {
        this.mContext = context;
        this.mScenes = scenes;
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12426, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12426, new Class[0], Void.TYPE);
            return;
        }
        // There is no default branch, so any other scene code shows nothing and leaves the prefs
        // untouched.
        switch (mScenes) {
            case SCENES_FIRST_ENTER:
                // 判定是否是第一次进入客户端的情况
                firstEnter();
                break;

            case SCENES_FIRST_PUBLISH:
                // 判定是否是第一次发布图片时的情况
                firstPublish();
                break;

            case SCENES_FIRST_COMMENT:
                // 判定是否是第一次评论时的情况
                firstComment();
                break;
            case SCENES_FIRST_READ_MESSAGE:
                firstReadMessage();
                break;
        }
    }

    /**
     * 是否需要做第一次发布图片时的step1
     *
     * @return YES if need execute
     */
    public static boolean shouldExecuteFirstPublish(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12427, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12427, new Class[]{Context.class}, Boolean.TYPE);
        }
        // All four conditions must hold, and && short-circuits: notifications are queried only
        // when isOppo() returns 1 and the API level is at least 21, and the pref is read only when
        // notifications are off. Example: on an OPPO device at API 23, with notifications off and
        // the flag true, this returns true. With notifications on it returns false whatever the
        // flag holds.
        return DeviceUtil.OPPO.isOppo() == 1 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                !NotificationManager.areNotificationsEnabled(context.getApplicationContext()) &&
                LoginPrefs.getInstance(context.getApplicationContext()).getAppGuideData().oppoFirstPublishPicture;
    }

    private void firstEnter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12428, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12428, new Class[0], Void.TYPE);
            return;
        }
        // Starts as enabled, so below API 21, where no query is made, the prompt is never shown.
        boolean pushEnable = true;

        // Read before the notification query, so a user who has already had this prompt returns at
        // once.
        boolean shouldExecuteFirstEnter = LoginPrefs.getInstance(mContext.getApplicationContext()).getAppGuideData().oppoFirstEnterApp;

        if (!shouldExecuteFirstEnter) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            pushEnable = NotificationManager.areNotificationsEnabled(mContext.getApplicationContext());
        }

        // The flag was true to get here, so whether to prompt now depends only on notifications
        // being off.
        shouldExecuteFirstEnter = !pushEnable;

        if (shouldExecuteFirstEnter) {

            // 保存这次已经弹出的标志
            LoginPrefs.getInstance(mContext.getApplicationContext()).getAppGuideData().oppoFirstEnterApp = false;
            // The flag is cleared and saved before the dialog appears, so the prompt counts as
            // shown whatever the user then does with it.
            LoginPrefs.getInstance(mContext.getApplicationContext()).saveGuideDataToSp();

            StatisticsUtil.post(mContext, R.string.um_news_firstfaxian_appear);
            StatisticsUtil.Umeng.onEvent(R.string.um_news_firstfaxian_appear);

            // 当前没有权限弹出首次进入时候的弹框
            LoginPrefs.getInstance(mContext.getApplicationContext()).getAppGuideData().oppoFirstPublishPicture = false;

            // Declared final so the click listener can dismiss it.
            final InSimpleActionDialog dialog = new InSimpleActionDialog(mContext);
            dialog.setImage(R.drawable.in_oppo_notification_first_enter);
            dialog.setTitle("允许通知，你将获得");
            dialog.setContent("第一时间 get 好友消息\n第一时间赢取活动福利\n第一时间收到发货提醒\n");
            dialog.setActionClick(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12432, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12432, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The click event is posted before the settings screen is launched, so the tap
                    // is counted even if startActivity fails.
                    StatisticsUtil.post(mContext, R.string.um_news_firstfaxian_click);
                    StatisticsUtil.Umeng.onEvent(R.string.um_news_firstfaxian_click);
                    // Opens the system details page for this package, where notifications can be
                    // switched on. FLAG_ACTIVITY_NEW_TASK is added because mContext need not be an
                    // Activity.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mContext.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                    dialog.dismiss();
                }
            });
            dialog.setActionText("立即开启");
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 12433, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 12433, new Class[]{DialogInterface.class}, Void.TYPE);
                        return;
                    }
                    // Re-enables the publish prompt in the guide data when this dialog is
                    // dismissed. Nothing is saved here; the value is written by a later
                    // saveGuideDataToSp call.
                    LoginPrefs.getInstance(mContext.getApplicationContext()).getAppGuideData().oppoFirstPublishPicture = true;
                }
            });
            dialog.show();
        }
    }

    private void firstPublish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12429, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12429, new Class[0], Void.TYPE);
            return;
        }
        // Below API 21 the notification state is never queried and the flag is left as it is.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        boolean pushEnable = NotificationManager.areNotificationsEnabled(mContext.getApplicationContext());

        // Example: with notifications off and the flag true, the dialog is shown. With
        // notifications on, nothing is shown and the flag stays true, so a later call can still
        // prompt.
        boolean shouldExecuteFirstPublish = !pushEnable &&
                LoginPrefs.getInstance(mContext.getApplicationContext()).getAppGuideData().oppoFirstPublishPicture;

        if (!shouldExecuteFirstPublish) {
            return;
        }

        // The appear event is posted once each time the conditions pass, before the dialog is
        // built.
        StatisticsUtil.post(mContext, R.string.um_news_firstfabu_appear);
        StatisticsUtil.Umeng.onEvent(R.string.um_news_firstfabu_appear);

        InSimpleActionDialog dialog = new InSimpleActionDialog(mContext);
        dialog.setImage(R.drawable.in_oppo_notification_first_publish);
        dialog.setTitle("允许通知");
        dialog.setContent("及时获得萌趣贴纸");
        dialog.setActionClick((new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12434, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12434, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsUtil.post(mContext, R.string.um_news_firstfabu_click);
                StatisticsUtil.Umeng.onEvent(R.string.um_news_firstfabu_click);
                // Same settings page and NEW_TASK reason as in firstEnter.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mContext.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

                dialog.dismiss();
            }
        }));
        dialog.setActionText("立即开启");
        dialog.show();

        // Cleared and saved straight after show(), without waiting for the user. The prompt counts
        // as used whether or not the button is tapped.
        LoginPrefs.getInstance(mContext.getApplicationContext()).getAppGuideData().oppoFirstPublishPicture = false;
        LoginPrefs.getInstance(mContext.getApplicationContext()).saveGuideDataToSp();
    }

    private void firstComment() {
        boolean pushEnable = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12430, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12430, new Class[0], Void.TYPE);
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        pushEnable = NotificationManager.areNotificationsEnabled(mContext.getApplicationContext());

        // Same checks as firstPublish, but guarded by oppoFirstComment, so the comment prompt is
        // tracked apart from the publish prompt.
        boolean shouldExecuteFirstComment = !pushEnable &&
                LoginPrefs.getInstance(mContext.getApplicationContext()).getAppGuideData().oppoFirstComment;

        if (!shouldExecuteFirstComment) {
            return;
        }

        // The appear and click events here use their own comment ids, separate from the publish
        // ones.
        StatisticsUtil.post(mContext, R.string.um_news_comment_appear);
        StatisticsUtil.Umeng.onEvent(R.string.um_news_comment_appear);

        InSimpleActionDialog dialog = new InSimpleActionDialog(mContext);
        dialog.setImage(R.drawable.in_oppo_notification_first_comment);
        dialog.setTitle("允许通知");
        dialog.setContent("评论回复第一时间到达你身边！");
        dialog.setActionClick(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12435, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12435, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsUtil.post(mContext, R.string.um_news_comment_click);
                StatisticsUtil.Umeng.onEvent(R.string.um_news_comment_click);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mContext.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

                dialog.dismiss();
            }
        });
        dialog.setActionText("立即开启");
        dialog.show();

        // Saved at once after show(), so a failed or ignored prompt still counts as shown for this
        // scene.
        LoginPrefs.getInstance(mContext.getApplicationContext()).getAppGuideData().oppoFirstComment = false;
        LoginPrefs.getInstance(mContext.getApplicationContext()).saveGuideDataToSp();
    }

    private void firstReadMessage() {
        boolean pushEnable = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12431, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12431, new Class[0], Void.TYPE);
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        pushEnable = NotificationManager.areNotificationsEnabled(mContext.getApplicationContext());

        // Guarded by oppoFirstReadMessage; otherwise the checks are the same as in the comment
        // scene.
        boolean shouldExecuteFirstReadMessage = !pushEnable &&
                LoginPrefs.getInstance(mContext.getApplicationContext()).getAppGuideData().oppoFirstReadMessage;

        if (!shouldExecuteFirstReadMessage) {
            return;
        }

        // Unlike the other three scenes, no appear or click statistics are posted here.
        InSimpleActionDialog dialog = new InSimpleActionDialog(mContext);
        dialog.setImage(R.drawable.in_oppo_notification_first_read_message);
        dialog.setTitle("你没有第一时间获得好友消息?");
        dialog.setContent("允许通知，下次不再错过");
        dialog.setActionClick(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12436, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12436, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mContext.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

                dialog.dismiss();
            }
        });
        dialog.setActionText("立即开启");
        dialog.show();

        // Cleared and saved after show(), the same as in the publish and comment scenes.
        LoginPrefs.getInstance(mContext.getApplicationContext()).getAppGuideData().oppoFirstReadMessage = false;
        LoginPrefs.getInstance(mContext.getApplicationContext()).saveGuideDataToSp();
    }

}
