/*
 * Operations the hosting screen must provide to DragLayer, which casts its Context to this type to
 * move the floating drag view, scroll the list and start animations.
 */
package com.bellaza.infashion.story.CallBack;

import android.graphics.Bitmap;

import mobi.brinotro.splicelayout.bean.InnerImageItem;

public interface MainCallBack {
    void addWindowView(int beginX, int beginY, int endX, int endY, int x, int y, Bitmap bmp);

    void updateViewPosition(int x, int y);

    void removeWidowView();

    void scrollRecyclerView(int x,int y);

    void addItem(InnerImageItem item, int mode, int row, int col);

    void startAnimation();

    void setUseMode(int useMode);

    void changeTitle(int mode);
}
