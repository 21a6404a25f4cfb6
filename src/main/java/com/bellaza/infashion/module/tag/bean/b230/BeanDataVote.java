/*
 * Vote payload built on BeanAbsPost: total holds the voter count and votes lists the candidate
 * posts as BeanDataPost entries.
 */
package com.bellaza.infashion.module.tag.bean.b230;

import com.bellaza.infashion.module.tag.bean.b200.BeanAbsPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPost;

import java.util.List;

/**
 * 
 * @Description: 投票候选者 关键字是votes
 */
public class BeanDataVote extends BeanAbsPost {
	public int total;// 投票人数
	public List<BeanDataPost> votes;

}
