/*
 * Picks the image path to upload for a story node. An existing filePath or localPath is returned
 * as is. Otherwise the image at getFinalPath is decoded with LocalImageLoader and saved again as a
 * JPEG in the story cache folder. If decoding does not report status 2, or saving fails,
 * getFinalPath is returned instead of an empty string.
 */
package com.bellaza.infashion.lib.publish.story;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * @Desc 拿到真正要上传的story图片路径（必要时解码压缩后另存）
 */
public class StoryImageConverter {

    public static final String PREFIX_STORY_COMPRESS = "story_";
    public static ChangeQuickRedirect changeQuickRedirect;

    private LocalImageLoader mLocalImageLoader;

    public StoryImageConverter(Context context) {
        mLocalImageLoader = new LocalImageLoader(context);
    }

    public String convert(BeanStoryNodeImage node) {
        if (PatchProxy.isSupport(new Object[]{node}, this, changeQuickRedirect, false, 11176, new Class[]{BeanStoryNodeImage.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{node}, this, changeQuickRedirect, false, 11176, new Class[]{BeanStoryNodeImage.class}, String.class);
        }

        // filePath takes precedence over localPath. Both are checked with TextUtils.isEmpty, so
        // null and empty both count as missing.
        if (!TextUtils.isEmpty(node.filePath)) {
            return node.filePath;
        } else if (!TextUtils.isEmpty(node.localPath)) {
            return node.localPath;
        } else {
            //重新解码并压缩保存，失败时使用原路径
            String savePath = node.getFinalPath();
            long time = System.currentTimeMillis();
            // The loader takes a Uri, so the plain path is wrapped with a file scheme.
            Uri imageUri = Uri.parse("file://" + savePath);
            LocalImageLoader.BitmapInfo bitmapInfo = mLocalImageLoader.decodeBitmapForStory2(imageUri);
            Log.e("convert", "interval decode: " + (System.currentTimeMillis() - time));
            // Only status code 2 leads to a save; any other status falls through to the final
            // path.
            if (bitmapInfo.statusCode == 2) {
                String compressedPath = saveBitmap(bitmapInfo.bitmap);
                if (!TextUtils.isEmpty(compressedPath)) {
                    return compressedPath;
                }
            }
            // getFinalPath is called again here rather than reusing savePath.
            return node.getFinalPath();
        }
    }

    /**
     * Returns the written file's path, or an empty string when the store reports failure.
     */
    public static String saveBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 11177, new Class[]{Bitmap.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 11177, new Class[]{Bitmap.class}, String.class);
        }
        String path = InFolder.FOLDER_IN_CACHE_STORY;
        // The name is built from a leading dot, "story_" and the current milliseconds, and ".jpg"
        // is appended below.
        String fileName = "." + PREFIX_STORY_COMPRESS + System.currentTimeMillis();
        String filePath = path + File.separator + fileName + ".jpg";
        long time = System.currentTimeMillis();
        // The image is written as a JPEG at quality 95 on the 0 to 100 scale.
        boolean result = saveBitmapSync(bitmap, filePath, Bitmap.CompressFormat.JPEG, 95);

        Log.e("convert", "interval save: " + (System.currentTimeMillis() - time));
        return result ? filePath : "";
    }

    private static boolean saveBitmapSync(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (PatchProxy.isSupport(new Object[]{bitmap, path, format, new Integer(quality)}, null, changeQuickRedirect, true, 11178, new Class[]{Bitmap.class, String.class, Bitmap.CompressFormat.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bitmap, path, format, new Integer(quality)}, null, changeQuickRedirect, true, 11178, new Class[]{Bitmap.class, String.class, Bitmap.CompressFormat.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Writing is delegated to FileStore, and its boolean result is passed straight back.
        return FileStore.instance().store(path, bitmap, format, quality);
    }
}
