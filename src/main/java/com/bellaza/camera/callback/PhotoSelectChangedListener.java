package com.bellaza.camera.callback;

/**
 * 相册选中监听器
 */
public interface PhotoSelectChangedListener {

    /**
     * 照片选中切换监听
     */
    void onSelectedChanged(String image);

    /**
     * 选取操作开始
     */
    void onSelectedStart(String image);

    /**
     * 选取操作完毕
     */
    void onSelectedEnd();

    /**
     * 回调无选中项
     *
     * @param empty 是否无选中项
     */
    void onSelectedNone(boolean empty);
}
