/*
 * Decodes one audio slice to a PCM file on a single worker thread while the caller waits, then
 * reports the outcome through an ICookCallback. prepare stores the slice, clears its flag and
 * makes sure a live executor exists. eat submits a DecoderCallable, shuts the executor down,
 * blocks for the result and maps the slice's flag to onSuccess or an error code. Because eat shuts
 * the executor down, prepare must run again before each eat.
 */
package com.bellaza.infashion.audio.task;

import android.text.TextUtils;

import com.bellaza.infashion.audio.codec.DroidSimpleAudioDecoder;
import com.bellaza.infashion.audio.codec.SimpleAudioDecoder;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 功能：音频解码任务
 * 描述：在子线程里执行
 */
public class AudioDecodeTask implements ICookTask<AudioSliceInfo> {
    private static final String TAG = "EditVideo";
    /**
     * Checked by each PatchProxy.isSupport call below; a registered patch takes over the method
     * instead of the else branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AudioSliceInfo mAudioSliceInfo;
    private ExecutorService mExecutorService;
    private ICookCallback mCallback;

    /**
     * Creates a single-thread executor when none exists or the previous one has been shut down, so
     * one task object can run several prepare and eat rounds.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7324, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7324, new Class[0], Void.TYPE);
        } else {
            if (mExecutorService == null) {
                mExecutorService = Executors.newSingleThreadExecutor();
            } else if (mExecutorService.isShutdown()) {
                mExecutorService = Executors.newSingleThreadExecutor();
            }
        }
    }

    @Override
    public void prepare(AudioSliceInfo obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 7325, new Class[]{AudioSliceInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 7325, new Class[]{AudioSliceInfo.class}, Void.TYPE);
        } else {
            // Flag 0 means not decoded, and the callable sets 1 only after a successful decode; a
            // null slice would fail on the flag write that follows.
            mAudioSliceInfo = obj;
            //初始化flag
            mAudioSliceInfo.flag = 0;
            init();
        }
    }

    @Override
    public void eat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7326, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7326, new Class[0], Void.TYPE);
        } else {
            DecoderCallable callable = new DecoderCallable(mAudioSliceInfo);
            FutureTask<AudioSliceInfo> task = new FutureTask<AudioSliceInfo>(callable);
            // shutdown still lets the submitted task finish but refuses new ones, and get then
            // blocks this thread until decoding ends.
            mExecutorService.submit(task);
            mExecutorService.shutdown();
            try {
                // If get throws, mAudioSliceInfo keeps the prepared slice with flag 0, which is
                // reported as -1.
                mAudioSliceInfo = task.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            // Nothing is reported when no callback was set; flag 1 leads to onSuccess with the
            // slice, flag 0 to onError(-1), and a missing slice to onError(-100).
            if (mCallback != null) {
                if (mAudioSliceInfo != null && mAudioSliceInfo.flag == 1) {
                    mCallback.onSuccess(mAudioSliceInfo);
                } else if (mAudioSliceInfo != null && mAudioSliceInfo.flag == 0) {
                    mCallback.onError(-1);
                    LogUtil.e(TAG, "AudioDecodeTask decode error -1");
                } else {
                    mCallback.onError(-100);
                    LogUtil.e(TAG, "AudioDecodeTask execute error -100");
                }
            }

        }

    }

    @Override
    public void setCallback(ICookCallback callBack) {
        this.mCallback = callBack;
    }

    /**
     * Runs on the executor thread, and it changes and returns the same slice object it was given.
     */
    class DecoderCallable implements Callable<AudioSliceInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AudioSliceInfo audioSlice;

        public DecoderCallable(AudioSliceInfo slice) {
            this.audioSlice = slice;
        }

        @Override
        public AudioSliceInfo call() throws Exception {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7327, new Class[0], AudioSliceInfo.class)) {
                return (AudioSliceInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7327, new Class[0], AudioSliceInfo.class);
            } else if (audioSlice == null) {
                return audioSlice;
            } else if (TextUtils.isEmpty(audioSlice.oriPath) ||
                    TextUtils.isEmpty(audioSlice.pcmPath)) {
                return audioSlice;
            }

            //1.创建解码器
            DroidSimpleAudioDecoder decoder = (DroidSimpleAudioDecoder) SimpleAudioDecoder.createDefaultDecoder(audioSlice.oriPath);

            SimpleAudioDecoder.RawAudioInfo mediaInfo = null;
            try {

                // The range values are read only when isRangeCut is true.
                if (audioSlice.isRangeCut) {
                    //需求设置了需要按照范围截取，这个要先设置起止时间
                    decoder.setRange(true, audioSlice.rangeFromUs, audioSlice.rangeToUs);
                }
                //2.执行解码
                mediaInfo = decoder.decodeToFile(audioSlice.pcmPath);

                // The decoded size, sample rate, channel count and duration overwrite the slice's
                // fields, so durationUs becomes the decoded length; a null result or an
                // IOException leaves the flag at 0.
                if (mediaInfo != null) {
                    audioSlice.byteSize = mediaInfo.size;
                    audioSlice.sampleRate = mediaInfo.sampleRate;
                    audioSlice.channel = mediaInfo.channel;
                    audioSlice.durationUs = mediaInfo.durationUs;
                    audioSlice.flag = 1;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return audioSlice;
        }


    }
}
