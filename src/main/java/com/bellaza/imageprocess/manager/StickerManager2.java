/*
 * Manages sticker templates for the image processor, from the JSON that lists them to the bitmaps
 * drawn each frame. Template lists are read from assets or local files, parsed and tagged with a
 * type bit mask, and their zip packages are extracted under the paster folder. Downloading,
 * unzipping, parsing and remote-to-local conversion run on one shared single-thread executor, so
 * these jobs finish in the order they were submitted. Results travel back as Messages through
 * UIHandler to whichever listener or converter is registered. Converted templates then ask
 * switchBitmap or switchBitmapMask for frame bitmaps, which the shared BitmapManager loads from
 * paths built from the unzip folder, template name, version and elapsed time.
 */
package com.bellaza.imageprocess.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.imageprocessor.sticker.calculate.BeanBlingRemote;
import com.bellaza.imageprocessor.sticker.calculate.BeanMask;
import com.bellaza.imageprocessor.sticker.calculate.BeanMaskRemote;
import com.bellaza.imageprocessor.sticker.calculate.BeanSticker;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerElementRemote;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemote;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemoteList;
import com.bellaza.imageprocessor.sticker.impl.StickerConvert;
import com.bellaza.imageprocessor.sticker.impl.StickerConvertAR;
import com.bellaza.imageprocessor.sticker.interfaces.IAPIAction;
import com.bellaza.imageprocessor.sticker.interfaces.ILocalAction;
import com.bellaza.imageprocessor.sticker.interfaces.ILocalDataListener;
import com.bellaza.imageprocessor.sticker.interfaces.IPreparedListener;
import com.bellaza.imageprocessor.sticker.interfaces.IRequestListener;
import com.bellaza.imageprocessor.sticker.interfaces.IZipAction;
import com.bellaza.imageprocessor.sticker.manager.BitmapManager;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.function.SingleFileDownloader;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.CacheUtil;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.ZipUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton reached through getInstance. Its instance fields (executor, handler, timer, preference
 * stores) are shared by every caller, so a listener set by one caller replaces the previous
 * caller's listener.
 */
public class StickerManager2 implements IAPIAction, ILocalAction, IZipAction {
    /**
     * These codes serve as Message.what values for UIHandler. The download and unzip codes are
     * also passed straight to IPreparedListener.onDownloaded and onZipped as result codes.
     */
    public static final int CODE_REQUEST_SUCCESS = 0;
    public static final int CODE_REQUEST_FAILED = 1;
    public static final int CODE_DOWNLOAD_SUCCESS = 2;
    public static final int CODE_DOWNLOAD_FAILED = 3;
    public static final int CODE_UNZIP_SUCCESS = 4;
    public static final int CODE_UNZIP_FAILED = 5;
    public static final int CODE_LOCAL_DATA_SUCCESS = 6;
    public static final int CODE_LOCAL_DATA_FAILED = 7;
    public static final int CODE_CONVERT_SUCCESS = 8;
    public static final int CODE_CONVERT_FAILED = 9;
    public static final int CODE_CONVERT_SUCCESS_AR = 10;
    public static final int CODE_CONVERT_FAILED_AR = 11;

    /**
     * Every method first asks PatchProxy.isSupport whether changeQuickRedirect supplies a
     * replacement for it. If it does, the call goes to PatchProxy.accessDispatch and the rest of
     * the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily inside a block synchronized on the class, so concurrent first calls of
     * getInstance build one instance.
     */
    private static StickerManager2 instance;

    /**
     * 贴纸压缩包的asset预置地址
     */
    public static final String ASSET_ZIP_PRE = "stickers/";

    // 本地贴纸新版本的SharePreference指针
    private SpStore templateSp;
    /**
     * Holds one boolean "is new" flag per sticker, keyed by the sticker id written as decimal
     * text.
     */
    private SpStore settingsSp;

    /**
     * Java runs the field initializers (context, executor, uiHandler, timer) before this body, so
     * context is already the application instance here. Starting the timer sets time zero for the
     * frame animation in getElementBitmapPath.
     */
    private StickerManager2() {
        templateSp = new SpStore(context, "com.bellaza.infashion.stickertemplate");

        timer.start();

        settingsSp = new SpStore(context, "com.bellaza.infashion.stickersettings");
    }

    /**
     * Stores the flag under String.valueOf(pasterId). The store is created again here if it is
     * missing, so a write always has somewhere to go.
     */
    public void putStickerIsNew(int pasterId, boolean isnew) {
        if (PatchProxy.isSupport(new Object[]{pasterId, (byte) (isnew ? 1 : 0)}, this, changeQuickRedirect, false, 5955, new Class[]{int.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pasterId, (byte) (isnew ? 1 : 0)}, this, changeQuickRedirect, false, 5955, new Class[]{int.class, boolean.class}, void.class);
            return;
        }
        if (settingsSp == null) {
            settingsSp = new SpStore(context, "com.bellaza.infashion.stickersettings");
        }
        settingsSp.putBoolean(String.valueOf(pasterId), isnew);
    }

    /**
     * Returns false both for an id never written and when the settings store is absent.
     */
    public boolean getStickerIsNew(int pasterId) {
        if (PatchProxy.isSupport(new Object[]{pasterId}, this, changeQuickRedirect, false, 5956, new Class[]{int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{pasterId}, this, changeQuickRedirect, false, 5956, new Class[]{int.class}, boolean.class);
        }
        return settingsSp != null ? settingsSp.getBoolean(String.valueOf(pasterId), false) : false;
    }


    /**
     * Besides returning the singleton, each call runs initialize, which brings back the shared
     * BitmapManager if it is missing or has no cache.
     */
    public static StickerManager2 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5957, new Class[0], StickerManager2.class)) {
            return (StickerManager2) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5957, new Class[0], StickerManager2.class);
        }
        if (instance == null) {
            synchronized (StickerManager2.class) {
                if (instance == null) {
                    instance = new StickerManager2();
                }
            }
        }
        // Runs on every call, not only on the first one, so a manager whose cache is gone is
        // rebuilt before the caller can use it.
        initialize();

        return instance;
    }

    /**
     * The application context is held instead of an Activity, so the singleton does not keep a
     * screen alive.
     */
    private Context context = BaseApplication.getInstance();

    /**
     * Static and shared by all users. It loads every element, mask and bling bitmap in this class.
     */
    private static BitmapManager bitmapManager;

    public static void initialize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5958, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5958, new Class[0], void.class);
            return;
        }
        // Rebuilds the manager when it is absent or its mCache is null. A later getInstance
        // therefore gets a working manager again.
        if (bitmapManager == null || bitmapManager.mCache == null) {
            bitmapManager = new BitmapManager();
        }
    }

    /**
     * 本地已使用贴纸数据列表
     */
    private BeanStickerTemplateRemoteList preferenceList;

    /**
     * Lazily parses the JSON stored under "stickertemplate" and caches the result. When nothing
     * has been stored it returns null and caches nothing, so the next call reads the store again.
     */
    public BeanStickerTemplateRemoteList getPreference() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5959, new Class[0], BeanStickerTemplateRemoteList.class)) {
            return (BeanStickerTemplateRemoteList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5959, new Class[0], BeanStickerTemplateRemoteList.class);
        }
        if (preferenceList == null) {
            String spTemplate = templateSp.get("stickertemplate", "");
            if (TextUtils.isEmpty(spTemplate)) {
                return null;
            } else {
                preferenceList = JSON.parseObject(spTemplate, BeanStickerTemplateRemoteList.class);
            }
        }
        return preferenceList;
    }

    /**
     * Writes whatever preferenceList holds at this moment, so changes made to the object returned
     * by getPreference are saved. It returns false only when fastjson throws JSONException.
     */
    public boolean savePreference() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5960, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5960, new Class[0], Boolean.TYPE);
        }
        try {
            String spTemplate = JSON.toJSONString(preferenceList);
            templateSp.put("stickertemplate", spTemplate);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 本地预装贴纸数据列表
     */
    private BeanStickerTemplateRemoteList localList;

    /**
     * Unlike getPreference, this never returns null. If nothing is stored, or the stored text
     * parses to null, it caches an empty list whose templates list is empty but not null, so
     * callers can add to it at once.
     */
    public BeanStickerTemplateRemoteList getLocaList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5961, new Class[0], BeanStickerTemplateRemoteList.class)) {
            return (BeanStickerTemplateRemoteList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5961, new Class[0], BeanStickerTemplateRemoteList.class);
        }
        if (localList == null) {
            String spLocalTemplate = templateSp.get("stickertemplate_local", "");
            if (!TextUtils.isEmpty(spLocalTemplate)) {
                localList = JSON.parseObject(spLocalTemplate, BeanStickerTemplateRemoteList.class);
            }
        }
        if (localList == null) {
            localList = new BeanStickerTemplateRemoteList();
            localList.templates = new ArrayList<BeanStickerTemplateRemote>();
        }

        return localList;
    }

    /**
     * Saves the cached localList under "stickertemplate_local". This is the same key getLocaList
     * reads on a cold start.
     */
    public boolean saveSpLocalList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5962, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5962, new Class[0], Boolean.TYPE);
        }
        try {
            String localTemplate = JSON.toJSONString(localList);
            templateSp.put("stickertemplate_local", localTemplate);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Removes the given templates from the saved local list, then deletes their zip files and
     * extracted folders in the background. Null or empty input does nothing.
     */
    public void removeLocalList(List<BeanStickerTemplateRemote> beans) {
        if (PatchProxy.isSupport(new Object[]{beans}, this, changeQuickRedirect, false, 5963, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{beans}, this, changeQuickRedirect, false, 5963, new Class[]{List.class}, void.class);
            return;
        }
        if (beans == null || beans.isEmpty()) {
            return;
        }
        // Matching goes by the beans' equals. The list change is saved before any file is touched.
        getLocaList().templates.removeAll(beans);
        saveSpLocalList();

        // 移除磁盘文件
        final List<String> zipPaths = new ArrayList<String>();
        final List<String> unzipPaths = new ArrayList<String>();
        // Paths are rebuilt from each bean's from and url, so they must match the values the files
        // were first written with.
        for (BeanStickerTemplateRemote bean : beans) {
            zipPaths.add(generateStickerZipPathExt(String.valueOf(bean.from), String.valueOf(bean.url)));
            unzipPaths.add(generateStickerUnZipPathExt(String.valueOf(bean.from), String.valueOf(bean.url)));
        }
        // File deletion runs on its own thread rather than the shared executor, so it does not
        // wait behind queued unzip or convert jobs.
        new Thread(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6000, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6000, new Class[0], void.class);
                    return;
                }
                for (String zipPath : zipPaths) {
                    File zipFile = new File(zipPath);
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                }

                for (String unzipPath : unzipPaths) {
                    // deleteFolderFile clears the folder's contents, and the following delete then
                    // removes the empty directory itself.
                    CacheUtil.deleteFolderFile(unzipPath);
                    File unzipFile = new File(unzipPath);
                    unzipFile.delete();
                }
            }
        }).start();
    }

    /**
     * Extracts one archive synchronously and reports true or false instead of throwing. Callers
     * such as unzip run it on the executor.
     */
    public boolean unzipSingle(String path, String destPath) {
        if (PatchProxy.isSupport(new Object[]{path, destPath}, this, changeQuickRedirect, false, 5964, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{path, destPath}, this, changeQuickRedirect, false, 5964, new Class[]{String.class, String.class}, Boolean.TYPE);
        }
        // An empty path or destination is logged and treated as failure without touching the disk.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(destPath)) {
            LogRecorder.instance().recordWidthTime("zipPath is null");
            return false;
        }

        boolean unzipResult = false;
        try {
            ZipUtil.unzip(path, destPath);
            unzipResult = true;
        } catch (Exception e) {
            // On any exception the destination folder is removed, so a half-extracted package is
            // not left behind and taken for a complete one. The stack trace is then logged with a
            // timestamp.
            FileUtil.deleteFolder(destPath, true);

            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            e.printStackTrace(writer);
            writer.close();

            String error = stringWriter.toString();
            LogRecorder.instance().recordWidthTime("unzipSingle" + " Exception\n" + error);
        }

        return unzipResult;
    }

    // default sticker

    private BeanStickerTemplateRemoteList defaultList;

    /**
     * Converts the default template at index into a local template for sc. When defaultList has
     * not been parsed yet or index is past its end, sc.convertTo(null) runs at once on the calling
     * thread. Otherwise the result comes later on the handler thread.
     */
    public void getDefaultSticker(int index, StickerConvert sc) {
        if (PatchProxy.isSupport(new Object[]{index, sc}, this, changeQuickRedirect, false, 5965, new Class[]{int.class, StickerConvert.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{index, sc}, this, changeQuickRedirect, false, 5965, new Class[]{int.class, StickerConvert.class}, void.class);
            return;
        }
        // defaultList is set by parseDefaultList, so parseFromAssets must have completed before
        // this can find anything.
        if (defaultList == null || defaultList.templates == null || defaultList.templates.size() <= index) {
            sc.convertTo(null);
            return;
        }

        BeanStickerTemplateRemote remote = defaultList.templates.get(index);
        // The unzip path comes from the template's from value, which parseDefaultList sets to 1.
        // It is the same folder the asset zip was extracted into.
        String unzipPath = generateStickerUnZipPathExt(String.valueOf(remote.from), String.valueOf(remote.url));

        convertRemoteToLocal(remote, unzipPath, sc);
    }

    /**
     * Converts several templates that share one unzip folder, delivering all of them or none to
     * sc.
     */
    public void getDefaultStickerAR(BeanStickerTemplateRemote[] remotes, String unzipPath, StickerConvertAR sc) {
        if (PatchProxy.isSupport(new Object[]{remotes, unzipPath, sc}, this, changeQuickRedirect, false, 5966, new Class[]{BeanStickerTemplateRemote[].class, String.class, StickerConvertAR.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{remotes, unzipPath, sc}, this, changeQuickRedirect, false, 5966, new Class[]{BeanStickerTemplateRemote[].class, String.class, StickerConvertAR.class}, void.class);
            return;
        }
        convertRemotesToLocals(remotes, unzipPath, sc);
    }


    /**
     * One worker thread serves unzip, parse and convert tasks, so they run strictly one after
     * another in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * android.os.Handler's no-argument constructor binds to the Looper of the thread that builds
     * it. Callbacks therefore run on the thread that first called getInstance, which must have a
     * Looper.
     */
    private UIHandler uiHandler = new UIHandler();
    /**
     * Shared animation clock for every element path computed by getElementBitmapPath.
     */
    private StickerTimer timer = new StickerTimer();
    /**
     * Holds the batch downloader that is running, so cancelDownloadZips can reach it.
     */
    private BatchFileDownLoader batchDownloader;

    /**
     * Reads a text asset as UTF-8. Lines are joined with no separator and the result is trimmed.
     * On an IOException the text read so far is returned, which may be empty, and callers treat
     * empty as failure.
     */
    private String readAssetText(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, this, changeQuickRedirect, false, 5967, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fileName}, this, changeQuickRedirect, false, 5967, new Class[]{String.class}, String.class);
        }
        StringBuilder buf = new StringBuilder();
        try {
            InputStream is = context.getAssets().open(fileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            // Newlines are dropped, which JSON input tolerates because line breaks there are only
            // whitespace.
            while ((line = in.readLine()) != null) {
                buf.append(line);
            }
            in.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buf.toString().trim();
    }

    /**
     * Same reading as readAssetText, but from a file path. A missing or unreadable file yields an
     * empty string rather than an exception.
     */
    private String readFileText(final String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 5968, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 5968, new Class[]{String.class}, String.class);
        }
        StringBuilder buf = new StringBuilder();
        try {
            InputStream is = new FileInputStream(filePath);
            BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                buf.append(line);
            }
            in.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buf.toString().trim();
    }

    /**
     * Parses the asset template list into defaultList, tags each template, and extracts any
     * package not yet on disk. It then posts CODE_LOCAL_DATA_SUCCESS with a one-element array. It
     * runs on the executor thread.
     */
    private void parseDefaultList(String stickerText) throws IOException {
        if (PatchProxy.isSupport(new Object[]{stickerText}, this, changeQuickRedirect, false, 5969, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stickerText}, this, changeQuickRedirect, false, 5969, new Class[]{String.class}, void.class);
            return;
        }
        defaultList = JSON.parseObject(stickerText, BeanStickerTemplateRemoteList.class);

        if (defaultList != null) {
            // Assumes a parsed list has a non-null templates list.
            final int size = defaultList.templates.size();
            for (int i = 0; i < size; i++) {
                boolean isNoElement = defaultList.templates.get(i).elements == null || defaultList.templates.get(i).elements.size() <= 0;
                boolean isNoMask = defaultList.templates.get(i).mask == null || defaultList.templates.get(i).mask.size() <= 0;
                // A template with neither elements nor masks is given type 0 and gets no
                // extraction step, even if it has a filter, distort or bling. For example, filter
                // plus distort alone gives 0, not the 12 that getTypeHex would return.
                if (isNoElement && isNoMask) {
                    defaultList.templates.get(i).type = 0;
                    defaultList.templates.get(i).from = 1;
                    continue;
                }
                // Every asset template is marked as from = 1. The unzip folder name depends on
                // this value, so it must be set before the path is built on the next lines.
                defaultList.templates.get(i).type = getTypeHex(defaultList.templates.get(i));
                defaultList.templates.get(i).from = 1;

                final String fileName = String.valueOf(defaultList.templates.get(i).url);
                String unzipPath = generateStickerUnZipPathExt(String.valueOf(defaultList.templates.get(i).from), fileName);
                // Extraction is skipped when the folder already exists, so each package is
                // unpacked from assets once. A folder deleted later, for example after a failed
                // conversion, is extracted again on the next parse.
                if (!fileIsExists(unzipPath)) {
                    try {
                        // The asset name is "stickers/" plus the template's url value, so the
                        // asset zips must be named after those url values.
                        ZipUtil.unZipFromAssets(context, ASSET_ZIP_PRE + fileName, unzipPath, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed extraction removes the partial folder, so the existence check
                        // above does not skip it next time.
                        FileUtil.deleteFolder(unzipPath, true);
                    }
                }
            }
            // Posting through uiHandler hands the result to localDataListener on the handler's
            // thread instead of this worker thread.
            Message msg = Message.obtain();
            msg.what = CODE_LOCAL_DATA_SUCCESS;
            msg.obj = new BeanStickerTemplateRemoteList[]{defaultList};
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Parses each text into its own list with the same tagging as parseTemplateList, keeping input
     * order. It sends the lists as one CODE_LOCAL_DATA_SUCCESS message and does not extract
     * anything.
     */
    private void parseLocalJsonArray(final String[] stickerText) throws IOException {
        if (PatchProxy.isSupport(new Object[]{stickerText}, this, changeQuickRedirect, false, 5970, new Class[]{String[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stickerText}, this, changeQuickRedirect, false, 5970, new Class[]{String[].class}, void.class);
            return;
        }
        final int length = stickerText.length;

        // An entry stays null when fastjson parses its text to null, so the listener receives one
        // slot per input text.
        BeanStickerTemplateRemoteList[] list = new BeanStickerTemplateRemoteList[length];
        for (int i = 0; i < length; i++) {
            list[i] = parseTemplateList(stickerText[i]);
        }

        Message msg = Message.obtain();
        msg.what = CODE_LOCAL_DATA_SUCCESS;
        msg.obj = list;

        uiHandler.sendMessage(msg);
    }

    /**
     * Parses one template list and tags types and from = 1 the same way parseDefaultList does, but
     * with no disk access.
     */
    private BeanStickerTemplateRemoteList parseTemplateList(String stickerText) throws IOException {
        if (PatchProxy.isSupport(new Object[]{stickerText}, this, changeQuickRedirect, false, 5971, new Class[]{String.class}, BeanStickerTemplateRemoteList.class)) {
            return (BeanStickerTemplateRemoteList) PatchProxy.accessDispatch(new Object[]{stickerText}, this, changeQuickRedirect, false, 5971, new Class[]{String.class}, BeanStickerTemplateRemoteList.class);
        }
        BeanStickerTemplateRemoteList stickerList = JSON.parseObject(stickerText, BeanStickerTemplateRemoteList.class);

        if (stickerList != null) {
            final int size = stickerList.templates.size();

            for (int i = 0; i < size; i++) {
                boolean isNoElement = stickerList.templates.get(i).elements == null || stickerList.templates.get(i).elements.size() <= 0;
                boolean isNoMask = stickerList.templates.get(i).mask == null || stickerList.templates.get(i).mask.size() <= 0;
                if (isNoElement && isNoMask) {
                    stickerList.templates.get(i).type = 0;
                    stickerList.templates.get(i).from = 1;
                    continue;
                }
                stickerList.templates.get(i).type = getTypeHex(stickerList.templates.get(i));
                stickerList.templates.get(i).from = 1;
            }
        }
        return stickerList;
    }

    /**
     * Builds the path of the element frame to show now. The elapsed time is divided by
     * sticker.duration and taken modulo sticker.size. For example, 2500 ms elapsed, duration 100
     * and size 10 give segment 25, index 5 and "<folder>/<path>/005.<suffix>".
     */
    public String getElementBitmapPath(String baseFoder, String name, String version, BeanSticker sticker) {
        if (PatchProxy.isSupport(new Object[]{baseFoder, name, version, sticker}, this, changeQuickRedirect, false, 5972, new Class[]{String.class, String.class, String.class, BeanSticker.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{baseFoder, name, version, sticker}, this, changeQuickRedirect, false, 5972, new Class[]{String.class, String.class, String.class, BeanSticker.class}, String.class);
        }
        // Each call reads the current time, so calling repeatedly with the same sticker steps
        // through its frames.
        long segmentSize = timer.segmentSize(sticker.duration);
        int segmentCount = sticker.size;

        String stickerFolder = getStickerFolder(name, version, baseFoder);
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(stickerFolder);
        pathBuilder.append(sticker.path).append(File.separator);
        int curIndex = 0;
        // A size of 0 keeps index 0 and avoids taking the remainder by zero.
        if (segmentCount != 0) {
            curIndex = ((int) segmentSize) % segmentCount;
        }
        // Locale.US keeps the three-digit frame number in ASCII digits whatever the device locale
        // is, so it matches the file names. For example, 5 becomes "005".
        pathBuilder.append(String.format(Locale.US, "%03d", curIndex));
        pathBuilder.append(".").append(sticker.suffix);

        String stickerPath = pathBuilder.toString();
        return stickerPath;
    }

    /**
     * Masks are static, so the path always points at frame 000 in the mask's path folder.
     */
    public String getMaskBitmapPath(String baseFoder, String name, String version, BeanMask mask) {
        if (PatchProxy.isSupport(new Object[]{baseFoder, name, version, mask}, this, changeQuickRedirect, false, 5973, new Class[]{String.class, String.class, String.class, BeanMask.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{baseFoder, name, version, mask}, this, changeQuickRedirect, false, 5973, new Class[]{String.class, String.class, String.class, BeanMask.class}, String.class);
        }
        String stickerFolder = getStickerFolder(name, version, baseFoder);
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(stickerFolder);
        pathBuilder.append(mask.path).append(File.separator);
        pathBuilder.append(String.format(Locale.US, "%03d", 0));
        pathBuilder.append(".").append(mask.suffix);

        String stickerPath = pathBuilder.toString();
        return stickerPath;
    }

    /**
     * A bling texture path is the sticker folder followed directly by bling.textures, with no
     * separator or frame number added.
     */
    public String getBlingBitmapPath(String baseFoder, String name, String version, BeanBlingRemote bling) {
        if (PatchProxy.isSupport(new Object[]{baseFoder, name, version, bling}, this, changeQuickRedirect, false, 5974, new Class[]{String.class, String.class, String.class, BeanBlingRemote.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{baseFoder, name, version, bling}, this, changeQuickRedirect, false, 5974, new Class[]{String.class, String.class, String.class, BeanBlingRemote.class}, String.class);
        }
        String stickerFolder = getStickerFolder(name, version, baseFoder);

        return stickerFolder + bling.textures;
    }

    /**
     * Returns "<base>/<name>/v<version>/". For example, base "/p/sl_unzip_1_ab", name "cat" and
     * version "3" give "/p/sl_unzip_1_ab/cat/v3/". The trailing separator lets callers append a
     * relative path directly.
     */
    private String getStickerFolder(String name, String version, String baseFoder) {
        if (PatchProxy.isSupport(new Object[]{name, version, baseFoder}, this, changeQuickRedirect, false, 5975, new Class[]{String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name, version, baseFoder}, this, changeQuickRedirect, false, 5975, new Class[]{String.class, String.class, String.class}, String.class);
        }
        // Locks the same monitor as the synchronized switchBitmap and switchBitmapMask methods.
        synchronized (this) {
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append(baseFoder);
            pathBuilder.append(File.separator);

            pathBuilder.append(name);
            pathBuilder.append(File.separator);

            pathBuilder.append("v").append(version);
            pathBuilder.append(File.separator);

            return pathBuilder.toString();
        }
    }

    /**
     * Clock for frame animation. start records the zero time and segmentSize counts whole segments
     * of a given length since then.
     */
    public static class StickerTimer {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Wall-clock milliseconds from System.currentTimeMillis.
         */
        private long startTime;

        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6010, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6010, new Class[0], void.class);
                return;
            }
            startTime = System.currentTimeMillis();
        }

        public long segmentSize(int segment) {
            if (PatchProxy.isSupport(new Object[]{segment}, this, changeQuickRedirect, false, 6011, new Class[]{Integer.TYPE}, Long.TYPE)) {
                return (long) PatchProxy.accessDispatch(new Object[]{segment}, this, changeQuickRedirect, false, 6011, new Class[]{Integer.TYPE}, Long.TYPE);
            }
            long now = System.currentTimeMillis();

            // Integer division counts completed segments. For example, 2500 ms elapsed with a
            // segment of 100 gives 25.
            return (now - startTime) / segment;
        }
    }

    /**
     * Static nested handler with no reference to the manager. It forwards results to the listeners
     * stored on it or to the converter carried in msg.obj.
     */
    private static class UIHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Replaced by each setter call and cleared by clear(). While it is null, the matching
         * messages are dropped.
         */
        private IRequestListener requestListener;
        private ILocalDataListener localDataListener;

        public void setRequestListener(IRequestListener requestListener) {
            this.requestListener = requestListener;
        }

        public void setLocalDataListener(ILocalDataListener localDataListener) {
            this.localDataListener = localDataListener;
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 6012, new Class[]{Message.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 6012, new Class[]{Message.class}, void.class);
                return;
            }
            // Every case runs on the handler's Looper thread, so listener and converter callbacks
            // do not run on the executor.
            switch (msg.what) {
                case CODE_REQUEST_SUCCESS:
                    if (requestListener != null) {
                        requestListener.onSuccess((BeanStickerTemplateRemoteList) msg.obj, msg.arg1);
                    }
                    break;
                case CODE_REQUEST_FAILED:
                    if (requestListener != null) {
                        requestListener.onFailed();
                    }
                    break;
                // Download results are never routed through here, because the download callbacks
                // notify IPreparedListener directly.
                case CODE_DOWNLOAD_SUCCESS:
                    break;
                case CODE_DOWNLOAD_FAILED:
                    break;
                case CODE_UNZIP_SUCCESS:
                    // For unzip messages msg.obj must be the IPreparedListener and arg1 the
                    // numeric id, which is given back as text.
                    final IPreparedListener result = (IPreparedListener) msg.obj;
                    result.onZipped(CODE_UNZIP_SUCCESS, "" + msg.arg1);

                    break;
                case CODE_UNZIP_FAILED:
                    final IPreparedListener result2 = (IPreparedListener) msg.obj;
                    result2.onZipped(CODE_UNZIP_FAILED, "" + msg.arg1);

                    break;
                // The array may hold null entries, as parseLocalJsonArray builds it.
                case CODE_LOCAL_DATA_SUCCESS:
                    if (localDataListener != null) {
                        localDataListener.onLocalDataFetched(true, (BeanStickerTemplateRemoteList[]) msg.obj);
                    }
                    break;
                case CODE_LOCAL_DATA_FAILED:
                    if (localDataListener != null) {
                        localDataListener.onLocalDataFetched(false, null);
                    }

                    break;
                // The worker thread called sc.setLocal before sending, so getLocal here returns
                // the converted template.
                case CODE_CONVERT_SUCCESS:
                    StickerConvert sc = (StickerConvert) msg.obj;
                    sc.convertTo(sc.getLocal());
                    break;
                // Failure hands null to convertTo, the same signal getDefaultSticker gives for an
                // index out of range.
                case CODE_CONVERT_FAILED:
                    StickerConvert sc2 = (StickerConvert) msg.obj;
                    if (sc2 != null) {
                        sc2.convertTo(null);
                    }
                    break;
                case CODE_CONVERT_SUCCESS_AR:
                    StickerConvertAR sc3 = (StickerConvertAR) msg.obj;
                    sc3.convertTo(sc3.getLocal());
                    break;
                case CODE_CONVERT_FAILED_AR:
                    StickerConvertAR sc4 = (StickerConvertAR) msg.obj;
                    if (sc4 != null) {
                        sc4.convertTo(null);
                    }
                    break;
            }
        }

    }

    @Override
    public void getStickerListTask(String path, final String substance, final int needlocal, int isar, final IRequestListener listener) {
    }

    @Override
    public boolean checkVersion() {
        return false;
    }


    /**
     * Starts a batch download and reports each item to listener as CODE_DOWNLOAD_SUCCESS or
     * CODE_DOWNLOAD_FAILED with the item id. It does not unzip anything.
     */
    public void downloadZips(List<BatchFileDownLoader.DownloadItem> downloadItems, final IPreparedListener listener) {
        if (PatchProxy.isSupport(new Object[]{downloadItems, listener}, this, changeQuickRedirect, false, 5992, new Class[]{List.class, IPreparedListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{downloadItems, listener}, this, changeQuickRedirect, false, 5992, new Class[]{List.class, IPreparedListener.class}, void.class);
            return;
        }
        // A new downloader replaces the stored one on each call, so cancelDownloadZips reaches
        // only the latest batch.
        batchDownloader = new BatchFileDownLoader();
        batchDownloader.download(context, downloadItems);
        batchDownloader.setOnEachItemResultListener(new BatchFileDownLoader.OnEachItemResultListener() {
            @Override
            public void onFailed(final BatchFileDownLoader.DownloadItem bean) {
                listener.onDownloaded(CODE_DOWNLOAD_FAILED, bean.id);
            }

            @Override
            public void onSuccess(final BatchFileDownLoader.DownloadItem bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 6003, new Class[]{BatchFileDownLoader.DownloadItem.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 6003, new Class[]{BatchFileDownLoader.DownloadItem.class}, void.class);
                    return;
                }
                // Items are fetched under a ".download" suffix. On success the file is renamed to
                // its final name by cutting off the last ".download", for example "a.zip.download"
                // becomes "a.zip". Success is reported only for names carrying that suffix.
                if (bean.fileFullName.endsWith(".download")) {
                    String newName = bean.fileFullName.substring(0, bean.fileFullName.lastIndexOf(".download"));

                    File oldFile = new File(bean.fileFullName);
                    File newFile = new File(newName);
                    // The result of renameTo is not checked, so success is reported even if the
                    // rename fails.
                    oldFile.renameTo(newFile);

                    listener.onDownloaded(CODE_DOWNLOAD_SUCCESS, bean.id);
                }
            }
        });
    }

    /**
     * Cancels the current batch and drops the reference, so a second call does nothing.
     */
    public void cancelDownloadZips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5993, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5993, new Class[0], void.class);
            return;
        }
        if (batchDownloader != null) {
            batchDownloader.cancel();
            batchDownloader = null;
        }
    }

    /**
     * Downloads one zip, reports the download result, and on success queues its extraction, which
     * later reports through onZipped.
     */
    @Override
    public void downloadZip(final String url, final String _id, final String savePath, final IPreparedListener listener) {
        if (PatchProxy.isSupport(new Object[]{url, _id, savePath, listener}, this, changeQuickRedirect, false, 5994, new Class[]{String.class, String.class, String.class, IPreparedListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url, _id, savePath, listener}, this, changeQuickRedirect, false, 5994, new Class[]{String.class, String.class, String.class, IPreparedListener.class}, void.class);
            return;
        }
        SingleFileDownloader downloader = new SingleFileDownloader(context);
        downloader.download(_id, url, savePath, new SingleFileDownloader.OnResultObserver() {
            @Override
            public void onFailed(final String handle) {
                if (PatchProxy.isSupport(new Object[]{handle}, this, changeQuickRedirect, false, 6004, new Class[]{String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{handle}, this, changeQuickRedirect, false, 6004, new Class[]{String.class}, void.class);
                    return;
                }
                listener.onDownloaded(CODE_DOWNLOAD_FAILED, handle);
            }

            @Override
            public void onSuccess(final String id) {
                if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 6005, new Class[]{String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 6005, new Class[]{String.class}, void.class);
                    return;
                }
                // The download result is reported before unzipping starts, so listener receives
                // onDownloaded first and onZipped afterwards.
                listener.onDownloaded(CODE_DOWNLOAD_SUCCESS, id);

                // Downloaded packages are extracted under from = "0", which keeps them apart from
                // the asset packages extracted under from = 1.
                String unzipPath = generateStickerUnZipPathExt(String.valueOf(0), url);

                unzip(id, savePath, unzipPath, listener);
            }

            @Override
            public void onProgress(final String handle, final float percent) {
            }

        });
    }

    /**
     * Queues extraction on the executor and reports through the handler with CODE_UNZIP_SUCCESS or
     * CODE_UNZIP_FAILED. id must be a decimal integer string, because it travels in arg1.
     */
    @Override
    public void unzip(final String id, final String zipPath, final String destPath, final IPreparedListener listener) {
        if (PatchProxy.isSupport(new Object[]{id, zipPath, destPath, listener}, this, changeQuickRedirect, false, 5995, new Class[]{String.class, String.class, String.class, IPreparedListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id, zipPath, destPath, listener}, this, changeQuickRedirect, false, 5995, new Class[]{String.class, String.class, String.class, IPreparedListener.class}, void.class);
            return;
        }
        Runnable zipTask = new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6006, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6006, new Class[0], void.class);
                    return;
                }
                Message msg = Message.obtain();

                // unzipSingle already removes a partial destination on failure, so this task only
                // turns its result into a message code.
                boolean unzipResult = unzipSingle(zipPath, destPath);
                if (unzipResult) {
                    msg.what = CODE_UNZIP_SUCCESS;
                } else {
                    msg.what = CODE_UNZIP_FAILED;
                }
                msg.obj = listener;
                // Integer.parseInt throws NumberFormatException for a non-numeric id, and then no
                // message is sent for this task.
                msg.arg1 = Integer.parseInt(id);

                uiHandler.sendMessage(msg);
            }
        };
        executor.execute(zipTask);
    }

    /**
     * Reads the asset text on the calling thread and then parses it and extracts the packages on
     * the executor. Either result reaches listener through the handler.
     */
    @Override
    public void parseFromAssets(final String fileName, final ILocalDataListener listener) {
        if (PatchProxy.isSupport(new Object[]{fileName, listener}, this, changeQuickRedirect, false, 5996, new Class[]{String.class, ILocalDataListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fileName, listener}, this, changeQuickRedirect, false, 5996, new Class[]{String.class, ILocalDataListener.class}, void.class);
            return;
        }
        // Registering before anything is posted ensures the outcome goes to this listener and not
        // to an earlier one.
        uiHandler.setLocalDataListener(listener);
        // Asset reading happens before any task is queued, so a missing or empty asset fails
        // without using the executor.
        final String stickerText = readAssetText(fileName);
        if (!TextUtils.isEmpty(stickerText)) {
            Runnable parseTask = new Runnable() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6007, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6007, new Class[0], void.class);
                        return;
                    }
                    try {
                        parseDefaultList(stickerText);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = CODE_LOCAL_DATA_FAILED;
                        uiHandler.sendMessage(msg);
                    }
                }
            };
            executor.execute(parseTask);
        } else {
            // Even this immediate failure goes through the handler, so the listener is always
            // called back on the handler thread.
            Message msg = Message.obtain();
            msg.what = CODE_LOCAL_DATA_FAILED;
            uiHandler.sendMessage(msg);
        }

    }

    /**
     * Reads every file on the calling thread, then parses all of them on the executor into one
     * result array in the same order as paths.
     */
    @Override
    public void parseFromLocal(final String[] paths, final ILocalDataListener localDataListener) {
        if (PatchProxy.isSupport(new Object[]{paths, localDataListener}, this, changeQuickRedirect, false, 5997, new Class[]{String[].class, ILocalDataListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{paths, localDataListener}, this, changeQuickRedirect, false, 5997, new Class[]{String[].class, ILocalDataListener.class}, void.class);
            return;
        }
        uiHandler.setLocalDataListener(localDataListener);

        // An empty paths array reads nothing and later posts success with an empty array.
        final int length = paths.length;
        final String[] stickerText = new String[length];
        for (int i = 0; i < length; i++) {
            stickerText[i] = readFileText(paths[i]);

            // The first empty or unreadable file stops everything, with one failure message and no
            // parse task.
            if (TextUtils.isEmpty(stickerText[i])) {
                Message msg = Message.obtain();
                msg.what = CODE_LOCAL_DATA_FAILED;
                uiHandler.sendMessage(msg);
                return;
            }
        }

        Runnable parseTask = new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6008, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6008, new Class[0], void.class);
                    return;
                }
                try {
                    parseLocalJsonArray(stickerText);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = CODE_LOCAL_DATA_FAILED;
                    uiHandler.sendMessage(msg);
                }
            }
        };
        executor.execute(parseTask);
    }

    /**
     * Converts one remote template into a BeanStickerTemplateLocal on the executor, loading mask
     * and bling bitmaps from unzipPath, and delivers the result through the handler to sc.
     */
    public void convertRemoteToLocal(final BeanStickerTemplateRemote remote, final String unzipPath, final StickerConvert sc) {
        if (PatchProxy.isSupport(new Object[]{remote, unzipPath, sc}, this, changeQuickRedirect, false, 5976, new Class[]{BeanStickerTemplateRemote.class, String.class, StickerConvert.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{remote, unzipPath, sc}, this, changeQuickRedirect, false, 5976, new Class[]{BeanStickerTemplateRemote.class, String.class, StickerConvert.class}, void.class);
            return;
        }
        Runnable convertTask = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6001, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6001, new Class[0], void.class);
                    return;
                }
                final BeanStickerTemplateLocal local = new BeanStickerTemplateLocal();
                // buildLocalTemplate returns true for failure, not success.
                final boolean isFailed = buildLocalTemplate(remote, local, unzipPath);
                Message msg = Message.obtain();

                if (isFailed) {
                    msg.what = CODE_CONVERT_FAILED;
                    // Deleting the extracted folder lets a later parseDefaultList extract the
                    // asset package again, since it extracts only when the folder is missing.
                    FileUtil.deleteFolder(unzipPath, true);
                } else {
                    // The result is stored on sc before the message is sent, so handleMessage can
                    // read it back with getLocal.
                    sc.setLocal(local);

                    msg.what = CODE_CONVERT_SUCCESS;
                }

                msg.obj = sc;

                uiHandler.sendMessage(msg);
            }
        };

        executor.execute(convertTask);
    }

    /**
     * Converts several templates against one shared unzip folder and delivers the whole array only
     * if every template succeeds.
     */
    public void convertRemotesToLocals(final BeanStickerTemplateRemote[] remotes, final String unzipPath, final StickerConvertAR sc) {
        if (PatchProxy.isSupport(new Object[]{remotes, unzipPath, sc}, this, changeQuickRedirect, false, 5977, new Class[]{BeanStickerTemplateRemote[].class, String.class, StickerConvertAR.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{remotes, unzipPath, sc}, this, changeQuickRedirect, false, 5977, new Class[]{BeanStickerTemplateRemote[].class, String.class, StickerConvertAR.class}, void.class);
            return;
        }
        Runnable convertTask = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6002, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6002, new Class[0], void.class);
                    return;
                }
                int length = remotes.length;
                boolean isFailed = false;


                BeanStickerTemplateLocal[] locals = new BeanStickerTemplateLocal[length];
                // The loop stops at the first failure. Later slots stay null, but on failure the
                // array is not handed to sc anyway.
                for (int i = 0; i < length; i++) {
                    BeanStickerTemplateRemote remote = remotes[i];
                    locals[i] = new BeanStickerTemplateLocal();
                    isFailed = buildLocalTemplate(remote, locals[i], unzipPath);

                    if (isFailed) {
                        break;
                    }
                }

                Message msg = Message.obtain();

                // Unlike the single conversion, a failure here does not delete the shared folder.
                if (isFailed) {
                    msg.what = CODE_CONVERT_FAILED_AR;
                } else {
                    sc.setLocal(locals);

                    msg.what = CODE_CONVERT_SUCCESS_AR;
                }

                msg.obj = sc;

                uiHandler.sendMessage(msg);
            }
        };

        executor.execute(convertTask);
    }

    /**
     * Copies a remote template into local and loads its mask and bling bitmaps from unzipPath. It
     * returns true to signal failure. Elements always copy as success. When masks exist, the
     * result is failure only if every mask bitmap is invalid, and this replaces the element
     * result. Bling never affects the result.
     */
    private boolean buildLocalTemplate(final BeanStickerTemplateRemote remote, final BeanStickerTemplateLocal local, final String unzipPath) {
        if (PatchProxy.isSupport(new Object[]{remote, local, unzipPath}, this, changeQuickRedirect, false, 5978, new Class[]{BeanStickerTemplateRemote.class, BeanStickerTemplateLocal.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{remote, local, unzipPath}, this, changeQuickRedirect, false, 5978, new Class[]{BeanStickerTemplateRemote.class, BeanStickerTemplateLocal.class, String.class}, Boolean.TYPE);
        }
        // A template with no elements and no masks returns false and counts as converted.
        boolean isFailed = false;
        local.id = remote.id;
        local.url = remote.url;
        local.version = remote.version;
        local.distort = remote.distort;
        local.distort_size = remote.distort_size;
        local.random_begin = remote.random_begin;
        local.distort_multi = remote.distort_multi;
        local.event_id = remote.event_id;
        local.filter = remote.filter;
        local.type = remote.type;
        local.from = remote.from;

        local.name = remote.name;
        local.modeltype = remote.modeltype;
        local.type_id = remote.type_id;

        // local.amount and local.stickers are set only when elements exist. Otherwise stickers
        // stays as BeanStickerTemplateLocal creates it, and switchBitmap returns early when it is
        // null.
        if (remote.elements != null && remote.elements.size() > 0) {
            int count = remote.elements.size();
            local.amount = count;
            local.stickers = new BeanSticker[count];
            // Set to true before each element and back to false once that element is stored, so
            // after a complete loop the element result is false.
            isFailed = true;
            for (int i = 0; i < count; i++) {
                BeanSticker stickerLocal = new BeanSticker();
                BeanStickerElementRemote elementRemote = remote.elements.get(i);

                stickerLocal.pointId = elementRemote.point;
                stickerLocal.alignX = elementRemote.alignx;
                stickerLocal.alignY = elementRemote.aligny;
                stickerLocal.sw = elementRemote.sw;
                stickerLocal.sh = elementRemote.sh;
                stickerLocal.scale = elementRemote.scale;
                stickerLocal.rotation = elementRemote.rotate;
                stickerLocal.w = elementRemote.w;
                stickerLocal.h = elementRemote.h;
                stickerLocal.type = elementRemote.type;
                stickerLocal.duration = elementRemote.duration;

                stickerLocal.id = elementRemote.id;
                stickerLocal.path = elementRemote.path;
                stickerLocal.size = elementRemote.size;
                stickerLocal.suffix = elementRemote.suffix;
                stickerLocal.rolltype = elementRemote.rolltype;

                stickerLocal.stickerloop = elementRemote.stickerloop;
                stickerLocal.loop_min = elementRemote.loop_min;
                stickerLocal.loop_max = elementRemote.loop_max;
                stickerLocal.action_size = elementRemote.action_size;
                stickerLocal.touch_action = elementRemote.touch_action;
                stickerLocal.start_action = elementRemote.start_action;

                // Group fields are copied inside their own try. Any exception is printed and
                // skipped, leaving this sticker with the group fields set before the error, while
                // the rest of the template still converts.
                try {
                    stickerLocal.group_size = elementRemote.group_size;
                    stickerLocal.group_multifix = elementRemote.group_multifix;
                    stickerLocal.group_random = elementRemote.group_random;

                    // The array length comes from group_size. Entries stay null when group_params
                    // is absent or empty.
                    stickerLocal.group_params = new BeanSticker.GroupParamLocal[elementRemote.group_size];
                    if (elementRemote.group_params != null && elementRemote.group_params.size() > 0) {
                        for (int j = 0; j < elementRemote.group_params.size(); j++) {
                            BeanSticker.GroupParamLocal gpLocal = new BeanSticker.GroupParamLocal(elementRemote.group_params.get(j));
                            stickerLocal.group_params[j] = gpLocal;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                local.stickers[i] = stickerLocal;
                // Element bitmaps are not loaded here. switchBitmap loads the current frame later.
                isFailed = false;
            }
        }

        if (remote.mask != null && remote.mask.size() > 0) {
            int count = remote.mask.size();
            local.masks = new BeanMask[count];
            // Starts as true and is ANDed with "this mask is invalid" for each mask. For example,
            // with masks that are invalid, valid, invalid the value goes true, false, false, so
            // one valid mask is enough.
            isFailed = true;
            for (int i = 0; i < count; i++) {
                BeanMask maskLocal = new BeanMask();
                BeanMaskRemote maskRemote = remote.mask.get(i);

                maskLocal.suffix = maskRemote.suffix;
                maskLocal.alpha = maskRemote.alpha;
                maskLocal.path = maskRemote.path;
                maskLocal.uvpoints = maskRemote.uvpoints;
                maskLocal.pointnum = maskRemote.pointnum;


                // The version is turned into text, so the folder segment becomes "v" followed by
                // that number.
                final String path = getMaskBitmapPath(unzipPath, remote.name, "" + remote.version, maskLocal);

                // Bitmaps come from the shared BitmapManager, so the same path yields whatever it
                // has cached for that path.
                maskLocal.originBitmapMask = bitmapManager.getBitmap(path);
                isFailed = isFailed && !BitmapUtil.checkBitmapValid(maskLocal.originBitmapMask);

                local.masks[i] = maskLocal;
            }
        }

        // The bling bitmap is loaded but not checked, so a missing texture does not make the
        // template fail.
        if (remote.bling != null) {
            local.bling = remote.bling;

            final String path = getBlingBitmapPath(unzipPath, remote.name, "" + remote.version, remote.bling);
            local.blingBmp = bitmapManager.getBitmap(path);
        }
        return isFailed;
    }

    /**
     * Loads the current animation frame for every sticker of a template. Each call moves to
     * whatever frame the elapsed time selects. A null template or null stickers does nothing.
     */
    public synchronized void switchBitmap(final BeanStickerTemplateLocal templateLocal) {
        if (PatchProxy.isSupport(new Object[]{templateLocal}, this, changeQuickRedirect, false, 5979, new Class[]{BeanStickerTemplateLocal.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{templateLocal}, this, changeQuickRedirect, false, 5979, new Class[]{BeanStickerTemplateLocal.class}, void.class);
            return;
        }
        if (templateLocal == null || templateLocal.stickers == null) {
            return;
        }

        // The folder is rebuilt from the template's from and url, so it matches the folder
        // extracted for that template, for example from = 1 for asset packages.
        String unzipPath = generateStickerUnZipPathExt(String.valueOf(templateLocal.from), String.valueOf(templateLocal.url));
        int endIndex = templateLocal.stickers.length;
        for (int i = 0; i < endIndex; i++) {
            BeanSticker sticker = templateLocal.stickers[i];
            // getElementBitmapPath picks the frame index from the shared timer at this moment.
            final String path = getElementBitmapPath(unzipPath, templateLocal.name, "" + templateLocal.version, sticker);

            sticker.originBitmap = bitmapManager.getBitmap(path);
            templateLocal.stickers[i] = sticker;
        }
    }

    /**
     * Same frame loading as switchBitmap, but with an explicit unzipPath as convertRemotesToLocals
     * uses. It takes no lock and has no null checks.
     */
    public void switchARBitmap(final BeanStickerTemplateLocal templateLocal, final String unzipPath) {
        if (PatchProxy.isSupport(new Object[]{templateLocal, unzipPath}, this, changeQuickRedirect, false, 5980, new Class[]{BeanStickerTemplateLocal.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{templateLocal, unzipPath}, this, changeQuickRedirect, false, 5980, new Class[]{BeanStickerTemplateLocal.class, String.class}, void.class);
            return;
        }
        int endIndex = templateLocal.stickers.length;
        for (int i = 0; i < endIndex; i++) {
            BeanSticker sticker = templateLocal.stickers[i];
            final String path = getElementBitmapPath(unzipPath, templateLocal.name, "" + templateLocal.version, sticker);

            sticker.originBitmap = bitmapManager.getBitmap(path);
            templateLocal.stickers[i] = sticker;
        }
    }

    /**
     * Loads the mask bitmaps again from disk through the shared BitmapManager, always at frame
     * 000. A null template or null masks does nothing.
     */
    public synchronized void switchBitmapMask(final BeanStickerTemplateLocal templateLocal) {
        if (PatchProxy.isSupport(new Object[]{templateLocal}, this, changeQuickRedirect, false, 5981, new Class[]{BeanStickerTemplateLocal.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{templateLocal}, this, changeQuickRedirect, false, 5981, new Class[]{BeanStickerTemplateLocal.class}, void.class);
            return;
        }
        if (templateLocal == null || templateLocal.masks == null) {
            return;
        }

        String unzipPath = generateStickerUnZipPathExt(String.valueOf(templateLocal.from), String.valueOf(templateLocal.url));
        int endIndex = templateLocal.masks.length;
        for (int i = 0; i < endIndex; i++) {
            BeanMask mask = templateLocal.masks[i];
            final String path = getMaskBitmapPath(unzipPath, templateLocal.name, "" + templateLocal.version, mask);

            mask.originBitmapMask = bitmapManager.getBitmap(path);
            templateLocal.masks[i] = mask;
        }
    }


    /**
     * Detaches both listeners so pending messages reach no one, then releases the bitmap manager
     * and drops the cached local list and downloader reference. The preference cache, default list
     * and executor are kept.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5998, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5998, new Class[0], void.class);
            return;
        }
        if (uiHandler != null) {
            uiHandler.setLocalDataListener(null);
            uiHandler.setRequestListener(null);
        }
        // initialize, run by the next getInstance, recreates the manager if it is null or its
        // mCache is null.
        if (bitmapManager != null) {
            bitmapManager.release();
        }

        // getLocaList will read the list from storage again on its next call.
        localList = null;
        batchDownloader = null;
    }

    /**
     * Deletes the old paster folder once, remembered by a flag in preferences.
     */
    public void deletePasterFolderForCompat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5999, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5999, new Class[0], void.class);
            return;
        }
        // Runs the deletion once per install. The flag is saved before the thread starts, so a
        // deletion that fails or is interrupted is not tried again.
        boolean isdeleted = templateSp.getBoolean("compat_old_ver", false);
        if (!isdeleted) {
            templateSp.putBoolean("compat_old_ver", true);

            new Thread(new Runnable() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6009, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6009, new Class[0], void.class);
                        return;
                    }
                    // Clears the contents of the paster folder, which is the same base folder
                    // generateStickerZipPathExt and generateStickerUnZipPathExt build paths under.
                    CacheUtil.deleteFolderFile(InFolder.FOLDER_PASTER_LIVE);
                }
            }).start();
        }
    }

    /**
     * Zip path "<paster folder>/sl_<from>_<name from url>.zip", where the name comes from
     * ImageUtils.getPasterMd5NameFromUrl.
     */
    public static String generateStickerZipPathExt(String from, String url) {
        if (PatchProxy.isSupport(new Object[]{from, url}, null, changeQuickRedirect, true, 5982, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{from, url}, null, changeQuickRedirect, true, 5982, new Class[]{String.class, String.class}, String.class);
        }
        return InFolder.FOLDER_PASTER_LIVE + File.separator + "sl_" + from + "_" + ImageUtils.getPasterMd5NameFromUrl(url, "", "") + ".zip";
    }

    /**
     * Extraction folder "<paster folder>/sl_unzip_<from>_<name from url>". Including from keeps
     * asset packages (1) and downloaded packages (0) with the same url in separate folders.
     */
    public static String generateStickerUnZipPathExt(String from, String url) {
        if (PatchProxy.isSupport(new Object[]{from, url}, null, changeQuickRedirect, true, 5983, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{from, url}, null, changeQuickRedirect, true, 5983, new Class[]{String.class, String.class}, String.class);
        }
        return InFolder.FOLDER_PASTER_LIVE + File.separator + "sl_unzip_" + from + "_" + ImageUtils.getPasterMd5NameFromUrl(url, "", "");
    }

    public static boolean fileIsExists(final String pathName) {
        if (PatchProxy.isSupport(new Object[]{pathName}, null, changeQuickRedirect, true, 5984, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pathName}, null, changeQuickRedirect, true, 5984, new Class[]{String.class}, Boolean.TYPE);
        }
        // Any exception, such as the NullPointerException that File throws for a null path, is
        // reported as not existing.
        try {
            final File file = new File(pathName);
            if (!file.exists())
                return false;
            else
                return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Packs five feature flags into a type, from high bit to low: bling, filter, distort,
     * elements, mask. For example, distort and mask only give the text "00101", which is 5.
     * hasDistort and hasMask read bits 2 and 0 of that value back.
     */
    public int getTypeHex(final BeanStickerTemplateRemote remote) {
        if (PatchProxy.isSupport(new Object[]{remote}, this, changeQuickRedirect, false, 5985, new Class[]{BeanStickerTemplateRemote.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{remote}, this, changeQuickRedirect, false, 5985, new Class[]{BeanStickerTemplateRemote.class}, Integer.TYPE);
        }
        boolean hasDistort = !TextUtils.isEmpty(remote.distort);
        boolean hasElements = remote.elements != null && remote.elements.size() > 0;
        boolean hasMask = remote.mask != null && remote.mask.size() > 0;
        boolean hasFilter = !TextUtils.isEmpty(remote.filter);
        boolean hasBling = remote.bling != null;

        // A null or empty distort or filter string counts as absent, and bling counts as present
        // whenever it is non-null.
        String binary = String.valueOf(hasBling ? 1 : 0) + String.valueOf(hasFilter ? 1 : 0) + String.valueOf(hasDistort ? 1 : 0) + String.valueOf(hasElements ? 1 : 0) + String.valueOf(hasMask ? 1 : 0);

        return Integer.valueOf(binary, 2);
    }

    /**
     * Tests whether one bit of type is set. For example, type 5 and bit 2: 4 & 5 = 4, shifted
     * right by 2 gives 1, so the flag is set.
     */
    private static boolean isFlagSet(int type, int bit) {
        return ((1 << bit) & type) >> bit == 1;
    }

    /**
     * Bit 2 is the distort flag in getTypeHex's packing.
     */
    public static boolean hasDistort(int packType) {
        if (PatchProxy.isSupport(new Object[]{packType}, null, changeQuickRedirect, true, 5986, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{packType}, null, changeQuickRedirect, true, 5986, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        return isFlagSet(packType, 2);
    }

    /**
     * Bit 1 is the elements flag, set when the template has at least one element.
     */
    public static boolean hasSticker(int packType) {
        if (PatchProxy.isSupport(new Object[]{packType}, null, changeQuickRedirect, true, 5987, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{packType}, null, changeQuickRedirect, true, 5987, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        return isFlagSet(packType, 1);
    }

    /**
     * Bit 0 is the mask flag.
     */
    public static boolean hasMask(int packType) {
        if (PatchProxy.isSupport(new Object[]{packType}, null, changeQuickRedirect, true, 5988, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{packType}, null, changeQuickRedirect, true, 5988, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        return isFlagSet(packType, 0);
    }

    /**
     * Bit 3 is the filter flag.
     */
    public static boolean hasFilter(int packType) {
        if (PatchProxy.isSupport(new Object[]{packType}, null, changeQuickRedirect, true, 5989, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{packType}, null, changeQuickRedirect, true, 5989, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        return isFlagSet(packType, 3);
    }

    /**
     * Bit 4 is the bling flag, the highest of the five.
     */
    public static boolean hasBling(int packType) {
        if (PatchProxy.isSupport(new Object[]{packType}, null, changeQuickRedirect, true, 5990, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{packType}, null, changeQuickRedirect, true, 5990, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        return isFlagSet(packType, 4);
    }
}
