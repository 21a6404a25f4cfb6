/*
 * Resamples raw audio inputs in parallel through an ffmpeg shell command, using one pool thread
 * per input. prepare sizes a fixed pool and a CountDownLatch to the list size. Each
 * SingleAudioNormalizeTask counts down either directly or from the shell's onExit, and eat waits
 * on the latch, shuts the pool down and passes the same list to onSuccess. The resample exit code
 * is only logged, so only an interruption produces onError(-1).
 */
package com.bellaza.infashion.audio.task;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.audio.utils.MediaFileUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.comm.video.shell.Shell;
import com.bellaza.lib.comm.video.shell.ShellGraber;
import com.bellaza.lib.comm.video.shell.ffmpeg.FFUseage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiAudioNormalizeTask implements ICookTask {

    private static final String TAG = MultiAudioNormalizeTask.class.getSimpleName();

    /**
     * Passed to runAudioResample for every resample.
     */
    private Context mAppContext;

    private ExecutorService mExecutorService;

    private List<AudioRawInfo> mRawInfoList;

    private ICookCallback mCallback;

    private int mThreadCount;

    private CountDownLatch mCountDownLatch;

    public MultiAudioNormalizeTask(Context appContext) {
        mAppContext = appContext;
    }

    /**
     * A new latch is built on each prepare because a CountDownLatch cannot be reset, and an empty
     * list makes newFixedThreadPool throw IllegalArgumentException, which prepare catches.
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
            // The cast needs an ArrayList; any other type throws ClassCastException, which is
            // caught and logged.
            mRawInfoList = (ArrayList<AudioRawInfo>) o;
            if (mRawInfoList != null) {
                mThreadCount = mRawInfoList.size();
                init();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, TAG + " prepare error");
        }
    }

    @Override
    public void eat() {
        int result = 0;
        try {
            for (int i = 0; i < mThreadCount; i++) {
                SingleAudioNormalizeTask audioNormalizeTask = new SingleAudioNormalizeTask(mCountDownLatch, mRawInfoList.get(i));
                mExecutorService.execute(audioNormalizeTask);
            }
            // Returns only after every input has counted down, which for resampled inputs happens
            // only once onExit has run.
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            result = -1;
            e.printStackTrace();
        } finally {
            if (mExecutorService != null) {
                mExecutorService.shutdown();
            }
        }
        LogUtil.e(TAG, TAG + " res = " + result);
        if (mCallback != null) {
            if (result == 0) {
                // The list is not copied, so each entry's normalFilePath reflects what its worker
                // set.
                mCallback.onSuccess(mRawInfoList);
            } else {
                mCallback.onError(result);
            }
        }
    }

    @Override
    public void setCallback(ICookCallback callback) {
        mCallback = callback;
    }

    /**
     * 标准化
     */
    public class SingleAudioNormalizeTask implements Runnable {
        private CountDownLatch threadSignal;
        private AudioRawInfo rawInfo;

        public SingleAudioNormalizeTask(CountDownLatch threadSignal, AudioRawInfo rawInfo) {
            this.threadSignal = threadSignal;
            this.rawInfo = rawInfo;
        }

        @Override
        public void run() {
            // Every branch counts down exactly once: either here or, for resampled inputs, from
            // onExit.
            if (rawInfo != null && !TextUtils.isEmpty(rawInfo.rawFilePath)) {
                if (rawInfo.isNeedNormalize) {
                    LogUtil.e(TAG, TAG + " start rawInfo.rawFilePath= " + rawInfo.rawFilePath);
                    // When a normalized file already exists it is reused and no resample is run.
                    if (!MediaFileUtil.isFileExist(rawInfo.normalFilePath)) {
                        FFUseage ffmpegUseage = new FFUseage();
                        // The countDown is deferred to onExit rather than placed after this call,
                        // and a non-zero exit code is only logged, so a failed resample still
                        // counts as done.
                        ffmpegUseage.runAudioResample(mAppContext, rawInfo.rawFilePath, rawInfo.normalFilePath, new ShellGraber() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onExit(int resultCode) {
                                LogUtil.e(TAG, "AudioStdGraber resultCode= " + resultCode);
                                threadSignal.countDown();
                            }

                            @Override
                            public void stdOutput(InputStream stream) {
                            }

                            @Override
                            public void stdError(InputStream stream) {
                            }

                            @Override
                            public void stdErrorExcept() {
                            }
                        });
                    } else {
                        threadSignal.countDown();
                    }
                } else {
                    // Inputs that need no resampling use the raw file directly as their normalized
                    // path.
                    rawInfo.normalFilePath = rawInfo.rawFilePath;
                    threadSignal.countDown();
                }
            } else {
                threadSignal.countDown();
            }
        }
    }

    private class AudioStdGraber extends Shell.StdGraber {
        @Override
        public void onExit(int resultCode) {
            super.onExit(resultCode);
            LogUtil.e(TAG, "AudioStdGraber resultCode= " + resultCode);
        }
    }
}
