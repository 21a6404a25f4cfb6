/*
 * Carries a paster with relation settings; needRelation and replace both start false, and
 * relationId starts null until assigned.
 */
package com.bellaza.infashion.lib.busevent.paster;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

/**
 * 关联贴图.
 */
public class GetPasterFromPasterRelation {
    public GetPasterFromPasterRelation() {
    }

    public BeanPaster paster;
    public boolean needRelation = false;
    public boolean replace;
    public String relationId;
}
