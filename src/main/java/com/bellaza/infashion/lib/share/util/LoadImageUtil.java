/*
 * Downloads a share image from a URL and keeps it in a local file cache, and also copies bundled
 * asset images to disk. loadImg names the cache file after the MD5 hex of the URL, placed under
 * sShareRootPath. It returns that file if it already exists; otherwise it fetches a Bitmap with
 * getNetWorkBitmap and writes it as PNG through store. Each public method first asks PatchProxy
 * whether changeQuickRedirect supplies a replacement, and if so returns the patched result and
 * skips its body. sShareRootPath is static shared state that has to be set before loadImg runs.
 */
package com.bellaza.infashion.lib.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellaza.infashion.lib.support.ThirdPartyLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoadImageUtil {
    /**
     * Holds the Robust patch for this class; while it is null the PatchProxy checks fall through
     * to the method bodies below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String sShareDefaltImagePath;
    /**
     * Directory that holds the cached share images; loadImg creates it on demand and uses it as
     * the parent of every cache file.
     */
    public static String sShareRootPath;

    /**
     * 根据网络地址加载分享图片，并缓存到本地
     * @param imgurl 网络地址图片
     * @return 本地缓存文件路径，失败时为null
     */
    public static String loadImg(String imgurl) {
        if (PatchProxy.isSupport(new Object[]{imgurl}, null, changeQuickRedirect, true, 11602, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{imgurl}, null, changeQuickRedirect, true, 11602, new Class[]{String.class}, String.class);
        }
        // The same URL string always gives the same 32-character lowercase name, so repeat calls
        // hit the cache; URLs that differ in any character, query included, get separate files.
        String imgName = md5(imgurl);

        // mkdirs also creates missing parents; its result is not checked, so a directory that
        // cannot be made shows up later as store returning false.
        File dir = new File(sShareRootPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File imgFile = new File(sShareRootPath, imgName);
        // Any file already present under this name is returned as is, without checking that it
        // decodes; store deletes its own failed writes, so it leaves no partial file behind.
        if (imgFile.exists()) {
            return imgFile.getAbsolutePath();
        } else {
            // The download is synchronous HttpURLConnection I/O, so loadImg blocks the calling
            // thread and must not run on the Android main thread.
            Bitmap bitmap = getNetWorkBitmap(imgurl);

            if (bitmap != null) {
                // PNG is lossless, so Bitmap.compress ignores the quality value for this format.
                Boolean isDownFinish = store(imgFile, bitmap, Bitmap.CompressFormat.PNG, 100);
                if (isDownFinish) {
                    return imgFile.getAbsolutePath();
                }
            }
        }
        // null covers a failed download, an undecodable response and a failed write alike.
        return null;
    }

    /**
     * 根据网络Url地址得到图片信息，转化成Bitmap
     *
     * @param imgurl
     */
    public static Bitmap getNetWorkBitmap(String imgurl) {
        if (PatchProxy.isSupport(new Object[]{imgurl}, null, changeQuickRedirect, true, 11603, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{imgurl}, null, changeQuickRedirect, true, 11603, new Class[]{String.class}, Bitmap.class);
        }
        URL url;
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            // A malformed URL, whether given or rebuilt below, is logged and yields a null result.
            url = new URL(imgurl);
            // -Dbellaza.server=HOST:PORT fetches images of the .example hosts from that server (path and query kept)
            String server = System.getProperty("bellaza.server");
            if (server != null && !server.isEmpty() && url.getHost().endsWith(".example")) {
                url = new URL("http://" + server + url.getFile());
            }
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setDoInput(true);
            // getInputStream throws an IOException for HTTP error responses, which the catch below
            // turns into a null result.
            conn.connect();
            is = conn.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, so a non-image
            // response also gives null instead of an exception.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            ThirdPartyLogUtil.e("LoadImageUtil","[getNetWorkBitmap->]MalformedURLException");
            e.printStackTrace();
        } catch (IOException e) {
            ThirdPartyLogUtil.e("LoadImageUtil","[getNetWorkBitmap->]IOException");
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 把网络地址的图片信息缓存到本地
     *
     * @param destFile
     * @param bitmap
     * @param format
     * @param quality
     */
    public static boolean store(File destFile, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (PatchProxy.isSupport(new Object[]{destFile, bitmap, format, new Integer(quality)}, null, changeQuickRedirect, true, 11604, new Class[]{File.class, Bitmap.class, Bitmap.CompressFormat.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{destFile, bitmap, format, new Integer(quality)}, null, changeQuickRedirect, true, 11604, new Class[]{File.class, Bitmap.class, Bitmap.CompressFormat.class, Integer.TYPE}, Boolean.TYPE);
        }

        try {
            // createNewFile returns false without throwing when the file already exists, and the
            // method then goes on and overwrites it; only a failure to create, such as a missing
            // directory, ends here with false.
            destFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        boolean done = false;
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(destFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            destFile.delete();
            return false;
        }
        // The result is false when compress, flush or close fails, and then the file is removed so
        // that no incomplete image stays in the cache.
        done = bitmap.compress(format, quality, fileOutputStream);
        try {
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            done = false;
        }
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            done = false;
        }
        if (!done) {
            destFile.delete();
        }
        return done;
    }

    /**
     * md5 encode文件名对应的url
     *
     * @param string
     */
    public static String md5(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, null, changeQuickRedirect, true, 11605, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{string}, null, changeQuickRedirect, true, 11605, new Class[]{String.class}, String.class);
        }
        byte[] hash;
        try {
            // getBytes on a null string throws NullPointerException, so callers must pass non-null
            // input; MD5 and UTF-8 are required on every Java platform, so neither catch is
            // expected to run.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {

            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // toHexString drops leading zeros, so byte 0x0a alone would give "a"; the extra "0"
            // keeps every byte at two digits, making 32 characters for the 16-byte digest. The &
            // 0xFF turns a negative byte such as -1 into 255, giving "ff".
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * 拷贝asset目录文件至相应sd卡
     *
     * @param context
     * @param srcFileName
     * @param desFileName
     */
    public static void copyImgFromAsset(Context context, String srcFileName, String desFileName) {
        if (PatchProxy.isSupport(new Object[]{context, srcFileName, desFileName}, null, changeQuickRedirect, true, 11606, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, srcFileName, desFileName}, null, changeQuickRedirect, true, 11606, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // A null source or destination name makes the call a no-op.
        if (srcFileName == null || desFileName == null)
            return;

        InputStream myInput = null;
        java.io.OutputStream myOutput = null;
        try {
            // The asset is opened before the existence check, so a missing asset throws
            // IOException, which is only logged, even when the destination already exists.
            myInput = context.getResources().getAssets()
                    .open(srcFileName);
            File desFile = new File(desFileName);
            if (!desFile.getParentFile().exists()) {
                desFile.getParentFile().mkdirs();
            }

            // An existing destination is never overwritten, even if its content differs from the
            // asset; the finally block still closes the asset stream on this early return.
            if (desFile.exists()) {
                return;
            }

            myOutput = new FileOutputStream(desFile);
            byte[] buffer = new byte[512];
            int length;
            // read returns -1 at end of stream, which ends the loop; each pass copies up to 512
            // bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return and an IOException part way through
            // the copy.
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (myInput != null) {
                    myInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
