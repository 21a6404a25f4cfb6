/*
 * Builds an ffmpeg command that drops the video and resamples the input's audio to 44100 Hz stereo
 * in the output file. The paths are fixed at construction, and each getCommand call returns a new
 * list.
 */
package com.bellaza.lib.comm.video.shell.ffmpeg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ExtractAudio extends FFBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String inputPath;
    private String outputPath;

    public ExtractAudio(String inputPath, String outputPath) {
        this.inputPath = pathCorrect(inputPath);
        this.outputPath = pathCorrect(outputPath);
    }


    @Override
    public List<String> getCommand() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23669, new Class[]{}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23669, new Class[]{}, List.class);
        } else {
            List<String> info = new ArrayList<>();
            info.add(getBinary());
            info.add("-y");
            info.add("-i");
            info.add(inputPath);

            info.add("-af");
            // In aresample, osr sets the output sample rate, och the channel count and ocl the
            // channel layout, so mono or 48 kHz input comes out as 2-channel 44.1 kHz audio.
            info.add("aresample=osr=44100:och=2:ocl=stereo");

            info.add("-vn");//no video
            info.add("-strict");
            info.add("-2");

            info.add(outputPath);

            return info;
        }
    }
}
