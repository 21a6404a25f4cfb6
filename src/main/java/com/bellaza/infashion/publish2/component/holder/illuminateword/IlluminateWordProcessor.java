/*
 * Renders the photo's text elements through native IlluminateJni handles and writes the result as
 * one JPEG, or as numbered JPEG frames joined into a GIF by ffmpeg command helpers. processor
 * reads the holder's current TextInfo and starts a background thread. That thread, while holding
 * the mTextElemCache monitor, builds one native handle per config of each element that has no live
 * handle yet, then calls generateGif. generateGif draws every cached handle onto copies of the
 * display bitmap and saves the frames. Progress, success and failure go to the listener on the UI
 * thread, and destroy releases every handle and stops further notifications.
 */
package com.bellaza.infashion.publish2.component.holder.illuminateword;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.jni.illuminate.IlluminateJni;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.holder.paster.IlluminateWordHolder;
import com.bellaza.infashion.publish2.util.FileUtils;
import com.bellaza.lib.comm.video.shell.Executor;
import com.bellaza.lib.comm.video.shell.Shell;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class IlluminateWordProcessor{
    /**
     * Every method first checks PatchProxy.isSupport with its own method id; when that returns
     * true, the call goes through PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = IlluminateWordProcessor.class.getSimpleName();
    /**
     * Fixed number of frames written by generateGifUseGlide; generateGif takes its count from the
     * cache instead.
     */
    private final int frameCount = 2;
    private Activity mActivity;
    private ProcessorProgressListener mProgressListener;
    private PhotoProcessCenter mPhotoCenter;
    private IlluminateWordHolder mWordHolder;
    /**
     * Maps each element id to its per-frame native handles, one entry per bright-word config. It
     * is also the monitor that serialises building, rendering, reset and destroy. A null list is
     * stored when an element has no usable configs.
     */
    private HashMap<String,List<ArtTextureFrameData>> mTextElemCache = new HashMap<>();
    /**
     * Path of the timestamped JPEG written when every element has at most one frame;
     * getFrameImagePath() returns it when no GIF path is set.
     */
    private String mOnlyOneFrameImagePath;
    /**
     * Once set by destroy, the build thread returns early and notifyProgress, notifySucc and
     * notifyFailed post nothing.
     */
    private boolean mIsDestroy;
    /**
     * Start time of the latest processor call; the success callbacks subtract it to log the total
     * duration.
     */
    private long currentTime;
    /**
     * Set to a fresh timestamped .gif path before ffmpeg runs, and set back to null on the
     * single-frame path. getFrameImagePath() uses this to tell which output kind was produced
     * last.
     */
    private String mGifPath;


    /**
     * Builds nothing yet. The shell is initialised eagerly here, so the ffmpeg helpers can be used
     * as soon as processor runs.
     */
    public IlluminateWordProcessor(Activity activity,PhotoProcessCenter photoCenter,IlluminateWordHolder holder){
        this.mPhotoCenter = photoCenter;
        this.mActivity = activity;
        this.mWordHolder = holder;
        mIsDestroy = false;
        // Runs on the constructing thread, usually the UI thread, and its duration is logged.
        initShell();
    }

    private void initShell() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19391, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19391, new Class[0], Void.TYPE);
            return;
        }
        long current = System.currentTimeMillis();
        // The worker is initialised before the shell. An IOException from Shell.initShell is only
        // printed, so construction still succeeds.
        Executor.initWorker();
        try{
            Shell.initShell(mActivity, "ffmpeg");
        }catch (IOException e){
            e.printStackTrace();
        }
        LogUtil.e(TAG,"init shell cost " + (System.currentTimeMillis() - current));
    }

    public void setProcessorProgressListener(ProcessorProgressListener listener){
        this.mProgressListener = listener;
    }



    /**
     * Releases every native handle in the cache and empties it. The next processor call then
     * rebuilds all elements, because isWordArtBuildTexture finds no entry.
     */
    public void resetTextElemCache(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19392, new Class[0], Void.TYPE);
            return;
        }
        // Takes the same monitor as the build thread, so no handle is freed while a frame is being
        // built or drawn.
        synchronized (mTextElemCache) {
        Iterator<Map.Entry<String, List<ArtTextureFrameData>>> iterator = mTextElemCache.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, List<ArtTextureFrameData>> entry = iterator.next();
            List<ArtTextureFrameData> frameData = entry.getValue();
            if(frameData != null){
                for(ArtTextureFrameData data : frameData){
                    // Each released handle is set to 0 right away. Zero marks "no handle", so no
                    // later pass, including isWordArtBuildTexture, treats it as live or releases
                    // it twice.
                    if(data != null && data.mWordHandler != 0){
                        IlluminateJni.release(data.mWordHandler);
                        data.mWordHandler = 0;
                    }
                }
            }
        }
        mTextElemCache.clear();
        }
    }

    /**
     * Call this when the owner goes away. Afterwards notifications stop and a build thread that
     * has not yet taken the lock returns without work.
     */
    public void destroy(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19393, new Class[0], Void.TYPE);
            return;
        }
        // Java monitors are reentrant, so calling resetTextElemCache, which locks the same map
        // again, does not deadlock here.
        synchronized (mTextElemCache) {
            resetTextElemCache();
            // The flag is set while the lock is held, so a build thread that takes the lock later
            // is sure to see it and return.
            mIsDestroy = true;
        }
    }

    /**
     * Drops the cached handles of one element so the next processor call rebuilds it, for example
     * after its text or style changed. An id that is not cached leaves the map unchanged.
     */
    public void updateElemFrameData(String elemId){
        if (!PatchProxy.isSupport(new Object[]{elemId}, this, changeQuickRedirect, false, 19394, new Class[]{String.class}, Void.TYPE)) {
            synchronized (mTextElemCache) {
            Iterator<Map.Entry<String, List<ArtTextureFrameData>>> iterator = mTextElemCache.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, List<ArtTextureFrameData>> entry = iterator.next();

                // Keys are compared with TextUtils.equals, so a null elemId matches a null key.
                if(!TextUtils.equals(entry.getKey(),elemId)){
                    continue;
                }
                List<ArtTextureFrameData> frameData = entry.getValue();
                if(frameData != null){
                    for(ArtTextureFrameData data : frameData){
                        if(data != null && data.mWordHandler != 0){
                            IlluminateJni.release(data.mWordHandler);
                            data.mWordHandler = 0;
                        }
                    }
                }
                break;
            }
            // The entry is removed outside the loop after the break, so the map is never changed
            // while its iterator is in use.
            mTextElemCache.remove(elemId);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{elemId}, this, changeQuickRedirect, false, 19394, new Class[]{String.class}, Void.TYPE);
    }




    /**
     * Entry point. frameDelayTime holds per-frame delays as strings, and only its first element is
     * read, by generateGif. The call returns at once and the result arrives through the listener.
     * It does nothing and reports nothing when the holder has no current TextInfo.
     */
    public void processor(final List<String> frameDelayTime) {
        if (PatchProxy.isSupport(new Object[]{frameDelayTime}, this, changeQuickRedirect, false, 19395, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frameDelayTime}, this, changeQuickRedirect, false, 19395, new Class[]{List.class}, Void.TYPE);
            return;
        }
        LogUtil.e(TAG,"start process:" + System.currentTimeMillis());
        currentTime = System.currentTimeMillis();
        // The TextInfo is read on the calling thread, so the background work uses a snapshot taken
        // at call time.
        final TextInfo textInfo = mWordHolder.getCurrentTextInfo();
        if(textInfo == null){
            return;
        }

        // Reset the listener to 0 before the thread starts, so the UI shows the start even if the
        // first element takes a long time to build.
        notifyProgress(0);
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19415, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19415, new Class[0], Void.TYPE);
                    return;
                }
                try{
                    // The lock is held through both the build and generateGif, so destroy or reset
                    // blocks until frame rendering is finished.
                    synchronized (mTextElemCache) {
                    if(mIsDestroy){
                        return;
                    }
                    if(textInfo != null && textInfo.elements != null){
                        // Texture building takes the first 50 points of the 100-point budget. With
                        // 4 elements, step is 12.5 and the reports are 12, 25, 37 and 50. Progress
                        // is reported before each element is built, so a null element still moves
                        // the bar forward.
                        float step = ProcessorProgressListener.BUILD_TEXTURE_TOTAL_PROGRESS/(textInfo.elements.size()*1.0f);
                        for(int i = 0;i < textInfo.elements.size();i++){
                            notifyProgress((int) (step*(i + 1)));
                            TextInfo.ElementInfo elemInfo = textInfo.elements.get(i);
                            if(elemInfo == null){
                                continue;
                            }
                            // Elements that still have a live handle from an earlier run are
                            // reused. Only new elements, or ones cleared by updateElemFrameData,
                            // are rebuilt.
                            if(isWordArtBuildTexture(elemInfo.id)){
                                continue;
                            }
                            // Any RuntimeException from native setup or from parsing config
                            // numbers ends up in the catch below, after the partly built handles
                            // have been released.
                            List<ArtTextureFrameData> result = processWordArt(elemInfo.brightWordConfigs, elemInfo);
                            mTextElemCache.put(elemInfo.id, result);
                        }
                    }
                    // Runs even when elements is null. With an empty cache, generateGif writes a
                    // single JPEG of the plain display bitmap.
                    generateGif(frameDelayTime);
                    }
                }catch(Exception e){
                    notifyFailed(e.toString());
                    LogRecorder.instance().recordWidthTime("brightword processor exception:" + e.toString());
                }catch (Error e){
                    notifyFailed(e.toString());
                    LogRecorder.instance().recordWidthTime("brightword processor error:" + e.toString());
                }

            }
        }).start();
    }

    /**
     * Posts the value to the UI thread. The listener, destroy flag and activity are checked at
     * posting time, so a value posted just before destroy can still be delivered.
     */
    private void notifyProgress(final int progress){
        if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 19396, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 19396, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Called from the build thread, the UI thread and the ffmpeg callbacks; posting keeps
        // every listener call on the UI thread.
        if(mProgressListener != null && !mIsDestroy && mActivity != null){

            mActivity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19416, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19416, new Class[0], Void.TYPE);
                    } else {
                        mProgressListener.onProgress(progress);
                    }
                }
            });
        }
    }

    /**
     * Reports the final file path, which is either the single JPEG or the GIF, on the UI thread
     * under the same guard as notifyProgress.
     */
    private void notifySucc(final String filePath){
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 19397, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 19397, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if(mProgressListener != null && !mIsDestroy && mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19417, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19417, new Class[0], Void.TYPE);
                    } else {
                        mProgressListener.onSucc(filePath);
                    }
                }
            });
        }
    }

    /**
     * Carries the exception text or ffmpeg return code as a message. The guard has the same shape
     * as the other notifiers.
     */
    private void notifyFailed(final String error){
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 19398, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 19398, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if(mProgressListener != null && !mIsDestroy && mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19418, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19418, new Class[0], Void.TYPE);
                    } else if (mProgressListener != null) {
                        mProgressListener.onFailed(error);
                    }
                }
            });
        }
    }

    /**
     * The name is built from the time to the second, in the pattern yyyyMMddHHmmss, plus ".gif".
     * Two calls in the same second therefore get the same path.
     */
    private String getOutFilePath(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19399, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19399, new Class[0], String.class);
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA).format(new Date());
        return InFolder.FOLDER_ILLUMINATE_WORD_FOLDER + File.separator + time + ".gif";
    }

    /**
     * Builds an ffmpeg filter chain. With frameRate "2.0" and width 1080 it yields
     * "fps=2.0,scale=1080:-1:flags=lanczos". The -1 lets ffmpeg pick the height from the aspect
     * ratio.
     */
    private String getFilters(String frameRate, int width) {
        if (PatchProxy.isSupport(new Object[]{frameRate, new Integer(width)}, this, changeQuickRedirect, false, 19400, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{frameRate, new Integer(width)}, this, changeQuickRedirect, false, 19400, new Class[]{String.class, Integer.TYPE}, String.class);
        }
        return "fps=" + frameRate + ",scale=" + width + ":-1:flags=lanczos";
    }

    /**
     * Simpler GIF path: it always writes frameCount frames at rate "2" with one ffmpeg pass and no
     * palette. A failure here is only logged.
     */
    private void generateGifUseGlide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19401, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19401, new Class[0], Void.TYPE);
            return;
        }
        // Clears the working folder first, so that only this run's f_N.jpg files match the ffmpeg
        // input pattern.
        FileUtils.deleteFolderFiles(new File(InFolder.FOLDER_ILLUMINATE_WORD_FOLDER), true);

        List<IlluminateWordHolder.ElementMatrixResult> elementResults = mWordHolder.getArtTextEleMatrixResult();

        // Each frame starts from a fresh copy, so the glow drawn onto one frame never builds up in
        // the next.
        for(int frameIndex = 0 ;frameIndex < frameCount;frameIndex++){
            Bitmap copy = mPhotoCenter.getDisplayBitmap().copy(Bitmap.Config.ARGB_8888, true);
            generateGifFrameResult(frameIndex,copy,elementResults);
            String filePath = InFolder.FOLDER_ILLUMINATE_WORD_FOLDER + File.separator + "f_" + frameIndex + ".jpg";
            FileStore.instance().store(filePath, copy, Bitmap.CompressFormat.JPEG);
        }

        // %d is ffmpeg's image-sequence placeholder, so it matches the names written by
        // getFrameImagePath, such as f_0.jpg and f_1.jpg.
        final String inputPath = InFolder.FOLDER_ILLUMINATE_WORD_FOLDER + File.separator + "f_%d.jpg";
        final String outFile = getOutFilePath();
        // The output name comes from the timestamp, so earlier GIFs are kept only if they live
        // outside the folder that was just cleared.
        FileUtils.generateGif(InFolder.FOLDER_ILLUMINATE_WORD_FOLDER, inputPath, outFile, "2", new FileUtils.GenerateGifListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSucc() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19419, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19419, new Class[0], Void.TYPE);
                } else {
                    notifySucc(outFile);
                    LogUtil.e(TAG,"total:" + (System.currentTimeMillis() - currentTime) + "ms");
                }
            }

            // Only the return code is logged; the listener gets no failure callback from this
            // path.
            @Override
            public void onFailed(int code) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 19420, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 19420, new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    LogUtil.e(TAG,"error");
                }
            }

            @Override
            public void progress(int p) {

            }
        });
    }

    /**
     * Name of frame N inside the working folder. It must stay in step with the f_%d.jpg input
     * pattern handed to ffmpeg.
     */
    private String getFrameImagePath(int frameIndex){
        if (PatchProxy.isSupport(new Object[]{new Integer(frameIndex)}, this, changeQuickRedirect, false, 19402, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(frameIndex)}, this, changeQuickRedirect, false, 19402, new Class[]{Integer.TYPE}, String.class);
        }
        return InFolder.FOLDER_ILLUMINATE_WORD_FOLDER + File.separator + "f_" + frameIndex + ".jpg";
    }


    /**
     * Same timestamp rule as getOutFilePath, with a .jpg suffix. It is used when only one frame
     * exists, so no GIF is made.
     */
    private String getOnlyOneFrameImagePath(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19403, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19403, new Class[0], String.class);
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA).format(new Date());
        return InFolder.FOLDER_ILLUMINATE_WORD_FOLDER + File.separator + time + ".jpg";
    }

    /**
     * Returns the longest frame list in the cache, and at least 1. For example, element A with 3
     * configs and B with 1 gives 3 frames; B is drawn only on frame 0. Null lists are skipped.
     */
    private int getMaxFrameCount(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19404, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19404, new Class[0], Integer.TYPE)).intValue();
        }
        // Starting at 1 means an empty cache still renders one frame, the plain photo.
        int count = 1;
        if(mTextElemCache == null || mTextElemCache.isEmpty()){
            return count;
        }
        Iterator<Map.Entry<String,List<ArtTextureFrameData>>> iterator  =mTextElemCache.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, List<ArtTextureFrameData>> entry = iterator.next();
            List<ArtTextureFrameData> frameData = entry.getValue();
            if(frameData != null){
                if(frameData.size() > count){
                    count = frameData.size();
                }
            }
        }
        return count;
    }

    /**
     * Palette image written by the first ffmpeg pass and read by the second. It lives in the
     * working folder, so the next run's clear removes it.
     */
    private String getPattlePath(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19405, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19405, new Class[0], String.class);
        }
        return InFolder.FOLDER_ILLUMINATE_WORD_FOLDER + File.separator + "palette.png";
    }

    /**
     * Runs on the build thread while the cache lock is held. It renders every frame to JPEG, then
     * returns on the single-frame path or starts the two-pass palette GIF. If palette creation
     * fails, it falls back to a plain GIF.
     */
    private void generateGif(List<String> frameDelayTime) {
        if (PatchProxy.isSupport(new Object[]{frameDelayTime}, this, changeQuickRedirect, false, 19406, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frameDelayTime}, this, changeQuickRedirect, false, 19406, new Class[]{List.class}, Void.TYPE);
            return;
        }
        LogUtil.e(TAG,"start generategif");
        // Stale frames from a longer earlier run are removed, so ffmpeg does not pick up f_N.jpg
        // files beyond this run's count.
        FileUtils.deleteFolderFiles(new File(InFolder.FOLDER_ILLUMINATE_WORD_FOLDER), true);



        List<IlluminateWordHolder.ElementMatrixResult> elementResults = mWordHolder.getArtTextEleMatrixResult();
        // The frame count comes from the cache, so every config of the longest element gets its
        // own frame.
        int textFrameCount = getMaxFrameCount();
        for(int frameIndex = 0 ;frameIndex < textFrameCount;frameIndex++){
            // copy(ARGB_8888, true) gives a mutable bitmap for the native apply to draw into. The
            // display bitmap itself is not passed to native code.
            Bitmap copy = mPhotoCenter.getDisplayBitmap().copy(Bitmap.Config.ARGB_8888, true);
            generateGifFrameResult(frameIndex,copy,elementResults);
            String filePath;
            // With a single frame, the image gets a timestamped name instead of f_0.jpg and
            // becomes the final result.
            if(textFrameCount == 1){
                mOnlyOneFrameImagePath = getOnlyOneFrameImagePath();
                filePath = mOnlyOneFrameImagePath;
            }else {
                filePath = getFrameImagePath(frameIndex);
            }

            boolean store = FileStore.instance().store(filePath, copy, Bitmap.CompressFormat.JPEG);
            if(!store){
                LogUtil.e("illxxxxx","store error");
            }
            // Recycling right after the store frees each frame's pixels before the next copy,
            // which limits peak memory to about one extra full-size bitmap.
            copy.recycle();
            // Frame rendering uses points 50 to 70. With 2 frames, the reports are 20*1/2+50 = 60
            // and 20*2/2+50 = 70.
            notifyProgress((int) (ProcessorProgressListener.APPLAY_TEXTURE_TOTAL_PROGRESS*(frameIndex + 1)/(textFrameCount*1.0f)) + ProcessorProgressListener.BUILD_TEXTURE_TOTAL_PROGRESS);
        }

        // A single frame needs no ffmpeg. Success is reported with the JPEG path, and mGifPath is
        // cleared so getFrameImagePath() returns that JPEG.
        if(textFrameCount == 1){
            notifyProgress(100);
            notifySucc(mOnlyOneFrameImagePath);
            mGifPath = null;
            return;
        }
        // The output path is set here, before ffmpeg starts, so the success callbacks and
        // getGifPath read it from the field.
        final String inputPath = InFolder.FOLDER_ILLUMINATE_WORD_FOLDER + File.separator + "f_%d.jpg";
        mGifPath = getOutFilePath();
        long current = System.currentTimeMillis();
        // The first delay is read in seconds and turned into frames per second. "0.5" gives 1/0.5
        // and frameRate "2.0"; "0" is passed through as "0"; a value that cannot be parsed leaves
        // the default "1".
        String frameRate = "1";
        if(frameDelayTime != null && !frameDelayTime.isEmpty()){
            if(frameDelayTime.size() >= 1){
                String tempFrameRate = frameDelayTime.get(0);
                try{
                    float frameDelay = Float.valueOf(tempFrameRate);
                    if(frameDelay != 0){
                        frameRate = "" + 1f/(frameDelay * 1f);
                    }else {
                        frameRate = tempFrameRate;
                    }
                }catch (NumberFormatException e){
                    // an unparsable delay keeps the default frame rate
                }
            }
        }

        LogUtil.e(TAG,"start generategif === invoke ffmpeg");

        // First pass: ffmpeg builds a palette from all frames with the same filters, and the
        // second pass uses it to encode the GIF.
        final String palettePath = getPattlePath();
        // The filter scales to the display bitmap's own width, so the GIF keeps the photo's size.
        final String filters = getFilters(frameRate,mPhotoCenter.getDisplayBitmap().getWidth());
        final String finalFrameRate = frameRate;
        final long curr = current;

        FileUtils.generatePalette(InFolder.FOLDER_ILLUMINATE_WORD_FOLDER, inputPath, palettePath, filters, new FileUtils.GenerateGifListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSucc() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19421, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19421, new Class[0], Void.TYPE);
                } else {
                    // Second pass, run only after the palette succeeds. It encodes the frames with
                    // the palette and the same filters, and reports points 80 to 100 through the
                    // progress callback below.
                    FileUtils.generateGifHighQuality(InFolder.FOLDER_ILLUMINATE_WORD_FOLDER, inputPath, mGifPath, finalFrameRate, filters, getPattlePath(), new FileUtils.GenerateGifListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSucc() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19424, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19424, new Class[0], Void.TYPE);
                            } else {
                                notifyProgress(100);
                                LogUtil.e(TAG,"total:" + (System.currentTimeMillis() - currentTime) + "ms");
                                notifySucc(mGifPath);
                                long gifInterval = System.currentTimeMillis() - curr;
                                LogUtil.e(TAG,"gifInterval:" + gifInterval + "ms");
                            }
                        }

                        @Override
                        public void onFailed(int code) {
                            if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 19425, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 19425, new Class[]{Integer.TYPE}, Void.TYPE);
                            } else {
                                LogUtil.e(TAG,"error");
                                notifyFailed("ffmpeg to gif failed:" + code);
                                LogRecorder.instance().recordWidthTime("brightword gen gif fail:" + code);
                            }
                        }

                        @Override
                        public void progress(int p) {
                            if (PatchProxy.isSupport(new Object[]{new Integer(p)}, this, changeQuickRedirect, false, 19426, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Integer(p)}, this, changeQuickRedirect, false, 19426, new Class[]{Integer.TYPE}, Void.TYPE);
                            } else {
                                // The GIF pass takes points 80 to 100 after build 50, apply 20 and
                                // palette 10. Halfway through, p=50 gives 0.5*20+50+20+10 = 90.
                                notifyProgress((int) (p / 100.0f * ProcessorProgressListener.GENERAL_TOTAL_GIF_PROGRESS + ProcessorProgressListener.BUILD_TEXTURE_TOTAL_PROGRESS + ProcessorProgressListener.APPLAY_TEXTURE_TOTAL_PROGRESS + ProcessorProgressListener.GENERAL_PALLATE_TOTAL_PROGRESS));
                            }
                        }
                    });
                }
            }

            // If the palette pass fails, the listener gets no failure. The one-pass encode runs
            // instead, and only its own failure is reported.
            @Override
            public void onFailed(int code) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 19422, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 19422, new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    generateNormalGif(finalFrameRate, inputPath, curr);
                    LogRecorder.instance().recordWidthTime("brightword gen gif pallate fail:" + code);
                }
            }

            @Override
            public void progress(int p) {
                if (PatchProxy.isSupport(new Object[]{new Integer(p)}, this, changeQuickRedirect, false, 19423, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(p)}, this, changeQuickRedirect, false, 19423, new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    // The palette pass takes points 70 to 80. At p=50 the report is 0.5*10+50+20 =
                    // 75.
                    notifyProgress((int) (p / 100.0f * ProcessorProgressListener.GENERAL_PALLATE_TOTAL_PROGRESS + ProcessorProgressListener.BUILD_TEXTURE_TOTAL_PROGRESS + ProcessorProgressListener.APPLAY_TEXTURE_TOTAL_PROGRESS));
                }
            }
        });
    }

    /**
     * One-pass GIF encode without a palette, used after palette creation fails. It writes to the
     * same mGifPath and reports progress on the same 80 to 100 scale as the palette encode.
     */
    private void generateNormalGif(String finalFrameRate, String inputPath, final long curr) {
        if (PatchProxy.isSupport(new Object[]{finalFrameRate, inputPath, new Long(curr)}, this, changeQuickRedirect, false, 19407, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finalFrameRate, inputPath, new Long(curr)}, this, changeQuickRedirect, false, 19407, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE);
        } else {
            // curr is the time taken just before ffmpeg work began, so gifInterval covers both the
            // failed palette try and this encode.
            FileUtils.generateGif(InFolder.FOLDER_ILLUMINATE_WORD_FOLDER, inputPath, mGifPath, finalFrameRate, new FileUtils.GenerateGifListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSucc() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19427, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19427, new Class[0], Void.TYPE);
                    } else {
                        notifyProgress(100);
                        LogUtil.e(TAG,"total:" + (System.currentTimeMillis() - currentTime) + "ms");
                        notifySucc(mGifPath);
                        long gifInterval = System.currentTimeMillis() - curr;
                        LogUtil.e(TAG,"gifInterval:" + gifInterval + "ms");
                    }
                }

                @Override
                public void onFailed(int code) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 19428, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 19428, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        LogUtil.e(TAG,"error");
                        notifyFailed("ffmpeg to gif failed:" + code);
                        LogRecorder.instance().recordWidthTime("brightword gen gif fail:" + code);
                    }
                }

                @Override
                public void progress(int p) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(p)}, this, changeQuickRedirect, false, 19429, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(p)}, this, changeQuickRedirect, false, 19429, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        notifyProgress((int) (p / 100.0f * ProcessorProgressListener.GENERAL_TOTAL_GIF_PROGRESS + ProcessorProgressListener.BUILD_TEXTURE_TOTAL_PROGRESS + ProcessorProgressListener.APPLAY_TEXTURE_TOTAL_PROGRESS + ProcessorProgressListener.GENERAL_PALLATE_TOTAL_PROGRESS));
                    }
                }
            });
        }
    }

    /**
     * Linear search for the placement, meaning centre, scale and rotation, of an element by id;
     * the first match wins. It returns null when no placement has that id, and elementResults must
     * not be null.
     */
    private IlluminateWordHolder.ElementMatrixResult getElementMatrixResult(List<IlluminateWordHolder.ElementMatrixResult> elementResults, String elemtnId){
        if (PatchProxy.isSupport(new Object[]{elementResults, elemtnId}, this, changeQuickRedirect, false, 19408, new Class[]{List.class, String.class}, IlluminateWordHolder.ElementMatrixResult.class)) {
            return (IlluminateWordHolder.ElementMatrixResult) PatchProxy.accessDispatch(new Object[]{elementResults, elemtnId}, this, changeQuickRedirect, false, 19408, new Class[]{List.class, String.class}, IlluminateWordHolder.ElementMatrixResult.class);
        }
        for(IlluminateWordHolder.ElementMatrixResult result : elementResults){
            if(TextUtils.equals(result.id,elemtnId)){
                return result;
            }
        }
        return null;
    }

    /**
     * Draws frame frameIndex of every cached element onto the given bitmap. Elements whose list is
     * shorter than frameIndex+1 are not drawn on that frame, and an empty cache leaves the bitmap
     * untouched.
     */
    private void generateGifFrameResult(int frameIndex,Bitmap copy,List<IlluminateWordHolder.ElementMatrixResult> elementResults){
        if (PatchProxy.isSupport(new Object[]{new Integer(frameIndex), copy, elementResults}, this, changeQuickRedirect, false, 19409, new Class[]{Integer.TYPE, Bitmap.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(frameIndex), copy, elementResults}, this, changeQuickRedirect, false, 19409, new Class[]{Integer.TYPE, Bitmap.class, List.class}, Void.TYPE);
            return;
        }
        // Called while the cache lock is held, because generateGif runs inside the build thread's
        // synchronized block.
        if(mTextElemCache == null || mTextElemCache.isEmpty()){
            return;
        }
        Iterator<Map.Entry<String,List<ArtTextureFrameData>>> iterator  =mTextElemCache.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, List<ArtTextureFrameData>> entry = iterator.next();
            List<ArtTextureFrameData> frameData = entry.getValue();
            if(frameData != null){
                int dataSize = frameData.size();
                // Frame 2 of an element with only 2 configs is skipped, so short animations show
                // only on their first frames.
                if(dataSize >= frameIndex + 1){
                    ArtTextureFrameData data = frameData.get(frameIndex);
                    // Placement is matched by the handle's element id, so an element that has
                    // handles but is missing from the holder's current layout is skipped with a
                    // log line.
                    IlluminateWordHolder.ElementMatrixResult elementResult = getElementMatrixResult(elementResults, data.id);
                    if(elementResult == null){
                        LogUtil.e(TAG,"element result not found, something error");
                        continue;
                    }
                    LogUtil.e(TAG,elementResult.toString());
                    // The centre is cut to whole pixels before being handed to native code, while
                    // scale and rotation are passed as floats.
                    IlluminateJni.apply(frameData.get(frameIndex).mWordHandler,copy,
                            (int)elementResult.centerX,
                            (int) elementResult.centerY,
                            elementResult.scale,
                            elementResult.rotation);

                }
            }
        }
    }

    /**
     * True when the element already has at least one non-zero native handle, so processor can
     * reuse it. A null list, a missing id, or lists whose handles were all zeroed count as not
     * built.
     */
    private boolean isWordArtBuildTexture(String elemId){
        if (PatchProxy.isSupport(new Object[]{elemId}, this, changeQuickRedirect, false, 19410, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{elemId}, this, changeQuickRedirect, false, 19410, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // The key set is scanned with TextUtils.equals instead of a map lookup, so null ids are
        // compared the same way as in updateElemFrameData.
        Set<String> keySet = mTextElemCache.keySet();
        for (String id : keySet) {
            if (!TextUtils.equals(id, elemId)) {
                continue;
            }
            List<ArtTextureFrameData> datas = mTextElemCache.get(id);
            if (datas != null) {
                for (IlluminateWordProcessor.ArtTextureFrameData data : datas) {
                    // One live handle is enough; the loop does not check that every frame of the
                    // element was built.
                    if (data.mWordHandler != 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Builds one native handle per usable config, in config order, and each handle becomes one
     * animation frame. It returns null for null or empty configs or a null element. Null configs,
     * or a null element bitmap, are skipped, which can give an empty list.
     */
    private List<ArtTextureFrameData> processWordArt(List<BeanArtText.BeanBrightWordConfig> configs,TextInfo.ElementInfo elemInfo){
        if (PatchProxy.isSupport(new Object[]{configs, elemInfo}, this, changeQuickRedirect, false, 19411, new Class[]{List.class, TextInfo.ElementInfo.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{configs, elemInfo}, this, changeQuickRedirect, false, 19411, new Class[]{List.class, TextInfo.ElementInfo.class}, List.class);
        }
        // The null return is stored in the cache as is, so getMaxFrameCount and
        // generateGifFrameResult skip this element and a later run tries again.
        if(configs == null || configs.isEmpty() || elemInfo == null){
            return null;
        }

        List<ArtTextureFrameData> list = new ArrayList<>();
        try {
        for(BeanArtText.BeanBrightWordConfig config : configs){
            // When the element bitmap is null, every config is skipped, so an element with configs
            // can still end up with an empty list and draw nothing.
            if(config != null && elemInfo.bitmap != null){
                ArtTextureFrameData frameData = null;
                // An empty or "1" allow_edit takes the full layered build; any other value takes
                // the fast path, which uses prebuilt curve and layer images.
                if(TextUtils.isEmpty(config.allow_edit) || TextUtils.equals(config.allow_edit,"1")){
                    frameData = processWordArt(config,elemInfo);
                }else {
                    frameData = processWordArtFast(config,elemInfo);
                }
                // The index in this list is the frame index used by generateGifFrameResult, so
                // config order decides frame order.
                list.add(frameData);
            }
        }
        } catch (RuntimeException e) {
            // If a later config fails, the handles already built for this element are released
            // before rethrowing, because the list never reaches the cache.
            for(ArtTextureFrameData data : list){
                if(data != null && data.mWordHandler != 0){
                    IlluminateJni.release(data.mWordHandler);
                    data.mWordHandler = 0;
                }
            }
            throw e;
        }
        return list;
    }

    /**
     * Fast build: a new handle gets curve control points, a lighten texture, alpha values and a
     * text image, which may be files from res_url. The caller must pass a non-null config, since
     * res_url is read without a null check.
     */
    private ArtTextureFrameData processWordArtFast(BeanArtText.BeanBrightWordConfig config, TextInfo.ElementInfo elemInfo){
        if (PatchProxy.isSupport(new Object[]{config, elemInfo}, this, changeQuickRedirect, false, 19412, new Class[]{BeanArtText.BeanBrightWordConfig.class, TextInfo.ElementInfo.class}, ArtTextureFrameData.class)) {
            return (ArtTextureFrameData) PatchProxy.accessDispatch(new Object[]{config, elemInfo}, this, changeQuickRedirect, false, 19412, new Class[]{BeanArtText.BeanBrightWordConfig.class, TextInfo.ElementInfo.class}, ArtTextureFrameData.class);
        }
        ArtTextureFrameData frameData = new ArtTextureFrameData();
        frameData.id = elemInfo.id;
        // The handle exists from this point on. Every exception below must release it, which the
        // catch at the end does.
        frameData.mWordHandler = IlluminateJni.create();
        try {
        // Each point's x and y are strings parsed with Integer.valueOf, so a non-numeric value
        // throws NumberFormatException and the handle is released.
        if(config != null && config.curve != null && !config.curve.isEmpty()){
            for (BeanArtText.BeanBrightWordCurve curve : config.curve) {
                if(curve.value == null || curve.value.isEmpty()){
                    continue;
                }
                for(BeanArtText.BeanCurvePoint point : curve.value){
                    IlluminateJni.addCntlPoint(frameData.mWordHandler,curve.type,Integer.valueOf(point.x),Integer.valueOf(point.y));
                }
            }
        }

        // Texture source: the local pathCurve image when present and loadable. Otherwise,
        // including when the file is gone, the element's own bitmap.
        Bitmap lightenTexture = elemInfo.bitmap;
        if(config.res_url != null && !TextUtils.isEmpty(config.res_url.pathCurve)){
            lightenTexture = BeanArtText.BeanDataElement.loadLocalBitmap(config.res_url.pathCurve);
            if(lightenTexture == null){
                lightenTexture = elemInfo.bitmap;
                LogUtil.e(TAG,"local path delete");
            }
        }
        IlluminateJni.setLightenTexture(frameData.mWordHandler,lightenTexture);

        // Only layers named "lighten" and "texturealpha" are used here, and each sets one alpha.
        // Other layer names are ignored in the fast path.
        if(config != null && config.layer != null){
            for(BeanArtText.BeanBrightWordLayer layer :config.layer){
                if(layer == null){
                    continue;
                }
                if("lighten".equals(layer.name)){
                    IlluminateJni.setLightenAlpha(frameData.mWordHandler,Float.parseFloat(layer.alpha));
                }else if("texturealpha".equals(layer.name)){
                    IlluminateJni.setTextureAlpha(frameData.mWordHandler,Float.parseFloat(layer.alpha));
                }
            }
        }
        // Same fallback rule for the text image: the pathLayer file when it loads, else the
        // element bitmap.
        Bitmap textBitmap = elemInfo.bitmap;
        if(config.res_url != null && !TextUtils.isEmpty(config.res_url.pathLayer)){
            textBitmap = BeanArtText.BeanDataElement.loadLocalBitmap(config.res_url.pathLayer);
            if(textBitmap == null){
                textBitmap = elemInfo.bitmap;
                LogUtil.e(TAG,"local path delete");
            }
        }
        // Building the texture is the last step, so curves, texture and alphas must all be set on
        // the handle before it.
        IlluminateJni.buildTexture(frameData.mWordHandler,textBitmap);
        } catch (RuntimeException e) {
            // The handle is freed and zeroed before rethrowing, so a failed config leaves no live
            // native memory behind.
            IlluminateJni.release(frameData.mWordHandler);
            frameData.mWordHandler = 0;
            throw e;
        }
        return frameData;

    }

    /**
     * Full build: curve points as in the fast path, then one lighten parameter set and any number
     * of coloured layers, then a texture built from the element bitmap. Numeric fields are strings
     * parsed here, and any parse failure releases the handle and rethrows.
     */
    private ArtTextureFrameData processWordArt(BeanArtText.BeanBrightWordConfig config, TextInfo.ElementInfo elemInfo) {
        if (PatchProxy.isSupport(new Object[]{config, elemInfo}, this, changeQuickRedirect, false, 19413, new Class[]{BeanArtText.BeanBrightWordConfig.class, TextInfo.ElementInfo.class}, ArtTextureFrameData.class)) {
            return (ArtTextureFrameData) PatchProxy.accessDispatch(new Object[]{config, elemInfo}, this, changeQuickRedirect, false, 19413, new Class[]{BeanArtText.BeanBrightWordConfig.class, TextInfo.ElementInfo.class}, ArtTextureFrameData.class);
        }
        ArtTextureFrameData frameData = new ArtTextureFrameData();
        frameData.id = elemInfo.id;
        frameData.mWordHandler = IlluminateJni.create();
        try {
        // Curve handling matches processWordArtFast: lists that are null or empty are skipped, and
        // each point is sent as integer x and y.
        if(config != null && config.curve != null && !config.curve.isEmpty()){
            for (BeanArtText.BeanBrightWordCurve curve : config.curve) {
                if(curve.value == null || curve.value.isEmpty()){
                    continue;
                }
                for(BeanArtText.BeanCurvePoint point : curve.value){
                    IlluminateJni.addCntlPoint(frameData.mWordHandler,curve.type,Integer.valueOf(point.x),Integer.valueOf(point.y));
                }
            }
        }

        // A layer named "lighten" sets the glow parameters. Every other non-null layer is added by
        // name with its own radius, sigma, temperature, alpha and colour.
        if(config != null && config.layer != null){
            for(BeanArtText.BeanBrightWordLayer layer :config.layer){
                if(layer == null){
                    continue;
                }
                // radius is parsed as an int, while sigma, temperature and alpha are parsed as
                // floats.
                if("lighten".equals(layer.name)){
                    String alphaStr = layer.alpha;
                    //如果没有传递过来alpha的话,那就采用默认值
                    if(TextUtils.isEmpty(alphaStr)){
                        alphaStr = "1";
                    }
                    // Only the lighten layer's alpha gets a default; radius, sigma and temperature
                    // must be present and numeric.
                    IlluminateJni.setLightenParam(
                            frameData.mWordHandler,
                            Integer.parseInt(layer.radius),
                            Float.parseFloat(layer.sigma),
                            Float.parseFloat(layer.temperature),
                            Float.parseFloat(alphaStr)
                            );
                }else{
                    // The colour is read as three decimal strings for red, green and blue. If the
                    // list is null or has fewer than 3 entries, it falls back to 255,255,255 and
                    // logs an error. Entries after the third are ignored.
                    List<String> colors = layer.color;
                    if(colors == null || colors.size() < 3){
                        colors = new ArrayList<>();
                        colors.add("255");
                        colors.add("255");
                        colors.add("255");
                        LogUtil.e(TAG,"wrong color");
                    }
                    // Here layer.alpha has no default, so an empty or missing alpha throws and the
                    // whole element fails.
                    IlluminateJni.addLayer(frameData.mWordHandler,layer.name,
                            Integer.parseInt(layer.radius),
                            Float.valueOf(layer.sigma),
                            Float.valueOf(layer.temperature),
                            Float.valueOf(layer.alpha),
                            Integer.valueOf(colors.get(0)),
                            Integer.valueOf(colors.get(1)),
                            Integer.valueOf(colors.get(2)));
                }
            }
        }
        // This path always builds from the element bitmap and never from res_url images.
        IlluminateJni.buildTexture(frameData.mWordHandler,elemInfo.bitmap);
        } catch (RuntimeException e) {
            // Same cleanup rule as the fast path: release, set the handle to 0, rethrow.
            IlluminateJni.release(frameData.mWordHandler);
            frameData.mWordHandler = 0;
            throw e;
        }
        return frameData;
    }








    /**
     * Still image for the last result. With no GIF path, meaning single-frame output or no run
     * yet, it returns the single-frame JPEG, which may be null. Otherwise it returns the path of
     * f_0.jpg.
     */
    public String getFrameImagePath(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19414, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19414, new Class[0], String.class);
        }
        // mGifPath is set before ffmpeg finishes, so during encoding this already returns the
        // frame path.
        if(TextUtils.isEmpty(mGifPath)){
            return mOnlyOneFrameImagePath;
        }
        return getFrameImagePath(0);
    }

    /**
     * Null after a single-frame run or before any run. The file exists only after the success
     * callback.
     */
    public String getGifPath() {
        return mGifPath;
    }


    /**
     * Callbacks arrive on the UI thread. Progress values run from 0 to 100, and onSucc receives
     * either a .jpg or a .gif path.
     */
    public interface ProcessorProgressListener{
        /**
         * The four budgets add up to 100: build 50, then apply 20, palette 10 and GIF 20, in the
         * order the phases report.
         */
        int APPLAY_TEXTURE_TOTAL_PROGRESS = 20;
        int GENERAL_PALLATE_TOTAL_PROGRESS = 10;
        int BUILD_TEXTURE_TOTAL_PROGRESS = 50;
        int GENERAL_TOTAL_GIF_PROGRESS = 20;

        void onProgress(int progress);
        void onSucc(String file);
        void onFailed(String message);
    }

    /**
     * One frame of one element: the element id and its native handle. A handle of 0 means not
     * created or already released.
     */
    public static class ArtTextureFrameData{
        public String id;
        /**
         * The handle is owned by the cache entry that holds this object, and reset, update and
         * destroy release it.
         */
        public long mWordHandler = 0;
    }
}
