/*
 * Builds an ffmpeg command that reads a video file and an audio file and writes them to one output
 * with both streams copied, not re-encoded. Without any -map option, ffmpeg's default stream
 * selection decides which streams are written.
 */
package com.bellaza.lib.comm.video.shell.ffmpeg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MixV1A1 extends FFBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String videoPath;
    private String audioPath;
    private String outputPath;

    public MixV1A1(String videoPath, String audioPath, String outputPath) {
        this.videoPath = pathCorrect(videoPath);
        this.audioPath = pathCorrect(audioPath);
        this.outputPath = pathCorrect(outputPath);
    }

    @Override
    public List<String> getCommand() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23677, new Class[]{}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23677, new Class[]{}, List.class);
        } else {
            List<String> info = new ArrayList<>();
            info.add(getBinary());

            info.add("-y");

            info.add("-i");
            info.add(videoPath);

            info.add("-i");
            info.add(audioPath);

            info.add("-strict");
            info.add("-2");

            // With copy on both streams, the output container must accept the codecs that are
            // already in the inputs.
            info.add("-c:a");
            info.add("copy");
            info.add("-c:v");
            info.add("copy");

            info.add(outputPath);

            return info;
        }
    }
}
