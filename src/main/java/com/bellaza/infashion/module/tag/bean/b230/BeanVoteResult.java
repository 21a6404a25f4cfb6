/*
 * Vote-result response whose data carries a finish code, 1 or 2 as the field note gives, and an
 * amount string.
 */
package com.bellaza.infashion.module.tag.bean.b230;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 
 * @Description: 投票结束其名次在前三
 */
public class BeanVoteResult extends BaseBean {
	public BeanVoteRes data;

	public static class BeanVoteRes {
		public String finish;// 1为名次发生变化，2则为即将进入前三名
		public String amount;
	}
}
