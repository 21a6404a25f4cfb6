/*
 * Builds an ffmpeg argument list from an IVideo (libx264 video at the fast preset, AAC audio,
 * optional bit rate and size), runs it through the adapter and records the output file size on the
 * video. While a call runs, getCurrent returns that video, and adapter messages go unchanged to
 * the progress listener together with the video. Afterwards the message listener is removed,
 * onFinished fires whether or not encoding succeeded, and current goes back to null.
 */
package com.bellaza.lib.comm.video.compress.compressor;

import android.text.TextUtils;

import com.bellaza.lib.comm.video.compress.nativeadapter.FFmpegAdapterFactory;
import com.bellaza.lib.comm.video.compress.nativeadapter.IFFmpegAdapter;
import com.bellaza.lib.comm.video.compress.video.IVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 基于ffmpeg的压缩器
 * Re-encodes inPath/inName to outPath/outName.mp4 with the video's bit rate and resolution. The
 * call blocks until ffmpeg exits; progress arrives as elapsed seconds, comparable with the duration
 * that is stored on the video before encoding starts.
 */
public class FFmpegCompressor implements ICompressor {

    /**
     * Set only while compressVideo runs; null between calls.
     */
    private IVideo current;
    private OnProgressListener onProgressListener;
    private final IFFmpegAdapter adapter = FFmpegAdapterFactory.defaultFFmpegAdapter();

    @Override
    public IVideo getCurrent() {
        return current;
    }

    @Override
    public boolean compressVideo(final IVideo video) {
        if (video == null) {
            return false;
        }
        current = video;
        String input = new File(video.getInPath(), video.getInName()).getAbsolutePath();
        String output = new File(video.getOutPath(), video.getOutName() + ".mp4").getAbsolutePath();
        // The duration is read from the input before the command runs, so listeners can relate
        // progress to it.
        video.setDuration(adapter.getDuration(input));

        List<String> command = new ArrayList<>();
        // -y lets ffmpeg overwrite an existing output file instead of waiting for a prompt.
        command.add("-y");
        command.add("-i");
        command.add(input);
        command.add("-c:v");
        command.add("libx264");
        command.add("-preset");
        command.add("fast");
        // A null or empty bit rate or resolution leaves the choice to ffmpeg. Otherwise the value
        // is passed exactly as stored on the video.
        if (!TextUtils.isEmpty(video.getBitRate())) {
            command.add("-b:v");
            command.add(video.getBitRate());
        }
        if (!TextUtils.isEmpty(video.getResolution())) {
            command.add("-s");
            command.add(video.getResolution());
        }
        command.add("-c:a");
        command.add("aac");
        // -strict -2 allows ffmpeg's built-in AAC encoder to be used where it is flagged
        // experimental.
        command.add("-strict");
        command.add("-2");
        command.add(output);

        adapter.setOnMessageListener(new IFFmpegAdapter.OnMessageListener() {
            @Override
            public void onMessage(String message) {
                if (onProgressListener != null) {
                    onProgressListener.onProgress(video, message);
                }
            }
        });
        boolean result = adapter.compressVideo(command.toArray(new String[command.size()]));
        adapter.removeOnMessageListener();
        File outFile = new File(output);
        // outSize is left unchanged when no output file was written.
        if (outFile.exists()) {
            video.setOutSize(String.valueOf(outFile.length()));
        }
        if (onProgressListener != null) {
            onProgressListener.onFinished();
        }
        current = null;
        return result;
    }

    @Override
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    public OnProgressListener getOnProgressListener() {
        return onProgressListener;
    }

    @Override
    public void removeOnProgressListener() {
        this.onProgressListener = null;
    }
}
