/*
 * Downloads an APK from a URL to a given path, shows its progress in a status-bar notification
 * and, on success, hands the file to ApkUtil.installApk. Callers get the single shared instance
 * from getInstance and call update. update first runs createNotification, which sets mBuilder and
 * mNotificationManager; notifyProgress relies on both, so that order must hold. The
 * SingleFileDownloader observer callbacks then feed notifyProgress. mIsUpdating blocks a second
 * download while one is running and is cleared again in onFailed and onSuccess.
 */
package com.bellaza.infashion.lib.function;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bellaza.infashion.lib.share.util.NotificationUtils;
import com.bellaza.infashion.lib.util.ApkUtil;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class ApkUpdater {
    /**
     * The same id is used by every notify and cancel call, so each progress post replaces the
     * previous entry instead of adding a new one.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * PatchProxy.isSupport reads this at the top of each method; when it returns true,
     * accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = ApkUpdater.class.getSimpleName();
    private static ApkUpdater mInUpdater;
    private Context mContext;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private boolean mIsUpdating = false;
    /**
     * Last whole percent posted, kept so onProgress can skip posting again when the truncated
     * value has not changed.
     */
    private int mProgress = 0;

    private ApkUpdater(Context context) {
        mContext = context;
        // Builds a custom-layout progress notification; only updateNotification reads it.
        mNotification = NotificationUtils.showNotificationWithProgress(mContext.getApplicationContext(), NOTIFICATION_ID);
    }

    /**
     * Creates the instance lazily on the first call and stores the application context so no
     * Activity is held; the context passed on later calls is ignored.
     */
    public static ApkUpdater getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10048, new Class[]{Context.class}, ApkUpdater.class)) {
            return (ApkUpdater) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10048, new Class[]{Context.class}, ApkUpdater.class);
        } else {
            if (mInUpdater == null) {
                mInUpdater = new ApkUpdater(context.getApplicationContext());
            }

            return mInUpdater;
        }
    }

    public boolean isUpdating() {
        return mIsUpdating;
    }

    /**
     * Rebuilds mBuilder with a fixed title and icon and a content intent that opens the downloaded
     * file, so tapping the finished notification starts the install screen.
     */
    private void createNotification(Context activity, String updateFilePath) {
        if (PatchProxy.isSupport(new Object[]{activity, updateFilePath}, this, changeQuickRedirect, false, 10049, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, updateFilePath}, this, changeQuickRedirect, false, 10049, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            mNotificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(activity);
            mBuilder.setContentTitle("in升级")
                    .setSmallIcon(R.drawable.push);

            Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + updateFilePath));
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
            // Replaces the data Uri set in the constructor above and adds the MIME type looked up
            // for the "apk" extension.
            resultIntent.setDataAndType(Uri.fromFile(new File(updateFilePath)), type);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);

            // Only a real Activity has a parent stack to add; with an application context the
            // stack holds just the view intent.
            if (activity instanceof Activity)
                stackBuilder.addParentStack((Activity) activity);
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across updates and
            // refreshes it to point at the latest file path.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
        }


    }

    /**
     * Does nothing when apkUrl is null or empty or a download is already running, so a second tap
     * during a download is ignored.
     */
    public void update(Context activity, final String apkUrl, final String apkFileSaveFullPath) {
        if (PatchProxy.isSupport(new Object[]{activity, apkUrl, apkFileSaveFullPath}, this, changeQuickRedirect, false, 10050, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, apkUrl, apkFileSaveFullPath}, this, changeQuickRedirect, false, 10050, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(apkUrl) && !mIsUpdating) {
            mIsUpdating = true;
            createNotification(activity, apkFileSaveFullPath);
            SingleFileDownloader singleFileDownloader = new SingleFileDownloader(mContext);

            // Clears any notification left by an earlier run, such as a failure message, before
            // posting 0%.
            mNotificationManager.cancel(NOTIFICATION_ID);
            mProgress = 0;
            notifyProgress(0);

            // apkUrl is passed as both of the first two arguments.
            singleFileDownloader.download(apkUrl, apkUrl, apkFileSaveFullPath, new SingleFileDownloader.OnResultObserver() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onProgress(final String filePath, final float progress) {
                    if (PatchProxy.isSupport(new Object[]{filePath, new Float(progress)}, this, changeQuickRedirect, false, 10053, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{filePath, new Float(progress)}, this, changeQuickRedirect, false, 10053, new Class[]{String.class, Float.TYPE}, Void.TYPE);
                    } else {
                        LogUtil.d(TAG, "progress " + progress);
                        // The float is truncated, so 42.3 and 42.9 both give 42; a post happens
                        // only when the whole percent changes. A value of 100.0 gives 100 and
                        // takes notifyProgress's completion branch.
                        int realITmeProgress = (int) progress;
                        if (realITmeProgress != mProgress) {
                            mProgress = realITmeProgress;
                            notifyProgress(realITmeProgress);
                        }

                    }
                }

                public void onFailed(final String filePath) {
                    if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 10054, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 10054, new Class[]{String.class}, Void.TYPE);
                    } else {
                        // Removes the partial file and clears mIsUpdating so a later update call
                        // can retry, then posts the failure text and cancels the same notification
                        // id.
                        FileUtil.delete(apkFileSaveFullPath);
                        mIsUpdating = false;
                        notifyProgress(-1);
                        mNotificationManager.cancel(NOTIFICATION_ID);
                    }
                }

                public void onSuccess(final String filePath) {
                    if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 10055, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 10055, new Class[]{String.class}, Void.TYPE);
                    } else {
                        // Installs from the path given to update, not from the filePath argument.
                        ApkUtil.installApk(mContext, apkFileSaveFullPath);
                        mIsUpdating = false;
                        // Switches the notification to the "done, tap to install" text, whose tap
                        // runs the content intent built in createNotification.
                        notifyProgress(100);
                    }
                }
            });
        }
    }

    /**
     * Writes into the custom layout of mNotification: -1 shows the failure text, and any other
     * value sets the percent label and a progress bar with a maximum of 100.
     */
    private void updateNotification(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 10051, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 10051, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (mNotification != null) {
            if (progress == -1) {
                mNotification.contentView.setTextViewText(R.id.tv_download_proress, "下载失败");
            } else {
                mNotification.contentView.setTextViewText(R.id.tv_download_proress, progress + "%");
                mNotification.contentView.setProgressBar(R.id.pb_download, 100, progress, false);
            }
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }

    }

    /**
     * Posts through mBuilder, so createNotification must have run. -1 posts the failure text, 100
     * the completion text, and setProgress(0, 0, false) removes the bar in both cases. Any other
     * value, for example 37, shows "进度: 37%" with a bar at 37 of 100.
     */
    private void notifyProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 10052, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 10052, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (progress == -1) {
            mBuilder.setContentText("下载失败, 请检查网络哦")
                    .setProgress(0, 0, false);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        } else if (progress == 100) {
            mBuilder.setContentText("下载完成, 点击安装")
                    .setProgress(0, 0, false);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        } else {
            mBuilder.setContentText("进度: " + progress + "%");
            mBuilder.setProgress(100, progress, false);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }
}
