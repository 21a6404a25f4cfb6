/*
 * Thin entry point for photo uploads: it creates an UploadMulti for the given context and forwards
 * publish and reset photo lists to it unchanged.
 */
package com.bellaza.infashion.lib.upload;

import android.content.Context;

import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;

import java.util.List;

public class UploadEntrance {
	public static final String TAG = "UploadEntrance";
	private UploadMulti mUploadMulti;
	/**
	 * @param context this.context
	 * @param channel 当前平台
	 */
	public UploadEntrance(Context context,int channel) {
		mUploadMulti = new UploadMulti(context);
	}
	
	// 发布 patch通道
	public void launchPublish(List<BeanPublishPhoto> photoList) {
		mUploadMulti.launchPublish(photoList);
	}
	
	// （重传/补传） patch通道
	public void launchReset(List<BeanPublishPhoto> photoList) {
		mUploadMulti.launchReset(photoList);
	}
	
}
