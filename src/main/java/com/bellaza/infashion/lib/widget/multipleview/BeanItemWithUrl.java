/*
 * Picture item contract exposing only the URL of one image.
 */
package com.bellaza.infashion.lib.widget.multipleview;

/**
 * @description 单个图片
 */
public interface BeanItemWithUrl {
    String getUrl();
}
