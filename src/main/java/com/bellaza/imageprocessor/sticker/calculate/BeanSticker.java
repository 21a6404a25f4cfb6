/*
 * Runtime form of one sticker element: file, frame, placement and grouping settings, an optional
 * pool of GroupParamLocal entries, a per-sticker BeanStickerInfo and a loaded Bitmap.
 * GroupParamLocal is filled field by field from BeanStickerElementRemote.GroupParamRemote.
 * release() frees the Bitmap, and reset() rewinds currentIndex so playback state can restart
 * without touching the other settings.
 */
package com.bellaza.imageprocessor.sticker.calculate;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeanSticker {
    /**
     * Static hook passed to PatchProxy in release(); nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int id;//特效id

    public String path;//文件路径
    public String suffix;//扩展名
    public float sw;//占比图片大小的原始宽比例
    public float sh;//占比图片大小的原始高比例
    public int size;//渲染帧数

    public int alignX;//宽 对齐方式
    public int alignY;
    public int w;//宽度
    public int h;
    public int pointId;//坐标点索引
    public int rotation;

    public int type;//0 图片直接渲染 1 按帧渲染
    public int duration;//渲染帧间隔
    public int stickerloop = 0;

    // group_params	        Array	参数池，group_size为0时无该字段
    public GroupParamLocal[] group_params;
    public int group_size;	//0	        Number	参数池大小，为0时使用stickers中参数，不为0时从当前池中随机一组参数
    public int group_random;	//0	Number	按顺序：0，随机：1
    public int group_multifix;	//0	Number	池大小为1时固定参数多个特效贴纸

    public int loop_min;	//0	Number	循环贴纸循环播放最小时间，单位：帧数
    public int loop_max;	//0	Number	循环贴纸循环播放最大时间，单位：帧数
    public int action_size;	//0	Number	0：无需配置表情；1：需要配置表情
    public int start_action;	//0	Number	0：循环渲染；1：热区触发
    public int touch_action;	//0	Number	0：循环渲染；1：热区触发
    public int rolltype;

    public static final int LOOP_FROM_BEGIN = 0;
    public static final int LOOP_END = 1;
    public static final int LOOP_FROM_SPECIAL = 2;

    public static final int ACTION_NORMAL = 0;
    public static final int ACTION_TRIGGER = 1;

    public BeanStickerInfo stickerInfo;

    public Bitmap originBitmap;
    public float scale;
    public final static int ACTION_SB = 1;
    public int[] sbPool;

    /**
     * Position counter that starts at 0 and goes back to 0 through reset().
     */
    public int currentIndex = 0;


    /**
     * Recycles the bitmap unless PatchProxy takes the call. A null or already-recycled bitmap is
     * skipped, so calling this twice is harmless. The field still points at the recycled Bitmap
     * afterwards, so it must not be drawn again.
     */
    public void release(){
        // When PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // and the recycle branch below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6283, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6283, new Class[0], void.class);
        } else if(originBitmap != null && !originBitmap.isRecycled()){
            originBitmap.recycle();
        }
    }
    /**
     * Touches only currentIndex; the bitmap, pool and stickerInfo keep their current values.
     */
    public void reset(){
        currentIndex = 0;
    }

    public BeanSticker(){

    }
    /**
     * Local copy of one entry in the parameter pool, holding the same placement values as the
     * remote entry under camel-case names.
     */
    public static class GroupParamLocal{
        public float x;
        public float y;
        public int h;
        public int w;
        public int alignX;
        public int alignY;
        public int pointId;//坐标点索引
        public int rolltype;
        public int rotation;
        public float scale;
        public float fix_x;
        public float fix_y;
        public float fix_size;
        public float fix_ratio;

        public float sw;
        public float sh;

        /**
         * Copies each value directly: alignx, aligny, point and rotate become alignX, alignY,
         * pointId and rotation. A null remoteGroupParam throws NullPointerException at the first
         * read.
         */
        public GroupParamLocal(BeanStickerElementRemote.GroupParamRemote remoteGroupParam){
            this.x = remoteGroupParam.x;
            this.y = remoteGroupParam.y;
            this.h = remoteGroupParam.h;
            this.w = remoteGroupParam.w;
            this.alignX = remoteGroupParam.alignx;
            this.alignY = remoteGroupParam.aligny;
            this.pointId = remoteGroupParam.point;
            this.rolltype = remoteGroupParam.rolltype;
            this.rotation = remoteGroupParam.rotate;
            this.scale = remoteGroupParam.scale;
            this.fix_x = remoteGroupParam.fix_x;
            this.fix_y = remoteGroupParam.fix_y;
            this.fix_size = remoteGroupParam.fix_size;
            this.fix_ratio = remoteGroupParam.fix_ratio;
            this.sw = remoteGroupParam.sw;
            this.sh = remoteGroupParam.sh;
        }
    }
}
