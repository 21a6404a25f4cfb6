/*
 * Comment block of a post: the count as a string plus the comment list.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import java.util.List;

public class BeanDataCommentInfo {
    public String comment_count;
    public List<BeanDataComment> comment_items;
}
