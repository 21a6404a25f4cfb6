/*
 * Holds a template made of bitmap layers placed in boxes, with public fields filled from outside.
 * init must run before drawing or recolouring, since it builds each element's box, border outline
 * and paints and sets up its colour filter. changeColor takes effect only when the template flag
 * allows it, and each element then checks its own flag. draw asks the elements in list order to
 * paint their bitmaps through the filtered paint, so later layers cover earlier ones, and can add
 * a dashed outline. releaseBitmap recycles every element bitmap, and restoreBitmap sets a new one
 * on an element.
 */
package com.bellaza.infashion.lib.widget.paster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TextInfo {
    /**
     * PatchProxy reads this in each TextInfo guard. When it reports a replacement, that
     * replacement runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean is_bright_word = false;
    public float x;
    public float y;
    public float width;
    public float height;
    public boolean border_clip;
    public boolean use_clip;
    public String orginRect;
    public String originRotate;
    public String photo;
    public String url;
    public String id;
    public String thisColor;
    public List<String> colors;
    public boolean changeColor;
    public boolean is_common;
    public String fromWhere;
    public List<ElementInfo> elements;

    /**
     * Built by init from x, y, width and height; null before init.
     */
    protected RectF rect;

    /**
     * Example: x=10, y=20, width=100, height=50 gives left 10, top 20, right 110, bottom 70.
     * elements must be non-null here, because this loop has no null check while draw, getElement
     * and releaseBitmap do.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13610, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13610, new Class[0], Void.TYPE);
            return;
        }
        rect = new RectF();
        rect.left = x;
        rect.right = x + width;
        rect.top = y;
        rect.bottom = y + height;
        for (ElementInfo elementInfo : elements) {
            elementInfo.init();
        }
    }

    public void changeColor(String pColor) {
        if (PatchProxy.isSupport(new Object[]{pColor}, this, changeQuickRedirect, false, 13611, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pColor}, this, changeQuickRedirect, false, 13611, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Returns without any change when the template does not allow recolouring or the colour is
        // null or empty. Elements whose own changeColor is false keep their colour even when this
        // passes.
        if (!changeColor || TextUtils.isEmpty(pColor)) {
            return;
        }
        thisColor = pColor;
        for (ElementInfo elementInfo : elements) {
            elementInfo.changeColor(pColor);
        }
    }

    public void draw(Canvas canvas, boolean pDrawBorder) {
        if (PatchProxy.isSupport(new Object[]{canvas, new Byte(pDrawBorder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13612, new Class[]{Canvas.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, new Byte(pDrawBorder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13612, new Class[]{Canvas.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Full opacity: an alpha of 1 leaves the bitmap alpha unchanged in applyColor's matrix
            // branches.
            draw(canvas, pDrawBorder, 1f);
        }
    }

    public void draw(Canvas canvas, boolean pDrawBorder, float pAlpha) {
        if (PatchProxy.isSupport(new Object[]{canvas, new Byte(pDrawBorder ? (byte) 1 : (byte) 0), new Float(pAlpha)}, this, changeQuickRedirect, false, 13613, new Class[]{Canvas.class, Boolean.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, new Byte(pDrawBorder ? (byte) 1 : (byte) 0), new Float(pAlpha)}, this, changeQuickRedirect, false, 13613, new Class[]{Canvas.class, Boolean.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // With no elements nothing is drawn, including no border.
        if (elements != null && elements.size() > 0) {
            for (ElementInfo elementInfo : elements) {
                elementInfo.draw(canvas, pDrawBorder, pAlpha);
            }


        }
    }

    public void drawInAutoCrop(Canvas canvas) {

    }

    public ElementInfo getElement(String pId) {
        if (PatchProxy.isSupport(new Object[]{pId}, this, changeQuickRedirect, false, 13614, new Class[]{String.class}, ElementInfo.class)) {
            return (ElementInfo) PatchProxy.accessDispatch(new Object[]{pId}, this, changeQuickRedirect, false, 13614, new Class[]{String.class}, ElementInfo.class);
        }
        // Does a linear scan that returns the first element with an equal id, so with duplicate
        // ids the earlier one wins. Returns null for a null or empty id, an empty list or no
        // match.
        if (!TextUtils.isEmpty(pId) && elements != null && elements.size() > 0) {
            for (ElementInfo element : elements) {
                if (pId.equals(element.id)) {
                    return element;
                }
            }
        }
        return null;
    }

    public void releaseBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13615, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13615, new Class[0], Void.TYPE);
            return;
        }
        // After this, draw paints an element bitmap only if BitmapUtil.checkBitmapValid accepts
        // it.
        if (elements != null && elements.size() > 0) {
            for (ElementInfo elementInfo : elements) {
                elementInfo.releaseBitmap();
            }
        }
    }

    /**
     * Layout attributes kept as strings, one per edge, axis and alignment side; an element refers
     * to one through its layout field.
     */
    public static final class LayoutInfo {
        public String top;
        public String bottom;
        public String left;
        public String right;
        public String hor;
        public String ver;
        public String alignLeft;
        public String alignRight;
        public String alignTop;
        public String alignBottom;
    }

    /**
     * One layer of the template. Its bitmap is stretched into the box x, y, width, height and
     * drawn through bitmapPaint, whose colour filter applyColor sets from thisColor.
     */
    public static class ElementInfo {


        /**
         * Separate from TextInfo's field; the guards in ElementInfo methods read this one.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public float x;
        public float y;
        public float width;
        public float height;
        public String defaultColor;
        public boolean changeColor;
        public String id;
        public String name;
        public String group;
        public String url;
        public String eleType;
        public String text;
        public boolean isText;
        public String wrapLine;
        public LayoutInfo layout;
        public String thisColor;
        public String webFontParam;
        public String textLimit;
        public String textType;
        public boolean isAnchor;
        public String recTextLimit;
        /**
         * Starts as an empty list rather than null.
         */
        public List<BeanArtText.BeanBrightWordConfig> brightWordConfigs = new ArrayList<>();

        /**
         * Box taken from init-time geometry; drawBorder outlines it.
         */
        protected RectF rect;
        public Bitmap bitmap;
        protected Paint paint;
        protected Paint bitmapPaint;
        protected int borderWidth;
        /**
         * Holds the corners clockwise from top-left plus the centre; drawBorder draws nothing
         * until init has created it.
         */
        protected ObjectInfo border;
        /**
         * LightingColorFilter multiplies the source RGB by the first value and adds the second. A
         * multiplier of zero drops the source colour, so every pixel becomes the added colour
         * while its alpha stays. This one adds full RGB, giving white; blackFilter adds zero RGB,
         * giving black.
         */
        protected LightingColorFilter whiteFilter = new LightingColorFilter(0x000000, 0xffffffff);
        protected LightingColorFilter blackFilter = new LightingColorFilter(0x000000, 0xff000000);

        public void init() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13616, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13616, new Class[0], Void.TYPE);
                return;
            }
            // Example: x=0, y=0, width=40, height=20 gives corners (0,0), (40,0), (40,20), (0,20)
            // and centre (20,10).
            this.borderWidth = 1;
            border = new ObjectInfo();
            border.mRawCorner1 = new PointF(x, y);
            border.mRawCorner2 = new PointF(x + width, y);
            border.mRawCorner3 = new PointF(x + width, y + height);
            border.mRawCorner4 = new PointF(x, y + height);
            RectF rectF = new RectF(x, y, x + width, y + height);
            border.mCenter = new PointF(rectF.centerX(), rectF.centerY());
            paint = new Paint();
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            // The outline is a red stroke 1 pixel wide, dashed 5 on and 5 off with phase 1.
            paint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));
            // A colour already set in thisColor is kept; defaultColor is used only when thisColor
            // is null or empty.
            thisColor = TextUtils.isEmpty(thisColor) ? defaultColor : thisColor;
            bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            rect = new RectF();
            rect.left = x;
            rect.right = x + width;
            rect.top = y;
            rect.bottom = y + height;
            // Sets up the filter at full alpha so the paint is ready before the first draw.
            applyColor(1f);
        }

        public void changeColor(String pColor) {
            if (PatchProxy.isSupport(new Object[]{pColor}, this, changeQuickRedirect, false, 13617, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{pColor}, this, changeQuickRedirect, false, 13617, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Has its own gate, so a template-wide change skips elements that do not allow
            // recolouring; null or empty colours are ignored.
            if (!changeColor || TextUtils.isEmpty(pColor)) {
                return;
            }
            thisColor = pColor;
            applyColor(1f);
        }

        /**
         * The checks run in order. The colour names "black" and "white" match first and use the
         * fixed lighting filters whatever the changeColor flag, and pAlpha has no effect on them.
         * Otherwise a non-empty colour with changeColor set becomes a tint, and every other case
         * keeps the bitmap's colours while scaling its alpha.
         */
        private void applyColor(float pAlpha) {
            if (PatchProxy.isSupport(new Object[]{new Float(pAlpha)}, this, changeQuickRedirect, false, 13618, new Class[]{Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(pAlpha)}, this, changeQuickRedirect, false, 13618, new Class[]{Float.TYPE}, Void.TYPE);
            } else if ("black".equals(thisColor)) {
                bitmapPaint.setColorFilter(blackFilter);
            } else if ("white".equals(thisColor)) {
                bitmapPaint.setColorFilter(whiteFilter);
            } else if (!TextUtils.isEmpty(thisColor) && changeColor) {
                ColorMatrix colorMatrix = new ColorMatrix();
                ColorMatrix cmA = new ColorMatrix();
                int color;
                // Color.parseColor throws on a string it cannot parse, and the tint then falls
                // back to black.
                try {
                    color = Color.parseColor(thisColor);
                } catch (Exception e) {
                    color = Color.BLACK;
                    e.printStackTrace();
                }
                // Each row of the 4x5 matrix computes one channel as a weighted sum of R, G, B and
                // A plus an offset. Here R, G and B come only from the source alpha times the
                // colour's channel, and A' = pAlpha * A. Example: colour #FF8000 and an opaque
                // pixel give (255, about 128, 0), with alpha 255 * pAlpha.
                cmA.set(new float[]{0, 0, 0, (float) Color.red(color) / 255f, 0, 0, 0, 0, (float) Color.green(color) / 255f
                        , 0, 0, 0, 0, (float) Color.blue(color) / 255f, 0, 0, 0, 0, pAlpha, 0});
                colorMatrix.set(cmA);
                bitmapPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            } else {
                ColorMatrix colorMatrix = new ColorMatrix();

                // The identity for R, G and B with alpha scaled by pAlpha. Example: pAlpha 0.5
                // halves every pixel's alpha.
                colorMatrix.set(new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, pAlpha, 0});

                bitmapPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
        }

        public void draw(Canvas canvas, boolean pDrawBorder, float pAlpha) {
            if (PatchProxy.isSupport(new Object[]{canvas, new Byte(pDrawBorder ? (byte) 1 : (byte) 0), new Float(pAlpha)}, this, changeQuickRedirect, false, 13619, new Class[]{Canvas.class, Boolean.TYPE, Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{canvas, new Byte(pDrawBorder ? (byte) 1 : (byte) 0), new Float(pAlpha)}, this, changeQuickRedirect, false, 13619, new Class[]{Canvas.class, Boolean.TYPE, Float.TYPE}, Void.TYPE);
                return;
            }
            // A null canvas draws nothing, border included.
            if (canvas == null) {
                return;
            }
            if (BitmapUtil.checkBitmapValid(bitmap)) {
                // Runs again on every draw so the filter matches this call's alpha rather than the
                // value set by init or changeColor.
                applyColor(pAlpha);
                // Uses the current x, y, width and height, so a move after init shows up here.
                // rect and border keep their init-time values, so the outline stays where init
                // placed it.
                drawRect.set(x, y, x + width, y + height);
                if (!changeColor || TextUtils.isEmpty(thisColor)) {
                    // A null source rectangle draws the whole bitmap, scaled to fill drawRect.
                    canvas.drawBitmap(bitmap, null, drawRect, bitmapPaint);
                } else {
                    canvas.drawBitmap(bitmap, null, drawRect, bitmapPaint);
                }
            }
            // The border is drawn even when the bitmap is missing or not valid.
            if (pDrawBorder) {
                drawBorder(canvas);
            }
        }

        /**
         * Reused by every draw, so no RectF is allocated per frame.
         */
        protected RectF drawRect = new RectF();

        public void drawBorder(Canvas canvas) {
            if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13620, new Class[]{Canvas.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13620, new Class[]{Canvas.class}, Void.TYPE);
                return;
            }
            // Only text elements get an outline, and only after init has built border, rect and
            // paint.
            if (!isText || canvas == null || border == null) {
                return;
            }
            canvas.drawRect(rect, paint);
        }

        public void restoreBitmap(Bitmap pBitmap) {
            // Only replaces the reference; the old bitmap is left as it was, and the filter is
            // reapplied on the next draw.
            bitmap = pBitmap;
        }

        public void releaseBitmap() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13621, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13621, new Class[0], Void.TYPE);
            } else {
                // The field still points to the bitmap afterwards; draw paints it only if
                // BitmapUtil.checkBitmapValid accepts it.
                BitmapUtil.recycleBitmap(bitmap);
            }

        }
    }


}
