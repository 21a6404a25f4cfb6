/*
 * Static checks that find a photo's pixel width and height and judge whether it is undecodable or
 * too small to print. Sizes come from the item's own fields when known. Otherwise they are read
 * from the file's bounds, with width and height swapped when the EXIF orientation is a quarter
 * turn. isLowPixel stores a size it had to read back on the item, which spares later calls a file
 * read. Both isLowPixel overloads share the mutable sLowPixelThreshold.
 */
package com.bellaza.infashion.print.util;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.bellaza.infashion.album.GalleryInItem;
import com.bellaza.infashion.album.GalleryItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class PhotoChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Minimum pixel count on each side; a photo is low resolution when either side falls below it.
     * Changing it affects both isLowPixel overloads.
     */
    public static int sLowPixelThreshold = 500;

    public static int[] getPhotoWidthHeight(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 16953, new Class[]{String.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 16953, new Class[]{String.class}, int[].class);
        }
        // A null or empty path skips all reading and returns {0, 0}.
        int[] widthHeight = new int[2];
        if (!TextUtils.isEmpty(path)) {
            path = new File(path).getAbsolutePath();
            int rotation = 0;
            try {
                int orientation = new ExifInterface(path)
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                // Only ROTATE_90 and ROTATE_270 count as sideways. For example, a file stored as
                // 4000x3000 with ROTATE_90 returns {3000, 4000}.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                        || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotation = 1;
                } else {
                    rotation = 0;
                }
            } catch (Exception e) {
                // Any failure to read EXIF leaves rotation at 0, so the stored orientation is used
                // unchanged.
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the header bounds, so no pixel memory is allocated. When decoding fails,
            // outWidth and outHeight stay -1 and the result is {-1, -1}.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (rotation == 0) {
                widthHeight[0] = options.outWidth;
                widthHeight[1] = options.outHeight;
            } else {
                widthHeight[0] = options.outHeight;
                widthHeight[1] = options.outWidth;
            }
        }
        return widthHeight;
    }

    public static int[] getPhotoWidthHeight(GalleryItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, null, changeQuickRedirect, true, 16954, new Class[]{GalleryItem.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{item}, null, changeQuickRedirect, true, 16954, new Class[]{GalleryItem.class}, int[].class);
        }
        int[] widthHeight = new int[2];
        // A GalleryInItem always uses its own fields, even when they are 0. A plain item uses its
        // stored size only if both sides are non-zero.
        if (item instanceof GalleryInItem) {
            widthHeight[0] = ((GalleryInItem) item).width;
            widthHeight[1] = ((GalleryInItem) item).height;
        } else if (item.width != 0 && item.height != 0) {
            widthHeight[0] = item.width;
            widthHeight[1] = item.height;
        } else {
            // This read is not stored back on the item, so repeated calls read the file again.
            widthHeight = getPhotoWidthHeight(item.path);
        }
        return widthHeight;
    }

    public static boolean isLowPixel(GalleryItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, null, changeQuickRedirect, true, 16955, new Class[]{GalleryItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, null, changeQuickRedirect, true, 16955, new Class[]{GalleryItem.class}, Boolean.TYPE)).booleanValue();
        }
        int width, height;
        // Same size source as getPhotoWidthHeight(GalleryItem). The file is read only for a plain
        // item missing a dimension.
        if (item instanceof GalleryInItem) {
            width = ((GalleryInItem) item).width;
            height = ((GalleryInItem) item).height;
        } else {
            width = item.width;
            height = item.height;
            if (width == 0 || height == 0) {
                int[] widthHeight = getPhotoWidthHeight(item.path);
                width = widthHeight[0];
                height = widthHeight[1];
                // Caches the size read from the file on the item, so the next check skips the
                // file. A failed decode stores -1 values, which then count as low.
                item.width = width;
                item.height = height;
            }
        }
        // Either side below the threshold is enough: 480x4000 is low, 500x500 is not.
        return width < sLowPixelThreshold || height < sLowPixelThreshold;
    }

    public static boolean isLowPixel(int width, int height) {
        return width < sLowPixelThreshold || height < sLowPixelThreshold;
    }

    public static boolean isImgDamage(GalleryItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, null, changeQuickRedirect, true, 16956, new Class[]{GalleryItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, null, changeQuickRedirect, true, 16956, new Class[]{GalleryItem.class}, Boolean.TYPE)).booleanValue();
        }
        boolean isImgDamage;
        // No file is read for a GalleryInItem; any non-positive width or height counts as damaged.
        if (item instanceof GalleryInItem) {
            isImgDamage = item.width <= 0 || item.height <= 0;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // item.path must be non-null, because new File(null) throws a NullPointerException.
            // The bounds are decoded again on every call, with no caching.
            BitmapFactory.decodeFile(new File(item.path).getAbsolutePath(), options);
            // An outWidth or outHeight of -1 means the header could not be decoded.
            isImgDamage = options.mCancel || options.outWidth == -1 || options.outHeight == -1;
        }
        return isImgDamage;
    }

    public static boolean isImgDamage(int width, int height) {
        // Same rule as the GalleryInItem branch: zero or negative on either side means damaged.
        return width <= 0 || height <= 0;
    }
}
