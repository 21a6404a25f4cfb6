/*
 * Tracks one photo's publish progress, its status code among the three constants, and the
 * resulting publish id.
 */
package com.bellaza.infashion.lib.publish.bean;

public class BeanPhotoStatus {

	/**
	 * 进度
	 */
	public float progress = 0;
	
	/**
	 * 状态
	 */
	public int status;
	public static int PUBLISH_SUCCESS = 1;//完成
	public static int PUBLISHING = 2;//处理中
	public static int PUBLISH_FAILED = 3;//失败

	/**
	 * 分享后id
	 */
	public long publishId;
}
