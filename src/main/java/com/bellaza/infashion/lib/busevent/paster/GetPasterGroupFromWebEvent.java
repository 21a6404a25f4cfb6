/*
 * Carries a list of pasters together with mActivityUrl, both left null by the constructor.
 */
package com.bellaza.infashion.lib.busevent.paster;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

import java.util.List;

public class GetPasterGroupFromWebEvent {
    public GetPasterGroupFromWebEvent() {
    }

    public List<BeanPaster> pasters; // 包含多张图片列表.
    public String mActivityUrl;
}
