/*
 * Manages tag drawables for a grid of photos. setDatas turns each photo's tag info into TagItems
 * and builds one TagDrawable per tag, keyed by photo index. measureSelf asks CalculateUtil for
 * each photo's cell, maps every tag's stored coordinates into that cell and records the tag's box
 * for hit tests. drawItSelf paints them, and onClickEvent reports the first tag whose box holds
 * the touch. A shared repeating animator moves mScale between 0.5 and 1 and invalidates the layer,
 * so the tag points pulse. Instances come from a small static pool through obtain and go back
 * through release.
 */
package com.bellaza.infashion.lib.widget.multipleview.layer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.util.Pools;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.widget.multipleview.helper.CalculateUtil;
import com.bellaza.infashion.lib.widget.multipleview.helper.DipUtil;
import com.bellaza.infashion.lib.widget.tag.TagItem;
import com.bellaza.infashion.lib.widget.tag.TagView2;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TagLayer extends NineViewDrawableLayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key is the photo index in mDatas; photos without tags have no entry.
     */
    private final SparseArray<List<TagDrawable>> mAllTagDrawable = new SparseArray<>();
    private ValueAnimator valueAnimator;
    /**
     * Read by every TagDrawable of this layer on each draw. The start value matches the animator's
     * start.
     */
    public float mScale = 0.5f;
    private Drawable mLeftBg;
    private Drawable mRightBg;
    /**
     * Hit-test list rebuilt on each measureSelf, in photo order and then tag order.
     */
    private final ArrayList<TagBean> mTagIdRectArray = new ArrayList<TagBean>();


    private TagLayer() {
        createAnim();
    }

    public class TagBean {
        public String tagId;
        public Rect rect;
    }

    /**
     * Holds at most 5 released layers for reuse.
     */
    private static Pools.SimplePool<TagLayer> tagLayerPool = new Pools.SimplePool<TagLayer>(5);

    /**
     * Only a newly created layer gets setTagBitmap; a layer taken from the pool keeps whatever
     * bitmap it was given earlier.
     */
    public static TagLayer obtain(Bitmap bmp) {
        if (PatchProxy.isSupport(new Object[]{bmp}, null, changeQuickRedirect, true, 13438, new Class[]{Bitmap.class}, TagLayer.class)) {
            return (TagLayer) PatchProxy.accessDispatch(new Object[]{bmp}, null, changeQuickRedirect, true, 13438, new Class[]{Bitmap.class}, TagLayer.class);
        }
        TagLayer layer = tagLayerPool.acquire();
        if (layer == null) {
            layer = new TagLayer();
            layer.setTagBitmap(bmp);
        }
        return layer;
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13439, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13439, new Class[0], Void.TYPE);
            return;
        }
        // Both tag tables are emptied before pooling, so a reused layer starts with no tags until
        // setDatas and measureSelf run again.
        mAllTagDrawable.clear();
        mTagIdRectArray.clear();
        tagLayerPool.release(TagLayer.this);
    }

    private void createAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13440, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13440, new Class[0], Void.TYPE);
            return;
        }
        if (valueAnimator == null) {
            // One-second accelerating ramp from 0.5 to 1, reversed and repeated forever, so the
            // point grows and shrinks without stopping until it is cancelled.
            valueAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
            valueAnimator.setDuration(1 * 1000L);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13451, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13451, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    float scale = (float) animation.getAnimatedValue();
                    TagLayer.this.mScale = scale;
                    // Each frame stores the value for TagDrawable.drawAnim and asks for the whole
                    // layer to be redrawn (null rect).
                    TagLayer.this.invalidateRect(TagLayer.this, null);
                }
            });
        }
    }

    @Override
    public int measureSelf(int mMaxImageWidth, int mMaxImageHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mMaxImageWidth), new Integer(mMaxImageHeight)}, this, changeQuickRedirect, false, 13441, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(mMaxImageWidth), new Integer(mMaxImageHeight)}, this, changeQuickRedirect, false, 13441, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        }
        // Returns 0 before any data is set.
        if (mDatas == null)
            return 0;
        CalculateUtil.mMaxImageWidth = mMaxImageWidth;
        // Static fields shared through CalculateUtil are set here before measureRect runs. For
        // example, a width of 1080 gives 538, 357 and 267.
        CalculateUtil.mHalfImageWidth = (mMaxImageWidth - 4) / 2;
        CalculateUtil.mOneThirdImageWidth = (mMaxImageWidth - 8) / 3;
        CalculateUtil.mQuarterImageWidth = (mMaxImageWidth - 12) / 4;
        Rect[] rect = CalculateUtil.measureRect(getDrawCount());
        mTagIdRectArray.clear();
        for (int i = 0; i < mDatas.length; i++) {
            List<TagDrawable> drawable = mAllTagDrawable.get(i);
            if (drawable == null || drawable.isEmpty())
                continue;
            for (TagDrawable drawable2 : drawable) {
                TagItem item = drawable2.getTagItem();
                // scale sizes the tag relative to the screen. scaleX and scaleY map the tag's
                // stored x and y, given in a w by h space, into the cell. For example, a
                // 540px-wide cell with item.w 1080 and item.x 540 gives scaleX 0.5 and offsetX
                // 270.
                float scale = (float) rect[i].width() / DipUtil.getScreenWidth();
                float scaleX = rect[i].width() / item.w;
                float scaleY = rect[i].height() / item.h;
                int offsetX = (int) (scaleX * item.x);
                int offsetY = (int) (scaleY * item.y);

                // Bounds run from the mapped anchor to the cell's bottom-right corner. They must
                // be set before setDrawableScale, which lays the box out from them.
                drawable2.setBounds(offsetX + rect[i].left, offsetY + rect[i].top, rect[i].right, rect[i].bottom);
                drawable2.setDrawableScale(scale);

                TagBean bean = new TagBean();
                bean.tagId = drawable2.getTagId();
                // Stores the drawable's own content rect object, so the hit area matches where the
                // box was placed, including any upward shift.
                bean.rect = drawable2.getRefreshRect();
                mTagIdRectArray.add(bean);
            }
        }
        // Layer height comes from what CalculateUtil computed during measureRect.
        return CalculateUtil.mHeight;
    }

    @Override
    public void layoutSelf(Context context) {

    }

    @Override
    public void drawItSelf(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13442, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13442, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if (mDatas == null)
            return;
        // Draws photo by photo in index order, so later tags paint over earlier ones.
        for (int i = 0; i < mDatas.length; i++) {
            List<TagDrawable> drawable = mAllTagDrawable.get(i);
            if (drawable == null || drawable.isEmpty())
                continue;
            for (TagDrawable drawable2 : drawable) {
                drawable2.draw(canvas);
            }
        }
    }

    private String getClickItem(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 13443, new Class[]{MotionEvent.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 13443, new Class[]{MotionEvent.class}, String.class);
        }
        for (TagBean bean : mTagIdRectArray) {
            // Tags with an empty id are never clickable. The first match in list order wins, and
            // "" means no hit.
            if (bean != null && !TextUtils.isEmpty(bean.tagId) && bean != null && bean.rect.contains((int) e.getX(), (int) e.getY())) {
                return bean.tagId;
            }
        }
        return "";
    }

    @Override
    public void setDatas(Collection<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 13444, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 13444, new Class[]{Collection.class}, Void.TYPE);
            return;
        }
        super.setDatas(datas);
        // Backgrounds are loaded once per layer and shared by all its tags.
        if (mLeftBg == null)
            mLeftBg = mContext.getResources().getDrawable(R.drawable.bussiness_tag_left_bg);
        if (mRightBg == null)
            mRightBg = mContext.getResources().getDrawable(R.drawable.bussiness_tag_right_bg);
        // mDatas is read only after super.setDatas, which stores the new data.
        for (int i = 0; i < mDatas.length; i++) {
            List<TagItem> tags = convertFromBussinessTag(mDatas[i].tag_info);
            if (tags == null || tags.isEmpty())
                continue;
            List<TagDrawable> tagDrawables = new ArrayList<TagDrawable>();
            for (TagItem tag : tags) {
                // LEFT tags use the right-side background and all other tags use the left-side
                // one.
                Drawable bg = tag.getType() == TagView2.TYPE.LEFT ? mRightBg : mLeftBg;
                // An icon resource id of 0 means the tag has no icon.
                Drawable bitmap = tag.getIconResId() == 0 ? null : mContext.getResources().getDrawable(tag.getIconResId());
                TagDrawable drawable = new TagDrawable(tag, mTagPointBitmap, bg, bitmap);
                drawable.setLayer(TagLayer.this);
                tagDrawables.add(drawable);
            }
            // Lists are stored under the photo index i, the same index measureSelf and drawItSelf
            // use.
            mAllTagDrawable.append(i, tagDrawables);
        }
    }

    private List<TagItem> convertFromBussinessTag(List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 13445, new Class[]{List.class}, List.class)) {
            return (List<TagItem>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 13445, new Class[]{List.class}, List.class);
        }
        // A null or empty tag list yields null rather than an empty list, so callers check for
        // both.
        if (list == null || list.size() <= 0) {
            return null;
        }
        List<TagItem> tagModels = new ArrayList<TagItem>();
        for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo business : list) {
            TagItem model = new TagItem();
            model.setTagId(business.tag_id);
            model.setContent(business.tag_name);
            // Only the string "0" means LEFT; any other value, null included, gives RIGHT.
            model.setType("0".equals(business.direction) ? TagView2.TYPE.LEFT : TagView2.TYPE.RIGHT);
            model.setIconResId(TagResourceFinder.findIconResId(business.type));

            model.x = business.coord.x;
            model.y = business.coord.y;
            model.w = business.coord.w;
            model.h = business.coord.h;
            model.rx = business.coord.rx;
            model.ry = business.coord.ry;
            tagModels.add(model);
        }
        return tagModels;
    }

    private void startAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13446, new Class[0], Void.TYPE);
            return;
        }
        // The running check keeps repeated starts from restarting the pulse from 0.5.
        if (valueAnimator != null && !valueAnimator.isRunning())
            valueAnimator.start();
    }

    private void cancelAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13447, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13447, new Class[0], Void.TYPE);
            return;
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override
    public void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13448, new Class[0], Void.TYPE);
            return;
        }
        // The base class runs first, then the pulse starts; stopAnimation follows the same order.
        super.startAnimation();
        startAnim();
    }

    @Override
    public void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13449, new Class[0], Void.TYPE);
            return;
        }
        super.stopAnimation();
        cancelAnim();
    }

    @Override
    public boolean onClickEvent(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 13450, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 13450, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        String item = getClickItem(e);
        if (!TextUtils.isEmpty(item))
            clickLayerItem(TagLayer.this, item);
        // The event counts as consumed only when a tag id was hit, which is also when
        // clickLayerItem is called.
        return !TextUtils.isEmpty(item);
    }

    @Override
    public boolean onDoubleClickEvent(MotionEvent e) {
        // Double taps are never handled by this layer.
        return false;
    }


}
