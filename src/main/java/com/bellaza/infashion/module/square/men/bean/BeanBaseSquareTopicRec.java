/*
 * Response model for the topic recommendation feed, filled from a request to the topic endpoint
 * and read back in the fragment's success callback. data carries a paging cursor and a list of
 * topic entries. Each entry pairs topic counters and flags with a summary of the posting user and
 * with the photo post, whose own photos list carries image URLs at several sizes plus width and
 * height. Fields are public and named as the response keys, and most counts arrive as strings.
 */
package com.bellaza.infashion.module.square.men.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseSquareTopicRec extends BaseBean{

	/**
	 * When this or its photos list is null, the fragment leaves its list and cursor unchanged.
	 */
	public BeanData data;
	public static class BeanData {
		/**
		 * Sent back as the cursor parameter for the next page; an empty value turns further page
		 * loads off.
		 */
		public String cursor ;
		public List<BeanPhotosTotal> photos ;
	}
	public static class BeanPhotosTotal {
        public String tag_id;
        public String belongs;
        public String name;
        /**话题热度*/
        public String heat;
        /**分数*/
        public String score;
        /**话题创建时间*/
        public String created_at;
        public String updated_at;
        public String deleted_at;
        public boolean is_hot;
        public boolean is_digest;
        public boolean is_top;
        public boolean is_bottom;
        /**是否赞过*/
        public boolean is_zan;
        public String sticky;
        public BeanUserInfo user_info;
        public BeanPhotoInfo photo_info;
	}
	
    public static class BeanUserInfo{
        public String id;
        public String name;
        public String avatar;
        public String level;
        public String number;
        public boolean in_verified;
        public boolean is_talent;
    }
    
    public static class BeanPhotoInfo{
        public String id;
        public String user_id;
        public String desc;
        public boolean is_user_own;
        /**照片数量*/
        public String multi_count;
        public String photo_type;
        /**点赞人数*/
        public String zan_count;
        /**评论人数*/
        public String comment_count;
        /**拍摄地点*/
        public String action_gps;
        /**浏览数*/
        public String view_count;
        public String format_time;
        public String is_private;
        /**位置*/
        public String location;
        public String created_at;
      //照片上传图片
        public List<BeanPhotos> photos;
    }
    
    public static class BeanPhotos{
        public String pcid;
        public String pid;
        public boolean akey;
        public String url_origin;
        public String url;
        public String color;
        public String url_middle;
        public String img_width;
        public String img_height;
    }
  
}
