/*
 * Serializable printer entry with a string id, an integer type id and an x/y position, plus date,
 * address, weather and mood text.
 */
package com.bellaza.infashion.module.tag.bean;

import java.io.Serializable;

public class Bean_Info_Printer implements Serializable {
	private static final long serialVersionUID = 6863642305684977678L;

	public String printerId;
	public int printerTypeId;
	public int positionX;
	public int positionY;

	public String date;
	public String address;
	public String weather;
	public String mood;

}
