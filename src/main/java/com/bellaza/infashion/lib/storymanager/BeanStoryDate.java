/*
 * Plain holder pairing a list of PhotoBean objects with location and time strings, the same shape
 * as BeanSortDate.
 */
package com.bellaza.infashion.lib.storymanager;

import com.bellaza.infashion.lib.function.photoquery.PhotoBean;

import java.util.List;

public class BeanStoryDate {
    public List<PhotoBean> picList;
    public String sortLocation;
    public String sortTime;
}
