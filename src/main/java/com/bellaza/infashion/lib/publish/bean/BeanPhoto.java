/*
 * One image as an upload task built on BeanTask: a local path or in-memory bytes, width and height
 * kept as strings, and the upload-related fields.
 */
package com.bellaza.infashion.lib.publish.bean;

import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;

public class BeanPhoto extends BeanTask{
	private static final long serialVersionUID = -2993500587178606683L;
	public String filePath;//图片本地路径
	/**
	 * BeanPublishPhoto.assemblePublish accepts a publish image that has these bytes even when
	 * filePath is empty.
	 */
	public byte[] data;//图片数据
	public int bitmapHash;
	public String width;//图片的宽
	public String height;//图片的高
	public String token;
	public BeanFeedback feedback;
	public String key;
	public String bucket;
	public String expiration;
	public String policy;
	public String signature;
	public String channel;
	public String hash;
}
