package com.bellaza.infashion.publish.component.publish.bean;

import com.bellaza.imageprocessor.filterconfig.FilterResItem;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishWhiteBorder;

import java.util.List;

/**
 * Response bean of the one-key (magic wand / play) pasters for a photo: rows of plays, each a
 * paster group, face pasters, a filter, beauty values, a frame or a make-up.
 */
public class BeanBaseOneKeyFacePaster extends BaseBean {

    public DataOneKeyFacePaster data;

    public static class DataOneKeyFacePaster {
        public boolean is_show;
        public boolean is_hot;
        /** Ids of the rows that count as hot. */
        public List<String> hot_id;
        public List<RowPaster> list;
        /** Local: the row the next tap uses; wraps at list.size(). */
        public int curRowPos;
    }

    /**
     * One play: play_type says whether get_list (paster groups) or list (one paster group per
     * face) applies.
     */
    public static class RowPaster {
        public String id;
        public String title;
        public String thumbnail;
        public String pic_url;
        public String play_type;
        public int index;
        public List<ItemOneKeyPaster> get_list;
        public List<List<BeanFacePaster>> list;
        public String filter_id;
        public String filter_value;
        public FilterResItem filter;
        public Beauty beauty;
        public int beauty_skin;
        public int thin_face;
        public BeanPublishWhiteBorder white_border;
        public Frame frame;
        public boolean ai_clip;
        public int maskIndex = -1;
        public int stickerIndex = -1;
        public boolean isCartoon;
        public boolean isBlack;
        /** Local: "1" for the magic wand, "2" for a play. */
        public String fromWhere;
    }

    public static class ItemOneKeyPaster {
        public String pid;
        public String pcid;
    }

    /** A frame image placed over the photo; the edges are in pixels of the frame image. */
    public static class Frame {
        public String url;
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int width;
        public int height;
    }

    /** Beauty values as number strings. */
    public static class Beauty {
        public String eye;
        public String face;
        public String bright;
        public String skin;
    }
}
