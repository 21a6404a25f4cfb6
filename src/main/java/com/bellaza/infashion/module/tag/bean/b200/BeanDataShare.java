/*
 * Share payload: title, url, picture url and text.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import java.io.Serializable;

/**
 * 
* @Description: 分享时，分享的信息bean
 */
public class BeanDataShare implements Serializable{
	public String title;
	public String url;
	public String pic_url;
	public String content;
}
