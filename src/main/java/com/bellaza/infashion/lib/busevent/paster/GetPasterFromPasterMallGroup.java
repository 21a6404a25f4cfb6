/*
 * Carries a list of pasters and the pid string; both start null after construction.
 */
package com.bellaza.infashion.lib.busevent.paster;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

import java.util.List;

public class GetPasterFromPasterMallGroup  {
    public GetPasterFromPasterMallGroup(){

    }

    public List<BeanPaster> pasters; // 包含多张图片列表.
    public String pid;//贴图id
}
