/*
 * Builds a chat message on the device, stamped with the logged-in user's name and id and the given
 * text, and passes it as a one-element list to LiveChatListContainer.refreshData. Nothing happens
 * when the text is empty or the container is null. The three-argument form fixes the type to
 * "1106", sendRedPacketMsg uses "1204", and the four-argument form takes any type.
 */
package com.bellaza.livecam.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.livecam.container.LiveChatListContainer;

import java.util.ArrayList;
import java.util.List;

public class SendMessageUtils {

    public static void sendLocalMsg(Context context, LiveChatListContainer container, String value) {
        if (!TextUtils.isEmpty(value) && container != null) {
            List<BeanBaseLiveMsg.BeanDataLiveMsg> list = new ArrayList<>();

            BeanBaseLiveMsg.BeanDataLiveMsg beanDataLiveMsg = new BeanBaseLiveMsg.BeanDataLiveMsg();
            // LoginPrefs must hold login data here, since its fields are read without a check.
            beanDataLiveMsg.from_name = LoginPrefs.getInstance(context).getLoginData().name;
            beanDataLiveMsg.from_id = LoginPrefs.getInstance(context).getLoginData().id;
            beanDataLiveMsg.text = value;
            beanDataLiveMsg.type = "1106";
            list.add(beanDataLiveMsg);

            container.refreshData(list);
        }
    }

    public static void sendRedPacketMsg(Context context, LiveChatListContainer container, String value){
        sendLocalMsg(context,container,value, "1204");
    }

    public static void sendLocalMsg(Context context, LiveChatListContainer container, String value, String type) {
        if (!TextUtils.isEmpty(value) && container != null) {
            List<BeanBaseLiveMsg.BeanDataLiveMsg> list = new ArrayList<>();

            BeanBaseLiveMsg.BeanDataLiveMsg beanDataLiveMsg = new BeanBaseLiveMsg.BeanDataLiveMsg();
            beanDataLiveMsg.from_name = LoginPrefs.getInstance(context).getLoginData().name;
            beanDataLiveMsg.from_id = LoginPrefs.getInstance(context).getLoginData().id;
            beanDataLiveMsg.text = value;
            beanDataLiveMsg.type = type;
            list.add(beanDataLiveMsg);

            container.refreshData(list);
        }
    }
}
