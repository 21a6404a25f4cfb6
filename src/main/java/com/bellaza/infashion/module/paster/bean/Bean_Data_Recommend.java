package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.module.paster.bean.b200.Bean_Data_Recommend_Grid_Group;

import java.io.Serializable;
import java.util.List;

/**
 * Recommendation payload of banners, a recommended group grid, a most list and special cards;
 * writing it out needs every nested type to be Serializable.
 */
public class Bean_Data_Recommend implements Serializable {
    public List<Bean_Data_Paster_Banner> banner;
    public Bean_Data_Recommend_Grid_Group recgroup;
    public List<Bean_Data_Recommend_Grid_Special> most;
    public List<Bean_Data_Recommend_Card_Special> special;
}
