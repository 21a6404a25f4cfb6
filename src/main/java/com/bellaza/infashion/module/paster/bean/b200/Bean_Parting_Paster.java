package com.bellaza.infashion.module.paster.bean.b200;

/**贴纸*/
public class Bean_Parting_Paster {
	/**
	 * Every value here is a string; parse it before doing any geometry math.
	 */
	public String id;
	/**宽 px*/
	public String w;
	/**高 px*/
	public String h;
	/**中心位置x*/
	public String x;
	/**中心位置y*/
	public String y;
	/**缩放倍数(两位小数) 以宽为标准的倍数*/
	public String s;
	/**角度*/
	public String r;
	/**裁剪文件名(前缀不用)*/
	public String f;

}
