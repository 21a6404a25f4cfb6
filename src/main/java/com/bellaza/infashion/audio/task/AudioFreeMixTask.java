/*
 * Mixes several decoded audio slices into one PCM file and then encodes that file to the output
 * path, all on a single worker thread. prepare stores the AudioMixInfo and makes sure an executor
 * is available, and setCallback attaches the result sink. eat then submits a MixCallable and
 * blocks until it returns, so prepare must run before each eat. The callable returns the output
 * path only when mixing and encoding both succeed, and eat turns a null or empty path into
 * onError(-1).
 */
package com.bellaza.infashion.audio.task;

import android.text.TextUtils;

import com.bellaza.infashion.audio.codec.MultiAudioMixer;
import com.bellaza.infashion.audio.codec.Pcm2Mp4Encoder;
import com.bellaza.infashion.lib.util.LogUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class AudioFreeMixTask implements ICookTask<AudioMixInfo> {
    private static final String TAG = "EditVideo";

    /**
     * Single-thread executor; eat shuts it down after every submit, so init recreates it on the
     * next prepare.
     */
    private ExecutorService mExecutorService;

    private AudioMixInfo mAudioMixInfo;

    /**
     * Raw callback; eat passes it the mixed output path as a String on success.
     */
    private ICookCallback mCallback;

    public AudioFreeMixTask() {
    }

    /**
     * Creates a fresh executor when there is none or when the previous eat has already shut it
     * down.
     */
    private void init() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        } else if (mExecutorService.isShutdown()) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public void prepare(AudioMixInfo input) {
        mAudioMixInfo = input;
        init();
    }

    @Override
    public void eat() {

        MixCallable mixCallable = new MixCallable(mAudioMixInfo);
        FutureTask<String> futureTask = new FutureTask<>(mixCallable);
        mExecutorService.submit(futureTask);
        // shutdown still lets the already submitted task run; it only refuses new submissions.
        mExecutorService.shutdown();

        String mixedPath = null;
        try {
            // Blocks the calling thread until mixing and encoding finish, so the callback below
            // fires on that same thread.
            mixedPath = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // An interruption or an exception thrown inside call leaves mixedPath null, which is
        // reported as onError(-1) like any other failure.
        if (mCallback != null) {
            if (!TextUtils.isEmpty(mixedPath)) {
                mCallback.onSuccess(mixedPath);
            } else {
                mCallback.onError(-1);
                LogUtil.e(TAG, "MixCallable execute error!");
            }
        }
    }

    @Override
    public void setCallback(ICookCallback callback) {
        mCallback = callback;
    }


    /**
     * Performs the mix and the encode, returning the output path on success and null on any
     * failure.
     */
    class MixCallable implements Callable<String> {
        AudioMixInfo mixInfo;
        long mHostDurationUs;
        long mHostSize;
        /**
         * Set from onMixError; the check after freeMixLoopRandomAccess returns only sees errors
         * reported before that point.
         */
        boolean mMixFailed;

        public MixCallable(AudioMixInfo mixInfo) {
            this.mixInfo = mixInfo;
            this.mHostDurationUs = mixInfo.hostDurationUs;
            this.mHostSize = mixInfo.hostPcmSize;
        }

        @Override
        public String call() throws Exception {
            String destMixedPath = null;
            // Without slices or without both paths, nothing is mixed and null is returned after a
            // log line.
            if (mixInfo != null && mixInfo.sliceInfos != null && mixInfo.sliceInfos.length > 0) {
                if (!TextUtils.isEmpty(mixInfo.mixAccPath) && !TextUtils.isEmpty(mixInfo.pcmMixTmpPath)) {
                    AudioSliceInfo[] sourcePaths = mAudioMixInfo.sliceInfos;
                    String mixPcmPath = mixInfo.pcmMixTmpPath;
                    try {
                        MultiAudioMixer audioMixer = MultiAudioMixer.createInAudioMixer();
                        audioMixer.setHostInfo(mHostDurationUs, mHostSize);
                        audioMixer.setOnAudioMixListener(new MultiAudioMixer.OnAudioMixListener() {
                            // The temporary PCM file is opened when the listener is built; if it
                            // cannot be opened, the FileNotFoundException is caught below and null
                            // is returned.
                            FileOutputStream fosRawMixAudio = new FileOutputStream(mixPcmPath);

                            @Override
                            public void onMixing(byte[] bytes) throws IOException {
                                // Each block of mixed bytes handed to onMixing is appended to the
                                // temporary PCM file in arrival order.
                                fosRawMixAudio.write(bytes);
                            }

                            @Override
                            public void onMixError(int error) {
                                LogUtil.e(TAG, " onMixError errorCode = " + error);
                                // Marks the failure so call returns null instead of encoding a
                                // partial file.
                                mMixFailed = true;
                                try {
                                    if (fosRawMixAudio != null) {
                                        fosRawMixAudio.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onMixComplete() {
                                LogUtil.e(TAG, " onMixComplete ");
                                try {
                                    if (fosRawMixAudio != null) {
                                        fosRawMixAudio.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Mixes the slice array; the listener above receives its output, errors
                        // and completion.
                        audioMixer.freeMixLoopRandomAccess(sourcePaths);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return destMixedPath;
                    }
                    if (mMixFailed) {
                        return destMixedPath;
                    }

                    //pcm2mp4
                    int mixRes = Pcm2Mp4Encoder.pcm2mp4(mixPcmPath, mixInfo.mixAccPath);
                    LogUtil.e(TAG, "pcm2mp4 res = " + mixRes);
                    // Only a zero result from pcm2mp4 counts as success; any other value leaves
                    // the path null, which eat reports as onError(-1).
                    if (mixRes == 0) {
                        destMixedPath = mixInfo.mixAccPath;
                    }
                } else {
                    LogUtil.e(TAG, "path for mixing empty!");
                }
            } else {
                LogUtil.e(TAG, "source for mix error!");
            }
            return destMixedPath;
        }
    }
}
