/*
 * Base class for the ffmpeg command builders in this package. It supplies the path of the ffmpeg
 * binary and the path normalisation that every subclass constructor applies. Subclasses supply the
 * argument list through the getCommand they override.
 */
package com.bellaza.lib.comm.video.shell.ffmpeg;

import com.bellaza.lib.comm.video.shell.CmdBuilder;
import com.bellaza.lib.comm.video.shell.Shell;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public abstract class FFBuilder extends CmdBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the absolute path of a file named ffmpeg inside Shell.binaryDir; FFUseage calls
     * Shell.initShell before it builds any commands.
     */
    public String getBinary() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23670, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23670, new Class[]{}, String.class);
        } else {
            return new File(Shell.binaryDir, "ffmpeg").getAbsolutePath();
        }
    }

    /**
     * Replaces every occurrence of the prefix, so "/storage/emulated/0/DCIM/a.mp4" becomes
     * "/sdcard/DCIM/a.mp4"; other paths are returned unchanged, and a null path throws
     * NullPointerException.
     */
    public String pathCorrect(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 23671, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 23671, new Class[]{String.class}, String.class);
        } else {
            return path.replace("/storage/emulated/0/", "/sdcard/");
        }
    }
}
