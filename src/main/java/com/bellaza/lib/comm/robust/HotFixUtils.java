/*
 * Static helpers for the hotfix code: naming the current process, writing a stream to a file,
 * turning an exception into a short URL-encoded string, and hex-encoding a file digest.
 * getCurrentProcessName finds its own pid among the running app processes. isMainProcess accepts
 * only a name equal to the package name with no colon suffix; HotFixManager uses both when it is
 * built. The stream and file helpers catch IOException, print the stack trace and keep going, and
 * saveToFile reports failure as false.
 */
package com.bellaza.lib.comm.robust;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

public class HotFixUtils {

    /**
     * Robust redirect hook for this class; while it is null, the PatchProxy guards fall through to
     * the code below them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Get current process name
     *
     * @param context
     * @return current process name without throwing exception
     */
    public static String getCurrentProcessName(Context context) {
        // When a loaded Robust patch redirects this method, PatchProxy runs the patched version
        // instead; each method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23309, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23309, new Class[]{Context.class}, String.class);
        }
        // Looks up the process this code runs in by its own pid.
        return getProcessName(context, android.os.Process.myPid());
    }

    public static String getProcessName(Context context, int pid) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(pid)}, null, changeQuickRedirect, true, 23310, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(pid)}, null, changeQuickRedirect, true, 23310, new Class[]{Context.class, Integer.TYPE}, String.class);
        }
        // "unknown" is returned when the process list is null, the pid is not found, or the
        // matching entry has an empty name.
        String processName = "unknown";
        List<ActivityManager.RunningAppProcessInfo> runningApps = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningApps == null) {
            return processName;
        }

        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            // An exception on one entry is printed and the loop moves on to the next entry.
            try {
                if (procInfo.pid == pid) {
                    // A match with an empty name still ends the search, and "unknown" is returned.
                    if (!TextUtils.isEmpty(procInfo.processName)) {
                        processName = procInfo.processName;
                    }
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23311, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23311, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // Resolves the current name first, so "unknown" from a failed lookup yields false.
        return isMainProcess(context, getCurrentProcessName(context));
    }

    public static boolean isMainProcess(Context context, String processName) {
        if (PatchProxy.isSupport(new Object[]{context, processName}, null, changeQuickRedirect, true, 23312, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, processName}, null, changeQuickRedirect, true, 23312, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        // Secondary processes carry a colon suffix. For example, with package "com.example.app",
        // "com.example.app:push" is false and "com.example.app" is true.
        if (processName.contains(":")) {
            return false;
        }
        // The comparison ignores case.
        if (!processName.equalsIgnoreCase(context.getPackageName())) {
            return false;
        }
        return true;
    }

    public static boolean saveToFile(String destination, InputStream inputSteam) {
        if (PatchProxy.isSupport(new Object[]{destination, inputSteam}, null, changeQuickRedirect, true, 23313, new Class[]{String.class, InputStream.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{destination, inputSteam}, null, changeQuickRedirect, true, 23313, new Class[]{String.class, InputStream.class}, Boolean.TYPE)).booleanValue();
        }
        // A length of 0 turns off the byte-count check and keeps only the non-empty file check.
        return saveToFile(destination, inputSteam, 0);
    }

    /**
     * @param contentLength 如果没有文件大小的校验，则contentLength传入0
     */
    public static boolean saveToFile(String destination, InputStream inputSteam, long contentLength) {
        if (PatchProxy.isSupport(new Object[]{destination, inputSteam, new Long(contentLength)}, null, changeQuickRedirect, true, 23314, new Class[]{String.class, InputStream.class, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{destination, inputSteam, new Long(contentLength)}, null, changeQuickRedirect, true, 23314, new Class[]{String.class, InputStream.class, Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (inputSteam == null) {
            return false;
        }
        if (TextUtils.isEmpty(destination)) {
            return false;
        }
        File desFile = new File(destination);
        // Every path past this point closes the input stream, so the caller must not reuse it.
        // createNewFile throws IOException, giving false, when the parent directory does not
        // exist.
        if (!desFile.exists()) {
            try {
                boolean newFile = desFile.createNewFile();
                if (!newFile) {
                    closeInput(inputSteam);
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                closeInput(inputSteam);
                return false;
            }
        }
        FileOutputStream fos = null;
        byte[] buffer = new byte[1024];
        int length = -1;
        long count = 0;
        try {
            // Opening the stream truncates an existing file, so old content is replaced, not
            // appended to.
            fos = new FileOutputStream(desFile);
            while ((length = inputSteam.read(buffer)) != -1) {
                // Total bytes copied, used for the contentLength check after the streams close.
                count += length;
                fos.write(buffer, 0, length);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // This return still runs the finally block, which closes both streams.
            return false;
        } finally {
            if (inputSteam != null) {
                try {
                    inputSteam.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // For example, contentLength 4096 with 3000 bytes copied returns false. The partly written
        // file stays on disk.
        if (contentLength > 0 && contentLength != count) {
            //数据流没读完
            HotfixLog.w("saveToFile: contentLength: " + contentLength + " contentLength: " + count + " not match!");
            return false;
        } else if (new File(destination).length() <= 0) {
            HotfixLog.w("saveToFile: file was downloaded, bug file length <= 0");
            return false;
        }
        return true;
    }

    /**
     * Used on the early failure paths that return before the copy's finally block can close the
     * stream.
     */
    private static void closeInput(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String formatException(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, 23315, new Class[]{Throwable.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, 23315, new Class[]{Throwable.class}, String.class);
        }
        if (throwable == null) {
            return "unknown_exception";
        }
        // Throwable.toString gives the class name, plus ": " and the message when one is present.
        String info = throwable.toString();
        if (!TextUtils.isEmpty(info)) {
            try {
                // URL encoding turns spaces into "+" and ":" into "%3A". For example,
                // "java.io.IOException: disk full" becomes "java.io.IOException%3A+disk+full".
                info = URLEncoder.encode(info, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the raw toString text is kept and still truncated below.
                e.printStackTrace();
            }
        } else {
            info = "unknown_exception";
            return info;
        }
        // Length is capped at 3072 characters, measured after encoding, so escapes count three
        // characters each.
        if (!TextUtils.isEmpty(info) && info.length() > 3 * 1024) {
            info = info.substring(0, 3 * 1024);
        }
        return info;
    }

    public static String getFileChecksum(MessageDigest digest, File file) {
        if (PatchProxy.isSupport(new Object[]{digest, file}, null, changeQuickRedirect, true, 23316, new Class[]{MessageDigest.class, File.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{digest, file}, null, changeQuickRedirect, true, 23316, new Class[]{MessageDigest.class, File.class}, String.class);
        }
        FileInputStream fis = null;

        try {
            // The file is fed to the digest in 1 KB chunks, so large files are never held in
            // memory whole.
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
        } catch (IOException e) {
            // After a read error, the hash still covers the bytes read before it. If the open
            // fails, it is the hash of no data, and it is returned all the same.
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // digest() finishes the hash and resets the MessageDigest, so the same instance can be
        // passed in again.
        byte[] bytes = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) keeps the last two, so each
            // byte gives two zero-padded digits. For example, 0x0a gives 266, "10a", then "0a",
            // and -1 gives 511, "1ff", then "ff".
            sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }
}
