/*
 * Builds watermark ("printer") images and answers questions about the watermark type stored in the
 * login preferences. The type is a numeric string read from LoginPrefs initial data;
 * getCurrentPrinterResId maps it through PrinterMap to a drawable resource, and
 * getCurrentPrinterBitmap renders that drawable into a new bitmap, widened to hold a "by" caption
 * for some types. Rendering shares one Canvas: preparePrinterCanvas binds a fresh ARGB bitmap to
 * it, drawPrinterText draws the caption to the right of the image area, and the drawable is then
 * drawn at the origin. Types "0" to "3" have the special layouts; isScalePrinter is true only for
 * other non-empty types.
 */
package com.bellaza.infashion.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.widget.printer.BeanPrinter;
import com.bellaza.infashion.lib.widget.printer.PrinterMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrinterUtil {

    public static final String SPECIAL_TYPE_0 = "0";
    public static final String SPECIAL_TYPE_1 = "1";
    public static final String SPECIAL_TYPE_2 = "2";
    public static final String SPECIAL_TYPE_3 = "3";
    /**
     * Hot-patch redirect consulted by PatchProxy before each method body; when a patch is reported
     * the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True whenever some watermark type is stored, whatever its value; a null context gives false.
     */
    public static boolean validPrinter(Context context) {


        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12393, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12393, new Class[]{Context.class}, Boolean.TYPE);
        } else {

            if (context == null) {
                return false;
            }
            LoginPrefs loginPrefs = LoginPrefs.getInstance(context.getApplicationContext());
            if (TextUtils.isEmpty(loginPrefs.getInitialData().watermark)) {
                return false;
            }
            return true;

        }
    }

    /**
     * Returns true only for a non-empty type outside "0" to "3"; for example "5" gives true and
     * "2" gives false.
     */
    public static boolean isScalePrinter(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12394, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12394, new Class[]{Context.class}, Boolean.TYPE);
        } else {

            if (context == null) {
                return false;
            }
            LoginPrefs loginPrefs = LoginPrefs.getInstance(context.getApplicationContext());

            if (TextUtils.isEmpty(loginPrefs.getInitialData().watermark)) {
                return false;
            }

            if (SPECIAL_TYPE_0.equals(loginPrefs.getInitialData().watermark)) {
                return false;
            }
            if (SPECIAL_TYPE_1.equals(loginPrefs.getInitialData().watermark)) {
                return false;
            }
            if (SPECIAL_TYPE_2.equals(loginPrefs.getInitialData().watermark)) {
                return false;
            }
            if (SPECIAL_TYPE_3.equals(loginPrefs.getInitialData().watermark)) {
                return false;
            }

            return true;

        }
    }

    /**
     * A null context yields an empty string, otherwise the stored type as is, which may itself be
     * null or empty.
     */
    public static String getCurrentPrinter(Context context) {


        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12395, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12395, new Class[]{Context.class}, String.class);
        } else {

            if (context == null) {
                return "";
            }

            return LoginPrefs.getInstance(context.getApplicationContext()).getInitialData().watermark;
        }
    }

    /**
     * The context must be non-null here, because it is dereferenced before the overload's null
     * check.
     */
    public static int getCurrentPrinterResId(Context context) {


        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12396, new Class[]{Context.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12396, new Class[]{Context.class}, Integer.TYPE);
        } else {

            return getCurrentPrinterResId(context, LoginPrefs.getInstance(context.getApplicationContext()).getInitialData().watermark);
        }
    }

    /**
     * Returns -1 for a null context, an empty type or a type absent from PrinterMap; otherwise the
     * resId of the mapped printer entry.
     */
    public static int getCurrentPrinterResId(Context context, String printerType) {


        if (PatchProxy.isSupport(new Object[]{context, printerType}, null, changeQuickRedirect, true, 12397, new Class[]{Context.class, String.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, printerType}, null, changeQuickRedirect, true, 12397, new Class[]{Context.class, String.class}, Integer.TYPE);
        } else {

            if (context == null) {
                return -1;
            }
            if (!TextUtils.isEmpty(printerType)) {
                BeanPrinter printer = PrinterMap.getInstance().getMap().get(printerType);
                if (printer != null) {
                    return printer.resId;
                }
            }

            return -1;

        }
    }

    /**
     * Uses the login number as the second caption line and the login name as the author, with
     * isVip fixed to false, so type "1" falls to the plain image layout.
     */
    public static Bitmap getCurrentPrinterBitmap(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12398, new Class[]{Context.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12398, new Class[]{Context.class}, Bitmap.class);
        } else {

            LoginPrefs loginData = LoginPrefs.getInstance(context);
            BeanLoginData loginBeanData = loginData.getLoginData();
            return getCurrentPrinterBitmap(context, loginData.getInitialData().watermark, loginBeanData.number, loginBeanData.name, false);

        }
    }

    /**
     * Returns null when no usable resource is mapped or the type is empty; otherwise a new bitmap
     * holding the watermark drawable, with a caption area for types 2, 3 and VIP type 1.
     */
    public static Bitmap getCurrentPrinterBitmap(Context context, String printerType, String uuid, String userName, boolean isVip) {

        if (PatchProxy.isSupport(new Object[]{context, printerType, uuid, userName, new Byte(isVip ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12399, new Class[]{Context.class, String.class, String.class, String.class, Boolean.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, printerType, uuid, userName, new Byte(isVip ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12399, new Class[]{Context.class, String.class, String.class, String.class, Boolean.TYPE}, Bitmap.class);
        } else {

            Bitmap bitmap = null;

            int resId = getCurrentPrinterResId(context, printerType);
            // A resId of 0 is treated like a missing mapping, so no drawable is loaded for it.
            if (resId == -1 || resId == 0 || TextUtils.isEmpty(printerType)) {
                return bitmap;
            }

            // White 30-unit anti-aliased text; it is created as a TextPaint because
            // drawPrinterText needs that type.
            Paint paint = new TextPaint();
            paint.setTextSize(30);
            paint.setColor(0xFFFFFFFF);
            paint.setAntiAlias(true);

            // A non-numeric type that still maps to a resource makes parseInt throw
            // NumberFormatException here.
            int type = Integer.parseInt(printerType);

            Canvas tempCanvas = new Canvas();
            Bitmap printerBitMap = drawableToBitmap(context, resId);

            // type 0 gets no target bitmap, so null is returned
            if (type != 0) {
                if (type == 2 || (type == 1 && isVip)) {
                    String byName = "by " + userName;
                    // The caption block is as wide as its widest line; for example "by Ann" at 120
                    // and a uuid at 150 give 150, plus 15 padding, so 165.
                    int maxWidth = getTextWidth(byName, paint);

                    // The uuid line is measured only when it differs from the name and is
                    // non-empty, yet it is always drawn as the second line.
                    if (!TextUtils.equals(userName, uuid) && !TextUtils.isEmpty(uuid)) {
                        int byAuthWidth = getTextWidth(uuid, paint);
                        maxWidth = Math.max(maxWidth, byAuthWidth);
                    }
                    int textWidth = maxWidth + 10 + 5;
                    // Caption sits to the right of the drawable, so the bitmap grows by the
                    // caption width while the height stays that of the drawable.
                    bitmap = preparePrinterCanvas(tempCanvas, printerBitMap.getWidth() + textWidth, printerBitMap.getHeight());
                    // Caption starts 10 right of the drawable and 10 from the top; the "\n" makes
                    // StaticLayout put the uuid on its own line.
                    drawPrinterText(byName + "\n" + uuid, 10 + printerBitMap.getWidth(), 10, tempCanvas, (TextPaint) paint, textWidth);
                } else if (type == 3) {
                    // An empty user name falls back to "in", so the caption reads "by in".
                    String byText = "by " + (TextUtils.isEmpty(userName) ? "in" : userName);
                    // Caption width plus 5 padding on each side; text measuring 80 gives 90.
                    int textWidth2 = getTextWidth(byText, paint) + 5 + 5;
                    bitmap = preparePrinterCanvas(tempCanvas, printerBitMap.getWidth() + textWidth2, printerBitMap.getHeight());
                    // The caption is centred vertically by this offset; a 60-high drawable gives
                    // (60 - 34) / 2 = 13.
                    drawPrinterText(byText, 5 + printerBitMap.getWidth(), (printerBitMap.getHeight() - 34) / 2, tempCanvas, (TextPaint) paint, textWidth2);
                } else {
                    bitmap = preparePrinterCanvas(tempCanvas, printerBitMap.getWidth(), printerBitMap.getHeight());
                }
            }

            // The drawable goes in last at the origin, into whichever bitmap preparePrinterCanvas
            // bound; the caption was placed to its right, so the two never overlap.
            tempCanvas.drawBitmap(printerBitMap, 0, 0, null);


            return bitmap;

        }
    }

    /**
     * Returns -1 when no type is stored; a non-numeric type makes parseInt throw
     * NumberFormatException.
     */
    public static int getCurrentPrinterType(Context context) {


        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12400, new Class[]{Context.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12400, new Class[]{Context.class}, Integer.TYPE);
        } else {

            LoginPrefs loginPrefs = LoginPrefs.getInstance(context);
            String printerType = loginPrefs.getInitialData().watermark;

            int type = -1;
            if (!TextUtils.isEmpty(printerType)) {
                type = Integer.parseInt(printerType);
            }
            return type;

        }
    }

    /**
     * Binds a new transparent ARGB_8888 bitmap to the shared canvas, so every later draw call on
     * that canvas lands in the returned bitmap.
     */
    private static Bitmap preparePrinterCanvas(Canvas tempCanvas, int width, int height) {


        if (PatchProxy.isSupport(new Object[]{tempCanvas, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 12401, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{tempCanvas, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 12401, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        } else {

            // The filter turns on anti-aliasing and bitmap filtering for all drawing through this
            // canvas.
            PaintFlagsDrawFilter paintFlag = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            Bitmap printerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            tempCanvas.setBitmap(printerBitmap);
            tempCanvas.setDrawFilter(paintFlag);
            return printerBitmap;

        }
    }

    /**
     * Renders the drawable at its intrinsic size into a bitmap the caller can copy onto another
     * canvas.
     */
    private static Bitmap drawableToBitmap(Context context, int drawableId) {


        if (PatchProxy.isSupport(new Object[]{context, new Integer(drawableId)}, null, changeQuickRedirect, true, 12402, new Class[]{Context.class, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, new Integer(drawableId)}, null, changeQuickRedirect, true, 12402, new Class[]{Context.class, Integer.TYPE}, Bitmap.class);
        } else {

            Drawable drawable = context.getResources().getDrawable(drawableId);
            // Opaque drawables use RGB_565, which takes two bytes per pixel instead of four, as no
            // alpha channel is needed.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;

        }
    }

    /**
     * Draws text wrapped to textWidth with its top-left corner at (x, y) on the canvas.
     */
    private static void drawPrinterText(String text, int x, int y, Canvas canvas, TextPaint paint, int textWidth) {

        if (PatchProxy.isSupport(new Object[]{text, new Integer(x), new Integer(y), canvas, paint, new Integer(textWidth)}, null, changeQuickRedirect, true, 12403, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Canvas.class, TextPaint.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Integer(x), new Integer(y), canvas, paint, new Integer(textWidth)}, null, changeQuickRedirect, true, 12403, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Canvas.class, TextPaint.class, Integer.TYPE}, Void.TYPE);
        } else {

            StaticLayout staticLayout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            // save and restore undo the translate, so the drawable drawn afterwards at (0, 0) is
            // not shifted by the caption offset.
            canvas.save();
            canvas.translate(x, y);
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Returns the width of the tight bounds of the drawn glyphs, which can be narrower than the
     * advance width; callers add padding on top of it.
     */
    private static int getTextWidth(String text, Paint paint) {


        if (PatchProxy.isSupport(new Object[]{text, paint}, null, changeQuickRedirect, true, 12404, new Class[]{String.class, Paint.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{text, paint}, null, changeQuickRedirect, true, 12404, new Class[]{String.class, Paint.class}, Integer.TYPE);
        } else {

            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);

            return bounds.width();

        }
    }

}
