/*
 * Rebuilds a saved photo's decorations off screen so they can be painted onto a canvas.
 * resumeDecorations resets the helper, turns stickers into PasterObject, BigHeadPasterObject or
 * CustomPasterObject instances and art texts into TextObjects held in mListObjects, and places
 * tags as TagViews in a FrameLayout that it measures and lays out by hand. drawDecorations paints
 * the objects in list order and drawTags paints the tag frame, so resumeDecorations must run
 * first, and drawTags must come after drawDecorations for tags to sit on top. sort then moves
 * clipping texts to the front of the list, so they paint beneath everything else.
 */
package com.bellaza.infashion.publish.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.PasterUtils;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.BigHeadPasterObject;
import com.bellaza.infashion.lib.widget.paster.CustomPasterObject;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.PasterObject;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.publish.util.BigHeadHelper;
import com.bellaza.infashion.publish.widget.tag.TagView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 加载图片的贴片
 */

public class PhotoDecorationHelper {
    /**
     * Receives the thumbnail as its source bitmap in restoreBigHead.
     */
    private BigHeadHelper mHelper;
    /**
     * Drawables in paint order; cleared at the start of every resumeDecorations, so objects from a
     * previous photo never linger.
     */
    private List<ObjectDrawable> mListObjects = new ArrayList<ObjectDrawable>();
    /**
     * Container for restored tags; stays null when the photo has no tags, which drawTags checks.
     */
    private FrameLayout mFrameLayout;
    private Context mContext;

    public PhotoDecorationHelper(Context context, BigHeadHelper helper) {
        mHelper = helper;
        mContext = context;
    }

    /**
     * thumbBitmap fixes the pixel size the tags are laid out in, while scaleWidth and scaleHeight
     * go into the position conversion for stickers and texts.
     */
    public void resumeDecorations(BeanPublishPhoto photoItem, Bitmap thumbBitmap, Bitmap imagvBitmap, float scaleWidth, float scaleHeight) {
        if (PatchProxy.isSupport(new Object[]{photoItem, thumbBitmap, imagvBitmap, new Float(scaleWidth), new Float(scaleHeight)}, this, changeQuickRedirect, false, 17841, new Class[]{BeanPublishPhoto.class, Bitmap.class, Bitmap.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoItem, thumbBitmap, imagvBitmap, new Float(scaleWidth), new Float(scaleHeight)}, this, changeQuickRedirect, false, 17841, new Class[]{BeanPublishPhoto.class, Bitmap.class, Bitmap.class, Float.TYPE, Float.TYPE}, Void.TYPE);
        } else{
            // Both outputs are reset first, so a photo without stickers, texts or tags leaves
            // nothing from the previous call to draw.
            mListObjects.clear();
            mFrameLayout = null;

            // Stickers are appended before art texts, so by default texts paint above stickers.
            // sort then clears selection and pulls clipping texts to the front.
            restorePaster(photoItem.mStickers, thumbBitmap, imagvBitmap, scaleWidth, scaleHeight);
            restoreArtText(photoItem.mArtTexts, scaleWidth, scaleHeight);
            restoreTag(photoItem.mTags, thumbBitmap);
            sort();
        }

    }

    /**
     * Draws each object in list order, so later entries cover earlier ones; an empty list draws
     * nothing.
     */
    public void drawDecorations(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 17842, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 17842, new Class[]{Canvas.class}, Void.TYPE);
        } else if (mListObjects.size() > 0){
            for (int index = 0; index < mListObjects.size(); index++){
                ObjectDrawable objectDrawable = mListObjects.get(index);
                objectDrawable.draw(canvas);
            }
        }
    }

    /**
     * Draws the whole tag container at its laid-out size; nothing is drawn when the last resume
     * found no tags.
     */
    public void drawTags(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 17843, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 17843, new Class[]{Canvas.class}, Void.TYPE);
        } else{
            if (mFrameLayout != null){
                mFrameLayout.draw(canvas);
            }
        }
    }

    /**
     * Re-adds only stickers whose id is "-1000", after handing the thumbnail to mHelper. Stickers
     * from "diy" are skipped even with that id, and a null or empty list returns before mHelper is
     * touched.
     */
    private void restoreBigHead(List<BeanPublishSticker> pasterList, Bitmap thumbBitmap,
                                Bitmap imagvBitmap, float scaleWidth, float scaleHeight) {
        if (PatchProxy.isSupport(new Object[]{pasterList, thumbBitmap, imagvBitmap, new Float(scaleWidth), new Float(scaleHeight)}, this, changeQuickRedirect, false, 17844, new Class[]{List.class, Bitmap.class, Bitmap.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterList, thumbBitmap, imagvBitmap, new Float(scaleWidth), new Float(scaleHeight)}, this, changeQuickRedirect, false, 17844, new Class[]{List.class, Bitmap.class, Bitmap.class, Float.TYPE, Float.TYPE}, Void.TYPE);
        } else if (pasterList == null || pasterList.size() == 0){
            return;
        } else{
            mHelper.setOriginalBitmap(thumbBitmap);
            for (BeanPublishSticker paster : pasterList){
                if ("diy".equals(paster.from)){
                    continue;
                }
                if ("-1000".equals(paster.id)){
                    restorePaster(paster, scaleWidth, scaleHeight, thumbBitmap, imagvBitmap);
                }
            }
        }
    }

    /**
     * Routes each sticker by source: "diy" ones go to restoreCustomPaster and all others to the
     * single-sticker restorePaster, which then splits on the "-1000" id. A null from value takes
     * the regular path, because equals is called on the literal.
     */
    private void restorePaster(List<BeanPublishSticker> pasterList, Bitmap thumbBitmap, Bitmap imagvBitmap, float scaleWidth, float scaleHeight) {
        if (PatchProxy.isSupport(new Object[]{pasterList, thumbBitmap, imagvBitmap, new Float(scaleWidth), new Float(scaleHeight)}, this, changeQuickRedirect, false, 17845, new Class[]{List.class, Bitmap.class, Bitmap.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterList, thumbBitmap, imagvBitmap, new Float(scaleWidth), new Float(scaleHeight)}, this, changeQuickRedirect, false, 17845, new Class[]{List.class, Bitmap.class, Bitmap.class, Float.TYPE, Float.TYPE}, Void.TYPE);
        } else if (pasterList == null || pasterList.size() == 0){
            return;
        } else{
            for (BeanPublishSticker paster : pasterList){
                if ("diy".equals(paster.from)){
                    restoreCustomPaster(paster, scaleWidth, scaleHeight);
                } else{
                    restorePaster(paster, scaleWidth, scaleHeight, thumbBitmap, imagvBitmap);
                }
            }
        }
    }

    /**
     * Loads the image from entity.url and drops the sticker when the bitmap is not valid, so one
     * missing image does not stop the rest.
     */
    private void restoreCustomPaster(BeanPublishSticker entity, float scaleWidth, float scaleHeight) {
        if (PatchProxy.isSupport(new Object[]{entity, new Float(scaleWidth), new Float(scaleHeight)}, this, changeQuickRedirect, false, 17846, new Class[]{BeanPublishSticker.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity, new Float(scaleWidth), new Float(scaleHeight)}, this, changeQuickRedirect, false, 17846, new Class[]{BeanPublishSticker.class, Float.TYPE, Float.TYPE}, Void.TYPE);
        } else{
            Bitmap bitmap = PasterUtils.getPasterBitmap(mContext, entity.url);
            if (!BitmapUtil.checkBitmapValid(bitmap)) {
                return;
            }
            CustomPasterObject mCustomPaster = new CustomPasterObject(mContext, bitmap);
            mCustomPaster.setId(entity.id);
            mCustomPaster.setName(entity.url);
            // The saved f, s, r, x and y are strings parsed here. parseBoolean gives true only for
            // "true" in any case, so any other f means not selected, while a null or non-numeric
            // s, r, x or y throws from Float.parseFloat and aborts the whole resume.
            String f = entity.f;
            String s = entity.s;
            String r = entity.r;
            String x = entity.x;
            String y = entity.y;
            boolean isSelected = Boolean.parseBoolean(f);
            // The saved s, r, x and y values are passed with the current scale factors and the
            // bitmap to covertInDependPhotoScale, and its result sets the object's initial state.
            mCustomPaster.setInitStatus(PasterUtils.covertInDependPhotoScale(scaleWidth, scaleHeight, Float.parseFloat(s), Float.parseFloat(r), Float.parseFloat(x), Float.parseFloat(y), bitmap), isSelected);
            mListObjects.add(mCustomPaster);
        }
    }

    /**
     * Builds a regular sticker or an id "-1000" sticker; paster.id must be non-null, since equals
     * is called on it.
     */
    private void restorePaster(BeanPublishSticker paster, float scaleWidth, float scaleHeight, Bitmap thumbBitmap, Bitmap imagvBitmap) {
        if (PatchProxy.isSupport(new Object[]{paster, new Float(scaleWidth), new Float(scaleHeight), thumbBitmap, imagvBitmap}, this, changeQuickRedirect, false, 17847, new Class[]{BeanPublishSticker.class, Float.TYPE, Float.TYPE, Bitmap.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paster, new Float(scaleWidth), new Float(scaleHeight), thumbBitmap, imagvBitmap}, this, changeQuickRedirect, false, 17847, new Class[]{BeanPublishSticker.class, Float.TYPE, Float.TYPE, Bitmap.class, Bitmap.class}, Void.TYPE);
        } else{
            PasterObject pasterObject = null;
            Bitmap bitmap = null;
            // The regular path loads the bitmap from url alone. The "-1000" path loads it with an
            // extra true flag and wraps it in a BigHeadPasterObject together with the saved rect.
            if (!paster.id.equals("-1000")){
                bitmap = PasterUtils.getPasterBitmap(mContext, paster.url);
                if (BitmapUtil.checkBitmapValid(bitmap)){
                    pasterObject = new PasterObject(mContext, bitmap);
                } else{
                    // An invalid bitmap ends the method before anything is appended, so the list
                    // never holds an object without an image.
                    return;
                }
            } else{
                Rect rect = paster.rect;
                bitmap = PasterUtils.getPasterBitmap(mContext, paster.url, true);
                if (BitmapUtil.checkBitmapValid(bitmap)){
                    pasterObject = new BigHeadPasterObject(mContext, bitmap, rect);
                } else{
                    return;
                }
            }

            pasterObject.setId(paster.id);
            pasterObject.setName(paster.url);
            // Unlike the custom path, the sticker's fromWhere value is kept on the object.
            pasterObject.setFrom(paster.fromWhere);
            String f = paster.f;
            String s = paster.s;
            String r = paster.r;
            String x = paster.x;
            String y = paster.y;
            // Parsing follows the same rules as in restoreCustomPaster, so a bad number here also
            // aborts the whole resume.
            boolean isSelected = Boolean.parseBoolean(f);
            pasterObject.setInitStatus(PasterUtils.covertInDependPhotoScale(scaleWidth, scaleHeight, Float.parseFloat(s), Float.parseFloat(r), Float.parseFloat(x), Float.parseFloat(y), bitmap), isSelected);
            mListObjects.add(pasterObject);
        }
    }

    private void restoreArtText(List<BeanPublishArtText> arttxtList, float scaleWidth, float scaleHeight) {
        if (PatchProxy.isSupport(new Object[]{arttxtList, new Float(scaleWidth), new Float(scaleHeight)}, this, changeQuickRedirect, false, 17848, new Class[]{List.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arttxtList, new Float(scaleWidth), new Float(scaleHeight)}, this, changeQuickRedirect, false, 17848, new Class[]{List.class, Float.TYPE, Float.TYPE}, Void.TYPE);
        } else if (arttxtList == null || arttxtList.size() == 0){
            return;
        } else{
            for (BeanPublishArtText item : arttxtList){
                restoreArtText(item, scaleWidth, scaleHeight);
            }
        }
    }

    private void restoreArtText(BeanPublishArtText item, float scaleWidth, float scaleHeight) {
        if (PatchProxy.isSupport(new Object[]{item, new Float(scaleWidth), new Float(scaleHeight)}, this, changeQuickRedirect, false, 17849, new Class[]{BeanPublishArtText.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Float(scaleWidth), new Float(scaleHeight)}, this, changeQuickRedirect, false, 17849, new Class[]{BeanPublishArtText.class, Float.TYPE, Float.TYPE}, Void.TYPE);
        } else{
            // Rebuilds the text description from the saved origin data; a null result skips this
            // entry instead of failing.
            TextInfo textInfo = ArtTextUtil.restoreArtTextInfo(item.origin);
            if (textInfo == null){
                return;
            }
            // Each element's image is fetched by its url and handed back to the element before the
            // TextObject is built, so the object is created with its bitmaps in place.
            if (textInfo != null && textInfo.elements != null){
                for (TextInfo.ElementInfo element : textInfo.elements){
                    Bitmap bitmap = ArtTextUtil.getArtTextBitmap(mContext, element.url);
                    element.restoreBitmap(bitmap);
                }
            }
            TextObject textObject = new TextObject(mContext, textInfo);
            textObject.setId(item.id);
            String f = item.f;
            String s = item.s;
            String r = item.r;
            String x = item.x;
            String y = item.y;
            boolean isSelected = Boolean.parseBoolean(f);
            // Unlike stickers, the position conversion takes textInfo's width and height instead
            // of a bitmap.
            textObject.setInitStatus(ArtTextUtil.covertInDependPhotoScale(scaleWidth, scaleHeight,
                    Float.parseFloat(s), Float.parseFloat(r), Float.parseFloat(x), Float.parseFloat(y), textInfo.width, textInfo.height), isSelected);
            mListObjects.add(textObject);
        }
    }

    /**
     * Tags are laid out against scaleBitmap's pixel size, not against the scale factors used for
     * stickers and texts.
     */
    private void restoreTag(List<BeanPublishTag> tagList, Bitmap scaleBitmap) {
        if (PatchProxy.isSupport(new Object[]{tagList, scaleBitmap}, this, changeQuickRedirect, false, 17850, new Class[]{List.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagList, scaleBitmap}, this, changeQuickRedirect, false, 17850, new Class[]{List.class, Bitmap.class}, Void.TYPE);
        } else if (tagList == null || tagList.size() == 0){
            return;
        } else{
            int tagSize = tagList.size();
            // A fresh container on each restore; resumeDecorations has already dropped the
            // previous one.
            mFrameLayout = new FrameLayout(mContext);
            for (int index = 0; index < tagSize; index++){
                BeanPublishTag info = tagList.get(index);
                setTag(info);
            }
            // The frame is never attached to a window, so it is measured EXACTLY to the bitmap's
            // width and height and laid out at (0,0) by hand. Without this the TagViews would keep
            // zero size and position. Example: a 720x960 thumbnail gives a 720x960 frame whose
            // children sit at their margins.
            int widthMeasure = View.MeasureSpec.makeMeasureSpec(scaleBitmap.getWidth(),
                    View.MeasureSpec.EXACTLY);
            int heightMeasure = View.MeasureSpec.makeMeasureSpec(scaleBitmap.getHeight(),
                    View.MeasureSpec.EXACTLY);
            mFrameLayout.measure(widthMeasure, heightMeasure);
            mFrameLayout.layout(0, 0,
                    mFrameLayout.getMeasuredWidth(),
                    mFrameLayout.getMeasuredHeight());
        }
    }

    /**
     * Ignores tags without coordinates. A caller other than restoreTag must make sure mFrameLayout
     * is non-null first, because prepareTag adds into it.
     */
    public void setTag(BeanPublishTag info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 17851, new Class[]{BeanPublishTag.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 17851, new Class[]{BeanPublishTag.class}, Void.TYPE);
        } else if (info.coord != null){
            prepareTag(info);
        }
    }

    private void prepareTag(BeanPublishTag info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 17852, new Class[]{BeanPublishTag.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 17852, new Class[]{BeanPublishTag.class}, Void.TYPE);
        } else{
            // The saved w and h go to the TagView constructor, and the saved x and y become its
            // left and top margins, so the view is placed by its top-left corner, the same corner
            // CoreLayerTag records.
            int w = info.coord.w;
            int h = info.coord.h;
            TagView tagView = new TagView(mContext, w, h, info);
            tagView.setSingleLine(false);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = info.coord.x;
            layoutParams.topMargin = info.coord.y;
            mFrameLayout.addView(tagView, layoutParams);
        }
    }

    /**
     * Clears every object's selection, then moves each TextObject with use_clip set to index 0 so
     * it paints first, beneath everything else.
     */
    public void sort() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17853, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17853, new Class[0], Void.TYPE);
        } else{
            for (int i = 0; i < mListObjects.size(); i++){
                ObjectDrawable object = mListObjects.get(i);
                object.setIsSelected(false);
                if (object instanceof TextObject){
                    TextObject textObject = (TextObject) object;
                    boolean use_clip = (textObject.getTextInfo()).use_clip;
                    if (use_clip){
                        // Moving to index 0 shifts the earlier entries one place right, so index
                        // i+1 still holds the next unvisited entry: for [A, B, C] with B clipping,
                        // the list becomes [B, A, C] and i=2 reaches C. Several clipping texts end
                        // up in reverse order: [T1, T2] becomes [T2, T1].
                        mListObjects.remove(object);
                        mListObjects.add(0, object);
                    }
                }
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
