/*
 * Builds an ffmpeg argument list that remuxes one file with video and audio copied unchanged,
 * passing the video through the h264_mp4toannexb bitstream filter. That filter turns
 * length-prefixed H.264 into the start-code (Annex B) form that MPEG-TS and byte-level joining
 * rely on. Input and output paths go into the list as given, with no null check.
 */
package com.bellaza.lib.comm.video.shell.ffmpeg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class VideoTsFormat extends FFBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String inputPath;
    private String outputPath;

    /**
     * 创建一个视频格式转换的命令
     *
     * @param inputPath 输入文件路径
     * @param outputPath 输出文件路径
     */
    public VideoTsFormat(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public List<String> getCommand() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23684, new Class[0], List.class)){
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23684, new Class[0], List.class);
        } else {
            List<String> cmd = new ArrayList<>();
            cmd.add(getBinary());
            cmd.add("-i");
            cmd.add(inputPath);
            cmd.add("-vcodec");
            cmd.add("copy");
            cmd.add("-acodec");
            cmd.add("copy");
            // "-vbsf" applies the bitstream filter to the video stream only.
            cmd.add("-vbsf");
            cmd.add("h264_mp4toannexb");
            cmd.add(outputPath);
            return cmd;
        }
    }
}
