/*
 * Carries a push type and its status as strings, stored exactly as given.
 */
package com.bellaza.infashion.usercenter.event;

/**
 * @desc 刷新push设置页面
 */
public class RefreshPushSettingEvent {
    public String mPushType;
    public String mStatus;

    public RefreshPushSettingEvent(String pushType, String status) {
        mPushType = pushType;
        mStatus = status;
    }
}
