/*
 * Picks and applies an automatic filter to a photo based on its recognised category. getSample
 * loads a sampled bitmap from a URI string. getRecognizeResult classifies a bitmap with the native
 * geekeye library and caches the category by the bitmap's hash code. mappingCategory takes
 * category names such as "scene" or "food", picks a random filter name from the matching list, and
 * renders a filtered copy with the shared KtImageFilterTools instance. saveBitmapSync writes a
 * bitmap to a path as JPEG.
 */
package com.bellaza.infashion.diary;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.geekeye.InGeekeyeNativeLibrary;
import com.bellaza.infashion.imagefilter.util.BasicPos;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.function.TimeConsumption;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DiaryUtils {

    public static final String TAG = "DiaryUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    private LocalImageLoader mLocalImageLoader;
    private KtImageFilterTools mImageFilterTools;
    /**
     * Maps a bitmap hashCode to its category. Only non-empty results are stored, and entries are
     * never removed.
     */
    private Map<Integer, String> mImageTypeMap = new HashMap<>();

    //图片类型对应的的滤镜名
    public String[] sceneList = new String[]{"流年", "胶片", "加州"};   //scene
    /**
     * mappingCategory draws one name at random from the list matching the category, so each listed
     * filter is equally likely for that category.
     */
    public String[] foodList = new String[]{"美食", "鲜亮"};       //food
    public String[] petList = new String[]{"清新", "胶片", "森系"};           //pet
    public String[] selfList = new String[]{"自然美肌", "美颜"};   //自拍 self
    public String[] friendList = new String[]{"胶片", "自然美肌", "森系"}; //friend
    public String[] childList = new String[]{"清新", "暖暖", "胶片"};   //child
    public String[] goodsList = new String[]{"胶片", "优雅"};    //goods

    /**
     * Result of mappingCategory. success is true only when a filter was rendered; on failure,
     * bitmapFilter is null for an unknown category or the original bitmap after running out of
     * memory.
     */
    public static class FilterBitmapInfo {
        public Bitmap bitmapOrigin;
        public Bitmap bitmapFilter;
        public boolean success;
        public int positionInC; //处理后的bitmap位于原始图片数组C中的位置
    }


    public DiaryUtils(Context context) {
        mLocalImageLoader = new LocalImageLoader(context);
        // The filter tool is obtained from SingtonFilterTool rather than created here.
        mImageFilterTools = SingtonFilterTool.INSTANCE().getValue();
    }

    public static boolean saveBitmapSync(Bitmap bitmap, String path, int quality) {
        if (PatchProxy.isSupport(new Object[]{bitmap, path, quality}, null, changeQuickRedirect, true, 7521, new Class[]{Bitmap.class, String.class, int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bitmap, path, quality}, null, changeQuickRedirect, true, 7521, new Class[]{Bitmap.class, String.class, int.class}, boolean.class);
        }
        // Compresses to JPEG at the given quality and returns whatever FileStore.store reports.
        return FileStore.instance().store(path, bitmap, Bitmap.CompressFormat.JPEG, quality);
    }

    /**
     * 对图片进行场景识别
     */
    public String getRecognizeResult(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 7522, new Class[]{Bitmap.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 7522, new Class[]{Bitmap.class}, String.class);
        }
        // A null or empty category is not cached, so the native classifier runs again on the next
        // call for the same bitmap.
        String type = mImageTypeMap.get(bitmap.hashCode());
        if (type == null) {
            type = extractImageType(bitmap);
            if (!TextUtils.isEmpty(type)) {
                mImageTypeMap.put(bitmap.hashCode(), type);
            }
        }

        return type;
    }

    /**
     * 抽取图片的类型
     */
    private static String extractImageType(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 7524, new Class[]{Bitmap.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 7524, new Class[]{Bitmap.class}, String.class);
        }
        String type;
        // A new native library wrapper is made on each call. TimeConsumption brackets getCategory
        // and logs the category with its elapsed time under TAG.
        InGeekeyeNativeLibrary library = new InGeekeyeNativeLibrary();
        TimeConsumption.start();
        type = library.getCategory(bitmap);
        TimeConsumption.end(TAG, "geekeye type: " + type);
        return type;
    }


    /**
     * @param uri  加载图片的路径信息
     * @return Bitmap
     */
    public Bitmap getSample(String uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 7523, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 7523, new Class[]{String.class}, Bitmap.class);
        }
        Bitmap bitmapSample = null;

        Uri resUri = Uri.parse(uri);
        LocalImageLoader.BitmapInfo bitmapInfo = mLocalImageLoader.getSample(resUri);
        // Only status code 5 yields the bitmap; any other status returns null, so callers must
        // check the result.
        if (5 == bitmapInfo.statusCode) {
            bitmapSample = bitmapInfo.bitmap;
        }
        return bitmapSample;
    }

    /**
     * 终端随机选取滤镜
     */
    public int randomFilter(int filterLength) {
        if (PatchProxy.isSupport(new Object[]{filterLength}, this, changeQuickRedirect, false, 7525, new Class[]{int.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{filterLength}, this, changeQuickRedirect, false, 7525, new Class[]{int.class}, int.class);
        }
        // Math.random() is in [0,1), so the index runs from 0 to filterLength-1. For example,
        // length 3 and a random value of 0.7 give (int)2.1 = 2.
        int position = (int) (Math.random() * filterLength);
        return position;
    }

    /**
     * 根据场景返回对应的滤镜
     */
    public FilterBitmapInfo mappingCategory(Bitmap bitmapOrigin, String type) {
        if (PatchProxy.isSupport(new Object[]{bitmapOrigin, type}, this, changeQuickRedirect, false, 7526, new Class[]{Bitmap.class, String.class}, FilterBitmapInfo.class)) {
            return (FilterBitmapInfo) PatchProxy.accessDispatch(new Object[]{bitmapOrigin, type}, this, changeQuickRedirect, false, 7526, new Class[]{Bitmap.class, String.class}, FilterBitmapInfo.class);
        }
        // A type matching none of the seven names, or a null type, leaves this empty, and the
        // method returns early with success false and no filtered bitmap.
        String filterName = "";
        if ("scene".equals(type)) {
            int position = randomFilter(sceneList.length);
            filterName = sceneList[position];
        } else if ("food".equals(type)) {
            int position = randomFilter(foodList.length);
            filterName = foodList[position];
        } else if ("pet".equals(type)) {
            int position = randomFilter(petList.length);
            filterName = petList[position];
        } else if ("self".equals(type)) {
            int position = randomFilter(selfList.length);
            filterName = selfList[position];
        } else if ("friend".equals(type)) {
            int position = randomFilter(friendList.length);
            filterName = friendList[position];
        } else if ("child".equals(type)) {
            int position = randomFilter(childList.length);
            filterName = childList[position];
        } else if ("goods".equals(type)) {
            int position = randomFilter(goodsList.length);
            filterName = goodsList[position];
        }

        Log.e("DiaryTimelineAdapter", "filterName: " + filterName + " imageType： " + type);

        // Single-element arrays: texture index 0 with strength 0.8 are handed to runForBitmap.
        int[] inputImageTextureFilter = new int[]{0};
        float[] intensities = new float[]{0.8f};

        FilterBitmapInfo info = new FilterBitmapInfo();
        info.bitmapOrigin = bitmapOrigin;
        if (TextUtils.isEmpty(filterName)) {
            info.success = false;
            return info;
        } else {
            // Only one image is processed, so its position is 0.
            info.positionInC = 0;
        }

        // A full-size ARGB_8888 target takes 4 bytes per pixel; a 1080x1440 image needs about 6.2
        // MB, which is why OutOfMemoryError is caught.
        try {
            //wants to draw into the image with a filter on
            Bitmap bmpChoosed = Bitmap.createBitmap(bitmapOrigin.getWidth(), bitmapOrigin.getHeight(), Bitmap.Config.ARGB_8888);
            //runForBitmap runs the filter and writes the result into the first bitmap
            mImageFilterTools.runForBitmap(bmpChoosed, bitmapOrigin, BasicPos.VERTEX_NO_ROTATION, BasicPos.TEXTURE_NO_ROTATION, inputImageTextureFilter, intensities, 1);
            info.bitmapFilter = bmpChoosed;
            info.success = true;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // The fallback stores the original as the filtered image, but success stays false, so
            // callers can tell that no filter was applied.
            info.bitmapFilter = bitmapOrigin;
        }

        return info;
    }


}
