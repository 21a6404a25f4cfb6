/*
 * Loads resource files by appending a file name to a static base path: images are decoded into
 * ARGB_8888 bitmaps, other files are read as raw bytes. Files whose name contains ".c3b" are
 * instead read from a sibling ".enc" file and decrypted through an encryption API, unless
 * decryption has been switched off. setResourcePath must be called first, and it turns decryption
 * back on. Failures print a stack trace and return null.
 */
package com.TelvoLix.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.bellaza.infashion.lib.api.BellazaEncryptAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsLoader {
    private static String resourcePath = null;

    /**
     * Reset to true by every setResourcePath, so setNeedDecrypt(false) only sticks if called after
     * it.
     */
    private static boolean needDecrypt = true;

    public static void init(AssetManager assetManager){
    }

    public static void setResourcePath(String path) {
        resourcePath = path;
        needDecrypt = true;
    }

    public static void setNeedDecrypt(boolean flag) {
        needDecrypt = flag;
    }

    public static Bitmap getBitmap(String fileName) {
        InputStream is = null;
        try {
            is = new FileInputStream(resourcePath + fileName);
            Bitmap bmpOriginal = BitmapFactory.decodeStream(is);
            Bitmap newBmp = bmpOriginal;
            // If decoding yields null, getConfig throws and the catch returns null. Bitmaps in any
            // other config are redrawn into a new ARGB_8888 bitmap and the original is recycled,
            // so callers get that config.
            if (bmpOriginal.getConfig()!=Bitmap.Config.ARGB_8888) {
                newBmp = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cnv = new Canvas(newBmp);
                cnv.drawBitmap( bmpOriginal, 0, 0, null );
                bmpOriginal.recycle();
            }
            is.close();
            return newBmp;
        } catch (Exception e) {
            e.printStackTrace();
            if (is != null) {
                try { is.close(); } catch (IOException ignored) { }
            }
            return null;
        }
    }

    private static  byte[] decryptFile(String fileName) {
        String fileToString = convertFileToString(fileName);
        // An empty or unreadable file gives null without calling the decryptor.
        if (TextUtils.isEmpty(fileToString)) {
            return null;
        } else {
            return BellazaEncryptAPI.instance().getDecrypt(fileToString, "DECRYPT_KEY_PLACEHOLDER");
        }
    }

    public static byte[] getBuffer(String fileName) {
        try {
            // Plain read for empty names, names without ".c3b", or when decryption is off;
            // otherwise the ".enc" variant is decrypted. Example: "a.c3b" with decryption on reads
            // resourcePath + "a.c3b.enc".
            if (TextUtils.isEmpty(fileName) || !fileName.contains(".c3b") || !needDecrypt) {
                InputStream is = new FileInputStream(resourcePath + fileName);
                byte[] tmp = new byte[4096];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int len = is.read(tmp);
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                while (len > 0) {
                    byteArrayOutputStream.write(tmp, 0, len);
                    len = is.read(tmp);
                }
                is.close();
                return byteArrayOutputStream.toByteArray();
            } else {
                return decryptFile(resourcePath + fileName + ".enc");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String convertFileToString(String filePath) {
        File file = new File(filePath);

        //Read text from file
        byte[] byteData = null;
        try {
            FileInputStream is = new FileInputStream(file);
            // The array is sized from the file length and filled by a single read call.
            byteData = new byte[(int) file.length()];
            is.read(byteData, 0, (int) file.length());
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If an exception came before the array was allocated, the result is an empty string;
        // otherwise the bytes are decoded with the platform default charset.
        if (byteData != null) {
            return new String(byteData);
        } else {
            return "";
        }
    }
}
