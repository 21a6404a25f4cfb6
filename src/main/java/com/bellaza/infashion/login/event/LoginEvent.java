/*
 * Packages one login-flow message: an int type taken from the constants below, a map of string
 * parameters, and an optional IHandleData. The fragments shown fill one in and post it on the
 * default EventBus.
 */
package com.bellaza.infashion.login.event;

import com.bellaza.infashion.lib.support.IHandleData;

import java.util.HashMap;

public class LoginEvent {
    public static final int TYPE_GOTOMAINACTIVITY_DIRECT = -1;//不需要好友推荐
    public static final int TYPE_GOTOMAINACTIVITY = 0;
    public static final int TYPE_REGISTER = 6;
    public static final int TYPE_FILLINFORMATION = 9;
    public static final int TYPE_CANT_LOGIN = 13;
    public static final int TYPE_FRIEND_RECOMMEND = 14;//好友推荐
    public static final int TYPE_HADREGISTER = 15;
    public static final int TYPE_GOTOACCOUNTACTIVITY = 16;
    public static final int TYPE_SETACCOUNDPHONENUM = 17;
    public static final int TYPE_FRIEND_RECOMMEND_RT = 24;//实时好友推荐
    public static final int TYPE_GOTO_LOGIN_AND_REGIST = 25;
    public static final int TYPE_LOGIN_FACEBOOK = 21;//登录页授权到facebook
    public static final int TYPE_SHOWLOADINGDIALOG = 99;
    public static final int TYPE_HIDELOADINGDIALOG = 100;
    public HashMap<String, String> mParams = new HashMap<String, String>();
    public int mType;
    public IHandleData mIHandleData;

    /**
     * The no-arg form leaves mType at 0, which equals TYPE_GOTOMAINACTIVITY until a caller assigns
     * another type.
     */
    public LoginEvent() {
    }

    public LoginEvent(int type) {
        mType = type;
    }
}
