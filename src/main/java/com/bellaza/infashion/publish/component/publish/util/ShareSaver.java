/*
 * Renders share copies of the photos held by PublishHelper. For each photo it decodes the publish
 * file and adds the tags as TagView children of one off-screen FrameLayout sized to the bitmap,
 * which is then drawn into the bitmap. It draws the printer bitmap at the bottom-left corner and
 * writes the result as a JPEG. On success the old share file is deleted and the photo's share path
 * points at the new file. The output location depends on the saveToLocal setting read at
 * construction, and saveSync reports one result code for the whole batch.
 */
package com.bellaza.infashion.publish.component.publish.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.priberio.compress.ImageCompress;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.publish.util.PublishUtil;
import com.bellaza.infashion.publish.widget.tag.TagView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

public class ShareSaver {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Results of saveSync; the returned code comes from the last photo handled, and
     * CODE_ERROR_UNKNOWN is returned only when the photo list is null or empty.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_LOAD_FAILED = 1;
    public static final int CODE_ERROR_GENERATE_FAILED = 2;
    public static final int CODE_ERROR_SAVE_FAILED = 3;
    public static final int CODE_ERROR_UNKNOWN = 4;

    private Context mContext;
    /**
     * Overlay drawn at the bottom-left of every output; skipped when BitmapUtil.checkBitmapValid
     * rejects it.
     */
    private Bitmap mVPrinter;
    private LocalImageLoader mLocalImageLoader;
    /**
     * Reused across photos; restoreTag empties it so one photo's tags are not drawn onto the next.
     */
    private FrameLayout mFrameLayout;
    /**
     * Read once at construction, so a later settings change only affects a new ShareSaver.
     */
    private boolean mShouldSaveInLocal;

    public ShareSaver(Context context, Bitmap vPrinter) {
        mContext = context;
        mLocalImageLoader = new LocalImageLoader(context);
        mVPrinter = vPrinter;
        mShouldSaveInLocal = LoginPrefs.getInstance(context.getApplicationContext()).getSettingData().saveToLocal;
    }

    /**
     * Blocks the calling thread for the whole batch, since every photo is decoded, drawn and
     * written in turn.
     */
    public int saveSync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17513, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17513, new Class[0], Integer.TYPE)).intValue();
        }
        // Overwritten on every photo, so earlier outcomes are lost: if photo one fails to load and
        // photo two saves, CODE_SUCCESS is returned.
        int resultCode = CODE_ERROR_UNKNOWN;
        List<BeanPublishPhoto> photos = PublishHelper.getInstance().getBeanPublishPhotos();
        if (photos != null) {
            int length = photos.size();
            for (int i = 0; i < length; i++) {
                BeanPublishPhoto photo = photos.get(i);

                String path = photo.mPathPublish.filePath;
                Uri uri = Uri.parse("file://" + path);
                LocalImageLoader.BitmapInfo bitmapInfo = mLocalImageLoader.decodeBitmapDirectly(uri);
                // Only status code 5 is treated as a usable decode; any other status counts as a
                // load failure.
                if (bitmapInfo.statusCode == 5) {

                    String resultPath = generatePath();
                    /**标签*/
                    Bitmap bitmap = addTag(photo.mTags, bitmapInfo.bitmap);
                    /**V团标识*/
                    bitmap = addPrinter(bitmap);
                    // addTag and addPrinter draw into the decoded bitmap and return it, so this
                    // checks that same bitmap.
                    if (BitmapUtil.checkBitmapValid(bitmap)) {
                        boolean result = saveBitmapSync(bitmap, resultPath, Bitmap.CompressFormat.JPEG, 100);
                        // The old share file is deleted only after the new one is written, so a
                        // failed save keeps the previous share path and file.
                        if (result) {
                            resultCode = CODE_SUCCESS;
                            /**存储位置发生改变，删除原来的加水印文件*/
                            Utils.deleteFile(photo.mPathShare.filePath);
                            photo.mPathShare.filePath = resultPath;
                        } else {
                            resultCode = CODE_ERROR_SAVE_FAILED;
                        }
                    } else {
                        resultCode = CODE_ERROR_GENERATE_FAILED;
                    }
                } else {
                    resultCode = CODE_ERROR_LOAD_FAILED;
                }
            }
        }
        return resultCode;
    }


    private String generatePath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17514, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17514, new Class[0], String.class);
        }
        // The download folder is created even when the non-local branch below does not use it; the
        // mkdirs result is not checked.
        String photoPath = InFolder.FOLDER_PHOTO_DOWNLOAD;
        File file = new File(photoPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        String fileName = "IN__" + System.currentTimeMillis() + "_reborn";
        // With saveToLocal the name becomes IN__<millis>_reborn.jpg in the download folder;
        // otherwise PublishUtil.generatePath picks the path and fileName is unused.
        String path = mShouldSaveInLocal ? PublishUtil.generatePathShare(photoPath, fileName + ".jpg") : PublishUtil.generatePath(".", "_share", true);
        return path;
    }


    private boolean saveBitmapSync(Bitmap bitmap, String outputPath, Bitmap.CompressFormat format, int quality) {
        if (PatchProxy.isSupport(new Object[]{bitmap, outputPath, format, new Integer(quality)}, this, changeQuickRedirect, false, 17515, new Class[]{Bitmap.class, String.class, Bitmap.CompressFormat.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bitmap, outputPath, format, new Integer(quality)}, this, changeQuickRedirect, false, 17515, new Class[]{Bitmap.class, String.class, Bitmap.CompressFormat.class, Integer.TYPE}, Boolean.TYPE);
        }
        // saveSync always passes JPEG at quality 100, so the ImageCompress branch is the one it
        // uses.
        if (format == Bitmap.CompressFormat.JPEG) {
            return ImageCompress.compressBitmap(bitmap, quality, outputPath, false);
        } else {
            return FileStore.instance().store(outputPath, bitmap, format, quality);
        }
    }


    private Bitmap addTag(List<BeanPublishTag> tags, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{tags, bitmap}, this, changeQuickRedirect, false, 17516, new Class[]{List.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{tags, bitmap}, this, changeQuickRedirect, false, 17516, new Class[]{List.class, Bitmap.class}, Bitmap.class);
        }
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        // The canvas draws straight into the decoded pixels, which the framework only allows on a
        // mutable bitmap.
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        // restoreTag must run first: it adds, measures and lays out the TagViews that drawTags
        // then paints with anti-aliasing and bitmap filtering on.
        restoreTag(tags, bitmap);
        drawTags(canvas);
        return bitmap;
    }

    private void drawTags(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 17517, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 17517, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Null only when restoreTag has not yet run; addTag always runs it first.
        if (mFrameLayout != null) {
            mFrameLayout.draw(canvas);
        }
    }

    /**
     * Rebuilds the off-screen layout for one bitmap; with no tags it is only emptied and keeps its
     * previous size, having no children to draw.
     */
    private void restoreTag(List<BeanPublishTag> tags, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{tags, bitmap}, this, changeQuickRedirect, false, 17518, new Class[]{List.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tags, bitmap}, this, changeQuickRedirect, false, 17518, new Class[]{List.class, Bitmap.class}, Void.TYPE);
            return;
        }
        if (mFrameLayout == null) {
            mFrameLayout = new FrameLayout(mContext);
        } else {
            mFrameLayout.removeAllViews();
        }
        if (tags != null && tags.size() != 0) {
            int tagCount = tags.size();
            for (int i = 0; i < tagCount; i++) {
                setTag(tags.get(i), bitmap.getWidth(), bitmap.getHeight());
            }
            // Exact specs force the layout to the bitmap's pixel size, so margins computed in
            // bitmap pixels line up with the image.
            mFrameLayout.measure(View.MeasureSpec.makeMeasureSpec(
                    bitmap.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(),
                            View.MeasureSpec.EXACTLY));
            mFrameLayout.layout(0, 0, mFrameLayout.getMeasuredWidth(),
                    mFrameLayout.getMeasuredHeight());
        }
    }

    /**
     * Skips tags without coord; needs restoreTag to have created mFrameLayout first, since
     * prepareTag adds the view to it.
     */
    public void setTag(BeanPublishTag tag, int w, int h) {
        if (PatchProxy.isSupport(new Object[]{tag, new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 17519, new Class[]{BeanPublishTag.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 17519, new Class[]{BeanPublishTag.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (tag.coord != null) prepareTag(tag, w, h);
    }

    private void prepareTag(BeanPublishTag tag, int w, int h) {
        if (PatchProxy.isSupport(new Object[]{tag, new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 17520, new Class[]{BeanPublishTag.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 17520, new Class[]{BeanPublishTag.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        int oldW = tag.coord.w;
        int oldH = tag.coord.h;
        // The scales map the coord reference size onto the bitmap: coord.w 1080 and bitmap width
        // 2160 give wScale 0.5, so x 300 becomes leftMargin 600.
        float wScale = (float) (oldW * 1.0 / w);
        float hScale = (float) (oldH * 1.0 / h);
        TagView v = new TagView(mContext, w, h, tag);
        v.setSingleLine(false);
        // A MeasureSpec of 0 means UNSPECIFIED, so the view measures to its own content size,
        // which the right-anchored margin below needs.
        v.measure(0, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Direction "1" treats rx as the tag's right edge and subtracts the measured width: rx 900
        // at wScale 0.5 with width 200 gives 1600. Any other direction uses x as the left edge.
        params.leftMargin = "1".equals(tag.direction)
                ? (int) (tag.coord.rx / wScale - v.getMeasuredWidth())
                : (int) (tag.coord.x / wScale);
        params.topMargin = (int) (tag.coord.y / hScale);
        mFrameLayout.addView(v, params);
    }

    private Bitmap addPrinter(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 17521, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 17521, new Class[]{Bitmap.class}, Bitmap.class);
        }
        return generatePrinterBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap, mVPrinter);
    }

    private Bitmap generatePrinterBitmap(int w, int h, Bitmap bitmap, Bitmap printer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), bitmap, printer}, this, changeQuickRedirect, false, 17522, new Class[]{Integer.TYPE, Integer.TYPE, Bitmap.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), bitmap, printer}, this, changeQuickRedirect, false, 17522, new Class[]{Integer.TYPE, Integer.TYPE, Bitmap.class, Bitmap.class}, Bitmap.class);
        }
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        if (BitmapUtil.checkBitmapValid(printer)) {
            // The printer is scaled by bitmap width over screen width: a 2160-wide bitmap on a
            // 1080-wide screen doubles a 100x40 printer to fill left 0 to 200 and bottom h-80 to
            // h.
            float scale = w * 1.0f / DisplayUtil.getScreenWidth(mContext);
            int screenMargin = 0;
            Rect src = new Rect(0, 0, printer.getWidth(), printer.getHeight());
            Rect dst = new Rect();
            dst.left = screenMargin;
            dst.right = dst.left + (int) (printer.getWidth() * scale);
            dst.bottom = h - screenMargin;
            dst.top = dst.bottom - (int) (printer.getHeight() * scale);
            canvas.drawBitmap(printer, src, dst, null);
        }

        return bitmap;
    }
}
