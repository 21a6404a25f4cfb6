/*
 * Orders files by last-modified time, oldest first, after treating short timestamps as seconds and
 * scaling them to milliseconds. compare reads both times, counts their decimal digits with
 * countDigits, and multiplies any value of ten or fewer digits by 1000 before comparing.
 */
package com.bellaza.app.component.photopicker.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Comparator;

public class PhotoComparator implements Comparator<File> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int compare(File file, File file2) {
        // When a Robust patch is registered for this method, its dispatched result replaces the
        // body below; the same guard opens every method in these classes.
        if (PatchProxy.isSupport(new Object[]{file, file2}, this, changeQuickRedirect, false, 257, new Class[]{File.class, File.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{file, file2}, this, changeQuickRedirect, false, 257, new Class[]{File.class, File.class}, Integer.TYPE)).intValue();
        }
        long lastModified = file.lastModified();
        long lastModified2 = file2.lastModified();
        int countDigits = countDigits(lastModified);
        int countDigits2 = countDigits(lastModified2);
        // Timestamps with 10 or fewer digits are treated as seconds and scaled to milliseconds
        if (!(countDigits == -1 || countDigits2 == -1)) {
            // Example: 1500000000 has 10 digits and becomes 1500000000000, while a 13-digit value
            // stays as is. A file that reports 0 counts as one digit and stays 0.
            if (countDigits <= 10) {
                lastModified *= 1000;
            }
            if (countDigits2 <= 10) {
                lastModified2 *= 1000;
            }
        }
        if (lastModified < lastModified2) {
            return -1;
        }
        return lastModified > lastModified2 ? 1 : 0;
    }

    /**
     * Counts digits by dividing by ten until zero, starting at 1 so that 0 and any single digit
     * give 1; 123 takes three divisions and returns 3, and -45 gives 2.
     */
    private int countDigits(long value) {
        if (PatchProxy.isSupport(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 258, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 258, new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }
        Long.valueOf(0);
        try {
            Long valueOf = Long.valueOf(1);
            while (true) {
                value /= 10;
                if (value == 0) {
                    return valueOf.intValue();
                }
                valueOf = Long.valueOf(valueOf.longValue() + 1);
            }
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
