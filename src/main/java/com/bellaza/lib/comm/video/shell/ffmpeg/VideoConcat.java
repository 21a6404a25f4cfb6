/*
 * Builds an ffmpeg argument list that joins several files with the concat demuxer, copying the
 * streams without re-encoding. getCommand first writes a list file at a fixed path, with one "file
 * '...'" line for each input. It then returns arguments that read that list. Each call therefore
 * overwrites the list, and the file must stay in place until the command has run.
 */
package com.bellaza.lib.comm.video.shell.ffmpeg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class VideoConcat extends FFBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> filePaths;
    private String outputPath;

    /**
     * 创建一个视频拼接的命令
     *
     * @param filePaths 待拼接的文件路径集合
     * @param outputPath 拼接好的文件输出路径
     */
    public VideoConcat(List<String> filePaths, String outputPath) {
        this.filePaths = filePaths;
        this.outputPath = outputPath;
    }

    @Override
    public List<String> getCommand() {
        // When PatchProxy supports this call, the call is handed to accessDispatch and its result
        // is returned; otherwise the list file and arguments are built below.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23682, new Class[0], List.class)){
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23682, new Class[0], List.class);
        } else {
            List<String> cmd = new ArrayList<>();
            cmd.add(getBinary());
            try (FileWriter fw=new FileWriter("/sdcard/vooha/contact.txt")) {
                int size=filePaths.size();
                for (int i=0;i<size;i++){
                    // For the path /x/a'b.mp4 the line written is file '/x/a'\''b.mp4'.
                    fw.write("file");
                    fw.write(" '");
                    // a single quote inside the quoted path is closed, escaped and reopened
                    fw.write(filePaths.get(i).replace("'", "'\\''"));
                    fw.write("'");
                    fw.write('\n');
                }
                fw.close();
            }catch (Exception e){
                return cmd;
            }
            cmd.add("-f");
            cmd.add("concat");
            // "-safe 0" lets the demuxer accept absolute paths in the list, since each path is
            // written exactly as it was passed in.
            cmd.add("-safe");
            cmd.add("0");
            cmd.add("-i");
            cmd.add("/sdcard/vooha/contact.txt");
            cmd.add("-c");
            cmd.add("copy");
            // "-y" overwrites an existing output file without asking.
            cmd.add("-y");
            cmd.add(outputPath);
            //ffmpeg -f concat -safe 0 -i contact.txt -c copy out.mp4
            return cmd;
        }
    }
}
