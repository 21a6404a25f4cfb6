/*
 * Runs the app-wide upload pipeline as a lazily created singleton. initialize wraps four unbounded
 * blocking queues in UploadQueue objects, ranks them in an UploadManager and hands that manager to
 * a Conveyor. The add methods then push tasks into those queues. loop starts a background thread
 * that keeps asking the Conveyor for the first task of the highest-priority queue and delivers it
 * to a Qiniu or Upyun uploader chosen by the task's channel. initialize must run before loop,
 * because the thread calls conveyor without a null check.
 */
package com.bellaza.infashion.lib.upload;

import android.content.Context;

import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.UploadQiniu;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.UploadUpyun;
import com.bellaza.infashion.lib.thirdpart.upload.core.Conveyor;
import com.bellaza.infashion.lib.thirdpart.upload.core.UploadManager;
import com.bellaza.infashion.lib.thirdpart.upload.core.UploadQueue;
import com.bellaza.infashion.lib.thirdpart.upload.proxy.UploadProxy;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UploadController{
	private static UploadController sInstance;
	public static UploadController getInstance(){
		if(sInstance == null){
			sInstance = new UploadController();
		}
		return sInstance;
	}
	
	private Context mContext;
	// Ready or based task Queues
	private BlockingQueue<BeanUploadInfo> lows = new LinkedBlockingQueue<BeanUploadInfo>();// 最低级任务
	private BlockingQueue<BeanUploadInfo> mids = new LinkedBlockingQueue<BeanUploadInfo>();// 中级任务
	private BlockingQueue<BeanUploadInfo> story = new LinkedBlockingQueue<BeanUploadInfo>(); // 故事任务 
	private BlockingQueue<BeanUploadInfo> highs = new LinkedBlockingQueue<BeanUploadInfo>();// 最高级任务
	
	private Conveyor conveyor ;// 传送带
	
	public void initialize(Context context) {
		mContext = context;
		UploadQueue attentionUploadQueue = new UploadQueue(highs);
		UploadQueue othersUploadQueue = new UploadQueue(mids);
		UploadQueue feedsUploadQueue = new UploadQueue(lows);
		UploadQueue storyUploadQueue = new UploadQueue(story);

		// The queues are registered below in the order highs, story, mids, lows, which the
		// following note marks as the priority ranking; changing that order changes which queue
		// the conveyor treats as first.
		UploadManager manager = new UploadManager();

		/** 排列优先级 **/
		manager.addQueueIncrement(attentionUploadQueue);
		manager.addQueueIncrement(storyUploadQueue);
		manager.addQueueIncrement(othersUploadQueue);
		manager.addQueueIncrement(feedsUploadQueue);

		conveyor = new Conveyor();
		conveyor.init(manager);
	}
	
	/**
	 * 添加 最高权限 任务
	 * @param uploadInfo 上传任务 信息
	 */
	synchronized public void addHigh(List<BeanUploadInfo> uploadInfo){
		// addAll appends to highs, the queue that was passed into the attention UploadQueue in
		// initialize; the lock is the controller itself, shared by all four add methods.
		highs.addAll(uploadInfo);
	}
	
	/**
	 * 添加 中级 任务
	 * @param uploadInfo 上传任务 信息
	 */
	synchronized public void addMids(List<BeanUploadInfo> uploadInfo){
		mids.addAll(uploadInfo);
	}
	
	/**
	 * 添加 最低级 任务
	 * @param uploadInfo 上传任务 信息
	 */
	synchronized public void addLows(List<BeanUploadInfo> uploadInfo){
		lows.addAll(uploadInfo);
	}
	
	/**
	 * 添加 故事 任务
	 * @param uploadInfo 上传任务 信息
	 */
	synchronized public void addStory(List<BeanUploadInfo> uploadInfo){
		story.addAll(uploadInfo);
	}
	
	// 全局常驻 线程启动配置 （暂未考虑 中途暂停 然后杀死 线程）
	public static boolean shouldLoop = true;
	
	/**
	 * Each call starts another thread whose while(true) has no exit. shouldLoop is static, so
	 * setting it to false pauses every running loop thread at once, and each paused thread then
	 * rechecks the flag every 5 seconds.
	 */
	public void loop(){
		shouldLoop = true;
		
		new Thread(){
			@Override
			public void run() {
				BeanUploadInfo readyInfo = null;
				while (true) {
					if (shouldLoop) {
						Object readObject = conveyor.getFirstTask();
						if(readObject != null && readObject instanceof BeanUploadInfo){
							readyInfo = (BeanUploadInfo) readObject;
							/** 七牛 **/
							if(UploadProxy.CHANNEL_QINIU.equals(readyInfo.channel)){
								// A new uploader is built for each delivery and carries the task's
								// own listener. A channel other than qiniu or upyun, such as
								// bellaza, matches neither branch, so nothing is delivered for it
								// on this pass.
								conveyor.deliver(readyInfo, new UploadQiniu(readyInfo.uploadListener));
								
							}else if(UploadProxy.CHANNEL_UPYUN.equals(readyInfo.channel)){
								/** 又拍 **/
								conveyor.deliver(readyInfo, new UploadUpyun(readyInfo.uploadListener));
								
							}
						}else{
							// Reached when there is no task or the object is not a BeanUploadInfo;
							// the thread waits 2 seconds before asking the conveyor again.
							try {
								sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}else{
						try {
							sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}

}
