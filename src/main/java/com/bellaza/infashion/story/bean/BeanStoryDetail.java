/*
 * Models a story detail result: the story itself, its author and a list of groups, each with its
 * own photos, zan block and comment block. Photos carry wordart and paster overlays as nested
 * lists plus a node image. Counts and sizes are strings throughout. BeanStoryEditInfo reuses
 * StoryEntity and GroupsEntity from here, and BeanStorySelectionInfo reuses StoryEntity.
 */
package com.bellaza.infashion.story.bean;

import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanStoryDetail extends BaseBean {

    public DataEntity data;

    public static class DataEntity {

        public boolean is_end;
        public boolean is_end_up;
        public StoryEntity story;
        public UserEntity user;
        public java.util.List<GroupsEntity> groups;

        public static class GroupsEntity {

            /**
             * Both flags start true for each new instance, unlike the snake_case fields beside
             * them, and no code here sets them.
             */
            public boolean descEdited = true;
            public boolean titleEdited = true;

            public String id;
            public String story_id;
            public String is_delete;
            public String title;
            public String desc;
            public String time;
            public String style_id;
            public String order;
            public String updated_at;
            public String format_time;
            public String location;
            public boolean is_zan;
            /**
             * Reuses the story-level zan type, so a group's zan block also exposes the wildcard
             * zan_list.
             */
            public StoryEntity.ZanInfoEntity zan_info;
            /**
             * Reuses BeanStoryComment.DataEntity, so a group's comments have the full item shape
             * rather than StoryEntity's wildcard comment_list.
             */
            public BeanStoryComment.DataEntity comment_info;
            public java.util.List<PhotosEntity> photos;

            public static class PhotosEntity {

                public String id;

                public String key;
                public String hash;
                public String url;
                public String url_origin;
                /**
                 * Width and height are strings; parse them before computing an aspect ratio, e.g.
                 * width "750" and height "1000" give 0.75.
                 */
                public String width;
                public String height;
                public String order;
                /**
                 * The flag and the wordart_info list are separate fields and nothing here keeps
                 * them in step, so check the list itself for null or empty.
                 */
                public boolean is_wordart_info;
                public java.util.List<WordartInfoBean> wordart_info;
                /**
                 * Same pairing as the wordart fields: a boolean beside the paster_info list.
                 */
                public boolean is_paster_info;
                public java.util.List<PasterInfoBean> paster_info;
                public String channel;
                public boolean akey;
                public DisplayAreaInfoEntity display_area_info;

                public BeanStoryNodeImage node;

                public static class WordartInfoBean {

                    public String wordart_id;//节点字位id
                    public String s;//缩放比例
                    public String r;//旋转弧度
                    public String x;//中心点x
                    public String y;//中心点y
                    public String w;//文字的宽
                    public String h;//文字的高
                    public String color;//文字的颜色
                    public String sort;//显示层级
                    /**
                     * Each wordart entry can hold several text elements, each with its own element
                     * id.
                     */
                    public java.util.List<WordartInfoBean.TextBean> text;

                    public static class TextBean {
                        public String element_id;//文字的id
                        public String str;//用户输入的文字
                        public String str_url;//后台生成的源图地址
                    }

                }

                public static class PasterInfoBean {

                    public String id;//节点贴纸id
                    public String x;
                    public String y;
                    public String s;
                    public String r;
                    public String w;
                    public String h;
                    public boolean f;

                }

                public static class DisplayAreaInfoEntity {
                    public String lx;
                    public String ly;
                    public String rx;
                    public String ry;
                }

            }

        }

        /**
         * Author block; in_verified is a string here but a boolean in BeanStoryComment items.
         */
        public static class UserEntity {
            public String id;
            public String name;
            public String avatar;
            public String level;
            public boolean is_talent;
            public String watch_type;
            public String number;
            public String in_verified;
            public String verified_reason;
        }

        public static class StoryEntity {

            /**
             * Same default-true edit flags as GroupsEntity.
             */
            public boolean descEdited = true;
            public boolean titleEdited = true;

            public String id;
            public String theme_id;
            public String user_id;
            public String cate;
            public String is_delete;
            public String name;
            public String desc;
            public String time;
            public String location;
            public String url;
            /**
             * view_count, group_count, photo_count and collection_count are all strings, not ints.
             */
            public String view_count;
            public boolean is_zan;
            public String group_count;
            public String photo_count;
            public String collection_count;
            public boolean is_collect;
            public String created_at;
            public String updated_at;
            public String format_time;
            public String format_updated_at;
            public String cursor;
            public String privacy;
            public String privacy_info;
            public ZanInfoEntity zan_info;
            public CommentInfoEntity comment_info;
            public ShareEntity share;

            public static class ZanInfoEntity {
                public String zan_count;
                public boolean is_end;
                /**
                 * Wildcard element type: callers must cast each entry, since this type gives no
                 * element shape.
                 */
                public java.util.List<?> zan_list;
            }

            public static class CommentInfoEntity {

                public String comment_count;
                /**
                 * Also a wildcard list; the typed comment shape lives in BeanStoryComment.
                 */
                public java.util.List<?> comment_list;
            }

            public static class ShareEntity {

                /**
                 * Share payload made of url, title, desc and image strings.
                 */
                public String url;
                public String title;
                public String desc;
                public String image;
            }
        }
    }
}
