/*
 * Connects the queue manager to the dispatch step. init stores the manager and creates the
 * CheckPort. After that, getFirstTask and removeFirstTask read the manager's highest-priority
 * queue, and deliver hands a task to CheckPort. Until init has run, mCheckPort is null, so
 * getFirstTask returns null and deliver returns an empty string without dispatching anything.
 */
package com.bellaza.infashion.lib.thirdpart.upload.core;

import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;
import com.bellaza.infashion.lib.thirdpart.upload.abstracts.PriorityQueue;
import com.bellaza.infashion.lib.thirdpart.upload.impl.IQueueManagerAction;
import com.bellaza.infashion.lib.thirdpart.upload.proxy.IUploadAction;

/**
 * 统一管理 各个品牌 的传送通道
 */
public class Conveyor {
	
	private IQueueManagerAction mIQueueManagerAction; 
	private CheckPort mCheckPort;
	
	public void init(IQueueManagerAction iQueueManagerAction){
		mIQueueManagerAction = iQueueManagerAction;
		mCheckPort = new CheckPort();
	}
	
	public Object getFirstTask(){
		
		PriorityQueue attentionQueue = mIQueueManagerAction == null ? null : mIQueueManagerAction.getHighestPriorityQueue();
		
		if(mCheckPort != null && attentionQueue != null){
			return attentionQueue.getFirstTask();
		}else{
			return null;
		}
		
	}
	
	public Object removeFirstTask(){
		
		PriorityQueue attentionQueue = mIQueueManagerAction.getHighestPriorityQueue();
		
		if(mCheckPort != null && attentionQueue != null){
			return attentionQueue.removeTask(0);
		}else{
			return null;
		}
		
	}
	
	
	public String deliver(BeanUploadInfo info,IUploadAction uploadAction) {
		if(mCheckPort!= null){
			mCheckPort.dispatch(info, uploadAction);
			// The task's channel is returned whatever dispatch reports, because the boolean from
			// CheckPort is not kept.
			return info.channel;
		}else{
			return "";
		}
		
	}
}
