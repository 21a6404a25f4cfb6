/*
 * Builds the app's folder layout on external storage and publishes every path through public
 * static String fields that the rest of the program reads. init must run before any field is read:
 * it fixes FOLDER_IN_ROOT first, then the ensure helpers and the inline blocks derive each folder
 * from that root or from another field set earlier, creating each folder with mkdirs when it is
 * missing. The ensure helpers also replace a plain file that sits where a folder should be, and
 * switch to an app-private directory from Context.getDir when external storage still fails. Each
 * method starts with a PatchProxy check that can hand the whole call to an installed patch.
 */
package com.bellaza.infashion.lib.config;

import android.content.Context;
import android.os.Environment;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.util.InFolderHelper;
import com.bellaza.lib.comm.util.DeviceUtil;
import com.bellaza.lib.in.delegate.InApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InFolder {
    /**
     * Passed to every PatchProxy.isSupport call below; when that call reports a patch for a
     * method, accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Worked out once, when the class loads, from the external storage root and the public DCIM
     * folder; only getSavePath reads mPath1 and mPath2, and neither folder is ever created here.
     */
    private static String mPath1 = Environment.getExternalStorageDirectory().getPath() + File.separator + "相机";
    private static String mPath2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";

    /**
     * These path fields stay null until init assigns them; readers that run before init get null
     * and build paths such as "null/..." by string concatenation.
     */
    public static String FOLDER_IN_ROOT;
    public static String FOLDER_IN;
    public static String FOLDER_IN_VIDEO;
    public static String FOLDER_REPLY_PHOTO;
    public static String FOLDER_IN_MID_VIDEO;
    public static String FOLDER_IN_PET_VIDEO;
    public static String FOLDER_IN_PET;
    public static String FOLDER_IN_CACHE;
    public static String FOLDER_IN_CACHE_STORY;
    public static String FOLDER_IN_CACHE_GLIDE;//Glide缓存

    public static String FOLDER_IN_CACHE_VIDEO;

    public static String FOLDER_SHARE;
    public static String FOLDER_PHOTO_DOWNLOAD;
    public static String FOLDER_LOG;
    public static String FOLDER_API_CACHE;
    public static String FOLDER_PUBLISH_TEMP;

    public static String FOLDER_UPGRADE_APK;
    public static String FOLDER_PASTER;
    public static String FOLDER_ART_TEXT;
    public static String FOLDER_MV_TEMPLATE;
    public static String FOLDER_STORY_TEMPLATE;
    public static String FOLDER_FILTER_HIDE;
    public static String FOLDER_TRACE_PASTER_TEMPLATE;
    public static String FOLDER_VIDEO_MUSIC_CACHE;
    public static String FOLDER_GUIDE_PICTURE;//引导页图片下载地址
    public static String FOLDER_CAMERA;
    public static String FOLDER_CAMERA_HIDE;
    /** story长图保存目录 */
    public static String FOLDER_STORY_LONG_PHOTO;
    public static String FOLDER_PRINT_PHOTO_CACHE;

    /**
     * Fixed start of every name built by getPhotoDownloadFileName, so downloaded photos can be
     * told apart by prefix.
     */
    public final static String PHOTO_DOWNLOAD_PREFIX = "IN__";

    /** 保存视频和拍摄临时文件的根目录 */
    public static String FOLDER_IN_VIDEO_EDIT_CACHE;
    /** 视频背景音乐分割的mp3缓存目录 */
    public static String FOLDER_IN_MID_AUDIO;
    /** 视频背景音乐分割的pcm缓存目录 */
    public static String FOLDER_IN_MID_AUDIO_TMP;
    /** 视频背景音乐分割的缓存记录目录 */
    public static String FOLDER_IN_MID_AUDIO_CACHE;
    /** 视频保存目录 */
    public static String FOLDER_IN_SAVE_VIDEO;

    public static String FOLDER_PASTER_LIVE;

    public static String FOLDER_AI_PAINTER;

    public static String FOLDER_IN_GIF;//保存GIF的地方

    /** 截屏目录 */
    public static String FOLDER_SCREENSHOTS;
    public static String FOLDER_SCREENSHOTS_2;

    public static String FOLDER_ILLUMINATE_WORD_FOLDER;

    /**
     * Sets every folder field and creates the folders. The order matters: FOLDER_IN_ROOT comes
     * first, FOLDER_IN comes before the INFile subfolders, FOLDER_IN_VIDEO_EDIT_CACHE comes before
     * its four children, and FOLDER_IN_VIDEO comes before getSavePath, which falls back to it.
     * Calling init again recomputes every path and re-reads the stored download path.
     */
    public static void init(Context context) {
        // Patch hook: if a patch covers init, it does the work and none of the folders below are
        // set by this body.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9716, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9716, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        //get the root path name on sdcard
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        // Everything else hangs off this root. The helper calls just below read FOLDER_IN_ROOT, so
        // it must be assigned before they run.
        FOLDER_IN_ROOT = sdcardPath + File.separator + "in";
        File mInRoot = new File(FOLDER_IN_ROOT);
        if (!mInRoot.exists()) {
            // The mkdirs result is not checked, so the field keeps its external path even if the
            // folder could not be made; only the ensure helpers have a fallback.
            mInRoot.mkdirs();
        }
        // Any of these helpers may point its field at an app-private directory instead of a folder
        // under FOLDER_IN_ROOT, so later code should read the field rather than rebuild the path.
        ensurePasterFolder(context);
        ensureArtTextFolder(context);
        ensurePasterLiveFolder(context);
        ensureFilterFolder(context);
        ensureMvTemplateFolder(context);
        ensureStoryTemplateFolder(context);
        ensureTracePasterTemplateFolder(context);
        ensureAIPainter(context);
        ensureIlluminateWordFolder(context);

        // The reply, cache, story cache and share folders below all nest under FOLDER_IN, so it
        // has to be set at this point.
        FOLDER_IN = FOLDER_IN_ROOT + File.separator + "Pictures";
        File mIn = new File(FOLDER_IN);
        if (!mIn.exists()) {
            mIn.mkdirs();
        }


        FOLDER_IN_VIDEO = FOLDER_IN_ROOT + File.separator + "Video";
        File mIvideo = new File(FOLDER_IN_VIDEO);
        if (!mIvideo.exists()) {
            mIvideo.mkdirs();
        }

        // Folder names that start with a dot are hidden from ordinary directory listings on
        // Unix-like file systems, which keeps these working folders apart from user-visible media.
        FOLDER_IN_MID_VIDEO = FOLDER_IN_ROOT + File.separator + ".MidVideo";
        File mMidvideo = new File(InFolder.FOLDER_IN_MID_VIDEO);
        if (!mMidvideo.exists()) {
            mMidvideo.mkdirs();
        }

        FOLDER_IN_PET_VIDEO = FOLDER_IN_ROOT + File.separator + ".PetVideo";
        File mPetVideo = new File(InFolder.FOLDER_IN_PET_VIDEO);
        if (!mPetVideo.exists()) {
            mPetVideo.mkdirs();
        }

        FOLDER_IN_PET = FOLDER_IN_ROOT + File.separator + ".InPet";
        File mPet = new File(InFolder.FOLDER_IN_PET);
        if (!mPet.exists()) {
            mPet.mkdirs();
        }

        // mkdirs also creates the intermediate INFile folder, so no separate step is needed for
        // it.
        FOLDER_REPLY_PHOTO = FOLDER_IN + File.separator + "INFile" + File.separator + ".reply_photo";
        File mReply = new File(InFolder.FOLDER_REPLY_PHOTO);
        if (!mReply.exists()) {
            mReply.mkdirs();
        }

        FOLDER_IN_CACHE = FOLDER_IN + File.separator + "INFile" + File.separator + ".Cache";
        File mCache = new File(InFolder.FOLDER_IN_CACHE);
        if (!mCache.exists()) {
            mCache.mkdirs();
        }

        FOLDER_IN_CACHE_STORY = FOLDER_IN + File.separator + "INFile" + File.separator + ".CacheStory";
        File mCacheStroy = new File(InFolder.FOLDER_IN_CACHE_STORY);
        if (!mCacheStroy.exists()) {
            mCacheStroy.mkdirs();
        }

        // Unlike the other caches, this one sits directly under the root and not under
        // Pictures/INFile.
        FOLDER_IN_CACHE_GLIDE = FOLDER_IN_ROOT + File.separator + ".Glide";
        File cacheFolder = new File(InFolder.FOLDER_IN_CACHE_GLIDE);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }

        FOLDER_IN_CACHE_VIDEO = FOLDER_IN_ROOT + File.separator + ".Video";
        File videoCacheFolder = new File(FOLDER_IN_CACHE_VIDEO);
        if (!videoCacheFolder.exists()) {
            videoCacheFolder.mkdirs();
        }

        FOLDER_SHARE = FOLDER_IN + File.separator + "INFile" + File.separator + ".Share";
        File mShare = new File(InFolder.FOLDER_SHARE);
        if (!mShare.exists()) {
            mShare.mkdirs();
        }

        // The default download folder goes through InFolderHelper.getCameraFolder before it is
        // used, so the final default is whatever that helper returns for root/PhotoDownload.
        String tempDownLoadFolder = FOLDER_IN_ROOT + File.separator + "PhotoDownload";
        tempDownLoadFolder = InFolderHelper.getCameraFolder(tempDownLoadFolder);
        // A path saved under key "path" in the "local_mess" store wins over the default; the
        // default is used only when nothing is stored.
        FOLDER_PHOTO_DOWNLOAD = new SpStore(InApplication.getInstance(), "local_mess").get("path", tempDownLoadFolder);
        // The folder is created for whichever path won, including a stored one that may lie
        // outside FOLDER_IN_ROOT.
        File mPhoto = new File(InFolder.FOLDER_PHOTO_DOWNLOAD);
        if (!mPhoto.exists()) {
            mPhoto.mkdirs();
        }

        FOLDER_LOG = FOLDER_IN_ROOT + File.separator + "log";
        File mFolder = new File(InFolder.FOLDER_LOG);
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }

        FOLDER_API_CACHE = FOLDER_IN_ROOT + File.separator + ".cache";
        File folder4Api = new File(InFolder.FOLDER_API_CACHE);
        if (!folder4Api.exists()) {
            folder4Api.mkdirs();
        }

        FOLDER_PUBLISH_TEMP = FOLDER_IN_ROOT + File.separator + ".Publish";
        File folder4Publish = new File(InFolder.FOLDER_PUBLISH_TEMP);
        if (!folder4Publish.exists()) {
            folder4Publish.mkdirs();
        }
        FOLDER_UPGRADE_APK = FOLDER_IN_ROOT + File.separator + "upgradeapk";
        File folder4Upgrade = new File(InFolder.FOLDER_UPGRADE_APK);
        if (!folder4Upgrade.exists()) {
            folder4Upgrade.mkdirs();
        }
        FOLDER_GUIDE_PICTURE = FOLDER_IN_ROOT + File.separator + ".GuidePicture";
        File folder4Guide = new File(InFolder.FOLDER_GUIDE_PICTURE);
        if (!folder4Guide.exists()) {
            folder4Guide.mkdirs();
        }

        FOLDER_CAMERA = FOLDER_IN_ROOT + File.separator + "InCamera";
        File folder4Camera = new File(FOLDER_CAMERA);
        if (!folder4Camera.exists()) {
            folder4Camera.mkdirs();
        }

        FOLDER_CAMERA_HIDE = FOLDER_IN_ROOT + File.separator + ".inCameraHide";
        File folder4CameraHide = new File(FOLDER_CAMERA_HIDE);
        if (!folder4CameraHide.exists()) {
            folder4CameraHide.mkdirs();
        }

        FOLDER_STORY_LONG_PHOTO = FOLDER_IN_ROOT + File.separator + "StoryLongPhoto";
        File storyLongPhoto = new File(FOLDER_STORY_LONG_PHOTO);
        if (!storyLongPhoto.exists()) {
            storyLongPhoto.mkdirs();
        }

        FOLDER_PRINT_PHOTO_CACHE = FOLDER_IN_ROOT + File.separator + ".Print";
        File photoCache = new File(FOLDER_PRINT_PHOTO_CACHE);
        if (!photoCache.exists()) {
            photoCache.mkdirs();
        }

        // Parent of the .Audio, .tmp, .cache and .music folders set below, so it must be assigned
        // before them.
        FOLDER_IN_VIDEO_EDIT_CACHE = FOLDER_IN_ROOT + File.separator + ".VideoEdit";
        File psActCache = new File(FOLDER_IN_VIDEO_EDIT_CACHE);
        if (!psActCache.exists()) {
            psActCache.mkdirs();
        }

        //存放视频背景音乐分割之后的mp3的缓存目录
        FOLDER_IN_MID_AUDIO = FOLDER_IN_VIDEO_EDIT_CACHE + File.separator + ".Audio";
        File psAudioCache = new File(FOLDER_IN_MID_AUDIO);
        if (!psAudioCache.exists()) {
            psAudioCache.mkdirs();
        }

        //存放视频背景音乐分割之后的pcm缓存目录
        FOLDER_IN_MID_AUDIO_TMP = FOLDER_IN_VIDEO_EDIT_CACHE + File.separator + ".tmp";
        File psAudioTmp = new File(FOLDER_IN_MID_AUDIO_TMP);
        if (!psAudioTmp.exists()) {
            psAudioTmp.mkdirs();
        }

        //存放视频背景音乐分割的缓存记录文件
        FOLDER_IN_MID_AUDIO_CACHE = FOLDER_IN_VIDEO_EDIT_CACHE + File.separator + ".cache";
        File psAudioCache2 = new File(FOLDER_IN_MID_AUDIO_CACHE);
        if (!psAudioCache2.exists()) {
            psAudioCache2.mkdirs();
        }

        FOLDER_VIDEO_MUSIC_CACHE = FOLDER_IN_VIDEO_EDIT_CACHE + File.separator + ".music";
        File psMusicCache = new File(FOLDER_VIDEO_MUSIC_CACHE);
        if (!psMusicCache.exists()) {
            psMusicCache.mkdirs();
        }

        // Neither screenshot path is created here; code that writes there has to make the folder
        // itself.
        FOLDER_SCREENSHOTS = FOLDER_IN + File.separator + "Screenshots";
        // Built from the external storage root, not from FOLDER_IN_ROOT, so it points at the
        // device's shared DCIM/Screenshots folder.
        FOLDER_SCREENSHOTS_2 = sdcardPath + File.separator + "DCIM" + File.separator + "Screenshots";

        // Both fields get the same pick, but getSavePath runs twice and checks the file system
        // each time; FOLDER_IN_VIDEO is already set, so the last fallback is never null here.
        FOLDER_IN_SAVE_VIDEO = getSavePath();
        FOLDER_IN_GIF = getSavePath();
    }

    /**
     * Declared after init, but static field initializers all run at class load, before any static
     * method can be called, so mPath3 is ready when getSavePath reads it.
     */
    private static String mPath3 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    //oppo、vivo 机型优先保存在/相机目录下，其余依次尝试 DCIM/Camera、DCIM，最后使用应用视频目录
    private static String getSavePath() {
        // Patch hook: a patch may return any path in place of the checks below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9717, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9717, new Class[0], String.class);
        }
        File file1 = new File(mPath1);
        // Both parts must hold: even when mPath1 exists on disk, it is skipped unless one of the
        // two DeviceUtil device checks passes.
        if ((DeviceUtil.isOppo() || DeviceUtil.isVivo()) && file1.exists()) {
            return mPath1;
        }
        File file2 = new File(mPath2);
        if (file2.exists()) {
            return mPath2;
        }
        File file3 = new File(mPath3);
        if (file3.exists()) {
            return mPath3;
        }
        // Reached only when none of the three shared folders exist. If getSavePath were called
        // before init, this would return null.
        return FOLDER_IN_VIDEO;
    }

    /**
     * Same steps as the other ensure helpers: make the folder under FOLDER_IN_ROOT; if something
     * that is not a folder is still there, delete it and try mkdirs again; if that still fails,
     * switch the field to Context.getDir("illuminate") and repeat the same steps there. The field
     * always ends up holding whichever path was chosen, whether or not a folder really exists at
     * it.
     */
    private static void ensureIlluminateWordFolder(Context context) {
        if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,9718,new Class[]{Context.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,9718,new Class[]{Context.class},Void.TYPE);
            return;
        }
        //get the root path name on sdcard
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        // Reads FOLDER_IN_ROOT, so this helper gives a wrong path if it runs before init has set
        // the root.
        FOLDER_ILLUMINATE_WORD_FOLDER = FOLDER_IN_ROOT + File.separator + ".illuminate";
        File mPaster = new File(FOLDER_ILLUMINATE_WORD_FOLDER);
        if (!mPaster.exists()) {
            mPaster.mkdirs();
        }
        mPaster = new File(FOLDER_ILLUMINATE_WORD_FOLDER);
        // Catches a plain file left at the folder's path: mkdirs cannot create a folder over a
        // file, so the file is deleted before the folder is made again.
        if (!mPaster.isDirectory()) {
            mPaster.delete();
            mPaster.mkdirs();
        }

        mPaster = new File(FOLDER_ILLUMINATE_WORD_FOLDER);
        // Falls back only when the external path is still not an existing folder after the
        // delete-and-retry step above.
        if (!(mPaster.exists() && mPaster.isDirectory())) {
            //create the default folder in app local.
            FOLDER_ILLUMINATE_WORD_FOLDER = context.getDir("illuminate", Context.MODE_PRIVATE).getAbsolutePath();
            mPaster = new File(FOLDER_ILLUMINATE_WORD_FOLDER);
            if (!mPaster.exists()) {
                mPaster.mkdirs();
            }

            mPaster = new File(FOLDER_ILLUMINATE_WORD_FOLDER);
            if (!mPaster.isDirectory()) {
                mPaster.delete();
                mPaster.mkdirs();
            }

            mPaster = new File(FOLDER_ILLUMINATE_WORD_FOLDER);
            if (mPaster.exists() && mPaster.isDirectory()) {
            } else {
            }
        }
    }

    /**
     * Keeps FOLDER_PASTER on ".paster" under the root and falls back to the private directory
     * named "paster", using the same check, delete-and-retry and fallback steps as
     * ensureIlluminateWordFolder.
     */
    private static void ensurePasterFolder(Context context)
    {
        if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,9719,new Class[]{Context.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,9719,new Class[]{Context.class},Void.TYPE);
            return;
        }
        //get the root path name on sdcard
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();

        // Must run after FOLDER_IN_ROOT is set; init calls this helper first among the ensure
        // helpers, right after the root is created.
        FOLDER_PASTER = FOLDER_IN_ROOT + File.separator + ".paster";
        File mPaster = new File(FOLDER_PASTER);
        if (!mPaster.exists()) {
            mPaster.mkdirs();
        }
        mPaster = new File(FOLDER_PASTER);
        if (!mPaster.isDirectory()) {
            mPaster.delete();
            mPaster.mkdirs();
        }

        mPaster = new File(FOLDER_PASTER);
        if (!(mPaster.exists() && mPaster.isDirectory())) {
            //create the default folder in app local.
            FOLDER_PASTER = context.getDir("paster", Context.MODE_PRIVATE).getAbsolutePath();
            mPaster = new File(FOLDER_PASTER);
            if (!mPaster.exists()) {
                mPaster.mkdirs();
            }

            mPaster = new File(FOLDER_PASTER);
            if (!mPaster.isDirectory()) {
                mPaster.delete();
                mPaster.mkdirs();
            }

            mPaster = new File(FOLDER_PASTER);
            if (mPaster.exists() && mPaster.isDirectory()) {
            } else {
            }
        }
    }

    /**
     * Same three-step sequence for FOLDER_ART_TEXT: ".arttext" under the root, with the private
     * directory "arttext" as the fallback.
     */
    private static void ensureArtTextFolder(Context context)
    {
        if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,9720,new Class[]{Context.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,9720,new Class[]{Context.class},Void.TYPE);
            return;
        }
        //get the root path name on sdcard
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();

        FOLDER_ART_TEXT = FOLDER_IN_ROOT + File.separator + ".arttext";
        File mArtText = new File(FOLDER_ART_TEXT);
        if (!mArtText.exists()) {
            mArtText.mkdirs();
        }
        mArtText = new File(FOLDER_ART_TEXT);
        // A file named ".arttext" at the root would make isDirectory false, so it is removed here
        // before the folder is made again.
        if (!mArtText.isDirectory()) {
            mArtText.delete();
            mArtText.mkdirs();
        }

        mArtText = new File(FOLDER_ART_TEXT);
        if (!(mArtText.exists() && mArtText.isDirectory())) {
            //create the default folder in app local.
            FOLDER_ART_TEXT = context.getDir("arttext", Context.MODE_PRIVATE).getAbsolutePath();
            mArtText = new File(FOLDER_ART_TEXT);
            if (!mArtText.exists()) {
                mArtText.mkdirs();
            }

            mArtText = new File(FOLDER_ART_TEXT);
            if (!mArtText.isDirectory()) {
                mArtText.delete();
                mArtText.mkdirs();
            }

            mArtText = new File(FOLDER_ART_TEXT);
            if (mArtText.exists() && mArtText.isDirectory()) {
            } else {
            }
        }
    }

    /**
     * 以父文件夹名 + "/.pasterlive" 命名的文件夹
     */
    private static void ensurePasterLiveFolder(Context context) {
        // Patch hook; when a patch is used, FOLDER_PASTER_LIVE is left exactly as the patch sets
        // it.
        if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,9721,new Class[]{Context.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,9721,new Class[]{Context.class},Void.TYPE);
            return;
        }

        //get the root path name on sdcard
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();

        // The path comes from FOLDER_IN_ROOT, so this helper's result depends on init having set
        // the root first.
        FOLDER_PASTER_LIVE = FOLDER_IN_ROOT + File.separator + ".pasterlive";
        File mPasterLive = new File(FOLDER_PASTER_LIVE);
        if (!mPasterLive.exists()) {
            mPasterLive.mkdirs();
        }
        mPasterLive = new File(FOLDER_PASTER_LIVE);
        if (!mPasterLive.isDirectory()) {
            mPasterLive.delete();
            mPasterLive.mkdirs();
        }

        mPasterLive = new File(FOLDER_PASTER_LIVE);
        // Same fallback rule as the other helpers: the private directory "pasterlive" is used only
        // when the external folder is still missing or not a folder.
        if (!(mPasterLive.exists() && mPasterLive.isDirectory())) {
            //create the default folder in app local.
            FOLDER_PASTER_LIVE = context.getDir("pasterlive", Context.MODE_PRIVATE).getAbsolutePath();
            mPasterLive = new File(FOLDER_PASTER_LIVE);
            if (!mPasterLive.exists()) {
                mPasterLive.mkdirs();
            }

            mPasterLive = new File(FOLDER_PASTER_LIVE);
            if (!mPasterLive.isDirectory()) {
                mPasterLive.delete();
                mPasterLive.mkdirs();
            }

            mPasterLive = new File(FOLDER_PASTER_LIVE);
            if (mPasterLive.exists() && mPasterLive.isDirectory()) {
            } else {
            }
        }
    }

    /**
     * 以父文件夹名 + "/.aipainter" 命名的文件夹
     */
    private static void ensureAIPainter(Context context) {
        // Patch hook for the AI painter folder; it follows the same skip-body rule as the other
        // hooks.
        if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,9722,new Class[]{Context.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,9722,new Class[]{Context.class},Void.TYPE);
            return;
        }

        //get the root path name on sdcard
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();

        // External location is ".aipainter" under the root; it is created, replaced if a plain
        // file is in the way, and only then checked for the fallback.
        FOLDER_AI_PAINTER = FOLDER_IN_ROOT + File.separator + ".aipainter";
        File mAIPainter = new File(FOLDER_AI_PAINTER);
        if (!mAIPainter.exists()) {
            mAIPainter.mkdirs();
        }
        mAIPainter = new File(FOLDER_AI_PAINTER);
        if (!mAIPainter.isDirectory()) {
            mAIPainter.delete();
            mAIPainter.mkdirs();
        }

        mAIPainter = new File(FOLDER_AI_PAINTER);
        if (!(mAIPainter.exists() && mAIPainter.isDirectory())) {
            //create the default folder in app local.
            FOLDER_AI_PAINTER = context.getDir(".aipainter", Context.MODE_PRIVATE).getAbsolutePath();
            mAIPainter = new File(FOLDER_AI_PAINTER);
            if (!mAIPainter.exists()) {
                mAIPainter.mkdirs();
            }

            mAIPainter = new File(FOLDER_AI_PAINTER);
            if (!mAIPainter.isDirectory()) {
                mAIPainter.delete();
                mAIPainter.mkdirs();
            }

            mAIPainter = new File(FOLDER_AI_PAINTER);
            if (mAIPainter.exists() && mAIPainter.isDirectory()) {
            } else {
            }
        }
    }

    /**
     * Same sequence for FOLDER_MV_TEMPLATE, with ".mvtemplate" used both on external storage and
     * as the private fallback name.
     */
    private static void ensureMvTemplateFolder(Context context)
    {
        if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,9723,new Class[]{Context.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,9723,new Class[]{Context.class},Void.TYPE);
            return;
        }
        //get the root path name on sdcard
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();

        FOLDER_MV_TEMPLATE = FOLDER_IN_ROOT + File.separator + ".mvtemplate";
        File mvTemplate = new File(FOLDER_MV_TEMPLATE);
        if (!mvTemplate.exists()) {
            mvTemplate.mkdirs();
        }
        mvTemplate = new File(FOLDER_MV_TEMPLATE);
        if (!mvTemplate.isDirectory()) {
            mvTemplate.delete();
            mvTemplate.mkdirs();
        }

        mvTemplate = new File(FOLDER_MV_TEMPLATE);
        // Both exists and isDirectory must be true to keep the external path; either one failing
        // moves the field to private storage.
        if (!(mvTemplate.exists() && mvTemplate.isDirectory())) {
            //create the default folder in app local.
            FOLDER_MV_TEMPLATE = context.getDir(".mvtemplate", Context.MODE_PRIVATE).getAbsolutePath();
            mvTemplate = new File(FOLDER_MV_TEMPLATE);
            if (!mvTemplate.exists()) {
                mvTemplate.mkdirs();
            }

            mvTemplate = new File(FOLDER_MV_TEMPLATE);
            if (!mvTemplate.isDirectory()) {
                mvTemplate.delete();
                mvTemplate.mkdirs();
            }

            mvTemplate = new File(FOLDER_MV_TEMPLATE);
            if (mvTemplate.exists() && mvTemplate.isDirectory()) {
            } else {
            }
        }
    }

    /**
     * Same sequence for FOLDER_TRACE_PASTER_TEMPLATE, with ".tracepastertemplate" used on external
     * storage and as the fallback name.
     */
    private static void ensureTracePasterTemplateFolder(Context context)
    {
        if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,9724,new Class[]{Context.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,9724,new Class[]{Context.class},Void.TYPE);
            return;
        }
        //get the root path name on sdcard
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();

        FOLDER_TRACE_PASTER_TEMPLATE = FOLDER_IN_ROOT + File.separator + ".tracepastertemplate";
        File tracePasterTemplate = new File(FOLDER_TRACE_PASTER_TEMPLATE);
        if (!tracePasterTemplate.exists()) {
            tracePasterTemplate.mkdirs();
        }
        tracePasterTemplate = new File(FOLDER_TRACE_PASTER_TEMPLATE);
        if (!tracePasterTemplate.isDirectory()) {
            tracePasterTemplate.delete();
            tracePasterTemplate.mkdirs();
        }

        tracePasterTemplate = new File(FOLDER_TRACE_PASTER_TEMPLATE);
        if (!(tracePasterTemplate.exists() && tracePasterTemplate.isDirectory())) {
            //create the default folder in app local.
            FOLDER_TRACE_PASTER_TEMPLATE = context.getDir(".tracepastertemplate", Context.MODE_PRIVATE).getAbsolutePath();
            tracePasterTemplate = new File(FOLDER_TRACE_PASTER_TEMPLATE);
            if (!tracePasterTemplate.exists()) {
                tracePasterTemplate.mkdirs();
            }

            tracePasterTemplate = new File(FOLDER_TRACE_PASTER_TEMPLATE);
            if (!tracePasterTemplate.isDirectory()) {
                tracePasterTemplate.delete();
                tracePasterTemplate.mkdirs();
            }

            tracePasterTemplate = new File(FOLDER_TRACE_PASTER_TEMPLATE);
            if (tracePasterTemplate.exists() && tracePasterTemplate.isDirectory()) {
            } else {
            }
        }
    }

    /**
     * Same sequence for FOLDER_STORY_TEMPLATE, with ".storytemplate" used on external storage and
     * as the fallback name.
     */
    private static void ensureStoryTemplateFolder(Context context)
    {
        if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,9725,new Class[]{Context.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,9725,new Class[]{Context.class},Void.TYPE);
            return;
        }
        //get the root path name on sdcard
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();

        FOLDER_STORY_TEMPLATE = FOLDER_IN_ROOT + File.separator + ".storytemplate";
        File storyTemplate = new File(FOLDER_STORY_TEMPLATE);
        if (!storyTemplate.exists()) {
            storyTemplate.mkdirs();
        }
        storyTemplate = new File(FOLDER_STORY_TEMPLATE);
        if (!storyTemplate.isDirectory()) {
            storyTemplate.delete();
            storyTemplate.mkdirs();
        }

        storyTemplate = new File(FOLDER_STORY_TEMPLATE);
        // The fallback is judged only after the delete-and-retry step, so a plain file in the way
        // does not cause a fallback unless it cannot be removed.
        if (!(storyTemplate.exists() && storyTemplate.isDirectory())) {
            //create the default folder in app local.
            FOLDER_STORY_TEMPLATE = context.getDir(".storytemplate", Context.MODE_PRIVATE).getAbsolutePath();
            storyTemplate = new File(FOLDER_STORY_TEMPLATE);
            if (!storyTemplate.exists()) {
                storyTemplate.mkdirs();
            }

            storyTemplate = new File(FOLDER_STORY_TEMPLATE);
            if (!storyTemplate.isDirectory()) {
                storyTemplate.delete();
                storyTemplate.mkdirs();
            }

            storyTemplate = new File(FOLDER_STORY_TEMPLATE);
            if (storyTemplate.exists() && storyTemplate.isDirectory()) {
            } else {
            }
        }
    }

    /**
     * Sets FOLDER_FILTER_HIDE to ".filters" under the root and follows the same create, replace
     * and private-fallback steps; it does not read the storage root itself.
     */
    private static void ensureFilterFolder(Context context)
    {
        if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,9726,new Class[]{Context.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,9726,new Class[]{Context.class},Void.TYPE);
            return;
        }

        FOLDER_FILTER_HIDE = FOLDER_IN_ROOT + File.separator + ".filters";
        File mPasterFilter = new File(FOLDER_FILTER_HIDE);
        if (!mPasterFilter.exists()) {
            mPasterFilter.mkdirs();
        }
        mPasterFilter = new File(FOLDER_FILTER_HIDE);
        if (!mPasterFilter.isDirectory()) {
            mPasterFilter.delete();
            mPasterFilter.mkdirs();
        }

        mPasterFilter = new File(FOLDER_FILTER_HIDE);
        if (!(mPasterFilter.exists() && mPasterFilter.isDirectory())) {
            //create the default folder in app local.
            FOLDER_FILTER_HIDE = context.getDir(".filters", Context.MODE_PRIVATE).getAbsolutePath();
            mPasterFilter = new File(FOLDER_FILTER_HIDE);
            if (!mPasterFilter.exists()) {
                mPasterFilter.mkdirs();
            }

            mPasterFilter = new File(FOLDER_FILTER_HIDE);
            if (!mPasterFilter.isDirectory()) {
                mPasterFilter.delete();
                mPasterFilter.mkdirs();
            }

            mPasterFilter = new File(FOLDER_FILTER_HIDE);
            if (mPasterFilter.exists() && mPasterFilter.isDirectory()) {
            } else {
            }
        }
    }

    /**
     * Uses ".jpg" as the extension when the caller gives none.
     */
    public static String getPhotoDownloadPath() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9727, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9727, new Class[0], String.class) : getPhotoDownloadPath(".jpg");
    }

    public static String getPhotoDownloadPath(String postfix) {
        // Builds the name with an empty postfix and then adds postfix once, so the extension shows
        // up exactly once, for example FOLDER_PHOTO_DOWNLOAD + "/IN__" + fourteen timestamp digits
        // + ".png". FOLDER_PHOTO_DOWNLOAD must already be set by init.
        return PatchProxy.isSupport(new Object[]{postfix}, null, changeQuickRedirect, true, 9728, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{postfix}, null, changeQuickRedirect, true, 9728, new Class[]{String.class}, String.class) : FOLDER_PHOTO_DOWNLOAD + File.separator + getPhotoDownloadFileName("") + postfix;
    }

    public static String getPhotoDownloadFileName(String postfix) {
        // The stamp is year, month, day, hour, minute and second as fourteen digits, and the
        // locale fixes how they are formatted. Two calls within the same second give the same
        // name, so a second file would collide with the first.
        return PatchProxy.isSupport(new Object[]{postfix}, null, changeQuickRedirect, true, 9729, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{postfix}, null, changeQuickRedirect, true, 9729, new Class[]{String.class}, String.class) : PHOTO_DOWNLOAD_PREFIX + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + postfix;
    }

    /**
     * Returns the name between the last separator and the last dot. For example, "/a/b/photo.jpg"
     * has its separator at index 4 and its dot at index 10, so substring(5, 10) gives "photo". A
     * null filePath throws NullPointerException when lastIndexOf is called on it.
     */
    public static String getFileName(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 9730, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 9730, new Class[]{String.class}, String.class);
        }
        String name = null;
        int separator = filePath.lastIndexOf(File.separator);
        int last = filePath.lastIndexOf(".");
        // Returns null when the path has no separator, as in "photo.jpg", or when the last dot
        // comes before the last separator, as in "/a.b/file", where the dot at 2 is less than the
        // separator at 4.
        if (separator != -1 && last > separator) {
            name = filePath.substring(separator + 1, last);
        }
        return name;
    }
}
