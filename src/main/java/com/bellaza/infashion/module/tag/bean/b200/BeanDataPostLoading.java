package com.bellaza.infashion.module.tag.bean.b200;

/**
 * <p/>
 * Description: 加载页帖子item
 *
 */
public class BeanDataPostLoading extends BeanAbsPost {
}
