/*
 * Lets a user report a display problem from the bound activity. Holding two fingers on diagonally
 * opposite screen corners for three seconds captures a screenshot and opens a dialog with network
 * check, log upload, cache clearing and cancel buttons. One process-wide instance is reached
 * through getInstance, which rebinds it to the current activity by weak reference; the activity
 * must forward its touch events to handleEvent. Choosing upload sends the saved screenshot and the
 * versioned log file as separate asynchronous uploads. Each completion posts a message to the
 * shared handler, which decrements pendingUploads and, at zero, posts the collected URLs with the
 * user number and page trace to the feedback endpoint. The gesture state, upload counter and
 * collected URLs live on the single instance and persist across activities.
 */
package com.bellaza.lib.in.delegate.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.defaults.DefaultEntrance;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.VersionUtil;
import com.bellaza.infashion.usercenter.util.ClearCacheUtils;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.BeanUploadResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class DisplayExceptionLogCollector {
    /**
     * Intent extra key; bindDialogButtons reads its boolean from the bound activity's intent, and
     * the value is passed on when the network check page is launched.
     */
    public static final String IS_INTERNAL_TEST_VERSION = "internal_test_version";
    public static final String TAG = "LogCollector";

    /**
     * Screen size is read once when the class initializes, so the hot corners below keep these
     * values for the life of the process.
     */
    private static final int screenWidth = DisplayUtil.getScreenWidth(null);
    private static final int screenHeight = DisplayUtil.getScreenHeight(null);
    /**
     * Side of each square hot corner: 20% of the screen width, truncated. For a 1080-pixel-wide
     * screen this is 216, so the top-right corner spans x from 864 to 1080.
     */
    private static final int cornerSize = (int) (0.2 * screenWidth);

    /**
     * Held weakly so the process-wide instance does not keep a finished activity in memory.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Loading dialog helper tied to the bound activity; recreated whenever bindActivity switches
     * to a different activity.
     */
    private ShowSthUtil loadingHelper;
    /**
     * Collects the two uploaded URLs for the current report; created in startReport and read by
     * submitReport.
     */
    private LogMsg logMsg;
    /**
     * Passed to the network check page; refreshed in bindDialogButtons.
     */
    private boolean internalTestVersion;

    // Corner areas in the order top-left, top-right, bottom-left, bottom-right;
    // two fingers on diagonally opposite corners (index sum 3) open the report dialog
    private final Rect[] hotCorners = new Rect[]{
            new Rect(0, 0, cornerSize, cornerSize),
            new Rect(screenWidth - cornerSize, 0, screenWidth, cornerSize),
            new Rect(0, screenHeight - cornerSize, cornerSize, screenHeight),
            new Rect(screenWidth - cornerSize, screenHeight - cornerSize, screenWidth, screenHeight)
    };
    /**
     * Set when a diagonal two-finger touch starts and cleared when any finger lifts or the gesture
     * is cancelled, so the delayed message 0 only captures if both fingers stayed down.
     */
    private boolean triggered = false;
    /**
     * Running sum of corner indexes for the current gesture; -1 when the first finger was not on a
     * corner.
     */
    private int touchCorner = -1;

    /**
     * Number of screenshot and log uploads still in flight for the current report; submitReport
     * runs when it drops back to zero.
     */
    private int pendingUploads = 0;

    /**
     * Private; the only instance is the one held by Singleton.
     */
    private DisplayExceptionLogCollector() {

    }

    /**
     * Rebinds the shared instance to the given activity and replaces the loading helper only when
     * the activity actually changes. Repeated calls with the same activity keep the existing
     * helper and any dialog it is showing.
     */
    private DisplayExceptionLogCollector bindActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 24420, new Class[]{Activity.class}, DisplayExceptionLogCollector.class)) {
            return (DisplayExceptionLogCollector) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 24420, new Class[]{Activity.class}, DisplayExceptionLogCollector.class);
        }
        if (activityRef == null || activityRef.get() != activity) {
            activityRef = new WeakReference<>(activity);
            loadingHelper = new ShowSthUtil(activity);
        }
        return this;
    }

    /**
     * Checked at the start of each method that carries the PatchProxy check: when PatchProxy
     * reports a replacement for that method, the call is dispatched there and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the process-wide instance bound to this activity; the holder class defers creating
     * it, and thus the handler field, until the first call.
     */
    public static DisplayExceptionLogCollector getInstance(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 24421, new Class[]{Activity.class}, DisplayExceptionLogCollector.class)) {
            return (DisplayExceptionLogCollector) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 24421, new Class[]{Activity.class}, DisplayExceptionLogCollector.class);
        }
        return Singleton.instance.bindActivity(activity);
    }

    /**
     * Posts the collected screenshot URL, log URL, user number and page trace to the feedback
     * endpoint, then hides the loading dialog and toasts the result. A null logMsg means no report
     * is in progress, so in that case it only hides the dialog.
     */
    private void submitReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24422, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24422, new Class[0], Void.TYPE);
            return;
        }
        if (isActivityGone())
            return;
        if (logMsg == null) {
            loadingHelper.hideLoadingDialog();
            return;
        }
        // Either URL may still be the empty default from LogMsg when its upload was skipped or
        // failed; the request is sent anyway.
        String inNumber = LoginPrefs.getInstance(activityRef.get()).getLoginData().number;
        HttpLauncher launcher = new HttpLauncher(activityRef.get(), 1, "http://sys.example/", "user_post");
        launcher.putParam("in_number", inNumber, false);
        launcher.putParam("screenshot", logMsg.screenshotUrl, false);
        launcher.putParam("log_url", logMsg.logUrl, false);
        launcher.putParam("operation_path", PageTracer.instance().getRealTracer(), false);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 24435, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 24435, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (isActivityGone())
                    return;
                loadingHelper.hideLoadingDialog();
                Toast.makeText(activityRef.get(), "反馈成功!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void doFailure(int statusCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorMsg}, this, changeQuickRedirect, false, 24436, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorMsg}, this, changeQuickRedirect, false, 24436, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (isActivityGone())
                    return;
                loadingHelper.hideLoadingDialog();
                // Status 1003 is treated like success and shows the same toast as doSuccess.
                if (statusCode == 1003) {
                    Toast.makeText(activityRef.get(), "反馈成功!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activityRef.get(), "反馈出了点问题!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        launcher.excute(BaseBean.class);
    }

    /**
     * Starts both uploads, each of which raises pendingUploads only when its file exists, then
     * submits at once if neither did. Example: with both files present the count is 2; message 2
     * lowers it to 1 and message 3 lowers it to 0, which triggers submitReport.
     */
    private void startReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24423, new Class[0], Void.TYPE);
            return;
        }
        if (isActivityGone())
            return;

        loadingHelper.showLoadingDialog();

        uploadScreenshot();
        uploadLogFile();

        // Replaces any previous report's URLs; the upload callbacks write into whichever LogMsg is
        // current when they complete and skip writing while it is null.
        logMsg = new LogMsg();
        if (pendingUploads == 0) {
            submitReport();
        }
    }

    /**
     * Uploads the screenshot saved by captureScreen, but only when that file exists and the user
     * has a token. The completion callback stores the image URL on success and posts message 2
     * either way.
     */
    private void uploadScreenshot() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24424, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24424, new Class[0], Void.TYPE);
            return;
        }
        String filePath = InFolder.FOLDER_LOG + File.separator + "view_exception.jpg";
        String token = LoginPrefs.getInstance(activityRef.get()).getLoginData()._token;
        if (new File(filePath).exists() && token != null) {
            BeanPhoto bean = new BeanPhoto();
            bean.filePath = filePath;
            bean.setOnTaskCompleteListener(new BeanTask.OnTaskCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTaskComplete(BeanFeedback feedback) {
                    if (PatchProxy.isSupport(new Object[]{feedback}, this, changeQuickRedirect, false, 24437, new Class[]{BeanFeedback.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{feedback}, this, changeQuickRedirect, false, 24437, new Class[]{BeanFeedback.class}, Void.TYPE);
                        return;
                    }
                    if (feedback.isOK) {
                        if (logMsg != null)
                            logMsg.screenshotUrl = "http://img.example/" + feedback.key;
                    }
                    // Sent on failure too; otherwise pendingUploads would never reach zero and the
                    // report would not be submitted.
                    handler.sendEmptyMessage(2);
                }

                @Override
                public boolean isCanceled() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24438, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24438, new Class[0], Boolean.TYPE)).booleanValue();
                    }
                    return false;
                }
            });
            new DefaultEntrance(ContextProvider.get(), 3).launch(bean);
            // Counted only when the upload is launched; when this branch is skipped, the report
            // goes out with an empty screenshot URL.
            pendingUploads++;
        }
    }

    /**
     * Posts log text to the upload endpoint; on success with a BeanUploadResult, the returned URL
     * becomes logMsg.logUrl. Both outcomes post message 3, so the pending count drops either way.
     */
    public void startUpload(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 24425, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 24425, new Class[]{String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(activityRef.get(), 1, Constants.Link.HOST, "upload/log");
        launcher.putParam("content", content, false);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 24439, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 24439, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (response != null && response instanceof BeanUploadResult) {
                    BeanUploadResult result = (BeanUploadResult) response;
                    if (logMsg != null) {
                        logMsg.logUrl = result.data.url;
                    }
                }
                handler.sendEmptyMessage(3);
            }

            @Override
            public void doFailure(int statusCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorMsg}, this, changeQuickRedirect, false, 24440, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorMsg}, this, changeQuickRedirect, false, 24440, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
        launcher.excute(BeanUploadResult.class);
    }

    /**
     * True when the weak reference has been cleared or the activity is finishing; callers stop
     * their UI work and toasts on true.
     */
    private boolean isActivityGone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24426, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24426, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return activityRef.get() == null || activityRef.get().isFinishing();
    }

    /**
     * Reads the whole file with the platform default charset. readLine drops line terminators and
     * nothing is inserted between lines, so a file holding "a", a newline, then "b" yields "ab".
     * After logging, returns the empty string when the file is missing or unreadable.
     */
    private String readFile(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 24427, new Class[]{File.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 24427, new Class[]{File.class}, String.class);
        }
        String content = "";
        InputStream instream = null;
        try {
            instream = new FileInputStream(file);
            if (instream == null)
                return content;

            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = buffreader.readLine()) != null) {
                builder.append(line);
            }
            content = builder.toString();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "Can not read file: " + e.toString());
        } finally {
            // Closing the underlying stream here also covers the reader chain built on it.
            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * Finds the log file named after the app version, reads it on a new thread, and posts
     * startUpload back to the main looper. For example, version name 1.2.0 and code 120 give
     * log-1.2.0-120.txt in the log folder.
     */
    private void uploadLogFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24428, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24428, new Class[0], Void.TYPE);
            return;
        }
        final File logFile = new File(InFolder.FOLDER_LOG + File.separator + "log-"
                + VersionUtil.getAppVersionName(activityRef.get()) + "-" + VersionUtil.getAppVersionCode(activityRef.get()) + ".txt");
        if (logFile.exists()) {
            // Counted before the file is read, so the screenshot's upload finishing first does not
            // submit the report without the log.
            pendingUploads++;
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24441, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24441, new Class[0], Void.TYPE);
                        return;
                    }
                    final String content = readFile(logFile);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24442, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24442, new Class[0], Void.TYPE);
                                return;
                            }
                            startUpload(content);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Grabs the root view's drawing cache as a bitmap, writes it as a quality-95 JPEG to the path
     * uploadScreenshot reads, then shows the report dialog. If the cache yields no bitmap, the
     * method returns before any loading dialog appears.
     */
    private void captureScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24429, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24429, new Class[0], Void.TYPE);
            return;
        }
        if (isActivityGone())
            return;
        View view = activityRef.get().findViewById(android.R.id.content).getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        final Bitmap screenshot = view.getDrawingCache();
        if (screenshot == null)
            return;

        loadingHelper.showLoadingDialog();

        new AsyncTask<Void, Void, Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Void doInBackground(Void... params) {
                if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 24443, new Class[]{Void[].class}, Void.class)) {
                    return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 24443, new Class[]{Void[].class}, Void.class);
                }
                try {
                    // The write runs off the main thread; a failure is only printed, and
                    // onPostExecute still opens the dialog.
                    FileOutputStream out = new FileOutputStream(InFolder.FOLDER_LOG + File.separator + "view_exception.jpg");
                    try {
                        screenshot.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 24444, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 24444, new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                showReportDialog();
                loadingHelper.hideLoadingDialog();
            }
        }.execute();
    }

    /**
     * Shows the report dialog on the bound activity. Touching outside does not close it, so it
     * ends through one of its buttons or the back key. Its width is then set to the full screen
     * width.
     */
    private void showReportDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24430, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24430, new Class[0], Void.TYPE);
            return;
        }
        if (isActivityGone())
            return;

        Dialog dialog = new Dialog(activityRef.get());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.business_dialog_user_report_view_exception);
        bindDialogButtons(dialog);
        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = DisplayUtil.getScreenWidth(activityRef.get());
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Routes the four dialog buttons through one listener that branches on the clicked view id,
     * and refreshes internalTestVersion from the activity's intent.
     */
    private void bindDialogButtons(final Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 24431, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 24431, new Class[]{Dialog.class}, Void.TYPE);
            return;
        }

        View.OnClickListener listener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24445, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24445, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isActivityGone())
                    return;
                if (v.getId() == R.id.detect_network) {
                    dialog.dismiss();
                    LauncherFacade.InTest.launchNetCheckPage(activityRef.get(), internalTestVersion);
                }
                if (v.getId() == R.id.log_upload_btn) {
                    // Starts the report through the handler as message 1 rather than calling
                    // startReport directly, so startReport runs on a later turn of the handler's
                    // looper, after this click and the dismiss have finished.
                    handler.sendEmptyMessage(1);
                    dialog.dismiss();
                }
                // Cache clearing leaves the dialog open. Files under the app root folder are
                // deleted on a new thread; then ClearCacheUtils runs back on the main thread,
                // followed by hiding the loading dialog and a toast.
                if (v.getId() == R.id.clear_all_cache) {
                    loadingHelper.showLoadingDialog();
                    new Thread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24446, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24446, new Class[0], Void.TYPE);
                                return;
                            }
                            String rootDir = InFolder.FOLDER_IN_ROOT;
                            File rootFolder = new File(rootDir);
                            if (rootFolder.exists()) {
                                deleteRecursively(rootFolder);
                            }

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24447, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24447, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    // The activity may have finished while files were being
                                    // deleted; if so, this returns without clearing or toasting.
                                    if (activityRef.get() == null || activityRef.get().isFinishing()) {
                                        return;
                                    }
                                    if (activityRef.get().getResources() != null) {
                                        ClearCacheUtils.clearCache(activityRef.get(), true);
                                        if (activityRef.get().getResources() != null) {
                                            loadingHelper.hideLoadingDialog();
                                            Toast.makeText(activityRef.get(), "清除成功", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                            });
                        }
                    }).start();
                }
                if (v.getId() == R.id.log_upload_cancel_btn) {
                    dialog.dismiss();
                }
            }
        };

        dialog.findViewById(R.id.detect_network).setOnClickListener(listener);
        dialog.findViewById(R.id.log_upload_btn).setOnClickListener(listener);
        dialog.findViewById(R.id.clear_all_cache).setOnClickListener(listener);
        dialog.findViewById(R.id.log_upload_cancel_btn).setOnClickListener(listener);

        // Read each time the dialog is built; when there is no intent, the value from an earlier
        // activity stays in place.
        Intent intent = activityRef.get().getIntent();
        if (intent != null) {
            internalTestVersion = intent.getBooleanExtra(IS_INTERNAL_TEST_VERSION, false);
        }
    }

    /**
     * Deletes every file under the given path, depth-first; directories are walked but not
     * themselves deleted. Each level catches its own exceptions, such as from a null listing, so a
     * failure in one subfolder does not stop the rest of the walk above it.
     */
    private void deleteRecursively(File folder) {
        if (PatchProxy.isSupport(new Object[]{folder}, this, changeQuickRedirect, false, 24432, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{folder}, this, changeQuickRedirect, false, 24432, new Class[]{File.class}, Void.TYPE);
            return;
        }
        try {
            if (folder.isDirectory()) {
                File[] subFiles = folder.listFiles();
                for (File subFile : subFiles) {
                    deleteRecursively(subFile);
                }
            }
            if (folder.isFile())
                folder.delete();
        } catch (Exception e) {

        }
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of whichever thread first
     * initializes the instance. Message 0 is the delayed gesture timer, 1 starts a report, and 2
     * and 3 mark the screenshot and log uploads as finished.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 24434, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 24434, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {
                case 0:
                    // Captures only if the fingers are still down after the delay; resetting
                    // triggered stops a second capture from the same gesture.
                    if (triggered) {
                        captureScreen();
                        triggered = false;
                    }
                    break;
                case 1:
                    startReport();
                    break;
                case 2:
                    // Cases 2 and 3 act alike; submission waits until every counted upload has
                    // reported back.
                    pendingUploads--;
                    if (pendingUploads == 0) {
                        submitReport();
                    }
                    break;
                case 3:
                    pendingUploads--;
                    if (pendingUploads == 0) {
                        submitReport();
                    }
                    break;
            }
        }
    };

    /**
     * Must receive every touch event of the bound activity. The first finger's corner index is
     * stored on ACTION_DOWN and the second finger's index is added on ACTION_POINTER_DOWN; a
     * qualifying sum arms a three-second timer.
     */
    public void handleEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 24433, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 24433, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        // Records the primary pointer's screen position for every event, before any gesture
        // handling.
        CrashLogEventPoint.setCrashPoint((int) event.getRawX(), (int) event.getRawY());

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (touchCorner != -1) {
                    // getRawX and getRawY give the first pointer's screen position, so the second
                    // pointer's is estimated by adding its offset from the first in view
                    // coordinates. Example on a 1080x2340 screen: a first finger at raw (10, 2300)
                    // is bottom-left, index 2. A second finger 1050 right and 2250 up lands at
                    // (1060, 50), top-right, index 1, for a sum of 3.
                    touchCorner += cornerIndexAt(event.getRawX() + event.getX(1) - event.getX(0), event.getRawY() + event.getY(1) - event.getY(0));
                    if (touchCorner == 3) {
                        triggered = true;
                        // Any earlier pending timer is dropped, so only one capture can be
                        // scheduled.
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // -1 when the finger lands outside every corner, which makes the pointer-down
                // branch do nothing for the rest of this gesture.
                touchCorner = cornerIndexAt(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger resets the gesture, so a pending message 0 finds triggered
                // false and does nothing.
                touchCorner = -1;
                triggered = false;
                break;
        }
    }

    /**
     * Returns the index of the first hot corner containing the point, with inclusive bounds, or
     * -1. With a width of 1080 and cornerSize 216, x = 216 still counts as inside the left
     * corners.
     */
    private int cornerIndexAt(float x, float y) {
        for (int i = 0; i < hotCorners.length; i++) {
            Rect rect = hotCorners[i];
            if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holder class: the JVM creates instance once, when the holder is first used, giving lazy,
     * thread-safe creation without locking.
     */
    static class Singleton {
        static final DisplayExceptionLogCollector instance = new DisplayExceptionLogCollector();
    }

    /**
     * Both URLs default to empty strings, so submitReport sends empty values rather than null when
     * an upload was skipped or failed.
     */
    public static class LogMsg {
        String screenshotUrl = "";
        String logUrl = "";
    }
}
