/*
 * Event reporting a photo-info post: a success flag, the numeric idNine, the returned photo info
 * data and an isShare flag. The constructor takes idNine before photoInfo, which is not the order
 * the fields are declared in.
 */
package com.bellaza.infashion.lib.busevent;

import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;

public class PostPhotoInfoEvent {

    public boolean success;
    public BeanPhotoInfo.BeanBasePhotoInfoData photoInfo;
    public long idNine;
    public boolean isShare;

    public PostPhotoInfoEvent(boolean success, long idNine, BeanPhotoInfo.BeanBasePhotoInfoData photoInfo, boolean isShare) {
        this.success = success;
        this.idNine = idNine;
        this.photoInfo = photoInfo;
        this.isShare = isShare;
    }
}
