package com.bellaza.infashion.lib.widget.multipleview;

/**
 * @description ViewHeight和ItemColumn的关系
 */
public interface SizeRetriever {
    /**
     * Height depends on both the available width and the item count.
     */
    int getViewHeight(int width, int itemCount);
}
