/*
 * Sends a repeating heartbeat with the current time, group id and logged-in uid, driven by a
 * Handler whose every message runs beat. The chat type picks the channel: "1" posts an event and
 * reschedules at once, "2" and "3" post over HTTP and reschedule only when the request completes,
 * so the next beat waits for the reply; any other type sends nothing and ends the loop. start
 * cancels pending beats and beats at once; stop clears running and the pending beats.
 */
package com.bellaza.app.ilive.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.bellaza.app.ilive.bean.BeanHeartBeat;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.lib.in.delegate.event.SendMsgEvent;

import de.greenrobot.event.EventBus;

public class VideoRoomHeartbeatter {
    private Handler handler;
    private Context context;
    private String chatType;
    private String groupId;
    private String uid;
    private long interval;
    private boolean running;

    public VideoRoomHeartbeatter(Context context, String chatType, String groupId) {
        this.context = context;
        this.chatType = chatType;
        this.groupId = groupId;
        // The uid is read once here, so a later login change is not picked up.
        this.uid = LoginPrefs.getInstance(this.context).getLoginData().id;

        // The no-argument Handler constructor binds to the constructing thread's looper, so beats
        // run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                beat();
            }
        };
    }

    public void start(long interval) {
        running = true;
        this.interval = interval;
        // Clearing first keeps a repeated start from running two beat chains.
        handler.removeCallbacksAndMessages(null);
        // A delay of 0 sends the first beat as soon as the looper reaches it.
        handler.sendEmptyMessageDelayed(0, 0);
    }

    public void beat() {

        //1. "timestamp": 1496323632973 // 为从 1970 年 1 月 1 日零点零分零秒到现在经过的毫秒数
        //2. "group_id": "1" // 群 id
        //3. "uid": "wefijdfsojglijefs"//id

        BeanHeartBeat bean = new BeanHeartBeat();
        bean.timestamp = "" + System.currentTimeMillis();
        bean.group_id = groupId;
        bean.uid = uid;

        String json = JSON.toJSONString(bean);

        // "1": 仅通过事件发送并自行定时；"2": 仅 http；"3": http 与事件都发送
        if ("1".equals(chatType)) {
            sendHeartbeatEvent(json);
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, interval);

        } else if ("2".equals(chatType)) {
            postHeartbeat(json);
        } else if ("3".equals(chatType)) {
            postHeartbeat(json);
            sendHeartbeatEvent(json);
        }
    }

    private void postHeartbeat(String json) {
        HttpLauncher launcher = new HttpLauncher(context.getApplicationContext(), 1, Constants.Link.HOST, "client/circlechat/heartbeat");
        launcher.putParam("data", json, false);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                // The running check keeps a reply that arrives after stop from restarting the
                // loop.
                if(running){
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(0, interval);
                }
            }

            @Override
            public void doFailure(int code, String msg) {
                if(running){
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(0, interval);
                }
            }
        });
        launcher.excute();
    }

    private static void sendHeartbeatEvent(final String json) {
        EventBus.getDefault().post(new SendMsgEvent("faceparty_heartbeat", json, "in"));
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }
}
