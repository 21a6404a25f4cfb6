package com.bellaza.infashion.publish2.component.function.play;

/**
 * Plain holder with package access, and no accessors or checks.
 */
class SyncPosition {
    /**
     * the selected position
     */
    int openPosition;
    /**
     * the bottom view row count
     */
    int bottomRow;
    /**
     * the bottom view col count
     */
    int bottomCol;
}
