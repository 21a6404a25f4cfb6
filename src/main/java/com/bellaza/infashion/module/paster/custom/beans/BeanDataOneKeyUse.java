/*
 * Data payload pairing a list of BeanArtText entries with a list of BeanDataPlaytipsPaster
 * entries.
 */
package com.bellaza.infashion.module.paster.custom.beans;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;

import java.util.List;

/**
 * @Description 一键使用数据解析
 */
public class BeanDataOneKeyUse {

    public List<BeanArtText> wordart;
    public List<BeanDataPlaytipsPaster> paster;
}
