/*
 * Prepares command-line binaries and runs commands. initShell copies an asset into the app-private
 * bin directory once, sets mode 0755 and returns its canonical path. The exec overloads wrap an
 * argument list in a ShellCallable and submit it either to a caller pool or to Executor's shared
 * pool, which needs Executor.initWorker first. ShellCallable starts the process with
 * ProcessBuilder and drives the grabber in this order: onStart, stdOutput, stdError, then waitFor,
 * and finally onExit with the exit code, -1 or -2. StdGraber logs both output streams line by
 * line, each on its own thread.
 */
package com.bellaza.lib.comm.video.shell;

import android.content.Context;

import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * provide interface to executor command
 *
 */
public class Shell {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and overwritten by every initShell call with the absolute path of the bin directory;
     * null before the first call.
     */
    public static String binaryDir;

    /**
     * init shell command-line tool
     *
     * @param filename relative path to file
     */
    public static String initShell(Context ctx, String filename) throws IOException {
        if (PatchProxy.isSupport(new Object[]{ctx, filename}, null, changeQuickRedirect, true, 23644, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx, filename}, null, changeQuickRedirect, true, 23644, new Class[]{Context.class, String.class}, String.class);
        } else {
            // Stays null if any step below throws, because the catch discards the exception; a
            // null return means the binary was not prepared.
            String res = null;
            InputStream in;
            try {
                // Mode 0 is MODE_PRIVATE; getDir creates the directory when it does not exist yet.
                File file = ctx.getDir("bin", 0);
                binaryDir = file.getAbsolutePath();
                LogUtil.e("Shell", "shell initShell binaryDir == " + binaryDir);
                in = ctx.getAssets().open(filename);
                File localf = new File(file, filename);

                // An existing file is reused without comparing contents; only its permissions are
                // applied again, so a changed asset is copied only after the local file is
                // deleted.
                if (localf.exists()) {
                    chmodFile("0755", localf);
                    res = localf.getCanonicalPath();
                } else {
                    copyStreamToFile(ctx, in, localf, "0755");
                    res = localf.getCanonicalPath();
                }
            } catch (Exception e) {

            }
            return res;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns 0 or -1, closes both streams, and only then
     * applies permission.
     */
    private static void copyStreamToFile(Context ctx, InputStream in, File out, String permission) throws IOException, InterruptedException {

        if (PatchProxy.isSupport(new Object[]{ctx, in, out, permission}, null, changeQuickRedirect, true, 23645, new Class[]{Context.class, InputStream.class, File.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, in, out, permission}, null, changeQuickRedirect, true, 23645, new Class[]{Context.class, InputStream.class, File.class, String.class}, Void.TYPE);
            return;
        }
        FileOutputStream fos = new FileOutputStream(out);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            fos.write(buf, 0, len);
        }
        fos.close();
        in.close();

        // chmod runs after fos is closed, so the mode is set on the complete file.
        chmodFile(permission, out);
    }

    private static void chmodFile(String permission, File out) throws InterruptedException, IOException {
        if (PatchProxy.isSupport(new Object[]{permission, out}, null, changeQuickRedirect, true, 23646, new Class[]{String.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{permission, out}, null, changeQuickRedirect, true, 23646, new Class[]{String.class, File.class}, Void.TYPE);
        } else {
            // waitFor blocks until chmod exits; its exit status is not checked, so a failed chmod
            // does not throw.
            Runtime.getRuntime().exec("chmod " + permission + " " + out.getAbsolutePath()).waitFor();
        }
    }

    /**
     * execute cmd command
     *
     * @param cmdBuilder the builder which generate parameter list of cmd
     * @param grabber    callback listener for the exec result, nullable
     */
    public Future<Void> exec(CmdBuilder cmdBuilder, ShellGraber grabber) {
        if (PatchProxy.isSupport(new Object[]{cmdBuilder, grabber}, this, changeQuickRedirect, false, 23647, new Class[]{CmdBuilder.class, ShellGraber.class}, Future.class)) {
            return (Future) PatchProxy.accessDispatch(new Object[]{cmdBuilder, grabber}, this, changeQuickRedirect, false, 23647, new Class[]{CmdBuilder.class, ShellGraber.class}, Future.class);
        } else {
            // The builder's list goes to the shared-pool overload, so Executor.initWorker must
            // have run.
            return exec(cmdBuilder.getCommand(), grabber);
        }
    }

    /**
     * execute cmd command
     *
     * @param workerPool pool to schedule the command task
     * @param parameters parameter list
     * @param grabber    callback listener for the exec result, nullable
     */
    public Future<Void> exec(final ExecutorService workerPool, final List<String> parameters, final ShellGraber grabber) {
        if (PatchProxy.isSupport(new Object[]{workerPool, parameters, grabber}, this, changeQuickRedirect, false, 23648, new Class[]{ExecutorService.class, List.class, ShellGraber.class}, Future.class)) {
            return (Future) PatchProxy.accessDispatch(new Object[]{workerPool, parameters, grabber}, this, changeQuickRedirect, false, 23648, new Class[]{ExecutorService.class, List.class, ShellGraber.class}, Future.class);
        } else {
            // Uses the caller's pool, so this overload does not depend on Executor.initWorker.
            return workerPool.submit(new ShellCallable(parameters, grabber));
        }
    }

    /**
     * execute cmd command
     *
     * @param parameters parameter list
     * @param grabber    callback listener for the exec result, nullable
     */
    public Future<Void> exec(final List<String> parameters, final ShellGraber grabber) {
        if (PatchProxy.isSupport(new Object[]{parameters, grabber}, this, changeQuickRedirect, false, 23649, new Class[]{List.class, ShellGraber.class}, Future.class)) {
            return (Future) PatchProxy.accessDispatch(new Object[]{parameters, grabber}, this, changeQuickRedirect, false, 23649, new Class[]{List.class, ShellGraber.class}, Future.class);
        } else {
            // workerPool is null until Executor.initWorker runs, so calling this before then
            // throws.
            return Executor.runWorker(new ShellCallable(parameters, grabber));
        }
    }


    /**
     * grab result and print error /sys/out
     */
    public static class StdGraber implements ShellGraber {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStart() {
        }

        @Override
        public void onExit(int exit) {
        }

        @Override
        public void stdOutput(InputStream out) {
            if (PatchProxy.isSupport(new Object[]{out}, this, changeQuickRedirect, false, 23651, new Class[]{InputStream.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{out}, this, changeQuickRedirect, false, 23651, new Class[]{InputStream.class}, Void.TYPE);
            } else {
                // log each line of the output stream on a separate thread
                StreamGobbler outGobbler = new StreamGobbler(out);
                // Reading on a separate thread lets ShellCallable.call go on to stdError and
                // waitFor. A blocking read here would stall until stdout closes, while the process
                // could block on a full stderr pipe.
                outGobbler.start();
            }

        }

        @Override
        public void stdError(InputStream Error) {
            if (PatchProxy.isSupport(new Object[]{Error}, this, changeQuickRedirect, false, 23652, new Class[]{InputStream.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Error}, this, changeQuickRedirect, false, 23652, new Class[]{InputStream.class}, Void.TYPE);
            } else {
                // log each line of the error stream on a separate thread
                StreamGobbler errorGobbler = new StreamGobbler(Error);
                // Its own thread for the same reason, so both pipes drain at once.
                errorGobbler.start();
            }

        }

        @Override
        public void stdErrorExcept() {
        }

        /**
         * Reads until end of stream, which comes when the process closes its output, and logs each
         * line with a "Shell:" prefix.
         */
        private static class StreamGobbler extends Thread {
            public static ChangeQuickRedirect changeQuickRedirect;
            InputStream stream;

            StreamGobbler(InputStream is) {
                this.stream = is;
            }

            @Override
            public void run() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23653, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23653, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    InputStreamReader isr = new InputStreamReader(stream);
                    BufferedReader br = new BufferedReader(isr);
                    String line;
                    while ((line = br.readLine()) != null) {
                        LogUtil.d("shell", "Shell:" + line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Yields Void, so its Future only signals completion; the exit code reaches only the grabber
     * and the log.
     */
    static class ShellCallable implements Callable<Void> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private final List<String> command;
        private final ShellGraber graber;
        /**
         * Set inside call and used only there.
         */
        private Process process;

        ShellCallable(List<String> command, ShellGraber listener) {
            this.command = command;
            this.graber = listener;
        }

        @Override
        public Void call() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23650, new Class[0], Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23650, new Class[0], Void.class);
            } else {
                // The list's toString with ", " replaced gives a readable line, for example [sh,
                // -c, ls] becomes "[sh -c ls]".
                LogUtil.d("shell", "Shell:" + command.toString().replaceAll(", ", " "));

                // The first list element is the executable and the rest are its arguments; no
                // shell parses them.
                ProcessBuilder builder = new ProcessBuilder(this.command);


                // Stays -1 when start or waitFor fails with an IOException.
                int result = -1;

                try {
                    process = builder.start();

                    // A null grabber is allowed; the process then runs with its output pipes
                    // unread.
                    if (null != graber) {
                        graber.onStart();
                        // Both streams are handed over before waitFor, so a grabber must drain
                        // them asynchronously, as StdGraber does.
                        graber.stdOutput(process.getInputStream());
                        graber.stdError(process.getErrorStream());
                    }
                    result = process.waitFor();
                } catch (InterruptedException e) {
                    // -2 marks an interrupt, such as Future.cancel(true), and the process is
                    // killed.
                    result = -2;
                    process.destroy();
                } catch (IOException e) {
                    result = -1;
                } finally {
                    // onExit runs whenever a grabber is set, even if start failed. In that case
                    // onExit(-1) arrives without a prior onStart.
                    if (null != graber) {
                        graber.onExit(result);
                    }
                }
                LogUtil.d("shell", "Shell: cll result code = " + result);
                return null;
            }
        }
    }
}
