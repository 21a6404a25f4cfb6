/*
 * Starts an audio job: ExtractAudio turns the input and output paths into a command list, and
 * Shell.exec runs that list with a StdGraber and returns a Future. If PatchProxy reports a
 * redirect for this method, the redirect supplies the Future and the body does not run.
 */
package com.bellaza.infashion.audio.utils;

import com.bellaza.lib.comm.video.shell.Shell;
import com.bellaza.lib.comm.video.shell.ffmpeg.ExtractAudio;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.Future;

public class AudioResample{
    public static ChangeQuickRedirect changeQuickRedirect;

    public Future<Void> resample(String input, String output){

        if (PatchProxy.isSupport(new Object[]{input, output}, this, changeQuickRedirect, false, 7363, new Class[]{String.class, String.class}, Future.class)) {
            return (Future<Void>) PatchProxy.accessDispatch(new Object[]{input, output}, this, changeQuickRedirect, false, 7363, new Class[]{String.class, String.class}, Future.class);
        } else {
            Future<Void> future = null;

            ExtractAudio extractAudio = new ExtractAudio(input, output);
            List<String> command = extractAudio.getCommand();

            Shell shell = new Shell();
            // The graber goes to exec and is not returned, so the Future is the caller's only
            // handle on the run.
            Shell.StdGraber graber = new Shell.StdGraber();
            //异步方式执行脚本
            future = shell.exec(command, graber);

            return future;
        }
    }
}
