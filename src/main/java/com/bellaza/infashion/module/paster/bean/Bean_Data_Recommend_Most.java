/*
 * Serializable holder for the list of banners in a recommendation section.
 */
package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 今日最HOT
 */
public class Bean_Data_Recommend_Most implements Serializable {
    public List<Bean_Data_Paster_Banner> banner;
}
