package com.bellaza.infashion.lib.publish.bean.other;

import java.io.Serializable;

/**
 * 小票打印机信息
 */
public class BeanPublishPrinter implements Serializable
{
	/**
	 * Fixed version id; changing it breaks reading previously serialized printer info.
	 */
	private static final long serialVersionUID = 6863642305684977678L;

	public int positionX; //长v型小票位置x
	
	public int positionY;//长v型小票位置y
	
	public int printerTypeId;//小票类型 1:v型；2:方型；3:长v型；4:长方型
	
	public String date;//小票时间日期
	
	public String mood;//小票心情
	
	public String address;//小票地址

	public String weather;//小票天气
	
	public String printerId;//小票id

}
