/*
 * Contract for two filter requests, each taking an IRequestResult to receive its outcome.
 */
package com.bellaza.lib.in.delegate.filter.filterinterface;

public interface IRequestAction {
	/**
	 * 获取滤镜和辅镜的接口
	 */
    void getFilterResources(IRequestResult iRequestResult);


	/**
	 * 远程获取滤镜排序接口
	 */
	void getFilterOrders(IRequestResult iRequestResult);
}
