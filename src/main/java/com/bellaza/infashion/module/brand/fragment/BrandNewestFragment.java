package com.bellaza.infashion.module.brand.fragment;

/**
 * Comment 品牌--最新推荐
 */

public class BrandNewestFragment {

}
