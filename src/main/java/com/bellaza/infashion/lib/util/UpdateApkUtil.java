/*
 * Offers an app update to the user and, if accepted, downloads the package, shows its progress in
 * a notification and launches the system installer. showPopup builds a non-cancelable dialog whose
 * download button calls downloadFile with the URL stored by setUpdateURL, so that setter must run
 * first. downloadFile empties the folder InFolder.FOLDER_UPGRADE_APK, stores the target path in
 * mAPKFilePath and starts HttpClientHelper.downloadFile. Progress callbacks update notification id
 * 1, and on success the Handler calls installApk, which reads the same path. The static
 * isDownloading flag blocks a second download across all instances until success or failure clears
 * it.
 */
package com.bellaza.infashion.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.http.HttpClientHelper;
import com.bellaza.infashion.lib.share.util.NotificationUtils;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.http.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

public final class UpdateApkUtil {

    /**
     * downloadFile appends the current time in milliseconds and ".apk" to this prefix when no
     * override name is given.
     */
    public static final String IN_FILENAME_APK = "IN_Apk_"; //下载apk的默认名称

    /**
     * Set by downloadFile before the request starts and read by installApk after success, so both
     * use the same file.
     */
    private String mAPKFilePath = ""; //.apk文件的完整路径（包含文件名）
    /**
     * Read only by the dialog's download button; it stays empty until setUpdateURL is called.
     */
    private String mUpdateURL = ""; //下载apk的地址
    private String mTargetName; //下载文件的名称

    private NotificationManager notificationManager;
    private Notification notification;
    private Context mContext;
    /**
     * Static, so every instance shares it: set true when a download starts and set false again in
     * onSuccess and onFailure.
     */
    private static boolean isDownloading = false;

    public UpdateApkUtil(Context context) {
        mContext = context;
        // One builder is kept per instance, and each showPopup call reconfigures it.
        builder = new AlertDialog.Builder(mContext);
        notificationManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is created once, with the application context;
        // updateNotification edits its content view and reposts it under id 1.
        notification = NotificationUtils.showNotificationWithProgress(mContext.getApplicationContext(), R.drawable.logo_vooha, 1);
    }

    /**
     * 关联下载安装包
     */
    public void setUpdateURL(String urlPath) {
        mUpdateURL = urlPath;
    }

    /**
     * 弹窗
     */
    AlertDialog.Builder builder;
    /**
     * Highest whole percentage shown so far; the notification is reposted only when progress rises
     * past it, so at most once per percent.
     */
    private int percentInt = 0;

    public void showPopup(String version, List<String> updateContent, final IUpdateCallback callback) {
        if (PatchProxy.isSupport(new Object[]{version, updateContent, callback}, this, changeQuickRedirect, false, 12233, new Class[]{String.class, List.class, IUpdateCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{version, updateContent, callback}, this, changeQuickRedirect, false, 12233, new Class[]{String.class, List.class, IUpdateCallback.class}, Void.TYPE);
            return;
        }
        // The dialog needs an Activity context; any other context skips the dialog and reports the
        // negative choice to the callback at once.
        if (mContext instanceof Activity) {
            // A non-empty version string becomes the title; otherwise the stock update title
            // resource is used.
            if (!TextUtils.isEmpty(version)) {
                builder.setTitle(version);
            } else {
                builder.setTitle(mContext.getString(R.string.business_text_app_version_update_title));
            }
            builder.setPositiveButton(mContext.getString(R.string.business_download_apk), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12241, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12241, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                        return;
                    }
                    // Dismisses the dialog, starts the download with mUpdateURL and a generated
                    // file name, then tells the callback.
                    dialog.dismiss();
                    downloadFile(mUpdateURL, null);
                    if (callback != null) {
                        callback.onPositiveClicked();
                    }
                }
            });
            // The numbered change list is appended on a new line below the fixed update text.
            String content = makeText(updateContent);
            builder.setMessage(mContext.getString(R.string.business_text_app_version_update_content) + "\n" + content);
            builder.setNegativeButton(mContext.getString(R.string.business_download_later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12242, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12242, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                        return;
                    }
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onNegativeClicked();
                    }
                }
            });
            // Not cancelable, so back presses and outside taps leave it open; the user must press
            // one of the two buttons, and each one reports to a non-null callback.
            builder.setCancelable(false);
            builder.create().show();
        } else {
            if (callback != null) {
                callback.onNegativeClicked();
            }
        }
    }

    /**
     * Numbers each entry from 1 and ends it with a newline, with nothing between number and text:
     * the list "Fix A", "Fix B" gives the lines "1Fix A" and "2Fix B". A null or empty list gives
     * an empty string.
     */
    private String makeText(List<String> updateContent) {
        if (PatchProxy.isSupport(new Object[]{updateContent}, this, changeQuickRedirect, false, 12234, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{updateContent}, this, changeQuickRedirect, false, 12234, new Class[]{List.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        if (updateContent != null && updateContent.size() > 0) {
            for (int i = 0; i < updateContent.size(); i++) {
                sb.append(i + 1).append(updateContent.get(i)).append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * 安装
     */
    private void installApk() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12235, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12235, new Class[0], Void.TYPE);
            return;
        }
        // Nothing happens if no file exists at mAPKFilePath, for example when no download has
        // finished yet.
        File apkFile = new File(mAPKFilePath);
        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed to start an activity from a context that may not be an Activity,
            // such as the application fallback below.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The file URI with the package-archive MIME type lets the system installer handle the
            // intent.
            intent.setDataAndType(Uri.fromFile(new File(apkFile.getAbsolutePath())), "application/vnd.android.package-archive");
            Context context = mContext;
            if (context == null) {
                context = BaseApplication.getInstance();
            }
            if (context != null) {
                context.startActivity(intent);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 下载
     */
    public void downloadFile(String apkURL, String overrideTargetName) {
        if (PatchProxy.isSupport(new Object[]{apkURL, overrideTargetName}, this, changeQuickRedirect, false, 12236, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apkURL, overrideTargetName}, this, changeQuickRedirect, false, 12236, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // A request made while a download is running, from this or any other instance, only shows
        // a toast.
        if (isDownloading) {
            ToastUtil.showTextShort(mContext, "安装包正在下载中");
            return;
        } else {
            // The folder is emptied before each new download so that earlier packages do not pile
            // up.
            delAllFile(InFolder.FOLDER_UPGRADE_APK); //清空文件
            Log.e("abc", "start downnload apk file");
        }
        // With no override name the file is called IN_Apk_ plus the current milliseconds plus
        // .apk, so each call gets a fresh name.
        if (TextUtils.isEmpty(overrideTargetName)) {
            mTargetName = IN_FILENAME_APK + System.currentTimeMillis() + ".apk";
        } else {
            mTargetName = overrideTargetName;
        }
        isDownloading = true;
        // The path is fixed before the request so installApk can find the file after onSuccess.
        mAPKFilePath = InFolder.FOLDER_UPGRADE_APK + "/" + mTargetName;
        HttpClientHelper.downloadFile(mAPKFilePath, apkURL, new HttpClientHelper.ResponseCallBackWithProgress() {
            @Override
            public void onProgress(long currentSize, long totalSize, boolean done) {
                if (PatchProxy.isSupport(new Object[]{currentSize, totalSize, new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12243, new Class[]{long.class, long.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{currentSize, totalSize, new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12243, new Class[]{long.class, long.class, boolean.class}, Void.TYPE);
                    return;
                }
                // Progress is cut to whole percent: 512 of 2048 bytes gives 25.0, so if percentInt
                // was 24 it becomes 25 and the notification updates; 520 bytes gives 25.39, which
                // truncates to 25 and is skipped.
                float percent = (float) currentSize / (float) totalSize * 100;
                if ((int) percent > percentInt) {
                    percentInt = (int) percent;
                    updateNotification(percentInt);
                }
            }

            @Override
            public void onSuccess(Response response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 12244, new Class[]{Response.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 12244, new Class[]{Response.class}, Void.TYPE);
                    return;
                }
                // Clearing the flag here lets a new download start once this one has finished.
                isDownloading = false;
                // The install does not run in this callback: the task is posted to handler and
                // sends message 0, whose handling installs the file and removes the notification.
                Runnable installApkTask = new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12246, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12246, new Class[0], Void.TYPE);
                            return;
                        }
                        if (handler != null) {
                            // Dropping any pending message 0 first keeps repeated successes from
                            // queuing more than one install.
                            handler.removeMessages(0);
                            handler.sendEmptyMessage(0);
                        }
                    }
                };
                if (handler != null) {
                    handler.post(installApkTask);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (PatchProxy.isSupport(new Object[]{errMsg}, this, changeQuickRedirect, false, 12245, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errMsg}, this, changeQuickRedirect, false, 12245, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // Failure clears the flag so the download can be retried, and shows the failure
                // text through the status value 1000.
                isDownloading = false;
                updateNotification(1000);
            }
        });
    }

    /**
     * Built with the no-argument constructor, this Handler uses the Looper of the thread that
     * creates this object, so installApk and the final notification updates run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12240, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12240, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {
                case 0:
                    // Installs, sets the bar to 100 percent, then cancels notification id 1, so
                    // the progress notification goes away once the installer is launched.
                    installApk();
                    updateNotification(100);
                    notificationManager.cancel(1);
                    break;
                default:
                    break;
            }
        }
    };

    private void updateNotification(int status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 12237, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 12237, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (notification != null) {
            // 1000 is the value onFailure passes: it replaces the percentage with the failure text
            // and leaves the bar as it was, while every other value is shown as a percent out of
            // 100.
            if (status == 1000) {
                notification.contentView.setTextViewText(R.id.tv_download_proress, "下载失败");
            } else {
                notification.contentView.setTextViewText(R.id.tv_download_proress, status + "%");
                notification.contentView.setProgressBar(R.id.pb_download, 100, status, false);
            }
            // Reposting under the same id 1 replaces the shown notification rather than adding a
            // new one.
            notificationManager.notify(1, notification);
        }
    }

    /**
     * 删除指定的文件夹及其文件夹下面的所有文件;
     */
    public static void delFolder(String folderPath) {
        if (PatchProxy.isSupport(new Object[]{folderPath}, null, changeQuickRedirect, true, 12238, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{folderPath}, null, changeQuickRedirect, true, 12238, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The contents are deleted first because File.delete removes only empty directories; any
        // exception is printed and ignored.
        try {
            delAllFile(folderPath); //删除完里面所有内容
            String filePath = folderPath.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定文件夹下所有文件;
     */
    public static boolean delAllFile(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 12239, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 12239, new Class[]{String.class}, Boolean.TYPE);
        }
        // Returns false at once when the path is missing, is not a directory, or cannot be listed,
        // in which case File.list returns null.
        boolean flag = false;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return flag;
            }
            if (!file.isDirectory()) {
                return flag;
            }
            String[] tempList = file.list();
            if (tempList == null) {
                return flag;
            }
            File temp = null;
            for (int i = 0; i < tempList.length; i++) {
                // The separator is added only when the path lacks a trailing one, so both "dir"
                // and "dir/" give correct child paths.
                if (path.endsWith(File.separator)) {
                    temp = new File(path + tempList[i]);
                } else {
                    temp = new File(path + File.separator + tempList[i]);
                }
                if (temp.isFile()) {
                    temp.delete();
                }
                // A subdirectory is emptied by the recursive call first and then deleted, since a
                // directory that still has contents cannot be deleted.
                if (temp.isDirectory()) {
                    delAllFile(path + "/" + tempList[i]); //删除文件夹里面所有内容
                    temp.delete(); //删除空文件夹
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    /**
     * 回调接口
     */
    public interface IUpdateCallback {
        public void onPositiveClicked();

        public void onNegativeClicked();
    }
}
