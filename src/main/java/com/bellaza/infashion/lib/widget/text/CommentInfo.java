/*
 * A plain data holder for a list of comments. Each comment has from, to and desc strings and a
 * list of AtUser id/name pairs, and both constructors start their lists empty rather than null.
 */
package com.bellaza.infashion.lib.widget.text;

import java.util.ArrayList;
import java.util.List;

public class CommentInfo {
    public List<CommentItem> list;

    public CommentInfo() {
        list = new ArrayList<>();
    }

    public static class CommentItem {
        public String from;
        public String to;
        public String desc;
        public List<AtUser> users;

        public CommentItem() {
            this.users = new ArrayList<AtUser>();

        }
    }

    public static class AtUser {
        public String id;
        public String name;
    }
}
