/*
 * Holder for one sticker element as described remotely: file and frame settings, placement, loop
 * and action integers, and an optional list of GroupParamRemote pool entries.
 * BeanSticker.GroupParamLocal copies every GroupParamRemote field across under renamed fields.
 * toString() builds a readable string from a subset of the fields, unless PatchProxy routes the
 * call elsewhere.
 */
package com.bellaza.imageprocessor.sticker.calculate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BeanStickerElementRemote{
    public static ChangeQuickRedirect changeQuickRedirect;

    public int id;//特效id

    public String name;//待定
    public String path;//文件路径
    public int size;
    public String suffix;//扩展名
    public int h;
    public int w;
    public float sw;//占比图片大小的原始比例
    public float sh;//占比图片大小的原始比例
    public int rotate;
    public float scale;
    public int point;//坐标点索引
    public int alignx;
    public int aligny;
    public int type;//0 图片直接渲染 1 按帧渲染
    public int duration;//渲染帧间隔
    public int stickerloop = 0;
    /**
     * Code reading this list should allow for null, because the field is absent when group_size is
     * 0.
     */
    public List<GroupParamRemote> group_params;	//	Array	参数池，group_size为0时无该字段
    public int group_size;	//	0	Number	参数池大小，为0时使用stickers中参数，不为0时从当前池中随机一组参数
    public int group_random;	//	0	Number	按顺序：0，随机：1
    public int group_multifix;	//	0	Number	池大小为1时固定参数多个特效贴纸

    //	loop_min	Number	循环贴纸循环播放最小时间，单位：帧数
    //	loop_max	Number	循环贴纸循环播放最大时间，单位：帧数
    public int loop_min;
    public int loop_max;
    public int action_size;//表情动作位数
    public int rolltype;
    public int touch_action;
    public int start_action;

    /**
     * Pool entry with lower-case field names; BeanSticker.GroupParamLocal copies all sixteen
     * values one for one.
     */
    public static class GroupParamRemote{
        public float x;
        public float y;
        public int h;
        public int w;
        public int alignx;
        public int aligny;
        public int point;//坐标点索引
        public int rolltype;
        public int rotate;
        public float scale;
        public float fix_x;
        public float fix_y;
        public float fix_size;
        public float fix_ratio;
        public float sw;//占比图片大小的原始比例
        public float sh;//占比图片大小的原始比例
    }

    @Override
    public String toString() {
        // If PatchProxy reports a replacement, its string is returned and the concatenation below
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6284, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6284,
                    new Class[0], String.class);
        }
        // Covers id through group_multifix only; group_params, stickerloop, loop, action and
        // rolltype fields do not appear. Unset strings print as null, for example name='null'.
        return "BeanStickerElementRemote{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", suffix='" + suffix + '\'' +
                ", h=" + h +
                ", w=" + w +
                ", sw=" + sw +
                ", sh=" + sh +
                ", rotate=" + rotate +
                ", scale=" + scale +
                ", point=" + point +
                ", alignx=" + alignx +
                ", aligny=" + aligny +
                ", type=" + type +
                ", duration=" + duration +
                ", group_size=" + group_size +
                ", group_random=" + group_random +
                ", group_multifix=" + group_multifix +
                '}';
    }
}
