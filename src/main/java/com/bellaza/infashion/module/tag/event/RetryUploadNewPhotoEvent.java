/*
 * Event carrying one post to publish again; post stays null until the sender assigns it.
 */
package com.bellaza.infashion.module.tag.event;

import com.bellaza.infashion.module.tag.bean.b200.BeanDataPost;

/**
 * @Title: 重试发布
 * @Package com.bellaza.infashion.module.tag.event
 */
public class RetryUploadNewPhotoEvent {
    public BeanDataPost post;
}
