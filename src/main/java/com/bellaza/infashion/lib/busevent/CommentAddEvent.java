/*
 * Event carrying a photo id, a comment object and the isAdd flag, all set once by the constructor.
 */
package com.bellaza.infashion.lib.busevent;

import com.bellaza.infashion.lib.bean.BeanCommonComment;

public class CommentAddEvent {

    public String photoId;
    public BeanCommonComment comment;
    public boolean isAdd;

    public CommentAddEvent(String photoId, BeanCommonComment comment, boolean isAdd){
        this.photoId = photoId;
        this.comment = comment;
        this.isAdd = isAdd;
    }
}
