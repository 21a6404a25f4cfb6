/*
 * Carries a list of pasters that stays null until the sender assigns it after construction.
 */
package com.bellaza.infashion.lib.busevent.paster;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

import java.util.List;

public class GetPasterFromPasterGroup {
    public GetPasterFromPasterGroup() {
    }

    public List<BeanPaster> pasters; // 包含多张图片列表.
}
