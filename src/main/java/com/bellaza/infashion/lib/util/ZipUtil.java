/*
 * Extracts zip entries from a file or an asset stream into a directory, streaming each entry
 * through one shared buffer. The private unzip takes over the input stream and closes it through
 * the ZipInputStream when done or on failure. The safe flag adds a canonical-path check on each
 * entry; the asset variant always turns it on.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip解压
 */
public class ZipUtil {

    private static final int BUFFER_SIZE = 8192;

    /**
     * 解压zip文件到目录
     */
    public static void unzip(String zipPath, String outputDir) throws IOException {
        unzip(new java.io.FileInputStream(zipPath), outputDir, true, false);
    }

    /**
     * 解压zip文件到目录，拒绝解到目录之外的条目（如含“../”的名字）
     */
    public static void unzipSafe(String zipPath, String outputDir) throws IOException {
        unzip(new java.io.FileInputStream(zipPath), outputDir, true, true);
    }

    /**
     * 解压assets里的zip到目录
     *
     * @param isReWrite 已存在的文件是否覆盖
     */
    public static void unZipFromAssets(Context context, String assetName, String outputDir, boolean isReWrite) throws IOException {
        unzip(context.getAssets().open(assetName), outputDir, isReWrite, true);
    }

    private static void unzip(InputStream in, String outputDir, boolean isReWrite, boolean safe) throws IOException {
        File outDir = new File(outputDir);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        // The canonical form resolves "..", symlinks and relative parts, so the prefix check below
        // compares real paths.
        String outCanonical = outDir.getCanonicalPath();
        ZipInputStream zis = new ZipInputStream(in);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                if (safe) {
                    String canonical = file.getCanonicalPath();
                    // The separator suffix stops a sibling such as "out2" from passing as inside
                    // "out"; the first failing entry aborts the whole extraction, and entries
                    // written before it remain.
                    if (!canonical.equals(outCanonical) && !canonical.startsWith(outCanonical + File.separator)) {
                        throw new IOException("zip entry outside target dir: " + entry.getName());
                    }
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // With overwrite off, existing files are skipped; getNextEntry then moves past the
                // unread data.
                if (file.exists() && !isReWrite) {
                    continue;
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not of the archive.
                    while ((len = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                } finally {
                    AOSPUtils.closeSilently(out);
                }
            }
        } finally {
            AOSPUtils.closeSilently(zis);
        }
    }
}
