/*
 * Composes a story photo into JPEG files. The filtered bitmap is drawn onto a canvas of the
 * incidental's size, and the original is written unchanged. The sticker and tag layers are then
 * drawn scaled on top, and that composite is written too. The path array is returned only when
 * both writes succeed, and null otherwise.
 */
package com.bellaza.infashion.story.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.publish.util.PhotoIncidental;
import com.bellaza.infashion.publish.util.PublishUtil;

public class StorySaver {

    public static String[] saveSync(Bitmap bitmapOrigin, Bitmap bitmapFilter, Bitmap bitmapSticker, Bitmap bitmapTag, PhotoIncidental incidental) {
        String[] paths = new String[]{
                PublishUtil.generatePathStory(".", "_80Quality", false),
                PublishUtil.generatePathStory(".", "_100QualityFilter", false),
                PublishUtil.generatePathStory(".", "_100Quality", false)
        };
        // Clears no paint flags and adds anti-aliasing and bitmap filtering to every draw on the
        // canvas, which smooths the scaled sticker and tag.
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);


        //画板真实尺寸
        Bitmap bmpCanvas = Bitmap.createBitmap(incidental.bitmapWidth, incidental.bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpCanvas);
        canvas.setDrawFilter(paintFlagsDrawFilter);

        // Drawn before the scale is applied, so the filtered image keeps its own pixel size at the
        // origin.
        canvas.drawBitmap(bitmapFilter, 0, 0, null);

        //保存原始
        int result = 0;

        // The original is written on its own at quality 95 and does not depend on the canvas.
        if (saveBitmapSync(bitmapOrigin, paths[2], Bitmap.CompressFormat.JPEG, 95)) {
            result += 1;
        }

        canvas.save();
        // The scale affects only the sticker and tag; with a scale of 2, a 540-pixel-wide sticker
        // covers 1080 canvas pixels.
        canvas.scale(incidental.scale, incidental.scale);

        if (BitmapUtil.checkBitmapValid(bitmapSticker)) {
            canvas.drawBitmap(bitmapSticker, 0, 0, null);
        }

        if (BitmapUtil.checkBitmapValid(bitmapTag)) {
            canvas.drawBitmap(bitmapTag, 0, 0, null);
        }

        // Saved after the sticker and the tag, so this file holds filter, sticker and tag.
        if (saveBitmapSync(bmpCanvas, paths[0], Bitmap.CompressFormat.JPEG, 85)) {
            result += 1;
        }

        // Pops the scale pushed by the matching save.
        canvas.restore();

        // The result reaches 2 only when both writes succeed, so a single failure makes the method
        // return null.
        if (result < 2) {
            paths = null;
        }

        return paths;

    }

    /**
     * 把bitmap保存到文件
     *
     * @param fileAbsolutePath 文件绝对路径
     */
    private static boolean saveBitmapSync(Bitmap bitmap, String fileAbsolutePath, Bitmap.CompressFormat compressFormat, int quality) {
        return FileStore.instance().store(fileAbsolutePath, bitmap, compressFormat, quality);
    }

}
