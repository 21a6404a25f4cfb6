package com.bellaza.infashion.module.square.event;

public class LoopViewPagerEvent {

	/**
	 * 在大咖页面点击了标签后， 返回activity后，通知orientUserLayout中的ViewPager是否需要改变状态 HOME -> RECOMMEND
	 */
	public boolean loop;
}
