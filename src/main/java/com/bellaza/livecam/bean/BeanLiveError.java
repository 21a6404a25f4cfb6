/*
 * Plain holder of a message type, sender details, request id, error code and text, plus an untyped
 * Map of extra attributes.
 */
package com.bellaza.livecam.bean;

import java.util.Map;

public class BeanLiveError {
    public String type;
    public String from_pic_url;
    public String from_id;
    public String request_id;
    public String from_name;
    public String error_code;
    public String error_msg;
    public Map attr; //值为 map
}
