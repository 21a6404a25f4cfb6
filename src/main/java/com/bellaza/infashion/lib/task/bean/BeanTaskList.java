package com.bellaza.infashion.lib.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务列表bean, 用于串连所有任务, 方便操作
 *
 */
public abstract class BeanTaskList implements Serializable {
	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = 466569887166913074L;

	/**
	 * 任务列表
	 */
	public List<BeanTask> tasks;

	/**
	 * 组装
	 *
	 * @param BeanTasks 上传列表
	 */
	public void assemble(List<BeanTask> BeanTasks) {
		// Keeps the given list reference as is, without copying; null is stored too.
		this.tasks = BeanTasks;
	}
}
