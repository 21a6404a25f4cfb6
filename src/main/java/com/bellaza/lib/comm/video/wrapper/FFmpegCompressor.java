/*
 * Compresses a video with an ffmpeg-based ICompressor on a background thread. The constructor
 * prepares the ffmpeg shell through Shell.initShell. compress then starts a thread that claims the
 * running flag and checks the VideoInfo paths. It then splits them into directory and name parts
 * for a Video, sets bitrate and resolution, deletes any old output and runs compressVideo
 * synchronously. Progress and results reach ResultHandler as Messages (0 for progress, 1 for
 * success, 2 for failure with an optional Result), which calls the listener on the handler's
 * Looper thread. An overlapping call on the same instance reports THREAD_BUSY instead of running.
 */
package com.bellaza.lib.comm.video.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.comm.video.compress.compressor.CompressorFactory;
import com.bellaza.lib.comm.video.compress.compressor.ICompressor;
import com.bellaza.lib.comm.video.compress.video.IVideo;
import com.bellaza.lib.comm.video.compress.video.Video;
import com.bellaza.lib.comm.video.shell.Shell;
import com.bellaza.lib.comm.video.util.VideoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class FFmpegCompressor extends VideoCompressor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = FFmpegCompressor.class.getSimpleName();
    private Handler resultHandler = new ResultHandler();
    /**
     * Set while a compression runs on a worker thread; it is volatile because the worker clears it
     * outside the synchronized block.
     */
    private volatile boolean running;

    /**
     * An IOException from shell setup is only printed, so the object is still constructed and
     * later compress calls go ahead anyway.
     */
    public FFmpegCompressor(Context context) {
        try {
            Shell.initShell(context, "ffmpeg");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 23699, new Class[]{Message.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 23699, new Class[]{Message.class}, Void.TYPE);
            } else {
                switch (msg.what) {
                    case 0:
                        int progress = msg.arg1;
                        if (mCompressorListener != null) {
                            mCompressorListener.onProgress(progress);
                        }
                        break;
                    case 1:
                        if (mCompressorListener != null) {
                            mCompressorListener.onFinish(Result.SUCC);
                        }
                        break;
                    case 2:
                        if (mCompressorListener != null) {
                            // A failure message either carries a specific Result in obj, as the
                            // validation steps send, or none, as after a failed compressVideo; the
                            // latter case becomes UNKNOWN_FAILED.
                            if (msg.obj != null) {
                                Result result = (Result) msg.obj;
                                mCompressorListener.onFinish(result);
                            } else {
                                mCompressorListener.onFinish(Result.UNKNOWN_FAILED);
                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void compress(final VideoInfo videoInfo) {
        if(PatchProxy.isSupport(new Object[]{videoInfo}, this, changeQuickRedirect, false, 23692, new Class[]{VideoInfo.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{videoInfo}, this, changeQuickRedirect, false, 23692, new Class[]{VideoInfo.class}, Void.TYPE);
        } else {
            // Each call starts its own thread, so compress returns at once and every outcome
            // arrives through the listener.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23696, new Class[0], Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23696, new Class[0], Void.TYPE);
                    } else {
                        // The check and the set of running happen together under the instance
                        // lock, so when two threads start at once only one passes. The other
                        // reports THREAD_BUSY without changing running.
                        synchronized (FFmpegCompressor.this) {
                        if (running) {
                            LogUtil.e(logTag, "Thread is running !");
                            Message message = new Message();
                            message.what = 2;
                            message.obj = Result.THREAD_BUSY;
                            resultHandler.sendMessage(message);
                            return;
                        }
                        running = true;
                        }
                        // Each early return clears running before posting its failure, so a later
                        // call is not refused.
                        if (TextUtils.isEmpty(videoInfo.inputFile) || TextUtils.isEmpty(videoInfo.outputFile)) {
                            LogUtil.e(logTag, "Need correct inputFile or outputFile parameter !");
                            running = false;
                            Message message = new Message();
                            message.what = 2;
                            message.obj = Result.BAD_INPUT_OR_OUTPUT_FILE;
                            resultHandler.sendMessage(message);
                            return;
                        } else {
                            File inFile = new File(videoInfo.inputFile);
                            // The input must be an existing regular file with at least one byte.
                            if (!inFile.exists() || !inFile.isFile() || inFile.length() < 1) {
                                LogUtil.e(logTag, "Bad input file !");
                                running = false;
                                Message message = new Message();
                                message.what = 2;
                                message.obj = Result.BAD_INPUT_OR_OUTPUT_FILE;
                                resultHandler.sendMessage(message);
                                return;
                            }

                            // For /sdcard/a/in.mp4 and /sdcard/b/out.mp4 this gives inPath
                            // "/sdcard/a/", inName "in.mp4", outPath "/sdcard/b/" and outName
                            // "out"; the suffix is removed from the output name only.
                            String inPath = getFilePathFromFullPath(videoInfo.inputFile);
                            String inName = getFileNameFromFullPath(videoInfo.inputFile);
                            String outPath = getFilePathFromFullPath(videoInfo.outputFile);
                            String outName = getFileNameFromFullPath(videoInfo.outputFile);
                            outName = getFileNameFromNameWithSuffix(outName);

                            Video video = new Video();
                            video.setInPath(inPath);
                            video.setInName(inName);
                            video.setOutPath(outPath);
                            video.setOutName(outName);
                            // The bitrate is passed as a decimal string, and a value of 0 or less
                            // falls back to "1500000".
                            video.setBitRate("" + (videoInfo.expectBitrate > 0 ? videoInfo.expectBitrate : 1500000));
                            if (videoInfo.expectWidth > 0 && videoInfo.expectHeight > 0) {
                                video.setResolution(videoInfo.expectWidth + "x" + videoInfo.expectHeight);
                            } else {
                                int[] resolution = VideoUtils.getVideoResolution(videoInfo.inputFile);
                                if (resolution[0] > 0 && resolution[1] > 0) {
                                    video.setResolution(resolution[0] + "x" + resolution[1]);
                                }
                            }

                            File outFile = new File(videoInfo.outputFile);
                            // An earlier output at the same path is deleted before the compressor
                            // writes a new one.
                            if (outFile != null && outFile.exists()) {
                                outFile.delete();
                            }
                            final long start = System.currentTimeMillis();
                            ICompressor compressor = CompressorFactory.defaultCompressor();
                            compressor.setOnProgressListener(new ICompressor.OnProgressListener() {
                                @Override
                                public void onProgress(IVideo video, String progress) {
                                    if(PatchProxy.isSupport(new Object[]{video, progress}, this, changeQuickRedirect, false, 23697, new Class[]{IVideo.class, String.class}, Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[]{video, progress}, this, changeQuickRedirect, false, 23697, new Class[]{IVideo.class, String.class}, Void.TYPE);
                                    } else {
                                        try {
                                            // progress and the duration are taken to be in the
                                            // same unit: progress "4500" with duration 9000 gives
                                            // 50. Results outside 0 to 100 are clamped.
                                            long yy = Long.parseLong(progress);
                                            long zz = video.getDuration();
                                            int percentage = (int) ((yy * 100) / zz);
                                            if (percentage < 0) {
                                                percentage = 0;
                                            }
                                            if (percentage > 100) {
                                                percentage = 100;
                                            }
                                            LogUtil.d(logTag, "onProgress: " + percentage);

                                            Message message = new Message();
                                            message.what = 0;
                                            message.arg1 = percentage;
                                            resultHandler.sendMessage(message);
                                        } catch (Exception ignore) {
                                            ignore.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFinished() {
                                    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23698, new Class[0], Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23698, new Class[0], Void.TYPE);
                                    } else {
                                        LogUtil.d(logTag, "onFinished");
                                        long end = System.currentTimeMillis();
                                        long comsume = end - start;
                                        LogUtil.d(logTag, "comsume: " + comsume);
                                    }
                                }
                            });
                            boolean ret = compressor.compressVideo(video);
                            // compressVideo blocks this worker thread; true posts message 1, and
                            // false posts an empty message 2.
                            resultHandler.sendEmptyMessage(ret ? 1 : 2);

                            // Cleared only after the result has been posted.
                            running = false;
                        }
                    }
                }

            }).start();
        }
    }

    /**
     * 根据完整文件名字符串获取父目录字符串
     *
     * @param fullName
     * @return "/"结尾的父目录字符串
     */
    public String getFilePathFromFullPath(String fullName) {
        if(PatchProxy.isSupport(new Object[]{fullName}, this, changeQuickRedirect, false, 23693, new Class[]{String.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{fullName}, this, changeQuickRedirect, false, 23693, new Class[]{String.class}, String.class);
        } else {
            // Keeps everything up to and including the last "/": "/a/b.mp4" gives "/a/". With no
            // "/", lastIndexOf is -1 and the result is "".
            return fullName.substring(0, fullName.lastIndexOf("/") + 1);
        }
    }

    /**
     * 根据完整文件名字符串获取不带路径的文件名(示例：xxx.mp4)
     *
     * @param fullName
     */
    public String getFileNameFromFullPath(String fullName) {
        if(PatchProxy.isSupport(new Object[]{fullName}, this, changeQuickRedirect, false, 23694, new Class[]{String.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{fullName}, this, changeQuickRedirect, false, 23694, new Class[]{String.class}, String.class);
        } else {
            // Drops everything up to and including the last "/"; a string with no "/" is returned
            // whole.
            return fullName.substring(fullName.lastIndexOf("/") + 1);
        }
    }

    /**
     * 根据带后缀的文件名获取不带后缀的名字(示例：xxx.mp4 --》 xxx)
     *
     * @param nameWithSuffix
     */
    public String getFileNameFromNameWithSuffix(String nameWithSuffix) {
        if(PatchProxy.isSupport(new Object[]{nameWithSuffix}, this, changeQuickRedirect, false, 23695, new Class[]{String.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{nameWithSuffix}, this, changeQuickRedirect, false, 23695, new Class[]{String.class}, String.class);
        } else {
            // Only the last dot counts: "clip.v2.mp4" gives "clip.v2", ".mp4" gives "", and a name
            // with no dot comes back unchanged.
            int dotIndex = nameWithSuffix.lastIndexOf(".");
            if (dotIndex < 0) {
                return nameWithSuffix;
            }
            return nameWithSuffix.substring(0, dotIndex);
        }
    }
}
