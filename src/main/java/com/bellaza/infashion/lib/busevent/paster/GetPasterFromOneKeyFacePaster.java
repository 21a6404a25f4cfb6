/*
 * Carries a list of pasters; the list starts null, and the empty constructor leaves filling it to
 * the sender.
 */
package com.bellaza.infashion.lib.busevent.paster;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

import java.util.List;

public class GetPasterFromOneKeyFacePaster {
    public GetPasterFromOneKeyFacePaster() {

    }

    public List<BeanPaster> pasters; // 一键换脸图片，多脸情况，多张
}
