/*
 * Sets the contract for an item on the editing canvas. The item draws its result and its edit
 * control icons separately, handles touch events and reports its geometry as an ObjectInfo. It
 * asks a CanvasViewObserver to redraw. isInControlIcon returns the touched region as an int code.
 */
package com.bellaza.infashion.lib.widget.paster;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

public interface ObjectDrawable {

    ObjectType geType();
    /**
     * 绘制效果图
     *
     * @param canvas
     */
    void draw(Canvas canvas);

    /**
     * 绘制 编辑控制图标
     *
     * @param canvas
     */
    void drawControlIcon(Canvas canvas);


    /***
     * 是否被选中
     *
     * @param isSelected
     */
    void setIsSelected(boolean isSelected);

    /**
     * 处理承载对象的滑动、单击等事件
     *
     * @param event
     */
    boolean onEvent(MotionEvent event);

    /**
     * Returns the item's corners, centre and bottom value, held in one ObjectInfo.
     */
    ObjectInfo getObjectInfo();

    /**
     * 设置刷新监听
     *
     * @param onRedrawListener
     */
    void setOnRedrawListener(CanvasViewObserver onRedrawListener);

    /**
     * 判断某个点在承载对象的什么位置
     */
    int isInControlIcon(float touchPoint_x, float touchPoint_y);

    /**
     * 设置动画透明度
     */
    void setAnimAlpha(float pAlpha);

    String getId();

    void setId(String pId);

    String getFrom();

    void setFrom(String pFrom);

    String getName();

    void setName(String pName);

    /**
     * 判断点是否在对象范围内
     * @param p 点击时相对对象坐标系的坐标
     */
    boolean isContainPoint(PointF p);

    /**
     * The kinds an item reports through geType; BigHeadPasterObject reports BIGHEAD.
     */
    public enum ObjectType{
        PASTER,TEXT,BIGHEAD
    }
}
