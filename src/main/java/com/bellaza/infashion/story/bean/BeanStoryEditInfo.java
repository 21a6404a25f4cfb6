/*
 * Wraps one story and its groups, both typed with BeanStoryDetail's inner classes, so the edit
 * flags on each start true.
 */
package com.bellaza.infashion.story.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanStoryEditInfo extends BaseBean {
    public BeanStoryEditData data;

    public static class BeanStoryEditData{
        public BeanStoryDetail.DataEntity.StoryEntity story;
        public List<BeanStoryDetail.DataEntity.GroupsEntity> groups;
    }

}
