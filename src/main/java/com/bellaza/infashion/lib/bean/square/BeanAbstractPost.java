/*
 * Empty Serializable base type with no fields; it is extended by BeanPostList.BeanListData and
 * BeanPostPublish.BeanPostInfo so both can be handled as one type.
 */
package com.bellaza.infashion.lib.bean.square;

import java.io.Serializable;

public abstract class BeanAbstractPost implements Serializable {
}
