/*
 * Adapts a TagLayer to the layer interface so the tags placed on a photo can be read back,
 * rendered and rebuilt. getAttachments walks the layer's TagViews and writes each view's current
 * layout position into its BeanPublishTag before returning those beans, so getAttachmentSize and
 * getBitmapIfNeed both see fresh coordinates. setTag adds or replaces one tag through the layer,
 * and resumeDecorations replays a saved list through setTag, optionally rewriting each tag's
 * stored size first. Each method except the constructor and getRootView first lets a patch
 * redirect in changeQuickRedirect take the call.
 */
package com.bellaza.infashion.publish.core;

import android.graphics.Bitmap;

import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.publish.widget.tag.TagLayer;
import com.bellaza.infashion.publish.widget.tag.TagView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CoreLayerTag extends  BaseCoreLayer<TagLayer, BeanPublishTag>{
    public static ChangeQuickRedirect changeQuickRedirect;

    public CoreLayerTag(TagLayer view){
        mView = view;
    }

    /**
     * Returns null when there are no tags, so a caller can skip compositing an empty layer;
     * otherwise it renders the whole TagLayer view with the given config.
     */
    @Override
    public Bitmap getBitmapIfNeed(Bitmap.Config config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 17831, new Class[]{Bitmap.Config.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 17831, new Class[]{Bitmap.Config.class}, Bitmap.class);
        } else{
            // Going through getAttachments also rewrites every tag's stored coordinates, even
            // though only the count matters here.
            List<BeanPublishTag> list = getAttachments();
            if (list == null || list.size() <= 0){
                return null;
            } else {
                return convertToBitmap(config);
            }
        }
    }

    /**
     * Builds a new list on each call that holds the views' own BeanPublishTag objects, not copies,
     * after overwriting their coord fields with layout positions.
     */
    @Override
    public List<BeanPublishTag> getAttachments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17832, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17832, new Class[0], List.class);
        } else{
            List<BeanPublishTag> list = new ArrayList<BeanPublishTag>();
            // len is read once, so the layer's tag list must not change size while this loop runs.
            int len = mView.getAllTags().size();
            for (int i = 0;i < len;i++){
                TagView v = mView.getAllTags().get(i);
                // getLeft and getTop are relative to the view's parent. The tag is recorded by its
                // top edge: (x, y) is the top-left corner and (rx, ry) the top-right corner, so ry
                // always equals y. Example: a view at left 40, top 120, width 200 stores x=40,
                // y=120, rx=240, ry=120.
                int x1 = v.getLeft();
                int y1 = v.getTop();
                int x2 = v.getLeft() + v.getWidth();
                v.mTagInfo.coord.x = x1;
                v.mTagInfo.coord.y = y1;
                v.mTagInfo.coord.rx = x2;
                v.mTagInfo.coord.ry = y1;
                list.add(v.mTagInfo);
            }
            return list;
        }
    }

    /**
     * Counts the tag views directly without touching their coordinates, unlike getAttachmentSize.
     */
    public int getTagSize(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17833, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17833, new Class[0], Integer.TYPE)).intValue();
        } else{
            return mView.getAllTags().size();
        }
    }

    @Override
    public int getAttachmentSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17834, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17834, new Class[0], Integer.TYPE)).intValue();
        } else{
            // Goes through getAttachments, so it allocates a list and rewrites every tag's
            // coordinates just to count them.
            return getAttachments().size();
        }
    }

    @Override
    public TagLayer getRootView() {
        return mView;
    }

    @Override
    public void clearLayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17835, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17835, new Class[0], Void.TYPE);
        } else{
            // Removes the child views first, then calls clearAllTags on the layer, so both the
            // view tree and the layer's own tag bookkeeping are reset.
            mView.removeAllViews();
            mView.clearAllTags();
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17836, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17836, new Class[0], Void.TYPE);
        } else{
            // mView itself is not detached or released here; destroy only empties the layer.
            clearLayer();
        }
    }

    /**
     *
     * @param w      宽
     * @param h      高
     * @param info   标签信息
     * @param isTemp true，空头标签的情况
     * @param index  标签索引
     */
    public void setTag(int w, int h, BeanPublishTag info, boolean isTemp, int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), info, new Byte(isTemp ? (byte) 1 : (byte) 0), new Integer(index)}, this, changeQuickRedirect, false, 17837, new Class[]{Integer.TYPE, Integer.TYPE, BeanPublishTag.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), info, new Byte(isTemp ? (byte) 1 : (byte) 0), new Integer(index)}, this, changeQuickRedirect, false, 17837, new Class[]{Integer.TYPE, Integer.TYPE, BeanPublishTag.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else{
            // Any index other than -1 means an edit: the tag at that index is removed before the
            // new one is added, so the edited tag is not duplicated. With -1 the tag is only
            // appended.
            if(index != -1){
                mView.onTagRemove(index);
            }
            // w and h are handed to the layer together with isTemp, unchanged.
            mView.addTag(w, h, info, isTemp);
        }
    }

    public void hideTagEdit(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17838, new Class[0], Void.TYPE);
        } else{
            mView.fadeAnimation(null, true);
        }
    }

    /**
     * 显示或隐藏添加标签框
     * @param isShow
     * @param x
     * @param y
     */
    public void showEntry(boolean isShow, int x, int y) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 17839, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 17839, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else{
            mView.showEmptyTag(isShow, x, y);
        }
    }

    /**
     * 恢复装饰品到图片上
     */
    public void resumeDecorations(boolean isTemp, boolean resize, int w, int h, List<BeanPublishTag> pasterLst){
        if (PatchProxy.isSupport(new Object[]{new Byte(isTemp ? (byte) 1 : (byte) 0), new Byte(resize ? (byte) 1 : (byte) 0), new Integer(w), new Integer(h), pasterLst}, this, changeQuickRedirect, false, 17840, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isTemp ? (byte) 1 : (byte) 0), new Byte(resize ? (byte) 1 : (byte) 0), new Integer(w), new Integer(h), pasterLst}, this, changeQuickRedirect, false, 17840, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, List.class}, Void.TYPE);
        } else{
            // A null list is ignored. An empty list runs the loop zero times.
            if (null == pasterLst){
                return;
            }

            int len = pasterLst.size();
            for (int i = 0; i < len; i++){
                BeanPublishTag info = pasterLst.get(i);
                // With resize set, each saved tag's coord is rewritten to the current w and h
                // before it is re-added, so its stored dimensions match the new display. Tags
                // without a coord skip the rewrite but are still passed to setTag.
                if (resize){
                    if (info.coord != null){
                        info.coord.w = w;
                        info.coord.h = h;
                    }
                }
                // Index -1 makes every saved tag an append, never a replacement, so calling this
                // twice without clearLayer adds the tags a second time.
                setTag(w, h, info, isTemp, -1);
            }
        }
    }

}
