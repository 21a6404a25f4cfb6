/*
 * Wraps the BeanPostPublish of a successfully published post as an event payload, set by the
 * constructor and readable or replaceable through the accessors.
 */
package com.bellaza.app.square.event;

import com.bellaza.infashion.lib.bean.square.BeanPostPublish;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 发布帖子成功
 */
public class PostPublishEvent {
    /**
     * Robust hot-patch hook; null unless a patch is loaded.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public BeanPostPublish getData() {
        return data;
    }

    public void setData(BeanPostPublish data) {
        this.data = data;
    }

    public BeanPostPublish data;
    public PostPublishEvent(BeanPostPublish data){
        this.data = data;
    }
}
