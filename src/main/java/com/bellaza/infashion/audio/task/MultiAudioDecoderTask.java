/*
 * Decodes every audio slice to its own PCM file in parallel, using one pool thread per slice.
 * prepare sizes the fixed pool and a CountDownLatch to the array length. eat queues one
 * SingleAudioDecoderTask per slice, waits for the latch, and then shuts the pool down. It hands
 * the same array, updated in place, to onSuccess. A failure on a single slice does not change the
 * result; only an interruption while waiting yields onError(-1).
 */
package com.bellaza.infashion.audio.task;

import android.text.TextUtils;

import com.bellaza.infashion.audio.codec.DroidSimpleAudioDecoder;
import com.bellaza.infashion.audio.codec.SimpleAudioDecoder;
import com.bellaza.infashion.audio.utils.MediaFileUtil;
import com.bellaza.infashion.lib.util.LogUtil;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiAudioDecoderTask implements ICookTask {

    private static final String TAG = "MultiAudioDecoderTask";

    private ExecutorService mExecutorService;

    private AudioSliceInfo[] mSliceInfoList;

    private ICookCallback mCallback;

    private int mThreadCount;

    private CountDownLatch mCountDownLatch;

    public MultiAudioDecoderTask() {
    }

    /**
     * Pool size and latch count both equal the slice count, and an empty array makes
     * newFixedThreadPool throw IllegalArgumentException, which prepare catches and logs. A new
     * latch is built on each call because a CountDownLatch cannot be reset.
     */
    private void init() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newFixedThreadPool(mThreadCount);
        } else if (mExecutorService.isShutdown()) {
            mExecutorService = Executors.newFixedThreadPool(mThreadCount);
        }
        mCountDownLatch = new CountDownLatch(mThreadCount);
    }

    @Override
    public void prepare(Object o) {
        try {
            // Any input other than an AudioSliceInfo array throws ClassCastException, which is
            // caught and logged. A null input leaves the previous state untouched.
            mSliceInfoList = (AudioSliceInfo[]) o;
            if (mSliceInfoList != null) {
                mThreadCount = mSliceInfoList.length;
                init();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, TAG + " prepare error");
        }
    }

    @Override
    public void eat() {
        long start = System.currentTimeMillis();
        int result = 0;
        try {
            for (int i = 0; i < mThreadCount; i++) {
                SingleAudioDecoderTask audioNormalizeTask = new SingleAudioDecoderTask(mCountDownLatch, mSliceInfoList[i]);
                mExecutorService.execute(audioNormalizeTask);
            }
            // Returns once each of the mThreadCount workers has counted down, one count per
            // worker.
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            result = -1;
            e.printStackTrace();
        } finally {
            if (mExecutorService != null) {
                // The pool is shut down even after an interruption, so the next prepare builds a
                // new one.
                mExecutorService.shutdown();
            }
        }
        LogUtil.e(TAG, "multiDecode res = " + result);
        if (mCallback != null) {
            if (result == 0) {
                // The slices are not copied; decoded fields were written into these same objects
                // by the workers.
                mCallback.onSuccess(mSliceInfoList);
            } else {
                mCallback.onError(result);
            }
        }
        LogUtil.e(TAG, "ffmpeg norm task cost = " + (System.currentTimeMillis() - start));
    }

    @Override
    public void setCallback(ICookCallback callback) {
        mCallback = callback;
    }

    /**
     * 单个音频解码
     */
    public class SingleAudioDecoderTask implements Runnable {
        private CountDownLatch threadSignal;
        private AudioSliceInfo audioSlice;

        public SingleAudioDecoderTask(CountDownLatch threadSignal, AudioSliceInfo audioSlice) {
            this.threadSignal = threadSignal;
            this.audioSlice = audioSlice;
        }

        @Override
        public void run() {
            try {
            // A slice with a missing path, or whose PCM file already exists, is skipped, so its
            // fields and flag stay as they were.
            if (audioSlice != null && !TextUtils.isEmpty(audioSlice.oriPath) && !TextUtils.isEmpty(audioSlice.pcmPath)) {
                if (!MediaFileUtil.isFileExist(audioSlice.pcmPath)) {
                    LogUtil.e(TAG, "Decoder audioSlice.oriPath = " + audioSlice.oriPath);
                    // Casts the default decoder to DroidSimpleAudioDecoder, which is needed for
                    // setRange.
                    DroidSimpleAudioDecoder simpleAudioDecoder = (DroidSimpleAudioDecoder) SimpleAudioDecoder.createDefaultDecoder(audioSlice.oriPath);
                    try {
                        if (audioSlice.isRangeCut)
                            simpleAudioDecoder.setRange(true, audioSlice.rangeFromUs, audioSlice.rangeToUs);
                        SimpleAudioDecoder.RawAudioInfo rawInfo = simpleAudioDecoder.decodeToFile(audioSlice.pcmPath);
                        // A null result leaves the slice undecoded, and an IOException below is
                        // only printed; neither one changes eat's result.
                        if (rawInfo != null) {
                            audioSlice.byteSize = rawInfo.size;
                            audioSlice.sampleRate = rawInfo.sampleRate;
                            audioSlice.channel = rawInfo.channel;
                            audioSlice.durationUs = rawInfo.durationUs;
                            audioSlice.flag = AudioSliceInfo.STAGE_FLAG_DECODED;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            } finally {
            // Counting down in finally releases eat's wait even when the slice is skipped or
            // decoding throws.
            threadSignal.countDown();
            }
        }
    }
}
