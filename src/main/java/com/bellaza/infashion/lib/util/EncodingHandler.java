/*
 * Renders QR codes into Android bitmaps with ZXing, optionally with a logo in the centre.
 * createQRCode and createQRCodeWithLogo both encode the text with a UTF-8 hint, copy the BitMatrix
 * row by row into an ARGB_8888 pixel array and wrap that array in a Bitmap. The first leaves light
 * modules transparent; the second paints them white and uses high error correction.
 * setQRcodePicture builds a profile link from Constants.Link.HOST and a user id, sizes the code at
 * 180 dp and stamps an unscaled resource image over its centre. createQRCodeWithLogo passes its
 * logo to addLogoToQRcode, which scales it to a quarter of the code's width. Each method first
 * lets PatchProxy run a registered replacement.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.bellaza.infashion.lib.constant.Constants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Hashtable;

final public class EncodingHandler {
    /**
     * Opaque black in ARGB; createQRCode writes this value for dark modules.
     */
    private static final int BLACK = 0xFF000000;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 生成二维码图片
     *
     * @param str  二维码里内容
     * @param size 二维码图片大小
     */
    public static Bitmap createQRCode(String str, int size) throws WriterException {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(size)}, null, changeQuickRedirect, true, 12015, new Class[]{String.class, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{str, new Integer(size)}, null, changeQuickRedirect, true, 12015, new Class[]{String.class, Integer.TYPE}, Bitmap.class);
        }
        Hashtable<EncodeHintType, String> hst = new Hashtable<>();
        // The UTF-8 hint makes the writer encode non-ASCII content as UTF-8 bytes rather than with
        // its default character set.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, size, size, hst);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The array starts as all 0, and 0 is fully transparent in ARGB_8888, so light modules
        // stay see-through and only dark modules are written. The index y * width + x lays the
        // matrix out row by row, which matches the stride of width passed to setPixels.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = BLACK;
                }
            }
        }
        // The bitmap takes the matrix's own width and height, not the requested size.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 显示二维码图片
     *
     * @param context 调用上下文
     */
    public static Bitmap setQRcodePicture(Context context, int imgId, String id) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(imgId), id}, null, changeQuickRedirect, true, 12016, new Class[]{Context.class, Integer.TYPE, String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, new Integer(imgId), id}, null, changeQuickRedirect, true, 12016, new Class[]{Context.class, Integer.TYPE, String.class}, Bitmap.class);
        }
        Bitmap result = null;
        try {
            int qrcodeSize = 0;
            // Converts 180 dp to pixels by the display density, so a density of 3.0 gives a 540 px
            // code.
            float scale = context.getResources().getDisplayMetrics().density;
            qrcodeSize = (int) (180 * scale);
            // If encoding throws WriterException, result is still null and the method returns
            // null. Other exceptions propagate to the caller.
            result = EncodingHandler.createQRCode(Constants.Link.HOST + "user?uid=" + id, qrcodeSize);
            Bitmap logo = null;
            // An imgId of -1 means no logo. A null result from decodeResource also skips the logo.
            if (imgId != -1) {
                logo = BitmapFactory.decodeResource(context.getResources(), imgId);
            }
            // A blank bitmap with the same size and config receives the code and then the logo.
            // The logo is drawn at its own pixel size, offset so that the two centres line up.
            Bitmap mBitmap = Bitmap.createBitmap(result.getWidth(), result.getHeight(), result.getConfig());
            Canvas canvas = new Canvas(mBitmap);
            canvas.drawBitmap(result, 0, 0, null);
            if (logo != null) {
                canvas.drawBitmap(logo, result.getWidth() / 2 - logo.getWidth() / 2,
                        result.getHeight() / 2 - logo.getHeight() / 2, null);
            }
            result = mBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 生成中间带logo的二维码图片
     *
     * @param str  url地址
     * @param size 二维码尺寸
     * @param logo 中间图的bitmap
     * @return Bitmap
     * @throws WriterException 如果报错
     */
    public static Bitmap createQRCodeWithLogo(String str, int size, Bitmap logo) throws WriterException {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(size), logo}, null, changeQuickRedirect, true, 12017, new Class[]{String.class, Integer.TYPE, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{str, new Integer(size), logo}, null, changeQuickRedirect, true, 12017, new Class[]{String.class, Integer.TYPE, Bitmap.class}, Bitmap.class);
        }
        Bitmap bitmap = null;

        // 生成中间带logo的二维码时纠错级别要适当提高，这里用 H 级别
        if (null == str || "".equals(str)) {
            return null;
        }
        Hashtable<EncodeHintType, Object> hst = new Hashtable();

        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

        BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE,
                size, size, hst);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Every pixel is set here: dark modules become opaque black and light modules opaque
        // white, so the code stays readable on any background, unlike the transparent output of
        // createQRCode.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else
                    pixels[y * width + x] = 0xffffffff;
            }

        }
        bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // 利用二维码的 Bitmap 和 Logo 的 Bitmap 生成一个带 logo 的 Bitmap
        if (logo != null) {
            bitmap = addLogoToQRcode(bitmap, logo);
        }
        return bitmap;
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap addLogoToQRcode(Bitmap qrBitmap, Bitmap logo) {
        if (PatchProxy.isSupport(new Object[]{qrBitmap, logo}, null, changeQuickRedirect, true, 12018, new Class[]{Bitmap.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{qrBitmap, logo}, null, changeQuickRedirect, true, 12018, new Class[]{Bitmap.class, Bitmap.class}, Bitmap.class);
        }
        // The guards run in order. A missing or zero-sized QR bitmap gives null, while a null or
        // zero-sized logo returns the code unchanged.
        if (qrBitmap == null) {
            return null;
        }
        if (logo == null) {
            return qrBitmap;
        }
        // 二维码的宽高
        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();

        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return qrBitmap;
        }

        // logo宽度为二维码宽度的1/4
        float scaleFactor = qrBitmapWidth * 1.0f / 4 / logoWidth;
        // With a 540 px code and a 200 px logo, scaleFactor is 540 / 4 / 200 = 0.675, so the logo
        // is drawn 135 px wide. Its height gets the same factor, which keeps its aspect ratio.
        Bitmap bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight,
                Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // Scaling about the bitmap centre keeps the logo centred. The unscaled centred left
            // edge, (540 - 200) / 2 = 170, maps to 270 + (170 - 270) × 0.675 = 202.5, so the 135
            // px logo spans 202.5 to 337.5 around 270.
            canvas.scale(scaleFactor, scaleFactor, qrBitmapWidth / 2,
                    qrBitmapHeight / 2);
            canvas.drawBitmap(logo,
                    (qrBitmapWidth - logoWidth) / 2,
                    (qrBitmapHeight - logoHeight) / 2, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure discards the partly drawn bitmap and returns null.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
