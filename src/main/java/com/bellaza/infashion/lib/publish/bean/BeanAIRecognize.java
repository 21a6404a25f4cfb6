/*
 * Carries AI recognition results for one photo: float region arrays for crop, face, body and
 * centre line, a style id, an overall quality score, and suggestion labels that each have their
 * own id and score.
 */
package com.bellaza.infashion.lib.publish.bean;

import java.io.Serializable;

public class BeanAIRecognize implements Serializable {
    /**
     * 裁剪区域
     */
    public float[] crop;
    /**
     * 人脸区域
     */
    public float[] face;
    /**
     * 躯干区域
     */
    public float[] human;
    /**
     * 人像中轴线
     */
    public float[] center;
    /**
     * 图片风格
     */
    public float id;
    /**
     * 图片质量分数
     */
    public float score;
    /**
     * 图片质量建议
     */
    public Label[] labels;

    public static class Label implements Serializable{
        /**
         * 建议标签
         */
        public float id;
        /**
         * 分数
         */
        public float score;
    }
}
