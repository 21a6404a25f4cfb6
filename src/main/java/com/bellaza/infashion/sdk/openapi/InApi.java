/*
 * Static entry point that lets another app sign in through the IN app. init() must run first: it
 * keeps the application context, appId, a main-thread Handler and a toast, and registers a
 * receiver for finished downloads. login() stores a wrapped callback and starts IN's auth activity
 * with the appId; if IN or that activity is missing it shows a dialog that enqueues the IN apk on
 * DownloadManager, and the receiver opens the installer when that download finishes.
 * getLoginCallback() exposes the stored wrapper, which reposts onSuccess and onFail onto the main
 * thread.
 */
package com.bellaza.infashion.sdk.openapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bellaza.infashion.sdk.common.AppUtil;
import com.bellaza.infashion.sdk.common.FileUtil;
import com.bellaza.infashion.sdk.constant.InApiConstants;
import com.bellaza.infashion.sdk.model.LoginAuthResp;
import com.bellaza.infashion.sdk.widget.NotOverlayToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 使用{@link InApi}前需要第三方先在{@link android.app.Application#onCreate()}中调用{@link #init(android.content.Context, String)}初始化
 */
public class InApi {

    private static final String TAG = "InApi";
    /**
     * Robust patch hook shared by the static methods; a patched method skips its body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by init(); the download receiver and getLocalFile use it, so neither may run before
     * init.
     */
    private static Context sApplicationContext;
    /**
     * Replaced on each login() that passes the init check, so only the latest caller's callback is
     * reachable.
     */
    private static InLoginCallback sLoginCallback;
    private static String sAppId;

    /**
     * Bound to the main looper, so anything the wrapper posts runs on the UI thread whatever
     * thread reports the result.
     */
    private static Handler sHandler;

    /**
     * Makes init run once: later calls keep the first context and appId, and the receiver is
     * registered a single time. login() does nothing but log while this is false.
     */
    private static boolean inited;

    private static BroadcastReceiver sDownloadReceiver;

    /**
     * Id returned by the latest enqueue. It is 0 until a download starts, and a newer download
     * overwrites it, so only the most recent request triggers the installer.
     */
    private static long sCurrentDownloadRef;

    private static NotOverlayToast sToast;

    /**
     * 初始化内部的变量等信息，appId用来标示第三方应用的唯一身份，
     * 所以请先务必申请一个APPID之后再来使用
     *
     * @param context 主要的作用是用来获取Application的context，防止之后出现生命周期的问题
     * @param appId   填写申请的appid
     */
    public static synchronized void init(Context context, String appId) {
        if (PatchProxy.isSupport(new Object[]{context, appId}, null, changeQuickRedirect, true, 19933, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, appId}, null, changeQuickRedirect, true, 19933, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            if (!inited) {
                sApplicationContext = context.getApplicationContext();
                sAppId = appId;
                sHandler = new Handler(Looper.getMainLooper());
                sToast = new NotOverlayToast(context);
                inited = true;
                // Runs after sApplicationContext is assigned, because both registration and the
                // receiver go through it.
                initDonwloadReceiver();
            }
        }
    }


    private static void initDonwloadReceiver() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 19934, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 19934, new Class[0], Void.TYPE);
        } else {
            // Matches every download-complete broadcast this app receives; the id check in
            // onReceive picks out the IN apk.
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            sDownloadReceiver = new BroadcastReceiver() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 19939, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 19939, new Class[]{Context.class, Intent.class}, Void.TYPE);
                    } else {
                        // Defaults to -1 when the broadcast carries no id.
                        long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                        if (sCurrentDownloadRef == reference) {
                            DownloadManager downManager = (DownloadManager) sApplicationContext.getSystemService(Context.DOWNLOAD_SERVICE);
                            // Content Uri of the finished file, handed to the installer together
                            // with the apk MIME type.
                            Uri downloadFileUri = downManager.getUriForDownloadedFile(sCurrentDownloadRef);
                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                            // NEW_TASK is needed because the activity is started from the
                            // application context, not from an Activity.
                            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            installIntent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                            if (AppUtil.checkActivityVaild(sApplicationContext, installIntent)) {
                                sApplicationContext.startActivity(installIntent);
                            } else {
                                //无法直接打开安装界面，提示用户手动安装
                                sToast.toastShow("请至下载中心自行安装", Toast.LENGTH_LONG);
                            }

                        }

                    }
                }
            };

            // Registered on the application context rather than an Activity, so it stays active
            // after the screen that started the download is gone.
            sApplicationContext.registerReceiver(sDownloadReceiver, intentFilter);
        }
    }

    /**
     * 使用in登录，该方法的使用的必要条件是已经init过了。如果没有init那么就会输出需要先进行初始化
     *
     * @param fromActivity        需要登录的启动的activity，该值绝对不能为空
     * @param inLoginCallbackLive 登录的回调
     */
    public static void login(Activity fromActivity, InLoginCallback inLoginCallbackLive) {
        if (PatchProxy.isSupport(new Object[]{fromActivity, inLoginCallbackLive}, null, changeQuickRedirect, true, 19935, new Class[]{Activity.class, InLoginCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fromActivity, inLoginCallbackLive}, null, changeQuickRedirect, true, 19935, new Class[]{Activity.class, InLoginCallback.class}, Void.TYPE);
        } else {
            // Without init nothing is launched and the callback is never invoked; only a log line
            // is written.
            if (!inited) {
                Log.e(TAG, "You Should First Call init function");
            } else {
                // Stored before any checks, so even the install or update branches replace the
                // previous callback.
                sLoginCallback = new InLoginCallbackWrapper(inLoginCallbackLive, sHandler);
                //检查有没有安装in
                Intent intent = new Intent();
                // Explicit component: both the package and the full activity name must match what
                // is installed.
                intent.setClassName(InApiConstants.LOGIN_AUTH_PACKAGE_NAME, InApiConstants.LOGIN_AUTH_ACTIVITY_NAME);
                if (AppUtil.isAppInstalled(fromActivity, InApiConstants.LOGIN_AUTH_PACKAGE_NAME)) {//安装了检查有没有指定的activity，一般没有，就表示版本太低，需要先更新
                    if (AppUtil.checkActivityVaild(fromActivity, intent)) {//检查正常就启动，反之弹出更新对话框
                        intent.putExtra(InApiConstants.EXTRA_AUTH_REQ_APP_ID, sAppId);
                        // A plain startActivity, so login() returns at once and gets no result
                        // from the activity directly.
                        fromActivity.startActivity(intent);
                    } else {
                        showDownloadDialog(fromActivity, "更新", "IN版本不支持第三方登录，更新IN?");
                    }
                } else {//弹出安装的对话框
                    showDownloadDialog(fromActivity, "安装", "未安装IN，下载安装?");
                }
            }
        }
    }

    /**
     * 检查in有没有安装
     *
     * @param context 进程相关的context
     * @return in是否安装
     */
    public static boolean isInAppExisted(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 19936, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 19936, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else {
            // The same package check login() makes, but without the activity check, so it can
            // return true while login() still offers an update.
            return AppUtil.isAppInstalled(context, InApiConstants.LOGIN_AUTH_PACKAGE_NAME);
        }
    }

    private static void showDownloadDialog(final Activity activity, String title, String message) {
        if (PatchProxy.isSupport(new Object[]{activity, title, message}, null, changeQuickRedirect, true, 19937, new Class[]{Activity.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, title, message}, null, changeQuickRedirect, true, 19937, new Class[]{Activity.class, String.class, String.class}, Void.TYPE);
        } else {
            // Neither button calls the login callback, so a user who cancels or downloads receives
            // no onFail.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 19940, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 19940, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        DownloadManager manager;
                        Uri uri;
                        manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                        uri = Uri.parse(InApiConstants.APP_DOWNLOAD_URL);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        // 设置允许使用的网络类型，这里是WIFI
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                        // The system notification stays visible during the download and after it
                        // completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // Saved as in.apk inside the folder that getLocalFile picks: external when
                        // usable, otherwise internal.
                        Uri localUri = Uri.fromFile(new File(getLocalFile(), "in.apk"));
                        request.setDestinationUri(localUri);
                        request.setMimeType("application/vnd.android.package-archive");
                        // The download-complete receiver compares against this id; enqueuing again
                        // replaces it, so an earlier download no longer opens the installer.
                        sCurrentDownloadRef = manager.enqueue(request);
                        dialog.dismiss();
                        sToast.toastShow("正在下载", Toast.LENGTH_LONG);
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 19941, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 19941, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                        sToast.toastShow("取消下载", Toast.LENGTH_LONG);
                    }
                }
            });
            builder.create().show();
        }
    }


    /**
     * Returns the InAppApi download folder: the external one when external storage is usable,
     * recreating it if a plain file holds that name, otherwise the internal folder of the same
     * name from the application context.
     */
    private static File getLocalFile() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 19938, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 19938, new Class[0], File.class);
        } else {
            File file = null;
            if (FileUtil.isExternalVaild()) {
                file = FileUtil.getExternalFolder(InApiConstants.APP_DOWNLOAD_DIR);
                if (file.isDirectory()) {
                    return file;
                }
                //否则，应该是一个文件，一般不可能有这样的文件，如果有，就清空，重新来
                if (file.exists()) {
                    file.delete();
                }
                // Looked up again after creation, so file refers to the folder that was just made.
                FileUtil.createCacheFolder(InApiConstants.APP_DOWNLOAD_DIR);
                file = FileUtil.getExternalFolder(InApiConstants.APP_DOWNLOAD_DIR);

            }

            // Fallback for when external storage is unusable or the second external lookup
            // returned null.
            if (file == null) {
                file = FileUtil.getInternalFolder(sApplicationContext, InApiConstants.APP_DOWNLOAD_DIR);
            }
            return file;
        }
    }


    /**
     * Returns the wrapper from the latest login() that passed the init check, or null if none has.
     */
    public static InLoginCallback getLoginCallback() {
        return sLoginCallback;
    }

    /**
     * Wraps the caller's callback so results, reported from any thread, are delivered on the given
     * Handler's thread, the main looper as passed by login().
     */
    private static class InLoginCallbackWrapper implements InLoginCallback {

        public static ChangeQuickRedirect changeQuickRedirect;
        private Handler mHandler;
        private InLoginCallback mCallback;

        public InLoginCallbackWrapper(InLoginCallback callback, Handler handler) {
            mHandler = handler;
            mCallback = callback;
        }

        @Override
        public void onSuccess(final LoginAuthResp authInfo) {
            if (PatchProxy.isSupport(new Object[]{authInfo}, this, changeQuickRedirect, false, 19942, new Class[]{LoginAuthResp.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{authInfo}, this, changeQuickRedirect, false, 19942, new Class[]{LoginAuthResp.class}, Void.TYPE);
            } else {
                // Checked on the reporting thread before posting, so a null callback given to
                // login() fails here rather than inside the main-thread Runnable.
                if (mCallback == null) {
                    throw new NullPointerException("InApi should not be null..." );
                }
                // authInfo is final and captured, so the same object reaches the caller when the
                // Runnable runs.
                mHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19944, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19944, new Class[0], Void.TYPE);
                        } else {
                            mCallback.onSuccess(authInfo);
                        }
                    }
                });
            }
        }

        @Override
        public void onFail(final int code, final String msg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 19943, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 19943, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                // Same null check as onSuccess, made before posting so the failure happens on the
                // reporting thread.
                if (mCallback == null) {
                    throw new NullPointerException("InApi should not be null..." );
                }
                // code and msg are captured as final and passed through unchanged on the Handler's
                // thread.
                mHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19945, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19945, new Class[0], Void.TYPE);
                        } else {
                            mCallback.onFail(code, msg);
                        }
                    }
                });
            }
        }
    }
}
