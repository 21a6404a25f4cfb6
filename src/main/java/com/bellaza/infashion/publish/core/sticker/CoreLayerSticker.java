package com.bellaza.infashion.publish.core.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bellaza.infashion.common.interfaces.ICoreActivity;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromOneKeyFacePaster;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallGroup;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterRelation;
import com.bellaza.infashion.lib.busevent.paster.GetPasterGroupFromWebEvent;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.PasterUtils;
import com.bellaza.infashion.lib.widget.paster.BigHeadPasterObject;
import com.bellaza.infashion.lib.widget.paster.CanvasViewObserver;
import com.bellaza.infashion.lib.widget.paster.CustomPasterObject;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.PasterObject;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.publish.core.BaseCoreLayer;
import com.bellaza.infashion.publish.util.BigHeadHelper;
import com.bellaza.infashion.publish.util.PhotoSaver;
import com.bellaza.infashion.publish2.event.updateevent.UpdateSinglePasterEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 贴纸层: the pasters, custom pasters and big heads drawn on a ViewOperation. It adds
 * them from the paster sources, restores them from saved BeanPublishSticker data and turns them
 * back into BeanPublishSticker for publishing. Text objects on the same view belong to
 * CoreLayerArttext and are left alone.
 */
public class CoreLayerSticker extends CoreLayerDecor<ViewOperation, BeanPublishSticker> {

    private static final String FROM_CUSTOM = "diy";

    /**
     * Told about a paster that was just added, so its related pasters can be offered.
     */
    public interface OnShowPasterRelation {
        default void onShowPasterRelation(String pasterId) {
        }

        default void onShowPasterRelation(String pasterId, UpdateSinglePasterEvent.FROM from, boolean needRelation) {
            onShowPasterRelation(pasterId);
        }
    }

    private OnShowPasterRelation mOnShowPasterRelation;
    private BigHeadHelper mBigHeadHelper;

    /**
     * For a context that is itself the ICoreActivity (the edit activity).
     */
    public CoreLayerSticker(Context context, CoreLayerDecor.IGetSize getSize, ViewOperation view, BaseCoreLayer.IMsgUIRefresh iMsgUIRefresh) {
        this(context, getSize, view, iMsgUIRefresh, (ICoreActivity) context);
    }

    public CoreLayerSticker(Context context, CoreLayerDecor.IGetSize getSize, ViewOperation view, BaseCoreLayer.IMsgUIRefresh iMsgUIRefresh, ICoreActivity iCoreActivity) {
        super(context, iCoreActivity, getSize);
        this.mView = view;
        this.mIMsgUIRefresh = iMsgUIRefresh;
    }

    public void setOnShowPasterRelation(OnShowPasterRelation onShowPasterRelation) {
        this.mOnShowPasterRelation = onShowPasterRelation;
    }

    /**
     * One bean per paster object in drawing order; sort is the position in the view's full object
     * list. The transform is taken out relative to size indexes 1 and 3, the same indexes
     * resumeDecorations reads it back with.
     */
    @Override
    public List<BeanPublishSticker> getAttachments() {
        List<BeanPublishSticker> list = new ArrayList<BeanPublishSticker>();
        List<ObjectDrawable> objects = mView.getObjects();
        for (int i = 0; i < objects.size(); i++) {
            ObjectDrawable object = objects.get(i);
            PasterUtils.PasterStatusInfo statusInfo;
            Bitmap bitmap;
            BeanPublishSticker data = new BeanPublishSticker();
            if (object instanceof PasterObject) {
                PasterObject pasterObject = (PasterObject) object;
                statusInfo = PasterUtils.covertOutDependPhotoScale(mIGetSize.getSize()[1], mIGetSize.getSize()[3], pasterObject);
                bitmap = pasterObject.getBitmap();
                data.url = pasterObject.getName();
                if (pasterObject instanceof BigHeadPasterObject) {
                    BigHeadPasterObject bigHead = (BigHeadPasterObject) pasterObject;
                    data.rect = bigHead.getRect();
                    if (!TextUtils.isEmpty(bigHead.path)) {
                        data.url = bigHead.path;
                    }
                }
            } else if (object instanceof CustomPasterObject) {
                CustomPasterObject customPasterObject = (CustomPasterObject) object;
                statusInfo = PasterUtils.covertOutDependPhotoScale(mIGetSize.getSize()[1], mIGetSize.getSize()[3], customPasterObject);
                bitmap = customPasterObject.getBitmap();
                data.url = customPasterObject.getName();
                data.from = FROM_CUSTOM;
            } else {
                continue;
            }
            data.id = object.getId();
            data.f = String.valueOf(statusInfo.isMirror);
            data.s = String.valueOf(statusInfo.scale);
            data.r = String.valueOf(statusInfo.rotation);
            data.x = String.valueOf(statusInfo.centerPoint.x);
            data.y = String.valueOf(statusInfo.centerPoint.y);
            if (bitmap != null) {
                data.w = String.valueOf(bitmap.getWidth());
                data.h = String.valueOf(bitmap.getHeight());
            }
            data.sort = String.valueOf(i);
            if (!TextUtils.isEmpty(object.getFrom())) {
                data.fromWhere = object.getFrom();
            }
            list.add(data);
        }
        return list;
    }

    @Override
    public int getAttachmentSize() {
        return getAttachments().size();
    }

    @Override
    public ViewOperation getRootView() {
        return mView;
    }

    @Override
    public void clearLayer() {
        mView.clear();
    }

    @Override
    public void destroy() {
        clearLayer();
    }

    /**
     * The camera pasters were already placed by firstShowRegularPhoto; nothing else is handed
     * over to the sticker layer.
     */
    @Override
    public void firstShowRegular() {
    }

    /**
     * Re-adds saved pasters after the photo changes. After a crop the saved transforms no longer
     * fit, so the pasters get default positions; otherwise the stored transforms are restored.
     */
    public void resumeDecorations(boolean isCrop, boolean isFromCrop, List<BeanPublishSticker> passStickers) {
        if (passStickers != null && passStickers.size() > 0) {
            int size = passStickers.size();
            for (int i = 0; i < size; i++) {
                if (isCrop && isFromCrop) {
                    restoreStickerForCrop(passStickers.get(i), i, size);
                } else {
                    restoreSticker(passStickers.get(i));
                }
            }
        }
        cancleSelected();
    }

    private ObjectDrawable createObject(BeanPublishSticker sticker, Bitmap bitmap) {
        if (BigHeadHelper.BIG_HEAD_PASTER_ID.equals(sticker.id)) {
            BigHeadPasterObject bigHead = new BigHeadPasterObject(mContext, bitmap, sticker.rect);
            bigHead.path = sticker.url;
            return bigHead;
        } else if (FROM_CUSTOM.equals(sticker.from)) {
            return new CustomPasterObject(mContext, bitmap);
        }
        return new PasterObject(mContext, bitmap);
    }

    private Bitmap getStickerBitmap(BeanPublishSticker sticker) {
        return getPasterBitmap(mContext, sticker.url, BigHeadHelper.BIG_HEAD_PASTER_ID.equals(sticker.id));
    }

    private void addRestored(ObjectDrawable object, BeanPublishSticker sticker, Matrix matrix, boolean mirror) {
        object.setId(sticker.id);
        object.setName(sticker.url);
        object.setFrom(sticker.fromWhere);
        if (object instanceof PasterObject) {
            ((PasterObject) object).setInitStatus(matrix, mirror);
            ((PasterObject) object).setOnControlActionListener(mOnControlActionListener);
        } else {
            ((CustomPasterObject) object).setInitStatus(matrix, mirror);
            ((CustomPasterObject) object).setOnControlActionListener(mOnControlActionListener);
        }
        object.setOnRedrawListener((CanvasViewObserver) mView);
        mView.addObject(object, findUppermostPasterIndexExcludeWordArt(), false);
        mCoreActivity.tinyMove();
    }

    /**
     * Restores one paster with its saved transform. A paster whose bitmap can't be had is skipped.
     */
    private void restoreSticker(BeanPublishSticker sticker) {
        Bitmap bitmap = getStickerBitmap(sticker);
        if (!BitmapUtil.checkBitmapValid(bitmap)) {
            return;
        }
        Matrix matrix = PasterUtils.covertInDependPhotoScale(mIGetSize.getSize()[1], mIGetSize.getSize()[3],
                Float.parseFloat(sticker.s), Float.parseFloat(sticker.r), Float.parseFloat(sticker.x), Float.parseFloat(sticker.y), bitmap);
        addRestored(createObject(sticker, bitmap), sticker, matrix, Boolean.parseBoolean(sticker.f));
    }

    /**
     * Restores one paster after a crop at a default position spread by index out of total.
     */
    private void restoreStickerForCrop(BeanPublishSticker sticker, int index, int total) {
        Bitmap bitmap = getStickerBitmap(sticker);
        if (!BitmapUtil.checkBitmapValid(bitmap)) {
            return;
        }
        int[] pos = PasterUtils.caculateDefaultPos(mIGetSize.getSize()[3], mIGetSize.getSize()[2], bitmap.getWidth(), bitmap.getHeight(), total, index);
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postTranslate(pos[0], pos[1]);
        addRestored(createObject(sticker, bitmap), sticker, matrix, false);
    }

    /**
     * Removes every paster whose source is from ("1" magic wand, "2" play). Text objects are left
     * to CoreLayerArttext.
     */
    public void removePaster(String from) {
        if (TextUtils.isEmpty(from)) {
            return;
        }
        List<ObjectDrawable> removeItems = new ArrayList<ObjectDrawable>();
        for (ObjectDrawable object : mView.getObjects()) {
            if (!(object instanceof TextObject) && from.equals(object.getFrom())) {
                removeItems.add(object);
            }
        }
        if (removeItems.size() > 0) {
            mView.removeObject(removeItems);
        }
    }

    /**
     * Removes the big heads; with refresh the view is told that it changed.
     */
    public void removeBigHead(boolean refresh) {
        List<ObjectDrawable> removeItems = new ArrayList<ObjectDrawable>();
        for (ObjectDrawable object : mView.getObjects()) {
            if (object instanceof BigHeadPasterObject) {
                removeItems.add(object);
            }
        }
        if (removeItems.size() > 0) {
            mView.removeObject(removeItems);
            if (refresh) {
                mCoreActivity.tinyMove();
            }
        }
    }

    /**
     * Cuts each face marked in mask out of photo and puts it back over its place, enlarged by
     * BigHeadHelper.SCALE_VALUE. scale maps photo pixels to the view.
     */
    public void addBigHead(Bitmap mask, Bitmap photo, float scale, String from, boolean isMove) {
        if (!BitmapUtil.checkBitmapValid(mask) || !BitmapUtil.checkBitmapValid(photo)) {
            return;
        }
        if (mBigHeadHelper == null) {
            mBigHeadHelper = new BigHeadHelper();
        }
        mBigHeadHelper.setOriginalBitmap(photo);
        List<Rect> rects = mBigHeadHelper.getFaceRectList(mask);
        if (rects == null) {
            return;
        }
        for (Rect rect : rects) {
            Bitmap face = mBigHeadHelper.getFaceByRect(photo, mask, rect);
            if (!BitmapUtil.checkBitmapValid(face)) {
                continue;
            }
            BigHeadPasterObject bigHead = new BigHeadPasterObject(mContext, face, new Rect(rect));
            bigHead.setId(BigHeadHelper.BIG_HEAD_PASTER_ID);
            bigHead.setFrom(from);
            PhotoSaver.saveBighead(face, bigHead);
            bigHead.setName(bigHead.path);
            Matrix matrix = new Matrix();
            matrix.postTranslate(rect.left, rect.top);
            matrix.postScale(scale, scale);
            matrix.postScale(BigHeadHelper.SCALE_VALUE, BigHeadHelper.SCALE_VALUE,
                    rect.exactCenterX() * scale, rect.exactCenterY() * scale);
            bigHead.setInitStatus(matrix, false);
            bigHead.setOnRedrawListener((CanvasViewObserver) mView);
            bigHead.setOnControlActionListener(mOnControlActionListener);
            mView.addObject(bigHead, findUppermostPasterIndexExcludeWordArt(), isMove);
        }
        mCoreActivity.tinyMove();
    }

    /**
     * Adds one paster picked from the relation list, the mall or a web page; with replace the
     * selected paster gives way to it.
     */
    public void onEventMainThread(GetPasterFromPasterRelation event, UpdateSinglePasterEvent.FROM from) {
        if (event == null || event.paster == null) {
            return;
        }
        BeanPaster paster = event.paster;
        Bitmap bitmap = getPasterBitmap(mContext, paster.url);
        if (!BitmapUtil.checkBitmapValid(bitmap)) {
            if (mIMsgUIRefresh != null) {
                mIMsgUIRefresh.showToast("贴纸加载失败");
            }
            return;
        }
        if (event.replace) {
            ObjectDrawable current = mView.getCurrentObject();
            if (current != null && !(current instanceof TextObject)) {
                mView.removeObject(current);
            }
        }
        int[] ints = PasterUtils.caculateDefaultPos(mIGetSize.getSize()[3], mIGetSize.getSize()[2], bitmap.getWidth(), bitmap.getHeight(), 1, 0);
        if (FROM_CUSTOM.equals(paster.type)) {
            pasteCustomPaster(ints[0], ints[1], paster, bitmap);
        } else {
            pastePaster(ints[0], ints[1], paster, bitmap);
        }
        if (mOnShowPasterRelation != null) {
            mOnShowPasterRelation.onShowPasterRelation(paster.id, from, event.needRelation);
        }
    }

    /**
     * Replaces the pasters of the source from with the given ones (one-key / magic wand / play
     * pasters), placed at their own locations.
     */
    public void onEventMainThread(GetPasterFromOneKeyFacePaster event, String from) {
        removePaster(from);
        if (event == null || event.pasters == null) {
            return;
        }
        for (BeanPaster paster : event.pasters) {
            if (TextUtils.isEmpty(paster.fromWhere)) {
                paster.fromWhere = from;
            }
        }
        pasterPastersFromCamera(event.pasters, false);
    }

    /**
     * A paster group from the paster mall.
     */
    public void onEventMainThread(GetPasterFromPasterMallGroup group) {
        if (group != null) {
            pasterPastersFromCamera(group.pasters);
        }
    }

    /**
     * A paster group from a web page.
     */
    public void onEventMainThread(GetPasterGroupFromWebEvent event) {
        if (event != null) {
            pasterPastersFromCamera(event.pasters);
        }
    }
}
