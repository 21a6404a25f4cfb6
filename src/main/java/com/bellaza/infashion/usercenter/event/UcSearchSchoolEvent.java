/*
 * Carries a school search result bean with an int type code; both are stored as passed, with no
 * null or range check.
 */
package com.bellaza.infashion.usercenter.event;

import com.bellaza.infashion.usercenter.bean.BeanDataSearchSchool;

/**
 * @desc 对搜索学校的事件处理
 */
public class UcSearchSchoolEvent {
    public BeanDataSearchSchool mBeanDataSearchSchool;
    public int mType;

    public UcSearchSchoolEvent(BeanDataSearchSchool beanDataSearchSchool, int type) {
        mBeanDataSearchSchool = beanDataSearchSchool;
        mType = type;
    }
}
