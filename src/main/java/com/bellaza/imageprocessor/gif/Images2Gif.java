/*
 * Builds the ffmpeg argument list that reads an image sequence through the image2 demuxer at a
 * given frame rate and writes it to the output path, whose extension selects the format. Paths
 * pass through FFBuilder.pathCorrect when set. The fields are protected so Image2HighQualityGif
 * can reuse them in its own command.
 */
package com.bellaza.imageprocessor.gif;

import com.bellaza.lib.comm.video.shell.ffmpeg.FFBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 图像序列转动图
 */
public class Images2Gif extends FFBuilder {

    /**
     * Format template taking a font file, then overlay text. It scales to 260 px wide keeping the
     * aspect ratio and halves timestamps so playback runs twice as fast. It then draws white 24 px
     * text, centred horizontally, with its bottom 24 px above the frame's bottom edge.
     */
    public static final String FILTER_STRING = "scale=260:-1,setpts=0.5*PTS,drawtext=fontfile=%s:text=%s:x=(w-tw)/2:y=(h-th-24):fontcolor=white:fontsize=24";
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String mInputPath;
    protected String mOutputPath;
    protected String mFrameRate;

    public Images2Gif(String input, String output, String frameRate) {
        setInput(input);
        setOutput(output);
        // The frame rate is kept as a string and passed verbatim, e.g. "10" yields -framerate 10.
        mFrameRate = frameRate;
    }

    @Override
    public List<String> getCommand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6083, new Class[0], List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6083, new Class[0], List.class);
        }
        List<String> list = new ArrayList<>();
        list.add(getBinary());
        list.add("-framerate");
        list.add(mFrameRate);
        list.add("-f");
        list.add("image2");
        list.add("-i");
        list.add(mInputPath);
        list.add(mOutputPath);
        return list;
    }

    public String getInput() {
        return mInputPath;
    }

    public void setInput(String input) {
        if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, false, 6084, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, false, 6084, new Class[]{String.class}, Void.TYPE);
        } else {
            mInputPath = pathCorrect(input);
        }
    }

    public String getOutput() {
        return mOutputPath;
    }

    public void setOutput(String output) {
        if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, false, 6085, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect, false, 6085, new Class[]{String.class}, Void.TYPE);
        } else {
            mOutputPath = pathCorrect(output);
        }
    }
}
