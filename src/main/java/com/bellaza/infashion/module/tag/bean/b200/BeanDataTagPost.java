/*
 * Page of tag posts: a cursor, the post list, optional votes, recommendation items and banners.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanDataTagPost extends BaseBean {
    /**
     * Cursor is kept as the string received.
     */
    public String cursor;

    // 标签帖子列表
    public List<BeanDataPost> photos;

    // [当digest为1时，出现该字段]：显示在精选推荐下方
    public List<BeanDataPost> votes;

    // 说明votes数据插入的位置 0不插入;1.在倒数第一个后面;2.在倒数第二个后面
    public String votes_position;

    /**
     * 精选推荐
     * 0 表示标准最新样式
     * 1 表示精选推荐样式
     */
    public String digest;

    /**
     * 推荐的时间间隔 单位是秒
     */
    public String rec_interval;

    /**
     * Recommendation items, with spacing given by rec_interval in seconds.
     */
    public List<BeanDataPostRec> rec_data;

    /**
     * Banner items; each carries its own insert position.
     */
    public List<BeanDataPostBanner> banner_data;

}
