/*
 * Decodes a QR code from a Bitmap with ZXing and manages that bitmap's lifetime. scanningImage
 * keeps the bitmap it is given in scanBitmap. It runs one multi-format decode on a luma array
 * built by bitmapToYuv, whose text is only logged, then a QR-only decode on the RGB pixels, and
 * returns that Result. getScanBitmap hands out the kept bitmap, and invalidate recycles it and
 * drops the reference. picturing is a separate flag that callers set and read through
 * setIsPicturing and isPicturing. recode reinterprets decoded text for Chinese characters.
 */
package com.bellaza.artechsuper.areye;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.bellaza.lib.comm.qrcode.camera.PlanarYUVLuminanceSource;
import com.bellaza.lib.comm.qrcode.camera.RGBLuminanceSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

public class AREyeQRCode {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Bitmap scanBitmap;
    /**
     * Atomic so one thread can set it while another reads it; within this class only isPicturing
     * reads it.
     */
    private AtomicBoolean picturing = new AtomicBoolean(false);

    /**
     * Package-private, so only code in this package creates instances.
     */
    AREyeQRCode() {
    }

    /**
     * 回收二维码图片
     */
    public void invalidate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3082, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3082, new Class[0], Void.TYPE);
            return;
        }
        // Recycling happens only for a live bitmap, so a bitmap is not recycled twice; the
        // reference is cleared either way.
        if (checkBitmapInvalid()) {
            scanBitmap.recycle();
        }
        scanBitmap = null;
    }

    public boolean checkBitmapInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3083, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3083, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Returns true when a bitmap is held and still usable.
        return scanBitmap != null && !scanBitmap.isRecycled();
    }

    public void setIsPicturing(boolean lock) {
        if (PatchProxy.isSupport(new Object[]{new Byte(lock ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3084, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(lock ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3084, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        picturing.set(lock);
    }

    public boolean isPicturing() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3085, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3085, new Class[0], Boolean.TYPE)).booleanValue() : picturing.get();
    }

    public Bitmap getScanBitmap() {
        return scanBitmap;
    }

    public Result scanningImage(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 3086, new Class[]{Bitmap.class}, Result.class)) {
            return (Result) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 3086, new Class[]{Bitmap.class}, Result.class);
        }
        Hashtable<DecodeHintType, String> result = new Hashtable<DecodeHintType, String>();
        // The character-set hint is passed only to the second, QR-only decode below.
        result.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码
        // The bitmap is kept even when decoding fails, so getScanBitmap and invalidate still see
        // it; passing null drops the previous one without recycling it.
        scanBitmap = bitmap;
        if (scanBitmap == null) {
            return null;
        } else {
            // First pass: a luma array sized to the bitmap feeds a planar luminance source cropped
            // to the full frame. Decoded text is only logged and a NotFoundException is only
            // printed, so this pass never changes the return value.
            byte[] data = bitmapToYuv(scanBitmap);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, scanBitmap.getWidth(), scanBitmap.getHeight(), 0, 0, scanBitmap.getWidth(), scanBitmap.getHeight());
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();
            try {
                String content = reader.decode(binaryBitmap).getText();
                Log.i("123content", content);
            } catch (NotFoundException e1) {
                e1.printStackTrace();
            }
            // Second pass: ZXing reads the RGB pixels directly; its result, or null on any
            // exception, is what the caller gets.
            RGBLuminanceSource rgbluminance = new RGBLuminanceSource(scanBitmap);
            BinaryBitmap binaryBitmap2 = new BinaryBitmap(new HybridBinarizer(rgbluminance));
            QRCodeReader reader2 = new QRCodeReader();
            try {
                return reader2.decode(binaryBitmap2, result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Returns width*height*3/2 bytes; the first width*height bytes hold one luma value per pixel
     * in row order and the rest stay 0. Example: a 4x4 bitmap gives 24 bytes with bytes 0 to 15
     * filled.
     */
    private byte[] bitmapToYuv(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 3087, new Class[]{Bitmap.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 3087, new Class[]{Bitmap.class}, byte[].class);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;

        int pixels[] = new int[size];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[size * 3 / 2];
        int Y, U, V;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int R, G, B;
                R = (pixels[j * width + i] >> 16) & 0x000000FF;
                G = (pixels[j * width + i] >> 8) & 0x000000FF;
                B = pixels[j * width + i] & 0x000000FF;

                // Integer BT.601 conversion: pure black gives (128>>8)+16 = 16, and pure white
                // gives ((220*255+128)>>8)+16 = 235.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // Y is clamped to 16..255 before being stored as a byte.
                Y = Y < 16 ? 16 : (Y > 255 ? 255 : Y);
                data[j * width + i] = (byte) Y;
            }
        }
        return data;
    }
    // 解决二维码中文乱码
    public static String recode(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 3088, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 3088, new Class[]{String.class}, String.class);
        } else {
            String formart = "";
            try {
                // If every character fits ISO-8859-1, the text is treated as GB2312 bytes read as
                // Latin-1 and decoded again; otherwise it is returned unchanged. ASCII input such
                // as "abc" comes back the same.
                boolean ISO = Charset.forName("ISO-8859-1").newEncoder().canEncode(str);
                if (ISO) {
                    formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
                    Log.i("1234      ISO8859-1", formart);
                } else {
                    formart = str;
                    Log.i("1234      stringExtra", str);
                }
            } catch (UnsupportedEncodingException e) {
                // On an unsupported charset the empty initial value is returned instead of the
                // input.
                e.printStackTrace();
            }
            return formart;
        }
    }

}
