/*
 * Two summaries, subscribe and friend, each a count string plus a list of users reduced to id and
 * avatar.
 */
package com.bellaza.infashion.lib.bean;

import java.util.List;

public class BeanNewAttention {

    public BeanNewAttentionData subscribe;
    public BeanNewAttentionData friend;

    public static class BeanUserData{
        public String id;
        public String avatar;
    }

    public static class BeanNewAttentionData {
        public List<BeanUserData> users;
        public String count;//关注/粉丝数量
    }
}
