/*
 * Converts playtips paster beans into common BeanPaster objects, one per input in the same order;
 * a null list yields an empty list rather than null.
 */
package com.bellaza.infashion.module.paster.custom.utils;

import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.module.paster.custom.beans.BeanDataPlaytipsPaster;

import java.util.ArrayList;
import java.util.List;

public class PasterUtils {
    public static List<BeanPaster> coverPlaytipsPastersToCommonPasters(List<BeanDataPlaytipsPaster> pasters){
        List<BeanPaster> commonPasters = null;
        if (pasters == null){
            commonPasters = new ArrayList<>();
        } else {
            commonPasters = new ArrayList<>();
            BeanPaster paster;
            for (BeanDataPlaytipsPaster playtipsPaster : pasters) {
                paster = new BeanPaster();
                paster.id = playtipsPaster.id;
                paster.name = playtipsPaster.name;
                paster.url = playtipsPaster.url;
                // The source's from value becomes the common type.
                paster.type = playtipsPaster.from;
                // A fresh location object is built, but its fields are assigned by reference from
                // the source; each source location must be non-null or this throws
                // NullPointerException.
                paster.location = new BeanAKeyUseLocation();
                paster.location.rect = playtipsPaster.location.rect;
                paster.location.r = playtipsPaster.location.r;
                paster.location.s = playtipsPaster.location.s;
                paster.location.f = playtipsPaster.location.f;
                commonPasters.add(paster);
            }
        }
        return commonPasters;
    }
}
