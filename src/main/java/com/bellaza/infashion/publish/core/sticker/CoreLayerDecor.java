/*
 * Builds, positions and removes the sticker objects drawn on the publish canvas held in mView, and
 * reports whether any were placed so the layer can be rendered to a bitmap. Incoming BeanPaster
 * lists are turned into PasterObject or CustomPasterObject instances by loading each bitmap
 * through PasterUtils, then placing it from a saved location via genericMatrix or at a default
 * slot from PasterUtils.caculateDefaultPos. New stickers go in at the index from
 * findUppermostPasterIndexExcludeWordArt, and every one shares mOnControlActionListener for
 * deletion. Every method first asks PatchProxy whether a replacement is registered on
 * changeQuickRedirect and, if so, returns its result instead of running the body.
 */
package com.bellaza.infashion.publish.core.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;

import com.bellaza.infashion.common.interfaces.ICoreActivity;
import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.bean.paster.BeanStateInfo;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.PasterUtils;
import com.bellaza.infashion.lib.widget.paster.CanvasViewObserver;
import com.bellaza.infashion.lib.widget.paster.CustomPasterObject;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.OnControlActionListener;
import com.bellaza.infashion.lib.widget.paster.PasterObject;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.publish.core.BaseCoreLayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 贴纸层
 */
public abstract class CoreLayerDecor<RootView extends ViewOperation, Attachment> extends BaseCoreLayer<RootView, Attachment> {
    /**
     * Static redirect handle consulted by the PatchProxy.isSupport check at the top of every
     * method; the anonymous listener below declares its own instance-level handle.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used for bitmap loading and object construction; onDeleteAction only pops the back stack
     * while this is non-null.
     */
    protected Context mContext;
    protected ICoreActivity mCoreActivity;
    /**
     * Source of canvas sizes: entries [3] and [2] are passed as the preview width and height for
     * default placement and genericMatrix, while entry [1] serves as an intermediate size when
     * converting saved sticker state.
     */
    protected IGetSize mIGetSize;

    /**
     * Only stores the three collaborators; nothing is loaded or registered here.
     */
    public CoreLayerDecor(Context context, ICoreActivity coreActivity, IGetSize getSize) {
        super();
        mContext = context;
        mIGetSize = getSize;
        mCoreActivity = coreActivity;
    }

    /**
     * Size provider read on every placement, so the values it returns at call time decide where
     * stickers land.
     */
    public interface IGetSize {
        int[] getSize();

        /**
         * Multiplier applied once to the "s" scale of pasters handed over through BigObject in
         * firstShowRegularPhoto.
         */
        float getScale();
    }

    /**
     * Callback that receives the handed-over paster list before their scales are adjusted and they
     * are placed.
     */
    public interface OnFirstShowListener {
        void onFirstShow(List<BeanPaster> pasters);
    }

    /**
     * Renders the layer through convertToBitmap only when at least one attachment exists;
     * otherwise returns null so callers can skip compositing an empty layer.
     */
    @Override
    public Bitmap getBitmapIfNeed(Bitmap.Config config) {
        // When PatchProxy reports a registered replacement, the call is dispatched there and its
        // result is returned without running the body below.
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 17890, new Class[]{Bitmap.Config.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 17890, new Class[]{Bitmap.Config.class}, Bitmap.class);
        }
        List<Attachment> attachments = getAttachments();
        if (attachments != null && attachments.size() > 0) {//点过贴纸
            return convertToBitmap(config);
        }
        return null;
    }

    /**
     * Same test as getBitmapIfNeed without rendering: true only for a non-null, non-empty
     * attachment list.
     */
    public boolean checkIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17891, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17891, new Class[0], Boolean.TYPE)).booleanValue();
        }
        List<Attachment> attachments = getAttachments();
        if (attachments != null && attachments.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * One listener instance is attached to every sticker this layer creates, so changes here
     * affect all of them.
     */
    OnControlActionListener mOnControlActionListener = new OnControlActionListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        // Left empty; small movements of a sticker trigger nothing in this layer.
        @Override
        public void onTinyMove() {
        }

        // Removes the sticker from the canvas, then closes the current component by popping the
        // activity's back stack.
        @Override
        public void onDeleteAction(ObjectDrawable view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 17915, new Class[]{ObjectDrawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 17915, new Class[]{ObjectDrawable.class}, Void.TYPE);
                return;
            }
            mView.removeObject(view);
            // The back stack is popped only while a context is held; the removal above happens
            // either way.
            if (mContext != null) {
                mCoreActivity.popComponentBackStack();
            }
        }
    };

    /**
     * Consumes the paster list handed over through the static BigObject.sPassToPublicPasters
     * exactly once, then always runs firstShowRegular. For example, a paster with s "1.5" and
     * getScale() of 2 is placed with s "3.0".
     */
    public void firstShowRegularPhoto(OnFirstShowListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 17892, new Class[]{OnFirstShowListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 17892, new Class[]{OnFirstShowListener.class}, Void.TYPE);
            return;
        }
        if (BigObject.sPassToPublicPasters != null) {
            try {
                // The listener sees the list before scaling; any exception it throws, including a
                // NullPointerException from a null listener, is printed and the placement still
                // proceeds.
                listener.onFirstShow(BigObject.sPassToPublicPasters);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Rewrites each scale string in place, so the same BeanPaster objects carry the
            // adjusted value into genericMatrix.
            for (BeanPaster beanPaster : BigObject.sPassToPublicPasters) {
                if (beanPaster.location.s != null) {
                    float oldScale = Float.valueOf(beanPaster.location.s);
                    float newScale = oldScale * mIGetSize.getScale();
                    beanPaster.location.s = String.valueOf(newScale);
                }
            }

            // Placed with isMove true through the one-argument overload.
            pasterPastersFromCamera(BigObject.sPassToPublicPasters);

            //将sPassToPublicPasters置空
            BigObject.sPassToPublicPasters = null;
        }
        // Runs for every call, whether or not there were handed-over pasters.
        firstShowRegular();
    }

    /**
     * Subclass hook invoked at the end of firstShowRegularPhoto.
     */
    public abstract void firstShowRegular();

    /**
     * Linear search that returns the first state whose id equals the given id, or null when none
     * matches.
     */
    private BeanStateInfo findStateByPasterId(String id, List<BeanStateInfo> stateLists) {
        if (PatchProxy.isSupport(new Object[]{id, stateLists}, this, changeQuickRedirect, false, 17893, new Class[]{String.class, List.class}, BeanStateInfo.class)) {
            return (BeanStateInfo) PatchProxy.accessDispatch(new Object[]{id, stateLists}, this, changeQuickRedirect, false, 17893, new Class[]{String.class, List.class}, BeanStateInfo.class);
        } else {
            for (BeanStateInfo state : stateLists) {
                if (id.equals(state.id)) {
                    return state;
                }
            }
        }
        return null;
    }

    /**
     * Gives the insertion index just above the topmost object that is not a TextObject, so new
     * stickers land under any text objects stacked after it.
     */
    public int findUppermostPasterIndexExcludeWordArt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17894, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17894, new Class[0], Integer.TYPE)).intValue();
        }
        // Stays -1 when the canvas is empty or holds only TextObjects, which makes the result 0,
        // the bottom of the stack.
        int pontCanvasWordArtTempContainerIndex = -1;
        int pasterCount = mView.getObjects().size();
        for (int i = 0; i < pasterCount; i++) {
            ObjectDrawable sticker = mView.getObjects().get(i);
            if (!(sticker instanceof TextObject)) {
                pontCanvasWordArtTempContainerIndex = i;
            }
        }
        // Example: objects [paster, text, paster, text] leave the index at 2, so 3 is returned and
        // a new sticker goes directly below the last text object.
        return pontCanvasWordArtTempContainerIndex + 1;
    }

    /**
     * Places each paster at its default slot among pasterList.size() positions, using pastePaster
     * so each is added and tiny-moved one by one.
     */
    public void pasterPasters(List<BeanPaster> pasterList) {
        if (PatchProxy.isSupport(new Object[]{pasterList}, this, changeQuickRedirect, false, 17895, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterList}, this, changeQuickRedirect, false, 17895, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (pasterList != null) {
            for (int i = 0; i < pasterList.size(); i++) {
                BeanPaster paster = pasterList.get(i);
                Bitmap bitmap = getPasterBitmap(mContext, paster.url);
                // An invalid bitmap returns from the whole method, so this paster and every paster
                // after it in the list are not placed.
                if (!BitmapUtil.checkBitmapValid(bitmap)) {
                    return;
                }
                // The default slot depends on the list size and this paster's index, so each item
                // in a multi-item list gets its own position.
                int[] ints = PasterUtils.caculateDefaultPos(mIGetSize.getSize()[3], mIGetSize.getSize()[2], bitmap.getWidth(), bitmap.getHeight(),
                        pasterList.size(), i);
                pastePaster(ints[0], ints[1], paster, bitmap);
            }
        }
    }

    /**
     * Defaults isMove to true.
     */
    public void pasterPastersFromCamera(List<BeanPaster> pasterList) {
        if (PatchProxy.isSupport(new Object[]{pasterList}, this, changeQuickRedirect, false, 17896, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterList}, this, changeQuickRedirect, false, 17896, new Class[]{List.class}, Void.TYPE);
        } else {
            pasterPastersFromCamera(pasterList, true);
        }
    }

    /**
     * Builds all ordinary stickers first and adds them in one operation, while "diy" pasters are
     * created and added individually as they are reached; a paster whose bitmap fails validation
     * is skipped and the loop continues.
     */
    public void pasterPastersFromCamera(List<BeanPaster> pasterList, boolean isMove) {
        if (PatchProxy.isSupport(new Object[]{pasterList, new Byte(isMove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17897, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterList, new Byte(isMove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17897, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (pasterList != null) {
            // Collects only non-"diy" stickers; pastePasterFromCamera does not add to the view, so
            // this list is their only route onto the canvas.
            List<ObjectDrawable> stickerList = new ArrayList<ObjectDrawable>();
            for (int i = 0; i < pasterList.size(); i++) {
                BeanPaster paster = pasterList.get(i);
                Bitmap bitmap = getPasterBitmap(mContext, paster.url);
                if (!BitmapUtil.checkBitmapValid(bitmap)) {
                    continue;
                }
                int[] ints = PasterUtils.caculateDefaultPos(mIGetSize.getSize()[3], mIGetSize.getSize()[2], bitmap.getWidth(), bitmap.getHeight(),
                        pasterList.size(), i);
                // "diy" pasters are added to mView inside pasteCustomPasterFromCamera, before the
                // batch below.
                if ("diy".equals(paster.type)) {
                    pasteCustomPasterFromCamera(ints[0], ints[1], paster, bitmap, isMove);
                } else {
                    stickerList.add(pastePasterFromCamera(ints[0], ints[1], paster, bitmap, isMove));
                }
            }
            // Computed after any "diy" stickers were added, so the batch is placed relative to the
            // canvas as it stands now.
            int stickerPositionIndex = findUppermostPasterIndexExcludeWordArt();
            // A single sticker uses addObject and several use addObjects; an empty batch adds
            // nothing.
            if (stickerList.size() == 1) {
                mView.addObject(stickerList.get(0), stickerPositionIndex, isMove);
            } else if (stickerList.size() > 1) {
                mView.addObjects(stickerList, stickerPositionIndex, isMove);
            }
            // Runs once for any non-null list, even when every bitmap was skipped.
            mCoreActivity.tinyMove();
        }
    }

    /**
     * Defaults isMove to true.
     */
    public PasterObject pastePasterFromCamera(int x, int y, BeanPaster paster, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), paster, bitmap}, this, changeQuickRedirect, false, 17898, new Class[]{Integer.TYPE, Integer.TYPE, BeanPaster.class, Bitmap.class}, PasterObject.class)) {
            return (PasterObject) PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), paster, bitmap}, this, changeQuickRedirect, false, 17898, new Class[]{Integer.TYPE, Integer.TYPE, BeanPaster.class, Bitmap.class}, PasterObject.class);
        } else {
            return pastePasterFromCamera(x, y, paster, bitmap, true);
        }
    }

    /**
     * Creates a sticker from a saved location without adding it to mView; the caller is
     * responsible for inserting it.
     */
    public PasterObject pastePasterFromCamera(int x, int y, BeanPaster paster, Bitmap bitmap, boolean isMove) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), paster, bitmap, new Byte(isMove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17899, new Class[]{Integer.TYPE, Integer.TYPE, BeanPaster.class, Bitmap.class, Boolean.TYPE}, PasterObject.class)) {
            return (PasterObject) PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), paster, bitmap, new Byte(isMove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17899, new Class[]{Integer.TYPE, Integer.TYPE, BeanPaster.class, Bitmap.class, Boolean.TYPE}, PasterObject.class);
        } else {
            final PasterObject pasterObject = new PasterObject(mContext, bitmap);
            pasterObject.setId(paster.id);
            pasterObject.setName(paster.url);
            // Records fromWhere, whereas pastePaster and the animated variant record paster.type.
            pasterObject.setFrom(paster.fromWhere);
            // A null result means the paster has no usable saved location, so the default slot (x,
            // y) is used instead.
            Matrix oldLocation = genericMatrix(paster.location, bitmap.getWidth(), bitmap.getHeight(), mIGetSize.getSize()[3], mIGetSize.getSize()[2]);
            if (oldLocation == null) {
                oldLocation = new Matrix();
                oldLocation.reset();
                oldLocation.postTranslate(x, y);
            }
            // The mirrored flag comes from location.f and falls back to false when there is no
            // location.
            pasterObject.setInitStatus(oldLocation, paster.location != null ? paster.location.f : false);
            pasterObject.setOnRedrawListener((CanvasViewObserver) mView);
            pasterObject.setOnControlActionListener(mOnControlActionListener);
            return pasterObject;
        }
    }

    /**
     * Defaults isMove to true.
     */
    public ObjectDrawable pasteCustomPasterFromCamera(int x, int y, BeanPaster paster, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), paster, bitmap}, this, changeQuickRedirect, false, 17900, new Class[]{Integer.TYPE, Integer.TYPE, BeanPaster.class, Bitmap.class}, ObjectDrawable.class)) {
            return (ObjectDrawable) PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), paster, bitmap}, this, changeQuickRedirect, false, 17900, new Class[]{Integer.TYPE, Integer.TYPE, BeanPaster.class, Bitmap.class}, ObjectDrawable.class);
        } else {
            return pasteCustomPasterFromCamera(x, y, paster, bitmap, true);
        }
    }

    /**
     * Like pastePasterFromCamera but builds a CustomPasterObject and, unlike it, inserts the
     * sticker and tiny-moves immediately; no source is set on it.
     */
    public ObjectDrawable pasteCustomPasterFromCamera(int x, int y, BeanPaster paster, Bitmap bitmap, boolean isMove) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), paster, bitmap, new Byte(isMove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17901, new Class[]{Integer.TYPE, Integer.TYPE, BeanPaster.class, Bitmap.class, Boolean.TYPE}, ObjectDrawable.class)) {
            return (ObjectDrawable) PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), paster, bitmap, new Byte(isMove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17901, new Class[]{Integer.TYPE, Integer.TYPE, BeanPaster.class, Bitmap.class, Boolean.TYPE}, ObjectDrawable.class);
        } else {
            final CustomPasterObject pasterObject = new CustomPasterObject(mContext, bitmap);
            pasterObject.setId(paster.id);
            pasterObject.setName(paster.url);
            Matrix oldLocation = genericMatrix(paster.location, bitmap.getWidth(), bitmap.getHeight(), mIGetSize.getSize()[3], mIGetSize.getSize()[2]);
            if (oldLocation == null) {
                oldLocation = new Matrix();
                oldLocation.reset();
                oldLocation.postTranslate(x, y);
            }
            pasterObject.setInitStatus(oldLocation, paster.location != null ? paster.location.f : false);
            pasterObject.setOnRedrawListener((CanvasViewObserver) mView);
            // The index is taken just before insertion so it reflects stickers added earlier in
            // the same batch loop.
            int stickerPositionIndex = findUppermostPasterIndexExcludeWordArt();
            mView.addObject(pasterObject, stickerPositionIndex, isMove);
            pasterObject.setOnControlActionListener(mOnControlActionListener);
            mCoreActivity.tinyMove();
            return pasterObject;
        }
    }

    /**
     * Same as pastePaster except the sticker is inserted with an animation that starts after
     * delay.
     */
    public PasterObject pastePasterWithAnim(int x, int y, BeanPaster paster, Bitmap bitmap, long delay) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), paster, bitmap, new Long(delay)}, this, changeQuickRedirect, false, 17902, new Class[]{Integer.TYPE, Integer.TYPE, BeanPaster.class, Bitmap.class, Long.TYPE}, PasterObject.class)) {
            return (PasterObject) PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), paster, bitmap, new Long(delay)}, this, changeQuickRedirect, false, 17902, new Class[]{Integer.TYPE, Integer.TYPE, BeanPaster.class, Bitmap.class, Long.TYPE}, PasterObject.class);
        } else {
            final PasterObject pasterObject = new PasterObject(mContext, bitmap);
            pasterObject.setId(paster.id);
            pasterObject.setName(paster.url);
            pasterObject.setFrom(paster.type);
            final Matrix oldLocation = new Matrix();
            oldLocation.reset();
            oldLocation.postTranslate(x, y);
            pasterObject.setInitStatus(oldLocation, false);
            pasterObject.setOnRedrawListener((CanvasViewObserver) mView);
            int stickerPositionIndex = findUppermostPasterIndexExcludeWordArt();

            mView.addObjectWithAnim(pasterObject, stickerPositionIndex, true, delay);

            pasterObject.setOnControlActionListener(mOnControlActionListener);
            mCoreActivity.tinyMove();
            return pasterObject;
        }
    }

    /**
     * Creates a sticker at plain translation (x, y) with no rotation, scale or mirroring, inserts
     * it below the trailing text objects and tiny-moves.
     */
    public PasterObject pastePaster(int x, int y, BeanPaster paster, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), paster, bitmap}, this, changeQuickRedirect, false, 17903, new Class[]{Integer.TYPE, Integer.TYPE, BeanPaster.class, Bitmap.class}, PasterObject.class)) {
            return (PasterObject) PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), paster, bitmap}, this, changeQuickRedirect, false, 17903, new Class[]{Integer.TYPE, Integer.TYPE, BeanPaster.class, Bitmap.class}, PasterObject.class);
        } else {
            final PasterObject pasterObject = new PasterObject(mContext, bitmap);
            pasterObject.setId(paster.id);
            pasterObject.setName(paster.url);
            pasterObject.setFrom(paster.type);
            final Matrix oldLocation = new Matrix();
            oldLocation.reset();
            oldLocation.postTranslate(x, y);
            pasterObject.setInitStatus(oldLocation, false);
            pasterObject.setOnRedrawListener((CanvasViewObserver) mView);
            int stickerPositionIndex = findUppermostPasterIndexExcludeWordArt();
            mView.addObject(pasterObject, stickerPositionIndex, true);
            pasterObject.setOnControlActionListener(mOnControlActionListener);
            mCoreActivity.tinyMove();
            return pasterObject;
        }
    }

    /**
     * Places each paster as a CustomPasterObject at its default slot, using the list size for the
     * slot layout.
     */
    public void pasteCustomPaster(List<BeanPaster> pasterList) {
        if (PatchProxy.isSupport(new Object[]{pasterList}, this, changeQuickRedirect, false, 17904, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterList}, this, changeQuickRedirect, false, 17904, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Null or empty input places nothing and skips tiny-move entirely.
        if (pasterList == null || pasterList.size() <= 0) {
            return;
        }
        int size = pasterList.size();
        for (int i = 0; i < size; i++) {
            final Bitmap bitmap = getPasterBitmap(mContext, pasterList.get(i).url);
            // Unlike pasterPasters, an invalid bitmap skips only that paster and the loop
            // continues.
            if (!BitmapUtil.checkBitmapValid(bitmap)) {
                continue;
            }
            int[] ints = PasterUtils.caculateDefaultPos(mIGetSize.getSize()[3], mIGetSize.getSize()[2], bitmap.getWidth(), bitmap.getHeight(), size, i);
            pasteCustomPaster(ints[0], ints[1], pasterList.get(i), bitmap);
        }
    }

    /**
     * Custom-sticker counterpart of pastePaster with the same plain translation and insertion
     * order.
     */
    public ObjectDrawable pasteCustomPaster(int x, int y, BeanPaster paster, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), paster, bitmap}, this, changeQuickRedirect, false, 17905, new Class[]{Integer.TYPE, Integer.TYPE, BeanPaster.class, Bitmap.class}, ObjectDrawable.class)) {
            return (ObjectDrawable) PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), paster, bitmap}, this, changeQuickRedirect, false, 17905, new Class[]{Integer.TYPE, Integer.TYPE, BeanPaster.class, Bitmap.class}, ObjectDrawable.class);
        } else {
            final CustomPasterObject pasterObject = new CustomPasterObject(mContext, bitmap);
            pasterObject.setId(paster.id);
            pasterObject.setName(paster.url);
            pasterObject.setFrom(paster.type);
            final Matrix oldLocation = new Matrix();
            oldLocation.reset();
            oldLocation.postTranslate(x, y);
            pasterObject.setInitStatus(oldLocation, false);
            pasterObject.setOnRedrawListener((CanvasViewObserver) mView);
            int stickerPositionIndex = findUppermostPasterIndexExcludeWordArt();
            mView.addObject(pasterObject, stickerPositionIndex, true);
            pasterObject.setOnControlActionListener(mOnControlActionListener);
            mCoreActivity.tinyMove();
            return pasterObject;
        }
    }

    /**
     * Rebuilds a saved sticker in two conversions: state measured against photoWidth is first
     * converted to size entry [1], then the resulting scale, rotation and centre are converted
     * from entry [1] to entry [3].
     */
    public void restoreStickerFromCamera(BeanPaster paster, BeanStateInfo stateInfo) {
        if (PatchProxy.isSupport(new Object[]{paster, stateInfo}, this, changeQuickRedirect, false, 17906, new Class[]{BeanPaster.class, BeanStateInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paster, stateInfo}, this, changeQuickRedirect, false, 17906, new Class[]{BeanPaster.class, BeanStateInfo.class}, Void.TYPE);
        } else {
            //这里调整下位置、尺寸等基于当前场景
            Bitmap bitmap = getPasterBitmap(mContext, paster.url);
            final PasterObject pasterObject = new PasterObject(mContext, bitmap);
            pasterObject.setId(paster.id);
            pasterObject.setName(paster.url);
            // First pass maps the stored scale, rotation and centre into a matrix for the bitmap's
            // own dimensions.
            Matrix asterMatrix = PasterUtils.covertInDependPhotoScale(stateInfo.photoWidth, mIGetSize.getSize()[1], stateInfo.scale, stateInfo.rotation, stateInfo.centerX,
                    stateInfo.centerY, bitmap);
            boolean flipped = stateInfo.isMirror;
            // Scale, rotation and the transformed bitmap centre are read back from that matrix to
            // feed the second conversion.
            float scale = PasterObject.getScale(asterMatrix);
            float rotation = PasterObject.getRotation(asterMatrix);
            PointF p = PasterObject.getCenterPointAfterTransformRectangleByMatrix(asterMatrix, bitmap.getWidth(), bitmap.getHeight());
            // Second pass yields the matrix actually applied to the sticker on this canvas.
            asterMatrix = PasterUtils.covertInDependPhotoScale(mIGetSize.getSize()[1], mIGetSize.getSize()[3], scale, rotation, p.x, p.y,
                    bitmap);
            pasterObject.setInitStatus(asterMatrix, stateInfo.isMirror);
            pasterObject.setOnRedrawListener((CanvasViewObserver) mView);
            // Added with the two-argument addObject, so it does not go through
            // findUppermostPasterIndexExcludeWordArt.
            mView.addObject(pasterObject, false);
            pasterObject.setOnControlActionListener(mOnControlActionListener);
        }
    }

    /**
     * Performs only the second conversion of restoreStickerFromCamera, reading stateInfo as
     * already measured against size entry [1].
     */
    public PasterObject generatePasterObjcet(BeanPaster paster, BeanStateInfo stateInfo) {
        if (PatchProxy.isSupport(new Object[]{paster, stateInfo}, this, changeQuickRedirect, false, 17907, new Class[]{BeanPaster.class, BeanStateInfo.class}, PasterObject.class)) {
            return (PasterObject) PatchProxy.accessDispatch(new Object[]{paster, stateInfo}, this, changeQuickRedirect, false, 17907, new Class[]{BeanPaster.class, BeanStateInfo.class}, PasterObject.class);
        } else {
            Bitmap bitmap = getPasterBitmap(mContext, paster.url);
            final PasterObject pasterObject = new PasterObject(mContext, bitmap);
            pasterObject.setId(paster.id);
            pasterObject.setName(paster.url);
            Matrix asterMatrix = PasterUtils.covertInDependPhotoScale(mIGetSize.getSize()[1], mIGetSize.getSize()[3], stateInfo.scale, stateInfo.rotation, stateInfo.centerX,
                    stateInfo.centerY, bitmap);
            pasterObject.setInitStatus(asterMatrix, stateInfo.isMirror);
            pasterObject.setOnRedrawListener((CanvasViewObserver) mView);
            // Returned without being added to mView and without mOnControlActionListener, so the
            // caller must insert it and attach the listener for deletion to work.
            return pasterObject;
        }
    }

    /**
     * Delegates to the view to clear the current selection.
     */
    public void cancleSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17908, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17908, new Class[0], Void.TYPE);
        } else {
            mView.cancleSelected();
        }
    }

    /**
     * Converts a saved location into a matrix for a width x height bitmap on a previewWidth x
     * previewHeight canvas, or returns null when the location cannot be used. It also writes
     * centerX and centerY back into location as the pivot for rotation and scale.
     */
    public Matrix genericMatrix(BeanAKeyUseLocation location, float width, float height, float previewWidth, float previewHeight) {
        if (PatchProxy.isSupport(new Object[]{location, new Float(width), new Float(height), new Float(previewWidth), new Float(previewHeight)}, this, changeQuickRedirect, false, 17909, new Class[]{BeanAKeyUseLocation.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[]{location, new Float(width), new Float(height), new Float(previewWidth), new Float(previewHeight)}, this, changeQuickRedirect, false, 17909, new Class[]{BeanAKeyUseLocation.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Matrix.class);
        } else {
            // Null tells callers to fall back to their default slot.
            if (location == null || location.rect == null) {
                return null;
            }
            String rect = location.rect;
            float x = 0, y = 0;
            // A rect with fewer than two comma-separated parts throws here and, like any
            // number-parsing error, is caught and turned into null.
            try {
                String[] rectArray = rect.split(",");
                String l = rectArray[0], t = rectArray[1];
                if (TextUtils.isEmpty(l) || TextUtils.isEmpty(t)) {
                    return null;
                } else {
                    Matrix matrix = new Matrix();
                    matrix.reset();

                    // Gravity 0 reads the rect as fractions of the canvas. Example: "0.5,0.25" on
                    // 1080x1440 gives centre (540, 360), and a 200x100 bitmap is translated to
                    // (440, 310).
                    if (location.gravity == 0) {
                        x = Float.valueOf(l);
                        y = Float.valueOf(t);
                        x = x * previewWidth;
                        y = y * previewHeight;
                        // Stored so the later scale step pivots on the same point the rotation
                        // used.
                        location.centerX = x;
                        location.centerY = y;
                        // Subtracting half the bitmap size puts the bitmap's centre, not its
                        // corner, on the computed point.
                        matrix.postTranslate(x - width / 2, y - height / 2);
                        if (location.r != null) {
                            matrix.postRotate(Float.valueOf(location.r), location.centerX, location.centerY);
                        }
                    } else {
                        addGravityLocation(location, matrix, width, height, previewWidth, previewHeight);
                    }

                    // Scaling is applied after positioning and pivots on centerX and centerY, so
                    // the anchor point stays fixed while the sticker grows or shrinks.
                    if (location.s != null) {
                        float scale = Float.valueOf(location.s);
                        matrix.postScale(scale, scale, location.centerX, location.centerY);
                    }

                    // Offsets are fractions of the canvas size; with gravity 0 no case in
                    // addGravityOffset matches, so nothing moves.
                    addGravityOffset(location.gravity, matrix, location.offset_x * previewWidth, location.offset_y * previewHeight);

                    return matrix;
                }
            } catch (Exception e) {
                // The stack trace is printed and null sends the caller to the default slot.
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Applies the edge offset so it points inward from the anchored edge: right-anchored cases
     * negate x and bottom-anchored cases negate y. For example, gravity 4 with offset_x 0.1 on a
     * 1080-wide canvas shifts the sticker 108 left.
     */
    private void addGravityOffset(int gravity, Matrix matrix, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Integer(gravity), matrix, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 17910, new Class[]{Integer.TYPE, Matrix.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(gravity), matrix, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 17910, new Class[]{Integer.TYPE, Matrix.class, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Any gravity other than 1 to 5 applies no offset.
        switch (gravity) {
            case 1:
                matrix.postTranslate(x, y);
                break;
            case 2:
                matrix.postTranslate(-x, y);
                break;
            case 3:
                matrix.postTranslate(x, -y);
                break;
            case 4:
                matrix.postTranslate(-x, -y);
                break;
            case 5:
                matrix.postTranslate(x, y);
                break;
        }
    }

    /**
     * Positions the bitmap against a canvas corner or the centre and records that anchor in
     * centerX and centerY, so the later scale in genericMatrix keeps the anchored corner fixed.
     */
    private void addGravityLocation(BeanAKeyUseLocation location, Matrix matrix, float width, float height, float previewWidth, float previewHeight) {
        if (PatchProxy.isSupport(new Object[]{location, matrix, new Float(width), new Float(height), new Float(previewWidth), new Float(previewHeight)}, this, changeQuickRedirect, false, 17911, new Class[]{BeanAKeyUseLocation.class, Matrix.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location, matrix, new Float(width), new Float(height), new Float(previewWidth), new Float(previewHeight)}, this, changeQuickRedirect, false, 17911, new Class[]{BeanAKeyUseLocation.class, Matrix.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        float x = 0, y = 0;
        // 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right, 5 centred. For gravity 2 on a
        // 1080-wide canvas a 200-wide bitmap gets x = 880, and its right edge meets the canvas
        // edge.
        switch (location.gravity) {
            // Any gravity outside 1 to 5 leaves x and y at 0 and leaves centerX and centerY
            // unchanged.
            case 1:
                x = 0;
                y = 0;
                location.centerX = x;
                location.centerY = y;
                break;
            case 2:
                x = previewWidth - width;
                y = 0;
                location.centerX = previewWidth;
                location.centerY = y;
                break;
            case 3:
                x = 0;
                y = previewHeight - height;
                location.centerX = x;
                location.centerY = previewHeight;
                break;
            case 4:
                x = previewWidth - width;
                y = previewHeight - height;
                location.centerX = previewWidth;
                location.centerY = previewHeight;
                break;
            case 5:
                x = (previewWidth - width) / 2;
                y = (previewHeight - height) / 2;
                location.centerX = previewWidth / 2;
                location.centerY = previewHeight / 2;
                break;
        }
        // Rotation is about the bitmap's own centre and happens before the translation, so the
        // sticker turns in place before being moved to its anchor.
        if (location.r != null) {
            matrix.postRotate(Float.valueOf(location.r), width / 2, height / 2);
        }
        // Post-multiplied last, so the translation moves the already-rotated bitmap without
        // changing its rotation.
        matrix.postTranslate(x, y);
    }

    /**
     * Loads with the cache allowed (isNoCache false).
     */
    public Bitmap getPasterBitmap(Context context, String path) {
        if (PatchProxy.isSupport(new Object[]{context, path}, this, changeQuickRedirect, false, 17912, new Class[]{Context.class, String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, path}, this, changeQuickRedirect, false, 17912, new Class[]{Context.class, String.class}, Bitmap.class);
        }
        return getPasterBitmap(context, path, false);
    }

    /**
     * All bitmap loading in this layer goes through here to PasterUtils.getPasterBitmap.
     */
    public Bitmap getPasterBitmap(Context context, String path, boolean isNoCache) {
        if (PatchProxy.isSupport(new Object[]{context, path, new Byte(isNoCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17913, new Class[]{Context.class, String.class, Boolean.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, path, new Byte(isNoCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17913, new Class[]{Context.class, String.class, Boolean.TYPE}, Bitmap.class);
        }
        return PasterUtils.getPasterBitmap(context, path, isNoCache);
    }

    /**
     * Only unregisters from the default EventBus; stickers already on mView are left in place.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17914, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17914, new Class[0], Void.TYPE);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }
}
