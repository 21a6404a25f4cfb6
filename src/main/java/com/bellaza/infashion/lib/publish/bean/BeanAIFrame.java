/*
 * Holds an AI-returned image and where it sits on screen: the edit and default nine-value
 * matrices, display bounds, display and bitmap sizes, the visible window and the final size.
 */
package com.bellaza.infashion.lib.publish.bean;

import java.io.Serializable;

public class BeanAIFrame implements Serializable {
    // AI返回图片地址
    public String url;
    // 是否使用AI抠图
    public boolean useFrame;

    // Matrix编辑矩阵(9个值，可转换成3×3矩阵)
    public float[] suppMatrixValue;

    // Matrix默认矩阵
    public float[] displayMatrixValue;

    // 当前图片的显示位置x坐标
    public int left;
    // 当前图片的显示位置x坐标
    public int right;
    // 当前图片的显示位置y坐标
    public int top;
    // 当前图片的显示位置y坐标
    public int bottom;
    // 当前图片的显示宽度(total)--综合缩放比
    public int width;
    // 当前图片的显示高度(total)--综合缩放比
    public int height;
    // 图片原始宽度
    public int bitmapWidth;

    // 可视窗口宽度
    public int visibleWidth;
    // 可视窗口高度
    public int visibleHeight;

    // 最终宽度
    public int finalWidth;
    // 最终高度
    public int finalHeight;

    /**
     * @param scale 相对于默认的缩放比
     */
    public void scale(float scale) {
        // Each int is multiplied as a float and cast back, so fractions are cut off; for example,
        // a width of 101 at scale 0.5 becomes 50. bitmapWidth and the visible and final sizes are
        // not scaled.
        width *= scale;
        height *= scale;
        left *= scale;
        right *= scale;
        top *= scale;
        bottom *= scale;
    }
}
