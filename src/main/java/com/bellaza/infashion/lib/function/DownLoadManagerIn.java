/*
 * Wraps the Android DownloadManager to fetch files into a local folder and report results through
 * IHandleDownLoadData callbacks, either one URL at a time or as a group of URLs identified by a
 * random guid. Single downloads are kept in mReferenceList and polled for progress once a second
 * by the handler. Groups are kept in mReferenceMap and report only once, when every member is
 * done. Callbacks for both live in map, keyed by URL for single downloads and by guid for groups.
 * DownLoadReceiver, registered in init and unregistered in destroy, matches each finished download
 * id to a single entry or a group and fires the completion callback.
 */
package com.bellaza.infashion.lib.function;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.in.ImageUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class DownLoadManagerIn {
    private DownLoadReceiver                              mDownLoadReceiver;
    private Context                                       mContext;
    private DownloadManager                               mDownloadManager;
    private DownloadManagerInPro                          mDownloadManagerPro;
    /**
     * Folder where downloaded files are saved and where existing files are looked for;
     * setDownLoadDir changes it for later calls.
     */
    private String                                        mainPath            = InFolder.FOLDER_PASTER;
    /**
     * Completion and progress callbacks. The key is the URL for a single download or the guid for
     * a group, so both kinds share one map.
     */
    private HashMap<String, IHandleDownLoadData>          map;
    /**
     * Single downloads that are still running; an entry is removed on cancel or when the receiver
     * sees its completion.
     */
    private ArrayList<BeanFileReference>                  mReferenceList;
    /**
     * Groups that are not yet complete, from guid to the entries of that group; a group is removed
     * once it is reported complete or cancelled.
     */
    private HashMap<String, ArrayList<BeanFileReference>> mReferenceMap;

    public DownLoadManagerIn(Context context) {
        init(context);
    }

    /**
     * Returns false and leaves every field unset when context is null; any later call would then
     * fail on the null download manager and collections.
     */
    public boolean init(Context context) {
        if (context == null)
            return false;
        this.mContext = context;
        // The application context is used for the system service. The receiver below is still
        // registered on the given context, which destroy later unregisters.
        mDownloadManager = (DownloadManager) mContext.getApplicationContext().getSystemService("download");
        mDownloadManagerPro = new DownloadManagerInPro(mDownloadManager);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mDownLoadReceiver = new DownLoadReceiver();
        map = new HashMap<String, IHandleDownLoadData>();
        mReferenceList = new ArrayList<BeanFileReference>();
        mReferenceMap = new HashMap<String, ArrayList<BeanFileReference>>();
        mContext.registerReceiver(mDownLoadReceiver, intentFilter);
        return true;
    }

    /***
     * 
     * destroy ： 结束DownLoadManager的生命周期
     */
    public void destroy() {
        // Nulling the receiver makes a second destroy call a no-op instead of an unregister of an
        // already removed receiver.
        if (mDownLoadReceiver != null) {
            mContext.unregisterReceiver(mDownLoadReceiver);
            mDownLoadReceiver = null;
        }
    }

    public long startDownLoad(String mUrl, IHandleDownLoadData iHandleDownLoadData) {
        return startDownLoad(mUrl, iHandleDownLoadData, null);
    }

    /**
     * Returns the DownloadManager id of the running or newly queued download, or 0 when the file
     * is reported from disk or no file name can be derived. Calling again with a URL that is
     * already running returns the existing id and registers no new callback.
     */
    public long startDownLoad(String mUrl, IHandleDownLoadData iHandleDownLoadData, String name) {
        long reference = 0l;
        int mPos = getBeanFileReferencePosition(mUrl);
        if (mPos != -1) {
            reference = mReferenceList.get(mPos).reference;
        } else {
            BeanFileReference beanFileReference = new BeanFileReference();
            beanFileReference.url = mUrl;
            // When getFileUrl returns a file and no explicit name was passed, success is reported
            // at once with that name and nothing is queued.
            String fileName = mDownloadManagerPro.getFileUrl(beanFileReference);
            Log.i("asdf", "fileName " + fileName);
            if (fileName != null && name == null) {
                if (iHandleDownLoadData != null)
                    iHandleDownLoadData.handleComplete(new String[] { fileName }, new String[] { mUrl },
                                                       DownloadManager.STATUS_SUCCESSFUL);
            } else {
                // Without a caller-supplied name, the file name is derived from the URL by
                // ImageUtils; a null result aborts with 0.
                if (name == null) {
                    name = ImageUtils.getPasterMd5NameFromUrl(mUrl);
                }
                if (name == null) {
                    return 0;
                }
                File file = new File(mainPath, name);
                // An existing file counts as downloaded only when there is a callback to tell.
                // With a null callback the download is queued again.
                if (file.exists() && iHandleDownLoadData != null) {
                    iHandleDownLoadData.handleComplete(new String[] { file.getAbsolutePath() }, new String[] { mUrl },
                                                       DownloadManager.STATUS_SUCCESSFUL);
                } else {
                    // Creates the target folder so DownloadManager can write to the destination
                    // file.
                    file.getParentFile().mkdirs();
                    // The callback is stored before enqueueing, so the progress loop and the
                    // receiver can find it by URL.
                    map.put(mUrl, iHandleDownLoadData);
                    Uri mDownloadUrl = Uri.parse(mUrl);
                    Request mRequest = new Request(mDownloadUrl);
                    // Hides the download from the notification bar and the system Downloads app.
                    mRequest.setShowRunningNotification(false);
                    mRequest.setVisibleInDownloadsUi(false);
                    mRequest.setDestinationUri(Uri.fromFile(file));
                    reference = mDownloadManager.enqueue(mRequest);
                    beanFileReference.reference = reference;
                    mReferenceList.add(beanFileReference);
                    // Starts the one-second progress loop. The message object is the same String
                    // instance stored in the entry, which removeMessages later relies on.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = mUrl;
                    handler.sendMessage(message);
                }
            }
        }
        return reference;
    }

    /**
     * Stops the system download, ends its progress polling and drops the entry. The callback in
     * map is left in place, so no completion is reported for it.
     */
    public void cancelDownLoad(String mUrl) {
        if (mUrl != null) {
            int mPos = getBeanFileReferencePosition(mUrl);
            if (mPos != -1) {
                Long reference = mReferenceList.get(mPos).reference;
                mDownloadManager.remove(reference);
                // Handler.removeMessages compares the object by identity, not equals, so the exact
                // String instance held by the entry is used rather than the caller's argument.
                mUrl = mReferenceList.get(mPos).url;
                handler.removeMessages(1, mUrl);
                mReferenceList.remove(getBeanFileReferencePosition(mUrl));

            }
        }
    }

    /**
     * Polling stops before pausing, so no progress is reported while paused; the entry stays in
     * the list for resume or cancel.
     */
    public void pauseDownLoad(String mUrl) {
        if (mUrl != null) {
            int mPos = getBeanFileReferencePosition(mUrl);
            if (mPos != -1) {
                Long reference = mReferenceList.get(mPos).reference;
                mUrl = mReferenceList.get(mPos).url;
                handler.removeMessages(1, mUrl);
                mDownloadManagerPro.pauseDownload(reference);
            }
        }
    }

    /**
     * Resumes the download and restarts the progress loop with the entry's own URL instance, so a
     * later pause or cancel can remove those messages.
     */
    public void resumeDownLoad(String mUrl) {
        if (mUrl != null) {
            int mPos = getBeanFileReferencePosition(mUrl);
            if (mPos != -1) {
                Long reference = mReferenceList.get(mPos).reference;
                mDownloadManagerPro.resumeDownload(reference);
                mUrl = mReferenceList.get(mPos).url;
                Message message = new Message();
                message.what = 1;
                message.obj = mUrl;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 
     * startDownLoad ： 等全部下载完成后才回调IHandleDownLoadData
     * @param mUrlList
     * @param iHandleDownLoadData
     * @return 这组下载的guid
     */
    public String startDownLoad(ArrayList<String> mUrlList, IHandleDownLoadData iHandleDownLoadData) {
        // The list must not be empty, because get(0) would throw. If the first URL already belongs
        // to a pending group, that group's guid is returned and nothing new is queued or called
        // back.
        String guid = getGuidByUrl(mUrlList.get(0));
        if (guid == null) { // 这套素材未下载过
            ArrayList<BeanFileReference> mBeanFileReferenceList = new ArrayList<DownLoadManagerIn.BeanFileReference>();
            for (String mUrl : mUrlList) {
                BeanFileReference beanFileReference = new BeanFileReference();
                beanFileReference.url = mUrl;
                // An entry found through getFileUrl is added with reference null and isDone false.
                String fileName = mDownloadManagerPro.getFileUrl(beanFileReference);
                if (fileName != null) {
                    mBeanFileReferenceList.add(beanFileReference);
                } else {
                    // A URL whose file name cannot be derived is left out of the group entirely,
                    // so the callback arrays can be shorter than the input list.
                    String name = ImageUtils.getPasterMd5NameFromUrl(mUrl);
                    if (name != null) {
                        File file = new File(mainPath, name);
                        // A file already on disk counts as done only when there is a callback;
                        // otherwise it is queued again like a missing file.
                        if (file.exists() && iHandleDownLoadData != null) {
                            beanFileReference.path = file.getAbsolutePath();
                            beanFileReference.isDone = true;
                            mBeanFileReferenceList.add(beanFileReference);
                        } else {
                            file.getParentFile().mkdirs();
                            Uri mDownloadUrl = Uri.parse(mUrl);
                            Request mRequest = new Request(mDownloadUrl);
                            mRequest.setShowRunningNotification(false);
                            mRequest.setVisibleInDownloadsUi(false);
                            mRequest.setDestinationUri(Uri.fromFile(file));
                            // Group members are queued without a progress message; group progress
                            // is available only through queryAll.
                            Long reference = mDownloadManager.enqueue(mRequest);
                            beanFileReference.reference = reference;
                            beanFileReference.url = mUrl;
                            mBeanFileReferenceList.add(beanFileReference);
                        }
                    }
                }
            }
            // A fresh random guid is generated for every new group, even one that completes at
            // once and is never stored.
            guid = getGuid();
            Log.e(guid, guid);
            // Checks whether every entry was already on disk. For example, three URLs whose files
            // all exist give isAllComplete true and an immediate callback.
            boolean isAllComplete = true;
            for (int i = 0; i < mBeanFileReferenceList.size(); i++) {
                if (!mBeanFileReferenceList.get(i).isDone)
                    isAllComplete = false;
            }
            // When the list is empty because no name could be derived, this branch also runs and
            // reports success with empty arrays.
            if (isAllComplete) {
                String[] path = new String[mBeanFileReferenceList.size()];
                String[] url = new String[mBeanFileReferenceList.size()];
                for (int i = 0; i < mBeanFileReferenceList.size(); i++) {
                    Log.i("asdfasdf", mBeanFileReferenceList.get(i).path);
                    url[i] = mBeanFileReferenceList.get(i).url;
                    path[i] = mBeanFileReferenceList.get(i).path;
                }
                if (iHandleDownLoadData != null)
                    iHandleDownLoadData.handleComplete(path, url, DownloadManager.STATUS_SUCCESSFUL);
            } else {
                // Only pending groups are stored; the receiver fires this callback when the last
                // member finishes.
                mReferenceMap.put(guid, mBeanFileReferenceList);
                map.put(guid, iHandleDownLoadData);
            }
        }
        return guid;
    }

    /**
     * Returns the guid of the first stored group that contains the URL, or null. HashMap iteration
     * order decides which group is returned when several match.
     */
    private String getGuidByUrl(String mUrl) {
        String guid = null;
        boolean isExit = false;
        Object[] mKeyArray = mReferenceMap.keySet().toArray();
        for (Object mKey : mKeyArray) {
            ArrayList<BeanFileReference> mReferenceList = mReferenceMap.get(mKey);
            if (mReferenceList != null) {
                for (int i = 0; i < mReferenceList.size(); i++) {
                    if (mReferenceList.get(i).url.equals(mUrl)) {
                        isExit = true;
                    }
                }
                if (isExit) {
                    guid = (String) mKey;
                    break;
                }
            }
        }
        return guid;
    }

    /**
     * Removes every download of the group and forgets the group; the URL list argument plays no
     * part. Its callback stays in map but is never fired.
     */
    public void cancelDownLoad(String guid, ArrayList<String> mUrlArrayList) {
        if (guid == null) {
            return;
        }
        ArrayList<BeanFileReference> mReferenceList = mReferenceMap.get(guid);
        if (mReferenceList != null) {
            for (int i = 0; i < mReferenceList.size(); i++) {
                // Entries with a null reference, such as files found on disk, fail when unboxed
                // for remove; the catch skips them so the rest are still removed.
                try {
                    Long reference = mReferenceList.get(i).reference;
                    mDownloadManager.remove(reference);
                } catch (Exception e) {
                }
            }
            mReferenceMap.remove(guid);
        }
    }

    /**
     * Pauses every member by its reference; the URL list argument plays no part.
     */
    public void pauseDownLoad(String guid, ArrayList<String> mUrlArrayList) {
        if (guid == null) {
            return;
        }
        ArrayList<BeanFileReference> mReferenceList = mReferenceMap.get(guid);
        if (mReferenceList != null) {
            for (int i = 0; i < mReferenceList.size(); i++) {
                Long reference = mReferenceList.get(i).reference;
                mDownloadManagerPro.pauseDownload(reference);
            }
        }
    }

    /**
     * Resumes every member by its reference; the URL list argument plays no part.
     */
    public void resumeDownLoad(String guid, ArrayList<String> mUrlArrayList) {
        if (guid == null) {
            return;
        }
        ArrayList<BeanFileReference> mReferenceList = mReferenceMap.get(guid);
        if (mReferenceList != null) {
            for (int i = 0; i < mReferenceList.size(); i++) {
                Long reference = mReferenceList.get(i).reference;
                mDownloadManagerPro.resumeDownload(reference);
            }
        }
    }

    /**
     * Returns percent downloaded for a running single download, or 0 when the URL is not tracked
     * or the system has no row for it.
     */
    public int query(String mUrl) {
        int process = 0;
        Long totol = 0l;
        int mPos = getBeanFileReferencePosition(mUrl);
        if (mPos != -1) {
            Long reference = mReferenceList.get(mPos).reference;
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(reference);
            Cursor cursor = mDownloadManager.query(query);
            int bytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int totalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            if (cursor.moveToFirst()) {
                // Float division, so a zero total does not throw. For example, 512 of 2048 bytes
                // gives 0.25 × 100 = 25.
                process = (int) ((float) cursor.getInt(bytesIndex) / (float) cursor.getInt(totalIndex) * 100);
            }
            cursor.close();
        }
        return process;
    }

    /**
     * Combines bytes across all members before dividing, so large files weigh more. For example,
     * 300/1000 and 200/1000 give 500/2000 = 25.
     */
    public int queryAll(String guid) {
        int process = 0;
        int totol = 0;
        ArrayList<BeanFileReference> mReferenceList = mReferenceMap.get(guid);
        if (mReferenceList != null) {
            for (int i = 0; i < mReferenceList.size(); i++) {
                DownloadManager.Query query = new DownloadManager.Query();
                // Returns 0 as soon as any member has no download id, such as a file already found
                // on disk, even if the others are progressing.
                if (mReferenceList.get(i).reference == null)
                    return 0;
                query.setFilterById(mReferenceList.get(i).reference);
                Cursor cursor = mDownloadManager.query(query);
                int bytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int totalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                if (cursor.moveToFirst()) {
                    process += cursor.getInt(bytesIndex);
                    totol += cursor.getInt(totalIndex);
                }
                cursor.close();
            }
            // Also runs for a group whose rows were all missing; 0/0 becomes NaN, which casts to
            // 0.
            process = (int) ((float) process / (float) totol * 100);
        }
        return process;
    }

    private String getGuid() {
        return UUID.randomUUID().toString();
    }

    // 每秒回调一次单个下载的进度，直到下载完成或被暂停、取消
    private Handler handler = new Handler() {
                                // dispatchMessage is overridden, so every message and posted
                                // Runnable passes through this switch; only what == 1 is acted on.
                                // The Handler uses the Looper of the thread that built this
                                // object.
                                @SuppressWarnings("incomplete-switch")
                                public void dispatchMessage(android.os.Message msg) {
                                    switch (msg.what) {
                                        case 1:
                                            // The loop ends once no callback is registered for the
                                            // URL, or when removeMessages cancels the pending
                                            // copy.
                                            if (map.get(msg.obj) != null) {
                                                int pro = query((String) msg.obj);
                                                map.get(msg.obj).handleProgress(pro);
                                                Message message = new Message();
                                                // A copy is sent because the delivered message is
                                                // recycled after dispatch. copyFrom keeps the same
                                                // URL instance, so removeMessages still matches it.
                                                message.copyFrom(msg);
                                                sendMessageDelayed(message, 1000);
                                            }
                                            break;
                                    }
                                };
                            };

    public class DownLoadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The download id defaults to -1 when the extra is missing, which matches no entry.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("DownLoadReceiver", "reference" + reference);
            String guid = null;
            // Single downloads are checked first. Only when none matches is the id looked up among
            // groups. That lookup also marks the member done and returns a guid only when the
            // whole group has finished.
            int mPos = getBeanFileReferencePosition(Long.valueOf(reference));
            if (mPos == -1) {
                guid = getGuidByLong(reference);
                if (guid == null)
                    return;
            }
            if (mPos != -1) {

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(reference);
                Cursor c = mDownloadManager.query(query);
                String[] names = c.getColumnNames();
                if (c.moveToFirst()) {
                    for (int i = 0; i < names.length; i++) {
                    }
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // This path is the raw local URI string as stored by DownloadManager. Group
                    // paths, by contrast, are converted to a file path in getPathByReference.
                    String path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                    String mUrl = mReferenceList.get(mPos).url;
                    // Polling stops and the entry is dropped before the callback, so the callback
                    // can start a new download of the same URL.
                    handler.removeMessages(1, mUrl);
                    mReferenceList.remove(mPos);
                    if (map.get(mUrl) != null) {
                        // The real status is passed on, so the callback also runs for failed
                        // downloads.
                        map.get(mUrl).handleComplete(new String[] { path }, new String[] { mUrl }, status);
                    }
                }
                c.close();
            }
            // Reached only when the finished id completed a group. Members found on disk keep the
            // path set at start.
            if (guid != null) {
                ArrayList<BeanFileReference> mBeanFileReferenceList = mReferenceMap.get(guid);
                String[] path = new String[mBeanFileReferenceList.size()];
                String[] url = new String[mBeanFileReferenceList.size()];
                for (int i = 0; i < mBeanFileReferenceList.size(); i++) {
                    url[i] = mBeanFileReferenceList.get(i).url;
                    path[i] = mBeanFileReferenceList.get(i).path;
                }
                if (map.get(guid) != null) {
                    // Group completion always reports STATUS_SUCCESSFUL, whatever the members' own
                    // statuses were.
                    map.get(guid).handleComplete(path, url, DownloadManager.STATUS_SUCCESSFUL);
                }
                mReferenceMap.remove(guid);
            }
        }
    }

    /***
     * 
     * handleComplete ： 下载完成回调
     * handleProgress : 下载进度回调
     */
    public interface IHandleDownLoadData {
        /**
         * 下载完成回调
         * 
         * @param path
         * @param url
         * @param status
         */
        void handleComplete(String[] path, String[] url, int status);

        /**
         * 下载进度回调
         * 
         * @param process
         */
        void handleProgress(int process);
    }

    /***
     * 
     * BeanFileReference ： 下载地址与下载任务的对应关系
     */
    public static class BeanFileReference {
        /**
         * DownloadManager id; null until the request is queued, and stays null for files found on
         * disk.
         */
        Long    reference;
        String  url;
        /**
         * Local file path, set when the file is found on disk or when a group member finishes.
         */
        String  path;
        /**
         * Used only for group members; the group completes when every entry has this set.
         */
        boolean isDone;
    }

    /**
     * Returns the index of the first entry with this URL, or -1. The argument must not be null,
     * because equals is called on it.
     */
    public int getBeanFileReferencePosition(String mUrl) {
        for (int i = 0; i < mReferenceList.size(); i++) {
            if (mUrl.equals(mReferenceList.get(i).url)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Marks every entry with this id in every group as done and records its path. It returns the
     * first group that both contains the id and now has all entries done, or null.
     */
    public String getGuidByLong(Long reference) {
        String guid = null;
        Object[] mKeyArray = mReferenceMap.keySet().toArray();
        boolean isExit = false;
        for (Object mKey : mKeyArray) {
            ArrayList<BeanFileReference> mReferenceList = mReferenceMap.get(mKey);
            if (mReferenceList != null) {
                boolean isAllDone = true;
                // Reset per group so a match in an earlier, unfinished group does not count for
                // the next one.
                isExit = false;
                for (int i = 0; i < mReferenceList.size(); i++) {
                    if (mReferenceList.get(i).reference != null
                        && reference.longValue() == mReferenceList.get(i).reference.longValue()) {
                        isExit = true;
                        mReferenceList.get(i).isDone = true;
                        mReferenceList.get(i).path = getPathByReference(reference);
                    }
                    if (!mReferenceList.get(i).isDone) {
                        isAllDone = false;
                    }
                }
                // A group that contains the id but still has unfinished members does not stop the
                // search; the loop goes on to later groups.
                if (isExit && isAllDone) {
                    guid = (String) mKey;
                    break;
                }
            }
        }
        return guid;
    }

    /**
     * Turns the download's local URI into a file path, for example a file: URI to its path part.
     * It returns null when there is no row; a malformed URI is kept unchanged.
     */
    private String getPathByReference(Long reference) {
        String path = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(reference);
        Cursor c = mDownloadManager.query(query);
        if (c.moveToFirst()) {
            path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            try {
                path = new URL(path).getPath();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        c.close();
        return path;
    }

    /**
     * Matches by Long value; entries whose reference is null never match.
     */
    public int getBeanFileReferencePosition(Long reference) {
        for (int i = 0; i < mReferenceList.size(); i++) {
            if (reference.equals(mReferenceList.get(i).reference)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Affects only later calls: both the existing-file check and new destinations use the new
     * folder, so files in the old folder are no longer found.
     */
    public void setDownLoadDir(String folderStr) {
        this.mainPath = folderStr;

    }
}
