/*
 * Loads and runs on-device image models for the AI painting feature through INMobileAI4Picasa, and
 * manages where the model files live on disk. The model folder is named from an MD5 of
 * AI_MODEL_URL, and initAiModelUrl may replace that URL from GrayTestUtil. That refresh must
 * therefore run before generateUnZipPath for the path to match the downloaded files.
 * checkRecognize and checkEnhance lazily create native instances from the model files and keep
 * their handles until unregister; recognize and enhance run through them. checkData turns the
 * packed float result into a BeanAIRecognize, falling back to the whole image when recognition
 * gives nothing.
 */
package com.bellaza.infashion.publish2.component.function.ai;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bellaza.infashion.geekeye.mobileai.INMobileAI4Picasa;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.publish.bean.BeanAIRecognize;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.lib.in.delegate.InApplication;
import com.bellaza.lib.in.delegate.util.GrayTestUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AIPaintingHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String AUGMENT_MODEL_NAME = "in_augment_v0115.model";
    private static final String PICASA_MODEL_NAME = "in_picasa_v0305.model";
    /**
     * Mutable. initAiModelUrl overwrites it with a non-empty configured URL, and generateUnZipPath
     * hashes its current value to pick the model folder.
     */
    public static String AI_MODEL_URL = "http://models.example/2018/03/21/0A2FD7F6-254C-AA0F-3AE3-617E96FF689F.zip";
    /**
     * Created by the first checkRecognize or checkEnhance call and dropped by unregister.
     */
    private INMobileAI4Picasa picasaHandle;
    /**
     * -1 marks an instance not yet created, and any negative value makes the next check try
     * creation again. A value of zero or more is a live handle.
     */
    private Long imageRecognizeHandle = -1L;
    private Long imageEnhanceHandle = -1L;

    /**
     * Construction refreshes the shared URL as a side effect, which cleanUnValidModelFile relies
     * on.
     */
    public AIPaintingHelper() {
        initAiModelUrl();
    }

    private static void initAiModelUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18477, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18477, new Class[0], Void.TYPE);
        } else {
            // An empty or null configured URL keeps the current one.
            String url = GrayTestUtil.getAIModelUrl(InApplication.getInstance());
            if (!TextUtils.isEmpty(url)) {
                AI_MODEL_URL = url;
            }
        }
    }

    /**
     * Destroys each native instance that was created and resets its handle to -1. It then drops
     * the wrapper, so the next check starts over from the model files.
     */
    public void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18478, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18478, new Class[0], Void.TYPE);
        } else {
            if (picasaHandle != null) {
                if (imageRecognizeHandle != -1) {
                    picasaHandle.destoryImageRecognizeInstance(imageRecognizeHandle);
                    imageRecognizeHandle = -1L;
                }

                if (imageEnhanceHandle != -1) {
                    picasaHandle.destoryImageEnhanceInstance(imageEnhanceHandle);
                    imageEnhanceHandle = -1L;
                }

                picasaHandle = null;
            }
        }
    }

    /**
     * Returns 0 when the native call reports 0, 1002 when it reports anything else, and 1000 when
     * the enhance model cannot be loaded. Callers can thus tell a missing model from a failed run.
     */
    public int enhance(Bitmap srcBm) {
        if (PatchProxy.isSupport(new Object[]{srcBm}, this, changeQuickRedirect, false, 18479, new Class[]{Bitmap.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{srcBm}, this, changeQuickRedirect, false, 18479, new Class[]{Bitmap.class}, Integer.TYPE);
        } else if (checkEnhance()) {
            return picasaHandle.imageEnhanceActionBitmap(imageEnhanceHandle, srcBm) == 0 ? 0 : 1002;
        } else {
            return 1000;
        }
    }

    /**
     * Loads the recognition model only once. The file check and instance creation run only while
     * the handle is negative; a later call with a live handle returns true without touching the
     * disk. A missing model file returns false before creation is tried.
     */
    public boolean checkRecognize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18480, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18480, new Class[0], Boolean.TYPE);
        } else {
            if (picasaHandle == null) {
                picasaHandle = new INMobileAI4Picasa();
            }

            if (imageRecognizeHandle < 0) {
                String modelPath = generateUnZipPath() + File.separator + AIPaintingHelper.PICASA_MODEL_NAME;
                if (!new File(modelPath).exists()) {
                    return false;
                }
                imageRecognizeHandle = picasaHandle.createImageRecognizeInstance(modelPath, 0);
            }

            if (imageRecognizeHandle >= 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same steps as checkRecognize, using the augment model file and the enhance handle.
     */
    public boolean checkEnhance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18481, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18481, new Class[0], Boolean.TYPE);
        } else {
            if (picasaHandle == null) {
                picasaHandle = new INMobileAI4Picasa();
            }

            if (imageEnhanceHandle < 0) {
                String modelPath = generateUnZipPath() + File.separator + AIPaintingHelper.AUGMENT_MODEL_NAME;
                if (!new File(modelPath).exists()) {
                    return false;
                }
                imageEnhanceHandle = picasaHandle.createImageEnhanceInstance(modelPath, 0);
            }

            if (imageEnhanceHandle >= 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Runs face, human and scene recognition on the same bitmap, then packs the three results with
     * the bitmap into one float array. If the recognition model is not available, the array stays
     * null and checkData returns the whole-image default.
     */
    public BeanAIRecognize recognize(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 18482, new Class[]{Bitmap.class}, BeanAIRecognize.class)) {
            return (BeanAIRecognize) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 18482, new Class[]{Bitmap.class}, BeanAIRecognize.class);
        } else {
            float[] result = null;
            if (checkRecognize()) {
                final float[] face = picasaHandle.faceRecognizeActionBitmap(imageRecognizeHandle, bitmap);
                final float[] human = picasaHandle.humanRecognizeActionBitmap(imageRecognizeHandle, bitmap);
                final float[] scene = picasaHandle.sceneRecognizeActionBitmap(imageRecognizeHandle, bitmap, 1);
                result = picasaHandle.packageActionBitmap(imageRecognizeHandle, bitmap, face, human, scene, 1, 0);
            }

            return checkData(result, bitmap);
        }
    }

    /**
     * Reads the packed array in this order: id, score, crop as left, top, right, bottom, then
     * center x and y, four face values and four human values. Pairs of label id and score follow
     * from index 16 on. A null array or one shorter than 16 gives the whole-image default.
     */
    private BeanAIRecognize checkData(float[] data, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{data, bitmap}, this, changeQuickRedirect, false, 18483, new Class[]{float[].class, Bitmap.class}, BeanAIRecognize.class)) {
            return (BeanAIRecognize) PatchProxy.accessDispatch(new Object[]{data, bitmap}, this, changeQuickRedirect, false, 18483, new Class[]{float[].class, Bitmap.class}, BeanAIRecognize.class);
        } else {
            BeanAIRecognize bean;
            //默认裁剪
            if (data != null && data.length >= 16) {
                bean = new BeanAIRecognize();
                bean.id = data[0];
                bean.score = data[1];
                bean.crop = new float[] {
                        data[2],
                        data[3],
                        data[4],
                        data[5]
                };
                bean.center = new float[] {
                        data[6],
                        data[7]
                };

                bean.face = new float[] {
                        data[8],
                        data[9],
                        data[10],
                        data[11]
                };

                bean.human = new float[] {
                        data[12],
                        data[13],
                        data[14],
                        data[15]
                };

                List<BeanAIRecognize.Label> labels = new ArrayList<>();
                for (int i = 16; i < data.length; i += 2) {
                    BeanAIRecognize.Label label = new BeanAIRecognize.Label();
                    label.id = (int) data[i];
                    label.score = data[i + 1];
                    labels.add(label);
                }

                bean.labels = labels.toArray(new BeanAIRecognize.Label[labels.size()]);

                // 如果点中心为0，不采用
                boolean forceZero = (bean.center[0] == 0 && bean.center[1] == 0);

                // A center of exactly (0, 0) is treated as absent and replaced by the bitmap
                // center, computed with integer division. For example, a 1081 by 720 bitmap gives
                // (540, 360).
                if (forceZero) {
                    bean.center = new float[]{
                            bitmap.getWidth() / 2,
                            bitmap.getHeight() / 2
                    };
                }

                float width = (bean.crop[2] - bean.crop[0]);
                float height = (bean.crop[3] - bean.crop[1]);

                // A crop more than 1.79 times as tall as wide is trimmed equally at top and bottom
                // to a 9:16 shape. One more than 1.79 times as wide as tall is trimmed at both
                // sides to 16:9. For a crop of 0, 0, 900, 2000 the target height is 900 * 16 / 9 =
                // 1600 and offsetY is (2000 - 1600) / 2 = 200, so the crop becomes 0, 200, 900,
                // 1800. A zero width or height skips this and avoids dividing by zero.
                if (width != 0 && height != 0) {
                    float ratio = width / height;
                    float ratioPoster = height / width;

                    if (ratioPoster > 1.79f && height > width) {
                        float offsetY = (height - width * 16f / 9f) / 2;
                        // New edges are computed from the raw data values, and Math.max keeps them
                        // from going below zero.
                        bean.crop[1] = Math.max(0, data[3] + offsetY);
                        bean.crop[3] = Math.max(0, data[5] - offsetY);
                    } else if (ratio > 1.79f && width > height) {
                        float offsetX = (width - height * 16f / 9f) / 2;
                        bean.crop[0] = Math.max(0, data[2] + offsetX);
                        bean.crop[2] = Math.max(0, data[4] - offsetX);
                    }
                }

            } else {
                //默认全图
                bean = new BeanAIRecognize();
                // Default: id -1, score 1, center at the bitmap middle and a crop covering the
                // whole bitmap. Face, human and labels are not assigned here.
                bean.id = -1;
                bean.score = 1;

                bean.center = new float[]{
                        bitmap.getWidth() / 2,
                        bitmap.getHeight() / 2
                };

                bean.crop = new float[]{
                        0,
                        0,
                        bitmap.getWidth(),
                        bitmap.getHeight()
                };
            }

            return bean;
        }
    }

    /**
     * Refreshes the URL first, so the folder checked is the one downloadZip would fill. The folder
     * must exist, hold at least one entry and contain the recognition model file; the augment
     * model is not checked here.
     */
    public static boolean checkModelFile() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18484, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18484, new Class[0], Boolean.TYPE);
        } else {
            initAiModelUrl();

            String unZipFolderPath = generateUnZipPath();
            File unZipFolder = new File(unZipFolderPath);
            if (!unZipFolder.exists() || unZipFolder.list().length < 1) {
                return false;
            } else {
                String modelPath = generateUnZipPath() + File.separator + AIPaintingHelper.PICASA_MODEL_NAME;
                if (!new File(modelPath).exists()) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Folder under InFolder.FOLDER_AI_PAINTER named by ImageUtils.md5 of the current URL. A new
     * URL therefore points to a different folder and leaves the old one untouched.
     */
    public static String generateUnZipPath() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18485, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18485, new Class[0], String.class);
        } else {
            return InFolder.FOLDER_AI_PAINTER + File.separator + ImageUtils.md5(AI_MODEL_URL);
        }
    }

    /**
     * Deletes every entry in the current model folder whose path does not end in .model. Any
     * exception stops the cleanup without being reported.
     */
    public static void cleanUnValidModelFile() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18486, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18486, new Class[0], Void.TYPE);
        } else {
            try {
                // Built only for the constructor's URL refresh, so the folder below is the current
                // one.
                new AIPaintingHelper();
                String unZipFolderPath = generateUnZipPath();
                File unZipFolder = new File(unZipFolderPath);
                if (unZipFolder.exists() && unZipFolder.isDirectory()) {
                    File[] files = unZipFolder.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : unZipFolder.listFiles()) {
                            if (!file.getAbsolutePath().endsWith(".model")) {
                                file.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }


        }


    }
}
