/*
 * Carries a BeanSet plus an optional isOpenThemeAty flag, offered through two constructors.
 */
package com.bellaza.infashion.lib.busevent.publish;

import com.bellaza.infashion.lib.publish.bean.BeanSet;

/**
 * 开始发表
 */
public class StartPublishEvent {
    public BeanSet beanSet;
    public boolean isOpenThemeAty;

    /**
     * Leaves isOpenThemeAty at its default false.
     */
    public StartPublishEvent(BeanSet beanSet) {
        this.beanSet = beanSet;
    }

    public StartPublishEvent(BeanSet beanSet, boolean isOpenThemeAty) {
        this.beanSet = beanSet;
        this.isOpenThemeAty = isOpenThemeAty;
    }
}
