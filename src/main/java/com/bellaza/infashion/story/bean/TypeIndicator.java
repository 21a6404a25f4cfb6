package com.bellaza.infashion.story.bean;

import java.util.List;

/**
 * notes: 类型、品牌 指示器 集合 bean
 */
public class TypeIndicator {

    /**
     * Raw lists: elements are unchecked, so readers must cast them.
     */
    public List mList;  // 可能是type, 可能是brand
    public List mBrandList;  // 品牌集合  所有的
    public int mType;

}
