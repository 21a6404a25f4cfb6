/*
 * Base for anything that yields a command as an argument list, which Shell.exec(CmdBuilder,
 * ShellGraber) runs on the shared worker pool.
 */
package com.bellaza.lib.comm.video.shell;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public abstract class CmdBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final String SPACE = " ";

    public abstract List<String> getCommand();
}
