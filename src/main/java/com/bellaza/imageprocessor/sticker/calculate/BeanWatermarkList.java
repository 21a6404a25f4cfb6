/*
 * Wraps a list of BeanWatermark entries in a single field.
 */
package com.bellaza.imageprocessor.sticker.calculate;

import java.util.List;

public class BeanWatermarkList {
    public List<BeanWatermark> watermark;
}
