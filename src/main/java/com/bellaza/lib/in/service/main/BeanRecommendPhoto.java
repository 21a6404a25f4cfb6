/*
 * Serializable holder that pairs a photo path with its recognition label and keeps a modification
 * time that is set separately.
 */
package com.bellaza.lib.in.service.main;

import com.bellaza.lib.in.service.publish2.BeanRecLabel;

import java.io.Serializable;

/**
 * @description:推荐照片的bean
 */
public class BeanRecommendPhoto implements Serializable {

    public BeanRecLabel lable;
    public String path;
    /**
     * Neither constructor sets this, so it stays 0 until setModifyDate is called.
     */
    public long modifyDate;

    public BeanRecommendPhoto() {
    }

    public BeanRecommendPhoto(String path, BeanRecLabel lable) {
        this.lable = lable;
        this.path = path;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }
}
