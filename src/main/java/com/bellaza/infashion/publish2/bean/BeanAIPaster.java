/*
 * Parsed server response: data carries face pasters as a list of BeanFacePaster lists, plus a
 * BeanAKeyUse data payload under the field get.
 */
package com.bellaza.infashion.publish2.bean;

import com.bellaza.infashion.lib.bean.akeyuse.BeanAKeyUse;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.publish.component.publish.bean.BeanFacePaster;

import java.util.List;

public class BeanAIPaster extends BaseBean {

    public BeanData data;

    public static class BeanData {
        //人脸贴纸
        public List<List<BeanFacePaster>> face;
        public BeanAKeyUse.BeanData get;
    }

}
