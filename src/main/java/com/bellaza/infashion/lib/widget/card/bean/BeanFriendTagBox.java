/*
 * Describes the tag box of the friend feed: a list of tag entries, new_cnt as text and a has_new
 * flag that defaults to false; each entry can embed a BeanFriendData.BeanPhotoInfo.
 */
package com.bellaza.infashion.lib.widget.card.bean;

import java.util.List;

public class BeanFriendTagBox {
    
    public List<BeanInterestTagBoxItem> tags;
    public String new_cnt;
    public boolean has_new;
    
    public static class BeanInterestTagBoxItem {
        public String id;
        
        public String feed_id;
        public String photo;           // 话题图片
        public String name;
        public String updated_cnt;         // 更新次数
        public String created_at;
        public String desc;
        public String type;
        public BeanFriendInfoFlow.BeanFriendData.BeanPhotoInfo photo_info;
    }
}
