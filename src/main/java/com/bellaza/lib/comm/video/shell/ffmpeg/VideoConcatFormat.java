/*
 * Builds an ffmpeg argument list that joins inputs through the concat: protocol, which reads the
 * files one after another as a single byte stream. The video and audio streams are copied into the
 * output without re-encoding. When either the input list or the output path is null, it returns
 * null instead of a list.
 */
package com.bellaza.lib.comm.video.shell.ffmpeg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class VideoConcatFormat extends FFBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> inputPaths;
    private String outputPath;

    /**
     * 创建一个视频拼接的命令
     *
     * @param inputPaths 待拼接的文件路径集合
     * @param outputPath 拼接好的文件输出路径
     */
    public VideoConcatFormat(List<String> inputPaths, String outputPath) {
        this.inputPaths = inputPaths;
        this.outputPath = outputPath;
    }

    @Override
    public List<String> getCommand() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23683, new Class[0], List.class)){
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23683, new Class[0], List.class);
        } else {
            if (inputPaths != null && outputPath != null) {
                List<String> cmd = new ArrayList<>();
                cmd.add(getBinary());
                cmd.add("-i");
                StringBuilder concatStringBuilder = new StringBuilder();
                concatStringBuilder.append("concat:");
                // Paths are joined with "|" and no trailing separator: ["a.ts", "b.ts"] gives
                // "concat:a.ts|b.ts", and an empty list gives just "concat:".
                for (int i = 0, size = inputPaths.size(); i < size; i++) {
                    concatStringBuilder.append(inputPaths.get(i));
                    if (i != (size - 1)) {
                        concatStringBuilder.append("|");
                    }
                }
                cmd.add(concatStringBuilder.toString());
                cmd.add("-vcodec");
                cmd.add("copy");
                cmd.add("-acodec");
                cmd.add("copy");
                // The aac_adtstoasc bitstream filter rewrites ADTS-framed AAC audio into the form
                // that MP4-style containers store.
                cmd.add("-absf");
                cmd.add("aac_adtstoasc");
                cmd.add(outputPath);
                return cmd;
            } else {
                return null;
            }
        }
    }
}
