/*
 * Client state for one post upload and its progress animation: flags for success, failure and
 * whether it played, plus a percent.
 */
package com.bellaza.infashion.module.tag.bean.b200;

public class BeanLocalNewPhotoInfo {
	public long idNine; // 上传完成该表置1
	public boolean isSuccess; // 成功是否动画开关
	public boolean isFailed; // 失败是否动画开关
	public boolean isPlayedAnimation;
	public int percent;  // 动画百分比
}
