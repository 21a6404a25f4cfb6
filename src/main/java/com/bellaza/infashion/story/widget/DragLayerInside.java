/*
 * Contract for starting a drag from a row's flow layout with the item, its index, the floating
 * bitmap and its bounds.
 */
package com.bellaza.infashion.story.widget;

import android.graphics.Bitmap;
import android.view.View;

import mobi.brinotro.splicelayout.bean.InnerImageItem;

public interface DragLayerInside {
    void startDrag(InnerImageItem item, int position, EditFlowLayout controller, Bitmap bitmap, int x, int y , int w, int h, View itemView);
}
