/*
 * Wraps the album series object nested inside the series response.
 */
package com.bellaza.infashion.module.paster.bean;

/**
 * 专辑信息
 */
public class Bean_Data_Paster_Series_Data {


	public Bean_Data_Paster_Series series;
	
}
