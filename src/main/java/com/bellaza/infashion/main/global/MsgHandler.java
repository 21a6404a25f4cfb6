/*
 * Dispatches pushed socket messages to GlobalMsgUtil on the looper it was given. For the one
 * message code it handles, it reads a BellazaEvent from the bundle and routes it by service and
 * type to live, network diagnose, notify center, cold fix or global data handling. Each route
 * parses param with fastjson into the matching bean. onDestroid drops pending messages and both
 * references; after that, later messages are still parsed but not handled.
 */
package com.bellaza.infashion.main.global;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.coldfix.UpgradeManager;
import com.bellaza.infashion.lib.api.BellazaEvent;
import com.bellaza.infashion.lib.bean.BeanNotifyMsg;
import com.bellaza.infashion.lib.bean.BeanSocketConnectionStatus;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.facade.LauncherFacade;

public class MsgHandler extends Handler {
    
    private Activity mActivity;
    private GlobalMsgUtil mGlobalMsgUtil;
    
    public MsgHandler(Activity activity, Looper looper) {
        super(looper);
        mActivity = activity;
        mGlobalMsgUtil = new GlobalMsgUtil(mActivity);
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Only one message code is handled; any other code is ignored.
        switch (msg.what) {
            // chat message pushed from the server
            case 952702:
                Bundle bundle = msg.getData();
                BellazaEvent event = (BellazaEvent) bundle.getSerializable("chat_msg");
                String service = event.getService();
                String param = event.getParam();
                String type = event.getType();
                Object obj;
                // The branches are checked in order and only one runs. Any unmatched service,
                // including an empty one, falls through to global data parsing.
                if (!TextUtils.isEmpty(service) && service.equals("inlive")) {
                    obj = JSON.parseObject(param, BeanBaseLiveMsg.BeanLiveMsg.class);
                    if (mGlobalMsgUtil != null) {
                        mGlobalMsgUtil.handleInLiveMsg(obj);
                    }
                } else if ("system".equals(service) && "sys_network_diagnose".equals(type)) {
                    LauncherFacade.Service.launchDetectNetwork(mActivity);
                } else if ("notifycenter".equals(service) && "notify".equals(type)) {//通知中心
                    obj = JSON.parseObject(param, BeanNotifyMsg.class);
                    if (mGlobalMsgUtil != null) {
                        mGlobalMsgUtil.handleNotifyMsg(obj);
                    }
                } else if (!TextUtils.isEmpty(service) && service.equals("app_manager")) {//Cold Fix
                    obj = JSON.parseObject(param, UpgradeManager.UpgradeInfo.class);
                    if (mGlobalMsgUtil != null) {
                        mGlobalMsgUtil.handleColdFix(obj);
                    }
                } else {
                    obj = JSON.parseObject(param, BeanGlobalLatest.BeanGlobalData.class);
                    if (mGlobalMsgUtil != null) {
                        mGlobalMsgUtil.handleMessage(obj);
                    }
                }
                
                // This check runs after the routing above and independently of it. So an
                // sdk_connection message whose service matches no earlier branch is also parsed
                // and handled as global data.
                if (!TextUtils.isEmpty(type) && type.equals("sdk_connection")) {
                    obj = JSON.parseObject(param, BeanSocketConnectionStatus.class);
                    if (mGlobalMsgUtil != null) {
                        mGlobalMsgUtil.handleSDKMessage(obj);
                    }
                }
                break;
        }
    }
    
    public void onDestroid() {
        // Passing null removes every pending callback and message queued on this handler.
        this.removeCallbacksAndMessages(null);
        mActivity = null;
        mGlobalMsgUtil = null;
    }
}
