/*
 * Event carrying one post; post stays null until the sender assigns it.
 */
package com.bellaza.infashion.module.tag.event;

import com.bellaza.infashion.module.tag.bean.b200.BeanDataPost;

/**
 * @Title: 取消发布
 * @Package com.bellaza.infashion.module.tag.event
 */
public class CancelUploadNewPhotoEvent {
    public BeanDataPost post;
}
