/*
 * Upload descriptor that keeps key, size, hash and color as strings, while tag, paster, wordart
 * and geekeye are single strings rather than lists. BeanWordArt holds id, text, url, color and
 * sort for one item, next to single-letter fields that are also strings.
 */
package com.bellaza.infashion.lib.bean.publish;

public class BeanPhotoUpload {
	public static class BeanWordArt {
		public String wordart_id;
		public String text;
		public String url;
		public String color;
		public String f;
		public String h;
		public String w;
		public String x;
		public String y;
		public String r;
		public String s;
		public String sort;
	}
	
	public String key;
	public String width;
	public String height;
	public String hash;
	public String color;
	public String tag;
	public String paster;
	public String wordart;
	public String geekeye;
}
