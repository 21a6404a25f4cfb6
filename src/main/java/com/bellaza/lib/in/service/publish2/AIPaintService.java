/*
 * Service for labelling images on the device. It checks photo resolution and the model file,
 * removes model files that are not valid, and downloads the model in the background with success,
 * failure and progress callbacks. It recognizes a bitmap, a path or a list of paths as
 * BeanRecLabel results, and releases its resources through destroy.
 */
package com.bellaza.lib.in.service.publish2;

import android.graphics.Bitmap;

import com.bellaza.service.IService;

import java.util.List;

public interface AIPaintService extends IService {

    public interface DownloadAIModelCallback {
        public void onSucc();

        public void onFailed(String errorMsg);

        public void onProgress(String downloadedBytes, float percent);
    }

    boolean checkPhotoResolutionValid(int width, int height);

    boolean checkModelFile();

    void cleanUnValidModelFile();

    void downloadAIModelBackground(DownloadAIModelCallback downloadAIModelCallback);

    /**
     * 识别图片的类别标签
     */
    BeanRecLabel recognize(Bitmap testBitmap);

    /**
     * 识别图片的类别标签
     */
    BeanRecLabel recognize(String inputPath);

    List<BeanRecLabel> recognize(List<String> paths);

    void destroy();

}
