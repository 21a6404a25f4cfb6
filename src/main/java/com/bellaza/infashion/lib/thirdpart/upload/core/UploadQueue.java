/*
 * Typed PriorityQueue for BeanUploadInfo tasks. It is built either around an existing blocking
 * queue or from a single task, and both constructors defer to the superclass.
 */
package com.bellaza.infashion.lib.thirdpart.upload.core;

import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;
import com.bellaza.infashion.lib.thirdpart.upload.abstracts.PriorityQueue;

import java.util.concurrent.BlockingQueue;

public class UploadQueue extends PriorityQueue<BeanUploadInfo> {

	public UploadQueue(BlockingQueue<BeanUploadInfo> mQueue) {
		super(mQueue);
	}

	public UploadQueue(BeanUploadInfo bi) {
		super(bi);
	}
}
