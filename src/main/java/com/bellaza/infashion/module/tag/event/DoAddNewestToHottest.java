/*
 * Event wrapping one post, given through the only constructor, so receivers read it from the
 * public post field.
 */
package com.bellaza.infashion.module.tag.event;

import com.bellaza.infashion.module.tag.bean.b200.BeanDataPost;

/**
 * @Title: 将最新帖子加入最热列表
 * @Package com.bellaza.infashion.module.tag.event
 */
public class DoAddNewestToHottest {
    public BeanDataPost post;

    public DoAddNewestToHottest(BeanDataPost post) {
        this.post = post;
    }
}
