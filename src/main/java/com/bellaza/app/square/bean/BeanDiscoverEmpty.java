package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.bean.square.BeanAbstractPost;

/**
 * 发现页没有消息占位
 */
public class BeanDiscoverEmpty extends BeanAbstractPost {

}
