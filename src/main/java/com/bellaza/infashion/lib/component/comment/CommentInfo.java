/*
 * Plain holder of identifiers for a comment target; the last three fields default to empty strings
 * rather than null.
 */
package com.bellaza.infashion.lib.component.comment;

public class CommentInfo {
    public String photo_id;
    public String gid;
    public String user_id;
    public String user_name;
    public String comment_id;
    public String sub_comment_id;
    public String topic_id;
    public String sid;
    public String from_sky = "";
    public String poid = "";
    public String from = "";
}
