/*
 * Plain serializable holder for the share text, title, image url and identifiers, with public
 * mutable fields and no behavior.
 */
package com.bellaza.infashion.lib.share.bean;

import java.io.Serializable;

/**
 * 分享的实体类
 * 
 */

public class BeanShareMsg implements Serializable {
	// 分享到微信里的内容
	public String content;
	// 分享到微信里面的分享标题
	public String title;
	// 分享到微信朋友圈的图片
	public String url;

	public String uid;
	public String type;
	public String inNumber;

	public String name;
	public String contentId;

    public boolean gif;
    public boolean video;
}
