/*
 * Rebuilds a photo's saved stickers and art texts as drawable objects, draws them over the
 * full-size photo, and writes the result to a JPEG in the cache folder. saveToBitmap drives the
 * flow: it picks and decodes the source file, derives a scale factor, calls resumeDecorations to
 * fill the shared decorations list, renders through saveSync and drawDecorations, then records the
 * new path, colour and size on the bean with saveInfo. resumeDecorations must run before drawing,
 * because drawDecorations only paints whatever the list holds at that moment. Each method first
 * offers its call to PatchProxy, and when that reports support the dispatched result replaces the
 * body.
 */
package com.bellaza.rec.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bellaza.imagecapture.utils.StorageHelper;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.BitmapColorExtractor;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.lib.util.PasterUtils;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.CustomPasterObject;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.PasterObject;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoComposeUtil {
    /**
     * While this stays null, the PatchProxy.isSupport checks at the top of each method report no
     * support and the normal bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared between the add methods, which append, and drawDecorations, which paints in list
     * order; resumeDecorations empties it first.
     */
    private List<ObjectDrawable> decorations = new ArrayList<>();
    private Context context;
    private FrameLayout layout;

    public PhotoComposeUtil(Context context) {
        this.context = context;
    }

    /**
     * 恢复页面：贴纸、花样字
     */
    public void resumeDecorations(BeanPublishPhoto beanPhoto, Bitmap slotOrigin, Bitmap slotChosen, float bitmapWidth, float bitmapHeight, float scale) {
        // When PatchProxy reports support, the dispatched call replaces this body entirely and
        // nothing below runs.
        if (PatchProxy.isSupport(new Object[]{beanPhoto, slotOrigin, slotChosen, new Float(bitmapWidth), new Float(bitmapHeight), new Float(scale)}, this, changeQuickRedirect, false, 25313, new Class[]{BeanPublishPhoto.class, Bitmap.class, Bitmap.class, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanPhoto, slotOrigin, slotChosen, new Float(bitmapWidth), new Float(bitmapHeight), new Float(scale)}, this, changeQuickRedirect, false, 25313, new Class[]{BeanPublishPhoto.class, Bitmap.class, Bitmap.class, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Clearing first keeps repeated calls on the same instance from piling up objects from
        // earlier photos.
        decorations.clear();
        layout = null;
        // Stickers go in before art texts, so art texts are painted later and end up on top of any
        // sticker they overlap.
        addStickers(beanPhoto.mStickers, slotOrigin, slotChosen, bitmapWidth, bitmapHeight, scale);
        addArtTexts(beanPhoto.mArtTexts, bitmapWidth, scale);
    }

    public void drawDecorations(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 25314, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 25314, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // An empty list draws nothing and leaves the canvas untouched.
        if (decorations.size() > 0) {
            for (int i = 0; i < decorations.size(); i++) {
                decorations.get(i).draw(canvas);
            }
        }
    }

    /**
     * 添加贴纸：diy 贴纸与普通贴纸分别处理
     */
    private void addStickers(List<BeanPublishSticker> stickers, Bitmap slotOrigin, Bitmap slotChosen, float bitmapWidth, float bitmapHeight, float scale) {
        if (PatchProxy.isSupport(new Object[]{stickers, slotOrigin, slotChosen, new Float(bitmapWidth), new Float(bitmapHeight), new Float(scale)}, this, changeQuickRedirect, false, 25315, new Class[]{List.class, Bitmap.class, Bitmap.class, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stickers, slotOrigin, slotChosen, new Float(bitmapWidth), new Float(bitmapHeight), new Float(scale)}, this, changeQuickRedirect, false, 25315, new Class[]{List.class, Bitmap.class, Bitmap.class, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // A null or empty list adds nothing, and the method returns without error.
        if (stickers == null || stickers.size() == 0) {
            return;
        }
        for (BeanPublishSticker sticker : stickers) {
            // Only the exact string "diy" takes the custom path; a null from falls through to the
            // normal sticker branch.
            if ("diy".equals(sticker.from)) {            //diy贴纸
                addDiySticker(sticker, bitmapWidth, scale);
            } else {
                addSticker(sticker, bitmapWidth, bitmapHeight, scale, slotOrigin, slotChosen);
            }
        }
    }

    private void addDiySticker(BeanPublishSticker sticker, float bitmapWidth, float scale) {
        if (PatchProxy.isSupport(new Object[]{sticker, new Float(bitmapWidth), new Float(scale)}, this, changeQuickRedirect, false, 25316, new Class[]{BeanPublishSticker.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sticker, new Float(bitmapWidth), new Float(scale)}, this, changeQuickRedirect, false, 25316, new Class[]{BeanPublishSticker.class, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // If the image for the url cannot be loaded into a valid bitmap, the sticker is skipped
        // silently and the remaining ones are still added.
        Bitmap bitmap = PasterUtils.getPasterBitmap(context, sticker.url);
        if (!BitmapUtil.checkBitmapValid(bitmap)) {
            return;
        }
        CustomPasterObject pasterOb = new CustomPasterObject(context, bitmap);
        pasterOb.setId(sticker.id);
        pasterOb.setName(sticker.url);
        String isHFlip = sticker.f;
        String scaleX = sticker.s;
        String scaleY = sticker.r;
        String translateX = sticker.x;
        String translateY = sticker.y;
        // Boolean.parseBoolean yields true only for "true" in any letter case; null or any other
        // text gives false.
        boolean flipVertical = Boolean.parseBoolean(isHFlip);
        // Float.parseFloat throws on a null or non-numeric s, r, x or y, so one bad sticker aborts
        // the whole resume. The stored values are converted with the photo width and scale into
        // the object's starting transform.
        pasterOb.setInitStatus(PasterUtils.covertInDependPhotoScale(bitmapWidth, scale, Float.parseFloat(scaleX), Float.parseFloat(scaleY), Float.parseFloat(translateX), Float.parseFloat(translateY), bitmap), flipVertical);
        decorations.add(pasterOb);
    }

    /**
     * Same steps as addDiySticker, but builds a plain PasterObject and also copies fromWhere onto
     * it.
     */
    private void addSticker(BeanPublishSticker sticker, float bitmapWidth, float bitmapHeight, float scale, Bitmap slotOrigin, Bitmap slotChosen) {
        if (PatchProxy.isSupport(new Object[]{sticker, new Float(bitmapWidth), new Float(bitmapHeight), new Float(scale), slotOrigin, slotChosen}, this, changeQuickRedirect, false, 25317, new Class[]{BeanPublishSticker.class, Float.TYPE, Float.TYPE, Float.TYPE, Bitmap.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sticker, new Float(bitmapWidth), new Float(bitmapHeight), new Float(scale), slotOrigin, slotChosen}, this, changeQuickRedirect, false, 25317, new Class[]{BeanPublishSticker.class, Float.TYPE, Float.TYPE, Float.TYPE, Bitmap.class, Bitmap.class}, Void.TYPE);
            return;
        }
        Bitmap bitmap = PasterUtils.getPasterBitmap(context, sticker.url);
        if (!BitmapUtil.checkBitmapValid(bitmap)) {
            return;
        }
        PasterObject pasterOb = new PasterObject(context, bitmap);
        pasterOb.setId(sticker.id);
        pasterOb.setName(sticker.url);
        // Only this branch records the sticker's source with setFrom; the diy branch does not.
        pasterOb.setFrom(sticker.fromWhere);
        String isHFlip = sticker.f;
        String scaleX = sticker.s;
        String scaleY = sticker.r;
        String translateX = sticker.x;
        String translateY = sticker.y;
        boolean flipVertical = Boolean.parseBoolean(isHFlip);
        pasterOb.setInitStatus(PasterUtils.covertInDependPhotoScale(bitmapWidth, scale, Float.parseFloat(scaleX), Float.parseFloat(scaleY), Float.parseFloat(translateX), Float.parseFloat(translateY), bitmap), flipVertical);
        decorations.add(pasterOb);
    }

    /**
     * Each art text is restored independently; a null or empty list adds nothing.
     */
    private void addArtTexts(List<BeanPublishArtText> artTexts, float bitmapWidth, float scale) {
        if (PatchProxy.isSupport(new Object[]{artTexts, new Float(bitmapWidth), new Float(scale)}, this, changeQuickRedirect, false, 25318, new Class[]{List.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{artTexts, new Float(bitmapWidth), new Float(scale)}, this, changeQuickRedirect, false, 25318, new Class[]{List.class, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        if (artTexts == null || artTexts.size() == 0) {
            return;
        }
        for (BeanPublishArtText artText : artTexts) {
            addArtText(artText, bitmapWidth, scale);
        }
    }

    private void addArtText(BeanPublishArtText artText, float bitmapWidth, float scale) {
        if (PatchProxy.isSupport(new Object[]{artText, new Float(bitmapWidth), new Float(scale)}, this, changeQuickRedirect, false, 25319, new Class[]{BeanPublishArtText.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{artText, new Float(bitmapWidth), new Float(scale)}, this, changeQuickRedirect, false, 25319, new Class[]{BeanPublishArtText.class, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Returns null when the stored origin cannot be restored, and the art text is then
        // dropped.
        TextInfo textInfo = ArtTextUtil.restoreArtTextInfo(artText.origin);
        if (textInfo != null && textInfo.elements != null) {
            // Each element's bitmap is reloaded by its url before the TextObject is built, so the
            // object is created from restored images.
            for (TextInfo.ElementInfo elementInfo : textInfo.elements) {
                Bitmap bitmap = ArtTextUtil.getArtTextBitmap(context, elementInfo.url);
                elementInfo.restoreBitmap(bitmap);
            }
        }
        // This check comes after the element loop only because that loop already guards against
        // null.
        if (textInfo == null) {
            return;
        }
        TextObject textObject = new TextObject(context, textInfo);
        textObject.setId(artText.id);
        String isVFlip = artText.f;
        String scaleX = artText.s;
        String scaleY = artText.r;
        String translateX = artText.x;
        String translateY = artText.y;
        boolean flipVertical = Boolean.parseBoolean(isVFlip);
        // Unlike stickers, the transform is sized from textInfo.width and textInfo.height, not
        // from a loaded bitmap. Parsing s, r, x and y throws on null or non-numeric text.
        textObject.setInitStatus(ArtTextUtil.covertInDependPhotoScale(bitmapWidth, scale, Float.parseFloat(scaleX), Float.parseFloat(scaleY), Float.parseFloat(translateX), Float.parseFloat(translateY), textInfo.width, textInfo.height), flipVertical);
        decorations.add(textObject);
    }


    /**
     * beanPhoto must be non-null. The edited full-HD file without filter is used only when paint,
     * crop or server processing was applied and its path is non-empty; otherwise the original file
     * path is returned.
     */
    public String getFilepath(BeanPublishPhoto beanPhoto) {
        if (PatchProxy.isSupport(new Object[]{beanPhoto}, this, changeQuickRedirect, false, 25320, new Class[]{BeanPublishPhoto.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{beanPhoto}, this, changeQuickRedirect, false, 25320, new Class[]{BeanPublishPhoto.class}, String.class);
        }
        String filepath = "";
        if (beanPhoto.mUsePaint || beanPhoto.mUseCrop || beanPhoto.mUseServer) {
            filepath = beanPhoto.mPathPublishFullHDNoFilter.filePath;
        }
        if (TextUtils.isEmpty(filepath)) {
            filepath = beanPhoto.mPathOrigin.filePath;
        }
        return filepath;
    }

    /**
     * 照片保存到 bitmap
     */
    public int saveToBitmap(Context context, BeanPublishPhoto beanPhoto, int picWidth, int picHeight) {
        if (PatchProxy.isSupport(new Object[]{context, beanPhoto, new Integer(picWidth), new Integer(picHeight)}, this, changeQuickRedirect, false, 25321, new Class[]{Context.class, BeanPublishPhoto.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, beanPhoto, new Integer(picWidth), new Integer(picHeight)}, this, changeQuickRedirect, false, 25321, new Class[]{Context.class, BeanPublishPhoto.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        }
        // Returns -2 for a null bean, an undecodable source, a failed write or a failed saveInfo.
        // Returns -1 both when processing finishes and when mStatusCode is already 1 or more.
        if (beanPhoto == null) return -2;

        LocalImageLoader loader = new LocalImageLoader(context, 1);
        // saveInfo sets mStatusCode to 1, so after one successful run later calls return here
        // without decoding again.
        if (beanPhoto.mStatusCode >= 1) return -1;
        String path = getFilepath(beanPhoto);
        // The path is prefixed to form a file URI. An empty path from getFilepath fails decoding
        // and then the validity check below.
        Bitmap bitmap = loader.decodeBitmap(Uri.parse("file://" + path)).bitmap;
        if (!BitmapUtil.checkBitmapValid(bitmap)) return -2;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // These ratios show how many times larger the decoded image is than the target box on each
        // axis.
        float scaleWidth = (float) bitmapWidth / picWidth;
        float scaleHeight = (float) bitmapHeight / picHeight;

        // The larger ratio is kept. For example, a 4000x3000 image and a 1000x1000 box give ratios
        // 4 and 3, so scale is 4.
        float scale = (scaleWidth >= scaleHeight) ? scaleWidth : scaleHeight;
        // Note the argument order: height is passed before width.
        PhotoIncidental reserve = new PhotoIncidental(context, bitmapHeight, bitmapWidth, scale);

        // This always works out to picWidth (rounding aside). It becomes the width the image would
        // fill inside the picWidth x picHeight box.
        int width = (int) (bitmapWidth * ((float) picWidth / (float) bitmapWidth));     //最终照片的宽度
        int authHeight = (int) ((float) picWidth / (float) bitmapWidth * bitmapHeight);
        // If scaling to picWidth makes the image taller than the box, width is recomputed from
        // picHeight. For example, 3000x4000 into 1000x1000 gives authHeight 1333, so width becomes
        // 750.
        if (authHeight > picHeight) {
            width = (int) (picHeight * ((float) bitmapWidth / (float) bitmapHeight));
        }

        // The decoded bitmap is passed as slotOrigin with no chosen slot. The fitted width goes in
        // as the scale argument for converting stored positions.
        resumeDecorations(beanPhoto, bitmap, null, bitmapWidth, bitmapHeight, width);

        // The output uses the full decoded size, so decorations are composed at source resolution.
        String path2 = saveSync(bitmap, reserve);
        if (path2 == null) {
            return -2;
        }

        // -1 is the "no colour" value that saveInfo treats as leave unchanged. It is only replaced
        // when the bitmap is still valid after saving.
        int mainColor = -1;
        if (BitmapUtil.checkBitmapValid(bitmap)) {
            mainColor = BitmapColorExtractor.makeColorSample(bitmap);
        }
        // Records the single output path together with the source dimensions.
        if (!saveInfo(beanPhoto, mainColor, bitmapWidth, bitmapHeight, new String[]{path2}, context))
            return -2;
        return -1;
    }

    /**
     * 同步保存初始化照片
     */
    public String saveSync(Bitmap bitmap, final PhotoIncidental incidental) {
        // Returns the written file path, or null when no cache file could be obtained or the JPEG
        // write failed.
        if (PatchProxy.isSupport(new Object[]{bitmap, incidental}, this, changeQuickRedirect, false, 25322, new Class[]{Bitmap.class, PhotoIncidental.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bitmap, incidental}, this, changeQuickRedirect, false, 25322, new Class[]{Bitmap.class, PhotoIncidental.class}, String.class);
        }
        String tempPath = null;
        // A null file skips all drawing, and the method then returns null.
        File tempFile = StorageHelper.getOutputFile(0, InFolder.FOLDER_IN_CACHE);
        if (tempFile != null) {
            tempPath = tempFile.getPath();
            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            //用于保存 bitmap 图像
            Bitmap saveBitmap = Bitmap.createBitmap(incidental.bitmapWidth, incidental.bitmapHeight, Bitmap.Config.ARGB_8888);
            // The new bitmap takes its size from incidental, not from the source, so drawing the
            // source at the origin fills it only when the sizes match.
            Canvas saveCanvas = new Canvas(saveBitmap);                   //保存图像
            saveCanvas.setDrawFilter(pfd);
            // The photo is drawn before the canvas is scaled, so it stays at 1:1 and only the
            // decorations are scaled.
            saveCanvas.drawBitmap(bitmap, 0, 0, null);
            // Decoration coordinates are multiplied by incidental.scale. With scale 4, a sticker
            // placed at (100, 50) lands at (400, 200) in the output.
            saveCanvas.scale(incidental.scale, incidental.scale);        //整个 canvas 按比例缩放
            drawDecorations(saveCanvas);
            // Written as JPEG at quality 100, so any transparency is not kept in the file.
            boolean stored = FileStore.instance().store(tempPath, saveBitmap, Bitmap.CompressFormat.JPEG, 100);
            if (!stored) {
                tempPath = null;
            }
        }
        return tempPath;
    }

    /**
     * 已经保存完成
     *
     * @return 是否保存成功
     */
    public boolean saveInfo(BeanPublishPhoto beanPhoto, int mainColor, int bitmapWidth, int bitmapHeight, String[] paths, Context context) {
        // Updates the bean in place and returns false only for a null bean.
        if (PatchProxy.isSupport(new Object[]{beanPhoto, new Integer(mainColor), new Integer(bitmapWidth), new Integer(bitmapHeight), paths, context}, this, changeQuickRedirect, false, 25323, new Class[]{BeanPublishPhoto.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String[].class, Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{beanPhoto, new Integer(mainColor), new Integer(bitmapWidth), new Integer(bitmapHeight), paths, context}, this, changeQuickRedirect, false, 25323, new Class[]{BeanPublishPhoto.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String[].class, Context.class}, Boolean.TYPE);
        }
        if (beanPhoto == null) return false;
        // Passing -1 for mainColor keeps the bean's existing colour.
        if (mainColor != -1) {
            beanPhoto.mMainColor = mainColor;
        }
        // The publish and share entries both get the new size, stored as strings. Passing -1 for
        // either dimension leaves both untouched.
        if (bitmapWidth != -1 && bitmapHeight != -1) {
            final String bitmapWidthStr = String.valueOf(bitmapWidth);
            final String bitmapHeightStr = String.valueOf(bitmapHeight);
            beanPhoto.mPathPublish.width = bitmapWidthStr;
            beanPhoto.mPathPublish.height = bitmapHeightStr;
            beanPhoto.mPathShare.width = bitmapWidthStr;
            beanPhoto.mPathShare.height = bitmapHeightStr;
        }
        // When paths is non-null it must hold at least one element, because paths[0] is read
        // below.
        if (paths != null) {
            String publishPath = beanPhoto.mPathPublish.filePath;
            String sharePath = beanPhoto.mPathShare.filePath;
            // Any previous publish or share file is removed from the media database and from disk
            // before the new path is recorded.
            if (!TextUtils.isEmpty(publishPath)) {
                SystemDBUtil.deleteFileDB(context, publishPath);
                Utils.deleteFile(publishPath);
            }
            if (!TextUtils.isEmpty(sharePath)) {
                SystemDBUtil.deleteFileDB(context, sharePath);
                Utils.deleteFile(sharePath);
            }
            String palettePath = "";
            if (!TextUtils.isEmpty(palettePath)) {
                SystemDBUtil.deleteFileDB(context, palettePath);
                Utils.deleteFile(palettePath);
            }
            // Only the publish entry receives the new file; the share entry keeps its old path
            // string.
            beanPhoto.mPathPublish.filePath = paths[0];
            // Status 1 makes later saveToBitmap calls on this bean return -1 without redoing the
            // work.
            beanPhoto.mStatusCode = 1;
        }
        return true;
    }


    /**
     * Carries the output size and draw scale into saveSync, together with the user's save-locally
     * setting and printer state read at construction time.
     */
    public static class PhotoIncidental {

        public boolean shouldSaveInLocal;   //是否需要本地保存

        public boolean withPrinter;         //打印机

        public float scale;

        public int bitmapHeight;
        public int marginBottom;
        public int bitmapWidth;
        public int marginLeft;


        public PhotoIncidental(Context context, int bitmapHeight, int bitmapWidth, float scale) {
            this.bitmapHeight = bitmapHeight;
            this.bitmapWidth = bitmapWidth;
            // Both margins are 10 converted by the display density.
            this.marginLeft = DisplayUtil.getValueByDensity(context, 10);
            this.marginBottom = DisplayUtil.getValueByDensity(context, 10);
            this.scale = scale;

            final LoginPrefs prefs = LoginPrefs.getInstance(context);
            // Read once here, so a settings change after construction is not reflected in this
            // object.
            this.shouldSaveInLocal = prefs.getSettingData().saveToLocal;

            // Sampled once when the object is built, so it reflects the printer state at that
            // moment.
            final boolean isPrinter = PrinterUtil.validPrinter(context);
            if (isPrinter) {
                this.withPrinter = true;
            } else {
                this.withPrinter = false;
            }
        }
    }
}
