/*
 * Sizes an image to fit a box of mMaxWidth by mMaxHeight while keeping its aspect ratio, and
 * applies the size to a view. Each calculate overload first scales the image to the full maximum
 * width. If the height would then overflow, it scales to the maximum height instead, and it rounds
 * both sides up to even numbers. setLayoutParams reads the height and width back from the returned
 * array. The Bitmap overload also appends a flag from checkBorder that marks very elongated
 * images.
 */
package com.bellaza.infashion.publish2.component.function;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContainerCalculateUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int mMaxWidth;
    private int mMaxHeight;

    /**
     * Takes the height before the width, which is the reverse of the field order, so callers must
     * pass the maximum height first.
     */
    public ContainerCalculateUtil(int maxHeight, int maxWidth) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }


    public float[] calculate(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 18343, new Class[]{Bitmap.class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 18343, new Class[]{Bitmap.class}, float[].class);
        }
        int maxWidth = this.mMaxWidth;
        int maxHeight = this.mMaxHeight;
        float bitmapHeight = bitmap.getHeight();
        float bitmapWidth = bitmap.getWidth();
        float ratio = bitmapWidth / bitmapHeight;
        // Worked fit: for a 1000x2000 bitmap in a 1080x1440 box, scale is 1.08 and the height
        // would be 2160. That exceeds 1440, so the branch below refits to scale 0.72, width 720
        // and height 1440. The flag stays 0 because 1440/720 is only 2.0.
        float scale = maxWidth / bitmapWidth;
        int imageHeight = (int) (bitmapHeight * scale);
        int imageWidth = (int) (bitmapWidth * scale);
        if (imageHeight > maxHeight) {
            scale = maxHeight / bitmapHeight;
            imageWidth = (int) (ratio * maxHeight);
            imageHeight = maxHeight;

        }
        // Odd sizes are bumped up by one, so 811 becomes 812; an odd maximum such as 1441
        // therefore yields 1442.
        if (imageHeight % 2 != 0) {
            imageHeight += 1;
        }
        if (imageWidth % 2 != 0) {
            imageWidth += 1;
        }
        // The array layout is height, width, scale, then 1 or 0 for the elongation flag.
        float[] result = new float[4];
        result[0] = imageHeight;
        result[1] = imageWidth;
        result[2] = scale;

        if (checkBorder(imageWidth, imageHeight)) {
            result[3] = 1f;
        } else {
            result[3] = 0f;
        }

        return result;
    }

    /**
     * True when the longer side is more than 2.12 times the shorter one; 1000x2200 gives 2.2 and
     * returns true, while a square never does.
     */
    public static boolean checkBorder(int imageWidth, int imageHeight) {
        return (imageHeight / (float) imageWidth > 2.12f && imageHeight > imageWidth) ||
                (imageWidth / (float) imageHeight > 2.12f  && imageWidth > imageHeight);
    }

    public float[] calculate(int bitmapWidth, int bitmapHeight) {
        int maxWidth = this.mMaxWidth;
        int maxHeight = this.mMaxHeight;
        float ratio = bitmapWidth / (float) bitmapHeight;
        float scale = maxWidth / (float) bitmapWidth;
        int imageHeight = (int) (bitmapHeight * scale);
        int imageWidth = (int) (bitmapWidth * scale);
        if (imageHeight > maxHeight) {
            scale = maxHeight / (float) bitmapHeight;
            imageWidth = (int) (ratio * maxHeight);
            imageHeight = maxHeight;

        }
        if (imageHeight % 2 != 0) {
            imageHeight += 1;
        }

        if (imageWidth % 2 != 0) {
            imageWidth += 1;
        }

        // Returns only height, width and scale, with no flag; setLayoutParams still works because
        // it reads indexes 0 and 1 only.
        return new float[]{imageHeight, imageWidth, scale};
    }

    public void setLayoutParams(View view, float[] result, ViewGroup.MarginLayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{view, result, layoutParams}, this, changeQuickRedirect, false, 18344, new Class[]{View.class, float[].class, ViewGroup.MarginLayoutParams.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, result, layoutParams}, this, changeQuickRedirect, false, 18344, new Class[]{View.class, float[].class, ViewGroup.MarginLayoutParams.class}, void.class);
            return;
        }
        layoutParams.width = ((int) result[1]);
        layoutParams.height = ((int) result[0]);
        view.setLayoutParams(layoutParams);
    }
}
