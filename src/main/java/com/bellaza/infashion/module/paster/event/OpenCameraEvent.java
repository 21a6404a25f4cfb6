/*
 * Event carrying a list of BeanPaster objects; it has no constructor, so pasters stays null until
 * it is assigned.
 */
package com.bellaza.infashion.module.paster.event;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

import java.util.List;

public class OpenCameraEvent {
	public List<BeanPaster> pasters;
}
