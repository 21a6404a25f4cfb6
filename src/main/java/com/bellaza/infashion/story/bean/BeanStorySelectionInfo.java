/*
 * Holds a list of entries, each pairing a user from BeanFriendInfoFlow's friend data with a
 * StoryEntity reused from BeanStoryDetail.
 */
package com.bellaza.infashion.story.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;

import java.util.List;

/**
 * notes: 精选 列表 bean
 */
public class BeanStorySelectionInfo extends BaseBean {
    public List<BeanStorySelectionData> data;

    public static class BeanStorySelectionData {
        public BeanFriendInfoFlow.BeanFriendData.BeanUserInfo user;
        public BeanStoryDetail.DataEntity.StoryEntity story;
    }

}
