/*
 * Recommendation page payload with the same seven fields and types as BeanDataRec. It reuses the
 * b210 scene, look-other, middle-banner and scene-type beans together with the b230 ranking and
 * tip-item beans. None of its fields is initialised, so each one stays null until it is assigned.
 */
package com.bellaza.infashion.module.paster.bean.b230;

import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Banner;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataLookOther;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataRecMidBanner;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataSceneInfo;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataSceneType;

import java.util.List;

public class BeanDataRecV230 {
    public BeanDataSceneInfo scene_info;

    public List<Bean_Data_Paster_Banner> banner;

    public BeanDataLookOther look_other;

    public List<BeanDataRecMidBanner> middle_banner;

    public BeanDataRanking rank;

    public List<BeanDataSceneType> scene_type;

    public List<BeanDataPlaytipsItem> group_paster;
}
