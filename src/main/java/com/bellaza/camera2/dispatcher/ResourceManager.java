/*
 * Builds the sticker and watermark resource paths under a product folder and loads their default
 * entries. initStickerFilePaths and initWaterMark must run first, because they set the folder,
 * JSON path and index fields the loaders read. Sticker loading is asynchronous and runs in two
 * stages. getStickerTemplateRemote parses the sticker JSON through StickerManager2 and passes one
 * chosen template per parsed list to a listener. getStickerTemplateLocal then hands those
 * templates to StickerManager2, which converts them into local sticker beans under the root
 * folder. getWatermarkDefault reads the watermark config synchronously and returns its first
 * entry.
 */
package com.bellaza.camera2.dispatcher;

import com.alibaba.fastjson.JSON;
import com.bellaza.imageprocess.manager.StickerManager2;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemote;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemoteList;
import com.bellaza.imageprocessor.sticker.calculate.BeanWatermark;
import com.bellaza.imageprocessor.sticker.calculate.BeanWatermarkList;
import com.bellaza.imageprocessor.sticker.impl.StickerConvertAR;
import com.bellaza.imageprocessor.sticker.interfaces.ILocalDataListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResourceManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String stickerRootFolder;
    private String watermarkRootFolder;
    private String watermarkConfigPath;

    private int[] stickerIndexes;
    private String[] stickerJsonPaths;
    public static final String DEFAULT_FACE_STICKER_JSON_FILE_NAME = "templates_multi.json";
    public static final String DEFAULT_BT_JSON_FILE_NAME = "scene_mao_bt.json";
    public static final String DEFAULT_YW_JSON_FILE_NAME = "scene_mao_yw.json";

    /**
     * Configures exactly one sticker source: a JSON file named after stickerName in the
     * stickerResource folder, paired with template index 0. Calling it again replaces the previous
     * paths.
     */
    public void initStickerFilePaths(String productFolder, String stickerName) {
        if (PatchProxy.isSupport(new Object[]{productFolder, stickerName}, this, changeQuickRedirect, false, 3757, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{productFolder, stickerName}, this, changeQuickRedirect, false, 3757, new Class[]{String.class, String.class}, void.class);
            return;
        }
        // Also used as the base folder that getStickerTemplateLocal passes for resolving the local
        // sticker files.
        stickerRootFolder = productFolder + "/framework/stickerResource";
        stickerJsonPaths = new String[]{stickerRootFolder + "/" + stickerName + ".json"};
        stickerIndexes = new int[]{0};
    }

    public void initWaterMark(String productFolder) {
        if (PatchProxy.isSupport(new Object[]{productFolder}, this, changeQuickRedirect, false, 3758, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{productFolder}, this, changeQuickRedirect, false, 3758, new Class[]{String.class}, void.class);
            return;
        }
        // The config is always named config.json inside watermarkResource. getWatermarkDefault
        // reads it on each call.
        watermarkRootFolder = productFolder + "/framework/watermarkResource";
        watermarkConfigPath = watermarkRootFolder + "/config.json";
    }


    public String getStickerRootFolder() {
        return stickerRootFolder;
    }

    public interface OnStickerRemoteFetchedListener {
        void getStickerRemote(BeanStickerTemplateRemote[] remote);
    }

    public void getStickerTemplateRemote(final OnStickerRemoteFetchedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 3759, new Class[]{OnStickerRemoteFetchedListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 3759, new Class[]{OnStickerRemoteFetchedListener.class}, void.class);
            return;
        }
        // The listener is reached only from inside the parse callback, and only when parsing
        // succeeds. On failure the caller gets no callback at all.
        StickerManager2.getInstance().parseFromLocal(stickerJsonPaths, new ILocalDataListener() { //本地json资源解析
            public void onLocalDataFetched(boolean isSuccess, BeanStickerTemplateRemoteList[] setList) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), setList}, this, changeQuickRedirect, false, 3762,
                        new Class[]{Boolean.TYPE, BeanStickerTemplateRemoteList[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), setList}, this, changeQuickRedirect, false, 3762,
                            new Class[]{Boolean.TYPE, BeanStickerTemplateRemoteList[].class}, Void.TYPE);
                    return;
                }
                if (isSuccess) { //每个列表按预设下标选出默认贴纸
                    // The result has one slot per parsed list. stickerIndexes[iset] chooses which
                    // template of list iset fills that slot.
                    BeanStickerTemplateRemote targrt[] = new BeanStickerTemplateRemote[setList.length];
                    BeanStickerTemplateRemoteList set;
                    int LEN;
                    for (int iset = 0, LENSET = setList.length; iset < LENSET; iset++) {
                        set = setList[iset];
                        LEN = set.templates.size();
                        for (int i = 0; i < LEN; i++) {
                            // Resets the local status of every template in the list, not only the
                            // chosen one, before the selection is handed on.
                            set.templates.get(i).statusLocal = 0;
                        }
                        targrt[iset] = set.templates.get(stickerIndexes[iset]);
                    }
                    listener.getStickerRemote(targrt);
                }
            }
        });
    }

    public interface OnStickerLocalFetchedListener {
        void getStickerLocal(BeanStickerTemplateLocal[] local);
    }

    public void getStickerTemplateLocal(final BeanStickerTemplateRemote[] remotes, final OnStickerLocalFetchedListener listener) {
        if (PatchProxy.isSupport(new Object[]{remotes, listener}, this, changeQuickRedirect, false, 3760,
                new Class[]{BeanStickerTemplateRemote[].class, OnStickerLocalFetchedListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{remotes, listener}, this, changeQuickRedirect, false, 3760,
                    new Class[]{BeanStickerTemplateRemote[].class, OnStickerLocalFetchedListener.class}, void.class);
            return;
        }
        // Converts the chosen remote templates into local beans rooted at stickerRootFolder. The
        // result arrives through convertTo and is forwarded to the caller's listener as received.
        StickerManager2.getInstance().getDefaultStickerAR(remotes, stickerRootFolder, new StickerConvertAR() {
            public void convertTo(BeanStickerTemplateLocal[] locals) { //贴纸解析
                if (PatchProxy.isSupport(new Object[]{locals}, this, changeQuickRedirect, false, 3763,
                        new Class[]{BeanStickerTemplateLocal[].class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{locals}, this, changeQuickRedirect, false, 3763,
                            new Class[]{BeanStickerTemplateLocal[].class}, void.class);
                    return;
                }
                listener.getStickerLocal(locals);
            }
        });
    }

    public BeanWatermark getWatermarkDefault() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3761, new Class[0], BeanWatermark.class)) {
            return (BeanWatermark) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3761, new Class[0], BeanWatermark.class);
        }
        // Reads the file on every call, with no caching.
        String config_json = ResourceParseTool.getJsonStringFromFile(watermarkConfigPath);
        // A null result from fastjson, a missing watermark list or an empty list all lead to the
        // null return below.
        BeanWatermarkList watermarkList = JSON.parseObject(config_json, BeanWatermarkList.class);
        if (watermarkList != null && watermarkList.watermark != null && watermarkList.watermark.size() > 0) {
            // Only the first configured watermark counts as the default. Any further entries are
            // ignored.
            return watermarkList.watermark.get(0);
        }
        return null;
    }
}
