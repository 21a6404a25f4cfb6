/*
 * Builds, places, draws and hit-tests the tags of every photo in a multi-photo view, and pulses
 * their points with one shared animation. Instances come from a pool through obtain, and release
 * clears the per-data maps before returning the instance; the animator and the cached backgrounds
 * stay with it. setDatas turns each photo's tag info into TagDrawables keyed by photo index, and
 * needs mContext already set. measureSelf maps each tag into its photo's rectangle from
 * CalculateUtil and sets its scale. drawItSelf draws the tags and records each one's drawn
 * rectangle by tag id, so onClickEvent can only match tags that have already been drawn. The
 * animator writes mScale, which every tag reads in drawAnim, and invalidates the layer on each
 * frame.
 */
package com.bellaza.infashion.lib.widget.nineview.layer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pools;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.widget.nineview.helper.CalculateUtil;
import com.bellaza.infashion.lib.widget.multipleview.helper.DipUtil;
import com.bellaza.infashion.lib.widget.tag.TagItem;
import com.bellaza.infashion.lib.widget.tag.TagView2;
import com.bellaza.lib.in.delegate.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description:标签层
 * 0.业务数据转换成DrawableTag
 * 1.measure
 * 2.layout
 * 3.touch event
 * 4.anim
 */
public class TagLayer extends DrawableLayer {
    /**
     * Holds up to five released layers for reuse.
     */
    private static Pools.SimplePool<TagLayer> tagLayerPool = new Pools.SimplePool<TagLayer>(5);

    /**
     * Keyed by the index into mDatas; photos with no tags have no entry.
     */
    private final SparseArray<List<TagDrawable>> mAllTagDrawable = new SparseArray<List<TagDrawable>>();
    /**
     * Maps each tag id to its drawable's live refresh rectangle. It is filled during drawing, and
     * a repeated id keeps the rectangle of the tag drawn last.
     */
    private final ArrayMap<String,Rect> mTagIdRectArray = new ArrayMap<String, Rect>();

    /**
     * 系统内置Drawable
     * 针对不同图片的Tag
     * */
    private Drawable mLeftBg;
    private Drawable mRightBg;
    /**
     * 标签小红点动画
     * */
    private ValueAnimator valueAnimator;
    /**
     * 小红点缩放比例
     * */
    public float mScale = 0.5F;

    /**
     * Private so instances come only from obtain.
     */
    private TagLayer(){
        createAnim();
    }

    public static TagLayer obtain(){
        TagLayer layer = tagLayerPool.acquire();
        return layer == null ? new TagLayer() : layer;
    }
    /**
     * The cleared entries are rebuilt by the next setDatas and draw.
     */
    @Override
    public void release() {
        mAllTagDrawable.clear();
        mTagIdRectArray.clear();
        tagLayerPool.release(this);
    }

    private void createAnim(){
        if(valueAnimator == null){
            // Each pulse grows from 0.5 to 1.0 over 1000 ms and shrinks back, so one full cycle
            // takes two seconds and repeats until cancelled.
            valueAnimator = ValueAnimator.ofFloat(0.5F,1.0F);
            valueAnimator.setDuration(1000);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.setRepeatMode(ValueAnimator.REVERSE); //从小到大,从大到小循环往复
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE); //循环几次,INFINITE表示循环无限次

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    mScale = (float)valueAnimator.getAnimatedValue();
                    invalidateRect(TagLayer.this,null);
                }
            });
        }
    }

    @Override
    public int measureSelf(int widthSize,int heightSize) {
        /**
         * 业务数据是依据该值作为尺寸使用
         * */
        Rect[] drawRects = CalculateUtil.mDrawRects;

        for(int i=0;i<mDatas.length;i++){
            List<TagDrawable> drawables = mAllTagDrawable.get(i);
            if(drawables != null && !drawables.isEmpty()){
                /**
                 * 采用业务数据原始比例
                 * */
                int drawLeft;
                int drawTop;
                int drawRight;
                int drawBottom;

                for(TagDrawable drawable : drawables){
                    TagItem item = drawable.getTagItem();
                    /**
                     * 获取展现时候需要缩放的比例
                     * */
                    float scale = (float) drawRects[i].width() / DipUtil.getScreenWidth();
                    // Maps the tag's anchor from the item's w and h space into the cell: with a
                    // 300 px cell, item.w 150 and item.x 40, x becomes 80.
                    float xScale = drawRects[i].width() / item.w;
                    float yScale = drawRects[i].height() / item.h;
                    int x = (int) (xScale * item.x);
                    int y = (int) (yScale * item.y);

                    drawLeft = drawRects[i].left + x;
                    drawTop = drawRects[i].top + y;
                    // The bounds run from the anchor to the cell's bottom-right corner, so
                    // TagDrawable can lift a tag that would cross the cell's bottom edge.
                    drawRight = drawRects[i].right;
                    drawBottom = drawRects[i].bottom;
                    drawable.setBounds(drawLeft, drawTop, drawRight, drawBottom);
                    drawable.setDrawableScale(scale);
                }
            }
        }
        // Returns 0 regardless of the sizes passed in.
        return 0;
    }

    @Override
    public void layoutSelf(Context context) {

    }

    @Override
    protected void drawItSelf(Canvas canvas) {
        for(int i=0;i<mDatas.length;i++){
            List<TagDrawable> drawables = mAllTagDrawable.get(i);
            if(drawables != null && !drawables.isEmpty()){
                for(TagDrawable drawable : drawables){
                    /**
                     * 注意,不要在refreshRect中new Rect()
                     * */
                    mTagIdRectArray.put(drawable.getTagId(),drawable.getRefreshRect());
                    drawable.draw(canvas);
                }
            }
        }
    }
    /**
     * Returns the first non-empty tag id whose rectangle contains the touch point, with the
     * coordinates truncated to ints. Resetting tagId at the end of each pass makes a miss return
     * null.
     */
    private String getClickItem(MotionEvent motionEvent){
        String tagId = null;
        Set<Map.Entry<String,Rect>> set = mTagIdRectArray.entrySet();
        for(Map.Entry<String,Rect> entry : set){
            tagId = entry.getKey();
            if(!TextUtils.isEmpty(tagId)){
                Rect rect = entry.getValue();
                if(rect != null && rect.contains((int) motionEvent.getX(),(int)motionEvent.getY())){
                    break;
                }
            }
            tagId = null;
        }
        return tagId;
    }

    @Override
    public void setDatas(Collection<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> datas) {
        super.setDatas(datas);
        // Both backgrounds are loaded once per instance and shared by all of its tags.
        if(mLeftBg == null) {
            mLeftBg = mContext.getResources().getDrawable(R.drawable.bussiness_tag_left_bg);
        }
        if(mRightBg == null) {
            mRightBg = mContext.getResources().getDrawable(R.drawable.bussiness_tag_right_bg);
        }
        /**
         * 根据业务数据构建标签显示内容
         * */
        for(int i=0;i<mDatas.length;i++){
            List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> bussinessTagList = mDatas[i].tag_info;
            List<TagItem> tagItemList = convertFromBussinessTag(bussinessTagList);
            if(tagItemList != null && !tagItemList.isEmpty()){
                List<TagDrawable> drawables = new ArrayList<TagDrawable>();
                for(TagItem item : tagItemList){
                    // LEFT tags get mRightBg and all other tags get mLeftBg.
                    Drawable contentBg = item.getType() == TagView2.TYPE.LEFT ? mRightBg : mLeftBg;
                    Drawable iconBg = null;
                    // A resource id of 0 means the tag is drawn without an icon.
                    if(item.getIconResId() != 0) {
                        iconBg = mContext.getResources().getDrawable(item.getIconResId());
                    }
                    // All tags share the layer's point bitmap.
                    TagDrawable tagDrawable = new TagDrawable(item,mTagPointBitmap,contentBg,iconBg);
                    tagDrawable.setLayer(this);
                    drawables.add(tagDrawable);
                }
                mAllTagDrawable.append(i,drawables);
            }
        }
    }

    private List<TagItem> convertFromBussinessTag(List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> originTagData){
        List<TagItem> items = null;
        // A null or empty list yields null, which setDatas skips, so that photo gets no entry.
        if(originTagData != null && originTagData.size() > 0){
            items = new ArrayList<TagItem>();
            for(BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo originData : originTagData){
                TagItem tagItem = new TagItem();
                tagItem.setTagId(originData.tag_id);
                tagItem.setContent(originData.tag_name);
                // Only direction "0" gives LEFT; any other value, including null, gives RIGHT.
                tagItem.setType("0".equals(originData.direction) ? TagView2.TYPE.LEFT : TagView2.TYPE.RIGHT);
                tagItem.setIconResId(TagResourceFinder.findIconResId(originData.type));
                /**
                 * 装填Tag坐标
                 * */
                tagItem.x = originData.coord.x;
                tagItem.y = originData.coord.y;
                tagItem.w = originData.coord.w;
                tagItem.h = originData.coord.h;
                tagItem.rx = originData.coord.rx;
                tagItem.ry = originData.coord.ry;

                items.add(tagItem);
            }
        }
        return items;
    }

    private void startAnim(){
        // The isRunning check keeps repeated start calls from restarting the pulse.
        if(valueAnimator != null && !valueAnimator.isRunning()){
            valueAnimator.start();
        }
    }

    private void cancelAnim(){
        if(valueAnimator != null){
            valueAnimator.cancel();
        }
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        startAnim();
    }

    @Override
    public void stopAnimation() {
        super.stopAnimation();
        cancelAnim();
    }

    @Override
    public boolean onClickEvent(MotionEvent motionEvent) {
        String tagId = getClickItem(motionEvent);
        if(!TextUtils.isEmpty(tagId)){
            clickLayerItem(this,tagId);
        }
        return !TextUtils.isEmpty(tagId);
    }

    @Override
    public boolean onDoubleClickEvent(MotionEvent motionEvent) {
        return false;
    }
}
