/*
 * Push notification message: an identifier, title and content text, a payload, media and display
 * settings, timing windows, and two pairs of click and exposure tracking url lists.
 */
package com.bellaza.infashion.lib.bean;

import java.util.List;

public class BeanNotifyMsg {
    public String seqNo;//消息的唯一标识ID
    public List<String> inclickurl;//实际的点击监测URL
    public List<String> inshowurl;//实际的曝光监测URL
    public String title;//消息显示的标题，状态栏上第一行字。
    public String content;//消息显示的内容描述，状态栏上第二行字。
    public String payload;//消息的动作参数，客户端透传在activity或service中，用于点击通知栏后的处理。
    /**
     * Flags such as video and pic_shape arrive as strings, so compare them against "1" or "0"
     * rather than treating them as booleans.
     */
    public String video;//是否是视频，1表示是，0表示否，华为的通道仅仅支持video=1的视频消息。
    public String pic;//消息显示的图片地址。内容最大1.5MB，部分通道限制只能是600KB。
    public String pic_shape;//图片展示样式，有二种：0-小图展示，1-大图展示，小米通道暂时只支持小图模式。
    public String cache_time;//华为通道专用，用于控制消息离线存放在华为push server上的时间，单位是小时，最大支持5天。
    public String show_time;//控制消息投放的时段，格式：HH:mm-HH:mm。
    public String enable_time;//消息投放的有效期，格式：yyyy-M-d HH:mm:ss。
    public List<String> tpshowurl;//同盾曝光监测URL
    public List<String> tpclickurl;//同盾点击监测URL
    public String delay_time;
}
