/*
 * Re-encodes a recorded video with watermark and filter, mixes its normalized soundtrack with any
 * extra audio tracks, and muxes both into a final video, reporting progress on a 0 to 100 scale.
 * onCreate must run before startRecord: it starts audio extraction and builds mMainHandler, which
 * the rest of the class uses. prepareRecord sets the mute flag and extra tracks that the mixing
 * worker reads. startRecord runs the video redraw while the VideoMixer worker mixes audio in
 * parallel. Each side reports to VideoMixer, and whichever finishes second either muxes them or
 * ends the edit with an error code delivered through onMixFinished and MSG_PROGRESS_END.
 */
package com.bellaza.infashion.edit;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellaza.codec.recoder.MediaConvertor;
import com.bellaza.codec.recoder.RedrawEncoder;
import com.bellaza.codec.recoder.VideoRePresenter;
import com.bellaza.codec.toolkit.CodecUtil;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.audio.task.AudioCookChain;
import com.bellaza.infashion.audio.task.AudioRawInfo;
import com.bellaza.infashion.audio.utils.AudioResample;
import com.bellaza.infashion.audio.utils.MediaFileUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.infashion.publish2.util.FileUtils;
import com.bellaza.lib.comm.video.shell.Executor;
import com.bellaza.lib.comm.video.shell.Shell;
import com.bellaza.lib.comm.video.shell.ffmpeg.MixV1A1;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Video Edit helper <br>
 * 重绘视频（水印、滤镜），并与混音后的音频合成
 * 
 */
public class VideoEditHelper implements IVideoEdit {
	/**
	 * Consulted by every PatchProxy.isSupport check in this class; each anonymous class below
	 * declares its own field of the same name for its own methods.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "EditVideo";

	/**
	 * onEditBegin and onEditFinish are delivered on the main thread through mMainHandler;
	 * onProgress usually is too, but the failure branch of stopRecord calls it directly on
	 * whatever thread invoked stopRecord.
	 */
	public interface OnEditStatusListener {
		void onEditBegin();

        // progress callback [0 - 100]
        void onProgress(int progress);

		// 参数1 最后生成的文件路径，可能为空，此时argv2代表失败原因
		void onEditFinish(String path, int resultCode);
	}

	/**
	 * Stays null unless prepareRecord receives a non-null second argument; mixAudio appends these
	 * tracks after the host track taken from the video itself.
	 */
	private List<AudioRawInfo> mAudioRawInfos;// 需要混入的音乐列表
	private boolean mIsVideoMute; // 视频关闭录音
	private Activity mActivity;
	private String mVideoPath; // 待编辑的视频地址
    /**
     * Milliseconds, read once in the constructor; code that works in microseconds multiplies it by
     * 1000.
     */
    private long mVideoDuration; // 录制的时间
    private int mVideoRotation;
	private String mRecordTmpPath; // 编辑后的视频地址，没声音
	private String mStdAudio; // 标准化后的音频文件
    /**
     * Set when startRecord begins, so stopRecord can measure how long the redraw stage took.
     */
    private long timeStart;
	
	/**
	 * Pending resample of the video's own audio into mStdAudio; the mixer worker blocks on it and
	 * onDestroy cancels it.
	 */
	private Future<Void> mAudioExtractor;

	private OnEditStatusListener mStatusListener;

	private Handler mMainHandler;
	/**
	 * Message codes for mMainHandler: START is never sent here, UPDATE carries an explicit value,
	 * the two AUTO codes keep advancing themselves on a timer, and END delivers the result.
	 */
	private final int MSG_PROGRESS_START = 1;
	private final int MSG_PROGRESS_UPDATE = 2;
	private final int MSG_PROGRESS_END = 3;
	private final int MSG_PROGRESS_UPDATE_AUTO_ONE = 4;
	private final int MSG_PROGRESS_UPDATE_AUTO_TWO = 5;
	/**
	 * Progress bands: 0 to 32 follows the redraw, 32 to 64 advances automatically while audio
	 * mixing may still run, 64 to 97 advances automatically during the final mux, and 100 is sent
	 * at the end.
	 */
	private final int PROGRESS_MAX = 100;
	private final int PROGRESS_STAGE = 32;
	private int DURATION_PROGRESS_UPDATE = 600; // 进度条更新时间间隔
	/**
	 * Points added per automatic tick; the starting value of 2 applies only until stopRecord
	 * recomputes it from the measured redraw time.
	 */
	private float progressStep = 2;

    /**
     * A new mixer is created by every startRecord and used again from stopRecord, which the redraw
     * listener's onFinish callback can call.
     */
    private volatile VideoMixer mVideoMixer;

	/**
	 * Reads duration and rotation from the source file, then prepares the worker pool and the
	 * ffmpeg shell used later by mixAudio and mixVA.
	 */
	VideoEditHelper(Activity activity, String videoPath) {

		this.mActivity = activity;
		this.mVideoPath = videoPath;
		this.mVideoDuration = CodecUtil.getMediaDuration(videoPath);
		this.mVideoRotation = CodecUtil.getMediaRotation(videoPath);
		long currTime = System.currentTimeMillis();
		// Needed before mixAudio, which runs through Executor.runWorker; onDestroy calls
		// shutDownAllWorker.
		Executor.initWorker();
		try {
			// An IOException is only printed, so construction still finishes even if the shell
			// could not be set up.
			Shell.initShell(mActivity, "ffmpeg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtil.e(TAG, "init shell cost "
				+ (System.currentTimeMillis() - currTime));
	}

	void setStatusListener(OnEditStatusListener statusListener) {
		this.mStatusListener = statusListener;
	}

	/**
	 * Starts resampling the source video's audio into a temporary normalized file and returns at
	 * once, keeping the Future; mixAudio calls it a second time if the first run left no file.
	 */
	private void extractAudio() {
        // When PatchProxy reports support for this method, the call is handed to accessDispatch
        // and the normal body does not run; the same check opens every method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8150, new Class[0], Void.TYPE);
        } else {
            mStdAudio = MediaFileUtil.getNormAudioTmpPath(this.mVideoPath);
            AudioResample audioResample = new AudioResample();
            mAudioExtractor = audioResample.resample(this.mVideoPath, mStdAudio);
        }
    }

	@Override
	public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8151, new Class[0], Void.TYPE);
        } else {
            extractAudio();
            // Bound to the main looper, so every listener call made from these messages runs on
            // the UI thread regardless of which thread sent the message.
            mMainHandler = new Handler(Looper.getMainLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 8157, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 8157, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_PROGRESS_END: {
                            LogUtil.i(TAG, "mCircleProgress + MSG_PROGRESS_END");
                            // Cancels both self-repeating progress chains so no tick arrives after
                            // the result is reported.
                            mMainHandler.removeMessages(MSG_PROGRESS_UPDATE_AUTO_ONE);
                            mMainHandler.removeMessages(MSG_PROGRESS_UPDATE_AUTO_TWO);
                            if (mStatusListener == null) {
                                return;
                            }
                            // A null path becomes an empty string; arg2 carries 0 on success or a
                            // negative failure code.
                            String path = msg.obj != null ? (String) msg.obj : "";
                            mStatusListener.onEditFinish(path, msg.arg2);
                            break;
                        }
                        case MSG_PROGRESS_UPDATE: {
                            if (mStatusListener != null) {
                                mStatusListener.onProgress(msg.arg1);
                            }
                            break;
                        }
                        case MSG_PROGRESS_UPDATE_AUTO_ONE: {
                            // Advances by progressStep but at least by 1 per tick; with
                            // progressStep 0.4 and arg1 40 the result is max(41, 40) = 41, with
                            // progressStep 3.5 it is max(41, 43) = 43.
                            int currProgress = Math.max(msg.arg1 + 1, (int) (msg.arg1 + progressStep));
                            if (mStatusListener != null) {
                                mStatusListener.onProgress(currProgress);
                            }
                            // The chain stops once the value reaches 64, the top of the second
                            // band, unless AUTO_TWO takes over first.
                            if (currProgress < PROGRESS_STAGE * 2) {
                                Message msgNext = Message.obtain();
                                msgNext.what = MSG_PROGRESS_UPDATE_AUTO_ONE;
                                msgNext.arg1 = currProgress;
                                sendMessageDelayed(msgNext, DURATION_PROGRESS_UPDATE);
                            }
                            break;
                        }
                        case MSG_PROGRESS_UPDATE_AUTO_TWO: {
                            // Stops any remaining second-band chain so only one timer drives the
                            // bar during the mux.
                            removeMessages(MSG_PROGRESS_UPDATE_AUTO_ONE);
                            int currProgress = Math.max(msg.arg1 + 1, (int) (msg.arg1 + progressStep));
                            if (mStatusListener != null) {
                                mStatusListener.onProgress(currProgress);
                            }
                            // Stops below 100 so that only the end of the mux reports completion.
                            if (currProgress < 97) {
                                Message msgNext = Message.obtain();
                                msgNext.what = MSG_PROGRESS_UPDATE_AUTO_TWO;
                                msgNext.arg1 = currProgress;
                                sendMessageDelayed(msgNext, DURATION_PROGRESS_UPDATE);
                            }
                            break;
                        }
                    }
                }
            };
        }
    }

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	/**
	 * Expects onCreate to have run, since mMainHandler is used without a null check.
	 */
	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8152, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8152, new Class[0], Void.TYPE);
			return;
		}
        // 取消分离声音任务，删除声音文件
        if (null != mAudioExtractor) {
            // Passing true interrupts the resample if it is still running.
            mAudioExtractor.cancel(true);
        }
        if (FileUtils.isFileExist(mStdAudio)) {
            FileUtils.delete(mStdAudio);
        }
        // 删除编辑后的临时视频
        if (FileUtils.isFileExist(mRecordTmpPath)) {
            FileUtils.delete(mRecordTmpPath);
        }
        // Stops the worker pool started in the constructor, which includes the mixer task if it is
        // still running.
        Executor.shutDownAllWorker();
        mMainHandler.removeCallbacksAndMessages(null);


    }

	@Override
	public void prepareRecord(Object... obj) {
		if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 8153, new Class[]{Object[].class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 8153, new Class[]{Object[].class}, Void.TYPE);
			return;
		}
		try {
			mIsVideoMute = (boolean) obj[0];
			if (obj.length > 1 && obj[1] != null) {
				// Unchecked cast; a missing or null second argument keeps any list set earlier.
				mAudioRawInfos = (List<AudioRawInfo>) obj[1];
			}
		} catch (Exception e) {
			e.getMessage();
			LogUtil.e(TAG, "prepareRecord obj error");
		}
	}

	@Override
	public void startRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8154, new Class[0], Void.TYPE);
            return;
        }
        if (mStatusListener != null) {
            mMainHandler.post(new Runnable(){
				public static ChangeQuickRedirect changeQuickRedirect;

				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8158, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8158, new Class[0], Void.TYPE);
						return;
					}
					mStatusListener.onEditBegin();
				}
            });
        }

        timeStart = System.currentTimeMillis();
		LogUtil.e(TAG, "TIME startRecord at " + System.currentTimeMillis());
        // The VideoMixer constructor immediately queues mixAudio on a worker, so audio work starts
        // before the redraw does.
        mVideoMixer = new VideoMixer();

		mRecordTmpPath = MediaFileUtil.getVideoTmpPath();

        RedrawEncoder.RedrawConfig config = new RedrawEncoder.RedrawConfig();
		config.enableMark = true;// 不想合成水印，请设置为false
        config.appContext = mActivity.getApplicationContext();
		config.enableFilter = true;  // 不想合成滤镜，请设置为false
        config.mTools = SingtonFilterTool.INSTANCE().getValue();
        // Only the video track is redrawn; the soundtrack reaches the final file through the
        // mixer's mux step.
        config.trackType = RedrawEncoder.REDRAW_TRACK_TYPE.VIDEO_ONLY;

        try {

            List<MediaConvertor.VideoCropItem> videoCropItems = new ArrayList<>();
            MediaConvertor.VideoCropItem videoCropItem = new MediaConvertor.VideoCropItem();
            videoCropItem.uri = mVideoPath;
            videoCropItem.startPts = 0; // 合成单位都是微秒
            // Covers the whole clip; for a 10000 ms video endPts is 10,000,000 microseconds.
            videoCropItem.endPts = mVideoDuration * 1000;
            videoCropItems.add(videoCropItem);

            // The printer bitmap and type for the activity supply the watermark drawn into each
            // frame.
            VideoRePresenter videoRePresenter = new VideoRePresenter(videoCropItems,
                    mRecordTmpPath,
                    PrinterUtil.getCurrentPrinterBitmap(mActivity),
                    PrinterUtil.getCurrentPrinterType(mActivity),
                    new MediaConvertor.ConvertListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProcess(long pts) {
							if (PatchProxy.isSupport(new Object[]{new Long(pts)}, this, changeQuickRedirect, false, 8159, new Class[]{long.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{new Long(pts)}, this, changeQuickRedirect, false, 8159, new Class[]{long.class}, Void.TYPE);
								return;
							}
                            // Maps redraw position into the first band: for a 10000 ms video at
                            // pts 5,000,000 microseconds, 5,000,000 / 10,000,000 * 32 = 16.
                            int progress = (int) ((float) pts / (mVideoDuration * 1000L) * PROGRESS_STAGE);
                            LogUtil.d(TAG, "onProcess VideoRePresenter pts= " + pts + ", progress= " + progress);
							Message msg = Message.obtain();
							msg.what = MSG_PROGRESS_UPDATE;
							msg.arg1 = progress;
							mMainHandler.sendMessage(msg);
                        }

                        @Override
                        public void onFinish(boolean isSuccess, int reason) {
                            if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Integer(reason)}, this, changeQuickRedirect, false, 8160, new Class[]{boolean.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Integer(reason)}, this, changeQuickRedirect, false, 8160, new Class[]{boolean.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            // Success is reported with code 0; on failure the redraw's own reason
                            // code is passed on.
                            if (isSuccess) {
                                stopRecord(true, 0);
                            } else {
                                stopRecord(false, reason);
                            }
                        }

					}
            );

            videoRePresenter.setVideoRotation(mVideoRotation);
            videoRePresenter.setRedrawConfig(config);
            videoRePresenter.start();
		} catch (Exception e) {
			e.printStackTrace();
            stopRecord(false, -103);
        }
    }

	/**
	 * 视频录制完成
	 */
	private void stopRecord(final boolean isSuccess, int resultCode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Integer(resultCode)}, this, changeQuickRedirect, false, 8155, new Class[]{boolean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Integer(resultCode)}, this, changeQuickRedirect, false, 8155, new Class[]{boolean.class, Integer.TYPE}, Void.TYPE);
            return;
        }

		LogUtil.e(TAG, "TIME stopRecord at " + System.currentTimeMillis() + ", isSuccess= " + isSuccess);
        // Sizes the automatic ticks so that the second band lasts about as long as the redraw did:
        // if the redraw took 9600 ms, progressStep is 32 * 600 / 9600 = 2, and 16 ticks of 600 ms
        // cover the 32 points.
        long deltaOneThird = System.currentTimeMillis() - timeStart;
        progressStep = (PROGRESS_STAGE * DURATION_PROGRESS_UPDATE * 1.0f) /
                (deltaOneThird);
        LogUtil.e(TAG, "TIME deltaOneThird=  " + deltaOneThird + ", progressStep= " + progressStep);
        // Only success hands the video to the mixer. On failure the mixer only discards its
        // audio, so the edit ends here instead.
        if (isSuccess) {
            // If audio is already done this call triggers the mux at once; otherwise the audio
            // worker's onAudioFinish will.
            mVideoMixer.onVideoFinish(mRecordTmpPath);
            // 视频已完成，从 PROGRESS_STAGE 开始自动累计进度
            Message msgAudioTemp = Message.obtain();
            msgAudioTemp.what = MSG_PROGRESS_UPDATE_AUTO_ONE;
            msgAudioTemp.arg1 = PROGRESS_STAGE;
            mMainHandler.sendMessage(msgAudioTemp);
		} else {
			// Set before onVideoFinish so that, whichever side finishes last, mergeIfFinished only
			// removes the mixed audio and never calls onMixFinished.
			mVideoMixer.videoFailed = true;
			mVideoMixer.onVideoFinish(null);
			// 删除编辑后的临时视频
			if (FileUtils.isFileExist(mRecordTmpPath)) {
                FileUtils.delete(mRecordTmpPath);
            }

			if (mStatusListener != null) {
				// Called directly here rather than through mMainHandler, so it runs on the thread
				// that reached stopRecord.
				mStatusListener.onProgress(PROGRESS_MAX);
			}
			Message msg = Message.obtain();
			msg.what = MSG_PROGRESS_END;
			msg.obj = "";
			// Message.obtain leaves arg2 at 0, so only non-zero codes need setting.
			if (resultCode != 0) {
				msg.arg2 = resultCode;
			}
			mMainHandler.sendMessageDelayed(msg, DURATION_PROGRESS_UPDATE);
		}
	}

    /**
     * Joins the two parallel tasks: the redraw reports through onVideoFinish and the audio worker
     * through onAudioFinish, and taskCount starts at 2 so that only the second report acts on both
     * results.
     */
    class VideoMixer {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
		 * Task count
		 */
        final AtomicInteger taskCount = new AtomicInteger(2);

        /**
		 * Temp video without audio.
		 */
        String video;

        /**
		 * Formated audio.
		 */
        String audio;

        // 混音之后的视频成品
		String finalVideo;

        /**
		 * Set when the redraw failed and the edit already ended in stopRecord.
		 */
        volatile boolean videoFailed;

        /**
         * finalVideo is chosen up front, and audio mixing starts as soon as the mixer is built.
         */
        VideoMixer() {
            finalVideo = MediaFileUtil.getOutputVideoPath();
            LogUtil.e(TAG, "mixAudio begin = , curr = "
                    + System.currentTimeMillis() / 1000);
            mixAudio();
        }

        /**
         * Starts the ffmpeg mux of the silent video and the mixed audio into the output path; the
         * result arrives later in onExit.
         */
        void mixVA(String videoFile, String audioFile, String outputVABgVideo) {
            if (PatchProxy.isSupport(new Object[]{videoFile, audioFile, outputVABgVideo}, this, changeQuickRedirect, false, 8162, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{videoFile, audioFile, outputVABgVideo}, this, changeQuickRedirect, false, 8162, new Class[]{String.class, String.class, String.class}, Void.TYPE);
                return;
            }

            LogUtil.e(TAG, "TIME mixVA at " + System.currentTimeMillis());
            final String video = videoFile;
            final String audio = audioFile;
            final String output = outputVABgVideo;

            MixV1A1 mixV1A1 = new MixV1A1(video, audio, output);
            // exec does not block here: the bar is moved to the third band right after, and onExit
            // delivers the shell's exit value later.
            new Shell().exec(mixV1A1, new Shell.StdGraber() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExit(int value) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 8167, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 8167, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    super.onExit(value);
                    // Both inputs are removed whatever the exit value, and onMixFinished then
                    // deletes the output if the value is non-zero.
                    MediaFileUtil.deleteFileByPath(video);
                    MediaFileUtil.deleteFileByPath(audio);
                    onMixFinished(output, value);
                }
            });

            // 音视频合成已启动，取消上一阶段的进度，从 PROGRESS_STAGE * 2 开始累计。
            Message msgVideoTemp = Message.obtain();
            msgVideoTemp.what = MSG_PROGRESS_UPDATE_AUTO_TWO;
            msgVideoTemp.arg1 = PROGRESS_STAGE * 2;
            mMainHandler.sendMessage(msgVideoTemp);
        }

        /**
         * On a worker thread, waits for extraction, builds the track list with the video's own
         * audio first, mixes it over the full video length, and reports the output path to
         * onAudioFinish.
         */
        void mixAudio() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8163, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8163, new Class[0], Void.TYPE);
                return;
            }
            Executor.runWorker(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8168, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8168, new Class[0], Void.TYPE);
                        return;
                    }
                    // wait until extract task finish.
                    try {
                        // Blocks this worker until the resample finishes; failure, cancellation or
                        // interruption ends audio work with a null path.
                        mAudioExtractor.get();
                        // A finished resample that left no file is retried once, again waiting for
                        // it; a second miss is not retried.
                        if (!FileUtils.isFileExist(mStdAudio)) {
                            LogUtil.e(TAG, "extractAudio second time~~");
                            mAudioExtractor.cancel(true);
                            extractAudio();
                            mAudioExtractor.get();
                        }
					} catch (Exception e) {
						LogUtil.e(TAG, " mAudioExtractor.get(), Exception= "
								+ e.getMessage());
						e.printStackTrace();
						onAudioFinish(null);
						return;
					}
                    long totalDurationUS = CodecUtil
                            .getMediaDuration(mVideoPath) * 1000;
                    AudioCookChain cookChain = new AudioCookChain(mActivity);
                    List<AudioRawInfo> aris = new ArrayList<>();
                    final AudioRawInfo ari = new AudioRawInfo();
                    ari.rawFilePath = mStdAudio;
                    ari.isHostSource = true;
                    // Muting keeps the host track in the mix at volume 0, so its length still sets
                    // the timeline.
                    ari.volumeRatio = mIsVideoMute ? 0f : 1f;
                    ari.startUs = 0;
                    ari.playDuration = totalDurationUS;
                    ari.endUs = ari.startUs + ari.playDuration;
                    aris.add(ari);
                    if (mAudioRawInfos != null) {
                        aris.addAll(mAudioRawInfos);
                    }
                    String outputAudio = MediaFileUtil.getMixAudioMp4Path();
                    cookChain.setMixSource(aris, totalDurationUS, outputAudio);
                    // The result is only logged; whether the output file exists is what
                    // mergeIfFinished checks.
                    boolean ret = cookChain.goCook() == 0;
                    LogUtil.e(TAG, "cookChain result: " + ret + ", curr = "
                            + System.currentTimeMillis() / 1000);
                    onAudioFinish(outputAudio);
                }
            });
        }

        /**
         * Receives the temp video path on success or null on failure.
         */
        void onVideoFinish(String videoPath) {
            if (PatchProxy.isSupport(new Object[]{videoPath}, this, changeQuickRedirect, false, 8164, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{videoPath}, this, changeQuickRedirect, false, 8164, new Class[]{String.class}, Void.TYPE);
                return;
            }

            video = videoPath;
            LogUtil.e(TAG, "TIME onVideoFinish at " + System.currentTimeMillis());
            mergeIfFinished();

        }

        void onAudioFinish(String audioPath) {
            if (PatchProxy.isSupport(new Object[]{audioPath}, this, changeQuickRedirect, false, 8165, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{audioPath}, this, changeQuickRedirect, false, 8165, new Class[]{String.class}, Void.TYPE);
                return;
            }

            audio = audioPath;
            LogUtil.e(TAG, "TIME onAudioFinish at " + System.currentTimeMillis());
            mergeIfFinished();
        }

        /**
         * Only the call that takes taskCount to 0 proceeds, so the mux or error report happens
         * once even though the two reports come from different threads.
         */
        void mergeIfFinished() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8166, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8166, new Class[0], Void.TYPE);
                return;
            }

            LogUtil.e(TAG, "mergeIfFinished taskCount= " + (taskCount.get() - 1));
            if (taskCount.decrementAndGet() == 0) {
                // The failure branch of stopRecord has already scheduled the end message, so only
                // the leftover audio is removed.
                if (videoFailed) {
                    if (MediaFileUtil.isFileExist(audio)) {
                        MediaFileUtil.deleteFileByPath(audio);
                    }
                    return;
                }
                // Codes when the mux cannot run: -100 means audio without video, -101 video
                // without audio, -102 neither file.
                if (MediaFileUtil.isFileExist(audio) && MediaFileUtil.isFileExist(video)) {
                    mixVA(video, audio, finalVideo);
                } else if (MediaFileUtil.isFileExist(audio) && !MediaFileUtil.isFileExist(video)) {
                    onMixFinished(null, -100);
                } else if (!MediaFileUtil.isFileExist(audio) && MediaFileUtil.isFileExist(video)) {
                    onMixFinished(null, -101);
                } else if (!MediaFileUtil.isFileExist(audio) && !MediaFileUtil.isFileExist(video)) {
                    onMixFinished(null, -102);
                }
            }
        }

	}

	// 视频合成完成回调
	private void onMixFinished(final String filePath, final int resultCode) {

		// Final step for every path that reaches the mixer result: removes the normalized audio
		// and temp video, deletes the output when resultCode is non-zero, posts progress 100, then
		// after one tick interval sends END with the path and code.
		if (PatchProxy.isSupport(new Object[]{filePath, new Integer(resultCode)}, this, changeQuickRedirect, false, 8156, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{filePath, new Integer(resultCode)}, this, changeQuickRedirect, false, 8156, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
			return;
		}
        LogUtil.e(TAG,
                "TIME onMixFinished at " + System.currentTimeMillis()
                        + " onMixFinished  resultCode = " + resultCode);

        // 删除声音文件
        if (FileUtils.isFileExist(mStdAudio)) {
            FileUtils.delete(mStdAudio);
        }
        // 删除编辑后的临时视频
        if (FileUtils.isFileExist(mRecordTmpPath)) {
            FileUtils.delete(mRecordTmpPath);
        }
        // Code 0 keeps the output; any other code, including a non-zero ffmpeg exit value, removes
        // whatever was written.
        if (resultCode != 0 && FileUtils.isFileExist(filePath)) {
            FileUtils.delete(filePath);
        }
        if (mStatusListener != null) {
            mMainHandler.post(new Runnable(){
				public static ChangeQuickRedirect changeQuickRedirect;

				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8161, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8161, new Class[0], Void.TYPE);
						return;
					}
					mStatusListener.onProgress(PROGRESS_MAX);
				}
            });
        }

        // Sent with a delay after the posted progress 100, so the listener sees the bar complete
        // before onEditFinish.
        Message msg = Message.obtain();
        msg.what = MSG_PROGRESS_END;
        msg.obj = filePath;
        msg.arg2 = resultCode;
        mMainHandler.sendMessageDelayed(msg, DURATION_PROGRESS_UPDATE);
    }

}
