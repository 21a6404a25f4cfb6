/*
 * One play entry, shared by the BeanHotPlay2 and BeanMorePlay lists.
 */
package com.bellaza.app.square.bean;

public class PlayItem {
    public String title;
    public String count;
    public String img;
    public String protocol;
    public String play_id;
    public String corner_icon;
}
