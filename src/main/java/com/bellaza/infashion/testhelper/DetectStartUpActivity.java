/*
 * Shows a screen of test tools with three buttons: open the network check page, open the log
 * upload screen, or wipe the app's cache. The "internal_test_version" flag is read from the
 * launching intent and is passed only to the network check page. Clearing shows a loading dialog
 * and deletes every file under InFolder.FOLDER_IN_ROOT on a new thread. It then posts back to the
 * main looper to run ClearCacheUtils, show a success toast and hide the dialog. initView must run
 * after setContentView, because it looks up the buttons by id.
 */
package com.bellaza.infashion.testhelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.bellaza.app.testhelper.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.usercenter.util.ClearCacheUtils;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

@RouterPath(path = "testhelper/detectstartup")
public class DetectStartUpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Robust writes to this static field when a patch is installed; while it is null the methods
     * run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button mDetectNetwork;
    private Button mUploadLog;
    private Button mClearAllCache;
    /**
     * Stays false unless the launching intent carries true under "internal_test_version"; read
     * once in initView.
     */
    private boolean mInternalDetect;
    private ShowSthUtil mShowSthUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same PatchProxy guard opens every method in this class: when a patch is loaded, the
        // patch runs and the method returns at once.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20982, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20982, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView, or each findViewById there would return
        // null and the setOnClickListener calls would fail.
        setContentView(R.layout.activity_detect);
        initView();
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20983, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20983, new Class[0], Void.TYPE);
            return;
        }
        // Held in a field so doClearAllCache can show the loading dialog and its posted runnable
        // can hide it later.
        mShowSthUtil = new ShowSthUtil(this);
        mDetectNetwork = (Button) findViewById(R.id.detect_network);
        mDetectNetwork.setOnClickListener(this);
        mUploadLog = (Button) findViewById(R.id.detect_upload_log);
        mUploadLog.setOnClickListener(this);
        mClearAllCache = (Button) findViewById(R.id.clear_all_cache);
        mClearAllCache.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields false, and a null intent leaves the field at its default
            // false.
            mInternalDetect = intent.getBooleanExtra("internal_test_version", false);
        }
        // The title bar's left view only closes this screen.
        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;


            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 20987, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 20987, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20984, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20984, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Buttons are told apart by view id, and any other id is ignored. For example, a tap on
        // clear_all_cache starts doClearAllCache and opens no other screen.
        int id = v.getId();
        if (id == R.id.detect_network) {
            LauncherFacade.InTest.launchNetCheckPage(this, mInternalDetect);
        } else if (id == R.id.detect_upload_log) {
            LauncherFacade.InTest.launchUploadLogActivity(this);
        } else if (id == R.id.clear_all_cache) {
            doClearAllCache();
        }
    }

    /**
     * Walks depth-first: a directory's children are handled before the entry itself. Only regular
     * files are deleted, so the folder tree stays in place but ends up empty. Each call has its
     * own try. An exception inside one directory, such as a NullPointerException when listFiles
     * returns null, ends only that directory's loop, and the parent goes on with the next sibling.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (PatchProxy.isSupport(new Object[]{fileOrDirectory}, this, changeQuickRedirect, false, 20985, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileOrDirectory}, this, changeQuickRedirect, false, 20985, new Class[]{File.class}, Void.TYPE);
            return;
        }
        try {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursive(child);
                }

            }

            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
            }
        } catch (Exception e) {
        }
    }

    private void doClearAllCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20986, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20986, new Class[0], Void.TYPE);
            return;
        }
        // The dialog is shown on the main thread before the worker starts. Only the posted
        // runnable below hides it.
        mShowSthUtil.showLoadingDialog();
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20988, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20988, new Class[0], Void.TYPE);
                    return;
                }
                // Deleting a deep folder can be slow, so it runs on this new thread and not on the
                // UI thread.
                String folderPath = InFolder.FOLDER_IN_ROOT;
                File folder = new File(folderPath);
                // If the root folder does not exist, nothing is deleted, but the cache clean and
                // toast still run.
                if (folder.exists()) {
                    deleteRecursive(folder);
                }
                // The handler is bound to the main looper so that ClearCacheUtils, the toast and
                // the dialog all run on the UI thread.
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20989, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20989, new Class[0], Void.TYPE);
                            return;
                        }
                        if (getResources() != null) {
                            // The true argument and the work ClearCacheUtils does are defined
                            // outside this file. It runs only after the file deletion has
                            // finished.
                            ClearCacheUtils.clearCache(DetectStartUpActivity.this, true);
                            if (getResources() != null) {
                                // If getResources() returns null at either check, no toast is
                                // shown and the loading dialog stays open.
                                toastShort(getResources().getString(R.string.clean_cache_success));
                                mShowSthUtil.hideLoadingDialog();
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
