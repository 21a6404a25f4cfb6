/*
 * Watermark result record linking photo, composed image, watermark and paster ids.
 */
package com.bellaza.infashion.lib.bean.paster;

public class BeanPrinter {

	public String photo_id;   //照片id
	public String url;        //水印合成后的照片地址
	public String id;         //水印id
	public String paster_id;  //自画像的贴片id

}
