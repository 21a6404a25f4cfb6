/*
 * Event that wraps one BeanPhotoInfo.BeanBasePhotoInfoData, passed to the constructor and exposed
 * as a public field.
 */
package com.bellaza.lib.in.delegate.event;

import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;

public class PostVideoInfoEvent {
    public BeanPhotoInfo.BeanBasePhotoInfoData data;

    public PostVideoInfoEvent(BeanPhotoInfo.BeanBasePhotoInfoData data) {
        this.data = data;
    }
}
