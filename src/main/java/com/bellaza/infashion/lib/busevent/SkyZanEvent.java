/*
 * Event carrying an id and the zan_status and zan_count strings, which the constructor sets and
 * getters and setters expose. The field declarations sit between the accessors, not at the top of
 * the class.
 */
package com.bellaza.infashion.lib.busevent;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Sky-个人主页点赞的回调
 */
public class SkyZanEvent {

    /**
     * Static hook for the Robust hot-patch library, which nothing in this class reads or sets.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SkyZanEvent(String id, String zan_status, String zan_count) {
        this.id = id;
        this.zan_status = zan_status;
        this.zan_count = zan_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String id;
    /**
     * @Description 当前点赞状态
     */
    public String zan_status;
    public String getZan_status() {
        return zan_status;
    }

    /**
     * @Description 当前点赞数
     */
    public String zan_count;
    public void setZan_status(String zan_status) {
        this.zan_status = zan_status;
    }

    public String getZan_count() {
        return zan_count;
    }

    public void setZan_count(String zan_count) {
        this.zan_count = zan_count;
    }
}
