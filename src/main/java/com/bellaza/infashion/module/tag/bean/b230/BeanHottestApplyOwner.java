/*
 * Owner-application payload on BeanAbsPost whose type takes TYPE_1 for a person or TYPE_2 for a
 * brand.
 */
package com.bellaza.infashion.module.tag.bean.b230;

import com.bellaza.infashion.module.tag.bean.b200.BeanAbsPost;

/**
 * 
 * @Description: 申请owner的bean
 */
public class BeanHottestApplyOwner extends BeanAbsPost {
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public int type;// 1为个人 2为品牌
}
