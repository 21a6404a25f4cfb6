/*
 * Builds an ffmpeg command that rewrites the input with its audio volume set to zero, so the
 * output still has an audio track but it is silent. Codecs are left to ffmpeg's defaults.
 */
package com.bellaza.lib.comm.video.shell.ffmpeg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MuteVideo extends FFBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    String inputPath;
    String outputPath;


    public MuteVideo(String inputPath, String outputPath) {
        this.inputPath = pathCorrect(inputPath);
        this.outputPath = pathCorrect(outputPath);
    }

    @Override
    public List<String> getCommand() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23678, new Class[]{}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23678, new Class[]{}, List.class);
        } else {
            List<String> info = new ArrayList<>();
            info.add(getBinary());
            info.add("-y");

            info.add("-i");
            info.add(inputPath);

            // volume=0 silences the track but keeps it, while -an would remove the track
            // altogether.
            info.add("-filter:a");
            info.add("volume=0");

            info.add(outputPath);

            return info;
        }
    }
}
