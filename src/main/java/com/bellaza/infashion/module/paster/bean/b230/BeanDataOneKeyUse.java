/*
 * Payload of BeanBaseOneKeyUse: one pid plus paster and word-art lists built from shared library
 * bean types.
 */
package com.bellaza.infashion.module.paster.bean.b230;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.bean.BeanDataPlaytipsPaster;

import java.util.List;

public class BeanDataOneKeyUse {
    public String pid;
    public List<BeanDataPlaytipsPaster> paster;
    public List<BeanArtText> wordart;
}
