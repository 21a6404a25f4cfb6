/*
 * Builds an ffmpeg command that mixes the audio of the main input with any number of extra audio
 * files, each with its own volume and delay, into an audio-only output. mixAudio queues the files
 * in order. getCommand lists them as inputs 1 to n in that same order, and buildFilterComplex
 * refers to them by those same indices, so the two loops must stay in step.
 */
package com.bellaza.lib.comm.video.shell.ffmpeg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FlexMixV1A1Ax extends FFBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String inputPath;
    private final String outputPath;

    /**
     * The position in this list sets each file's ffmpeg input index, which starts at 1 because the
     * main input is 0.
     */
    List<MixAudio> audios = new ArrayList<>();

    public FlexMixV1A1Ax(String inputPath, String outputPath) {
        this.inputPath = pathCorrect(inputPath);
        this.outputPath = pathCorrect(outputPath);
    }

    /**
     * volu is the volume factor; time is passed to adelay, which reads it as milliseconds, and a
     * value of zero or less adds no delay.
     */
    public void mixAudio(String apath, float volu, long time) {
        if (PatchProxy.isSupport(new Object[]{apath, volu, time}, this, changeQuickRedirect, false, 23674, new Class[]{String.class, Float.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apath, volu, time}, this, changeQuickRedirect, false, 23674, new Class[]{String.class, Float.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            audios.add(new MixAudio(pathCorrect(apath), volu, time));
        }
    }


    static class MixAudio {
        String path;
        float volume;
        long delay;

        public MixAudio(String path, float volume, long delay) {
            this.path = path;
            this.volume = volume;
            this.delay = delay;
        }
    }

    @Override
    public List<String> getCommand() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23675, new Class[]{}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23675, new Class[]{}, List.class);
        } else {
            List<String> info = new ArrayList<>();
            info.add(getBinary());
            info.add("-y");

            info.add("-i");
            info.add(inputPath);

            for (MixAudio a : audios) {
                info.add("-i");
                info.add(a.path);
            }

            // The graph ends in the label [out], and mapping only that label is why the output
            // holds nothing but the mixed audio.
            info.add("-filter_complex");
            info.add(buildFilterComplex());

            info.add("-map");
            info.add("[out]");

            // Forces two output channels, whatever the channel counts of the inputs.
            info.add("-ac");
            info.add("2");

            info.add("-vn");
            info.add("-strict");
            info.add("-2");

            info.add("-preset");
            info.add("ultrafast");

            info.add(outputPath);

            return info;
        }
    }


    /**
     * Example: with one queued file at volume 0.5 and delay 1000, the result is
     * "[0:a]volume=1.0[a0];[1:a]adelay=1000|1000,volume=0.5[a1];[a0][a1]amix=duration=first:inputs=2[out]".
     */
    private String buildFilterComplex() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23676, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23676, new Class[]{}, String.class);
        } else {
            StringBuilder value = new StringBuilder();
            // The main input keeps its own level and gets the label a0, so the labels run a0 to
            // an.
            value.append("[0:a]volume=1.0[a0];");
            for (int i = 0; i < audios.size(); i++) {
                MixAudio audio = audios.get(i);
                value.append("[" + (i + 1) + ":a]");
                if (audio.delay > 0)
                    value.append("adelay=" + audio.delay + "|" + audio.delay + ",");
                value.append("volume=" + audio.volume);
                value.append("[a" + (i + 1) + "];");
            }
            // The bound is inclusive because there are n+1 labels, a0 to an.
            for (int i = 0; i <= audios.size(); i++) {
                value.append("[a" + i + "]");
            }

            // duration=first ends the mix when the main input's audio ends, and inputs must equal
            // the number of labels; with no queued files it is 1.
            value.append("amix=duration=first:inputs=" + (audios.size() + 1) + "[out]");

            return value.toString();
        }
    }

}
