package com.bellaza.infashion.module.tag.bean.b200;

import java.io.Serializable;
import java.util.List;

/**
 * Photo info of BeanDataPost; photos hold BeanDataPhotoAlbum entries (with tags and pasters).
 * Counts are strings as the server sends them.
 */
public class BeanDataPhotoInfo implements Serializable {
    public String id;
    public String user_id;
    public String desc;
    public String format_time;
    public String location;
    public String view_count;
    public String zan_count;
    public String comment_count;
    /**
     * "0" for a photo post.
     */
    public String photo_type;
    public boolean is_user_own;
    public List<BeanDataPhotoAlbum> photos;
    /**
     * Set for a video post only.
     */
    public VideoBean video;

    /**
     * The video of a post; cover sizes are strings.
     */
    public static class VideoBean implements Serializable {
        private String play_url;
        private String cover_url;
        private String cover_width;
        private String cover_height;

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getCover_width() {
            return cover_width;
        }

        public void setCover_width(String cover_width) {
            this.cover_width = cover_width;
        }

        public String getCover_height() {
            return cover_height;
        }

        public void setCover_height(String cover_height) {
            this.cover_height = cover_height;
        }
    }
}
