package com.bellaza.lib.comm.video.shell;

import java.io.InputStream;

/**
 * interface for grab parameter and result after cmd command is executed
 *
 *
 */
public interface ShellGraber {

    /**
     * Called in order onStart, stdOutput, stdError on the worker thread, then onExit once the
     * process ends.
     */
    void onStart();

    /**
     * @param resultCode the result code of the shell-script or cmd
     */
    void onExit(int resultCode);

    void stdErrorExcept();

    /**
     * retrieve input stream
     */
    void stdOutput(InputStream in);

    /**
     * retrieve error stream
     */
    void stdError(InputStream error);

}
