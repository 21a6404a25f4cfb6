/*
 * Recommendation page data held together: top banners, groups of pasters, a personal
 * recommendation block, middle banners and scene types. None of these fields has an initializer,
 * so each stays null until set, and readers must check for null before use.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.module.paster.bean.b210.BeanDataRecForYou;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataRecMidBanner;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataSceneType;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPlaytipsItem;

import java.util.List;

public class Bean_Preference_Recommend {

    /**
     * Banner list
     */
    public List<Bean_Data_Paster_Banner> banner;

    /**
     * 分为N组，每组2或4个贴纸
     */
    public List<BeanDataPlaytipsItem> recgroup;

    /**
     * 个性化推荐
     */
    public BeanDataRecForYou recforyou;
    /**
     * 中部Banner
     */
    public List<BeanDataRecMidBanner> special;
    /**
     * 场景分类
     */
    public List<BeanDataSceneType> scenes;
}
