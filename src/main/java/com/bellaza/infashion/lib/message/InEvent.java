/*
 * Defines integer event codes and the Callback interface that receives them. Each area gets a base
 * in steps of a thousand, such as 11000 for home and 14000 for user, and each event adds a step of
 * ten to its base. For example, USER_CODE_GOLDICON_CHANGED is 14000 + 10 = 14010.
 */
package com.bellaza.infashion.lib.message;

import android.os.Bundle;

/**
 * 组织注册的事件码<br/>
 * 一、事件码由事件驱动范围+事件驱动主体构成<br/>
 * 1、事件驱动范围采用分段处理的方式，以10000为间隔段<br/>
 * 2、事件驱动主体物理分段，并定义为自定义的组件<br/>
 * 3、组件定义在驱动范围上，以1000为间隔段<br/>
 * 4、事件在驱动主体中做走势分段，以10位数的简单递加跳向进行，如10位定义为个数级增加，100位定义为十个级+...<br/>
 * 注：位可以不必严格递增<br/>
 */
public final class InEvent {

    /**
     * Callback of event notification
     */
    public static interface Callback {

        /**
         * Distinct single-bit delivery flags, passed back to onEvent as the flag that the event
         * was sent with.
         */
        public static final int FLAG_SYNC = 0x00000001;
        public static final int FLAG_NORM = 0x00000002;

        /**
         * InMessenger.send ignores the returned int.
         */
        int onEvent(final int code, final Bundle data, Bundle reply, int flag);
    }

    /* code range */
    protected static final int EVENT_TYPE_DEFAULT = 10000;
    //10000 ~ 10999
    protected static final int EVENT_TYPE_HOME = 11000;
    //11000 ~ 11999
    protected static final int EVENT_TYPE_TOPC = 12000;
    //12000 ~ 12999
    protected static final int EVENT_TYPE_MSGS = 13000;
    //13000 ~ 13999
    protected static final int EVENT_TYPE_USER = 14000;
    //14000 ~ 14999

    public static final class HOME {
        /**
         * The base itself, 11000, carries no event; real home codes start at base + 10.
         */
        protected static final int HOME_CODE_DEFAULT         = EVENT_TYPE_HOME + 0;
        //11000

        public static final int HOME_CODE_GOLDICON_GET       = EVENT_TYPE_HOME + 10;
        //11010, 得到金色入口item信息
    }

    /**
     * All user codes fall between 14000 and 14999.
     */
    public static final class USER {
        protected static final int USER_CODE_DEFAULT         = EVENT_TYPE_USER + 0;
        //14000

        public static final int USER_CODE_GOLDICON_CHANGED   = EVENT_TYPE_USER + 10;
        //14010, 由用户基础信息接口获取更新了金色状态
    }
}
