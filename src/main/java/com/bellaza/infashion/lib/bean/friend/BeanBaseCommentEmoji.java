/*
 * Comment emoji response whose constructors fill in defaults, so a freshly constructed instance
 * has a data object with an empty list and the label "inemoji".
 */
package com.bellaza.infashion.lib.bean.friend;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class BeanBaseCommentEmoji extends BaseBean {

    public BeanDataCommentEmoji data;

    /**
     * Creating data here means reading data.list on a new instance yields an empty list instead of
     * a NullPointerException.
     */
    public BeanBaseCommentEmoji() {
        data = new BeanDataCommentEmoji();
    }

    public static class BeanDataCommentEmoji {
        public String lable;
        public List<BeanDataCommentEmojiInfo> list;

        public BeanDataCommentEmoji() {
            list = new ArrayList<BeanDataCommentEmojiInfo>();
            lable = "inemoji";
        }
    }

    public static class BeanDataCommentEmojiInfo {
        public String mini_;
        public String group;
        public String tag;
        public String small;
        public String small_width;
        public String small_height;
        public String mini_width;
        public String mini_height;
    }
}
