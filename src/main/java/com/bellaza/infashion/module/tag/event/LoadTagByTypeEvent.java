package com.bellaza.infashion.module.tag.event;

/**
 * @Title: 数据加载方式
 * @Package com.bellaza.infashion.module.tag.event
 */
public class LoadTagByTypeEvent {
    public int mType; // 区分“品牌标签”与“普通标签”

    /**
     * No range check; any int is stored as given.
     */
    public LoadTagByTypeEvent(int type) {
        mType = type;
    }
}
