package com.bellaza.lib.push;

/**
 * push获取回调接口
 */
public interface OnPushListener {

    /**
     * push获取回调，拿到ClientId
     *
     * @param type     0:个推; 1:小米推送; 2:华为推送; 3:极光推送; 4:友盟推送;
     * @param clientId 通道clientId
     */
    void onClientIdFetched(int type, String clientId);

    //====================推送通知开始===========================================================================>

    /**
     * 收到推送通知
     *
     * @param isForegrounded true:应用处于前台; false:应用不在前台
     * @param type           0:个推; 1:小米推送; 2:华为推送; 3:极光推送; 4:友盟推送;
     * @param taskid         任务id
     * @param messageid      消息id
     * @param push           推送内容
     * @param push_extras    整个推送的json字符串, 用于调试等业务.
     */
    void onPushReceive(boolean isForegrounded, int type, String taskid, String messageid, Object push, String push_extras);

    /**
     * 点击推送通知
     *
     * @param isForegrounded true:应用处于前台; false:应用不在前台
     * @param type           0:个推; 1:小米推送; 2:华为推送; 3:极光推送; 4:友盟推送;
     * @param taskid         任务id
     * @param messageid      消息id
     * @param push_extras    整个推送的json字符串, 用于调试等业务.
     */
    void onPushClick(boolean isForegrounded, int type, String taskid, String messageid, String push_extras);
}
