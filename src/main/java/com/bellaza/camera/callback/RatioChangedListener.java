/*
 * Callback for changes of the photo ratio, with ids for its three ratio states.
 */
package com.bellaza.camera.callback;

/**
 * 照片比例变化监听
 */
public interface RatioChangedListener {

    int RATIO_1X1 = 1;
    int RATIO_3X4 = 2;
    int RATIO_FULL = 4;

    /**
     * 拍照部分的比例如果有切换
     */
    void onRatioChanged(int lastState, int currentState);
}
