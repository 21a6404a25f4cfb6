/*
 * Public-field record for one conversation entry: details of its latest message, sender flags and
 * a list of chat messages, on top of the fields BaseBean provides.
 */
package com.bellaza.im.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanIMMsgItem extends BaseBean {

    public String last_msg_id;
    public String name;
    public String unread;
    public String pic_url;
    public String last_msg_time;
    public boolean in_verified;// 是否认证用户，是：true；否：false
    public boolean is_talent;// 是否达人，是：true；否：false
    public String from;//发送者_id
    public String last_msg_text;
    public String type;
    /**
     * Same item type as BeanDataImChatMsg.msg_list; it stays null until assigned.
     */
    public List<BeanItemImChatMsg> msg_list;

    public String hx_from;//最近一条消息的发送者_uid
    public boolean isMine;//消息是否 是我发的   我发的：true   别人发的：false
}
