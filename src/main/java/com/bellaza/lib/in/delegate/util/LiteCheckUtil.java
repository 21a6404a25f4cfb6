package com.bellaza.lib.in.delegate.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Treats devices whose total memory rounds up to at most 2 GB as lite mode.
 */
public class LiteCheckUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A size of 0 means /proc/meminfo could not be read, so a failed read never counts as lite
     * mode.
     */
    public static boolean isLiteMode() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24476, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24476, new Class[0], Boolean.TYPE)).booleanValue();
        }
        int total = getTotalMemoryGb();
        return total > 0 && total <= 2;
    }

    // Reads MemTotal (kB) from /proc/meminfo and rounds it up to whole GB
    private static int getTotalMemoryGb() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24477, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24477, new Class[0], Integer.TYPE)).intValue();
        }
        String memTotalKb = null;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // Only the first line is read, and its second whitespace-separated field is taken as
            // the kB figure. An empty file or a missing field throws here and leaves memTotalKb null.
            memTotalKb = bufferedReader.readLine().split("\\s+")[1];
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (memTotalKb != null) {
            // Dividing kB by 1024*1024 gives GB: 1,900,000 kB gives 1.81, which rounds up to 2
            // (lite); 3,000,000 kB gives 2.86, which rounds up to 3.
            float result = Float.valueOf(memTotalKb) / (1024 * 1024);
            return (int) Math.ceil(Float.valueOf(result));
        }
        return 0;
    }
}
