/*
 * Wraps the story list, a BeanDataStoryList, as the data of a BaseBean response.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseStoryList extends BaseBean{
    public BeanDataStoryList data;
}
