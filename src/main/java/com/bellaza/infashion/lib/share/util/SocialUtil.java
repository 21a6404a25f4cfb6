/*
 * Converts a Bitmap to compressed bytes and back, using in-memory streams only. Null input, or an
 * empty array for decoding, gives a null result rather than an exception.
 */
package com.bellaza.infashion.lib.share.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;

public class SocialUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * quality and format go straight to Bitmap.compress. For lossless PNG the quality value has no
     * effect. The bytes are collected in memory, so large bitmaps give arrays of matching size.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, int quality, Bitmap.CompressFormat format) {
        if (PatchProxy.isSupport(new Object[]{bm, new Integer(quality), format}, null, changeQuickRedirect, true, 11634, new Class[]{Bitmap.class, Integer.TYPE, Bitmap.CompressFormat.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bm, new Integer(quality), format}, null, changeQuickRedirect, true, 11634, new Class[]{Bitmap.class, Integer.TYPE, Bitmap.CompressFormat.class}, byte[].class);
        }
        if (bm == null) {
            return null;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(format, quality, baos);
            return baos.toByteArray();
        }
    }

    /**
     * This is a shortcut for lossless PNG at quality 100, the same as bitmap2Bytes(bm, 100, PNG).
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        if (PatchProxy.isSupport(new Object[]{bm}, null, changeQuickRedirect, true, 11635, new Class[]{Bitmap.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bm}, null, changeQuickRedirect, true, 11635, new Class[]{Bitmap.class}, byte[].class);
        }
        if (bm == null) {
            return null;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }
    }

    /**
     * A null or zero-length array returns null without calling the decoder. Bytes that
     * BitmapFactory cannot decode also come back as null.
     */
    public static Bitmap bytes2Bimap(byte[] b) {
        if (PatchProxy.isSupport(new Object[]{b}, null, changeQuickRedirect, true, 11636, new Class[]{byte[].class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{b}, null, changeQuickRedirect, true, 11636, new Class[]{byte[].class}, Bitmap.class);
        }
        if (b != null && b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }
}
