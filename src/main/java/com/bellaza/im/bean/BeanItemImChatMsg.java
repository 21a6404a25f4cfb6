/*
 * Public-field record for one chat message: ids, endpoints, media URLs, sizes and timing, all kept
 * as strings, plus an unread flag.
 */
package com.bellaza.im.bean;

import java.util.Hashtable;
import java.util.Map;

public class BeanItemImChatMsg {

    public String version;
    public String msg;
    public String msg_id;
    public String from;
    public String to;
    public String type;
    public String file_url;
    public String thumb_file_url;
    public String voice_time;
    public String time;
    public String hx_from;
    public String hx_to;
    public String thumb_width;
    public String thumb_height;
    public boolean is_unread;//true：未读；false：已读；
    /**
     * Unlike the other fields, attr starts as an empty Hashtable, which rejects null keys and
     * values.
     */
    public Map<String, Object> attr = new Hashtable<>();
}
