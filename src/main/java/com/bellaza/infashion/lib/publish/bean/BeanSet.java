/*
 * Groups one draft: its post settings, its photos, and three flags that track posting and upload
 * progress.
 */
package com.bellaza.infashion.lib.publish.bean;

import java.util.List;

public class BeanSet {
    public BeanPublish mBeanPublish;
    public List<BeanPublishPhoto> mBeanPublishPhotos;
    public boolean isPostingInfo = false;//是否在上传 pagers 信息
    public boolean isUploadFailed = false;//当前草稿是否上传失败
    public boolean isAlreadyUpload = false;//当前草稿是否已经上传结束，
}
