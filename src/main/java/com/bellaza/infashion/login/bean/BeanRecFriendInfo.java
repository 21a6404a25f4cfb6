/*
 * Recommended friend entry; is_watch is a string here, unlike the boolean flags in
 * BeanLoginRecFriendDetail.
 */
package com.bellaza.infashion.login.bean;

import java.util.ArrayList;

public class BeanRecFriendInfo {
    public String avatar;
    public String id;
    public String is_watch;
    public String location;
    public String name;
    public String nickname;
    public String real_name;
    public String source;
    public String tag;
    public ArrayList<BeanPhoto> photos;

    /**
     * A boolean flag kept apart from the string fields; true marks the entry as a title.
     */
    public boolean isTitle;
}
