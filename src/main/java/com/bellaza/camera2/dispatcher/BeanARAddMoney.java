/*
 * Carries an AddMoney payload whose request interval, retry count and biz_id are all Strings, so
 * callers must parse the numeric ones.
 */
package com.bellaza.camera2.dispatcher;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * ARAddMoney
 */
public class BeanARAddMoney extends BaseBean {
    public AddMoney data;

    public static class AddMoney {
        public String interval; // 请求间隔
        public String retry_times; // 重试次数
        public String biz_id; // 服务器生成biz_id，上传时候使用
    }
}
