/*
 * Response bean for a story's like list: group and story ids, an is_end flag and the likers.
 */
package com.bellaza.infashion.friend.bean.story;

import com.bellaza.infashion.friend.bean.BeanBaseFriendLikeList;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * @ClassName: BeanBaseStoryLikeList
 */

public class BeanBaseStoryLikeList extends BaseBean {

    public BeanDataStoryLike data;

    public static class BeanDataStoryLike {
        public String group_id;
        public String story_id;
        /**
         * Reuses the friend like-list entry type, so each liker has the same id, name, desc,
         * avatar and cursor fields.
         */
        public List<BeanBaseFriendLikeList.BeanDataFriendLike> zan_items;
        public boolean is_end;
    }

}
