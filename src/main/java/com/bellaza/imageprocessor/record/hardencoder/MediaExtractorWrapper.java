/*
 * Copies the video stream of an MP4 into a new file beside it, either with no audio track or with
 * a silent clip from the app's raw resources repeated under it. Both public methods work on a new
 * thread: they point MediaExtractors at the sources, add tracks to a MediaMuxer, start it, copy
 * video samples with their own flags and times, and report to IRecorder.ChangeListener with the
 * output path or a failure. The two extractors are made once in the constructor and released at
 * the end of each method. Track indices and buffer sizes are fields that the track scan fills
 * before the copy loops read them.
 */
package com.bellaza.imageprocessor.record.hardencoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bellaza.codec.toolkit.CodecUtil;
import com.bellaza.imageprocessor.record.IRecorder;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.core.imageprocessor.R;

import java.nio.ByteBuffer;

/**
 * Annotated for API 18, the level at which MediaMuxer and its setOrientationHint became available.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaExtractorWrapper {
    /**
     * Muxer track indices returned by addTrack; -1 until a track has been added.
     */
    private int outputVideoTrack = -1;
    private int outputAudioTrack = -1;//输出视频音频轨道
    private int sourceAudioTrack = 0;//原始视频音频轨道
    /**
     * Index in videoExtractor of the video track to copy; the scan keeps the last video track it
     * finds.
     */
    private int sourceVideoTrack = 0;//原始视频轨道
    /**
     * Written only by changeToMute's video loop and then used there as the stop point for the
     * audio loop; starts at 0.
     */
    long videoDuration;

    private MediaExtractor videoExtractor;
    private MediaExtractor audioExtractor;
    private MediaMuxer muxer;

    /**
     * Scratch holder for the MIME type of the track being scanned; each scan overwrites it.
     */
    private String trackMimeType;

    /**
     * Taken from KEY_MAX_INPUT_SIZE of the chosen tracks and used as the capacity of the read
     * buffers, so one sample must fit in this many bytes.
     */
    private int maxVideoInputSize = 0;
    private int maxAudioInputSize = 0;

    /**
     * Both extractors start with no data source; each method sets the sources it needs and
     * releases both extractors when it ends.
     */
    public MediaExtractorWrapper() {
        videoExtractor = new MediaExtractor();
        audioExtractor = new MediaExtractor();
    }

    /**
     * 去除音频操作
     *
     * @param path 输入文件路径
     */
    public void changeToNoVoice(final String path, final IRecorder.ChangeListener changeListener) {
        // The work runs on a new thread so the caller returns at once; the listener is called from
        // that thread, not from the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extension is cut at the last dot, e.g. "/sdcard/clip.mp4" becomes
                // "/sdcard/clip_novoice.mp4".
                String outPath = path.substring(0, path.lastIndexOf(".")) + "_novoice.mp4";

                int rotate = CodecUtil.getMediaRotation(path);

                // Only setup is inside the try: a failure here releases whatever exists, including
                // audioExtractor which has no source in this method, and reports fail.
                try {
                    videoExtractor.setDataSource(path);
                    muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (videoExtractor != null) {
                        videoExtractor.release();
                    }
                    if (audioExtractor != null) {
                        audioExtractor.release();
                    }
                    if (muxer != null) {
                        muxer.release();
                    }
                    if (changeListener != null) {
                        changeListener.fail();
                    }
                    return;
                }
                int videoTrackCount = videoExtractor.getTrackCount();
                if (videoTrackCount > 0) {
                    //初始化媒体信息，并且获取MediaMuxer准备
                    for (int i = 0; i < videoTrackCount; i++) {
                        MediaFormat mediaFormat = videoExtractor.getTrackFormat(i);
                        trackMimeType = mediaFormat.getString(MediaFormat.KEY_MIME);
                        if (trackMimeType != null && trackMimeType.startsWith("video/")) {
                            sourceVideoTrack = i;
                            // Every video track found is added to the muxer, while samples are
                            // copied only from the last one.
                            outputVideoTrack = muxer.addTrack(mediaFormat);
                            maxVideoInputSize = mediaFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                            if (Build.VERSION.SDK_INT >= 18) {
                                muxer.setOrientationHint(rotate);
                            }
                        }
                    }
                    ByteBuffer videobuffer = ByteBuffer.allocate(maxVideoInputSize);

                    // MediaMuxer needs all addTrack calls, and the orientation hint, before
                    // start(), so start comes after the scan.
                    muxer.start();
                    videoExtractor.selectTrack(sourceVideoTrack);
                    final MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
                    videoBufferInfo.presentationTimeUs = 0;
                    while (true) { //循环读取视频帧
                        // readSampleData writes the current sample at offset 0 and returns its
                        // size, or a negative value once no samples remain.
                        int sampleSize = videoExtractor.readSampleData(videobuffer, 0);
                        if (sampleSize < 0) {
                            //如果小于0 代表文件已经读完
                            videoExtractor.unselectTrack(sourceVideoTrack);
                            break;
                        }
                        // 获取帧的flag和pts
                        int flag = videoExtractor.getSampleFlags();
                        long pts = videoExtractor.getSampleTime();
                        // Flags and time are read before advance(), because they describe the
                        // current sample and advance moves to the next one.
                        videoExtractor.advance();
                        // 写入读取的视频数据
                        videoBufferInfo.offset = 0;
                        videoBufferInfo.size = sampleSize;
                        // On models matched by the two checks each sample is sent with 8 extra
                        // zero bytes: clear sets the limit to capacity, the position moves past
                        // the sample, the zeros are written, and flip leaves position 0 and limit
                        // sampleSize + 8. The buffer needs room for those 8 bytes beyond the
                        // sample.
                        if (isHuaWei_mate8() || isHuaWei_P9()) {
                            videoBufferInfo.size += 8;
                            videobuffer.clear();
                            videobuffer.position(sampleSize);
                            videobuffer.put(new byte[8]);
                            videobuffer.flip();
                        }
                        videoBufferInfo.flags = flag;
                        // This is set before the write, so each sample carries its own time.
                        videoBufferInfo.presentationTimeUs = pts;// 计算当前帧的位置
                        muxer.writeSampleData(outputVideoTrack, videobuffer, videoBufferInfo);
                    }

                    // stop() finalizes the MP4 before release(); on this path the extractors are
                    // also set to null after release.
                    muxer.stop();
                    muxer.release();
                    videoExtractor.release();
                    videoExtractor = null;
                    audioExtractor.release();
                    audioExtractor = null;
                    changeListener.success(outPath);
                } else {
                    // A source with no tracks: everything is released and only a failure is
                    // reported.
                    videoExtractor.release();
                    audioExtractor.release();
                    muxer.release();
                    if (changeListener != null) {
                        changeListener.fail();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns true only when Build.MANUFACTURER is non-empty and Build.MODEL contains the
     * substring below; the manufacturer value itself is never compared.
     */
    public static final boolean isHuaWei_mate8() {
        String model = "HUAWEI NXT";
        String modelMANUFACTURER = Build.MANUFACTURER;
        String modelModel = Build.MODEL;
        if (TextUtils.isEmpty(modelMANUFACTURER)) {
            return false;
        }
        if (modelModel.contains(model)) {
            return true;
        }

        return false;
    }

    /**
     * Same test as isHuaWei_mate8 with a different model substring.
     */
    public static final boolean isHuaWei_P9() {
        String model = "EVA-";
        String modelMANUFACTURER = Build.MANUFACTURER;
        String modelModel = Build.MODEL;
        if (TextUtils.isEmpty(modelMANUFACTURER)) {
            return false;
        }
        if (modelModel.contains(model)) {
            return true;
        }

        return false;
    }


    /**
     * 转成静音操作
     *
     * @param context 上下文环境
     * @param path    输入文件路径
     */
    public void changeToMute(final Context context, final String path, final IRecorder.ChangeListener changeListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both methods derive the same output name from the input path.
                String outPath = path.substring(0, path.lastIndexOf(".")) + "_novoice.mp4";

                // The silent source is a raw resource addressed through an android.resource URI
                // made of the package name and the resource id.
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.novoice);

                // 获取视频文件的角度
                int rotate = CodecUtil.getMediaRotation(path);
                try {
                    videoExtractor.setDataSource(path);
                    // The null argument means no request headers for this URI.
                    audioExtractor.setDataSource(context, uri, null);

                    muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (videoExtractor != null) {
                        videoExtractor.release();
                    }
                    if (audioExtractor != null) {
                        audioExtractor.release();
                    }
                    if (muxer != null) {
                        muxer.release();
                    }
                    if (changeListener != null) {
                        changeListener.fail();
                    }
                    LogUtil.e("InVideoMute", "fail 0 ");
                    return;
                }
                int videoTrackCount = videoExtractor.getTrackCount();

                // Each early exit below releases all three objects and reports fail, with a
                // distinct log tag number per cause.
                if (videoTrackCount <= 0) {
                    // 视频处理失败，提前结束
                    if (videoExtractor != null) {
                        videoExtractor.release();
                    }
                    if (audioExtractor != null) {
                        audioExtractor.release();
                    }
                    if (muxer != null) {
                        muxer.release();
                    }
                    if (changeListener != null) {
                        changeListener.fail();
                    }
                    LogUtil.e("InVideoMute", "fail 1 ");
                    return;
                }

                int audioTrackCount = audioExtractor.getTrackCount();

                if (audioTrackCount <= 0) {
                    // 静音音频处理失败，提前结束
                    if (videoExtractor != null) {
                        videoExtractor.release();
                    }
                    if (audioExtractor != null) {
                        audioExtractor.release();
                    }
                    if (muxer != null) {
                        muxer.release();
                    }
                    if (changeListener != null) {
                        changeListener.fail();
                    }
                    LogUtil.e("InVideoMute", "fail 2 ");
                    return;
                }

                // From here any exception, such as getInteger throwing when a format lacks
                // KEY_MAX_INPUT_SIZE, is reported as fail; finally still releases everything.
                try {
                    //初始化媒体信息，并且获取MediaMuxer准备
                    for (int i = 0; i < videoTrackCount; i++) {
                        MediaFormat mediaFormat = videoExtractor.getTrackFormat(i);
                        trackMimeType = mediaFormat.getString(MediaFormat.KEY_MIME);
                        if (trackMimeType != null && trackMimeType.startsWith("video/")) {
                            sourceVideoTrack = i;
                            outputVideoTrack = muxer.addTrack(mediaFormat);
                            maxVideoInputSize = mediaFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                            if (Build.VERSION.SDK_INT >= 18) {
                                muxer.setOrientationHint(rotate);
                            }
                        }

                        if (trackMimeType != null && trackMimeType.startsWith("audio/")) {
                            sourceAudioTrack = i;
                        }
                    }

                    // The last audio track in the silent clip is used, and its max input size
                    // sizes the audio buffer.
                    int targetTrack = -1;

                    for (int i = 0; i < audioTrackCount; i++) {
                        MediaFormat mediaFormat = audioExtractor.getTrackFormat(i);
                        trackMimeType = mediaFormat.getString(MediaFormat.KEY_MIME);

                        if (trackMimeType != null && trackMimeType.startsWith("audio/")) {
                            maxAudioInputSize = mediaFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                            targetTrack = i;
                        }
                    }

                    // Added before start(), together with the video track, as the muxer requires.
                    outputAudioTrack = muxer.addTrack(audioExtractor.getTrackFormat(targetTrack));

                    ByteBuffer videoBuffer = ByteBuffer.allocate(maxVideoInputSize);

                    muxer.start();
                    videoExtractor.selectTrack(sourceVideoTrack);
                    final MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
                    videoBufferInfo.presentationTimeUs = 0;
                    // Rewinds to the sync sample at or before time 0 so the copy starts from the
                    // first frame.
                    videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    while (true) { //循环读取视频帧
                        int sampleSize = videoExtractor.readSampleData(videoBuffer, 0);
                        LogUtil.d("InVideoMute", "sampleSize= " + sampleSize);

                        if (sampleSize < 0) {
                            //如果小于0 代表文件已经读完
                            videoExtractor.unselectTrack(sourceVideoTrack);
                            LogUtil.d("InVideoMute", "videoDuration= " + videoDuration);
                            break;
                        }

                        // 获取帧的flag和pts
                        int flag = videoExtractor.getSampleFlags();
                        long pts = videoExtractor.getSampleTime();
                        videoExtractor.advance();
                        // 写入读取的视频数据
                        videoBufferInfo.offset = 0;
                        videoBufferInfo.size = sampleSize;
                        if (isHuaWei_mate8() || isHuaWei_P9()) {
                            videoBufferInfo.size += 8;
                            videoBuffer.clear();
                            videoBuffer.position(sampleSize);
                            videoBuffer.put(new byte[8]);
                            videoBuffer.flip();
                        }

                        videoBufferInfo.flags = flag;
                        videoBufferInfo.presentationTimeUs = pts;// 计算当前帧的位置
                        muxer.writeSampleData(outputVideoTrack, videoBuffer, videoBufferInfo);
                        // The time is set before the write, so each sample carries its own
                        // time. videoDuration ends as the time of the last sample read.
                        videoDuration = videoBufferInfo.presentationTimeUs;
                    }


                    // The audio copy starts only after the video loop, because it stops at
                    // videoDuration, which only the finished video loop supplies.
                    ByteBuffer audioBuffer = ByteBuffer.allocate(maxAudioInputSize);
                    audioExtractor.selectTrack(targetTrack);
                    final MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();

                    // readSampleData does not move the extractor, so this read and the next see
                    // the same first sample; only advance() steps forward. If that sample's flags
                    // equal SAMPLE_FLAG_SYNC exactly, one advance skips it, and time1 and time2
                    // come from the next two samples.
                    int sampleSizeAudio = audioExtractor.readSampleData(audioBuffer, 0);
                    LogUtil.e("InVideoMute", "sampleSizeAudio header = " + sampleSizeAudio);
                    long interval = 100;
                    sampleSizeAudio = audioExtractor.readSampleData(audioBuffer, 0);
                    if (audioExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                        audioExtractor.advance();
                    }
                    sampleSizeAudio = audioExtractor.readSampleData(audioBuffer, 0);
                    long time1 = audioExtractor.getSampleTime();
                    audioExtractor.advance();
                    sampleSizeAudio = audioExtractor.readSampleData(audioBuffer, 0);
                    long time2 = audioExtractor.getSampleTime();
                    // The spacing of two neighbouring samples becomes the step for output
                    // timestamps, e.g. times 23220 and 46440 give an interval of 23220 µs.
                    interval = Math.abs(time2 - time1);
                    // Rewinds after the probe so the copy loop reads from the start of the clip.
                    audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

                    long currtPts = 0;
                    // Nothing in this loop calls advance(), so each pass reads the sample at the
                    // position left by the last seek and writes it again with a later timestamp.
                    // With videoDuration 3000000 and interval 23220, 129 writes reach 2995380, the
                    // 130th reaches 3018600, and the next pass stops.
                    while (true) { //循环读取音频帧
                        sampleSizeAudio = audioExtractor.readSampleData(audioBuffer, 0);
                        LogUtil.d("InVideoMute", "Audio sampleSize= " + sampleSizeAudio);
                        if (sampleSizeAudio < 0) {
                            //如果小于0 代表文件已经读完
                            audioExtractor.unselectTrack(targetTrack);
                            if (currtPts >= videoDuration) {
                                LogUtil.i("InVideoMute", "currtPts >= videoDuration - 1000 " + currtPts + ", videoDuration= " + videoDuration);
                                audioExtractor.unselectTrack(targetTrack);
                                break;
                            } else {
                                LogUtil.i("InVideoMute", "currtPts < videoDuration - 1000 " + currtPts + ", videoDuration= " + videoDuration);

                                // 音频不够长，从头再读一遍
                                audioExtractor.selectTrack(targetTrack);
                                audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                continue;
                            }
                        }

                        // Checked before writing, so no audio sample is written with a timestamp
                        // at or past videoDuration.
                        if (currtPts >= videoDuration) {
                            LogUtil.d("InVideoMute", "end ----- Audio currtPts >= " + currtPts + ", videoDuration= " + videoDuration);
                            break;
                        }
                        LogUtil.d("InVideoMute", "Audio currtPts= " + currtPts + ", videoDuration= " + videoDuration);
                        int flag = audioExtractor.getSampleFlags();
                        audioBufferInfo.offset = 0;
                        audioBufferInfo.size = sampleSizeAudio;
                        audioBufferInfo.flags = flag;
                        muxer.writeSampleData(outputAudioTrack, audioBuffer, audioBufferInfo);
                        // 时间戳按相邻两帧的间隔递增
                        audioBufferInfo.presentationTimeUs += interval;
                        currtPts = audioBufferInfo.presentationTimeUs;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("InVideoMute", "changeToMute error!");
                    if (changeListener != null) {
                        changeListener.fail();
                    }
                    return;
                } finally {
                    if (videoExtractor != null) {
                        videoExtractor.release();
                    }
                    if (audioExtractor != null) {
                        audioExtractor.release();
                    }
                    if (muxer != null) {
                        muxer.release();
                    }
                    videoExtractor = null;
                    audioExtractor = null;
                }

                // Reached only when the try finished without an exception, since the catch
                // returns.
                if (changeListener != null) {
                    changeListener.success(outPath);
                }

            }
        }).start();
    }
}
