/*
 * Carries two like counts as strings: the current like total and the overall like total.
 */
package com.bellaza.livecam.event;

/**
 * 观众点赞事件：用于更新赞整体数量
 */
public class AudienceClickZanEvent {
    public String zanNumTotal;
    public String zongZanNum;
    public AudienceClickZanEvent(String zanNumTotal,String zongZanNum){
        this.zanNumTotal = zanNumTotal;
        this.zongZanNum = zongZanNum;
    }
}
