/*
 * Manages local trace-sticker template packages: it maps a template URL to a folder under the
 * trace paster template directory named by the URL's MD5, checks whether an unpacked copy is
 * present, unzips downloaded archives off the calling thread, and reads files such as the JSON
 * config back as text. generateUnZipPath is the one place paths are built, and generateZipPath and
 * isFolderExists both derive from it, so a URL always maps to the same archive and folder pair.
 * unzip queues work on one background thread and reports SUCCESS or FAILURE through the listener's
 * onZip on the callback handler's thread. Callers reach the shared instance through getInstance.
 */
package com.bellaza.infashion.publish2.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.ZipUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TracePasterManager {
    /**
     * This key goes through isFolderExists like any URL, so the built-in template lives in the
     * folder named by this string's MD5, not by the string itself.
     */
    public static final String LOCAL_TEMPLATE_PATH = "local_trace_path_2";
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static TracePasterManager mManager;

    public static final String UNZIP_FOLDER_RES_NAME = "res";

    public static final String TRACE_JSON_NAME = "tracesticker_config.json";

    /**
     * Robust patch hook: when PatchProxy reports a patch for a method, each method here returns
     * the patched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Result codes passed as the type argument of OnDownLoadListener.onZip.
     */
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;

    /**
     * Built in the constructor with no Looper argument, so it is bound to the Looper of the thread
     * that first calls getInstance, and every onZip callback runs on that thread; that thread must
     * have a Looper or the Handler constructor throws.
     */
    private Handler mCallbackHandler;
    /**
     * One worker thread, so unzip jobs run one at a time in the order they were submitted.
     */
    private ExecutorService mExecutorService;


    private TracePasterManager() {
        mCallbackHandler = new Handler();


        mExecutorService = Executors.newSingleThreadExecutor();
    }


    /**
     * Returns the shared manager, creating it on the first call; since the Handler is created at
     * that moment, the first call decides which thread receives callbacks.
     */
    public static TracePasterManager getInstance() {

        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 19721, new Class[]{}, TracePasterManager.class)) {
            return (TracePasterManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 19721, new Class[]{}, TracePasterManager.class);
        }

        if (mManager == null) {
            mManager = new TracePasterManager();
        }
        return mManager;
    }


    /**
     * 内置的模板是否存在
     */
    private boolean isLocalTemplateExists() {


        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 19722, new Class[]{}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 19722, new Class[]{}, Boolean.TYPE)).booleanValue();
        }


        // Uses the same MD5 path mapping and mark.txt check as a downloaded template.
        return isFolderExists(LOCAL_TEMPLATE_PATH);
    }


    /**
     * 生成zip压缩包存放的路径
     */
    public String generateZipPath(String folderUrl) {


        if (PatchProxy.isSupport(new Object[]{folderUrl}, this, changeQuickRedirect, false, 19723, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{folderUrl}, this, changeQuickRedirect, false, 19723, new Class[]{String.class}, String.class);
        }


        // Example: for a URL u the archive path is the template folder plus md5(u) plus ".zip",
        // beside the folder it unpacks into; a null or empty URL yields just ".zip".
        String folderPath = generateUnZipPath(folderUrl);
        return folderPath + ".zip";
    }

    /**
     * 生成zip解压的文件路径
     */
    public String generateUnZipPath(String folderUrl) {


        if (PatchProxy.isSupport(new Object[]{folderUrl}, this, changeQuickRedirect, false, 19724, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{folderUrl}, this, changeQuickRedirect, false, 19724, new Class[]{String.class}, String.class);
        }


        // A null or empty URL returns "" rather than being hashed.
        if (TextUtils.isEmpty(folderUrl)) {
            return "";
        }

        // The same URL always maps to the same folder name.
        return InFolder.FOLDER_TRACE_PASTER_TEMPLATE + File.separator + ImageUtils.md5(folderUrl);
    }

    /**
     * 判断解压的文件夹是否存在
     */
    public boolean isFolderExists(String folderUrl) {


        if (PatchProxy.isSupport(new Object[]{folderUrl}, this, changeQuickRedirect, false, 19725, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{folderUrl}, this, changeQuickRedirect, false, 19725, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }


        boolean existFlag = false;//默认是不存在的
        String folderPath = generateUnZipPath(folderUrl);
        File file = new File(folderPath);
        // A folder counts as present only if it exists, lists at least one entry and holds
        // mark.txt; a folder with files but no mark.txt is treated as absent.
        if (file.exists() && file.list().length > 0) {
            File markFile = new File(file, "mark.txt");
            if (markFile.exists()) {
                existFlag = true;
            }
        }
        return existFlag;
    }


    /**
     * 解压单个素材
     */
    public void unzip(final String id, final String zipLocalPath, final String unzipLocalPath, final OnDownLoadListener listener) {


        if (PatchProxy.isSupport(new Object[]{id, zipLocalPath, unzipLocalPath, listener}, this, changeQuickRedirect, false, 19726, new Class[]{String.class, String.class, String.class, OnDownLoadListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, zipLocalPath, unzipLocalPath, listener}, this, changeQuickRedirect, false, 19726, new Class[]{String.class, String.class, String.class, OnDownLoadListener.class}, Void.TYPE);
            return;
        }


        // Runs on the single worker thread; the result is handed back through mCallbackHandler, so
        // onZip never runs on the worker.
        Runnable r = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {


                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19729, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19729, new Class[0], Void.TYPE);
                    return;
                }


                int type = SUCCESS;
                boolean flag = unzipSingle(zipLocalPath, unzipLocalPath);
                if (!flag) {
                    type = FAILURE;
                }

                // Copied into a final local because type is reassigned above and the inner
                // Runnable can only capture effectively final locals.
                final int finalType = type;
                mCallbackHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {


                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19730, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19730, new Class[0], Void.TYPE);
                            return;
                        }


                        // listener is used here without a null check, so it must be non-null when
                        // unzip is called.
                        listener.onZip(id, finalType);
                    }
                });
            }
        };
        mExecutorService.execute(r);
    }


    private boolean unzipSingle(String zipPath, String unZipPath) {

        if (PatchProxy.isSupport(new Object[]{zipPath, unZipPath}, this, changeQuickRedirect, false, 19727, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{zipPath, unZipPath}, this, changeQuickRedirect, false, 19727, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }

        boolean flag = false;
        // Empty or null paths are logged and rejected before anything on disk is touched.
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(unZipPath)) {
            LogRecorder.instance().recordWidthTime("zipPath is null");
            return false;
        }
        try {
            ZipUtil.unzip(zipPath, unZipPath);
            flag = true;
        } catch (Exception e) {
            // Removes the partly extracted target folder so a failed unzip does not leave a
            // half-filled folder behind.
            FileUtil.deleteFolder(unZipPath, true);
            // The stack trace is rendered into a string so the whole trace goes into one log
            // record.
            StringWriter writer = new StringWriter();
            PrintWriter out = new PrintWriter(writer);
            e.printStackTrace(out);
            out.close();
            String errInfo = writer.toString();
            LogRecorder.instance().recordWidthTime("unzipSingle Exception\n" + errInfo);
        }
        return flag;
    }

    /**
     * Reads a UTF-8 text file and returns it trimmed; readLine drops line breaks, so the lines
     * "{", "  a" and "}" come back as "{  a}". On IOException the text read so far is returned, or
     * "" if the file could not be opened.
     */
    public String getFromLocal(String path) {


        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 19728, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 19728, new Class[]{String.class}, String.class);
        }

        StringBuilder data = new StringBuilder();
        try {

            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(path), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String nextLine;

            /**
             * Read out the file line by line.
             */
            while ((nextLine = bufferedReader.readLine()) != null) {
                data.append(nextLine);

            }

            bufferedReader.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String json = data.toString().trim();
        return json;

    }

    /**
     * Callback for a template's download and unzip; this class itself only calls onZip.
     */
    public interface OnDownLoadListener {

        /**
         * 下载文件回调
         * type 1成功、2失败
         */
        void onDownload(String id, int type);

         void onProgress(String id, float progress);

         /**
          * Called on the callback handler's thread after unzip finishes, with type SUCCESS (1) or
          * FAILURE (2).
          */
         void onZip(String id, int type);
    }

}
