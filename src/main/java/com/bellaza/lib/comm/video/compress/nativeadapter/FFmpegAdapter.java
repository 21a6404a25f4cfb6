/*
 * Runs the ffmpeg executable as a child process, with stderr merged into stdout, to read a media
 * file's duration and to run caller-built compression commands. Both paths read the output line by
 * line to its end, wait for the process, then release the streams through closeQuietly.
 * parseTimeSeconds turns ffmpeg's h:m:s text into whole seconds for both paths. The listener field
 * is the only instance state: compressVideo forwards progress seconds to it when it is set, and
 * the no-arg constructor leaves it null.
 */
package com.bellaza.lib.comm.video.compress.nativeadapter;

import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.comm.video.shell.Shell;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegAdapter implements IFFmpegAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = FFmpegAdapter.class.getSimpleName();
    /**
     * When this is null, compressVideo only logs the output. When it is set, it receives the
     * elapsed seconds parsed from each progress line.
     */
    private OnMessageListener messageListener = null;

    public FFmpegAdapter(OnMessageListener onMessageListener) {
        this.messageListener = onMessageListener;
    }

    public void setOnMessageListener(OnMessageListener onMessageListener) {
        this.messageListener = onMessageListener;
    }

    public void removeOnMessageListener() {
        this.messageListener = null;
    }

    public FFmpegAdapter() {
    }

    /**
     * Returns the file's length in whole seconds, parsed from the first "Duration:" line that
     * ffmpeg -i prints. It returns -1 when no such line appears, the text cannot be parsed, or
     * starting or reading the process fails.
     */
    public int getDuration(String in) {
        String durationText;
        int colon;
        // When a patch is registered through changeQuickRedirect, its result is returned and the
        // code below does not run; the other methods with this check behave the same way.
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 23587, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 23587, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        List<String> command = new ArrayList();
        command.add(new File(Shell.binaryDir, "ffmpeg").getAbsolutePath());
        command.add("-i");
        command.add(in);
        int durationSeconds = -1;
        BufferedInputStream input = null;
        BufferedReader reader = null;
        try {
            // ffmpeg prints file information on stderr, so merging it into stdout lets one reader
            // see the Duration line, and no second pipe is left unread.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            input = new BufferedInputStream(process.getInputStream());
            reader = new BufferedReader(new InputStreamReader(input));
            boolean done = false;
            // Reading continues after the duration is found, so the output is drained to its end
            // before waitFor is called.
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                } else if (!done) {
                    colon = line.indexOf("Duration:");
                    if (colon != -1) {
                        // For "  Duration: 00:01:23.45, start: 0.000000, bitrate: 1200 kb/s", the
                        // text after the marker is cut at the first comma and trimmed to
                        // "00:01:23.45", which parseTimeSeconds turns into 83.
                        durationText = line.substring(colon + "Duration:".length());
                        colon = durationText.indexOf(",");
                        if (colon != -1) {
                            durationText = durationText.substring(0, colon).trim();
                        }
                        // A value such as "N/A" makes parseTimeSeconds throw; the RuntimeException
                        // catch then leaves durationSeconds at -1.
                        durationSeconds = parseTimeSeconds(durationText);
                        done = true;
                    }
                }
            }
            process.waitFor();
            process.exitValue();
            closeQuietly(input);
            closeQuietly(reader);
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
            closeQuietly(input);
            closeQuietly(reader);
        } catch (InterruptedException e) {
            e.printStackTrace();
            closeQuietly(input);
            closeQuietly(reader);
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(input);
            closeQuietly(reader);
        } catch (RuntimeException e) {
            e.printStackTrace();
            closeQuietly(input);
            closeQuietly(reader);
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(input);
            closeQuietly(reader);
        } catch (Throwable th) {
            closeQuietly(input);
            closeQuietly(reader);
            throw th;
        }
        return durationSeconds;
    }

    /**
     * Reports every decoder as available without asking ffmpeg.
     */
    public boolean isDecoderAva(String decoder) {
        return true;
    }

    /**
     * Runs ffmpeg with the given arguments placed after the binary path, and returns true only if
     * the process exits with code 0. Any exception, including one thrown while parsing a progress
     * time, yields false.
     */
    public boolean compressVideo(String[] command) {
        if (PatchProxy.isSupport(new Object[]{command}, this, changeQuickRedirect, false, 23588, new Class[]{String[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{command}, this, changeQuickRedirect, false, 23588, new Class[]{String[].class}, Boolean.TYPE)).booleanValue();
        }
        boolean flag = false;
        List<String> cmds = new ArrayList(16);
        cmds.add(new File(Shell.binaryDir, "ffmpeg").getAbsolutePath());
        // The caller's array is the full argument list; no input or output flags are added here.
        cmds.addAll(Arrays.asList(command));
        BufferedInputStream in = null;
        BufferedReader reader = null;
        try {
            Process process = new ProcessBuilder(cmds).redirectErrorStream(true).start();
            in = new BufferedInputStream(process.getInputStream());
            reader = new BufferedReader(new InputStreamReader(in));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Every output line is logged, whether or not a listener is set.
                LogUtil.d(logTag, "compressVideo: " + line);
                if (this.messageListener != null) {
                    // progress lines carry the elapsed time between "time=" and "bitrate="
                    int timeIndex = line.indexOf("time=");
                    int bitRateIndex = line.indexOf("bitrate=");
                    // Requiring "time=" to come before "bitrate=" skips lines that contain only
                    // one of them or list them in the other order.
                    if (timeIndex >= 0 && bitRateIndex >= 0 && timeIndex < bitRateIndex) {
                        // The substring stops one character before "bitrate=" to drop the
                        // separating space. For "size= 256kB time=00:00:04.40 bitrate=
                        // 476.6kbits/s", the listener receives "4".
                        this.messageListener.onMessage("" + parseTimeSeconds(line.substring("time=".length() + timeIndex, bitRateIndex - 1).trim()));
                    }
                }
            }
            process.waitFor();
            // A nonzero exit code leaves flag false even when all output was read without error.
            if (process.exitValue() == 0) {
                flag = true;
            }
            closeQuietly(in);
            closeQuietly(reader);
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(in);
            closeQuietly(reader);
        } catch (Throwable th) {
            closeQuietly(in);
            closeQuietly(reader);
            throw th;
        }
        return flag;
    }

    /**
     * Converts "hh:mm:ss[.fraction]" to whole seconds as hours times 3600, plus minutes times 60,
     * plus seconds rounded by Math.round, so "01:02:03.6" gives 3600 + 120 + 4 = 3724. Fewer than
     * three fields or a non-numeric field throws, and a negative field returns -1.
     */
    private static int parseTimeSeconds(String time) {
        int hh = 0;
        int mm = 0;
        int ss = 0;
        if (PatchProxy.isSupport(new Object[]{time}, null, changeQuickRedirect, true, 23589, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{time}, null, changeQuickRedirect, true, 23589, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        String[] parser = time.split(":");
        hh = Integer.parseInt(parser[0]) * 3600;
        mm = Integer.parseInt(parser[1]) * 60;
        ss = Math.round(Float.parseFloat(parser[2]));
        if (hh < 0 || mm < 0 || ss < 0) {
            return -1;
        }
        return (hh + ss) + mm;
    }

    /**
     * Closes the stream if it is non-null. An IOException from close is printed and not thrown, so
     * cleanup inside the callers' catch blocks does not raise a new exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (PatchProxy.isSupport(new Object[]{closeable}, null, changeQuickRedirect, true, 23590, new Class[]{Closeable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, null, changeQuickRedirect, true, 23590, new Class[]{Closeable.class}, Void.TYPE);
        } else if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
