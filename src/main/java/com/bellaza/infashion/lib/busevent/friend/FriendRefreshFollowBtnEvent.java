/*
 * Only the empty constructor exists, so uid, pid and type stay null until the sender assigns them.
 */
package com.bellaza.infashion.lib.busevent.friend;

/**
 * find页面的关注图片和点赞状态刷新
 */
public class FriendRefreshFollowBtnEvent {
    public FriendRefreshFollowBtnEvent() {
    }

    public String uid;
    public String pid;
    public String type;
}
