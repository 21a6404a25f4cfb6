/*
 * Starts a re-encode in the background: recode spawns a new thread for each call, and that thread
 * passes the config and listener to RecodeImpl.recode. RecodeConfig carries the source and target
 * paths, the video and audio switches, and an output size that defaults to 480x480. Bit rate,
 * frame rate and key-frame interval stay at -1 unless the caller sets them. Any Throwable escaping
 * RecodeImpl is only printed on that thread, so the listener hears about a failure only if
 * RecodeImpl reports it itself.
 */
package com.bellaza.lib.comm.video.hardecode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 视频处理的解码编码的对外接口
 */
public class Recode {
    /**
     * Read by the PatchProxy.isSupport check in recode; the anonymous Runnable below has its own
     * separate field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 重编码的配置类
     */
    public static class RecodeConfig {
        /**
         * 原始视频的地址
         */
        public String sourcePath;
        /**
         * 输出视频的地址
         */
        public String targetPath;
        /**
         * 允许视频编码
         */
        public boolean videoEnabled = true;
        /**
         * 允许音频编码
         */
        public boolean audioEnabled = true;
        /**
         * 输出视频宽度
         */
        public int width = 480;
        /**
         * 输出视频高度
         */
        public int height = 480;
        /**
         *  输出视频码率
         */
        public int bitRate = -1;
        /**
         * 输出视频的帧率
         */
        public int frameRate = -1;
        /**
         * 输出视频的关键帧间隔
         */
        public int iFrameInterval = -1;
    }

    /**
     * 重编码的监听接口
     */
    public interface RecodeListener {
        /**
         * 编码进度
         * @param progress 编码进度
         */
        void onRecodeProgress(float progress);

        /**
         * 编码完成
         * @param path 编码成功的存放地址
         * @param duration 执行编码消耗时间
         */
        void onRecodeCompleted(String path, long duration);

        /**
         * 编码失败
         * @param errorCode 错误编码
         */
        void onRecodeError(int errorCode);
    }

    public static void recode(final RecodeConfig config, final RecodeListener listener) {
        // When PatchProxy reports support for this call, the call is dispatched there and no
        // thread is started.
        if (PatchProxy.isSupport(new Object[]{config, listener}, null, changeQuickRedirect, true, 23609, new Class[]{RecodeConfig.class, RecodeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config, listener}, null, changeQuickRedirect, true, 23609, new Class[]{RecodeConfig.class, RecodeListener.class}, Void.TYPE);
            return;
        }
        // A fresh unpooled thread per call, so several recode calls run concurrently and recode
        // itself returns before any work is done.
        Thread t = new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23610, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23610, new Class[0], Void.TYPE);
                } else {
                    try {
                        RecodeImpl.recode(config, listener);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        t.start();
    }
}
