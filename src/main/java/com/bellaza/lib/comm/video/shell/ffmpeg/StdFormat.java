/*
 * Builds one of two ffmpeg commands, chosen at construction: one copies the video and drops all
 * audio, the other re-encodes the video and pairs it with a generated silent audio track.
 * getCommand dispatches on addSilentAudio, and the two-argument constructor selects the first
 * command.
 */
package com.bellaza.lib.comm.video.shell.ffmpeg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StdFormat extends FFBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String inputPath;
    private final String outputPath;
    /**
     * Final, so each instance always produces the same kind of command.
     */
    private final boolean addSilentAudio;

    public StdFormat(String inputPath, String outputPath, boolean addSilentAudio) {
        this.inputPath = pathCorrect(inputPath);
        this.outputPath = pathCorrect(outputPath);
        this.addSilentAudio = addSilentAudio;
    }

    public StdFormat(String inputPath, String outputPath) {
        this(inputPath, outputPath, false);
    }


    @Override
    public List<String> getCommand() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23679, new Class[]{}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23679, new Class[]{}, List.class);
        } else {
            return addSilentAudio ? buildSilentAudioCommand() : buildIntraCommand();
        }
    }


    /**
     * The video stream is copied and -an drops all audio, so the output holds only the input's
     * video.
     */
    List<String> buildIntraCommand() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23680, new Class[]{}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23680, new Class[]{}, List.class);
        } else {
            List<String> info = new ArrayList<>();
            info.add(getBinary());

            info.add("-y");

            info.add("-i");
            info.add(inputPath);

            info.add("-intra");
            info.add("-crf");
            info.add("28");

            info.add("-c:v");
            info.add("copy");

            info.add("-an");

            info.add("-strict");
            info.add("-2");

            info.add("-preset");
            info.add("fast");

            info.add(outputPath);
            return info;
        }
    }


    List<String> buildSilentAudioCommand() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23681, new Class[]{}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23681, new Class[]{}, List.class);
        } else {
            List<String> info = new ArrayList<>();

            info.add(getBinary());

            info.add("-y");

            // lavfi with anullsrc makes input 0 an endless silent audio source, and the file
            // becomes input 1; the -map lines below depend on that order.
            info.add("-f");
            info.add("lavfi");
            info.add("-i");
            info.add("anullsrc");

            info.add("-i");
            info.add(inputPath);

            // Without -shortest, the endless silence source would keep the output running after
            // the video ends.
            info.add("-shortest");

            info.add("-intra");
            // The video is re-encoded with libx264 here, unlike the copy in buildIntraCommand.
            info.add("-c:v");
            info.add("libx264");

            // The audio comes from the silence source and the video from the file, so any audio
            // already in the file is left out.
            info.add("-map");
            info.add("0:a");

            info.add("-map");
            info.add("1:v");

            info.add("-strict");
            info.add("-2");

            info.add("-preset");
            info.add("fast");

            info.add(outputPath);
            return info;
        }
    }
}
