/*
 * Adds a data object holding a default choice, a list of options and a balance, all as strings.
 */
package com.bellaza.livecam.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 红包bean
 */
public class BeanAudienceRedPacket extends BaseBean {

    public BeanData data ;

    public static class BeanData{
        public String default_value;// 默认选择
        public List<String> list ;
        public String balance;//咨询币总数
    }

}
