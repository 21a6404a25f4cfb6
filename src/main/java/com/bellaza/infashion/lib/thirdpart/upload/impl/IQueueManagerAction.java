package com.bellaza.infashion.lib.thirdpart.upload.impl;

import android.util.SparseArray;

import com.bellaza.infashion.lib.thirdpart.upload.abstracts.PriorityQueue;

/**
 * 各个level的队列 的管理 合集
 */
public interface IQueueManagerAction {
	/**
	 * 获取最高权限的非空队列
	 */
	public PriorityQueue getHighestPriorityQueue();
	
	/**
	 * 获取所有非空的队列
	 */
	public SparseArray<PriorityQueue> getNotEmptyQueues();
	
	/**
	 * 获取所有队列
	 */
	public SparseArray<PriorityQueue> getQueues();
	
	/**
	 * 获取指定优先级队列
	 */
	public PriorityQueue getAppointedPriorityQueue(int level);
	
	/**
	 * 获取指定最低优先级 数字
	 */
	public int getCurrentLowestPriority();
	
	/**
	 * 添加队列 
	 */
	public boolean addQueue(PriorityQueue queue);
	
	/**
	 * 添加 增量 的 权限 队列
	 */
	public boolean addQueueIncrement(PriorityQueue queue);
	
	/**
	 * 移除队列
	 */
	public boolean removeQueue(PriorityQueue queue);
	
}
