/*
 * Entry points that call Shell.initShell with "ffmpeg", build a command with one of the builders
 * and hand its argument list to Shell.exec. run mixes fixed sample files through MixV1A1, and
 * runAudioResample resamples a caller's file through ExtractAudio, passing on the caller's
 * grabber. Both bodies catch any Exception and only print it, so neither reports a failure to its
 * caller.
 */
package com.bellaza.lib.comm.video.shell.ffmpeg;

import android.content.Context;

import com.bellaza.lib.comm.video.shell.Shell;
import com.bellaza.lib.comm.video.shell.ShellGraber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FFUseage {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void run(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 23672, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 23672, new Class[]{Context.class}, Void.TYPE);
        } else {
            try {
                Shell.initShell(context, "ffmpeg");
                // The input and output paths are fixed here, so this method always processes the
                // same three files.
                MixV1A1 mixV1A1 = new MixV1A1("/sdcard/girl.mp4", "/sdcard/1.mp3", "/sdcard/mix.mp4");
                new Shell().exec(mixV1A1.getCommand(), new Shell.StdGraber());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void runAudioResample(Context context,String inputPath,String outputPath,ShellGraber stderrGraber) {
        if (PatchProxy.isSupport(new Object[]{context,inputPath,outputPath,stderrGraber}, this, changeQuickRedirect, false, 23673, new Class[]{Context.class,String.class,String.class,ShellGraber.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context,inputPath,outputPath,stderrGraber}, this, changeQuickRedirect, false, 23673, new Class[]{Context.class,String.class,String.class,ShellGraber.class}, Void.TYPE);
        } else {
            try {
                // initShell runs again on every call, before the command is built and executed.
                Shell.initShell(context, "ffmpeg");
                ExtractAudio extractAudio = new ExtractAudio(inputPath, outputPath);
                Shell shell=new Shell();
                shell.exec(extractAudio.getCommand(), stderrGraber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
