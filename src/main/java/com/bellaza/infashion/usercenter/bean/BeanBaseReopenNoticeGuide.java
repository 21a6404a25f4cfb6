/*
 * Response whose data carries one content string for the reopen-notice guide.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseReopenNoticeGuide extends BaseBean{

    public BeanDataReopenNoticeGuide data;

    public static class BeanDataReopenNoticeGuide {
        public String content;
    }
}
