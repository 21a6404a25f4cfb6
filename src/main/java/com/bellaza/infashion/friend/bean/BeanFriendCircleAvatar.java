/*
 * Serializable holder of a message count, an avatar URL and a source; clear() resets all three,
 * after which isEmpty() reports true.
 */
package com.bellaza.infashion.friend.bean;

import java.io.Serializable;

/**
 * @which 信息流气泡弹框头像封装的bean
 */
public class BeanFriendCircleAvatar implements Serializable {
    public int msgCount;
    public String headUrl;
    public MSG_SOURCE msgSource;

    public enum MSG_SOURCE {
        FRIEND, SUBSCRIBE, NONE;
    }

    public void clear() {
        msgCount = 0;
        headUrl = null;
        msgSource = MSG_SOURCE.NONE;
    }

    /**
     * A new instance has a null msgSource, which is not NONE, so this returns false until clear()
     * runs.
     */
    public boolean isEmpty() {
        return msgSource == MSG_SOURCE.NONE ? true : false;
    }
}
