/*
 * Serializable recognition result holding a float id, a score and a list of integer label codes.
 */
package com.bellaza.lib.in.service.publish2;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 图片识别的类别标签
 */
public class BeanRecLabel implements Serializable {

    public float id;
    public float score;
    public List<Integer> labels;

    public BeanRecLabel() {

    }
}
