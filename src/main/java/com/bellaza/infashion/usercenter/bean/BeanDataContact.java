/*
 * Contact match result: matched friends in "in", plus whether to poll, how many times and how far
 * apart.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

public class BeanDataContact {
	public List<BeanDataItemContact> in; // 匹配到的好友数据
	public boolean polling_switch; // 是否开启轮询 '1'表示开启，'0'表示关闭
	public String polling_times; // 轮询上限次数
	public String polling_interval; // 轮询时间间隔（秒）
}
