/*
 * Base type for one-time UI guides. Each guide has an id, a priority and a display strategy, and
 * subclasses report whether it was ever shown, record that it was, and say whether it is enabled.
 * GuideManage keeps guides ordered by priority, finds them by id, and calls afterShow when one is
 * cancelled. Equality and hashing use only the id.
 */
package com.bellaza.infashion.publish2.util.guide;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class Guide {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Ids identify a guide in equals, hashCode and GuideManage.cancelGuide(int); each value listed
     * here is distinct.
     */
    public static final int TYPE_ID_MAGIC = 1001;
    public static final int TYPE_ID_PLAY = 1002;
    public static final int TYPE_ID_PASTER = 1003;
    public static final int TYPE_ID_PLAY_BUBBLE = 1004;
    public static final int TYPE_ID_OPEN_PLAY = 1005;
    public static final int TYPE_ID_FILTER_SETTING = 1006;
    public static final int TYPE_ID_WORD_ART = 1008;
    public static final int TYPE_ID_TRACE_BRUSH = 1011;
    public static final int TYPE_ID_BLUR = 1014;

    /**
     * A lower value comes first in GuideManage's set. Two guides with the same priority count as
     * one element there, so the values need to differ.
     */
    public static final int PRIORITY_MAGIC = 1;
    public static final int PRIORITY_PLAY = 2;
    public static final int PRIORITY_PASTER = 3;
    public static final int PRIORITY_PLAY_BUBBLE = 4;
    public static final int PRIORITY_OPEN_PLAY = 5;
    public static final int PRIORITY_FILTER_SETTING = 6;
    public static final int PRIORITY_WORLD_ART = 8;
    public static final int PRIORITY_TRACE_BRUSH = 11;
    public static final int PRIORITY_BLUR = 14;

    /**
     * GuideManage.getGuide returns a BRAND_NEW_USER_SHOW_ONCE guide only when the login data's
     * is_first is true, and an ALL_USER_SHOW_ONCE guide regardless of that flag.
     */
    public static enum GuideStrategy {
        ALL_USER_SHOW_ONCE, BRAND_NEW_USER_SHOW_ONCE
    }

    protected GuideStrategy strategy;//引导策略——所有用户看一次和新用户看一次
    protected int priority;//引导优先级
    protected int id;
    private Context mContext;

    public Guide(Context context) {
        mContext = context;
    }

    public GuideStrategy getStrategy() {
        return strategy;
    }

    public void setStrategy(GuideStrategy strategy) {
        this.strategy = strategy;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public abstract boolean everShowed();

    public abstract void afterShow();

    public abstract boolean isEnabled();

    /**
     * Guides are equal when their ids match, whatever their subclass, priority or strategy.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o instanceof Guide) {
            Guide guide = (Guide) o;
            if (guide.id == this.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Consistent with equals, since equal guides share an id.
     */
    public int hashCode() {
        return id;
    }

    public Context getContext() {
        return mContext;
    }
}
