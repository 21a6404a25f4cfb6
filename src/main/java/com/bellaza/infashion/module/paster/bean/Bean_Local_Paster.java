package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;

/**
 * Local form of a paster; sample_url, is_favorite and is_new are UI-only, so do not rely on them
 * after reading it back from storage.
 */
public class Bean_Local_Paster implements Serializable {

    /**
     * fields is used when stored in database
     */
    public String id;
    public String thumb_url;
    public String name;
    public String number;
    public String url;
    public String series_name;
    public String author;
    public int category_item_type;
    public String user_id; // 作者主页专用
    public int type;
    public String from; // SeriesRecent, SeriesFavorite, RecommendBanner, RecommendTwoCol, RecommendFourCol

    /**
     * fields is used only on ui
     */
    public String sample_url;
    public boolean is_favorite;
    public boolean is_new;
}
