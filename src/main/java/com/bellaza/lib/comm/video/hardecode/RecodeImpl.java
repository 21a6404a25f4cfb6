/*
 * Re-encodes the video track of a file with MediaExtractor, MediaCodec and MediaMuxer, and copies
 * one audio track as it is into an mp4. recode checks the config and picks the first video and
 * first audio track, each only when enabled. With video it runs a decode–encode loop that renders
 * decoded frames onto the encoder's input surface; with audio only it starts the muxer at once.
 * copyAudio then writes the audio samples, and release frees everything. The listener sees
 * progress from 0 to 1 and then onRecodeCompleted, or gets one of the three error codes; on
 * failure the target file is deleted.
 */
package com.bellaza.lib.comm.video.hardecode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * 视频重编码的实现：用系统的硬件编解码器把 sourcePath 重新编码成 targetPath (H.264 / mp4)。
 * The video track is decoded straight onto the encoder's input surface and encoded again with the
 * configured size, bit rate, frame rate and key-frame interval; the audio track is copied as it
 * is. Runs on the calling thread (Recode.recode starts one) and reports through the listener.
 */
class RecodeImpl {

    /**
     * Codes passed to onRecodeError: a missing config, path or source file; no enabled track
     * found; any exception while setting up or running the codecs and muxer.
     */
    static final int ERROR_BAD_SOURCE = -1;
    static final int ERROR_NO_TRACK = -2;
    static final int ERROR_CODEC = -3;

    private static final String OUTPUT_MIME = "video/avc";
    /**
     * Every dequeue waits at most 10 ms, so one loop step never blocks long on a single codec.
     */
    private static final long TIMEOUT_US = 10000L;

    /**
     * startTime covers the whole call, setup included, for the elapsed time given to
     * onRecodeCompleted.
     */
    static void recode(Recode.RecodeConfig config, Recode.RecodeListener listener) {
        long startTime = System.currentTimeMillis();
        if (config == null || config.sourcePath == null || config.targetPath == null
                || !new File(config.sourcePath).isFile()) {
            if (listener != null) {
                listener.onRecodeError(ERROR_BAD_SOURCE);
            }
            return;
        }
        MediaExtractor videoExtractor = new MediaExtractor();
        // Two extractors on the same file let the video and audio tracks be read independently.
        // The audio one is only advanced in copyAudio.
        MediaExtractor audioExtractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        Surface inputSurface = null;
        boolean muxerStarted = false;
        try {
            videoExtractor.setDataSource(config.sourcePath);
            audioExtractor.setDataSource(config.sourcePath);
            int videoTrack = config.videoEnabled ? findTrack(videoExtractor, "video/") : -1;
            int audioTrack = config.audioEnabled ? findTrack(audioExtractor, "audio/") : -1;
            // Having both tracks disabled also lands here, because a disabled track counts as -1.
            if (videoTrack < 0 && audioTrack < 0) {
                if (listener != null) {
                    listener.onRecodeError(ERROR_NO_TRACK);
                }
                // No muxer or codec exists yet at this point, so only the extractors need
                // releasing.
                videoExtractor.release();
                audioExtractor.release();
                return;
            }
            // The muxer opens the target file for writing. From here on, a failure deletes that
            // file in the catch block.
            muxer = new MediaMuxer(config.targetPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaFormat audioFormat = null;
            if (audioTrack >= 0) {
                audioExtractor.selectTrack(audioTrack);
                // The audio format is taken now because its muxer track must be added before
                // muxer.start(), and that start happens inside the video loop.
                audioFormat = audioExtractor.getTrackFormat(audioTrack);
            }
            int muxerAudioTrack = -1;
            // Stays 0 when the source states no duration; in that case only the final progress of
            // 1 is reported.
            long durationUs = 0;

            if (videoTrack >= 0) {
                videoExtractor.selectTrack(videoTrack);
                MediaFormat inputFormat = videoExtractor.getTrackFormat(videoTrack);
                if (inputFormat.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = inputFormat.getLong(MediaFormat.KEY_DURATION);
                }
                // Rotation is written as a hint rather than by turning the frames, so players
                // rotate the re-encoded video the same way as the source.
                if (inputFormat.containsKey("rotation-degrees")) {
                    muxer.setOrientationHint(inputFormat.getInteger("rotation-degrees"));
                }
                // encoders want sizes that are multiples of 16
                int width = Math.max(16, config.width / 16 * 16);
                // For example, a config of 540 x 960 gives 528 x 960, and any size below 16
                // becomes 16.
                int height = Math.max(16, config.height / 16 * 16);
                MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, width, height);
                outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                // The default bit rate is width × height × 4 bit/s, e.g. 528 x 960 gives
                // 2,027,520. The frame rate defaults to 30 and the key-frame interval to 1 second.
                outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate > 0 ? config.bitRate : width * height * 4);
                outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate > 0 ? config.frameRate : 30);
                outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.iFrameInterval > 0 ? config.iFrameInterval : 1);

                // The encoder is configured and its input surface created before the decoder is
                // configured, because the decoder renders onto that surface. createInputSurface
                // must come between configure and start.
                encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
                encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                inputSurface = encoder.createInputSurface();
                encoder.start();
                decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
                decoder.configure(inputFormat, inputSurface, null, 0);
                decoder.start();

                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                boolean extractorDone = false;
                boolean decoderDone = false;
                boolean encoderDone = false;
                int muxerVideoTrack = -1;
                // With audio present, the video loop covers progress up to 0.9; the rest is left
                // for the audio copy, which ends with 1.
                float videoShare = audioTrack >= 0 ? 0.9f : 1f;
                // Each pass feeds at most one sample to the decoder, renders at most one decoded
                // frame and takes at most one encoded buffer. The loop ends only when the encoder
                // reports end of stream.
                while (!encoderDone) {
                    if (!extractorDone) {
                        int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                        if (inIndex >= 0) {
                            ByteBuffer inBuffer = decoder.getInputBuffer(inIndex);
                            int size = videoExtractor.readSampleData(inBuffer, 0);
                            // A negative size means the extractor has no more samples, so end of
                            // stream is signalled with an empty buffer.
                            if (size < 0) {
                                decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                extractorDone = true;
                            } else {
                                decoder.queueInputBuffer(inIndex, 0, size, videoExtractor.getSampleTime(), 0);
                                videoExtractor.advance();
                            }
                        }
                    }
                    if (!decoderDone) {
                        int outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                        if (outIndex >= 0) {
                            // Frames of size 0 are released without rendering, so nothing reaches
                            // the encoder for them.
                            boolean render = info.size != 0;
                            decoder.releaseOutputBuffer(outIndex, render);
                            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                // An encoder fed from a surface gets its end of stream from
                                // signalEndOfInputStream, not from a flagged input buffer.
                                encoder.signalEndOfInputStream();
                                decoderDone = true;
                            }
                        }
                    }
                    int encIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    // The muxer can only start once the encoder's real output format is known. So
                    // both tracks are added and the muxer started here, before the first encoded
                    // frame is written.
                    if (encIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                        if (audioFormat != null) {
                            muxerAudioTrack = muxer.addTrack(audioFormat);
                        }
                        muxer.start();
                        muxerStarted = true;
                    } else if (encIndex >= 0) {
                        ByteBuffer encoded = encoder.getOutputBuffer(encIndex);
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            // the codec config went to the muxer with the output format
                            info.size = 0;
                        }
                        // Encoded buffers that arrive before the muxer has started are dropped.
                        if (info.size != 0 && muxerStarted && encoded != null) {
                            encoded.position(info.offset);
                            encoded.limit(info.offset + info.size);
                            muxer.writeSampleData(muxerVideoTrack, encoded, info);
                            if (listener != null && durationUs > 0) {
                                // For example, a frame at 5,000,000 µs of 10,000,000 µs with audio
                                // present gives 0.5 × 0.9 = 0.45. min caps frames past the stated
                                // duration at the video share.
                                listener.onRecodeProgress(Math.min(1f, info.presentationTimeUs * 1f / durationUs) * videoShare);
                            }
                        }
                        // Every encoder buffer is released, written or not, so the codec can reuse
                        // it.
                        encoder.releaseOutputBuffer(encIndex, false);
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            encoderDone = true;
                        }
                    }
                }
            } else {
                // In this branch videoTrack is negative, so audioTrack must be non-negative and
                // audioFormat is set.
                muxerAudioTrack = muxer.addTrack(audioFormat);
                muxer.start();
                muxerStarted = true;
                if (audioFormat.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = audioFormat.getLong(MediaFormat.KEY_DURATION);
                }
            }

            // If the encoder never reported an output format, the muxer was not started and no
            // audio is written.
            if (muxerAudioTrack >= 0 && muxerStarted) {
                copyAudio(audioExtractor, audioFormat, muxer, muxerAudioTrack);
            }
            if (listener != null) {
                listener.onRecodeProgress(1f);
            }
            // The locals are nulled after release so that a later exception reaching the catch
            // block does not release the codecs, surface and muxer again.
            release(decoder, encoder, inputSurface, muxer, muxerStarted, videoExtractor, audioExtractor);
            decoder = null;
            encoder = null;
            inputSurface = null;
            muxer = null;
            if (listener != null) {
                listener.onRecodeCompleted(config.targetPath, System.currentTimeMillis() - startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            release(decoder, encoder, inputSurface, muxer, muxerStarted, videoExtractor, audioExtractor);
            // Removes the partly written output; the result of delete is ignored.
            new File(config.targetPath).delete();
            if (listener != null) {
                listener.onRecodeError(ERROR_CODEC);
            }
        }
    }

    /**
     * Returns the index of the first track whose MIME type starts with the prefix (e.g.
     * "video/avc" for "video/"), or -1.
     */
    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    private static void copyAudio(MediaExtractor extractor, MediaFormat format, MediaMuxer muxer, int track) {
        // One heap buffer is reused for every sample. Its size is the track's maximum sample size,
        // or 256 KiB when the format does not state one.
        int bufferSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int size = extractor.readSampleData(buffer, 0);
            if (size < 0) {
                break;
            }
            info.offset = 0;
            info.size = size;
            info.presentationTimeUs = extractor.getSampleTime();
            // Only the extractor's sync flag is carried over, as the muxer's key-frame flag.
            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            muxer.writeSampleData(track, buffer, info);
            extractor.advance();
        }
    }

    /**
     * Each codec and the muxer get their own try, so one failing release does not stop the rest.
     * muxer.stop is called only on a started muxer, because stopping one that never started
     * throws.
     */
    private static void release(MediaCodec decoder, MediaCodec encoder, Surface surface, MediaMuxer muxer,
                                boolean muxerStarted, MediaExtractor videoExtractor, MediaExtractor audioExtractor) {
        try {
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
        } catch (Exception ignore) {
        }
        try {
            if (encoder != null) {
                encoder.stop();
                encoder.release();
            }
        } catch (Exception ignore) {
        }
        if (surface != null) {
            surface.release();
        }
        try {
            if (muxer != null) {
                if (muxerStarted) {
                    muxer.stop();
                }
                muxer.release();
            }
        } catch (Exception ignore) {
        }
        videoExtractor.release();
        audioExtractor.release();
    }
}
