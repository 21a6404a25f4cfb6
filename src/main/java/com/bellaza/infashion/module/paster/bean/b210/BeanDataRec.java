/*
 * Aggregate of one recommendation page: scene info, top banners, a look-other link, middle
 * banners, rankings, scene types and group stickers. None of its fields is initialised, so each
 * one stays null until it is assigned.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Banner;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPlaytipsItem;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataRanking;

import java.util.List;

public class BeanDataRec {
    public BeanDataSceneInfo scene_info;

    public List<Bean_Data_Paster_Banner> banner;

    public BeanDataLookOther look_other;

    public List<BeanDataRecMidBanner> middle_banner;

    public BeanDataRanking rank;

    public List<BeanDataSceneType> scene_type;

    public List<BeanDataPlaytipsItem> group_paster;
}
